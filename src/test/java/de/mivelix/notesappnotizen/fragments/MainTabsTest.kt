/*
 * Runs ActivityMain in Robolectric the way a launcher reaches it: LockActivity is built from the
 * package's launch intent, and the activity it starts becomes the main screen, held in a
 * controller so tests can pause and resume it. Helpers tap bottom-navigation items and return the
 * fragment then in the container. They also seed markets and their Cart rows in the database, and
 * read the total, the shopping badge and the stored quantities. Each action is followed by idling
 * the main looper, so posted work has run before an assertion reads a view or the database.
 */
package de.mivelix.notesappnotizen.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.mivelix.notesappnotizen.ActivityMain
import de.mivelix.notesappnotizen.DbTest
import de.mivelix.notesappnotizen.LockActivity
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.adapter.CartModelAdapter
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.model.Cart
import de.mivelix.notesappnotizen.model.CartCats
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.printing.PrintTools
import de.mivelix.notesappnotizen.shoppinglist.ActivityAddEditProdcuct
import de.mivelix.record.fragments.FileViewerFragment
import de.mivelix.websitesnotes.WebsiteNotesTest.PrintManagerRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The main screen's bottom tabs as a user reaches them: launcher, lock screen, ActivityMain, a tap on the item. */
class MainTabsTest : DbTest() {
    /**
     * Set only by start(), which is lateinit, so touching it earlier throws; tests keep it to call
     * pause().resume() after changing the purchase.
     */
    private lateinit var controller: ActivityController<ActivityMain>
    /**
     * Lazy, so Prefs is built from app only when a test first reads it.
     */
    private val prefs by lazy { Prefs(app) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // row animations end too

    /**
     * The intent that LockActivity started is handed to ActivityMain, so the main screen receives
     * whatever extras the lock screen put on it; setup() takes it through create, start and
     * resume.
     */
    private fun start(): ActivityMain {
        val lock = Robolectric.buildActivity(LockActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        controller = Robolectric.buildActivity(ActivityMain::class.java, shadowOf(lock).nextStartedActivity).setup()
        idle()
        return controller.get()
    }

    private fun ActivityMain.nav() = findViewById<BottomNavigationView>(R.id.bottom_navigation)

    /** Taps the bottom item [id]; gives the fragment the container then holds. */
    private fun ActivityMain.tab(id: Int): Fragment? {
        // Clicks the item's own view inside the BottomNavigationView, so the navigation's
        // selection handling runs as it does for a finger tap.
        nav().findViewById<View>(id).performClick()
        idle()
        // Read after idling, so the fragment the tap put in place is the one found; null if the
        // container holds none.
        return supportFragmentManager.findFragmentById(R.id.container)
    }


    /**
     * addCartCat's result is not used, so the new market's id is looked up by title; with two
     * markets of the same title, first() takes the earlier one.
     */
    private fun addMarket(title: String, vararg items: Cart): Int {
        db.addCartCat(CartCats().apply { categoryTitle = title })
        val id = db.getAllCartCats().first { it.categoryTitle == title }.id
        // Each passed Cart is changed in place to point at the new market before it is stored.
        items.forEach { db.addCartItem(it.apply { catid = id }) }
        return id
    }

    /** Opens the shopping tab and picks market [row] of the chooser that it shows. */
    private fun ActivityMain.cart(row: Int): CartFragment {
        val cart = tab(R.id.navigation_shoppinglist) as CartFragment
        // The shopping tab opens a market chooser dialog; [row] indexes the chooser's rows in
        // their shown order, and the click goes to the row's onClickItem view.
        rows(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview))[row].findViewById<View>(R.id.onClickItem).performClick()
        idle()
        return cart
    }


    private fun CartFragment.rows() = rows(requireView().findViewById(R.id.recyclerview))
    private fun ActivityMain.total() = findViewById<TextView>(R.id.total_price).text.toString()
    /**
     * A badge that exists but is hidden reads as null, the same as no badge.
     */
    private fun ActivityMain.badge() = nav().getBadge(R.id.navigation_shoppinglist)?.takeIf { it.isVisible }?.number
    private fun quantities(market: Int) = db.getCartentriesbyCatId(market).map { it.itemtitle to it.quantity }

    @Test
    fun shoppingTabChoosesAMarketCountsUpAndDownWithTotalAndBadge() {
        // Cart's first argument is the quantity, as the plus step below takes Bread from 2 to 3.
        val bakery = addMarket("Bakery", Cart(2, 1.5, 3.0, "Bread"))
        // Market id 1 already exists before the test; the chooser lists it as Supermarket, after
        // Bakery.
        db.addCartItem(Cart(1, 0.99, 0.99, "Milk").apply { catid = 1 })
        val main = start()
        val cart = main.cart(0) // markets by name: Bakery, Supermarket
        assertEquals(listOf("Bread"), cart.rows().map { it.findViewById<TextView>(R.id.producttitle).text.toString() })
        // The total covers only the chosen market (2 × 1.5 = 3.00), while the badge sums
        // quantities over all markets (Bread 2 + Milk 1 = 3).
        assertEquals("Total price € 3.00" to 3, main.total() to main.badge())
        assertEquals(View.GONE, cart.requireView().findViewById<View>(R.id.checkoutbutton).visibility) // nothing checks out

        cart.rows()[0].findViewById<View>(R.id.plusbutton).performClick()
        assertEquals(listOf("Bread" to 3), quantities(bakery))
        // One plus gives 3 × 1.5 = 4.50, and the badge becomes 3 + 1 = 4.
        assertEquals("Total price € 4.50" to 4, main.total() to main.badge())
        // Two minus clicks from 3 leave 1, and the row stays.
        repeat(2) { cart.rows()[0].findViewById<View>(R.id.minusbutton).performClick() }
        assertEquals(listOf("Bread" to 1), quantities(bakery))
        // A minus at quantity 1 removes the product; the idle lets the row's removal finish before
        // the list is read.
        cart.rows()[0].findViewById<View>(R.id.minusbutton).performClick()
        idle()
        // Concatenating the stored pairs and the rows checks that both are empty in one assertion.
        assertEquals(emptyList<Any>(), quantities(bakery) + cart.rows())
        // Only Milk's quantity of 1 still counts toward the badge.
        assertEquals("Total price € 0.00" to 1, main.total() to main.badge())
    }

    @Test
    fun aRowBelowARemovedOneCountsItsOwnProduct() {
        val bakery = addMarket("Bakery", Cart(1, 1.0, 1.0, "Bread"), Cart(1, 2.0, 2.0, "Cake"), Cart(1, 3.0, 3.0, "Pie"))
        val cart = start().cart(0)
        val adapter = cart.requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter as CartModelAdapter
        // The first row leaves the adapter while Bread stays stored at 1, so the plus on the new
        // first row must act on Cake, now bound there, and not on the row's old product.
        adapter.deleteAProductAt(adapter.dataSet!![0], 0)
        cart.rows()
        idle()
        cart.rows()[0].findViewById<View>(R.id.plusbutton).performClick()
        assertEquals(listOf("Bread" to 1, "Cake" to 2, "Pie" to 1), quantities(bakery))
    }

    @Test
    fun theSpinnerChangesTheMarketAndEmptyCartEmptiesIt() {
        // Committed before start(), so the totals are formatted with £ instead of €.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("currency_sign", "£").commit()
        addMarket("Bakery", Cart(2, 1.5, 3.0, "Bread"))
        db.addCartItem(Cart(1, 0.99, 0.99, "Milk").apply { catid = 1 })
        val main = start()
        val cart = main.cart(0)
        // This switches the list to the market that Milk was stored under.
        cart.requireView().findViewById<Spinner>(R.id.catspinner).setSelection(2) // after the hint: Bakery, Supermarket
        idle()
        assertEquals(listOf("Milk"), cart.rows().map { it.findViewById<TextView>(R.id.producttitle).text.toString() })
        // The confirmed delete empties only the market shown, so Bread in Bakery survives.
        shadowOf(main).clickMenuItem(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("Bread"), db.getCartentries().map { it.itemtitle })
        assertEquals(emptyList<View>(), cart.rows())
        // The badge still counts Bread's 2 in the other market.
        assertEquals("Total price £ 0.00" to 2, main.total() to main.badge())
    }

    @Test
    @Config(shadows = [PrintManagerRecorder::class])
    fun printIsOnlyForAPurchase() {
        addMarket("Bakery", Cart(2, 1.5, 3.0, "Bread"))
        // The recorder's job list is cleared so that jobs from earlier tests are not counted.
        PrintManagerRecorder.jobs.clear()
        // PrintTools' private htmlPrintWebView is opened by reflection and cleared, so a WebView
        // left by an earlier test cannot pass for one made here.
        val page = PrintTools::class.java.getDeclaredField("htmlPrintWebView").apply { isAccessible = true; set(PrintTools, null) }
        val main = start()
        main.cart(0)
        shadowOf(main).clickMenuItem(R.id.action_print)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Without a purchase, the print item only shows the pro-version dialog and never builds a
        // WebView.
        assertEquals(main.getString(R.string.pro_version_only_summary), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertNull(page.get(PrintTools))

        prefs.setOneTimePurchase(true)
        controller.pause().resume() // the main screen sets isPurchased from the purchase on resume
        idle()
        shadowOf(main).clickMenuItem(R.id.action_print)
        val web = page.get(PrintTools) as WebView
        // The HTML loaded into the WebView must name the market and the product and show the
        // formatted total.
        val html = shadowOf(web).lastLoadDataWithBaseURL.data
        assertTrue(html, listOf("Bakery", "Bread", "€ 3.00").all { it in html })
        // Robolectric's WebView never finishes loading by itself, so onPageFinished is called by
        // hand; the print job named after the app is expected after that call.
        shadowOf(web).webViewClient.onPageFinished(web, null)
        assertEquals(listOf(main.getString(R.string.app_name)), PrintManagerRecorder.jobs)
    }

    @Test
    fun eachBottomItemOpensItsTabAndTheTrialIsSpentAsTheScreensSpendIt() {
        // One trial use is left.
        prefs.setDemoAppCount(1)
        val main = start()
        val tabs = mapOf(R.id.navigation_home to HomeFragment::class, R.id.navigation_todolist to ToDoListFragment::class,
            R.id.navigation_favorites to FavoritesFragment::class, R.id.navigation_shoppinglist to CartFragment::class,
            R.id.navigation_voice to VoiceFragment::class)
        // mapOf keeps insertion order, so this also checks the order of the menu items.
        assertEquals(tabs.keys.toList(), (0 until main.nav().menu.size()).map { main.nav().menu.getItem(it).itemId })
        for ((id, type) in tabs) assertEquals(type, main.tab(id)!!::class)
        // Opening every tab with a trial use left spends none of it.
        assertEquals(1, prefs.demoAppCount)

        // A product saved in the shopping tab spends the last trial use.
        main.tab(R.id.navigation_shoppinglist)!!.requireView().findViewById<View>(R.id.fab).performClick()
        // The product editor is built from the intent that the fab's click started.
        val editor = Robolectric.buildActivity(ActivityAddEditProdcuct::class.java,
            shadowOf(main).nextStartedActivity).setup().get()
        editor.findViewById<TextView>(R.id.producttitlevalue).text = "Bread"
        editor.findViewById<View>(R.id.saveproduct).performClick()
        // Saving the product spends the last trial use.
        assertEquals(0, prefs.demoAppCount)
        awaitRows("SELECT count(*) FROM cart WHERE producttitle = 'Bread'", "1")

        // With no uses left, each tab except home is tried from home: the container keeps
        // HomeFragment, the selection goes back to home, and a dialog offers the pro version.
        for (id in tabs.keys - R.id.navigation_home) {
            main.tab(R.id.navigation_home)
            assertTrue(main.tab(id) is HomeFragment)
            assertEquals(R.id.navigation_home, main.nav().selectedItemId)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing && dialog.findViewById<View>(R.id.proversionbutton) != null)
            // Dismissed, so the next round reads its own dialog.
            dialog.dismiss()
        }

        // The dialog's ads button asks for consent to ads; given, the tabs open. Taken back, a purchase opens them.
        main.tab(R.id.navigation_home)
        main.tab(R.id.navigation_voice)
        // The ads button opens a consent dialog; its positive button gives consent, which lets the
        // voice tab open.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.showadsbutton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.tab(R.id.navigation_home)
        assertTrue(main.tab(R.id.navigation_voice) is VoiceFragment)
        // Consent is withdrawn straight in its preferences, so from here on only the purchase,
        // read again on resume, can open the tabs.
        app.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putBoolean("ads_consent", false).commit()
        prefs.setOneTimePurchase(true)
        controller.pause().resume()
        assertTrue(main.tab(R.id.navigation_todolist) is ToDoListFragment)
    }

    @Test
    fun voiceTabListsTheRecordings() {
        db.addRecording("Shopping memo", app.filesDir.path + "/memo.mp4", 65000)
        val main = start()
        val voice = main.tab(R.id.navigation_voice) as VoiceFragment
        // Page 1 of the voice pager holds the saved-recordings list.
        voice.requireView().findViewById<ViewPager>(R.id.pager).currentItem = 1
        idle()
        // single() fails unless exactly one FileViewerFragment is attached.
        val saved = voice.childFragmentManager.fragments.filterIsInstance<FileViewerFragment>().single()
        val row = rows(saved.requireView().findViewById(R.id.recyclerView)).single()
        assertEquals("Shopping memo", row.findViewById<TextView>(R.id.file_name_text).text.toString())
        DB.setOnDatabaseChangedListener(null) // the saved-recordings page set it
    }
}
