/*
 * Offers export and import of a zip backup through the system document picker. Each button starts
 * an activity for result with its own request code. onActivityResult takes the chosen Uri, stores
 * it in prefs.syncUri and hands it to BackupRestoreHelperZipwithPassword with fixed arguments. The
 * helper gets this fragment as its SyncCheck, and those callbacks hide the progress dialog.
 * onCreateView must have run before any result arrives, because it creates prefs, the progress bar
 * and the helper that onActivityResult uses with !!.
 */
package de.mivelix.notesappnotizen.localbackup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.backupszip.BackupRestoreHelperZipwithPassword
import de.mivelix.notesappnotizen.backupszip.SyncCheck
import de.mivelix.notesappnotizen.databinding.FragmentLocalBackupBinding
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.progressbar.Progressbar

class FragmentLocalBackup : Fragment(), ActivityCompat.OnRequestPermissionsResultCallback,
    SyncCheck {

    /**
     * Held from onCreateView on.
     */
    private var binding: FragmentLocalBackupBinding? = null
    private var writebackupfile: Uri? = null
    private var importbackupfile: Uri? = null
    private var mContext: Context? = null
    private var backupRestoreHelperZipwithPassword: BackupRestoreHelperZipwithPassword? = null
    private var prefs: Prefs? = null
    private var progressbar: Progressbar? = null
    private var syncCheck: SyncCheck? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Retaining keeps this instance and its fields across configuration changes; the framework
        // throws IllegalStateException for nested fragments, and that is only logged here.
        try {
            setRetainInstance(true)
        } catch (es: IllegalStateException) {
            es.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root.
        binding = FragmentLocalBackupBinding.inflate(layoutInflater,null,false)
        val view: View = binding!!.root
        initButtons(view)
        // mContext was set in onAttach, which runs before onCreateView.
        prefs = Prefs(mContext!!)
        // The helper reports completion back to this fragment through the SyncCheck callbacks.
        syncCheck = this
        progressbar = Progressbar(requireActivity())
        backupRestoreHelperZipwithPassword =
            BackupRestoreHelperZipwithPassword(requireActivity(), syncCheck!!)
        return view
    } // FUNC onCreateView()

    private fun initButtons(view:View){

         val  exportButton = view.findViewById<MaterialButton>(R.id.button_export)
        exportButton.setOnClickListener {

            // Suggested name only; the user can change it in the picker.
            val filename = resources.getString(R.string.databasezipfile)
            // CREATE_DOCUMENT returns the Uri of a new document, which doBackupWork later writes.
            val i = Intent(Intent.ACTION_CREATE_DOCUMENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "application/zip"
            i.putExtra(
                Intent.EXTRA_TITLE,
                filename
            )
            i.flags =
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            startActivityForResult(i, BACKUP_WRITE_REQUEST_CODE)
        }
        val importButton = view.findViewById<MaterialButton>(R.id.button_import)
        importButton.setOnClickListener {
            // Several zip MIME types are listed so that files labelled differently by storage
            // providers can still be picked.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES,
                arrayOf(
                    "application/zip",
                    "application/octet-stream",
                    "application/x-zip-compressed",
                    "multipart/x-zip"
                )
            )
            intent.type = "application/zip"
            intent.flags =
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            startActivityForResult(intent, RESTORE_IMPORT_REQUEST_CODE)
        }


    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes the host's menu items while this fragment is shown; setHasOptionsMenu(true) in
        // onCreate is what makes this callback run.
        menu.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * lifecycle method onResume Starts if a fragment activity is starting visible
     * time.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultIntent)
        //get Uri for Result
        if (requestCode == BACKUP_WRITE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            writebackupfile = null
            Log.e("Backup", " Activity result request")
            // A picker result of RESULT_OK is taken to carry data; the !! throws if it does not.
            writebackupfile = resultIntent!!.data
            if (writebackupfile != null) {
                // The Uri is stored before the backup runs, so it is kept even when doBackupWork
                // throws.
                prefs!!.syncUri = writebackupfile.toString()
                Log.e("Backup", "write uri is$writebackupfile")
                try {
                    // Any exception is only logged; the progress dialog is left to the SyncCheck
                    // callbacks.
                    backupRestoreHelperZipwithPassword!!.doBackupWork(
                        writebackupfile!!,
                        false,
                        "password"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                }
            }
        }
        // On cancel, a document the picker still handed back is deleted. With none, the !! throws
        // and the catch only logs.
        if (requestCode == BACKUP_WRITE_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            try {
                DocumentsContract.deleteDocument(mContext!!.contentResolver, resultIntent?.data!!)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("Document", " Backup canceled and delete not found")
            }
        }
        if (requestCode == RESTORE_IMPORT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            importbackupfile = null
            Log.e("Backup", " Activity result request")
            importbackupfile = resultIntent!!.data
            if (importbackupfile != null) {
                // Overwrites the Uri stored by the last export, so syncUri now names the imported
                // file.
                prefs!!.syncUri = importbackupfile.toString()
                Log.e("Backup", "import uri is$importbackupfile")
                try {
                    backupRestoreHelperZipwithPassword!!.doRestoreWork(
                        importbackupfile!!,
                        false,
                        "password"
                    )
                    Log.e("NotePadColor", " setting progressbar for import")
                } catch (e: Exception) {
                    // On failure the dialog is hidden here directly rather than through a
                    // SyncCheck callback.
                    progressbar?.hideProgressdialog()
                    e.printStackTrace()
                } finally {
                }
            }
        }
        if (requestCode == RESTORE_IMPORT_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            Log.e("Document", " Backup import canceled and delete not found")
        }
    }

    /**
     * Both callbacks only hide the progress dialog; syncvalue is ignored.
     */
    override fun onSynckDone(syncvalue: Boolean?) {
        progressbar?.hideProgressdialog()
    }

    override fun onSynckBackupRestoreDone(syncvalue: Boolean?) {
        Log.e("NotePadColor", " Interface BackupRestoreDone called")
        progressbar?.hideProgressdialog()
    }

    companion object {
        private const val PERMISSION_REQUEST_CODE = 2
        private const val mAction = 0
        /**
         * These two codes tell the export and import picker results apart in onActivityResult.
         */
        private const val BACKUP_WRITE_REQUEST_CODE = 9505
        private const val RESTORE_IMPORT_REQUEST_CODE = 9506
    }

} // END CLASS FragmentLocalBackup
