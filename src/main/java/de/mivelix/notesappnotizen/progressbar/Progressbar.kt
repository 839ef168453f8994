/*
 * Drives a SwapdroidProgressBar dialog, either as a timed progress run or as a static indicator.
 * showProgressDialog resets the counter and starts progress(), which reschedules itself every 50
 * ms until the counter reaches 100 and hides the dialog, about five seconds in all.
 * showOnlyProgressDialog shows the dialog at 0 without starting the run, so hideProgressdialog has
 * to close it. The counter lives in the companion object, so every instance shares one value.
 */
package de.mivelix.notesappnotizen.progressbar

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import androidx.core.content.res.ResourcesCompat
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.prefs.Prefs

class Progressbar constructor(context: Activity) {

    private val mContext = context

    private val prefs: Prefs = Prefs(context)


    fun showProgressDialog(message: String?, theicon: String?){

        // The icon id is 0 when no drawable has the name in theicon; showOnlyProgressDialog passes
        // true here instead of false.
        SwapdroidProgressBar.showDialog(mContext, message, false,
                mContext.resources.getIdentifier(theicon,"drawable", mContext.packageName))
        SwapdroidProgressBar.updateMessageAndProgress(message, 0)

        currentProgress = 0
        this.progress()


    }


    fun showOnlyProgressDialog(message: String?, theicon: String?){
        SwapdroidProgressBar.showDialog(mContext, message, true,
                R.drawable.alert_icon)
        SwapdroidProgressBar.updateMessageAndProgress(message, 0)
        currentProgress = 0

    }


    fun progress() {
        // The counter is raised before posting, so the first call schedules a display of 1% and
        // the hundredth a display of 100%, after which the guard stops any further scheduling.
        if (currentProgress < 100) {
            currentProgress += 1
            // Handler() binds to the calling thread's Looper, so the first call must come from a
            // thread that has one, such as the main thread.
            Handler().postDelayed({ // advances the progress by one step every 50 ms
                SwapdroidProgressBar.updateMessageAndProgress(
                        "$currentProgress% Progress Done.",
                        currentProgress
                )
                if (currentProgress == 100) {
                    SwapdroidProgressBar.hideDialog()
                } else {
                    progress()
                }
            }, 50)
        }
    }

    fun hideProgressdialog(){
        SwapdroidProgressBar.hideDialog()
    }






    companion object {
        private var currentProgress = 0
    }

    fun StringToResId(drw: String?, context: Context): Int {
        return context.resources.getIdentifier(drw, "drawable", context.packageName)
    }


    fun getColor(context: Context, color: Int): Int {
        return ResourcesCompat.getColor(context.resources, color, null)
    }

    fun getDrawable(context: Context, drawable: Int): Drawable? {
        return ResourcesCompat.getDrawable(context.resources, drawable, null)
    }
}
