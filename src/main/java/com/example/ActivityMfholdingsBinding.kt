package com.example

// activity_mfholdings is bound by the committed MfHoldingsBinding
typealias ActivityMfholdingsBinding = MfHoldingsBinding
