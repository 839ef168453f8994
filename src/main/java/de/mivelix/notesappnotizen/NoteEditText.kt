package de.mivelix.notesappnotizen

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The text field of the note editor (activity_note_neu, activity_note_alt). */
class NoteEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
