/*
 * Shows a one-button information dialog through SwapdroidAlertDialog.Builder and wraps resource
 * lookups by name or id. ShowInfoDialog takes its colours from the app's colour resources and its
 * icon from a drawable name, so callers pass only text and that name.
 */
package de.mivelix.notesappnotizen.progressbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import de.mivelix.notesappnotizen.R

object Dialogs {





    fun ShowInfoDialog(title: String?, message: String?, mContext: Context, activity: Activity, theicon : String?){
        SwapdroidAlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .isMessageVisible(true)
            .setBackgroundColor(Color.parseColor("#"+
                    Integer.toHexString(ContextCompat.getColor(mContext, R.color.black)
                    )))
            .setNegativeBtnText(activity.resources.getString(R.string.ok))
            .isNegativeVisible(true)
            .setPositiveBtnBackground(Color.parseColor("#"+
                    Integer.toHexString(ContextCompat.getColor(mContext, R.color.bluebutton)
                    )))
            .setPositiveBtnText(activity.resources.getString(R.string.ok))
            .isPositiveVisible(false)
            .setNegativeBtnBackground(Color.parseColor("#"+
                    Integer.toHexString(ContextCompat.getColor(mContext, R.color.bluebutton)
                    )))
            .setAnimation(SwapdroidAnimation.POP)
            .isCancellable(false)
            .setIcon(mContext.resources.getIdentifier(theicon,"drawable", mContext.packageName),
                SwapdroidIcon.Visible)
            .OnNegativeClicked(object : SwapdroidAlertDialogListener {
                override fun OnClick() {

                }
            })
            .build()
    }






    /**
     * Resources.getIdentifier returns 0 when the package has no drawable with that name.
     */
    fun StringToResId(drw: String?, context: Context): Int {
        return context.resources.getIdentifier(drw, "drawable", context.packageName)
    }


    /**
     * This method and getDrawable pass a null theme, so theme attributes inside the resource are
     * not resolved.
     */
    fun getColor(context: Context, color: Int): Int {
        return ResourcesCompat.getColor(context.resources, color, null)
    }

    fun getDrawable(context: Context, drawable: Int): Drawable? {
        return ResourcesCompat.getDrawable(context.resources, drawable, null)
    }
}
