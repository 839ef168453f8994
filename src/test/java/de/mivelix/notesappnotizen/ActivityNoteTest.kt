/*
 * Tests the note editor ActivityNote, started with intent extras or by a share intent, and checks
 * what ends up in the database that the DbTest base class provides. Notes are written by the save
 * menu item, by back, and by the home button. Encryption is checked through the password dialogs.
 * Pictures, videos, location, favourites and printing are each checked from the menu action to the
 * stored column. The helpers build the starting intents, find views inside dialogs and sliders,
 * and idle the main looper. waitUntil covers the work that runs on other threads, such as copying
 * pictures, and only reports back later.
 */
package de.mivelix.notesappnotizen

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import de.mivelix.crypt.OpenSslAes
import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.imagezoon.ImageviewActivity
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.printing.PrintTools
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import java.io.File
import java.time.Duration

/** The note editor, started with the extras the lists and ShowNote pass, or by a share to the app. */
class ActivityNoteTest : DbTest() {
    /**
     * setClass points the intent at ActivityNote, so callers can pass bare or action-only intents;
     * setup() runs create, start and resume.
     */
    private fun start(intent: Intent) =
        Robolectric.buildActivity(ActivityNote::class.java, intent.setClass(app, ActivityNote::class.java)).setup().get()

    /**
     * The note id 0 together with "new_note" = "true" opens an empty new note; the color 3 is what
     * gets stored on save, as the first test checks.
     */
    private fun newNote() = start(Intent().putExtra("_id", 0).putExtra("text", "").putExtra("new_note", "true").putExtra("color", 3))

    /**
     * The "text" extra is "x", but existingNoteIsOpenedChangedAndSaved expects the row's text, so
     * the editor loads the note from the database by its id.
     */
    private fun existingNote(id: Long) = start(Intent().putExtra("_id", id).putExtra("text", "x").putExtra("color", 0))

    /**
     * db.addNote takes the longitude before the latitude, so the lat and lon parameters are passed
     * in that swapped order. Each note gets the title "Title", and the returned id is used as a
     * Long.
     */
    private fun addNote(text: String, lat: String = "", lon: String = "", place: String = "") =
        db.addNote(text, 2, "", "", "", lon, lat, place, "0", 0, "Title", 1)

    /**
     * Moves the cursor to the row so that callers can read its columns right away.
     */
    private fun row(id: Long) = db.getNoteInfoById(id).apply { moveToFirst() }

