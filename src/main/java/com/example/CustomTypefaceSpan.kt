/*
 * Applies a fixed typeface to text during drawing and measuring. If the text's previous style had
 * bold or italic and the new typeface lacks it, the paint fakes that style instead.
 */
package com.example

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

internal class CustomTypefaceSpan(family: String?, newType: Typeface) : TypefaceSpan(family) {

    private val typeface: Typeface

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }

    companion object {
        private fun applyTypeface(paint: Paint, typeface: Typeface) {
            val oldTypeface = paint.typeface
            // A view with no typeface set leaves the paint's null: its style counts as NORMAL.
            val oldStyle = oldTypeface?.style ?: Typeface.NORMAL
            // Keeps only the style bits the old typeface had and the new one lacks; for example,
            // old BOLD_ITALIC (3) with a NORMAL (0) typeface gives 3, so both fakes apply.
            val styleToCreate = oldStyle and (typeface.style.inv())
            if (styleToCreate and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            if (styleToCreate and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }
            paint.typeface = typeface
        }
    }

    init {
        typeface = newType
    }
}
