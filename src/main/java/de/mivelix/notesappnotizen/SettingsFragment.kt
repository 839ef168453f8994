/*
 * Builds the settings screen from an XML preference resource and wires its click actions: a
 * font-size dialog, an app-password dialog, store links and the local backup screen.
 * onCreatePreferences looks up each preference by key into nullable fields, and later code
 * dereferences those fields with !!, so every key used here must exist in the resource. While the
 * fragment is resumed it also listens for shared-preference changes, switching night mode and
 * restyling titles when the related switches change. Custom font styling wraps each title and
 * summary in a span that carries a typeface loaded through Utils.
 */
package de.mivelix.notesappnotizen

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.Preference.OnPreferenceClickListener
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference

import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.localbackup.LocalBackupActivity
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.utils.CustomTypefaceSpan
import de.mivelix.utils.Log
import de.mivelix.utils.Utils

import es.dmoral.toasty.Toasty

class SettingsFragment : PreferenceFragmentCompat(), OnSharedPreferenceChangeListener {
    var app_password: Preference? = null
    /**
     * Filled from a string-array resource in onCreatePreferences; it is lateinit, so reading it
     * before then throws.
     */
    lateinit var papersize: Array<String>
    var activate_daynight_pref: SwitchPreference? = null
    var activate_auto_link : CheckBoxPreference? = null
    var rateapp: Preference? = null
    var moreapps: Preference? = null
    var fontsize_pref: Preference? = null
    var backup_pref: Preference? = null
    var currency_sign: EditTextPreference? = null
    var activate_font_pref: CheckBoxPreference? = null
    /**
     * Created from the hosting activity in onCreatePreferences; PasswordInputDialog reads and
     * writes passwordApp through it, so the dialog must not open before creation.
     */
    private lateinit var prefs: Prefs
    var purchase: Preference? = null
    var toolbar: Toolbar? = null
    var papersizeselected = 0

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
        prefs = Prefs(requireActivity())

        papersize = resources.getStringArray(R.array.paper_size)

        activate_daynight_pref =
             findPreference("activate_daynight_pref")

        app_password = findPreference("app_password")
        activate_auto_link =
                findPreference("activate_auto_link")

        rateapp =
                findPreference("rateit_pref")
        moreapps =
                findPreference("getmore_pref")
        backup_pref =
                findPreference("backup_pref")

        activate_font_pref = findPreference("activate_font_pref")

        fontsize_pref =
                findPreference("fontsize_pref")
        currency_sign = findPreference("currency_sign")

        // Spans are added at creation only when the font checkbox is already checked; nothing here
        // removes them if it is later unchecked.
        if (activate_font_pref!!.isChecked) {
            convertCheckboxPreferenceToUseCustomFont(activate_auto_link!!)
            convertPreferenceToUseCustomFont(rateapp!!)
            convertPreferenceToUseCustomFont(moreapps!!)
            convertPreferenceToUseCustomFont(backup_pref!!)
            convertCheckboxPreferenceToUseCustomFont(activate_font_pref!!)
            convertPreferenceToUseCustomFont(fontsize_pref!!)
            convertPreferenceToUseCustomFont(app_password!!)
        }

        // The listener returns false after showing the dialog, so the click is reported as not
        // handled and default preference click handling still runs.
        app_password!!.onPreferenceClickListener =
                OnPreferenceClickListener { PasswordInputDialog()
                    false }

