/*
 * Drives the website-note screens under Robolectric against the database that DbTest provides. The
 * editor loads an address into a WebView, captures a screenshot and saves a row, and the viewer
 * loads a stored row and acts through its options menu. Helpers build each activity with setup(),
 * drain the main looper so posted work runs, and give the WebView a frame so that drawing it
 * yields a bitmap of the measured size. Results are read back through the database, the
 * activities' shadows, toasts, dialogs and the print recorder's shared job list.
 */
package de.mivelix.websitesnotes

import de.mivelix.notesappnotizen.DbTest
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.WidgetNote
import de.mivelix.notesappnotizen.model.NotesCats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

/** Website notes from their start: the editor as the home screen's FAB opens it, the viewer as a tap on the note does. */
@Config(shadows = [WebsiteNotesTest.PrintManagerRecorder::class])
class WebsiteNotesTest : DbTest() {

    /** Robolectric's print service has no print spooler: this records the jobs handed to it. */
    @Implements(PrintManager::class)
    class PrintManagerRecorder {
        @Implementation
        fun print(name: String, adapter: PrintDocumentAdapter?, attributes: PrintAttributes): PrintJob? {
            jobs += name
            return null
        }
        /**
         * The list lives in the companion, so it persists across tests; a test that inspects it
         * clears it first, as pageIsPrintedRefreshedAndLeft does.
         */
        companion object { val jobs = mutableListOf<String>() }
    }

    /**
     * Returns five columns of the row as strings in a fixed order (text, notestitle, notescatid,
     * n_noteimportant, n_picture), closing the cursor through use; the row is expected to exist,
     * since moveToFirst's result is not checked.
     */
    private fun note(id: Long) = db.getNoteInfoById(id).use { c ->
        c.moveToFirst()
        listOf("text", "notestitle", "notescatid", "n_noteimportant", "n_picture").map { c.getString(c.getColumnIndexOrThrow(it)) }
    }

    /**
     * Runs the tasks queued on the main looper so far, so that posted work such as a screenshot or
     * a dialog's action has finished before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Robolectric's WebView has no engine to take its place from layout: it gets the size it measured. */
    private fun WebView.frame() {
        // Takes the size from setup's measure pass; the screenshot tests compare the captured
        // bitmap's width with this width.
        right = left + measuredWidth
        bottom = top + measuredHeight
    }

    @Test
    fun websiteNoteIsCreatedWithAScreenshotAndEdited() {
        // The spinner's position 1 below is expected to be this category, since the saved
        // notescatid is compared with Web's id.
        db.addNotesCat(NotesCats(0, "Web", "3"))
        // An _id of 0 with new_note passed as the string "true" opens the editor on a new note.
        val newIntent = Intent(app, ActivityAddEditWebsite::class.java).putExtra("_id", 0).putExtra("new_note", "true")
        var editor = Robolectric.buildActivity(ActivityAddEditWebsite::class.java, newIntent).setup().get()
        idle()
        editor.findViewById<WebView>(R.id.thewebview).frame()
        val link = editor.findViewById<EditText>(R.id.websitelink)
        link.setText("https://www.example.org/news")
        link.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals("https://www.example.org/news", shadowOf(editor.findViewById<WebView>(R.id.thewebview)).lastLoadedUrl)
        editor.findViewById<EditText>(R.id.websitetitle).setText("Example news")
        editor.findViewById<Spinner>(R.id.item_category).setSelection(1)
        editor.findViewById<android.view.View>(R.id.makescreenshot).performClick()
        // The screenshot is taken in posted work, so the image is only checked after the looper
        // has run.
        idle()
        assertNotNull(editor.findViewById<ImageView>(R.id.websiteimage).drawable)
        editor.findViewById<android.view.View>(R.id.save_btn).performClick()
        assertTrue(editor.isFinishing)

        // The new row is found by n_noteimportant 20, the value website notes carry here
        // (addWebsite also passes 20); first throws if no such row exists.
        val id = db.getAllNotesEntries().first { it.isNoteimportant == 20 }.id.toLong()
        val webCat = db.getAllNotesCats().first { it.categoryTitle == "Web" }.id
        val stored = note(id)
        assertEquals(listOf("www.example.org/news", "Example news", "$webCat", "20"), stored.take(4))
        // n_picture holds the file path followed by a comma, for example "/files/x.jpg,", so the
        // comma is removed before the file is opened.
        val screenshot = File(stored[4].removeSuffix(","))
        assertTrue(stored[4].endsWith(".jpg,") && BitmapFactory.decodeFile(screenshot.path).width > 0)

        // Edit, from ActivityShowWebsite's edit item.
        val viewer = show(id)
        // The edit item finishes the viewer and starts the editor; that started intent is replayed
        // into a new editor below.
        viewer.menu(R.id.edit)
        assertTrue(viewer.isFinishing)
        editor = Robolectric.buildActivity(ActivityAddEditWebsite::class.java, shadowOf(viewer).nextStartedActivity).setup().get()
        assertEquals("Example news", editor.findViewById<EditText>(R.id.websitetitle).text.toString())
        assertEquals("https://www.example.org/news", shadowOf(editor.findViewById<WebView>(R.id.thewebview)).lastLoadedUrl)
        editor.findViewById<EditText>(R.id.websitelink).setText("example.org")
        editor.findViewById<EditText>(R.id.websitetitle).setText("Example")
        editor.findViewById<android.view.View>(R.id.save_btn).performClick()
        // Only the text and title change: the category, the value 20 and the screenshot path stay
        // as they were, and an address typed without a scheme is stored as typed.
        assertEquals(listOf("example.org", "Example", "$webCat", "20", stored[4]), note(id))
    }

