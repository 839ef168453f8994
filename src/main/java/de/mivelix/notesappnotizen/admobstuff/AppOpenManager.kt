/*
 * Holds at most one loaded app-open ad and shows it when the app comes back to the foreground.
 * Lifecycle callbacks count the started activities. When the count goes from 0 to 1,
 * showAdIfAvailable shows the held ad, or asks for one if none is loaded. After the ad closes or
 * fails, the full-screen callback drops it and loads the next one. isShowingAd stops a second show
 * while one is on screen.
 */
package de.mivelix.notesappnotizen.admobstuff

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import de.mivelix.notesappnotizen.R

/**
 * App-open ads: loads one at start, and shows it when the app comes to the foreground (its first
 * activity starts) while one is loaded; then loads the next.
 */
class AppOpenManager(private val myApplication: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * Null until a load succeeds, and null again once the ad has been shown or has failed to show.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Activities started and not yet stopped; 0 means the app is in the background.
     */
    private var startedActivities = 0
    private var isShowingAd = false

    init {
        myApplication.registerActivityLifecycleCallbacks(this)
        fetchAd()
    }

    private fun fetchAd() {
        // No new request is made while an ad is held.
        if (appOpenAd != null) return
        AppOpenAd.load(myApplication, myApplication.getString(R.string.app_open_ad_unit_id), AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.e("NotePadColor", "App open ad not loaded: " + loadAdError.message)
                }
            })
    }

    private fun showAdIfAvailable(activity: Activity) {
        val ad = appOpenAd
        // With no ad loaded, or one already on screen, a load is requested instead of a show.
        if (ad == null || isShowingAd) {
            fetchAd()
            return
        }
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                isShowingAd = true
            }

            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                isShowingAd = false
                fetchAd()
            }

            // isShowingAd was never set for a failed show, so only the ad is dropped and a new one
            // is requested.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                fetchAd()
            }
        })
        ad.show(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // The old value is compared. 0 shows an ad and becomes 1. When the next activity starts
        // before the previous one stops, the count goes from 1 to 2 and no ad is shown.
        if (startedActivities++ == 0) showAdIfAvailable(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
