/*
 * Shows a two-tab voice screen: a ViewPager holds a recording page and a saved-recordings page,
 * with a PagerSlidingTabStrip above it. onCreateView inflates the layout, loads preferences, sets
 * up interstitial ads when the app is not purchased and consent reports ads serving, opens the
 * database connection and attaches the pager adapter. onViewCreated then binds the tab strip to
 * that pager, so the pager must be built first. The companion object holds a factory for
 * arguments, a lazily seeded Random and an intent builder for creating a blank note.
 */
package de.mivelix.notesappnotizen.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.astuetz.PagerSlidingTabStrip

import de.mivelix.notesappnotizen.ActivityMain
import de.mivelix.notesappnotizen.ActivityNote
import de.mivelix.notesappnotizen.AlertDialogWindow
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.admobstuff.InterstitAdvertising
import de.mivelix.notesappnotizen.configs.Colors
import de.mivelix.notesappnotizen.constentstuff.ConsentFunctionsKotlin
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.FragmentVoiceBinding
import de.mivelix.notesappnotizen.model.Notes
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools
import de.mivelix.record.fragments.FileViewerFragment
import de.mivelix.record.fragments.RecordFragment

import java.util.Random

class VoiceFragment : Fragment() {
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var mcontext: Context? = null
    lateinit var thesearchview: SearchView
    var thedataset = ArrayList<Notes>()
    var msearchList = ArrayList<Notes>()
    lateinit var sorting: Array<String>
    lateinit var contextoptions: Array<String>

    private var menu: Menu? = null
    private lateinit var binding: FragmentVoiceBinding
    private var pager: ViewPager? = null
    private var tabs: PagerSlidingTabStrip? = null
    private lateinit var theview: View
    private var interstitAdvertising: InterstitAdvertising? = null
    /**
     * Keeps the attached context in mcontext, which holds it from onAttach onward.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
    }

    /**
     * Enabling the options menu is what makes onCreateOptionsMenu run for this fragment; the two
     * string arguments are read only when a bundle was supplied via newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        Log.e("NotePadColor", " FavoritesFragment loaded")
        if (arguments != null) {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
        }
    }


    /**
     * The page count comes from the titles array, so there are two pages; the titles are resolved
     * with getString when the adapter is built, which needs the fragment attached.
     */
    inner class MyAdapter(fm: FragmentManager?, behavior: Int) : FragmentStatePagerAdapter(fm!!, behavior) {
        private val titles = arrayOf(getString(R.string.tab_title_record), getString(R.string.tab_title_saved_recordings))

        override fun getItem(position: Int): Fragment {
            return when (position) {
                // Position 0 yields RecordFragment and position 1 yields FileViewerFragment; the
                // else branch also yields RecordFragment, each built with its position as
                // argument.
                0 -> RecordFragment.newInstance(position)
                1 -> FileViewerFragment.newInstance(position)
                else -> RecordFragment.newInstance(position)
            }
        }

        override fun getCount(): Int {
            return titles.size
        }

        /**
         * Indexes titles directly, so only positions 0 and 1 have a title; any other index throws
         * ArrayIndexOutOfBoundsException.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflates with no parent and attachToRoot false, and the returned root becomes the
        // fragment's view.
        binding = FragmentVoiceBinding.inflate(layoutInflater, null, false)
        theview = binding.root
        // prefs is lateinit, so it must be set here before isPurchased is read below; reading it
        // earlier throws UninitializedPropertyAccessException.
        prefs = Prefs(requireActivity())
        dayNightTools = DayNightTools(requireContext())

        requireActivity().setTitle(getString(R.string.action_voice_recording_title))
        // For a purchased app neither consent nor ads are set up, and consentFunctionsKotlin stays
        // uninitialized.
        if (!prefs.isPurchased()) {
            consentFunctionsKotlin = ConsentFunctionsKotlin(requireContext())
            if (consentFunctionsKotlin.AdsAreServing()) {
                prepareinterstitial()
            }
            if (!consentFunctionsKotlin.AdsAreServing()) {
                Log.e("CONSENTSTUFF", " Ads are not serving")
            } else {
                Log.e("CONSENTSTUFF", " Ads are serving OK")
            }
        }

        // open the database connection
        try {
            super.onStart()
            // DB.init may return null, in which case the safe call skips openConnection; any
            // exception is shown in an error dialog and view setup continues.
            val db = DB.init(requireContext())
            db?.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(requireContext(), R.string.titleError, R.string.errorUnknown, R.drawable.ic_error, e)
        }

        pager = theview.findViewById<ViewPager>(R.id.pager)
        // The child fragment manager nests the pages inside this fragment, and
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state.
        pager!!.setAdapter(MyAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT))
        tabs = theview.findViewById<PagerSlidingTabStrip>(R.id.tabs)
        return theview
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both pager and tabs were assigned in onCreateView, which runs before this, so the
        // non-null assertions hold when the layout contains both ids.
        tabs!!.setViewPager(pager)
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Keeps the menu in a field and inflates the records menu into it before calling super.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        inflater.inflate(R.menu.menu_main_records, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * No item is handled here; the result comes from super, and an exception is logged and
     * reported as false, meaning the item was not consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        try {
            return super.onOptionsItemSelected(item)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private var dayNightTools: DayNightTools? = null
    private lateinit var prefs: Prefs


    private lateinit var consentFunctionsKotlin: ConsentFunctionsKotlin
    /**
     * Builds the interstitial helper for the host activity; it is called only when ads are
     * serving.
     */
    fun prepareinterstitial() {
        interstitAdvertising = InterstitAdvertising(requireActivity())
    }


    companion object {
        // the fragment initialization parameters
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private val RESULT_LOAD_IMAGE = 1
        private const val SPEECH_REQUEST_CODE = 257
        private const val PERMISSION_CAMERA = 115
        val PERMISSION_WRITE_STORAGE = 29
        val ProfilePREFERENCES = "ProfilePrefs"
        val Name = "nameKey"
        val Image = "imageKey"

        var instance: ActivityMain? = null
            private set
        var avatarURI: Uri? = null
        const val TAG = "FavoritesFragment"

        private var random: Random? = null

        /**
         * Creates one Random on first call, seeded with the current time in milliseconds, and
         * returns that same instance on every later call.
         */
        @JvmStatic
        fun getRandom(): Random {
            if (random == null) {
                random = Random(System.currentTimeMillis())
            }
            return random!!
        }

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment VoiceFragment.
         */
        fun newInstance(param1: String?, param2: String?): VoiceFragment {
            // Stores both parameters in the arguments bundle so onCreate can read them back under
            // ARG_PARAM1 and ARG_PARAM2.
            val fragment = VoiceFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.setArguments(args)
            return fragment
        }

        @JvmStatic
        fun getIntentForAddNote(context: Context): Intent {
            val intent = Intent(context, ActivityNote::class.java)
            intent.putExtra("_id", 0)
            intent.putExtra("text", "")
            intent.putExtra("new_note", "true")
            intent.putExtra("color", Colors.randomcolorposition)
            return intent
        }
    }


}
