/*
 * Copies the app's default shared preferences XML into an app-specific external folder, reads such
 * a copy back into the default preferences, and relaunches the app by scheduling LockActivity and
 * killing the process. backupUserPrefs and restoreUserPrefs share only the file name
 * preferenceBackup.xml under the NotePadColor external folder. Restore parses the XML that the
 * preferences framework writes and takes over only string and boolean entries. restartApp ends the
 * current process, so nothing after it in the caller runs.
 */
package de.mivelix.notesappnotizen.backuprestoreprefs

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log
import android.widget.Toast

import androidx.preference.PreferenceManager

import de.mivelix.notesappnotizen.LockActivity

import es.dmoral.toasty.Toasty

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import javax.xml.parsers.DocumentBuilderFactory

import org.w3c.dom.Element
import org.w3c.dom.Node

internal class PrefsBackup(private val mContext: Context) {

    fun backupUserPrefs() {
        // default shared preferences file to be backed up
        val prefsFile =
            File(mContext.filesDir, "../shared_prefs/" + mContext.packageName + "_preferences.xml")
        val backupDir = mContext.getExternalFilesDir("NotePadColor")
        val backupFile = File(backupDir, "preferenceBackup.xml")
        // An existing backup is deleted and recreated empty. When there is none, the
        // FileOutputStream below creates it.
        if (backupFile.exists()) {
            backupFile.delete()
            try {
                backupFile.createNewFile()
            } catch (e: Exception) {
                if (e.message != null)
                    Log.e("NotePadColor", e.message!!)
            }
        }
        // Failures here are only logged, so the caller cannot tell whether a backup was written.
        try {
            val src = FileInputStream(prefsFile).channel
            val dst = FileOutputStream(backupFile).channel
            // This copies bytes from position 0 up to the source size, giving a byte-for-byte copy
            // of the preferences XML.
            dst.transferFrom(src, 0, src.size())
            src.close()
            dst.close()
        } catch (e: Exception) {

            val error = e.message
            e.printStackTrace()
            if (error != null)
                Log.e("NotePadColor", error)
        }

    }


    /**
     * Returns true once the backup is parsed without exception and the edits are queued. Otherwise
     * it shows an error toast with the backup path and the exception message, and returns false.
     */
    fun restoreUserPrefs(): Boolean {

        val backupdirectory = mContext.getExternalFilesDir("NotePadColor/")

        val preferencesRestoreFromBackupFile = File(backupdirectory, "preferenceBackup.xml")

        try {
            val preferencesEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            val fis = FileInputStream(preferencesRestoreFromBackupFile)
            val factory = DocumentBuilderFactory.newInstance()
            // the backup file lives in shared storage, so entity references are not expanded
            factory.isExpandEntityReferences = false
            val doc = factory
                .newDocumentBuilder()
                .parse(fis)
            val entries = doc.documentElement
            // Walks the direct children of the root element. Whitespace text nodes between entries
            // fail the ELEMENT_NODE check and are skipped.
            var entry = entries.firstChild
            while (entry != null) {
                if (entry.nodeType == Node.ELEMENT_NODE) {
                    val element = entry as Element
                    val type = element.nodeName
                    val name = element.getAttribute("name")
                    // Only string and boolean entries are restored. int, long, float and set
                    // entries are ignored, so those keys keep their current values. For example,
                    // <boolean name="x" value="true" /> gives putBoolean("x", true), and any value
                    // other than exactly "true" gives false.
                    when (type) {
                        "string" -> {
                            // For <string name="a">hi</string>, textContent yields "hi".
                            val value = element.textContent
                            preferencesEditor.putString(name, value)
                        }
                        "boolean" -> {
                            val value = element.getAttribute("value")
                            preferencesEditor.putBoolean(name, value == "true")
                        }
                    }
                }
                entry = entry.nextSibling
            }
            // apply writes asynchronously. The editor is never cleared, so keys that are missing
            // from the backup stay as they are.
            preferencesEditor.apply()
            return true
        } catch (e: Exception) {
            val error = e.message
            e.printStackTrace()
            Toasty.error(
                mContext,
                "Failed to restore user prefs from " + preferencesRestoreFromBackupFile.absolutePath + " - " + error,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }


    }


    /**
     * Sets a one-shot RTC alarm that starts LockActivity about one second later, then sends
     * SIGKILL to its own process. The alarm must be set before the kill, because the process ends
     * at once.
     */
    fun restartApp() {
        val restartIntent = Intent(mContext, LockActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            mContext, 0, restartIntent,
            0
        )

        val mgr = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent)
        Process.sendSignal(Process.myPid(), Process.SIGNAL_KILL)
    }


}
