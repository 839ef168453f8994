package de.mivelix.notesappnotizen.storageutils

import android.content.Context
import android.net.Uri

object MediaStoreQueries {

    /**
     * True if the content Uri still names a row its provider can give. A Uri whose read permission
     * is gone throws SecurityException.
     */
    fun checkURIResource(context: Context, uri: Uri): Boolean =
        context.contentResolver.query(uri, null, null, null, null)?.use { it.moveToFirst() } ?: false
}
