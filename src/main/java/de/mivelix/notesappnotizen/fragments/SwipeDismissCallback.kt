package de.mivelix.notesappnotizen.fragments

import android.net.Uri
import android.util.Log

import com.google.android.material.snackbar.Snackbar

import java.io.File

import kotlin.jvm.internal.Ref

class SwipeDismissCallback(
    private val deleteId: Ref.IntRef, private val fragment: HomeFragment,
    private val position: Int
) : Snackbar.Callback() {
    override fun onShown(sb: Snackbar) {

    }

    override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
        if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
            Log.e("NotePadColor", " Snackbar no action clicked")
            try {
                // Set before any deletion, so the caller sees the id even if a later step fails.
                deleteId.element = fragment.mAdapter.gettempnote().id
                // A note with an empty picture value skips file cleanup entirely, including its
                // video, and only the database row is removed.
                if (fragment.mAdapter.gettempnote().picture!!.isEmpty()) {

                    fragment.mAdapter.deleteItemTempnoteinDB(position)
                } else {
                    try {
                        if (fragment.mAdapter.gettempnote().picture!!.isNotEmpty()) {
                            val updatedPicturePathList =
                                fragment.mAdapter.gettempnote().picture!!.split(",")
                            for (i in 0 until updatedPicturePathList.size) {
                                Log.e("Pictures", " " + i + " " + updatedPicturePathList[i])
                                if (updatedPicturePathList[i].isNotEmpty()) {
                                    val deletefile = File(updatedPicturePathList[i])
                                    if (deletefile.exists()) {
                                        deletefile.delete()
                                    }
                                }
                            }
                        }
                    } catch (e: NullPointerException) {
                    }
                    // The video is deleted only on this branch, when the note had pictures.
                    if (!fragment.mAdapter.gettempnote().video.isNullOrEmpty()) {
                        if (!fragment.mAdapter.gettempnote().video!!.toString()
                                .contains("content://")
                        ) {
                            try {
                                val fdelete = File(fragment.mAdapter.gettempnote().video!!)
                                if (fdelete.exists()) {
                                    fdelete.delete()
                                }
                            } catch (e: Exception) {
                            }


                        } else {
                            try {
                                fragment.requireContext().contentResolver
                                    .delete(
                                        Uri.parse(fragment.mAdapter.gettempnote().video!!),
                                        null,
                                        null
                                    )
                                Log.e("Oldvideo", "File deleted")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                        }
                    }
                    // The row is deleted after file cleanup, so a failure while deleting a file
                    // does not stop it, because those errors are caught locally.
                    fragment.mAdapter.deleteItemTempnoteinDB(position)
                }
            } catch (e: Exception) {
                // A null picture or video value, or an adapter failure, ends up here and is only
                // logged, so the row may remain.
                Log.e("NotePadColor", "Content cannot be prepared probably a DB issue.", e)
            }
        }
        if (event == Snackbar.Callback.DISMISS_EVENT_ACTION) {
            Log.e("NotePadColor", " Snackbar action clicked")
        }
    }
}
