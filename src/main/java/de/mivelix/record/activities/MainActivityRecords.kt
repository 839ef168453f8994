/*
 * Hosts the voice recording screen: a ViewPager with record and saved-recordings tabs bound to a
 * PagerSlidingTabStrip, under a toolbar whose up button closes the activity. onCreate builds
 * everything in order and tints the bars and background from ThemeUtil when night mode is off. It
 * loads an adaptive banner only for unpurchased users whose consent lets ads serve. A created
 * banner is paused and resumed with the activity.
 */
package de.mivelix.record.activities

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.astuetz.PagerSlidingTabStrip

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.admobstuff.AdmobAdsAdaptive
import de.mivelix.notesappnotizen.constentstuff.ConsentFunctionsKotlin
import de.mivelix.notesappnotizen.databinding.ActivityMainRecordBinding
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools
import de.mivelix.record.fragments.FileViewerFragment
import de.mivelix.record.fragments.LicensesFragment
import de.mivelix.record.fragments.RecordFragment
import de.mivelix.utils.ThemeUtil

class MainActivityRecords : AppCompatActivity() {
    private var prefs: Prefs? = null
    var toolbar: Toolbar? = null
    private var mIsBackgroundWhite = false
    private lateinit var actionBar: ActionBar
    private var tabs: PagerSlidingTabStrip? = null
    private var pager: ViewPager? = null
    private var binding: ActivityMainRecordBinding? = null
    private lateinit var mContext: Context
    private var admobAdsAdaptive: AdmobAdsAdaptive? = null
    private var consentFunctionsKotlin: ConsentFunctionsKotlin? = null
    private var dayNightTools: DayNightTools? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = Prefs(this)
        mContext = this
        binding = ActivityMainRecordBinding.inflate(layoutInflater)
        dayNightTools = DayNightTools(this)
        setSupportActionBar(binding!!.toolbar)
        actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)

        // Tinting runs only after actionBar is assigned, because setThemeColor reads that lateinit
        // field; in night mode the default theme colors stay.
        if (dayNightTools!!.NightModeActive() == false) {
            setThemeColor(ThemeUtil.getTheme(this))
        }


        // The layout must be attached here, or findViewById below would not find the pager and the
        // tab strip.
        setContentView(binding!!.root)

        consentFunctionsKotlin = ConsentFunctionsKotlin(mContext)

        prefs!!.demoAppCount
        // admobAdsAdaptive stays null when the user has purchased or ads are not serving, which is
        // why onPause and onResume check it before use.
        if (!prefs!!.isPurchased) {
            if (consentFunctionsKotlin!!.AdsAreServing()) {
                admobAdsAdaptive = AdmobAdsAdaptive(
                    mContext, binding!!.adViewContainer
                )
                admobAdsAdaptive!!.prepareAdmobBanner()
            }
        }
        pager = findViewById<ViewPager>(R.id.pager)
        // With this behavior, only the fragment of the visible page reaches the resumed state; the
        // others stop at started.
        val adapter = MyAdapter(
            supportFragmentManager,
            FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        )
        pager!!.adapter = adapter
        tabs = findViewById<PagerSlidingTabStrip>(R.id.tabs)
        // The strip takes its tab count and labels from the adapter's getCount and getPageTitle.
        tabs!!.setViewPager(pager)
        prefs = Prefs(this)
        setSupportActionBar(binding!!.toolbar)
        supportActionBar!!.setIcon(R.drawable.logosmall)
        supportActionBar!!.title = getString(R.string.action_voice_recording_title)
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main_records, menu)
        return true // true = erlaubt das Anzeigen des ausgewählten Menüpunktes, false = ignoriert diesen Menüpunkt
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true // true = erlaubt das Anzeigen des ausgewählten Menüpunktes, false = ignoriert diesen Menüpunkt
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the licenses dialog through a new fragment transaction tagged dialog_licenses.
     */
    fun openLicenses() {
        val dialog = LicensesFragment()
        val transaction = supportFragmentManager.beginTransaction()
        dialog.show(transaction, "dialog_licenses")
    }

    /**
     * Adapter for ViewPager Views
     */
    inner class MyAdapter(fm: FragmentManager?, behavior: Int) : FragmentStatePagerAdapter(
        fm!!, behavior
    ) {
        /**
         * Reading string resources here relies on the inner class's access to the activity. The
         * array's size sets the page count, and its order must match the positions handled in
         * getItem.
         */
        private val titles = arrayOf(
            getString(R.string.tab_title_record),
            getString(R.string.tab_title_saved_recordings)
        )

        public override fun getCount(): Int {
            return titles.size
        }

        public override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        /**
         * Position 0 is the recorder and 1 is the saved-files list; any other position falls back
         * to a recorder, and each fragment receives its position.
         */
        public override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return RecordFragment.newInstance(position)
                1 -> return FileViewerFragment.newInstance(position)
                else -> return RecordFragment.newInstance(position)
            }
        }
    }

    override fun onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so its
        // active period lies inside the activity's foreground time.
        if (admobAdsAdaptive != null) {
            admobAdsAdaptive!!.pause()
        }
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        if (admobAdsAdaptive != null) {
            admobAdsAdaptive!!.resume()
        }
    }


    /**
     * Needs actionBar to be initialized first. The bars and navigation use the passed theme, while
     * the layout background always uses the theme ThemeUtil.getTheme returns.
     */
    fun setThemeColor(theme: ThemeUtil.M_THEME) {
        actionBar.setBackgroundDrawable(ColorDrawable(ThemeUtil.getMainColor(this, theme)))
        actionBar.setStackedBackgroundDrawable(ColorDrawable(ThemeUtil.getMainColor(this, theme)))
        window.navigationBarColor = ThemeUtil.getMainColor(this, theme)
        window.statusBarColor = ThemeUtil.getSystemColor(this, theme)
        binding!!.relativelayout.setBackgroundColor(ThemeUtil.getBackColor(this, ThemeUtil.getTheme(this)))
    } //setthemecolor


    companion object {
        private val LOG_TAG: String = "MainActivityRecords"
    }
}
