/*
 * Runs when the delete-confirmation dialog is confirmed: it looks up the note row whose id is in
 * the fragment's mContextMenuModelid, deletes every picture file listed in that row, then deletes
 * the note's video. Then it removes the database row, drops the item at the given adapter position
 * and reloads the current category. Picture paths come from the database cursor, while the video
 * path comes from the Notes object passed in. Any exception in the outer block is printed and
 * stops the remaining steps.
 */
package de.mivelix.notesappnotizen.fragments

import android.content.DialogInterface
import android.net.Uri
import android.util.Log

import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.model.Notes

import java.io.File

internal class DeleteNoteClickListener(private val fragment: HomeFragment, private val note: Notes, private val position: Int ) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        try {

            // If DB.getInstance returns null, the non-null assertion throws, the outer catch
            // prints it, and nothing is deleted.
            val cursor =
                DB.getInstance(null)?.getNoteInfoById(fragment.mContextMenuModelid.toLong())!!
            if (cursor.count > 0) {
                cursor.moveToFirst()
                val picture =
                    cursor.getString(cursor.getColumnIndex("n_picture"))
                cursor.getString(cursor.getColumnIndex("n_video"))

                try {
                    // A null picture column throws here, and the empty catch below skips picture
                    // cleanup while the video and row deletion go on.
                    if (picture!!.isNotEmpty()) {
                        // Paths are comma separated; "a.jpg,,b.jpg" splits into three entries, and
                        // the empty middle one is skipped.
                        val picturePaths = picture.split(",")

                        for (i in 0 until picturePaths.size) {
                            Log.e("Pictures", " " + i + " " + picturePaths[i])
                            if(picturePaths[i].isNotEmpty()) {
                                var deletefile = File(picturePaths[i])
                                if (deletefile.exists()) {
                                    deletefile.delete()
                                }
                            }

                        }

                    }
                }catch (e:NullPointerException)
                {

                }

                if(!note.video.isNullOrEmpty())
                {

                    if(!note.video!!.toString().contains("content://")) {
                        try {
                            val fdelete = File(note.video!!)
                            if (fdelete.exists()) {
                                fdelete.delete()
                            }
                        }catch (e: Exception) {}
                    }
                    else
                    {
                        try{
                            fragment.requireContext().contentResolver.delete(
                                Uri.parse(note.video!!),
                                null,
                                null
                            )
                            Log.e("Oldvideo", "File deleted")
                        }
                        catch (e:Exception){
                            e.printStackTrace()
                        }




                    }
                }
            }
            // The cursor is closed even when no row matched, and the row delete and list refresh
            // still run in that case.
            cursor.close()
            DB.getInstance(null)?.deleteNote(fragment.mContextMenuModelid.toLong())
            fragment.mAdapter.removeNotes(position)
            // Reloading the current category rebuilds the list after the adapter removal; a null
            // actualcatid throws and is caught below.
            fragment.loadall(fragment.actualcatid!!,false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
