/*
 * Shows an adaptive banner ad inside a given FrameLayout, or hides the container when Prefs
 * reports a purchase. The constructor creates the AdView, attaches it to the container and fixes
 * its unit id and size once. prepareAdmobBanner then sets visibility and issues the load, and
 * resume and pause forward lifecycle events only while the banner is in use.
 */
package de.mivelix.notesappnotizen.admobstuff

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.prefs.Prefs

class AdmobAdsAdaptive (private val mContext: Context, private val ad_view_container: FrameLayout) {

    private val prefs = Prefs(mContext)
    private var adView: AdView


    init {
        adView = AdView(mContext)
        ad_view_container.addView(adView)
        adView.adUnitId = mContext.resources.getString(R.string.banner_ad_unit_id)
        // adSize is a computed property with no backing field, so reading it here works although
        // it is declared below; the size is fixed once, at construction.
        adView.adSize = adSize
    }


    fun prepareAdmobBanner() {
        Log.e("Prepare admob", "called")
        if (prefs.isPurchased) {
            ad_view_container.visibility = View.GONE
        } else {
            ad_view_container.visibility = View.VISIBLE
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)

        }
    }

    // Determine the screen width (less decorations) to use for the ad width.
    // If the ad hasn't been laid out, default to the full screen width.
    private val adSize: AdSize
        private get() {
            val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels = ad_view_container.width.toFloat()
            // Before layout the container reports width 0, so the full screen width is used; e.g.
            // 1080 px at density 2.75 gives 392 dp.
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth)
        }

    fun resume(){
        // pause below uses the same test, so the AdView is touched only while the container is
        // visible and no purchase is recorded.
        if (ad_view_container.visibility == View.VISIBLE) {
            if (!prefs.isPurchased) {
                adView.resume()
            }
        }
    }

    fun pause(){
        if (ad_view_container.visibility == View.VISIBLE) {
            if (!prefs.isPurchased) {
                adView.pause()
            }
        }
    }


}
