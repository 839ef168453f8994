/*
 * Drives MainActivityDrawNew under Robolectric, starting it with the extras for a new note or a
 * stored one. Strokes are sent to the canvas as touch events, menu items are clicked through the
 * shadow activity, and dialogs are answered through ShadowDialog. Private MyCanvas fields are read
 * by reflection to check the paint and the drawn bitmap. The tests cover brush, colour and eraser,
 * saving and reopening, saving again after recreation, loading from the gallery, sharing,
 * printing, and deletion blocked by a widget link. In one test PrintRecorder replaces
 * PrintManager.print and collects job names in a static list.
 */
package de.mivelix.notesappnotizen.drawnew

import de.mivelix.notesappnotizen.DbTest
import android.app.Activity
import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import de.mivelix.draw.MyCanvas
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.WidgetNote
import de.mivelix.notesappnotizen.model.NotesCats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The drawing screen, opened as HomeFragment opens it: new ("_id" 0, "new_note"), or a stored note's id. */
class MainActivityDrawNewTest : DbTest() {
    private fun start(id: Long = 0): MainActivityDrawNew {
        val intent = Intent(app, MainActivityDrawNew::class.java)
        // Id 0 opens a new note and adds "new_note" = "true"; any other id opens that stored row.
        if (id == 0L) intent.putExtra("_id", 0).putExtra("new_note", "true") else intent.putExtra("_id", id)
        return Robolectric.buildActivity(MainActivityDrawNew::class.java, intent).setup().get()
    }

    /**
     * Clicks the item as if it had been chosen from the options menu.
     */
    private fun MainActivityDrawNew.menu(id: Int) = shadowOf(this).clickMenuItem(id)

