/*
 * Builds an AppCompat AlertDialog from the values a chained Builder collects, shows it, and only
 * then recolours it, because the window, title, message and buttons can be looked up only once the
 * dialog is shown. A colour left null keeps the theme's look. The text colour on each coloured
 * part comes from that part's luminance through textOn. The negative button hands its tap to a
 * SwapdroidAlertDialogListener, while the positive one has no listener and just closes the dialog.
 */
package de.mivelix.notesappnotizen.progressbar

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils

/** Called when the user taps a button of a SwapdroidAlertDialog. */
interface SwapdroidAlertDialogListener {
    /**
     * Runs from the negative button's click handler, and the dialog then closes as it does for any
     * AlertDialog button.
     */
    fun OnClick()
}

/** How a SwapdroidAlertDialog comes onto the screen: POP grows it from smaller, with a bounce. */
enum class SwapdroidAnimation { POP }

/** Whether a SwapdroidAlertDialog shows its icon. */
enum class SwapdroidIcon { Visible }

/**
 * An alert dialog in the colours the caller sets: title, message and up to two buttons, each
 * part shown only when made visible. Text is white on a dark background and black on a light one.
 */
object SwapdroidAlertDialog {

    /**
     * Every setter returns this Builder, so calls chain and end in build; nothing is shown before
     * build runs.
     */
    class Builder(private val activity: Activity) {
        private var title: String? = null
        private var message: String? = null
        /**
         * Without isMessageVisible(true) the message text is ignored even when set, and the same
         * holds for each button and its own visible switch.
         */
        private var messageVisible = false
        private var backgroundColor: Int? = null
        private var positiveText: String? = null
        private var positiveVisible = false
        private var positiveBackground: Int? = null
        private var negativeText: String? = null
        private var negativeVisible = false
        private var negativeBackground: Int? = null
        private var negativeListener: SwapdroidAlertDialogListener? = null
        private var animation: SwapdroidAnimation? = null
        private var cancellable = true
        /**
         * This 0 is what setIcon gets when no icon was made visible, and the dialog then shows no
         * icon.
         */
        private var icon = 0

        fun setTitle(title: String?) = apply { this.title = title }
        fun setMessage(message: String?) = apply { this.message = message }
        fun isMessageVisible(visible: Boolean) = apply { messageVisible = visible }
        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
        fun setPositiveBtnText(text: String?) = apply { positiveText = text }
        fun isPositiveVisible(visible: Boolean) = apply { positiveVisible = visible }
        fun setPositiveBtnBackground(color: Int) = apply { positiveBackground = color }
        fun setNegativeBtnText(text: String?) = apply { negativeText = text }
        fun isNegativeVisible(visible: Boolean) = apply { negativeVisible = visible }
        fun setNegativeBtnBackground(color: Int) = apply { negativeBackground = color }
        fun OnNegativeClicked(listener: SwapdroidAlertDialogListener) = apply { negativeListener = listener }
        fun setAnimation(animation: SwapdroidAnimation) = apply { this.animation = animation }
        fun isCancellable(cancellable: Boolean) = apply { this.cancellable = cancellable }
        fun setIcon(icon: Int, visibility: SwapdroidIcon) = apply { if (visibility == SwapdroidIcon.Visible) this.icon = icon }

        /** Builds and shows the dialog. */
        fun build(): AlertDialog {
            val builder = AlertDialog.Builder(activity).setTitle(title).setIcon(icon).setCancelable(cancellable)
            if (messageVisible) builder.setMessage(message)
            if (positiveVisible) builder.setPositiveButton(positiveText, null)
            if (negativeVisible) builder.setNegativeButton(negativeText) { _, _ -> negativeListener?.OnClick() }
            // show creates the dialog's views, so the window, title, message and button lookups
            // below only find them after this call.
            val dialog = builder.show()
            backgroundColor?.let { color ->
                dialog.window?.setBackgroundDrawable(ColorDrawable(color))
                dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.setTextColor(textOn(color))
                dialog.findViewById<TextView>(android.R.id.message)?.setTextColor(textOn(color))
            }
            positiveBackground?.let { colorButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), it) }
            negativeBackground?.let { colorButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), it) }
            // The decor view starts at 70 percent size and grows to full size, and the overshoot
            // interpolator carries it a little past 1 before it settles.
            if (animation == SwapdroidAnimation.POP) {
                dialog.window?.decorView?.apply {
                    scaleX = 0.7f
                    scaleY = 0.7f
                    animate().scaleX(1f).scaleY(1f).setInterpolator(OvershootInterpolator()).start()
                }
            }
            return dialog
        }

        /**
         * calculateLuminance gives 0 for black and 1 for white; mid grey 0x808080 gives about
         * 0.22, under 0.5, so it gets white text.
         */
        private fun textOn(color: Int) = if (ColorUtils.calculateLuminance(color) < 0.5) Color.WHITE else Color.BLACK

        /**
         * The button's text colour follows the button's own background, not the dialog's.
         */
        private fun colorButton(button: Button?, color: Int) {
            button?.setBackgroundColor(color)
            button?.setTextColor(textOn(color))
        }
    }
}
