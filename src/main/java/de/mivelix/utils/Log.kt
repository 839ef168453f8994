package de.mivelix.utils

/** The app's log: writes to Android's log. */
object Log {
    @JvmStatic
    fun e(tag: String, message: String): Int = android.util.Log.e(tag, message)
}
