/*
 * Runs the currency converter activity against a local rates service that reads a CSV file, and
 * checks the chart points and the "last updated" text. Each test sets the service URL in the
 * default shared preferences before the activity is built, because the activity reads it when it
 * starts. The fetch runs on a background thread, so every check first waits, with waitFor, until
 * the chart has data or the expected toast is shown. Joda-Time's clock is fixed in setUp and set
 * back to the system clock in tearDown, so the activity's idea of "today" is the same on every
 * run.
 */
package de.mivelix.currencyconverter

import android.os.Looper
import android.text.format.DateFormat
import android.widget.Spinner
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.frankfurter.RatesService
import com.github.mikephil.charting.charts.LineChart
import de.mivelix.notesappnotizen.R
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket

/**
 * The currency converter from the drawer against the stand-in rates service on this machine, with
 * its data file (rates per euro, 4 to 15 March 2024), on a clock fixed at 18 March 2024.
 */
@RunWith(RobolectricTestRunner::class)
class CurrencyTest {
    /**
     * Robolectric's application context; useService writes the shared preferences through it and
     * the tests read strings and arrays from it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new test-class instance for each test, so every test gets its own service
     * instance; its port is read in setUp and the service is stopped in tearDown.
     */
    private val service = RatesService(File("stubs/app/frankfurter/rates.csv"))
    /** The data file's USD per EUR, 4 to 15 March. */
    private val usdPerEur = listOf(1.087f, 1.0814f, 1.0787f, 1.0809f, 1.0864f, 1.091f, 1.0912f, 1.0869f, 1.0813f, 1.0787f)

    @Before
    fun setUp() {
        // Only Joda-Time's clock is fixed here; System.currentTimeMillis is unchanged, so the
        // timeout in waitFor still uses real time. Noon on Monday 18 March means the newest rate
        // in the data is from Friday 15 March.
        DateTimeUtils.setCurrentMillisFixed(DateTime(2024, 3, 18, 12, 0).millis)
        // This must run before any activity is built, because the activity reads the URL when it
        // is created.
        useService(service.port)
    }

    @After
    fun tearDown() {
        // Stopping the service first frees its port before the next test's instance is created.
        service.stop()
        // Puts Joda-Time back on the real clock so that other test classes are not affected.
        DateTimeUtils.setCurrentMillisSystem()
    }

    /**
     * commit() writes the preference synchronously, so the activity that is built next already
     * sees the new URL; the trailing slash makes the URL a base that request paths can be added
     * to.
     */
    private fun useService(port: Int) = PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(MainActivityCurrency.PREF_RATES_URL, "http://127.0.0.1:$port/").commit()

    /** Runs the main looper until [done], while the fetch runs on its own thread. */
    private fun waitFor(done: () -> Boolean) {
        // The deadline uses the real clock and gives up after 10 seconds, so a fetch that never
        // ends fails the test instead of hanging it.
        val end = System.currentTimeMillis() + 10_000
        // The condition is checked before idling, so if the data is already there the loop does
        // not run at all.
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // The short real sleep gives the fetch thread time to work; idling the looper then
            // runs whatever that thread posted back to the main thread.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Reads the y values of the chart's first data set, one per day in date order; the caller must
     * first wait until chart.data is not null.
     */
    private fun rates(chart: LineChart) = chart.data.getDataSetByIndex(0).values.map { it.y }

    @Test
    fun showsThePairsRatesAndTheSwitchInvertsThem() {
        // setup() runs create, start and resume, which starts the first fetch for the default
        // pair.
        val activity = Robolectric.buildActivity(MainActivityCurrency::class.java).setup().get()
        val chart = activity.findViewById<LineChart>(R.id.chart)
        waitFor { chart.data != null }
        // The points equal the USD-per-EUR column, which shows that the default pair is EUR to USD
        // and that there is one point per day in the file.
        assertEquals(usdPerEur, rates(chart))
        val newest = DateFormat.getMediumDateFormat(activity).format(DateTime(2024, 3, 15, 0, 0).toDate())
        assertEquals(activity.getString(R.string.currency_last_updated, newest),
            activity.findViewById<TextView>(R.id.lastUpdatedGraph).text.toString())

        // The switch swaps source and target and fetches again; the spinner checks below confirm
        // the swap.
        activity.findViewById<android.view.View>(R.id.switch_currency_graph).performClick()
        waitFor { chart.data != null }
        assertEquals("USD", activity.findViewById<Spinner>(R.id.choice_currency_source).selectedItem)
        assertEquals("EUR", activity.findViewById<Spinner>(R.id.choice_currency_target).selectedItem)
        // Each inverted point must be the reciprocal within 1e-4. For example, 1 / 1.087 ≈
        // 0.91996.
        rates(chart).zip(usdPerEur).forEach { (eurPerUsd, usd) -> assertEquals(1 / usd, eurPerUsd, 1e-4f) }
        // Inverting does not move the newest date, so the label still shows 15 March.
        assertEquals(activity.getString(R.string.currency_last_updated, newest),
            activity.findViewById<TextView>(R.id.lastUpdatedGraph).text.toString())
    }

    @Test
    fun todaysClockShowsTheNewestDaysRate() {
        // With the real clock, "today" is later than every date in the file, so the fetch covers
        // only the newest rate.
        DateTimeUtils.setCurrentMillisSystem()
        val activity = Robolectric.buildActivity(MainActivityCurrency::class.java).setup().get()
        val chart = activity.findViewById<LineChart>(R.id.chart)
        waitFor { chart.data != null }
        // takeLast(1) is [1.0787], the rate for 15 March, so the chart has exactly one point.
        assertEquals(usdPerEur.takeLast(1), rates(chart))
        val newest = DateFormat.getMediumDateFormat(activity).format(DateTime(2024, 3, 15, 0, 0).toDate())
        assertEquals(activity.getString(R.string.currency_last_updated, newest),
            activity.findViewById<TextView>(R.id.lastUpdatedGraph).text.toString())
    }

    @Test
    fun sameCurrencyOrNoServiceShowsAMessage() {
        val activity = Robolectric.buildActivity(MainActivityCurrency::class.java).setup().get()
        val chart = activity.findViewById<LineChart>(R.id.chart)
        waitFor { chart.data != null }
        // The source is still EUR at this point, so choosing EUR as the target makes both sides
        // the same.
        activity.findViewById<Spinner>(R.id.choice_currency_target).setSelection(
            app.resources.getStringArray(R.array.currency_codes).indexOf("EUR"))
        // Runs the spinner's selection callback, which shows the toast and clears the chart
        // instead of fetching.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.currency_same), ShadowToast.getTextOfLatestToast())
        assertNull(chart.data)

        // ServerSocket(0) takes a free port and use closes it right away, so nothing is listening
        // there and the fetch cannot connect.
        useService(ServerSocket(0).use { it.localPort })
        val noService = Robolectric.buildActivity(MainActivityCurrency::class.java).setup().get()
        // No chart data appears in this case, so the wait is on the toast text instead.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.currency_no_rates) }
        assertNull(noService.findViewById<LineChart>(R.id.chart).data)
    }
}
