/*
 * Plays one recording whose name, path and length travel in the arguments bundle. onCreateDialog
 * builds the view and wires the seek bar and the button. The first press creates and prepares a
 * MediaPlayer in startPlaying, and later presses pause or resume it. While a player exists, the
 * updater posted on the main-looper handler copies its position to the bar and the text every 100
 * ms. stopPlaying runs on completion, on a failed open and from onStop; it releases the player and
 * resets the view, so the next press starts from a fresh player.
 */
package de.mivelix.record.fragments

import android.app.Dialog
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import de.mivelix.notesappnotizen.R
import de.mivelix.record.RecordingItem

import es.dmoral.toasty.Toasty

import java.util.concurrent.TimeUnit

/** A dialog that plays a saved recording: play/pause and a seek bar with the position. */
class PlaybackFragment : DialogFragment() {
    private var player: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var seekBar: SeekBar
    private lateinit var positionText: TextView
    private lateinit var playButton: Button

    /** Called on an instance from Java: a new dialog for the item (name, path and length). */
    fun newInstance(item: RecordingItem): PlaybackFragment {
        // Uses nothing of the instance it is called on, so any instance serves as a factory.
        val fragment = PlaybackFragment()
        val args = Bundle()
        args.putString(ARG_NAME, item.name)
        args.putString(ARG_PATH, item.filePath)
        args.putInt(ARG_LENGTH, item.length)
        fragment.arguments = args
        return fragment
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = requireActivity().layoutInflater.inflate(R.layout.fragment_media_playback, null)
        view.findViewById<TextView>(R.id.file_name_text_view).text = requireArguments().getString(ARG_NAME)
        view.findViewById<TextView>(R.id.file_length_text_view).text = time(requireArguments().getInt(ARG_LENGTH))
        positionText = view.findViewById(R.id.current_progress_text_view)
        seekBar = view.findViewById(R.id.seekbar)
        // The stored length is the bar's range until playback starts, so a drag before the first
        // press chooses where startPlaying begins.
        seekBar.max = requireArguments().getInt(ARG_LENGTH)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // The updater sets progress on every tick, which also calls this, so only drags by
                // the user seek the player.
                if (fromUser) {
                    player?.seekTo(progress)
                    positionText.text = time(progress)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        playButton = view.findViewById(R.id.btnPlay)
        playButton.setOnClickListener {
            val p = player
            // With no player the press starts anew; otherwise it toggles between pause and resume
            // of the same player.
            when {
                p == null -> startPlaying()
                p.isPlaying -> {
                    p.pause()
                    playButton.setText(R.string.playback_play)
                }
                else -> {
                    p.start()
                    playButton.setText(R.string.playback_pause)
                }
            }
        }
        return AlertDialog.Builder(requireActivity()).setView(view).create()
    }

    /**
     * Reposts itself every 100 ms, while paused too; it ends when the player is gone or when
     * stopPlaying removes it.
     */
    private val updater = object : Runnable {
        override fun run() {
            val p = player ?: return
            seekBar.progress = p.currentPosition
            positionText.text = time(p.currentPosition)
            handler.postDelayed(this, 100)
        }
    }

    private fun startPlaying() {
        player = MediaPlayer()
        try {
            // A plain path (the recorder's) or a content:// URI: MediaPlayer opens both from a Uri.
            player!!.setDataSource(requireContext(), Uri.parse(requireArguments().getString(ARG_PATH)))
            player!!.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            stopPlaying()
            Toasty.error(requireContext(), getString(R.string.playback_error), Toast.LENGTH_SHORT).show()
            return
        }
        // The file's real duration replaces the stored length as the bar's range.
        seekBar.max = player!!.duration
        // Begins at the bar's position: 0 after stopPlaying, or wherever the user dragged before
        // the first press.
        player!!.seekTo(seekBar.progress)
        player!!.setOnCompletionListener { stopPlaying() }
        player!!.start()
        playButton.setText(R.string.playback_pause)
        handler.post(updater)
    }

    private fun stopPlaying() {
        handler.removeCallbacks(updater)
        player?.release()
        player = null
        seekBar.progress = 0
        positionText.text = time(0)
        playButton.setText(R.string.playback_play)
    }

    override fun onStop() {
        // Closing the dialog (or leaving the screen) ends playback.
        if (player != null) {
            stopPlaying()
        }
        super.onStop()
    }

    /**
     * Whole minutes, then the leftover seconds: 75500 ms gives 1 minute and 75 − 60 = 15 seconds,
     * so "01:15".
     */
    private fun time(ms: Int): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(ms.toLong())
        return String.format("%02d:%02d", minutes, TimeUnit.MILLISECONDS.toSeconds(ms.toLong()) - TimeUnit.MINUTES.toSeconds(minutes))
    }

    companion object {
        private const val ARG_NAME = "name"
        private const val ARG_PATH = "file_path"
        private const val ARG_LENGTH = "length"
    }
}
