package de.mivelix.notesappnotizen.adapter

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.DbTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** A row of the notes list, as HomeFragment binds it: title, text, date, category and first picture. */
class NotesModelAdapterTest : DbTest() {
    @Test
    fun rowShowsTheNoteAndProtectedForAnEncryptedOne() {
        db.addNotesCat(NotesCats(0, "Work", "1"))
        val work = db.getAllNotesCats().first { it.categoryTitle == "Work" }.id
        val picture = File(app.getExternalFilesDir("NotePadColor/"), "first.png")
        picture.outputStream().use { Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        db.addNote("Milk", 1, "${picture.path},other.png,", "", "", "", "", "", "0", 0, "Shopping", work)
        db.addNote("U2FsdGVkX1+secret", 2, "", "", "", "", "", "", "1", 0, "Secret", work)
        val notes = db.getAllNotesEntriesByCatId(work)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = NotesModelAdapter(activity, false, R.layout.note_item_main)
        adapter.setDataSet(notes)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        fun row(text: String) = (0 until list.childCount).map(list::getChildAt)
            .first { it.findViewById<TextView>(R.id.title).text == text }
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

        val shopping = row("Shopping")
        val date = SimpleDateFormat("dd.MM.yyyy HH:mm").format(Date(notes.first { it.thetitle == "Shopping" }.newdate))
        assertEquals(listOf("Milk", date, "Work"), listOf(shopping.text(R.id.description), shopping.text(R.id.tvDateAdd), shopping.text(R.id.lycat)))
        assertEquals(View.VISIBLE, shopping.findViewById<View>(R.id.thumb).visibility)
        val image = shopping.findViewById<ImageView>(R.id.image)
        repeat(100) { if (image.drawable == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) } }
        assertNotNull(image.drawable)

        val secret = row("Secret")
        assertEquals("Protected note", secret.text(R.id.description))
        assertEquals(View.GONE, secret.findViewById<View>(R.id.thumb).visibility)
    }
}
