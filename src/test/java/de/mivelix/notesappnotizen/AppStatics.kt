package de.mivelix.notesappnotizen

import androidx.core.content.FileProvider
import de.mivelix.notesappnotizen.database.DB

/**
 * Robolectric runs the tests of a class path in one class loader, so statics that the app and its
 * libraries keep outlive a test: the DB singleton (with its first Context) and FileProvider's cache
 * of roots (with the first test's data folder). Tests call this when they end.
 */
fun resetAppStatics() {
    DB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    (cache.get(null) as MutableMap<*, *>).clear()
}