    @Test
    fun editorWantsAnAddress() {
        val intent = Intent(app, ActivityAddEditWebsite::class.java).putExtra("_id", 0).putExtra("new_note", "true")
        val editor = Robolectric.buildActivity(ActivityAddEditWebsite::class.java, intent).setup().get()
        val notes = db.getAllNotesEntries().size
        // Saving with an empty address shows web_enter_link, keeps the editor open and adds no
        // row.
        editor.findViewById<android.view.View>(R.id.save_btn).performClick()
        assertFalse(editor.isFinishing)
        assertEquals(app.getString(R.string.web_enter_link), ShadowToast.getTextOfLatestToast())
        assertEquals(notes, db.getAllNotesEntries().size)
    }

    private fun addWebsite(picture: String = "") =
        db.addNote("www.example.org", 5, picture, "", "", "0", "0", "", "0", 20, "Example", 1)

    /**
     * The looper is drained before frame(), so the WebView is given its size only after the posted
     * work has run.
     */
    private fun show(id: Long) = Robolectric.buildActivity(ActivityShowWebsite::class.java,
        Intent(app, ActivityShowWebsite::class.java).putExtra("_id", id)).setup().get()
        .also { idle(); it.findViewById<WebView>(R.id.webview01).frame() }

    private fun ActivityShowWebsite.web() = shadowOf(findViewById<WebView>(R.id.webview01))

    private fun ActivityShowWebsite.menu(id: Int) = onOptionsItemSelected(RoboMenuItem(id))

    @Test
    fun showWebsiteOpensTheStoredAddress() {
        val activity = show(addWebsite())
        assertEquals("https://www.example.org", activity.web().lastLoadedUrl)
        assertEquals("Example", activity.supportActionBar!!.title)
    }

    @Test
    fun aNoteWithoutRowClosesTheViewer() {
        // 4711 is an id under which no row was added; the viewer finishes instead of showing an
        // empty page.
        assertTrue(show(4711).isFinishing)
    }

    @Test
    fun cookiesFollowTheSetting() {
        CookieManager.getInstance().setAcceptCookie(true) // Android's default; Robolectric's starts refusing
        val id = addWebsite()
        show(id)
        // With allow_cookies unset, the viewer turns cookie acceptance off.
        assertFalse(CookieManager.getInstance().acceptCookie())
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("allow_cookies", true).commit()
        show(id)
        assertTrue(CookieManager.getInstance().acceptCookie())
    }

