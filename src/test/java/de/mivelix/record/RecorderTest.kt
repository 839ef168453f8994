/*
 * Drives MainActivityRecords, covering its record tab, the saved tab's list, the playback dialog,
 * and the long-press options to rename, delete and share. A recording exists both as a file under
 * Music/NotePadAudio in external storage and as a row in the DB singleton. saved() creates both
 * parts, and after each action the tests check the files and rows. Time moves forward only by
 * idling the main looper, and that sets both the recorded length and the player's progress. reset
 * closes the database and clears the app's statics after every test, so each test starts from an
 * empty state.
 */
package de.mivelix.record

import de.mivelix.notesappnotizen.resetAppStatics
import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.record.activities.MainActivityRecords
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** The voice recorder as the drawer opens it: MainActivityRecords with its record and saved tabs. */
@RunWith(RobolectricTestRunner::class)
class RecorderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Folder where the recorder writes its files; saved() writes there as well.
     */
    private val folder = File(Environment.getExternalStorageDirectory(), "Music/NotePadAudio")

    @After
    fun reset() {
        // Closes the connection, then clears the app's statics and the change listener, so the
        // next test starts with a fresh database.
        DB.init(app)!!.closeConnection()
        resetAppStatics()
        DB.setOnDatabaseChangedListener(null)
    }

    /**
     * The microphone permission is granted by default, so a record click starts recording at once.
     */
    private fun open(micGranted: Boolean = true): MainActivityRecords {
        if (micGranted) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        return Robolectric.buildActivity(MainActivityRecords::class.java, Intent(app, MainActivityRecords::class.java)).setup().get()
    }

    /** A recording saved earlier: its file and its row. */
    private fun saved(name: String): File {
        // The file holds text rather than audio; playback works only because the test registers
        // media info for its path with ShadowMediaPlayer.
        val file = File(folder, name).apply { parentFile!!.mkdirs(); writeText("audio of $name") }
        // The connection is opened before getInstance(null) is used to add the row, which is
        // stored with a length of 125000 ms.
        DB.init(app)!!.openConnection()
        DB.getInstance(null)!!.addRecording(name, file.absolutePath, 125000)
        return file
    }

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Switches to the saved tab, page 1, and returns the view of the first row; it throws if the
     * list has no row at position 0.
     */
    private fun row(activity: MainActivityRecords): View {
        activity.findViewById<ViewPager>(R.id.pager).currentItem = 1
        idle()
        return activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Long press on the row, then the option (0 rename, 1 delete, 2 share). */
    private fun option(row: View, which: Int) {
        // A long press opens a dialog with a list of options; the chosen item is clicked through
        // the list's own item-click path.
        row.findViewById<View>(R.id.lyt_parent).performLongClick()
        val list = latestDialog().listView
        list.performItemClick(list.adapter.getView(which, null, list), which, which.toLong())
        idle()
    }

    @Test
    fun recordStoresARowForItsFileAndTheSavedListShowsIt() {
        val activity = open()
        // There are exactly two tabs, in this order.
        assertEquals(listOf("Record", "Saved recordings"), (0..1).map { activity.findViewById<ViewPager>(R.id.pager).adapter!!.getPageTitle(it) })
        val button = activity.findViewById<TextView>(R.id.btnRecord)
        button.performClick()
        assertEquals("Stop", button.text.toString())
        // Advancing the clock 65 seconds gives a length of about 65000 ms; the check allows 100 ms
        // of slack.
        idle(65)
        button.performClick()

        val item = DB.getInstance(null)!!.getItemAt(0)!!
        assertEquals(1, DB.getInstance(null)!!.count)
        // The first recording in an empty folder is named Recording_1.mp3.
        assertEquals("Recording_1.mp3", item.name)
        assertEquals(File(folder, "Recording_1.mp3").absolutePath, item.filePath)
        assertTrue(item.length in 65000..65100)
        // The stored time is the wall-clock time of the save, within 5 seconds.
        assertTrue(System.currentTimeMillis() - item.time in 0..5000)
        assertEquals("Record", button.text.toString())

        val row = row(activity)
        assertEquals("Recording_1.mp3", text(row, R.id.file_name_text))
        // 65 seconds shows as "01:05".
        assertEquals("01:05", text(row, R.id.file_length_text))
        val day = java.util.Calendar.getInstance().apply { timeInMillis = item.time }.get(java.util.Calendar.DAY_OF_MONTH)
        assertEquals(day, text(row, R.id.dayofmonth).toInt())
    }

    @Test
    fun recorderAsksForTheMicrophoneAndStartsWhenItIsGranted() {
        val activity = open(micGranted = false)
        val button = activity.findViewById<TextView>(R.id.btnRecord)
        button.performClick()
        // Without the permission, the click only requests RECORD_AUDIO and the button keeps saying
        // Record.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        assertEquals("Record", button.text.toString())

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // 0 is PERMISSION_GRANTED; the grant makes the recorder start, so the button says Stop.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        idle()
        assertEquals("Stop", button.text.toString())
    }

    @Test
    fun tapOnARowPlaysTheRecording() {
        val file = saved("Talk.mp3")
        // Registers a duration of 3000 ms for the file's path, so the shadow player can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.net.Uri.parse(file.absolutePath)), ShadowMediaPlayer.MediaInfo(3000, 0))
        val activity = open()
        row(activity).findViewById<View>(R.id.lyt_parent).performClick()
        idle()
        val dialog = latestDialog()
        assertEquals("Talk.mp3", text(dialog.window!!.decorView, R.id.file_name_text_view))
        val play = dialog.findViewById<TextView>(R.id.btnPlay)!!
        play.performClick()
        assertEquals("Pause", play.text.toString())
        idle(1)
        // One second of playback shows as "00:01".
        assertEquals("00:01", text(dialog.window!!.decorView, R.id.current_progress_text_view))
        // Four seconds in total is more than the 3000 ms duration, so playback ends and the button
        // returns to Play.
        idle(3)
        assertEquals("Play", play.text.toString())
    }

    @Test
    fun renameMovesTheFileAndTheRow() {
        val file = saved("Talk.mp3")
        val activity = open()
        option(row(activity), 0)
        val dialog = latestDialog()
        // Surrounding spaces are trimmed and ".mp3" is added, so " Meeting " becomes Meeting.mp3.
        dialog.findViewById<EditText>(R.id.new_name)!!.setText(" Meeting ")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        val renamed = File(folder, "Meeting.mp3")
        assertFalse(file.exists())
        // The content is unchanged, so the file was moved, not rewritten.
        assertEquals("audio of Talk.mp3", renamed.readText())
        val item = DB.getInstance(null)!!.getItemAt(0)!!
        assertEquals(listOf("Meeting.mp3", renamed.absolutePath), listOf(item.name, item.filePath))
        assertEquals("Meeting.mp3", text(row(activity), R.id.file_name_text))
    }

    @Test
    fun renameToATakenNameKeepsFileAndRow() {
        val file = saved("Talk.mp3")
        saved("Meeting.mp3")
        val activity = open()
        option(row(activity), 0)
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.new_name)!!.setText("Meeting")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        // Renaming to an existing name leaves both files and the row as they were, and shows a
        // toast.
        assertEquals("audio of Talk.mp3", file.readText())
        assertEquals("audio of Meeting.mp3", File(folder, "Meeting.mp3").readText())
        assertEquals("Talk.mp3", DB.getInstance(null)!!.getItemAt(0)!!.name)
        assertEquals("A recording named Meeting.mp3 already exists", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun renameOfAFileThatIsGoneKeepsTheRow() {
        val file = saved("Talk.mp3")
        val activity = open()
        // The file is deleted after the list has loaded, so the row is still shown; renaming it
        // must leave the row's name and path unchanged.
        file.delete()
        option(row(activity), 0)
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.new_name)!!.setText("Meeting")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        val item = DB.getInstance(null)!!.getItemAt(0)!!
        assertEquals(listOf("Talk.mp3", file.absolutePath), listOf(item.name, item.filePath))
    }

    @Test
    fun deleteRemovesTheFileAndTheRow() {
        val file = saved("Talk.mp3")
        val activity = open()
        option(row(activity), 1)
        // Delete needs confirmation; the positive button removes the file, the row and the list
        // item.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertFalse(file.exists())
        assertEquals(0, DB.getInstance(null)!!.count)
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals("Talk.mp3 deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsTheFileThroughTheFileProvider() {
        val file = saved("Talk.mp3")
        val activity = open()
        option(row(activity), 2)

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "audio/mp3"), listOf(send.action, send.type))
        val uri = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The stream URI comes from the app's FileProvider authority, not a plain file URI.
        assertEquals("de.mivelix.notesappnotizen.fileprovider", uri.authority)
        app.contentResolver.query(uri, null, null, null, null)!!.use {
            it.moveToFirst()
            // Querying the URI with null projection returns the display name and size as the first
            // two columns, and they must match the file.
            assertEquals(listOf("Talk.mp3", file.length()), listOf(it.getString(0), it.getLong(1)))
        }
    }

    @Test
    fun longPressOpensTheOptionsButNotThePlayer() {
        saved("Talk.mp3")
        val activity = open()
        val parent = row(activity).findViewById<View>(R.id.lyt_parent)
        // The press is held for two seconds before release, so it counts as a long press: the
        // three-option dialog opens and no playback fragment tagged "dialog_playback" is shown.
        val down = android.os.SystemClock.uptimeMillis()
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        idle(2)
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle()
        assertEquals(3, latestDialog().listView.count)
        assertNull(activity.supportFragmentManager.findFragmentByTag("dialog_playback"))
    }
}
