package de.mivelix.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/** A span that draws its text in the given typeface (for example a font from the assets). */
class CustomTypefaceSpan(family: String, private val newType: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = newType
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = newType
    }
}
