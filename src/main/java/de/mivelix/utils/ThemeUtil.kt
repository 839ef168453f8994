package de.mivelix.utils

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import de.mivelix.notesappnotizen.R

/** The colour theme the user picked for bars and backgrounds in day mode, kept in the preferences. */
object ThemeUtil {

    enum class M_THEME(@ColorRes val mainColor: Int, @ColorRes val systemColor: Int, @ColorRes val backColor: Int) {
        BLUE(R.color.themeBlue, R.color.themeBlueDark, R.color.themeBlueBack),
        GREEN(R.color.themeGreen, R.color.themeGreenDark, R.color.themeGreenBack),
        RED(R.color.themeRed, R.color.themeRedDark, R.color.themeRedBack),
        PURPLE(R.color.themePurple, R.color.themePurpleDark, R.color.themePurpleBack),
        GREY(R.color.themeGrey, R.color.themeGreyDark, R.color.themeGreyBack)
    }

    private const val THEME = "theme"

    @JvmStatic
    fun getTheme(context: Context): M_THEME {
        val name = PreferenceManager.getDefaultSharedPreferences(context).getString(THEME, null)
        return M_THEME.values().firstOrNull { it.name == name } ?: M_THEME.BLUE
    }

    @JvmStatic
    fun setTheme(context: Context, theme: M_THEME) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(THEME, theme.name).apply()
    }

    /** Action bar and navigation bar colour; a null theme means the stored one. */
    @JvmStatic
    fun getMainColor(context: Context, theme: M_THEME?): Int =
        ContextCompat.getColor(context, (theme ?: getTheme(context)).mainColor)

    /** Status bar colour. */
    @JvmStatic
    fun getSystemColor(context: Context, theme: M_THEME?): Int =
        ContextCompat.getColor(context, (theme ?: getTheme(context)).systemColor)

    /** Screen background colour. */
    @JvmStatic
    fun getBackColor(context: Context, theme: M_THEME?): Int =
        ContextCompat.getColor(context, (theme ?: getTheme(context)).backColor)
}
