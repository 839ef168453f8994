/*
 * Tests the note viewer ShowNote on notes written straight into the database through DbTest.
 * `addNote` inserts a note and returns its id. `show` starts the viewer with extras whose text and
 * colour differ from the stored ones, so the asserts prove the viewer reads the note by "_id".
 * Menu items are fired with `clickMenuItem`, and the dialogs they open are answered through
 * `dialog`, `pressYes` and `chooseItem`. ConstantsArrays.isfragment is a static flag that the
 * colour tests set before the dialog answers.
 */
package de.mivelix.notesappnotizen

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import de.mivelix.notesappnotizen.configs.Colors
import de.mivelix.notesappnotizen.configs.ConstantsArrays
import de.mivelix.notesappnotizen.configs.Constantsnotes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** The note viewer, started as the notes list's "show" does: "_id" (Long), "text" and "color". */
class ShowNoteTest : DbTest() {
    /**
     * Colour defaults to 2; `startsTheEditorWithTheNotesId` expects that value to reach the
     * editor.
     */
    private fun addNote(text: String, color: Int = 2, picture: String = "", video: String = "") =
        db.addNote(text, color, picture, video, "", "", "", "", "0", 0, "Title", 1)

    /**
     * The "text" and "color" extras ("x", 0) never match a stored note, so shown values come from
     * the database.
     */
    private fun show(id: Long) = Robolectric.buildActivity(ShowNote::class.java,
        Intent(app, ShowNote::class.java).putExtra("_id", id).putExtra("text", "x").putExtra("color", 0)).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun pressYes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * `getView` builds the row fresh, and `performItemClick` passes it to the list's click
     * listener with id equal to position.
     */
    private fun chooseItem(item: Int) {
        val list = dialog().listView
        list.performItemClick(list.adapter.getView(item, null, list), item, item.toLong())
        idle()
    }

    /**
     * The cast fails if the viewer's background is anything but a plain colour.
     */
    private fun background(note: ShowNote) = (note.findViewById<View>(R.id.svNote).background as ColorDrawable).color

