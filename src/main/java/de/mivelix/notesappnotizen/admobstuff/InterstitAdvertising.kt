/*
 * Loads and shows one full-screen interstitial ad at a time, and skips all work when Prefs reports
 * a purchase. Construction starts the first load. When it succeeds, the ad is stored in
 * mInterstitialAd and loadCallback attaches the full-screen callbacks. showInterstitial shows the
 * stored ad only if one has loaded. Showing clears the reference so the same ad is never shown
 * twice, and dismissal starts the next load. A failed load leaves the reference null, so
 * showInterstitial does nothing until a later load succeeds.
 */
package de.mivelix.notesappnotizen.admobstuff

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.prefs.Prefs

class InterstitAdvertising (private val _activity: Activity) {
    /**
     * Null until a load succeeds, and null again after the ad has been shown or a load has failed.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var mActivity = _activity
    private val prefs = Prefs(mActivity)

    init {
        requestNewInterstitial()
    }



    fun loadCallback(){
        if (!prefs.isPurchased){
            // Does nothing while no ad is held, so it takes effect when onAdLoaded calls it right
            // after storing the ad.
            if (mInterstitialAd != null) {
                mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("NotePadColor", "Ad dismissed closed?")
                        // Reloading here keeps one ad ready for the next showInterstitial call
                        // after each dismissal.
                        requestNewInterstitial()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when fullscreen content failed to show.
                        Log.e("NotePadColor", "Ad failed to show.")
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Log.e("NotePadColor", "Ad showed fullscreen content.")
                        mInterstitialAd = null
                    }
                }
            }
        }
    }


    fun showInterstitial() {
        if (!prefs.isPurchased){
        // Show the ad if it's ready.
            if (mInterstitialAd != null) {
                mInterstitialAd!!.show(mActivity)
            }
        }
    }

    private fun requestNewInterstitial() {
        if (!prefs.isPurchased){
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(mActivity, mActivity.resources.getString(R.string.interstitial_ad_unit_id), adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.e("NotePadColor", loadAdError.message)
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    loadCallback()
                    Log.e("NotePadColor", "onAdLoaded")
                }
            })
        }
    }
}
