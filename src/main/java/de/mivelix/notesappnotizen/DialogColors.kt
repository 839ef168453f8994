/*
 * Shows a grid of ten note colors in a dialog and reports the picked one to a listener.
 * newInstance stores the note id in the arguments, and onCreateDialog reads it into idNote. The
 * attach callbacks resolve onComplete from the parent fragment or the host context, depending on
 * ConstantsArrays.isfragment. Each grid cell takes its name, background and text color from the
 * same index in colorNames, arrayColors and arrayColorsDark, so the three lists must stay in the
 * same order. A tap passes the note id and that index to onSetColor and closes the dialog; the
 * companion also maps a resolved light color to its dark partner.
 */
package de.mivelix.notesappnotizen

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.GridView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import de.mivelix.notesappnotizen.configs.ConstantsArrays

import java.lang.reflect.Field

@Suppress("DEPRECATION")
class DialogColors : DialogFragment() {

    /**
     * Set during attach. The grid click handler dereferences it with !!, so a listener must be
     * attached before any cell is tapped.
     */
    var onComplete: OnDialogColorsResultListener? = null

    var rootView: View? = null
    var fragm: Fragment? = null
    lateinit var fcontext: Context

    /**
     * Note id from the "noteid" argument, stored as Long but written and read as Int.
     */
    var idNote: Long = 0

    /**
     * Receives the index 0 to 9 of the chosen color, not a color value.
     */
    interface OnDialogColorsResultListener {
        fun onSetColor(idNote: Long, color: Int)
    }