        // Runs each time the edit dialog binds its EditText, so the white text colour is reapplied
        // on every opening.
        currency_sign?.setOnBindEditTextListener { editText -> editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white)) }

        fontsize_pref!!.onPreferenceClickListener =
                OnPreferenceClickListener {
                    // activity!! throws if the fragment is detached when the click arrives.
                    val alertDialogBuilder = AlertDialog.Builder(activity!!)

                    alertDialogBuilder.setTitle(
                            requireActivity().applicationContext
                                    .getString(R.string.fontsize)
                    )
                    // The stored size seeds both the preview text and the seek bar, so the dialog
                    // opens showing the current setting.
                    val fontsize = Utils.getFontSize(requireActivity().applicationContext)
                    val inflater =
                            requireActivity().applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val view = inflater.inflate(R.layout.dialog_set_font, null)
                    val tvFontPreview = view.findViewById<TextView>(R.id.textViewFontPreview)
                    tvFontPreview.setTextColor(
                            Color.parseColor(
                                    "#000000"
                            )
                    )
                    tvFontPreview.textSize = fontsize.toFloat()
                    val tvFontSize =
                            view.findViewById<TextView>(R.id.textViewFontSizeSeekBar)
                    tvFontSize.text = "" + fontsize
                    // The seek bar starts at the minimum font size of 10
                    val seekBar: SeekBar = view.findViewById(R.id.seekBarFontSize)
                    // Progress is offset by 10 from the font size: a stored size of 18 gives
                    // progress 8, and dragging to progress 14 previews and later saves size 24.
                    seekBar.progress = fontsize - 10
                    seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(
                                seekBar: SeekBar,
                                progress: Int,
                                fromUser: Boolean
                        ) {
                            // Only the preview and label change while dragging; nothing is
                            // persisted until OK is pressed.
                            tvFontPreview.textSize = (
                                    10 + progress).toFloat()
                            tvFontSize.text = "" + (progress + 10)
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {}
                        override fun onStopTrackingTouch(seekBar: SeekBar) {}
                    })
                    alertDialogBuilder.setView(view)
                    alertDialogBuilder.setPositiveButton(
                            requireActivity().getString(R.string.ok),
                            object : DialogInterface.OnClickListener {
                                override fun onClick(
                                        dialog: DialogInterface,
                                        whichButton: Int
                                ) {
                                    // Reads the seek bar at click time, so the last position is
                                    // saved; Cancel leaves the stored size untouched.
                                    Utils.setFontSize(
                                            requireActivity().applicationContext,
                                            seekBar.progress + 10
                                    )
                                }
                            }
                    )
                    alertDialogBuilder.setNegativeButton(
                            requireActivity().getString(R.string.cancel),
                            object : DialogInterface.OnClickListener {
                                override fun onClick(
                                        dialog: DialogInterface,
                                        whichButton: Int
                                ) {
                                    dialog.dismiss()
                                }
                            }
                    )
                     val alert: AlertDialog = alertDialogBuilder.create()
                    alert.show()
                    true
                }

        rateapp!!.onPreferenceClickListener =
                OnPreferenceClickListener {
                    try {
                        // The market scheme is handled by an installed store app; if no activity
                        // resolves it, startActivity throws ActivityNotFoundException and the
                        // catch opens the web page instead.
                        val uri = Uri.parse(
                                "market://details?id="
                                        + requireActivity().packageName
                        )
                        val intent = Intent(
                                Intent.ACTION_VIEW,
                                uri
                        )
                        startActivity(intent)
                    } catch (anfe: ActivityNotFoundException) {
                        // Fallback uses the same package name, so both paths land on this app's
                        // listing.
                        val uri = Uri.parse(
                                "https://play.google.com/store/apps/details?id="
                                        + requireActivity().packageName
                        )
                        val intent = Intent(
                                Intent.ACTION_VIEW,
                                uri
                        )
                        // This second startActivity is not guarded; if no browser resolves the
                        // https URI the exception propagates out of the listener.
                        startActivity(intent)
                    }
                    true
                }

        moreapps!!.onPreferenceClickListener =
                OnPreferenceClickListener {
                    try {
                        // Same two-step pattern as the rate link, but it searches by publisher
                        // name instead of opening one listing.
                        val uri = Uri.parse(
                                "market://search?q=pub:" + "Sample Publisher"
                        )
                        val intent = Intent(
                                Intent.ACTION_VIEW,
                                uri
                        )
                        startActivity(intent)
                    } catch (anfe: ActivityNotFoundException) {
                        val uri = Uri.parse(
                                "http://play.google.com/store/search?q=pub:" + "Sample Publisher"
                        )
                        val intent = Intent(
                                Intent.ACTION_VIEW,
                                uri
                        )
                        startActivity(intent)
                    }
                    true
                }

        // Returning true marks the click handled after the backup activity is launched.
        backup_pref!!.onPreferenceClickListener = OnPreferenceClickListener {
            startActivity(Intent(requireContext(), LocalBackupActivity::class.java))
            true
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The toolbar title font is changed only when Application.fontActive is set; a
        // NullPointerException from the call is caught and ignored.
        if (Application.fontActive) {
            try {
                Utils.applyFontForToolbarTitle(activity!!)
            } catch (npe: NullPointerException) {
            }
        }
    }

    private fun updatePreferences() {}
    override fun onResume() {
        super.onResume()
        // Set up listener preference
        preferenceScreen.sharedPreferences
                .registerOnSharedPreferenceChangeListener(this)
        updatePreferences()
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences
                .unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Runs for every changed key before the specific checks, so list summaries are refreshed
        // whichever setting changed.
        updatePreference(key)
        if (key == "activate_daynight_pref") {
            Log.e("NotePadColor", "Settingsfragment key daynight")
            // Reads the checked state from the preference object rather than from the passed
            // SharedPreferences; the chosen mode is applied app-wide through AppCompatDelegate.
            if (activate_daynight_pref!!.isChecked)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        if (key == "activate_font_pref") {
            // Only the checked case is handled, so turning the font off leaves the spans already
            // set until the screen is rebuilt.
            if (activate_font_pref!!.isChecked) {
                convertCheckboxPreferenceToUseCustomFont(activate_auto_link!!)
                convertPreferenceToUseCustomFont(rateapp!!)
                convertPreferenceToUseCustomFont(moreapps!!)
                convertPreferenceToUseCustomFont(backup_pref!!)
                convertCheckboxPreferenceToUseCustomFont(activate_font_pref!!)
                convertPreferenceToUseCustomFont(fontsize_pref!!)
                convertPreferenceToUseCustomFont(app_password!!)
            }
        }
    }

    private fun updatePreference(key: String) {
        // findPreference returns null for keys not on this screen; the type check is false for
        // null, so such keys are ignored.
        val preference = findPreference<Preference>(key)

        if (preference is ListPreference) {
            // entry is the display label of the selected value, so the summary shows the
            // human-readable choice, not the stored value.
            preference.setSummary(preference.entry)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun convertPreferenceToUseCustomFont(somePreference: Preference) {
        // A new span is built on each call and the same instance is set on both title and summary.
        val mCustomTypefaceSpan = CustomTypefaceSpan(
          "",
          Utils.getTypeface(activity!!, "Roboto_Regular.ttf")
        )
        if (somePreference.title != null) {
            // toString drops any spans already on the title, so repeated calls rebuild plain text
            // and apply a single span rather than stacking them.
            val mTitle = SpannableStringBuilder(somePreference.title.toString())
            // The span covers the whole text: a title of nine characters gets a span from 0 to 9.
            mTitle.setSpan(
                    mCustomTypefaceSpan,
                    0,
                    mTitle.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            somePreference.title = mTitle
        }
        // A preference with no summary keeps it null instead of gaining an empty styled string.
        if (somePreference.summary != null) {
            val mSummary = SpannableStringBuilder(somePreference.summary.toString())
            mSummary.setSpan(
                    mCustomTypefaceSpan,
                    0,
                    mSummary.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            somePreference.summary = mSummary
        }
    }

    private fun convertCheckboxPreferenceToUseCustomFont(somePreference: CheckBoxPreference) {
        // Same steps as convertPreferenceToUseCustomFont, taking a CheckBoxPreference.
        val mCustomTypefaceSpan = CustomTypefaceSpan(
          "",
          Utils.getTypeface(activity!!, "Roboto_Regular.ttf")
        )
        if (somePreference.title != null) {
            val mTitle = SpannableStringBuilder(somePreference.title.toString())
            mTitle.setSpan(
                    mCustomTypefaceSpan,
                    0,
                    mTitle.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            somePreference.title = mTitle
        }
        if (somePreference.summary != null) {
            val mSummary = SpannableStringBuilder(somePreference.summary.toString())
            mSummary.setSpan(
                    mCustomTypefaceSpan,
                    0,
                    mSummary.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            somePreference.summary = mSummary
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only REQUEST_SMS is handled; other request codes fall through with no effect.
        when (requestCode) {
            // An empty result array is treated as denied, as is any first result other than
            // PERMISSION_GRANTED; only the first permission is checked.
            REQUEST_SMS -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission", "granted")
                Toasty.success(requireActivity(), "Permission Granted, Now you can receive SMS.", Toast.LENGTH_LONG).show()
            } else {
                Toasty.error(requireActivity(), "Permission Denied, You cannot access receive SMS !!!", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Shows a non-cancelable dialog for the app password, prefilled with the stored value, and
     * writes whatever is entered back through prefs when OK is pressed.
     */
    fun PasswordInputDialog() {
        val inflater = LayoutInflater.from(activity)
        val passwordlayout = inflater.inflate(R.layout.password_dialog_settings, null)
        val altBuilder = AlertDialog.Builder(requireActivity())
                .setView(passwordlayout)
        val pwInput = passwordlayout.findViewById<EditText>(R.id.pwInput)
        // passwordApp!! throws if the stored password is null; an empty value leaves the field
        // blank.
        if (prefs.passwordApp!!.isNotEmpty())
            pwInput.setText(prefs.passwordApp)
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so it
        // closes only through OK or Cancel.
        altBuilder.setCancelable(false).setPositiveButton(R.string.ok) {
            _,_ -> run {
                // Any input is stored as typed, including an empty string, which replaces the
                // previous password.
                prefs.passwordApp = pwInput.text.toString()
            }
        }.setNegativeButton(
                resources.getString(R.string.fprint_cancel)
        ) { dialog, _ ->
            dialog.dismiss()
        }
        val alert = altBuilder.create()
        alert.show()
    }

    companion object {
        /**
         * Declared as var, so any code can reassign this shared key at runtime.
         */
        var SHOW_DIALOG = "show_dialog"
        private const val PRODUCT_ID_BOUGHT = "item_1_bought"
        private const val REQUEST_SMS = 11

        /**
         * Returns true below API 23, when context is null, or when every listed permission is
         * granted; with no permissions given, all returns true.
         */
        fun hasPermissions(context: Context?, vararg permissions: String?): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null || permissions.all {
            // it!! throws a NullPointerException if any vararg element is null.
            ActivityCompat.checkSelfPermission(context, it!!) == PackageManager.PERMISSION_GRANTED
        }
    }
}
