/*
 * Standalone Android UI helpers for sizing, styling spanned text and working with colours, plus an
 * activity-result check and a fixed version string. None of them share state, and each works only
 * from its arguments and receiver.
 */
package com.example

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.prirovia.gateway.R
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.roundToInt

fun Context.convertDpToPixel(dp: Int): Int {
    val displayMetrics = resources.displayMetrics
    // Scales by the screen density and rounds to the nearest integer, so 10 dp at density 2.75
    // gives 27.5, rounded to 28.
    return (dp * displayMetrics.density).roundToInt()
}

// Strips the start/end markers from every regex match and styles the remaining text.
fun Context.makeSpannable(
    text: String,
    regex: String,
    startString: String,
    endString: String
): SpannableStringBuilder {
    // sb is cleared for each match and filled by appendReplacement with the text since the
    // previous match plus the stripped content. That chunk is then appended to result.
    val sb = StringBuffer()
    val result = SpannableStringBuilder()
    val pattern: Pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(text)
    while (matcher.find()) {
        sb.setLength(0)
        val found = matcher.group()
        // Only the marker lengths are used, so "**bold**" with "**" markers leaves "bold". A match
        // shorter than both markers together throws.
        val content = found.substring(
            startString.length,
            found.length - endString.length
        )

        // quoteReplacement keeps "$" and backslashes in the content literal instead of reading
        // them as group references.
        matcher.appendReplacement(
            sb,
            Matcher.quoteReplacement(content)
        )
        result.append(sb.toString())

        // The content is the last content.length characters just appended, so the spans cover it
        // and not the plain text before it.
        val stIndex = result.length - content.length
        val endIndex = result.length
        result.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.consent_bold
                )
            ), stIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        result.setSpan(
            CustomTypefaceSpan(
                "",
                ResourcesCompat.getFont(applicationContext, R.font.graphikapp_medium)!!
            ),
            stIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // Appends the text after the last match, or the whole text when nothing matched.
    sb.setLength(0)
    matcher.appendTail(sb)
    result.append(sb.toString())
    return result
}

val ActivityResult.isOkAndHasData: Boolean get() = this.resultCode == Activity.RESULT_OK && this.data != null



fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
    // Mixes each RGB channel linearly: ratio 0 gives color1 and ratio 1 gives color2. For example,
    // red 200 and 100 at ratio 0.25 give 175.
    val inverseRatio = 1f - ratio

    val r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio)
    val g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio)
    val b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio)

    // Alpha is always taken from color2, and toInt truncates fractional channel values.
    return Color.argb(Color.alpha(color2), r.toInt(), g.toInt(), b.toInt())
}

fun isValidColor(colorHex: String): Boolean {
    return try {
        // A string is valid only if Color.parseColor accepts it; any exception it throws counts as
        // invalid.
        Color.parseColor(colorHex)
        true
    } catch (e: Exception) {
        false
    }
}


// Replaces the leading character of the colour string with '#' followed by the opacity as a two-digit alpha hex.
fun Double.getHexWithOpacity(opacity: String?): String {
    if (opacity == null) return ""
    if (opacity.isEmpty()) return ""
    // The receiver is rounded to two decimals, scaled to 0–255 and rounded. For example, 0.5
    // becomes 128, which is hex "80".
    val roundedOpacity = ((this * 100).roundToInt() / 100.0)
    val hex = Integer.toHexString((roundedOpacity * 255).roundToInt())
    // Single hex digits are zero-padded, so 0.02 gives 5, written as "05".
    val finalHex = "#".plus(
        if (hex.uppercase(Locale.ROOT).length == 1)
            "0".plus(hex.uppercase(Locale.ROOT))
        else
            hex.uppercase(Locale.ROOT)
        )

    // Turns "#FFFFFF" with receiver 0.5 into "#80FFFFFF".
    val operatedString = opacity.replaceRange(0, 1, finalHex)
    Log.d("Helper", "getHexWithOpacity: $this $opacity $finalHex $operatedString")
    return operatedString
}

fun Activity.getPackagerVersion(): String {

    // The value is a hard-coded literal, independent of the receiver activity.
    return "3.9.0"
}
