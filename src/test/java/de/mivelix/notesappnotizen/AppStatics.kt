package de.mivelix.notesappnotizen

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.auth.api.signin.internal.zbn
import de.mivelix.notesappnotizen.database.DB
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric runs the tests of a class path in one class loader, so statics that the app and its
 * libraries keep outlive a test: the DB singleton (with its first Context), FileProvider's cache
 * of roots (with the first test's data folder) and play-services-auth's signed-in account and its
 * storage. Tests call this when they end.
 */
fun resetAppStatics() {
    DB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    (cache.get(null) as MutableMap<*, *>).clear()
    zbn::class.java.getDeclaredField("zbd").apply { isAccessible = true }.set(null, null)
    Storage::class.java.getDeclaredField("zab").apply { isAccessible = true }.set(null, null)
}

/** A test on the app that the manifest starts, with the notes database open as the screens open it. */
@RunWith(RobolectricTestRunner::class)
abstract class DbTest {
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected lateinit var db: DB

    @Before
    fun openDb() {
        db = DB.init(app)!!
        db.openConnection()
    }

    @After
    fun closeDb() {
        db.closeConnection()
        resetAppStatics()
    }

    /** Waits for the screens' background write: [sql] gives [want] and the app's connection is closed again. */
    protected fun awaitRows(sql: String, vararg want: String) {
        val conn = DB::class.java.getDeclaredField("db").apply { isAccessible = true }
        var rows = listOf<String>()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            rows = SQLiteDatabase.openDatabase(app.getDatabasePath(DB.DB_NAME).path, null, SQLiteDatabase.OPEN_READONLY).use {
                it.rawQuery(sql, null).use { c ->
                    generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("|") { i -> c.getString(i) } else null }.toList()
                }
            }
            if (rows == want.toList() && (conn.get(db) as SQLiteDatabase?)?.isOpen != true) return
            Thread.sleep(50)
        }
        assertEquals(want.toList(), rows)
    }

    /** The rows [list] shows, laid out on a phone-sized screen. */
    protected fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map(list::getChildAt)
    }
}
