package de.mivelix.notesappnotizen.configs

object ConstantsArrays {
    /** Who opens the colour dialog (DialogColors) and gets its result: 1 a fragment, 0 the activity. */
    var isfragment = 0
}
