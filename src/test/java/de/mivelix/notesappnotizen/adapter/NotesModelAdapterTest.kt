/*
 * Checks the rows that NotesModelAdapter builds for the notes list. Notes are written through db
 * and read back by category. The adapter binds them into a RecyclerView that is measured and laid
 * out by hand, and the tests inspect the child views that result. The first test checks the text,
 * date, category, thumbnail and protected text of two notes. The second runs under night
 * qualifiers and checks the contrast between each text and its card for every colour in
 * Colors.arrayColors.
 */
package de.mivelix.notesappnotizen.adapter

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.configs.Colors
import de.mivelix.notesappnotizen.model.Notes
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.DbTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** A row of the notes list, as HomeFragment binds it: title, text, date, category and first picture. */
class NotesModelAdapterTest : DbTest() {
    /** The rows of [notes] in the notes list's row layout, laid out on a screen [height] pixels tall. */
    private fun rows(notes: ArrayList<Notes>, height: Int = 1920): List<View> {
        // setup() takes the activity through create, start and resume, so it can host the list and
        // give the adapter a themed context.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Each row is inflated from R.layout.note_item_main, so the view ids the tests look up
        // belong to that layout.
        val adapter = NotesModelAdapter(activity, false, R.layout.note_item_main)
        adapter.setDataSet(notes)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // Nothing lays the list out on its own here, so it is measured and laid out explicitly at
        // 1080 by height. The RecyclerView creates children only for the rows that fit inside
        // height, which is why the night test passes 8000.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
        // Returns the laid-out children in screen order, which covers only the rows that fit.
        return (0 until list.childCount).map(list::getChildAt)
    }

    @Test
    fun rowShowsTheNoteAndProtectedForAnEncryptedOne() {
        db.addNotesCat(NotesCats(0, "Work", "1"))
        // The category id comes from the database, so it is looked up by title after the insert
        // instead of being assumed.
        val work = db.getAllNotesCats().first { it.categoryTitle == "Work" }.id
        val picture = File(app.getExternalFilesDir("NotePadColor/"), "first.png")
        // Writes a real 20x10 PNG, so the row has a decodable file to load as its first picture.
        picture.outputStream().use { Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picture field is a comma-separated list, and only its first entry exists on disk.
        // The row is expected to load that first entry.
        db.addNote("Milk", 1, "${picture.path},other.png,", "", "", "", "", "", "0", 0, "Shopping", work)
        // Same category, but the ninth argument is "1". The test expects such a row to hide both
        // the stored text and the thumbnail.
        db.addNote("U2QydOMfD8+iehqwt", 2, "", "", "", "", "", "", "1", 0, "Secret", work)
        val notes = db.getAllNotesEntriesByCatId(work)
        val rows = rows(notes)
        // Rows are found by their title, because the test does not depend on the adapter's order.
        fun row(text: String) = rows.first { it.findViewById<TextView>(R.id.title).text == text }
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

        val shopping = row("Shopping")
        // The expected date is formatted from the stored newdate with the same pattern, so the
        // check does not depend on the clock or the time zone.
        val date = SimpleDateFormat("dd.MM.yyyy HH:mm").format(Date(notes.first { it.thetitle == "Shopping" }.newdate))
        assertEquals(listOf("Milk", date, "Work"), listOf(shopping.text(R.id.description), shopping.text(R.id.tvDateAdd), shopping.text(R.id.lycat)))
        assertEquals(View.VISIBLE, shopping.findViewById<View>(R.id.thumb).visibility)
        val image = shopping.findViewById<ImageView>(R.id.image)
        // The picture arrives asynchronously. Each of up to 100 rounds runs only while no drawable
        // is set; it advances the main looper by 50 ms and sleeps 20 ms so background threads can
        // finish. This waits about 2 s at most.
        repeat(100) { if (image.drawable == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) } }
        assertNotNull(image.drawable)

        val secret = row("Secret")
        // An encrypted note's stored text is never shown. The fixed label takes its place.
        assertEquals("Protected note", secret.text(R.id.description))
        assertEquals(View.GONE, secret.findViewById<View>(R.id.thumb).visibility)
    }

    /** Night mode keeps the rows' light note colours, so their texts must not take the dark theme's light text. */
    @Test
    @Config(qualifiers = "night")
    fun rowTextsAreReadableOnEveryNoteColourAtNight() {
        // Adds one note per colour index to category 1, titled "Title 0" onward. This lets their
        // rows be counted apart from any other notes in that category.
        for (color in Colors.arrayColors.indices) db.addNote("Text $color", color, "", "", "", "", "", "", "0", 0, "Title $color", 1)
        // A height of 8000 pixels makes every row get laid out, not just the first screenful.
        val rows = rows(db.getAllNotesEntriesByCatId(1), 8000)
        // Guards the loop below. If a row were not laid out, its colour would go unchecked.
        assertEquals(Colors.arrayColors.size, rows.count { it.findViewById<TextView>(R.id.title).text.startsWith("Title") })
        for (row in rows) {
            // The cast assumes the card background is a plain ColorDrawable and fails the test
            // otherwise.
            val card = (row.findViewById<View>(R.id.llItem).background as ColorDrawable).color
            for (id in listOf(R.id.title, R.id.description, R.id.tvDateAdd, R.id.lycat)) {
                val text = row.findViewById<TextView>(id)
                // 3.0 is the minimum contrast ratio required here. The failure message names the
                // text and the card colour in hex, so a failure shows which pair was unreadable.
                assertTrue("${text.text} on #${Integer.toHexString(card)}", ColorUtils.calculateContrast(text.currentTextColor, card) >= 3.0)
            }
        }
    }
}
