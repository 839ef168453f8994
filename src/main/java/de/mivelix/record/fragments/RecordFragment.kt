/*
 * Records from the microphone while recorder is non-null, and the button, the permission result
 * and onPause all check that state. A press stops a running recording. Otherwise it starts one if
 * every needed permission is granted, or requests the missing ones and starts from
 * onRequestPermissionsResult. startRecording picks a free file name and starts the recorder and
 * the chronometer. stopRecording measures the elapsed time, stops and saves, then releases the
 * recorder.
 */
package de.mivelix.record.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Chronometer
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB

import es.dmoral.toasty.Toasty

import java.io.File

/**
 * The recorder page: the button starts a MediaRecorder into Music/NotePadAudio/ (the folder
 * FileViewerAdapter renames in) and stops it, which stores the recording with DB.addRecording.
 */
class RecordFragment : Fragment() {
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    /**
     * elapsedRealtime at the start; stopRecording subtracts it to get the length in ms.
     */
    private var startTime = 0L
    private lateinit var chronometer: Chronometer
    private lateinit var statusText: TextView
    private lateinit var recordButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_record, container, false)
        chronometer = view.findViewById(R.id.chronometer)
        statusText = view.findViewById(R.id.recording_status_text)
        recordButton = view.findViewById(R.id.btnRecord)
        recordButton.setOnClickListener {
            // The voice tab of the main screen opens this page without asking for the microphone,
            // so it is asked for here (and for storage below Android 10).
            val missing = listOfNotNull(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE.takeIf { Build.VERSION.SDK_INT < Build.VERSION_CODES.Q })
                .filter { ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED }
            when {
                // A running recording is checked first, so it can always be stopped, whatever the
                // permissions are now.
                recorder != null -> stopRecording()
                // On Android 10 and above takeIf gives null and listOfNotNull drops the storage
                // permission, so only the microphone counts.
                missing.isEmpty() -> startRecording()
                else -> requestPermissions(missing.toTypedArray(), PERMISSION_RECORD_AUDIO)
            }
        }
        return view
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Starts only when every requested permission was granted; an empty result or any denial
        // leaves the page idle without a message.
        if (requestCode == PERMISSION_RECORD_AUDIO && grantResults.isNotEmpty()
            && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            startRecording()
        }
    }

    private fun startRecording() {
        val db = DB.init(requireContext())!!
        db.openConnection()
        val folder = File(Environment.getExternalStorageDirectory(), "Music/NotePadAudio")
        folder.mkdirs()
        // Numbering starts one past the row count and climbs until the name is free: with 3 rows
        // and an existing "_4" file, the recording gets the suffix "_5".
        var count = db.count
        do {
            count++
            file = File(folder, getString(R.string.record_file_name) + "_" + count + ".mp3")
        } while (file!!.exists())
        recorder = MediaRecorder()
        // MediaRecorder needs this order: source, format, encoder, output file, prepare, start;
        // any other order throws.
        try {
            recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder!!.setOutputFile(file!!.absolutePath)
            recorder!!.prepare()
            recorder!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
            // Releasing and nulling keeps recorder == null meaning idle, so the next press tries
            // again.
            recorder!!.release()
            recorder = null
            Toasty.error(requireContext(), getString(R.string.record_error), Toast.LENGTH_SHORT).show()
            return
        }
        // Set only after start succeeded; the chronometer shares the same base, so the shown time
        // matches the stored length.
        startTime = SystemClock.elapsedRealtime()
        chronometer.base = startTime
        chronometer.start()
        statusText.setText(R.string.record_in_progress)
        recordButton.setText(R.string.record_stop)
    }

    private fun stopRecording() {
        // Read before stopping: a recording started at 100000 and stopped at 112500 gives 12500
        // ms.
        val length = SystemClock.elapsedRealtime() - startTime
        chronometer.stop()
        statusText.setText(R.string.record_prompt)
        recordButton.setText(R.string.record_start)
        try {
            recorder!!.stop()
            // Reached only when stop succeeded, so a failed stop stores no row.
            DB.getInstance(null)!!.addRecording(file!!.name, file!!.absolutePath, length)
            Toasty.success(requireContext(), getString(R.string.record_saved, file!!.name), Toast.LENGTH_SHORT).show()
        } catch (e: RuntimeException) {
            // stop() throws when no audio came in yet; the file then holds nothing to keep.
            e.printStackTrace()
            file!!.delete()
        }
        // Runs on both paths, and the null returns the button and onPause to the idle case.
        recorder!!.release()
        recorder = null
    }

    override fun onPause() {
        // Leaving the page (another tab, another screen) ends and keeps the recording.
        if (recorder != null) {
            stopRecording()
        }
        super.onPause()
    }

    companion object {
        private const val ARG_POSITION = "position"
        private const val PERMISSION_RECORD_AUDIO = 65

        fun newInstance(position: Int): RecordFragment {
            val fragment = RecordFragment()
            val args = Bundle()
            args.putInt(ARG_POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }
}