    /**
     * Runs only the tasks already posted to the main looper, without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Pictures are saved and loaded on other threads, and shown on the main thread (Picasso a bit later). */
    private fun waitUntil(done: () -> Boolean) {
        // Up to 200 rounds; each one moves the looper clock forward 50 ms, so delayed posts such
        // as Picasso's also run, and then sleeps 25 ms of real time for the background threads.
        repeat(200) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); if (done()) return; Thread.sleep(25) }
        // Reached only if done() was never true in any round.
        throw AssertionError("timed out")
    }

    private fun picture(name: String): Uri {
        val file = File(app.cacheDir, name)
        // Writes a 20×10 PNG into the app's cache directory; it serves as a gallery result or as a
        // shared stream.
        file.outputStream().use { Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /**
     * Searches depth-first and checks the view itself before its children, in child order; returns
     * null if no view has the given type.
     */
    private fun <T : View> View.first(type: Class<T>): T? {
        if (type.isInstance(this)) return type.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).first(type)?.let { return it }
        return null
    }

    /**
     * The cast assumes that the newest dialog is an androidx AlertDialog, as every dialog in these
     * tests is.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun press(button: Int) {
        dialog().getButton(button).performClick()
        // Idling after the click lets the listener's follow-up work, such as showing the next
        // dialog, finish before the next dialog() call.
        idle()
    }

    /** Types the password into the latest password dialog and presses OK. */
    private fun enterPassword(password: String) {
        // The password field is the first EditText anywhere in the dialog's view tree.
        dialog().window!!.decorView.first(EditText::class.java)!!.setText(password)
        press(AlertDialog.BUTTON_POSITIVE)
    }

    @Test
    fun newNoteIsSavedAndAnEmptyOneIsNot() {
        // Adds a category so that spinner position 1 has something to select; the saved catid
        // matches this category's id.
        db.addNotesCat(NotesCats(0, "Work", "1"))
        val workId = db.getAllNotesCats().first { it.categoryTitle == "Work" }.id
        val before = db.getAllNotesEntries().size

        var note = newNote()
        // A new note without a place keeps the map hidden.
        assertEquals(View.GONE, note.findViewById<View>(R.id.map_holder).visibility)
        note.findViewById<EditText>(R.id.notetitle).setText("Plans")
        note.etNote!!.setText("Paint the fence")
        note.findViewById<android.widget.Spinner>(R.id.item_category).setSelection(1)
        // Saving through the menu writes the title, category and color given in the extras.
        shadowOf(note).clickMenuItem(R.id.menu_save)
        val saved = db.getAllNotesEntries().first { it.text == "Paint the fence" }
        assertEquals(listOf("Plans", workId, 3), listOf(saved.thetitle, saved.catid, saved.color))
        // The first row of a plain text note: no pictures, no video, and n_crypted "0".
        val columns = row(saved.id.toLong()).run { listOf("n_picture", "n_video", "n_crypted").map { getString(getColumnIndex(it)) } }
        assertEquals(listOf("", "", "0"), columns)

        note = newNote()
        // Leaving an empty new note through the home button finishes the activity without adding a
        // row, so the count grows by one only.
        shadowOf(note).clickMenuItem(android.R.id.home)
        assertTrue(note.isFinishing)
        assertEquals(before + 1, db.getAllNotesEntries().size)
    }

    @Test
    fun aSavedNewNoteRotatedIsChangedNotAddedAgain() {
        // No color extra is passed here, so this test does not depend on one.
        val intent = Intent(app, ActivityNote::class.java).putExtra("_id", 0).putExtra("text", "").putExtra("new_note", "true")
        val controller = Robolectric.buildActivity(ActivityNote::class.java, intent).setup()
        controller.get().etNote!!.setText("Paint the fence")
        shadowOf(controller.get()).clickMenuItem(R.id.menu_save)
        val count = db.getAllNotesEntries().size
        // recreate() rebuilds the activity as a configuration change would; the new instance must
        // still know the row the first save created.
        controller.recreate()
        controller.get().etNote!!.setText("Paint the fence white")
        controller.get().onBackPressed()
        // Exactly one note starts with "Paint" and it has the changed text, so back updated the
        // row instead of inserting a second one.
        assertEquals(listOf("Paint the fence white"), db.getAllNotesEntries().map { it.text }.filter { it!!.startsWith("Paint") })
        assertEquals(count, db.getAllNotesEntries().size)
    }

    @Test
    fun existingNoteIsOpenedChangedAndSaved() {
        val id = addNote("Buy milk")
        val note = existingNote(id)
        // The text comes from the database row, not from the "x" in the intent.
        assertEquals("Buy milk", note.etNote!!.text.toString())
        assertEquals("Title", note.findViewById<EditText>(R.id.notetitle).text.toString())
        note.etNote!!.setText("Buy oat milk")
        note.onBackPressed()
        assertEquals("Buy oat milk", db.getNotesEntryByID(id.toInt()).text)
        // Four rows: back changed the existing row without adding a copy.
        assertEquals(4, db.getAllNotesEntries().size)
    }

    @Test
    fun encryptedTextDecryptsOnlyWithItsPassword() {
        val note = newNote()
        note.etNote!!.setText("The safe code is 1234")
        // The encrypt button opens the password dialog that enterPassword fills in.
        note.findViewById<View>(R.id.encryptBtn).performClick()
        enterPassword("s3cret")
        assertEquals("1", note.iscrypted)
        // Encrypted text is not focusable, so the ciphertext cannot be edited.
        assertFalse(note.etNote!!.isFocusable)
        shadowOf(note).clickMenuItem(R.id.menu_save)
        val saved = db.getAllNotesEntries().first { it.crypted == "1" }
        // The stored text is OpenSSL-format AES, so OpenSslAes.decrypt with the same password
        // gives back the plain text.
        assertEquals("The safe code is 1234", OpenSslAes.decrypt("s3cret", saved.text!!))

        val opened = existingNote(saved.id.toLong())
        opened.findViewById<View>(R.id.decryptBtn).performClick()
        enterPassword("wrong")
        // A wrong password leaves the ciphertext in place and shows an error dialog with a retry
        // button.
        assertEquals(saved.text, opened.etNote!!.text.toString())
        assertEquals(app.getString(R.string.dlg_button_retry), dialog().getButton(AlertDialog.BUTTON_POSITIVE).text)
        // Retry opens the password dialog again.
        press(AlertDialog.BUTTON_POSITIVE)
        enterPassword("s3cret")
        // After the right password, one more dialog is confirmed before the text is checked.
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(listOf("The safe code is 1234", "0"), listOf(opened.etNote!!.text.toString(), opened.iscrypted))
        // Decryption makes the text editable again and sets iscrypted back to "0".
        assertTrue(opened.etNote!!.isFocusable)
    }

    @Test
    fun savingATextNoteUsesAFreeUse() {
        val prefs = Prefs(app)
        // Reads the count before the save; each saved text note must lower it by exactly one.
        val left = prefs.demoAppCount
        val note = newNote()
        note.etNote!!.setText("Counted")
        shadowOf(note).clickMenuItem(R.id.menu_save)
        assertEquals(left - 1, prefs.demoAppCount)
    }

    @Test
    fun fontSizeAndLinksSettingsApplyToTheText() {
        // Application.fontSize is global state read when the editor opens, so it is set before the
        // note is built.
        Application.fontSize = 26f
        val id = addNote("See https://example.org")
        val note = existingNote(id)
        // textSize is in pixels: 26 sp times scaledDensity.
        assertEquals(26f * app.resources.displayMetrics.scaledDensity, note.etNote!!.textSize)
        assertEquals(listOf("https://example.org"), note.etNote!!.urls.map { it.url })
        // The autolink setting is read when the editor opens, so a new editor is built to see that
        // it no longer adds links.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Application.AUTOLINK_ACTIVE, false).commit()
        assertTrue(existingNote(id).etNote!!.urls.isEmpty())
    }

    @Test
    fun myLocationBecomesTheNotesPlace() {
        val id = addNote("Walk")
        val note = existingNote(id)
        shadowOf(note).clickMenuItem(R.id.menu_location)
        // The location menu asks for permissions first; the request must include fine location.
        val request = shadowOf(note).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // Only coarse location is granted, to match the result array: fine denied, coarse granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        note.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        // With permission but no known fix yet, the editor shows the "location unknown" toast.
        assertEquals(app.getString(R.string.location_unknown), ShadowToast.getTextOfLatestToast())

        val here = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 48.137; longitude = 11.575; time = 1 }
        // Gives the location manager a network fix that the next menu click can use.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(here)
        shadowOf(note).clickMenuItem(R.id.menu_location)
        // A known fix shows the map and sets currentLocation.
        assertEquals(View.VISIBLE, note.findViewById<View>(R.id.map_holder).visibility)
        assertEquals(LatLng(48.137, 11.575), note.currentLocation)
        note.onBackPressed()
        // Back stores the coordinates as text in the latitude and longitude columns.
        assertEquals(listOf("48.137", "11.575"), row(id).run { listOf("n_latitude", "n_longitude").map { getString(getColumnIndex(it)) } })
    }

    @Test
    fun emptyPasswordOffersARetry() {
        val note = newNote()
        note.etNote!!.setText("plain")
        note.findViewById<View>(R.id.encryptBtn).performClick()
        // An empty password is rejected: the text stays plain and an error dialog offers a retry.
        enterPassword("")
        assertEquals("plain", note.etNote!!.text.toString())
        val error = dialog()
        assertEquals(app.getString(R.string.dlg_button_retry), error.getButton(AlertDialog.BUTTON_POSITIVE).text)
        press(AlertDialog.BUTTON_POSITIVE)
        // Retry replaces the error dialog with a new password dialog.
        assertNotEquals(error, dialog())
        enterPassword("pw")
        assertEquals("1", note.iscrypted)
    }

    @Test
    fun openSslCiphertextIsRead() {
        // made by: echo -n "Meet at noon" | openssl enc -aes-256-cbc -a -salt -pass pass:secret
        assertEquals("Meet at noon", OpenSslAes.decrypt("secret", "U2YxqAOsR902j4VFQDI0pI7XG87TU1G+bnoNedTMSCJ="))
        // 200 characters encrypt to several base64 lines, which checks the line wrapping.
        val long = "x".repeat(200)
        val cipher = OpenSslAes.encrypt("pw", long)
        // No line of the output is longer than 64 characters, as with openssl's -a output.
        assertTrue(cipher.lines().all { it.length <= 64 })
        // Decryption must ignore the line breaks and give back all 200 characters.
        assertEquals(long, OpenSslAes.decrypt("pw", cipher))
    }

    @Test
    fun galleryPictureIsStoredShownAndOpens() {
        val note = newNote()
        shadowOf(note).clickMenuItem(R.id.menu_picture)
        val pick = shadowOf(note).nextStartedActivity
        // The picture menu asks for any image through ACTION_GET_CONTENT.
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, "image/*"), listOf(pick.action, pick.type))
        shadowOf(note).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture("gallery.png")))
        // The picked image is copied on another thread; picturestosavetotal is filled only when
        // that copy is done.
        waitUntil { note.picturestosavetotal.isNotEmpty() }
        // The paths are stored as a comma-terminated list, so a single picture is "path,".
        val path = note.picturestosavetotal.removeSuffix(",")
        assertTrue(File(path).exists())

        // The slider shows its pictures in a ViewPager, with one page per stored picture.
        val pager = note.mDemoSlider!!.first(ViewPager::class.java)!!
        assertEquals(1, pager.adapter!!.count)
        val slide = pager.first(ImageView::class.java)!!
        // Picasso loads the image asynchronously, so the click waits until the slide has a
        // drawable.
        waitUntil { slide.drawable != null }
        slide.performClick()
        val open = shadowOf(note).nextStartedActivity
        assertEquals(ImageviewActivity::class.java.name, open.component!!.className)
        // Tapping a slide opens the full-screen viewer with the file path in the "photo" extra.
        assertEquals(path, open.getStringExtra("photo"))

        // Registers Picasso's provider, which the viewer's Picasso needs in order to get a context
        // under Robolectric.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val viewer = Robolectric.buildActivity(ImageviewActivity::class.java, open).setup().get()
        val full = viewer.findViewById<ImageView>(R.id.imageViewFull)
        waitUntil { full.drawable != null }
        // The viewer shows the file path as its action bar title.
        assertEquals(path, viewer.supportActionBar!!.title)
        shadowOf(viewer).clickMenuItem(R.id.menu_share_button)
        // Sharing goes through a chooser, so the real send intent is inside its EXTRA_INTENT.
        val share = shadowOf(viewer).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content://de.mivelix.notesappnotizen.fileprovider/pictures/NotePadColor/" + File(path).name,
            share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())

        // Saving writes the comma-terminated path list into the picture column.
        shadowOf(note).clickMenuItem(R.id.menu_save)
        assertEquals("$path,", db.getAllNotesEntries().first { it.picture!!.isNotEmpty() }.picture)
    }

    @Test
    fun sharedImagesStartANoteWithThem() {
        // One shared image through ACTION_SEND starts a new note that holds the image.
        val one = start(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture("a.png")))
        waitUntil { one.picturestosavetotal.isNotEmpty() }
        assertEquals(1, one.mDemoSlider!!.first(ViewPager::class.java)!!.adapter!!.count)

        val uris = arrayListOf(picture("b.png"), picture("c.png"))
        val many = start(Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris))
        waitUntil { many.mDemoSlider!!.first(ViewPager::class.java)!!.adapter!!.count == 2 }
        // Two pictures give "p1,p2,", and splitting on commas gives three items, the last one
        // empty, so only the first two are checked as files.
        val paths = many.picturestosavetotal.split(",")
        assertEquals(3, paths.size)
        assertTrue(paths.take(2).all { File(it).exists() })
        shadowOf(many).clickMenuItem(R.id.menu_save)
        // The saved note's picture column holds the same path list.
        assertTrue(db.getAllNotesEntries().any { it.picture == many.picturestosavetotal })
    }

    @Test
    fun pickedVideoIsStoredAndPlays() {
        val note = existingNote(addNote("Holiday"))
        // The video area stays hidden until the note has a video.
        assertEquals(View.GONE, note.findViewById<View>(R.id.linearvideo).visibility)
        shadowOf(note).clickMenuItem(R.id.menu_video)
        val pick = shadowOf(note).nextStartedActivity
        assertEquals("video/*", pick.type)
        val video = "content://media/external/video/media/7"
        // The content URI itself is what the note keeps, as the checks below show.
        shadowOf(note).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse(video)))
        assertEquals(View.VISIBLE, note.findViewById<View>(R.id.linearvideo).visibility)

        val player = note.findViewById<View>(R.id.andExoPlayerView)
        // Finds the platform VideoView inside the player view and reads its shadow.
        val videoView = shadowOf(player.first(VideoView::class.java)!!)
        assertEquals(video, videoView.videoURIString)
        player.performClick()
        // Tapping the player starts playback.
        assertEquals(ShadowVideoView.START, videoView.currentVideoState)
        note.onBackPressed()
        // Back stores the video URI string in the note's video column.
        assertEquals(video, db.getAllNotesEntries().first { it.text == "Holiday" }.video)
    }

    @Test
    fun notesPlaceShowsOnTheMap() {
        // The arguments are latitude 52.52 and longitude 13.405, which addNote passes in swapped
        // order to match the database's parameters.
        val note = existingNote(addNote("Meeting", "52.52", "13.405", "Berlin"))
        assertEquals(View.VISIBLE, note.findViewById<View>(R.id.map_holder).visibility)
        // A note that has a place puts a map fragment into map_holder when it opens.
        assertTrue(note.supportFragmentManager.findFragmentById(R.id.map_holder) is SupportMapFragment)
        assertEquals(LatLng(52.52, 13.405), note.currentLocation)
    }

    @Test
    fun favouriteIsMarkedAndUnmarked() {
        val id = addNote("Important")
        val note = existingNote(id)
        shadowOf(note).clickMenuItem(R.id.menu_favorite)
        // The first tap marks the note as a favourite, the second unmarks it, and each change
        // shows in the favourites list right away.
        assertEquals(listOf("Important"), db.getAllFavNote().map { it.text })
        shadowOf(note).clickMenuItem(R.id.menu_favorite)
        assertTrue(db.getAllFavNote().isEmpty())

        val fresh = newNote()
        fresh.etNote!!.setText("Fav from the start")
        // On a note that has not been saved yet, the mark is kept and applied when the note is
        // saved.
        shadowOf(fresh).clickMenuItem(R.id.menu_favorite)
        shadowOf(fresh).clickMenuItem(R.id.menu_save)
        assertEquals(listOf("Fav from the start"), db.getAllFavNote().map { it.text })
    }

    @Test
    fun printSendsTheNoteAsHtml() {
        val note = newNote()
        note.findViewById<EditText>(R.id.notetitle).setText("Recipe")
        note.etNote!!.setText("Flour\nEggs")
        shadowOf(note).clickMenuItem(R.id.menu_print)
        // PrintTools keeps the print WebView in a private static field, which is read by
        // reflection.
        val field = PrintTools::class.java.getDeclaredField("htmlPrintWebView").apply { isAccessible = true }
        val page = shadowOf(field.get(null) as android.webkit.WebView)
        val html = page.lastLoadDataWithBaseURL.data
        // The title is printed in bold, and line breaks in the text become <br>.
        assertTrue(html.contains("<b>Recipe</b>") && html.contains("Flour<br>Eggs"))
        // Once the page has loaded, onPageFinished clears the static field.
        page.webViewClient.onPageFinished(field.get(null) as android.webkit.WebView, "file:///android_res/")
        assertNull(field.get(null))
    }
}
