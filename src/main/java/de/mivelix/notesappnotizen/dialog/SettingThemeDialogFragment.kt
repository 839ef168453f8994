/*
 * The theme list is built in onCreateDialog from the arguments alone, and onAttach picks up a
 * listener when none was passed in. Because of this, the listener constructor and the no-argument
 * recreation both lead to the same dialog.
 */
package de.mivelix.notesappnotizen.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.databinding.DialogSetThemeBinding
import de.mivelix.notesappnotizen.databinding.ListItemSettingThemeBinding
import de.mivelix.utils.ThemeUtil

/**
 * The list of colour themes, the current one checked. A tap hands the theme to the listener and
 * closes the list. dialogTheme is the dialog's theme resource (0: the app's alert dialog theme).
 * The arguments keep both, and a dialog the FragmentManager recreates takes the host activity as
 * its listener.
 */
class SettingThemeDialogFragment() : DialogFragment() {

    interface OnThemeItemClickListener {
        fun onClickTheme(midasTheme: ThemeUtil.M_THEME)
    }

    /**
     * Held only in memory, so after recreation it stays null until onAttach. It stays null if the
     * host does not implement the interface, and then a tap only closes the dialog.
     */
    private var listener: OnThemeItemClickListener? = null

    constructor(listener: OnThemeItemClickListener, dialogTheme: Int, theme: ThemeUtil.M_THEME) : this() {
        this.listener = listener
        // The theme is stored by its enum name. onCreateDialog turns it back with valueOf, which
        // throws for a name that no constant has.
        arguments = bundleOf(DIALOG_THEME to dialogTheme, THEME to theme.name)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (listener == null) listener = context as? OnThemeItemClickListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val current = ThemeUtil.M_THEME.valueOf(args.getString(THEME)!!)
        val themes = ThemeUtil.M_THEME.values()
        // Names are matched to themes by position, so theme_names needs at least one entry per
        // M_THEME constant, in the same order.
        val names = resources.getStringArray(R.array.theme_names)
        val inflater = LayoutInflater.from(requireContext())
        val binding = DialogSetThemeBinding.inflate(inflater)
        binding.listViewTheme.adapter = object : ArrayAdapter<ThemeUtil.M_THEME>(requireContext(), 0, themes) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled row is rebound rather than inflated again. Because getView builds
                // each row itself, the adapter's resource id of 0 plays no part in these rows.
                val row = if (convertView != null) ListItemSettingThemeBinding.bind(convertView)
                    else ListItemSettingThemeBinding.inflate(inflater, parent, false)
                row.textViewThemeName.text = names[position]
                row.textViewThemeName.setTextColor(ContextCompat.getColor(context, themes[position].mainColor))
                row.imageViewThemeCheck.visibility = if (themes[position] == current) View.VISIBLE else View.INVISIBLE
                return row.root
            }
        }
        binding.listViewTheme.setOnItemClickListener { _, _, position, _ ->
            listener?.onClickTheme(themes[position])
            dismiss()
        }
        return AlertDialog.Builder(requireContext(), args.getInt(DIALOG_THEME))
            .setTitle(R.string.theme_title)
            .setView(binding.root)
            .create()
    }

    companion object {
        private const val DIALOG_THEME = "dialog_theme"
        private const val THEME = "theme"
    }
}
