package de.mivelix.notesappnotizen.constentstuff

import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager

import androidx.appcompat.app.AlertDialog

import de.mivelix.notesappnotizen.R

import java.util.Locale

/**
 * The ads consent form: a dialog that asks whether the app may show ads. The answer is kept in the
 * private preferences file "consent" under "ads_consent", where ConsentFunctionsKotlin reads it.
 */
class CheckConsent(private val activity: Activity) {

    private val answers = activity.getSharedPreferences("consent", Context.MODE_PRIVATE)

    /**
     * True when the country of the mobile network, else of the SIM, else of the language settings
     * is in the European Economic Area, the United Kingdom or Switzerland.
     */
    fun IsUserinEurope(): Boolean {
        val phone = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val country = listOf(phone?.networkCountryIso, phone?.simCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrEmpty() } ?: return false
        return country.uppercase(Locale.ROOT) in EUROPE
    }

    /** Shows the form until the user has answered it once. */
    fun initConsentCheck() {
        if (!answers.contains(ADS_CONSENT)) loadFormoptionsfromUserlink()
    }

    fun AdsAreServing(): Boolean = ConsentFunctionsKotlin(activity).AdsAreServing()

    /** Shows the form, where the user gives or takes back the consent. */
    fun loadFormoptionsfromUserlink() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.consent_title)
            .setMessage(R.string.consent_message)
            .setPositiveButton(R.string.consent_agree) { _, _ -> answers.edit().putBoolean(ADS_CONSENT, true).apply() }
            .setNegativeButton(R.string.consent_decline) { _, _ -> answers.edit().putBoolean(ADS_CONSENT, false).apply() }
            .show()
    }

    companion object {
        private const val ADS_CONSENT = "ads_consent"
        private val EUROPE = setOf(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE", "IT",
            "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "CH"
        )
    }
}
