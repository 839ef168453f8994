package de.mivelix.notesappnotizen.constentstuff

import android.content.Context

/** The user's answer to the ads consent form, as the form stored it. */
class ConsentFunctionsKotlin(private val context: Context) {

    /** True once the user agreed to ads; false while the consent form was never answered. */
    fun AdsAreServing(): Boolean =
        context.getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE).getBoolean(ADS_CONSENT, false)

    companion object {
        private const val CONSENT_PREFS = "consent"
        private const val ADS_CONSENT = "ads_consent"
    }
}
