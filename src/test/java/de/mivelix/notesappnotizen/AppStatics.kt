package de.mivelix.notesappnotizen

import android.app.Application
import androidx.core.content.FileProvider
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.auth.api.signin.internal.zbn
import de.mivelix.notesappnotizen.database.DB
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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
}