    /**
     * Sends one gesture: the first point is ACTION_DOWN, the last is ACTION_UP and any points
     * between are ACTION_MOVE, all with one timestamp. With two points, there is a down and an up
     * and no move.
     */
    private fun stroke(view: View, vararg xy: Float) {
        val t = SystemClock.uptimeMillis()
        for (i in xy.indices step 2) {
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == xy.size - 2) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0))
        }
    }

    /**
     * The most recently shown dialog, whichever action opened it.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Presses the positive button, then idles the looper so the click's work finishes before the
     * asserts.
     */
    private fun confirm() {
        dialog().findViewById<View>(android.R.id.button1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads a private MyCanvas field by name. The cast is unchecked, so a wrong type fails only
     * where the value is used.
     */
    private fun <T> MyCanvas.field(name: String) =
        MyCanvas::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    /**
     * Polls up to 200 times, idling the main looper and sleeping 10 ms between checks, so
     * background loading can finish. It gives up after about 2 s.
     */
    private fun until(done: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    /**
     * A loaded picture shows as a BitmapDrawable background; any other background yields null.
     */
    private fun shown(canvas: MyCanvas) = (canvas.background as? BitmapDrawable)?.bitmap

    @Test
    fun drawsWithBrushColourAndEraserAndStartsNew() {
        val activity = start()
        val canvas = activity.binding.canvas
        // The canvas's own Paint object, so the asserts below see every change made through the
        // dialogs.
        val paint = canvas.field<Paint>("drawPaint")
        // Brush sizes are in dp and are converted to pixels with the test device's density.
        val px = { dp: Int -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), app.resources.displayMetrics) }
        // Counts drawn paths by how often "Path" appears in the shadow bitmap's description of
        // what was drawn on it.
        val strokes = { shadowOf(canvas.field<Bitmap>("canvasBitmap")).description.split("Path").size - 1 }
        assertTrue(canvas.width > 0 && canvas.height > 0)

        activity.binding.btnBrush.performClick()
        dialog().findViewById<View>(R.id.large).performClick()
        stroke(canvas, 10f, 10f, 50f, 60f, 90f, 80f)
        assertEquals(1, strokes())
        // The large brush is expected to draw in black at 20 dp.
        assertEquals(Color.BLACK, paint.color)
        assertEquals(px(20), paint.strokeWidth)

        activity.menu(R.id.menu_colorpicker)
        shadowOf(Looper.getMainLooper()).idle()
        // The saturation and brightness square of the ambilwarna picker. A touch at its top-right
        // corner gives full saturation and brightness at the hue taken from black, which yields
        // pure red.
        val square = dialog().findViewById<View>(yuku.ambilwarna.R.id.ambilwarna_viewSatBri)
        // Down and up at the same point, x = width and y = 0.
        stroke(square, square.width.toFloat(), 0f, square.width.toFloat(), 0f)
        confirm()
        assertEquals(Color.RED, paint.color)

        activity.binding.btnEraser.performClick()
        dialog().findViewById<View>(R.id.small).performClick()
        // The eraser sets a transfer mode on the paint, and small is 5 dp. The eraser stroke still
        // adds a path to the bitmap.
        assertTrue(canvas.isErase)
        assertNotNull(paint.xfermode)
        assertEquals(px(5), paint.strokeWidth)
        stroke(canvas, 50f, 60f, 52f, 62f)
        assertTrue(strokes() > 1)

        activity.binding.btnBrush.performClick()
        dialog().findViewById<View>(R.id.medium).performClick()
        // Picking a brush size again leaves erase mode and clears the transfer mode.
        assertNull(paint.xfermode)
        // Medium is 10 dp in pixels on the paint, while lastBrushSize keeps the plain value 10.
        assertEquals(listOf(px(10), 10f), listOf(paint.strokeWidth, canvas.lastBrushSize))

        activity.binding.btnNew.performClick()
        // Starting a new drawing asks for confirmation. Afterwards no paths remain and the
        // background is plain white.
        confirm()
        assertEquals(0, strokes())
        assertEquals(Color.WHITE, (canvas.background as ColorDrawable).color)
    }

    @Test
    fun saveStoresJpegAndRowAndReopeningShowsTheDrawing() {
        db.addNotesCat(NotesCats(0, "Work", "3"))
        val work = db.getAllNotesCats().first { it.categoryTitle == "Work" }.id
        val activity = start()
        activity.binding.notetitle.setText("Sketch")
        // Position 1 is the second category, after the seed one, which is Work here.
        activity.binding.itemCategory.setSelection(1)
        stroke(activity.binding.canvas, 10f, 10f, 80f, 90f)
        // The row and the file are checked right after, so the save must complete before the call
        // returns.
        activity.menu(R.id.menu_save)

        // The newest row has the highest id.
        val id = db.getAllNotesEntries().maxOf { it.id }.toLong()
        val row = db.getNoteInfoById(id).apply { moveToFirst() }
        // The JPEG's name is built from the row id.
        val file = File(app.getExternalFilesDir("NotePadColor/"), "nppaintpic_paintid$id.jpg")
        // The picture column holds the file path followed by a comma, in the same list form the
        // notes rows use.
        assertEquals(listOf("15", "Sketch", "$work", "$file,"),
            listOf("n_noteimportant", "notestitle", "notescatid", "n_picture").map { row.getString(row.getColumnIndex(it)) })
        // 0xFF 0xD8 begin every JPEG file.
        assertEquals(listOf(0xFF, 0xD8), file.readBytes().take(2).map { it.toInt() and 0xFF })

        val reopened = start(id)
        // Reopening loads the picture asynchronously, so the test waits for it.
        until { shown(reopened.binding.canvas) != null }
        // The reloaded picture is exactly as wide as the canvas that drew it.
        assertEquals(activity.binding.canvas.width, shown(reopened.binding.canvas)!!.width)
        assertEquals("Sketch", reopened.binding.notetitle.text.toString())
        assertEquals(1, reopened.binding.itemCategory.selectedItemPosition)
    }

    @Test
    fun twoNewDrawingsKeepTwoPictures() {
        val pictures = (1..2).map {
            val activity = start()
            activity.menu(R.id.menu_save)
            val row = db.getNoteInfoById(db.getAllNotesEntries().maxOf { it.id }.toLong()).apply { moveToFirst() }
            // The path is read from the row with its trailing comma removed.
            File(row.getString(row.getColumnIndex("n_picture")).removeSuffix(","))
        }
        // Each new drawing must get its own file, and both files must remain.
        assertNotEquals(pictures[0], pictures[1])
        assertTrue(pictures.all { it.exists() })
    }

    @Test
    fun aSavedNewDrawingRotatedIsSavedToItsRowNotAddedAgain() {
        val intent = Intent(app, MainActivityDrawNew::class.java).putExtra("_id", 0).putExtra("new_note", "true")
        val controller = Robolectric.buildActivity(MainActivityDrawNew::class.java, intent).setup()
        controller.get().menu(R.id.menu_save)
        val count = db.getAllNotesEntries().size
        // Recreation follows a save, so the second save must update the saved row instead of
        // adding one.
        controller.recreate()
        controller.get().menu(R.id.menu_save)
        assertEquals(count, db.getAllNotesEntries().size)
    }

    @Test
    fun loadsAPictureFromTheGallery() {
        val picked = File(app.cacheDir, "picked.jpg")
        picked.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val activity = start()
        activity.menu(R.id.menu_load)
        // The load menu starts a GET_CONTENT request for any image type.
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, "image/*"), listOf(request.action, request.type))

        // Delivers the picked file back to the activity as the picker's result.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        until { shown(activity.binding.canvas) != null }
        // The canvas must show the picture at its own 40x30 size, unscaled.
        assertEquals(listOf(40, 30), shown(activity.binding.canvas)!!.let { listOf(it.width, it.height) })
    }

    @Test
    @Config(shadows = [PrintRecorder::class])
    fun sharesAndPrintsTheDrawing() {
        val activity = start()
        stroke(activity.binding.canvas, 10f, 10f, 80f, 90f)
        activity.menu(R.id.menu_share)
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(activity).nextStartedActivity
        // The started activity is a chooser, which wraps the send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/png"), listOf(send.action, send.type))
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The image is shared through the app's FileProvider authority, and its bytes are read
        // back through the content resolver.
        assertEquals("de.mivelix.notesappnotizen.fileprovider", uri.authority)
        val png = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // Bytes 1 to 3 of every PNG file spell "PNG".
        assertEquals("PNG", String(png, 1, 3))

        activity.menu(R.id.menu_print)
        shadowOf(Looper.getMainLooper()).idle()
        // PrintRecorder caught the job name the menu passed to PrintManager.print.
        assertEquals(listOf("note printout"), PrintRecorder.jobs)
    }

    @Test
    fun deleteRemovesRowAndFileUnlessAWidgetShowsTheNote() {
        start().menu(R.id.menu_save)
        val id = db.getAllNotesEntries().maxOf { it.id }.toLong()
        val file = File(app.getExternalFilesDir("NotePadColor/"), "nppaintpic_paintid$id.jpg")
        // Links a widget to the saved note, so the first delete attempt must be refused.
        val widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetNote::class.java, R.layout.widget_note)
        db.setIdWidget(id, widget)

        var activity = start(id)
        activity.menu(R.id.menu_delete)
        val message = dialog().findViewById<TextView>(android.R.id.message).text.toString()
        // With the widget linked, delete shows banDeleteNote, and the row is still there.
        assertEquals(app.getString(R.string.banDeleteNote), message)
        assertEquals(1, db.getNoteInfoById(id).count)

        // Once the widget is unlinked, a freshly opened screen deletes after confirmation. The row
        // and the JPEG are removed, and the screen finishes.
        db.unsetWidget(widget)
        activity = start(id)
        assertTrue(file.exists())
        activity.menu(R.id.menu_delete)
        confirm()
        assertEquals(0, db.getNoteInfoById(id).count)
        assertFalse(file.exists())
        assertTrue(activity.isFinishing)
    }
}

/** Records the print jobs the app hands to Android's print service. */
@Implements(PrintManager::class)
class PrintRecorder {
    @Implementation
    fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        jobs += name
        return null
    }

    companion object {
        /**
         * Kept in the companion, so the test reads it without the shadow instance Robolectric
         * creates.
         */
        val jobs = mutableListOf<String>()
    }
}
