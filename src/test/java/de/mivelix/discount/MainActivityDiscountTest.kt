/*
 * Drives the discount calculator through its two input fields and reads the savings and total
 * texts, which the activity recalculates each time a field's text changes. Each output is
 * formatted with two decimals. One test checks that the inputs survive destroying the activity and
 * launching a new instance. The other checks that incomplete numbers count as zero and that a
 * comma is accepted as the decimal separator.
 */
package de.mivelix.discount

import android.widget.EditText
import android.widget.TextView
import de.mivelix.notesappnotizen.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The discount calculator as the drawer starts it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityDiscountTest {
    /**
     * Finds an input field by id; setText on it triggers the recalculation at once, with no looper
     * idling needed.
     */
    private fun MainActivityDiscount.field(id: Int) = findViewById<EditText>(id)
    /**
     * Returns the savings and total texts, in that order.
     */
    private fun MainActivityDiscount.outputs() =
        listOf(R.id.savingsOutput, R.id.totalPriceOutput).map { findViewById<TextView>(it).text.toString() }

    @Test
    fun showsSavingsAndTotalAndKeepsTheInputs() {
        val controller = Robolectric.buildActivity(MainActivityDiscount::class.java).setup()
        val activity = controller.get()
        activity.field(R.id.priceInput).setText("200")
        activity.field(R.id.discountInput).setText("15")
        // 15 % of 200 is 30.00 saved, which leaves a total of 170.00.
        assertEquals(listOf("30.00", "170.00"), activity.outputs())
        // Runs the full shutdown sequence, so anything the activity stores while pausing or
        // stopping has been written before a new instance is built.
        controller.pause().stop().destroy()

        // A separate build creates a new instance with no saved instance state, so the inputs must
        // come back from storage outside the activity.
        val again = Robolectric.buildActivity(MainActivityDiscount::class.java).setup().get()
        assertEquals(listOf("200", "15"), listOf(again.field(R.id.priceInput), again.field(R.id.discountInput)).map { it.text.toString() })
        // The outputs are recalculated from the restored inputs without anything being typed.
        assertEquals(listOf("30.00", "170.00"), again.outputs())
        // An empty price counts as 0, so both outputs become 0.00.
        again.field(R.id.priceInput).setText("")
        assertEquals(listOf("0.00", "0.00"), again.outputs())
    }

    @Test
    fun aLoneSignOrSeparatorIsNoNumberYet() {
        val activity = Robolectric.buildActivity(MainActivityDiscount::class.java).setup().get()
        activity.field(R.id.discountInput).setText("10")
        // Each text replaces the one before it; neither a lone minus nor a lone comma is a number,
        // so both leave the outputs at zero.
        for (text in listOf("-", ",")) activity.field(R.id.priceInput).setText(text)
        assertEquals(listOf("0.00", "0.00"), activity.outputs())
        // "12,5" is read as 12.5: 10 % gives 1.25 saved and 11.25 total.
        activity.field(R.id.priceInput).setText("12,5")
        assertEquals(listOf("1.25", "11.25"), activity.outputs())
    }
}