    /**
     * A depth-first search that returns the first view of the type, starting with the view itself.
     */
    private fun <T : View> View.first(type: Class<T>): T? {
        if (type.isInstance(this)) return type.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).first(type)?.let { return it }
        return null
    }

    @Test
    fun showsTheNotesTextColourAndPicturesAndSharesAPicture() {
        // A real 20×10 PNG in the app's external files folder, which the share below resolves
        // through FileProvider.
        val picture = File(app.getExternalFilesDir("NotePadColor/"), "p.png")
        picture.outputStream().use { Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picture field holds paths each followed by a comma; one path gives the single page
        // checked below.
        val note = show(addNote("Buy bread", color = 4, picture = "${picture.path},"))
        assertEquals("Buy bread", note.findViewById<TextView>(R.id.etNote).text.toString())
        // The stored colour index 4 is shown as the colour resource `Colors.arrayColors[4]`.
        assertEquals(ContextCompat.getColor(app, Colors.arrayColors[4]), background(note))
        val pager = note.findViewById<View>(R.id.slider).first(ViewPager::class.java)!!
        assertEquals(1, pager.adapter!!.count)

        // Tapping the picture opens a list dialog whose second item shares it.
        pager.first(ImageView::class.java)!!.performClick()
        chooseItem(1)
        // The share goes through a chooser, whose wrapped intent is in EXTRA_INTENT.
        val share = shadowOf(note).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The file path is turned into a content URI of the app's FileProvider, under its
        // "pictures" root.
        assertEquals("content://de.mivelix.notesappnotizen.fileprovider/pictures/NotePadColor/p.png",
            share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
    }

    @Test
    fun pickedVideoPlaysInAChosenPlayer() {
        // A content URI that is only passed on, never opened.
        val video = "content://media/external/video/media/7"
        val note = show(addNote("Holiday", video = video))
        assertEquals(View.VISIBLE, note.findViewById<View>(R.id.linearvideo).visibility)
        note.findViewById<View>(R.id.videooptions).performClick()
        // The first item of the video options plays the video.
        chooseItem(0)
        val play = shadowOf(note).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_VIEW, video), listOf(play.action, play.dataString))
    }

    @Test
    fun colourIsChangedThroughTheColourDialog() {
        // The last list dialog was opened from a fragment; the viewer still gets the answer.
        ConstantsArrays.isfragment = 1
        val id = addNote("Paint")
        val note = show(id)
        // `clickMenuItem` calls the viewer's options-item handling as a menu tap would.
        shadowOf(note).clickMenuItem(R.id.MENU_CHANGE_COLOR_ID)
        idle()
        val colors = (note.supportFragmentManager.findFragmentByTag("dialogColors") as DialogColors).dialog!!
            .findViewById<GridView>(R.id.gvColors)
        // The click listener set in `getView` fires even though the row is not attached to the
        // grid.
        colors.adapter.getView(6, null, colors).performClick()
        idle()
        assertEquals(ContextCompat.getColor(app, Colors.arrayColors[6]), background(note))
        // The database takes the id as an Int.
        assertEquals(6, db.getNotesEntryByID(id.toInt()).color)
    }

    @Test
    fun anOpenColourDialogStillAnswersTheViewerAfterARotation() {
        val id = addNote("Paint")
        // Keeps the controller so the viewer can be recreated like a rotation.
        val viewer = Robolectric.buildActivity(ShowNote::class.java,
            Intent(app, ShowNote::class.java).putExtra("_id", id).putExtra("text", "x").putExtra("color", 0)).setup()
        shadowOf(viewer.get()).clickMenuItem(R.id.MENU_CHANGE_COLOR_ID)
        idle()
        // The flag is shared: a notes list's colour dialog, opened meanwhile, left it at 1.
        ConstantsArrays.isfragment = 1
        // Recreation restores the colour dialog fragment, under the same tag, in the new viewer.
        viewer.recreate()
        idle()
        val colors = (viewer.get().supportFragmentManager.findFragmentByTag("dialogColors") as DialogColors).dialog!!
            .findViewById<GridView>(R.id.gvColors)
        colors.adapter.getView(3, null, colors).performClick()
        // Checked right after the click, with no idle in between.
        assertEquals(3, db.getNotesEntryByID(id.toInt()).color)
    }

    @Test
    fun deletesTheNote() {
        val id = addNote("Old")
        val note = show(id)
        shadowOf(note).clickMenuItem(R.id.MENU_DELETE_ID)
        // Deleting asks first, and the positive button confirms.
        pressYes()
        // An empty cursor for the id means the row is gone.
        assertEquals(0, db.getNoteInfoById(id).count)
        assertTrue(note.isFinishing)
    }

    @Test
    fun startsTheEditorWithTheNotesId() {
        val id = addNote("Draft")
        val note = show(id)
        shadowOf(note).clickMenuItem(R.id.MENU_EDIT_ID)
        // The editor gets the note's id and its stored colour 2, not the extra's 0.
        val edit = shadowOf(note).nextStartedActivity
        assertEquals(ActivityNote::class.java.name, edit.component!!.className)
        assertEquals(id, edit.getLongExtra("_id", 0))
        assertEquals(2, edit.getIntExtra("color", 0))
        assertTrue(note.isFinishing)
    }

    @Test
    fun printsTheNoteToAFileAndSharesItsText() {
        // On a device the public Documents folder lies in the external storage folder; Robolectric
        // keeps the two apart.
        ShadowEnvironment.setExternalStorageDirectory(File(Constantsnotes.DIRECTORY_PRINT).parentFile!!.parentFile!!.toPath())
        val note = show(addNote("Line one\nLine two"))
        shadowOf(note).clickMenuItem(R.id.MENU_PRINT)
        pressYes()
        // The note's text is written unchanged, line breaks included.
        assertEquals("Line one\nLine two", File(Constantsnotes.DIRECTORY_PRINT, "printme.txt").readText())
        val view = shadowOf(note).nextStartedActivity
        // The printed file is opened as plain text through the FileProvider's "print" root.
        assertEquals(listOf(Intent.ACTION_VIEW, "text/plain", "content://de.mivelix.notesappnotizen.fileprovider/print/printme.txt"),
            listOf(view.action, view.type, view.dataString))

        shadowOf(note).clickMenuItem(R.id.MENU_SHARE)
        val share = shadowOf(note).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The share sends the note's text itself, not the printed file.
        assertEquals("Line one\nLine two", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
