/*
 * Charts one exchange rate per day for a chosen pair of currencies. Either spinner, or the swap
 * button, leads to showRates. showRates drops a pair already asked for, clears the chart, and
 * starts a coroutine that runs fetchRates on the IO dispatcher and draws the result on the main
 * thread. Each new pair cancels the last fetch, so only one runs at a time, and the whole scope
 * ends with the activity.
 */
package de.mivelix.currencyconverter

import android.os.Bundle
import android.text.format.DateFormat
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.databinding.ActivityGraphBinding
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.Days
import org.joda.time.LocalDate
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The currency converter: the rate of the target currency per unit of the source currency over the
 * last three months as a line chart, and the day of the newest rate. The rates come from the service
 * whose address is the setting [PREF_RATES_URL], by default the Frankfurter service (ECB rates).
 */
class MainActivityCurrency : AppCompatActivity() {

    private lateinit var binding: ActivityGraphBinding
    /**
     * Coroutines on the main thread, cancelled in onDestroy.
     */
    private val scope = MainScope()
    /**
     * The running fetch, kept so a newer pair can cancel it before an older answer lands.
     */
    private var fetch: Job? = null
    /** The pair asked for last: a spinner reporting its selection again does not fetch it again. */
    private var shownPair: Pair<String, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGraphBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.currency_title)

        val codes = resources.getStringArray(R.array.currency_codes)
        val listener = object : AdapterView.OnItemSelectedListener {
            // Both spinners share this listener; a change in either rereads both selections.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = showRates()
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        for ((spinner, code) in listOf(binding.choiceCurrencySource to "EUR", binding.choiceCurrencyTarget to "USD")) {
            spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, codes)
                .apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
            // The selection is set before the listener is attached; the spinner still reports it
            // on layout, and shownPair absorbs that call after the showRates call below.
            spinner.setSelection(codes.indexOf(code))
            spinner.onItemSelectedListener = listener
        }
        binding.switchCurrencyGraph.setOnClickListener {
            val source = binding.choiceCurrencySource.selectedItemPosition
            // The two setSelection calls report later through the listener, which then finds the
            // same pair and returns.
            binding.choiceCurrencySource.setSelection(binding.choiceCurrencyTarget.selectedItemPosition)
            binding.choiceCurrencyTarget.setSelection(source)
            showRates()
        }
        showRates()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Ends a running fetch, so its block does not resume and touch the views.
        scope.cancel()
        super.onDestroy()
    }

    /** Fetches the chosen pair's rates off the main thread and shows them, or a message. */
    private fun showRates() {
        val pair = binding.choiceCurrencySource.selectedItem as String to binding.choiceCurrencyTarget.selectedItem as String
        // This also keeps a same-currency pair from showing its message twice.
        if (pair == shownPair) return
        shownPair = pair
        fetch?.cancel()
        binding.chart.clear()
        binding.lastUpdatedGraph.text = ""
        // No request is made for a pair of one currency; the chart stays empty.
        if (pair.first == pair.second) {
            Toasty.error(this, getString(R.string.currency_same), Toasty.LENGTH_SHORT).show()
            return
        }
        // LocalDate prints as yyyy-MM-dd, so the path is a start day followed by two dots, an open
        // range up to the newest rate, then the pair as query parameters.
        val url = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_RATES_URL, DEFAULT_RATES_URL) +
            "${LocalDate.now().minusMonths(3)}..?from=${pair.first}&to=${pair.second}"
        fetch = scope.launch {
            val rates = try {
                withContext(Dispatchers.IO) { fetchRates(url, pair.second) }
            } catch (e: IOException) {
                null
            } catch (e: JSONException) {
                null
            }
            if (rates.isNullOrEmpty()) {
                Toasty.error(this@MainActivityCurrency, getString(R.string.currency_no_rates), Toasty.LENGTH_SHORT).show()
                return@launch
            }
            // x is the day's count since EPOCH, so days without a rate keep their place on the
            // axis.
            val entries = rates.map { (day, rate) -> Entry(Days.daysBetween(EPOCH, day).days.toFloat(), rate) }
            binding.chart.data = LineData(LineDataSet(entries, "${pair.first} → ${pair.second}"))
            binding.chart.invalidate()
            // Rates come oldest first, so the last pair is the newest day.
            binding.lastUpdatedGraph.text = getString(R.string.currency_last_updated,
                DateFormat.getMediumDateFormat(this@MainActivityCurrency).format(rates.last().first.toDate()))
        }
    }

    /** The service's rates of [to] by day, oldest first, from the time series at [url]. */
    private fun fetchRates(url: String, to: String): List<Pair<LocalDate, Float>> {
        val connection = URL(url).openConnection() as HttpURLConnection
        // Up to 15 s each for connecting and for reading.
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
            // The reply's rates object maps each day to an object of rates by currency; getDouble
            // throws JSONException when [to] is missing.
            val rates = JSONObject(connection.inputStream.bufferedReader().use { it.readText() }).getJSONObject("rates")
            // Day keys are ISO dates, so sorting the strings sorts them by time.
            return rates.keys().asSequence().sorted()
                .map { LocalDate.parse(it) to rates.getJSONObject(it).getDouble(to).toFloat() }.toList()
        } finally {
            // Runs on success and on any throw.
            connection.disconnect()
        }
    }

    companion object {
        /** Setting: the rates service's address, ending in a slash. */
        const val PREF_RATES_URL = "currency_rates_url"
        const val DEFAULT_RATES_URL = "https://api.frankfurter.app/"
        private const val TIMEOUT_MS = 15000
        private val EPOCH = LocalDate(1970, 1, 1)
    }
}