    @Test
    fun mailLinkWithoutMailAppKeepsThePage() {
        val activity = show(addWebsite())
        // With checkActivities(true), starting an intent that no activity resolves throws, as on a
        // device without a mail app; the client still reports the URL as handled and shows
        // web_no_app.
        shadowOf(app).checkActivities(true)
        assertTrue(activity.web().webViewClient.shouldOverrideUrlLoading(activity.findViewById(R.id.webview01), "mailto:info@example.org"))
        assertEquals(app.getString(R.string.web_no_app), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun linkIsShared() {
        val activity = show(addWebsite())
        activity.menu(R.id.share)
        // The link is shared through a chooser, and the ACTION_SEND intent travels in its
        // EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://www.example.org", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun pageIsSharedAsPicture() {
        val activity = show(addWebsite())
        activity.menu(R.id.sharepicture)
        idle()
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The picture is written to cache images/saved-image.png and handed out through the app's
        // FileProvider authority, not as a file path.
        assertEquals("content://de.mivelix.notesappnotizen.fileprovider/images/saved-image.png", uri.toString())
        // Masks the flags, so other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val bitmap = BitmapFactory.decodeFile(File(app.cacheDir, "images/saved-image.png").path)
        assertEquals(activity.findViewById<WebView>(R.id.webview01).width, bitmap.width)
    }

    @Test
    fun screenshotGoesToTheGallery() {
        // SDK 35: the MediaStore write needs no storage permission, and none is granted.
        val activity = show(addWebsite())
        val gallery = ByteArrayOutputStream()
        // Sets the stream that receives bytes written to this Uri, which the test expects the
        // MediaStore insert to return.
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), gallery)
        activity.menu(R.id.screenshot)
        idle()
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals("image/jpeg", insert.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        val bytes = gallery.toByteArray()
        assertEquals(activity.findViewById<WebView>(R.id.webview01).width, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
        assertEquals(app.getString(R.string.webview_screenshot_in_gallery), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pageIsPrintedRefreshedAndLeft() {
        // The job list is shared through the companion and is emptied before this test counts on
        // it.
        PrintManagerRecorder.jobs.clear()
        val activity = show(addWebsite())
        activity.menu(R.id.printweb)
        // One job, named after the app.
        assertEquals(listOf(app.getString(R.string.app_name)), PrintManagerRecorder.jobs)

        activity.menu(R.id.refresh)
        // Refresh reloads the page through a javascript: URL, not through WebView.reload.
        assertEquals("javascript:window.location.reload( true )", activity.web().lastLoadedUrl)

        // Back walks the page history first, then wants a second press.
        activity.web().setCanGoBack(true)
        // While the page has history, Back goes back a page and leaves the activity open.
        activity.onBackPressed()
        assertEquals(1, activity.web().goBackInvocations)
        activity.web().setCanGoBack(false)
        // Without history, the first Back does not finish the activity; only the second one does.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deleteIsRefusedWhileAWidgetShowsTheNoteAndOtherwiseRemovesNoteAndScreenshot() {
        val screenshot = File(app.filesDir, "shot.jpg").apply { writeText("jpg") }
        // The trailing comma matches the form in which the editor stores n_picture.
        val id = addWebsite(screenshot.path + ",")
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val idWidget = widgets.createWidget(WidgetNote::class.java, R.layout.widget_note)
        // Linking the note to a live widget makes the viewer refuse to delete it, with a
        // banDeleteNote dialog.
        db.setIdWidget(id, idWidget)
        var activity = show(id)
        activity.menu(R.id.action_delete)
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.banDeleteNote), refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        refusal.dismiss()
        assertEquals(1, db.getNoteInfoById(id).use { it.count })

        // 0 unlinks the widget, so the delete goes ahead after confirmation.
        db.setIdWidget(id, 0)
        activity = show(id)
        activity.menu(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Deletion runs in posted work, so its results are only checked after the looper has run.
        idle()
        assertEquals(0, db.getNoteInfoById(id).use { it.count })
        // The delete also removes the screenshot file named in n_picture.
        assertFalse(screenshot.exists())
        assertTrue(activity.isFinishing)
    }
}
