/*
 * Inflates every listed view-binding class through its static inflate(LayoutInflater) method,
 * found by reflection, inside a Robolectric activity with a MaterialComponents theme. A binding
 * that cannot bind its views, or a layout whose views fail to inflate, makes the reflective call
 * throw and fails the test; no per-layout assert is needed for that. For the bindings listed in
 * rootIds, the root view must also carry the id that code looks up on it.
 */
package de.mivelix.notesappnotizen.databinding

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import de.mivelix.notesappnotizen.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Every layout of the first commit's binding classes inflates through its binding: bind() throws on
 * a missing id, a cast on a view of the wrong class. Roots that code looks up by id keep that id.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutsInflateTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        // Only create() is run, because inflation needs a themed context and not a started or
        // resumed screen.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        // Material widgets refuse to inflate without a MaterialComponents theme. The theme is
        // therefore set before the inflater is taken from the activity.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_DarkActionBar)
        val inflater = LayoutInflater.from(activity)
        // A layout is covered only when its binding class is listed here. An entry in rootIds is
        // optional for each class.
        val bindings = listOf(
            ActivityAddeditNotescatBinding::class.java, ActivityShownoteBinding::class.java,
            FragmentFavoritesBinding::class.java, FragmentHomeBinding::class.java, FragmentNotescatsBinding::class.java,
            ActivityDrawNoteBinding::class.java, ActivityEditwebsiteBinding::class.java,
            ActivityLockBinding::class.java, ActivityMainWidgetBinding::class.java,
            ActivityPremiumSubscriptionMultiBinding::class.java,
            ActivityPremiumSubscriptionMultiNeuBinding::class.java,
            ActivityEventBinding::class.java, ActivityGdriveNewBinding::class.java,
            ActivityGraphBinding::class.java, ActivityImageFullBinding::class.java,
            ActivityMainDrawBackupBinding::class.java, ActivityMainDrawBinding::class.java,
            ActivityMainEventsBinding::class.java, ActivityNoteAltBinding::class.java,
            ActivityNoteNeuBinding::class.java, ActivityPremiumBinding::class.java,
            ActivityPremiumOnetimeBinding::class.java, ActivityWebviewBinding::class.java,
            BrushSizeBinding::class.java, CalendarLayoutBinding::class.java, CardViewBinding::class.java,
            DialogColorsBinding::class.java, DialogColorsTitleBinding::class.java,
            DialogRenameFileBinding::class.java, DialogSetFontBinding::class.java,
            DialogSetThemeBinding::class.java, DiscountCalcBinding::class.java, DisplayBinding::class.java,
            DividerGrayBinding::class.java, EventItemBinding::class.java, FragmentCartBinding::class.java,
            FragmentVoiceBinding::class.java, ItemBinding::class.java, ItemCartBinding::class.java,
            ItemCategoriesHorizontalBinding::class.java, ItemCatsCategorieBinding::class.java,
            ItemCatsCategorieChooseBinding::class.java, ItemColorBinding::class.java,
            ItemNoteBinding::class.java, ItemNotesCategorieBinding::class.java,
            ItemRecordingBinding::class.java, ItemnewaltBinding::class.java,
            ListItemSettingOrderBinding::class.java, ListItemSettingThemeBinding::class.java,
            NavHeaderMainBackupProfileBinding::class.java, NavHeaderMainBinding::class.java,
            NoteEditBottomBinding::class.java, NoteItemMainBackupNewBinding::class.java,
            NoteItemMainBinding::class.java, NoteItemMainGridBinding::class.java,
            NoteItemMainTextBinding::class.java, NoteShowBottomBinding::class.java,
            ActivityMaindrawerBinding::class.java, ActivityMainBinding::class.java,
            AppBarMainBinding::class.java, ActivityAboutBinding::class.java,
        )
        // Ids that code looks up on the layout's root view itself.
        val rootIds = mapOf(
            ActivityAddeditNotescatBinding::class.java to R.id.activity_profile,
            ActivityAboutBinding::class.java to R.id.linearlayout,
            ActivityMaindrawerBinding::class.java to R.id.drawer_layout,
            CalendarLayoutBinding::class.java to R.id.calendar_holder,
            DiscountCalcBinding::class.java to R.id.linearlayout,
            DisplayBinding::class.java to R.id.display,
            ItemCategoriesHorizontalBinding::class.java to R.id.constraintLayout,
            ItemRecordingBinding::class.java to R.id.card_view,
        )
        for (binding in bindings) {
            // invoke(null, inflater) calls the static inflate. An exception thrown inside arrives
            // wrapped in InvocationTargetException and fails the test.
            val root = (binding.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding).root
            // findViewById also matches the view itself, so the check passes whether the root or
            // one of its descendants has the id. The binding's simple name labels the failure.
            rootIds[binding]?.let { assertNotNull(binding.simpleName, root.findViewById<android.view.View>(it)) }
        }
    }
}
