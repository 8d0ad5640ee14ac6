package com.example

/** Tries to find OTP in [message] using [pattern] or shrinking digit length */
internal fun findOtp(message: String, pattern: String? = null, attempt: Int = 0): String? {
    // Without a pattern, attempts 0..3 try 6, 5, 4 and 4 digits. A given pattern is tried once.
    val regex = Regex(pattern ?: buildDigitPattern(attempt))
    return regex.find(message)?.groupValues?.get(0)
        ?: if (pattern == null && attempt < 3) findOtp(message, pattern, attempt + 1) else null
}

private fun buildDigitPattern(i: Int) = "\\b\\d{${(6 - i).coerceIn(4, 6)}}\\b"
