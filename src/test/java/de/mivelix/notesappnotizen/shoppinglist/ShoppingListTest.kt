/*
 * Covers markets and products in the shopping list. Markets are added, renamed and deleted through
 * CartCatsFragment, which is hosted in a bare AppCompatActivity, and through the market editor,
 * which the tests build from the intents the fragment starts. Products go through
 * ActivityAddEditProdcuct, which is built directly with extras. Each step is checked twice:
 * awaitRows queries the cartcats and cart tables with columns joined by "|", and the fragment's
 * visible rows are read after the host is paused and resumed. The tests also cover the refusal to
 * delete the standard market or one holding products, and the defaults for an empty quantity and
 * price.
 */
package de.mivelix.notesappnotizen.shoppinglist

import de.mivelix.notesappnotizen.DbTest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.model.Cart
import de.mivelix.notesappnotizen.model.CartCats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Markets through the drawer's market list and their editor; products through the product editor. */
class ShoppingListTest : DbTest() {


    /**
     * Confirms the latest AlertDialog, then runs the work its click posted to the main looper.
     */
    private fun clickYes() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The editor is set up through resume, so its views and menu exist.
     */
    private fun marketEditor(intent: Intent) = Robolectric.buildActivity(ActivityAddEditCartCategory::class.java, intent).setup().get()

    /**
     * Int values go in as Int extras and every other value is cast to String, so any other type
     * throws ClassCastException.
     */
    private fun productEditor(vararg extras: Pair<String, Any>) = Robolectric.buildActivity(ActivityAddEditProdcuct::class.java,
        Intent(app, ActivityAddEditProdcuct::class.java).apply { extras.forEach { (k, v) -> if (v is Int) putExtra(k, v) else putExtra(k, v as String) } }
    ).setup().get()

    /**
     * Returns the new market's id by looking it up by title; with duplicate titles, the first
     * match is returned.
     */
    private fun addMarket(title: String): Int {
        db.addCartCat(CartCats().apply { categoryTitle = title })
        return db.getAllCartCats().first { it.categoryTitle == title }.id
    }

