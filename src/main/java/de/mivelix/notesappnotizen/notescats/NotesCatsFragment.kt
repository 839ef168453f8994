/*
 * Shows the note categories stored in the database as a vertical list and reloads that list each
 * time the view is created and each time the fragment resumes. The floating button opens the
 * category editor in "addentry" mode, and when that screen closes, onResume rebuilds the list.
 * Set-up runs in a fixed order: onAttach keeps the context, onCreate reads the arguments from
 * newInstance, and onCreateView creates binding, prefs and checkConsent. loadall relies on all
 * three of those. A camera permission request, once granted, leads into a barcode scan.
 */
package de.mivelix.notesappnotizen.notescats

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.zxing.integration.android.IntentIntegrator

import de.mivelix.notesappnotizen.AlertDialogWindow
import de.mivelix.notesappnotizen.DialogColors
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.constentstuff.CheckConsent
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.FragmentNotescatsBinding
import de.mivelix.notesappnotizen.model.CartCats
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.notescats.adapter.NotesCatsModelAdapter
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools

class NotesCatsFragment : Fragment() , DialogColors.OnDialogColorsResultListener {

    private var mParam1: String? = null
    private var mParam2: String? = null
    private var menu: Menu?= null
    private lateinit var theview: View
    private lateinit var binding: FragmentNotescatsBinding
    private lateinit var prefs : Prefs
    private lateinit var dayNightTools: DayNightTools
    private lateinit var checkConsent: CheckConsent

    var pastVisiblesItems = 0
    var visibleItemCount = 0
    var totalItemCount = 0
    var productsCount = 0
    private var loading = true

