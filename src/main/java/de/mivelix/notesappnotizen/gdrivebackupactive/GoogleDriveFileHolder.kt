package de.mivelix.notesappnotizen.gdrivebackupactive

/** A file on Drive as the backup service keeps it: the id, with which the next backup updates it. */
data class GoogleDriveFileHolder(val id: String?)
