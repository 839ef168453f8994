package de.mivelix.notesappnotizen.configs

import android.os.Environment

object Constantsnotes {
    /** Where notes are written for printing, ending in "/". */
    val DIRECTORY_PRINT: String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath + "/NotePadColor/"
}
