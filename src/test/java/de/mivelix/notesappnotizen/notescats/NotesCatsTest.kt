/*
 * Exercises note categories through NotesCatsFragment hosted in a bare AppCompatActivity and
 * through ActivityAddEditNotesCategory, which the tests build from the intents the fragment
 * starts. Helpers run the main looper after clicks, press buttons on the latest AlertDialog and
 * pick a colour from the DialogColors grid. The tests cover the consent dialog, adding, editing
 * and deleting a category with its colour index and picture, the adapter's delete path, the
 * permission result that starts the barcode scan, and the refusal to delete the standard category
 * or one that still holds notes. Database state is checked with awaitRows, whose expected rows
 * join columns with "|".
 */
package de.mivelix.notesappnotizen.notescats

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.journeyapps.barcodescanner.CaptureActivity
import de.mivelix.notesappnotizen.DialogColors
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.configs.Colors
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.notescats.adapter.NotesCatsModelAdapter
import de.mivelix.notesappnotizen.constentstuff.ConsentFunctionsKotlin
import de.mivelix.notesappnotizen.DbTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Note categories through the drawer's category list and the category editor it opens. */
class NotesCatsTest : DbTest() {
    /**
     * Runs everything queued on the main looper; clicks whose handlers post work need this before
     * their effects can be checked.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each call builds a fresh host and commits the fragment with commitNow, so the fragment's
     * views exist on return; the returned controller lets tests pause and resume the host.
     */
    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also {
        it.get().supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, NotesCatsFragment.newInstance("", ""), NotesCatsFragment.TAG).commitNow()
    }

    /**
     * The latest dialog shown anywhere in the app; the cast fails if it is not an AppCompat
     * AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun press(button: Int) {
        dialog().getButton(button).performClick()
        idle()
    }



    /**
     * setup runs the editor through create, start and resume, so its views and menu are ready.
     */
    private fun editor(intent: Intent) = Robolectric.buildActivity(ActivityAddEditNotesCategory::class.java, intent).setup().get()

    /**
     * Opens the editor in edit mode for category id without going through the list.
     */
    private fun edit(id: Int) = Intent(app, ActivityAddEditNotesCategory::class.java)
        .putExtra("notescatid", id).putExtra("startmode", "edit").putExtra("comesfromprofileadapter", "yes")

    /** Picks colour [position] in the editor's colour dialog. */
    private fun pickColour(editor: ActivityAddEditNotesCategory, position: Int) {
        // The colour dialog is a fragment tagged "dialogColors", found after the looper has run
        // the transaction that shows it.
        editor.findViewById<View>(R.id.choosecolor).performClick()
        idle()
        val grid = (editor.supportFragmentManager.findFragmentByTag("dialogColors") as DialogColors).dialog!!
            .findViewById<GridView>(R.id.gvColors)
        // Clicks a cell view built by the grid's adapter, the same way the colour at position is
        // chosen in the dialog.
        grid.adapter.getView(position, null, grid).performClick()
        idle()
    }

    /**
     * The chosen colour is read from the ColorDrawable background of colorlayout; the cast fails
     * if another drawable is set.
     */
    private fun swatch(editor: ActivityAddEditNotesCategory) = (editor.findViewById<View>(R.id.colorlayout).background as ColorDrawable).color

    /**
     * The first host shows the consent dialog and its positive button turns ads on; a second host
     * must show no new dialog, so the latest dialog is still the same object.
     */
    @Test
    fun consentFormIsAskedOnceAndItsAnswerKept() {
        host()
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(ConsentFunctionsKotlin(app).AdsAreServing())
        val form = dialog()
        host()
        assertEquals(form, dialog())
    }

    @Test
    fun categoryIsAddedWithColourAndPictureRenamedRecolouredAndDeleted() {
        val host = host()
        val list = host.get().findViewById<RecyclerView>(R.id.recyclerview)
        // One "title: subtitle" string per row, e.g. "General: 3 Notes".
        fun cats() = rows(list).map { it.findViewById<TextView>(R.id.notescattitle).text.toString() + ": " + it.findViewById<TextView>(R.id.item_subtitle).text }
        assertEquals("Note categories", host.get().title)
        // A fresh database holds only the General category with three notes.
        assertEquals(listOf("General: 3 Notes"), cats())

        host.get().findViewById<View>(R.id.fab).performClick()
        var editor = editor(shadowOf(host.get()).nextStartedActivity)
        editor.findViewById<EditText>(R.id.markettitle).setText("Work")
        // Colour index 3 is saved as option1 "3", as the row check below shows.
        pickColour(editor, 3)
        assertEquals(ContextCompat.getColor(app, Colors.arrayColors[3]), swatch(editor))
        val picture = File(app.cacheDir, "cat.png")
        // A 20 by 10 PNG in the cache folder stands as the picture the gallery returns.
        picture.outputStream().use { Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(editor).clickMenuItem(R.id.action_addfoto)
        val pick = shadowOf(editor).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, "image/*"), listOf(pick.action, pick.type))
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        editor.findViewById<View>(R.id.save_btn).performClick()
        assertEquals("Category saved", ShadowToast.getTextOfLatestToast())
        // The third column is 1 when a picture path is stored; General has an empty option1 and no
        // picture.
        awaitRows("SELECT title, option1, picture != '' FROM notescats ORDER BY id", "General||0", "Work|3|1")
        val work = db.getAllNotesCats().first { it.categoryTitle == "Work" }
        // The picture column holds the path of an existing file.
        assertTrue(File(work.categoryPicture).exists())
        // Pausing and resuming the host makes the fragment reload its list; Work is listed after
        // General.
        host.pause().resume()
        assertEquals(listOf("General: 3 Notes", "Work: 0 Notes"), cats())

        rows(list)[1].findViewById<View>(R.id.editrecipecat).performClick()
        editor = editor(shadowOf(host.get()).nextStartedActivity)
        assertEquals("Work", editor.findViewById<EditText>(R.id.markettitle).text.toString())
        assertEquals(ContextCompat.getColor(app, Colors.arrayColors[3]), swatch(editor))
        editor.findViewById<EditText>(R.id.markettitle).setText("Job")
        pickColour(editor, 7)
        editor.findViewById<View>(R.id.save_btn).performClick()
        // The third column checks that renaming and recolouring keep the same picture path.
        awaitRows("SELECT title, option1, picture = '${work.categoryPicture}' FROM notescats ORDER BY id", "General||0", "Job|7|1")
        host.pause().resume()
        assertEquals(listOf("General: 3 Notes", "Job: 0 Notes"), cats())

        rows(list)[1].findViewById<View>(R.id.editrecipecat).performClick()
        editor = editor(shadowOf(host.get()).nextStartedActivity)
        // Delete asks for confirmation; the positive button deletes the category and finishes the
        // editor.
        shadowOf(editor).clickMenuItem(R.id.action_delete)
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(editor.isFinishing)
        awaitRows("SELECT title FROM notescats ORDER BY id", "General")
        host.pause().resume()
        assertEquals(listOf("General: 3 Notes"), cats())
    }

    @Test
    fun aRowBelowARemovedOneGivesItsOwnPosition() {
        listOf("Home", "Work").forEach { db.addNotesCat(NotesCats(0, it, "1")) }
        val list = host().get().findViewById<RecyclerView>(R.id.recyclerview)
        val adapter = list.adapter as NotesCatsModelAdapter
        rows(list)
        adapter.deleteAnEventAt(adapter.getDataSet()!![0], 0) // General
        adapter.setOnItemClickListener(object : NotesCatsModelAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, modelid: Int, position: Int) = adapter.deleteAnEventAt(adapter.getDataSet()!!.first { it.id == modelid }, position)
        })
        rows(list)
        // Lets the removal's posted work and animations finish before the click, so rows reflects
        // the new positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rows(list)[0].findViewById<View>(R.id.onClickItem).performClick()
        assertEquals(listOf("Work"), adapter.getDataSet()!!.map { it.categoryTitle })
    }

    @Test
    fun theCameraGrantStartsTheScanWhileStorageIsDenied() {
        // Only CAMERA is granted and every other requested permission is denied; the fragment must
        // still start CaptureActivity.
        val host = host().get()
        (host.supportFragmentManager.findFragmentByTag(NotesCatsFragment.TAG) as NotesCatsFragment).testPermissionsms()
        val asked = shadowOf(host).lastRequestedPermission
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, asked.requestedPermissions
            .map { if (it == Manifest.permission.CAMERA) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray())
        assertEquals(CaptureActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
    }

    @Test
    fun standardCategoryAndOneWithNotesAreKept() {
        // Id 1 is the standard category; deletion is refused with a toast before any confirmation
        // dialog.
        shadowOf(editor(edit(1))).clickMenuItem(R.id.action_delete)
        assertEquals("The standard category cannot be deleted", ShadowToast.getTextOfLatestToast())

        db.addNotesCat(de.mivelix.notesappnotizen.model.NotesCats(0, "Travel", "2"))
        val travel = db.getAllNotesCats().first { it.categoryTitle == "Travel" }.id
        // A note in Travel makes the confirmed delete fail with the products_in_cat toast, and the
        // editor stays open.
        db.addNote("Pack", 2, "", "", "", "", "", "", "0", 0, "Trip", travel)
        val editor = editor(edit(travel))
        shadowOf(editor).clickMenuItem(R.id.action_delete)
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.products_in_cat), ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        awaitRows("SELECT title FROM notescats ORDER BY id", "General", "Travel")
    }
}
