/*
 * Sets up process-wide state when the app starts and exposes stored settings through static
 * accessors. onCreate first stores the application context and the default SharedPreferences in
 * the companion and applies the defaults from the settings XML. Without a recorded purchase, it
 * then starts the mobile ads SDK and, when ConsentFunctionsKotlin reports that ads are serving, an
 * AppOpenManager. It finally picks the app-wide night mode. Every companion accessor reads or
 * writes sp, so none may run before onCreate has assigned it.
 */
package de.mivelix.notesappnotizen.application

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import com.google.android.gms.ads.MobileAds
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.admobstuff.AppOpenManager
import de.mivelix.notesappnotizen.constentstuff.ConsentFunctionsKotlin
import de.mivelix.notesappnotizen.prefs.Prefs

class Application : MultiDexApplication(), Configuration.Provider {


    private lateinit var consentfunctionsKotlin: ConsentFunctionsKotlin
    private lateinit var prefs: Prefs
    private lateinit var mContext: Context

    private var appOpenManager: AppOpenManager? = null

    override fun onCreate() {
        super.onCreate()
        val context: Context = this
        // The companion context backs getResourcesStatic, which throws if called before this
        // assignment because of the !! on the null field.
        Application.context = context
        // With readAgain false, the XML defaults are written only when they have not been applied
        // before, so values the user changed are kept.
        PreferenceManager.setDefaultValues(context, R.xml.settings, false)
        sp = PreferenceManager.getDefaultSharedPreferences(context)
        mContext = context
        prefs = Prefs(mContext)

        consentfunctionsKotlin = ConsentFunctionsKotlin(mContext)

        if (!prefs.isPurchased) {
            //Starte mit den Google und Ads Services
            MobileAds.initialize(context) { }
        }

        if (!prefs.isPurchased){
            // AdsAreServing is consulted only after the purchase check, and an AppOpenManager is
            // created only when it returns true; otherwise appOpenManager stays null.
            if (consentfunctionsKotlin.AdsAreServing()){
                //starte AppOpenAds
                appOpenManager = AppOpenManager(this)
            }
        }
        // A stored night preference forces dark mode; otherwise devices above Android 9 (API 28)
        // follow the system setting and older ones use the battery-saver based mode.
        if (prefs.getNightDayMode()) {
            AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_YES)
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM) else AppCompatDelegate.setDefaultNightMode(
                MODE_NIGHT_AUTO_BATTERY
            )
        }




    }



    /** No merged manifest starts WorkManager here: its first getInstance starts it with this. */
    override fun getWorkManagerConfiguration() = Configuration.Builder().build()

    companion object {


        // Assigned in onCreate; every accessor below dereferences it with !!, so calling one
        // earlier throws NullPointerException.
        var sp: SharedPreferences? = null
        private var context: Context? = null

        // Most constants name preference keys; DEFAULT_FONT_SIZE is instead the value fontSize
        // falls back to.
        const val INIT_VIEW = "init_view"
        const val DEFAULT_VIEW = "0"
        const val TIME_FORMAT = "time_format"
        const val DEFAULT_FONT_SIZE = "18"
        const val APP_PASSWORD = "app_password"
        const val DEFAULT_SORT = "default_sort"
        const val FONT_ACTIVE = "activate_font_pref"
        const val AUTOLINK_ACTIVE = "activate_auto_link"
        const val SMS_ACTIVE = "smssave_pref"
        const val SMS_KEYWORD = "smssave_keyword"
        const val DEFAULT_DATE_FORMAT = "3"
        const val SMS_NOTIFY = "smsnotification_pref"
        const val FONT_SIZE = "font_size"
        const val FULL_SMS = "full_sms"

        const val STARTAPP = "startapp"
        const val STARTAPP_KEYWORD = "startapp_keyword"

        const val CONFIRM_PREF = "confirm_pref"
        const val SMS_CONFIRM_KEYWORD = "confirm_sms_keyword"
        const val SMS_CONFIRM_TEXT = "confirm_sms_text"
        const val CONFIRM_SMS = "confirm_sms"
        const val USE_DEFAULT = "use_default"
        const val DEFAULT_FILTERKEYWORD = "default_filterkeyword"
        const val SMSTOMAIL_KEYWORD = "smstomail_keyword"
        const val CONFIRM_SMSTOMAIL = "confirm_smstomail"
        const val STARTAPP_RINGTONE = "startapp_ringtone"
        const val DRAFT_MSG = "draft_msg"
        const val GET_PDF_PAPERSIZE = "pdf_papersize"
        const val GET_PDF_OWNER_PASSWORD = "pdf_ownerpassword"
        const val GET_PDF_USER_PASSWORD = "pdf_userpassword"
        const val GET_PDF_FONTSIZE = "pdf_fontzsize"


        @JvmStatic
        fun getResourcesStatic(): Resources {
            return context!!.resources
        }

        // The PDF settings are stored as strings under the GET_PDF_* keys; reads fall back to A4
        // paper and font size 12, and setters write asynchronously with apply.
        @JvmStatic
        fun getPdfOwnerPassword(): String? {
            return sp!!.getString(GET_PDF_OWNER_PASSWORD, "")
        }

        @JvmStatic
        fun setPdfOwnerPassword(pw: String?) {
            sp!!.edit()
                .putString(GET_PDF_OWNER_PASSWORD, pw)
                .apply()
        }

        @JvmStatic
        fun getPdfPapersize(): String? {
            return sp!!.getString(GET_PDF_PAPERSIZE, "A4")
        }

        @JvmStatic
        fun setPdfPapersize(papersize: String?) {
            sp!!.edit()
                .putString(GET_PDF_PAPERSIZE, papersize)
                .apply()
        }

        @JvmStatic
        fun getPdfUserPassword(): String? {
            return sp!!.getString(GET_PDF_USER_PASSWORD, "")
        }

        @JvmStatic
        fun setPdfUserPassword(pw: String?) {
            sp!!.edit()
                .putString(GET_PDF_USER_PASSWORD, pw)
                .apply()
        }

        @JvmStatic
        fun getPdfFontsize(): String? {
            return sp!!.getString(GET_PDF_FONTSIZE, "12")
        }

        @JvmStatic
        fun setPdfFontsize(size: String?) {
            sp!!.edit()
                .putString(GET_PDF_FONTSIZE, size)
                .apply()
        }

        @JvmStatic
        val userPassword: String?
            get() = sp!!.getString(APP_PASSWORD, "")

        val is24Hours: Boolean
            get() = sp!!.getBoolean(TIME_FORMAT, false)

        // Font size is stored as a string and parsed on read, so the default "18" gives 18.0f; a
        // stored value that is not a number makes toFloat throw NumberFormatException.
        var fontSize: Float
            get() = sp!!.getString(FONT_SIZE, DEFAULT_FONT_SIZE)!!.toFloat()
            set(size) {
                // Zero and negative sizes are silently ignored; a valid size such as 16.5f is
                // written as "16.5".
                if (size > 0f) {
                    sp!!.edit().putString(FONT_SIZE, size.toString()).apply()
                }
            }

        @JvmStatic
        val fontActive: Boolean
            get() = sp!!.getBoolean(FONT_ACTIVE, false)

        @JvmStatic
        val autoLinkActive: Boolean
            get() = sp!!.getBoolean(AUTOLINK_ACTIVE, true)

        // Defaults to 1 when no sort has been stored; unlike the string settings it is kept as an
        // int.
        @JvmStatic
        var defaultSort: Int
            get() = sp!!.getInt(DEFAULT_SORT, 1)
            set(sort) {
                sp!!.edit().putInt(DEFAULT_SORT, sort).apply()
            }

        @JvmStatic
        val smsActive: Boolean
            get() = sp!!.getBoolean(SMS_ACTIVE, false)

        // Defaults to true, as does autoLinkActive; every other boolean flag here defaults to
        // false.
        fun showFullText(): Boolean {
            return sp!!.getBoolean(FULL_SMS, true)
        }

        @JvmStatic
        val smsKeyword: String?
            get() = sp!!.getString(SMS_KEYWORD, "")

        @JvmStatic
        val smsNotify: Boolean
            get() = sp!!.getBoolean(SMS_NOTIFY, false)

        val startapp: Boolean
            get() = sp!!.getBoolean(STARTAPP, false)

        val startappKeyword: String?
            get() = sp!!.getString(STARTAPP_KEYWORD, "")

        fun showConfirmSMS(): Boolean {
            return sp!!.getBoolean(CONFIRM_SMS, false)
        }

        val smsConfirmKeyword: String?
            get() = sp!!.getString(SMS_CONFIRM_KEYWORD, "")

        val smsConfirmText: String?
            get() = sp!!.getString(SMS_CONFIRM_TEXT, "")

        val defaultFilterkeyword: String?
            get() = sp!!.getString(DEFAULT_FILTERKEYWORD, "")

        val smstomailKeyword: String?
            get() = sp!!.getString(SMSTOMAIL_KEYWORD, "")

        fun smsToMail(): Boolean {
            return sp!!.getBoolean(CONFIRM_SMSTOMAIL, false)
        }

        val startappRingtone: String?
            get() = sp!!.getString(STARTAPP_RINGTONE, "")
    }
}
