/*
 * Robolectric builds and sets up the activity for each test, and the keys map indexes the keypad's
 * buttons by their labels. Each test presses labels and then reads the formula and result fields.
 */
package de.mivelix.calculator2

import android.widget.Button
import android.widget.EditText
import androidx.core.view.children
import android.view.ViewGroup
import de.mivelix.notesappnotizen.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The calculator as the drawer starts it, driven through its keypad. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
    /**
     * The keypad must hold rows of Buttons two levels deep; any other child makes the casts throw.
     */
    private val keys = activity.findViewById<ViewGroup>(R.id.keypad).children
        .flatMap { (it as ViewGroup).children }.map { it as Button }.associateBy { it.text.toString() }

    /** Presses the keys labelled by each character; "C" and "D" stand for clear and delete. */
    private fun press(labels: String) = labels.forEach { keys[if (it == 'D') "DEL" else it.toString()]!!.performClick() }
    private fun formula() = activity.findViewById<EditText>(R.id.formula).text.toString()
    private fun result() = activity.findViewById<EditText>(R.id.result).text.toString()

    @Test
    fun evaluatesWithPrecedenceAndDecimals() {
        // × binds first: 12 + 3×4 = 24.
        press("12+3×4=")
        assertEquals("24", result())
        // C first clears the last result, so each case starts empty.
        press("C7÷2=")
        assertEquals("3.5", result())
        press("C0.1+0.2−1=")
        assertEquals("-0.7", result())
    }

    @Test
    fun divisionByZeroAndMalformedFormulaShowAnError() {
        press("5÷0=")
        assertEquals("Error", result())
        // Here two operators come in a row, and below one number has two points.
        press("C5+×=")
        assertEquals("Error", result())
        press("C1..2=")
        assertEquals("Error", result())
    }

    @Test
    fun deleteAndClearEditTheFormula() {
        press("123+")
        // D removes the trailing "+".
        press("D")
        assertEquals("123", formula())
        press("=")
        press("C")
        assertEquals("" to "", formula() to result())
    }
}
