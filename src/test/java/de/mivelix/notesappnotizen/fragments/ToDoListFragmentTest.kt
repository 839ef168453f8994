package de.mivelix.notesappnotizen.fragments

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.model.ToDoModel
import de.mivelix.notesappnotizen.todolist.AddNewTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The to-do list as the bottom navigation opens it: ToDoListFragment in an activity's container. */
@RunWith(RobolectricTestRunner::class)
class ToDoListFragmentTest {
    /**
     * Built at construction but set up only in open(), so a test can first prepare the activity's
     * files.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
    private val fragment = ToDoListFragment.newInstance("", "")

    private fun open(vararg tasks: String): RecyclerView {
        // The theme is set before setup() creates the activity's views.
        val activity = controller.get().apply { setTheme(R.style.AppTheme) }
        controller.setup()
        // Tasks are inserted in the order given, before the fragment loads them.
        if (tasks.isNotEmpty()) DB.init(activity)!!.apply { openConnection() }.let { db -> tasks.forEach { db.insertTask(ToDoModel().apply { task = it }) } }
        // commitNow attaches the fragment at once, so its view exists when the list is looked up.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment, "ToDoListFragment").commitNow()
        idle()
        return fragment.requireView().findViewById(R.id.tasksRecyclerView)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    /**
     * Only laid-out children count, in their on-screen order.
     */
    private fun rows(list: RecyclerView) = list.children.map { it.findViewById<CheckBox>(R.id.todoCheckBox) }.toList()
    private fun texts(list: RecyclerView) = rows(list).map { it.text.toString() }
    /**
     * Relies on the instance that open() or the fragment created; status is 0 for unchecked and 1
     * for checked.
     */
    private fun stored() = DB.getInstance(null)!!.getAllTasks().map { it.task to it.status }

    /** Types [text] into the open sheet and saves it. */
    private fun save(text: String) {
        // The sheet is found by AddNewTask.TAG in the fragment's child manager, whether the fab or
        // a swipe opened it.
        val sheet = fragment.childFragmentManager.findFragmentByTag(AddNewTask.TAG) as AddNewTask
        sheet.requireView().findViewById<EditText>(R.id.newTaskText).setText(text)
        sheet.requireView().findViewById<Button>(R.id.newTaskButton).performClick()
        idle()
    }

    /**
     * Drags from the row's middle toward one edge in ten steps of a tenth of half the width, 50 ms
     * apart, then lifts at the edge at 600 ms. With a width of 480, the moves go from 264 to 480
     * to the right or from 216 to 0 to the left.
     */
    private fun swipe(list: RecyclerView, row: Int, right: Boolean) {
        val view = list.getChildAt(row)
        val y = view.top + view.height / 2f
        val x = list.width / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, atX: Float, t: Long) =
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + t, action, atX, y, 0))
        send(MotionEvent.ACTION_DOWN, x, 0)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, x + (if (right) 1 else -1) * i * x / 10f, i * 50L)
        send(MotionEvent.ACTION_UP, if (right) list.width.toFloat() else 0f, 600)
        idle()
    }

    @After
    fun reset() {
        DB.getInstance(null)!!.closeConnection()
        DB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun addsTasksNewestFirstButNoEmptyOne() {
        val list = open()
        // The blank text is not saved.
        for (text in listOf("Buy milk", "   ", "Call mum")) {
            fragment.requireView().findViewById<android.view.View>(R.id.fab).performClick()
            idle()
            save(text)
        }
        // The list shows the newest task first, while the database keeps insertion order.
        assertEquals(listOf("Call mum", "Buy milk"), texts(list))
        assertEquals(listOf("Buy milk" to 0, "Call mum" to 0), stored())
    }

    @Test
    fun aDatabaseThatCannotOpenShowsTheErrorAndNoTasks() {
        // A directory at the database path makes opening the database fail.
        controller.get().getDatabasePath(DB.DB_NAME).mkdirs() // a folder where the database file goes
        val list = open()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(emptyList<String>(), texts(list))
    }

    @Test
    fun checkingATaskStoresItsStatus() {
        val list = open("Buy milk", "Call mum")
        // Row 1 is Buy milk, since the newest task is shown first.
        rows(list)[1].performClick()
        assertEquals(listOf("Buy milk" to 1, "Call mum" to 0), stored())
        controller.pause().resume()
        idle()
        // After the resume reloads the list, Buy milk's stored status shows as checked.
        assertEquals(listOf(false, true), rows(list).map { it.isChecked })
        rows(list)[1].performClick()
        assertEquals(listOf("Buy milk" to 0, "Call mum" to 0), stored())
    }

    @Test
    fun swipeRightEditsATask() {
        val list = open("Buy milk", "Call mum")
        // Swiping Buy milk right opens the sheet filled with its text; saving edits that task in
        // place.
        swipe(list, 1, right = true)
        val sheet = fragment.childFragmentManager.findFragmentByTag(AddNewTask.TAG) as AddNewTask
        assertEquals("Buy milk", sheet.requireView().findViewById<EditText>(R.id.newTaskText).text.toString())
        save("Buy oat milk")
        assertEquals(listOf("Call mum", "Buy oat milk"), texts(list))
        assertEquals(listOf("Buy oat milk" to 0, "Call mum" to 0), stored())
    }

    @Test
    fun swipeLeftDeletesATask() {
        val list = open("Buy milk", "Call mum")
        controller.pause().resume() // each resume reloads the list and its swipe handling
        idle()
        // Row 0 is Call mum, the newest task.
        swipe(list, 0, right = false)
        assertEquals(listOf("Buy milk"), texts(list))
        assertEquals(listOf("Buy milk" to 0), stored())
    }
}
