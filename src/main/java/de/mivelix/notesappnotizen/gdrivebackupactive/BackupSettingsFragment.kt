/*
 * Clicking the account entry opens the system account chooser limited to Google accounts. Its
 * result comes back in onActivityResult, which signs that account in with Drive file scope and
 * refreshes the summaries. Clicking the backup entry starts BackupServiceGDrive. showState runs on
 * every resume and after sign-in. It reads the last signed-in account and the stored backup file
 * id and date, so the summaries show the stored values each time the screen comes back.
 */
package de.mivelix.notesappnotizen.gdrivebackupactive

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.google.accounts.SignInService
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.DriveScopes

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.prefs.Prefs

/**
 * The Drive backup screen's settings: signs in with a Google account the user picks, starts
 * BackupServiceGDrive, and shows the account and the last backup.
 */
class BackupSettingsFragment : PreferenceFragmentCompat() {
    private lateinit var prefs: Prefs
    private var accountPref: Preference? = null
    private var backupPref: Preference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.gdrive_backup, rootKey)
        prefs = Prefs(requireActivity())
        // Both keys must exist in gdrive_backup, because the click listeners and showState
        // dereference the two preferences with !!.
        accountPref = findPreference("gdrive_account")
        backupPref = findPreference("gdrive_backup_now")

        accountPref!!.setOnPreferenceClickListener {
            // Only the account type is given. The null arguments leave no account preselected and
            // put no limit on the accounts shown beyond that type.
            startActivityForResult(
                AccountManager.newChooseAccountIntent(
                    null, null, arrayOf(ACCOUNT_TYPE), null, null, null, null
                ), REQUEST_CODE_SIGN_IN
            )
            true
        }
        backupPref!!.setOnPreferenceClickListener {
            // The service runs only while gdriveBackupActive is false. A run that died with the
            // process left it true, so it is cleared here unless the service is running now.
            val manager = requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Int.MAX_VALUE asks for all running services, and each one's class name is compared
            // with SERVICE.
            if (manager.getRunningServices(Int.MAX_VALUE).none { it.service.className == SERVICE }) {
                prefs.gdriveBackupActive = false
            }
            requireContext().startService(Intent(requireContext(), BackupServiceGDrive::class.java))
            true
        }
    }

    override fun onResume() {
        super.onResume()
        showState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled chooser or a null result Intent leaves sign-in and the summaries unchanged.
        if (requestCode == REQUEST_CODE_SIGN_IN && resultCode == Activity.RESULT_OK && data != null) {
            // The chooser's result carries the account name and type as extras, and both are
            // required here.
            val account = Account(
                data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)!!,
                data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE)!!
            )
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestScopes(Scope(DriveScopes.DRIVE_FILE)).build()
            SignInService.signIn(requireContext(), account, options)
            showState()
        }
    }

    private fun showState() {
        val account = GoogleSignIn.getLastSignedInAccount(requireContext())
        accountPref!!.summary = if (account == null) getString(R.string.gdrive_not_signed_in)
        else getString(R.string.gdrive_signed_in_as, account.email)
        // An empty gdriveFileID means no backup has been stored yet; otherwise gdriveBackupDate is
        // shown as the last one.
        backupPref!!.summary = if (prefs.gdriveFileID.isEmpty()) getString(R.string.gdrive_no_backup)
        else getString(R.string.gdrive_last_backup, prefs.gdriveBackupDate)
    }

    companion object {
        /**
         * Lets onActivityResult tell this fragment's own chooser result apart from any other.
         */
        private const val REQUEST_CODE_SIGN_IN = 92
        private const val ACCOUNT_TYPE = "com.google"
        private val SERVICE = BackupServiceGDrive::class.java.name
    }
}
