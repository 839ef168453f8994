package de.mivelix.calculator2

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

/** A line of the calculator's display. The keypad writes it, so it never opens the soft keyboard. */
class CalculatorEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    init {
        showSoftInputOnFocus = false
    }
}