    companion object {

        /**
         * While the companion is being initialized, arrayColors is still null, so the literal
         * array is returned and stored; later calls return the stored array. The order Green,
         * Yellow, Blue, Pink, Purple, White, Red, Orange, Brown, Sea fixes the index sent to
         * onSetColor.
         */
        @JvmStatic
        fun getArrayColors(): IntArray {
            return arrayColors ?: intArrayOf(R.color.colorNoteGreen, R.color.colorNoteYellow, R.color.colorNoteBlue, R.color.colorNotePink, R.color.colorNotePurple, R.color.colorNoteWhite, R.color.colorNoteRed, R.color.colorNoteOrange, R.color.colorNoteBrown, R.color.colorNoteSea)
        }
        @JvmField
        val arrayColors: IntArray? = getArrayColors()


        /**
         * Same pattern as getArrayColors; index i here holds the dark partner of index i there.
         */
        fun getArrayColorsDark(): IntArray {
            return arrayColorsDark ?: intArrayOf(R.color.colorNoteGreenDark, R.color.colorNoteYellowDark, R.color.colorNoteBlueDark, R.color.colorNotePinkDark, R.color.colorNotePurpleDark, R.color.colorNoteWhiteDark, R.color.colorNoteRedDark, R.color.colorNoteOrangeDark, R.color.colorNoteBrownDark, R.color.colorNoteSeaDark)
        }
        @JvmField
        val arrayColorsDark: IntArray? = getArrayColorsDark()


        /**
         * Resolves each light color resource and returns the dark color at the first matching
         * index, so a color equal to resolved colorNoteBlue (index 2) gives resolved
         * colorNoteBlueDark. A color with no match gives resolved colorNoteGreenDark, and any
         * exception, such as a null context failing the !!, gives 0.
         */
        fun getColorDark(context: Context?, color: Int): Int {
            return try {
                val currentColor = ContextCompat.getColor(context!!, R.color.colorNoteGreenDark)
                for (i in arrayColors!!.indices) {
                    if (color == ContextCompat.getColor(context, arrayColors[i])) {
                        return ContextCompat.getColor(context, arrayColorsDark!![i])
                    }
                }
                currentColor
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachToContext(context)
    }

    /**
     * Below API level M this path also resolves the listener; from M on only onAttach(Context)
     * does so.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity)
        }
    }

    /**
     * Whichever listener is found here is the one the grid click handler calls.
     */
    protected fun onAttachToContext(context: Context) {

        // With isfragment 0 the host activity must be the listener. Otherwise the parent fragment
        // is tried first and the context second (also when the dialog has no parent fragment).
        if (ConstantsArrays.isfragment == 0) {
            try {
                onComplete = context as OnDialogColorsResultListener
            } catch (e: ClassCastException) {
                throw ClassCastException("$context must implement HomeListener")
            }
        } else {
            try {
                onComplete = (parentFragment ?: context) as OnDialogColorsResultListener
            } catch (e: ClassCastException) {
                try {
                    onComplete = context as OnDialogColorsResultListener
                } catch (e1: ClassCastException) {
                    throw ClassCastException("$context must implement HomeListener")
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment has no arguments, so it has to be built through newInstance; a
        // missing key gives id 0.
        idNote = arguments!!.getInt("noteid", 0).toLong()
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialog!!.setTitle("Add a product")
        rootView = inflater.inflate(R.layout.dialog_colors, container, false)
        // Removes the dialog title bar; requestFeature has to be called before the window's
        // content is set.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        val gvColors = rootView!!.findViewById<GridView>(R.id.gvColors)

        // Listed in the same order as arrayColors, so a grid position selects matching entries in
        // all three arrays.
        val colorNames = arrayOf(
            requireActivity().resources.getString(R.string.colorNameGreen),
            requireActivity().resources.getString(R.string.colorNameYellow),
            requireActivity().resources.getString(R.string.colorNameBlue),
            requireActivity().resources.getString(R.string.colorNamePink),
            requireActivity().resources.getString(R.string.colorNamePurple),
            requireActivity().resources.getString(R.string.colorNameWhite),
            requireActivity().resources.getString(R.string.colorNameRed),
            requireActivity().resources.getString(R.string.colorNameOrange),
            requireActivity().resources.getString(R.string.colorNameBrown),
            requireActivity().resources.getString(R.string.colorNameSea)
        )

        // getView casts the inflated item_color view to Button, so that layout's root must be a
        // Button.
        gvColors.adapter = @SuppressLint("ResourceType") object : ArrayAdapter<String?>(requireActivity(), R.layout.item_color, colorNames) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val v = super.getView(position, convertView, parent) as Button
                v.setBackgroundColor(ContextCompat.getColor(requireActivity(), arrayColors!![position]))
                v.setTextColor(ContextCompat.getColor(requireActivity(), arrayColorsDark!![position]))


                v.setOnClickListener {
                    Log.e("NotePadColor", "Position clicked is   $position")
                    Log.e("NotePadColor", "clicked color int is  " + arrayColors!![position])
                    Log.e("NotePadColor", "clicked color name is   " + colorNames[position])
                    // Sends the position, not the color resource: tapping the third cell, Blue,
                    // sends 2.
                    onComplete!!.onSetColor(idNote, position)
                    dialog?.dismiss()
                }
                return v
            }
        }

        rootView!!.findViewById<View>(R.id.btnCancel).setOnClickListener {
            dialog!!.dismiss()
        }
        return rootView
    }

    /**
     * Returns the fill of a ColorDrawable background, or for a RippleDrawable the default color of
     * the ColorStateList read by reflection from the constant state's private mColor field. It
     * returns 0 when the background is neither type or the field cannot be found or read.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getButtonBackgroundColor(v: View): Int {
        var buttonColor = 0

        // Color from the color drawable.
        if (v.background is ColorDrawable) {
            buttonColor = (v.background as ColorDrawable).color
        }

        // Color from the color state list drawable.
        if (v.background is RippleDrawable) {
            Log.e("NotePadColor", " Color is RippleDrawable")
            val rippleDrawable = v.background as RippleDrawable
            val constantState = rippleDrawable.constantState
            try {
                val field: Field = constantState!!.javaClass.getDeclaredField("mColor")
                field.setAccessible(true)
                val csl = field.get(constantState) as ColorStateList
                buttonColor = csl.defaultColor
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        return buttonColor
    }

    /**
     * Builds a separate instance with the note id under "noteid", the key onCreateDialog reads;
     * the receiver instance is left unchanged.
     */
    fun newInstance(noteId: Int): DialogColors {
        val fragment = DialogColors()
        val args = Bundle()
        args.putInt("noteid", noteId)
        fragment.arguments = args
        return fragment
    }
}