    /**
     * Set in onAttach and kept for the whole time the fragment is attached.
     */
    private var mcontext: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context

    }

    /**
     * setHasOptionsMenu(true) makes the host call onCreateOptionsMenu. The two strings are read
     * back from the Bundle that newInstance builds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        Log.e("NotePadColor", "NotesCatsFragment loaded")
        if (arguments != null) {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)

        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated with no parent and attachToRoot false, because the fragment manager attaches
        // the returned root itself.
        binding = FragmentNotescatsBinding.inflate(layoutInflater, null , false)
        theview = binding.root
        // prefs is created here and read later by the item-click handler, so onCreateView must run
        // before loadall.
        prefs = Prefs(requireActivity())

        // If opening the database throws, an error dialog is shown and the view is still built. A
        // later loadall then depends on DB.getInstance still returning a usable instance.
        try {
            super.onStart()
            val db = DB.init(requireContext())
            db?.openConnection()

        }
        catch(e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(requireContext(), R.string.titleError, R.string.errorUnknown, R.drawable.ic_error, e)
        }

        dayNightTools = DayNightTools(requireContext())
        checkConsent = CheckConsent(requireActivity())
        // Starts the consent check whose state AdsAreServing later reports inside the click
        // handler.
        checkConsent.initConsentCheck()



        requireActivity().setTitle(resources.getString(R.string.notes_categories))
        // No result is requested. The new category appears because onResume calls loadall again
        // when this fragment comes back into view.
        binding.fab.setOnClickListener {
            requireActivity().startActivity(
                Intent(requireActivity(), ActivityAddEditNotesCategory::class.java).putExtra(
                    "startmode",
                    "addentry"
                )
            )
        }

        return theview

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On first display both this call and the one in onResume run, so the list is built twice.
        loadall()


    }



    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        inflater.inflate(R.menu.menu_notescat_create, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }
    /**
     * Compares by reference (!==), so only that exact MenuItem object keeps its visibility. A null
     * exception changes every item, and an empty menu is left as it is.
     */
    private fun setItemsVisibility(menu: Menu, exception: MenuItem?, visible: Boolean) {
        val size = menu.size()
        if (size > 0) {
            var i = 0
            while (i < size) {
                val item = menu.getItem(i)
                if (item !== exception) item.isVisible = visible
                ++i
            }
        }
    }
    private fun setItemsVisibility(menu: Menu, visible: Boolean) {
        val size = menu.size()
        if (size > 0) {
            var i = 0
            while (i < size) {
                menu.getItem(i).isVisible = visible
                ++i
            }
        }
    }


    /**
     * No item is handled here; every selection is passed on to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.itemId
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        Log.e("NotePadColor", " NotesCatsFragment on Resume")
        loadall()
    }
    private lateinit var mAdapter: NotesCatsModelAdapter
    var thedataset: ArrayList<NotesCats> =  arrayListOf()
    /**
     * Builds a new adapter and a new data set on every call and attaches new listeners. Nothing
     * from the previous adapter is reused.
     */
    fun  loadall() {
        mAdapter = NotesCatsModelAdapter(requireActivity())
        // The !! throws a NullPointerException when getInstance or getAllNotesCats gives null. It
        // therefore needs the DB.init call from onCreateView.
        thedataset = DB.getInstance(null)?.getAllNotesCats()!!
        mAdapter.setDataSet(thedataset)
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = mAdapter

        mAdapter.setOnItemClickListener(object : NotesCatsModelAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, modelid: Int, position: Int) {
                Log.e("NotePadColor", "The clicked id is " + modelid )

                // Without purchase and without ads, each click uses up one demo count
                if (!prefs.isPurchased()) {
                    if (!checkConsent.AdsAreServing()) {
                        // The count never drops below zero: 3 becomes 2 after one click, and at 0
                        // it stays 0. A purchased app, or one where ads are serving, leaves the
                        // count untouched.
                        if (prefs.getDemoAppCount() > 0) {
                            prefs.setDemoAppCount(prefs.getDemoAppCount() - 1)
                        }
                    }
                }

            }
        })
        // Long clicks are received but do nothing.
        mAdapter.setOnItemLongClickListener(object : NotesCatsModelAdapter.OnItemLongClickListener {
            override fun onItemLongClicked(view: View?, model: CartCats) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.e("NotePadColor", " Fragment home  destroyed")
    }

    /**
     * Does nothing when no view in the activity has focus, because there is no window token to
     * pass.
     */
    private fun hideKeyboard(){
        val view = requireActivity().getCurrentFocus()
        if (view != null) {
            val imm = requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }





    /**
     * Requests all three permissions together if any one of them is missing. When all are already
     * granted nothing happens, and no scan starts, since initiateScan is only reached through
     * onRequestPermissionsResult.
     */
    fun testPermissionsms() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf<String>(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            if (!hasPermissions(requireContext(), *permissions)) {
                requestPermissions(permissions, PERMISSION_CAMERA)
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_CAMERA) {
            // The camera's result decides, whatever the storage permissions got. An empty result,
            // as after a cancelled request, starts no scan.
            if (grantResults.getOrNull(permissions.indexOf(Manifest.permission.CAMERA)) == PackageManager.PERMISSION_GRANTED) {
                IntentIntegrator.forSupportFragment(this).initiateScan()
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted. Below API 23, or when context is
     * null, it returns true without checking anything. An empty permission list also gives true.
     */
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }


    /**
     * Only forwards to the superclass; any scan result is not read here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val TAG = "NotesCatsgment"
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        /**
         * Request code sent by testPermissionsms and matched in onRequestPermissionsResult to
         * start the scan.
         */
        private const val PERMISSION_CAMERA = 115
        private const val SPEECH_REQUEST_CODE = 257

        /**
         * The two values go into the arguments Bundle, so onCreate can read them again after the
         * fragment is recreated.
         */
        fun newInstance(param1: String?, param2: String?): NotesCatsFragment {
            val fragment = NotesCatsFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Empty body; it exists only to satisfy DialogColors.OnDialogColorsResultListener.
     */
    override fun onSetColor(idNote: Long, color: Int) {
    }
    fun prepareinterstitial(){
    }


}