    @Test
    fun marketIsAddedRenamedAndDeletedThroughTheMarketList() {
        // The fragment is committed with commitNow so its list exists when the next line looks it
        // up.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, CartCatsFragment.newInstance("", ""), CartCatsFragment.TAG).commitNow()
        val list = host.get().findViewById<RecyclerView>(R.id.recyclerview)
        fun markets() = rows(list).map { it.findViewById<TextView>(R.id.recipecattitle).text.toString() + ": " + it.findViewById<TextView>(R.id.item_subtitle).text }
        assertEquals("Markets", host.get().title)
        // A fresh database holds only Supermarket, with no products.
        assertEquals(listOf("Supermarket: 0 products"), markets())

        host.get().findViewById<View>(R.id.fab).performClick()
        var editor = marketEditor(shadowOf(host.get()).nextStartedActivity)
        editor.findViewById<EditText>(R.id.markettitle).setText("Farmers market")
        // The add-photo item starts a picker, which is answered below with an 8 by 8 PNG file URI.
        shadowOf(editor).clickMenuItem(R.id.action_addfoto)
        val picked = File(app.cacheDir, "stall.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        editor.findViewById<View>(R.id.save_btn).performClick()
        // Saving finishes the editor.
        assertTrue(editor.isFinishing)
        awaitRows("SELECT title FROM cartcats ORDER BY id", "Supermarket", "Farmers market")
        val picture = db.getAllCartCats().first { it.categoryTitle == "Farmers market" }.categoryPicture
        // The stored picture is a path to a real file.
        assertTrue(File(picture).isFile)
        host.pause().resume()
        // Farmers market is listed before Supermarket though it was inserted later, so the list is
        // not in insertion order.
        assertEquals(listOf("Farmers market: 0 products", "Supermarket: 0 products"), markets())

        rows(list)[0].findViewById<View>(R.id.editrecipecat).performClick()
        editor = marketEditor(shadowOf(host.get()).nextStartedActivity)
        assertEquals("Farmers market", editor.findViewById<EditText>(R.id.markettitle).text.toString())
        editor.findViewById<EditText>(R.id.markettitle).setText("Corner shop")
        editor.findViewById<View>(R.id.save_btn).performClick()
        // Renaming keeps the picture path; Supermarket's picture column is empty.
        awaitRows("SELECT title, picture FROM cartcats ORDER BY id", "Supermarket|", "Corner shop|$picture")
        host.pause().resume()
        assertEquals(listOf("Corner shop: 0 products", "Supermarket: 0 products"), markets())

        rows(list)[0].findViewById<View>(R.id.editrecipecat).performClick()
        editor = marketEditor(shadowOf(host.get()).nextStartedActivity)
        shadowOf(editor).clickMenuItem(R.id.action_delete)
        clickYes()
        assertTrue(editor.isFinishing)
        awaitRows("SELECT title FROM cartcats ORDER BY id", "Supermarket")
        host.pause().resume()
        assertEquals(listOf("Supermarket: 0 products"), markets())
    }

    @Test
    fun standardMarketAndMarketWithProductsAreKept() {
        val bakery = addMarket("Bakery")
        // A product in Bakery, which makes Bakery undeletable.
        db.addCartItem(Cart(1, 2.0, 0.0, "Bread").apply { catid = bakery })
        fun edit(id: Int) = Intent(app, ActivityAddEditCartCategory::class.java)
            .putExtra("cartcatid", id).putExtra("startmode", "edit").putExtra("comesfromprofileadapter", "yes")

        // Id 1 is the standard market; deletion is refused before any confirmation dialog.
        shadowOf(marketEditor(edit(1))).clickMenuItem(R.id.action_delete)
        assertEquals("The standard market cannot be deleted", ShadowToast.getTextOfLatestToast())

        val editor = marketEditor(edit(bakery))
        shadowOf(editor).clickMenuItem(R.id.action_delete)
        clickYes()
        // Even after confirming, the delete is refused and the editor stays open.
        assertEquals("This market still holds products. Delete them first.", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        awaitRows("SELECT title FROM cartcats ORDER BY id", "Supermarket", "Bakery")
    }

    @Test
    fun productIsAddedEditedAndDeleted() {
        val bakery = addMarket("Bakery")
        // printf formats the price to two decimals, so 2.5 compares as "2.50".
        val sql = "SELECT producttitle, productquantity, printf('%.2f', productprice), catid FROM cart"
        var editor = productEditor("startmode" to "addentry")
        shadowOf(Looper.getMainLooper()).idle()
        // The delete action is hidden while adding a product.
        assertFalse(editor.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_delete).isVisible)
        editor.findViewById<EditText>(R.id.producttitlevalue).setText("Bread")
        editor.findViewById<EditText>(R.id.productquantityvalue).setText("2")
        // The comma decimal "2,50" is saved as 2.50.
        editor.findViewById<EditText>(R.id.productpricevalue).setText("2,50")
        // Position 1 saves catid 1 here, and position 0 later saves Bakery's id, so the spinner is
        // not ordered by id.
        editor.findViewById<Spinner>(R.id.catspinner).setSelection(1)
        editor.findViewById<View>(R.id.saveproduct).performClick()
        assertEquals("Product saved", ShadowToast.getTextOfLatestToast())
        awaitRows(sql, "Bread|2|2.50|1")

        val id = db.getCartentries().single().itemid
        // The product id is passed as an Int extra.
        editor = productEditor("startmode" to "edit", "cartid" to id)
        assertEquals(listOf("Bread", "2", "2.50"), listOf(R.id.producttitlevalue, R.id.productquantityvalue, R.id.productpricevalue)
            .map { editor.findViewById<EditText>(it).text.toString() })
        // Editing restores the spinner to the product's market.
        assertEquals(1, editor.findViewById<Spinner>(R.id.catspinner).selectedItemPosition)
        editor.findViewById<EditText>(R.id.productquantityvalue).setText("3")
        editor.findViewById<Spinner>(R.id.catspinner).setSelection(0)
        editor.findViewById<View>(R.id.saveproduct).performClick()
        awaitRows(sql, "Bread|3|2.50|$bakery")

        editor = productEditor("startmode" to "edit", "cartid" to id)
        shadowOf(editor).clickMenuItem(R.id.action_delete)
        // Delete asks for confirmation before anything is removed.
        assertEquals("Delete this product from the shopping list?", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
        clickYes()
        // No expected rows: the cart table is empty after the delete.
        awaitRows(sql)
    }

    @Test
    fun productNeedsANameAndEmptyQuantityAndPriceSaveAsOneAndZero() {
        val editor = productEditor("startmode" to "addentry")
        // Saving with an empty title is refused with a toast and keeps the editor open.
        editor.findViewById<View>(R.id.saveproduct).performClick()
        assertEquals("Enter a product name", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)

        editor.findViewById<EditText>(R.id.producttitlevalue).setText("Milk")
        editor.findViewById<View>(R.id.saveproduct).performClick()
        // An empty quantity saves as 1, an empty price as 0.00, and the market defaults to id 1.
        awaitRows("SELECT producttitle, productquantity, printf('%.2f', productprice), catid FROM cart", "Milk|1|0.00|1")
    }
}
