package de.mivelix.calculator2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.databinding.DisplayBinding

import net.objecthunter.exp4j.ExpressionBuilder

import java.math.BigDecimal
import java.math.MathContext

/**
 * The calculator: the keypad writes the formula on the display, equals shows its value under it,
 * or an error for a division by zero or a formula that is not complete.
 */
class StartActivity : AppCompatActivity() {

    private lateinit var display: DisplayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculator)
        display = DisplayBinding.bind(findViewById(R.id.display))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        for (row in findViewById<ViewGroup>(R.id.keypad).children) {
            for (key in (row as ViewGroup).children) key.setOnClickListener(::onKey)
        }
    }

    private fun onKey(key: View) {
        val formula = display.formula.text!!
        when (key.id) {
            R.id.key_clear -> {
                formula.clear()
                display.result.text!!.clear()
            }
            R.id.key_delete -> if (formula.isNotEmpty()) formula.delete(formula.length - 1, formula.length)
            R.id.key_equals -> display.result.setText(evaluate(formula.toString()))
            // Digits, the point and the operators write their own label.
            else -> formula.append((key as Button).text)
        }
    }

    private fun evaluate(formula: String): String {
        if (formula.isEmpty()) return ""
        return try {
            val value = ExpressionBuilder(formula.replace('×', '*').replace('÷', '/').replace('−', '-'))
                .build().evaluate()
            // Twelve digits drop the binary rest, so 0.1+0.2 shows 0.3; 24.0 shows 24.
            BigDecimal(value).round(MathContext(12)).stripTrailingZeros().toPlainString()
        } catch (e: RuntimeException) {
            // exp4j throws ArithmeticException on a division by zero, IllegalArgumentException on a
            // formula it can't read; BigDecimal throws NumberFormatException on NaN or infinity.
            getString(R.string.calculator_error)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
