package de.mivelix.notesappnotizen.configs

import de.mivelix.notesappnotizen.R

/**
 * The note palette. A note's color column holds a position in these arrays, in the order of the
 * colour picker (DialogColors) and its colour names. Entry i of arrayColorsDark is the text colour
 * for background arrayColors[i].
 */
object Colors {
    val arrayColors = intArrayOf(R.color.colorNoteGreen, R.color.colorNoteYellow, R.color.colorNoteBlue, R.color.colorNotePink, R.color.colorNotePurple, R.color.colorNoteWhite, R.color.colorNoteRed, R.color.colorNoteOrange, R.color.colorNoteBrown, R.color.colorNoteSea)

    val arrayColorsDark = intArrayOf(R.color.colorNoteGreenDark, R.color.colorNoteYellowDark, R.color.colorNoteBlueDark, R.color.colorNotePinkDark, R.color.colorNotePurpleDark, R.color.colorNoteWhiteDark, R.color.colorNoteRedDark, R.color.colorNoteOrangeDark, R.color.colorNoteBrownDark, R.color.colorNoteSeaDark)

    /** A position in arrayColors, drawn anew on every read: the colour of a new note. */
    val randomcolorposition: Int
        get() = arrayColors.indices.random()
}
