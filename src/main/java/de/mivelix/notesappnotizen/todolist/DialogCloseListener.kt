package de.mivelix.notesappnotizen.todolist

import android.content.DialogInterface

/** Told when AddNewTask closes, so the list that showed it can reload its tasks. */
interface DialogCloseListener {
    fun handleDialogClose(dialog: DialogInterface?)
}
