/*
 * Shows the user's notes in a RecyclerView filled from the DB singleton and lets the user add,
 * edit, view, recolour, search and delete them. loadall builds a fresh adapter on each call, fills
 * it from the database, and hooks up the tap, long-press and swipe handlers. It runs on every
 * resume, after a sort choice and whenever search is cleared or closed. A long press stores the
 * note, its id and its row position in fields, and the colour, delete and view choices of the
 * following dialog, as well as onSetColor, all act on those fields. A left swipe takes the row out
 * at once and deletes it from the database when its snackbar goes away without its cancel action.
 * For users who have not purchased, ads, a trial dialog and a counter that shows an interstitial
 * on every ninth opened note depend on the consent and purchase checks.
 */
package de.mivelix.notesappnotizen.fragments

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import de.mivelix.notesappnotizen.AboutActivity
import de.mivelix.notesappnotizen.ActivityMain
import de.mivelix.notesappnotizen.ActivityNote
import de.mivelix.notesappnotizen.AlertDialogWindow
import de.mivelix.notesappnotizen.DialogColors
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.SetPreferenceActivity
import de.mivelix.notesappnotizen.ShowNote
import de.mivelix.notesappnotizen.WidgetNote
import de.mivelix.notesappnotizen.adapter.NotesModelAdapter
import de.mivelix.notesappnotizen.admobstuff.InterstitAdvertising
import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.configs.Colors
import de.mivelix.notesappnotizen.configs.ConstantsArrays
import de.mivelix.notesappnotizen.constentstuff.ConsentFunctionsKotlin
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.FragmentHomeBinding
import de.mivelix.notesappnotizen.model.Notes
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools
import de.mivelix.utils.CustomTypefaceSpan

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator

import java.io.File
import java.util.Random

/**
 * Implements the colour dialog's result listener, so onSetColor receives the id and the new colour
 * of the note picked from the long-press menu.
 */
class HomeFragmentAlt : Fragment(), DialogColors.OnDialogColorsResultListener {
    private var mParam1: String? = null
    private var mParam2: String? = null
    /**
     * Set in onAttach.
     */
    private var mcontext: Context? = null
    private lateinit var theview: View
    private lateinit var prefs: Prefs
    private var fav_checked = false
    private var menu: Menu? = null
    /**
     * Long-press dialog entries; the handler treats index 0 as colour, 1 as delete and 2 as view.
     */
    lateinit var contextoptions: Array<String>
    /**
     * Sort dialog entries; entry i selects Application.defaultSort value i + 1.
     */
    lateinit var sorting: Array<String>
    /**
     * Id of the last long-pressed note. The colour, delete and view choices read it after the
     * dialog closes.
     */
    var mContextMenuModelid = 0
    private var parent_view: View? = null
    private var dialogColors: DialogColors? = null
    private var onDialogColorsResultListener: DialogColors.OnDialogColorsResultListener? = null
    private var loading = true
    /**
     * The list handed to each new adapter. Only loadall(0, false) replaces it from the database;
     * any other call reuses what it holds.
     */
    var thedataset = ArrayList<Notes>()
    /**
     * Latest search result, shown in the adapter while a query is typed.
     */
    var msearchList = ArrayList<Notes>()
    /**
     * Last long-pressed note. The delete confirmation takes the video path from this object, not
     * from the database row.
     */
    private var note = Notes()
    private var loadallnotes = true
    /**
     * Row of the last long-pressed note. onSetColor patches the adapter entry at this index, so it
     * must still match the list shown when the colour comes back.
     */
    private var mCurrentItemPosition = 0
    private lateinit var dayNightTools: DayNightTools
    /**
     * Stays null unless prepareinterstitial ran in onCreateView, and then no interstitial is ever
     * shown.
     */
    private var interstitAdvertising: InterstitAdvertising? = null
    private var consentFunctionsKotlin: ConsentFunctionsKotlin? = null
    var searchView: SearchView? = null
    /**
     * Replaced by every loadall call, so listeners that read mAdapter always reach the newest
     * adapter, not the one that was current when they were set.
     */
    lateinit var mAdapter: NotesModelAdapter
    /**
     * Kept so the next itemtouch call can detach the previous helper before attaching a new one.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    private lateinit var binding: FragmentHomeBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps the host context as soon as the fragment is attached.
        mcontext = context
    }

    /**
     * Creating the fragment
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the system never asks the fragment for its options menu, and the
        // search view and sort entry would not appear.
        setHasOptionsMenu(true)
        Log.e("NotePadColor", " HomeFragment loaded")
        // The arguments exist only when the fragment was built through newInstance.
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
        // The binding is kept in a field, and loadall and itemtouch use its recyclerview later.
        binding = FragmentHomeBinding.inflate(layoutInflater)
        theview = binding.root
        // The fragment registers itself as the colour result listener.
        onDialogColorsResultListener = this
        prefs = Prefs(requireActivity())
        dayNightTools = DayNightTools(requireContext())
        requireActivity().title = resources.getString(R.string.title_notes)
        consentFunctionsKotlin = ConsentFunctionsKotlin(requireContext())
        // The ad and consent setup runs only for users who have not purchased. The interstitial is
        // prepared only when ads are serving, and the two logs report the same check.
        if (!prefs.isPurchased) {
            if (consentFunctionsKotlin!!.AdsAreServing()) {
                prepareinterstitial()
            }
            if (!consentFunctionsKotlin!!.AdsAreServing()) {
                Log.e("CONSENTSTUFF", " Ads are not serving")
            } else {
                Log.e("CONSENTSTUFF", " Ads are serving OK")
            }
        }
        try {
            super.onStart()
            // Opens the database connection before onResume loads the list. If this fails, an
            // error dialog is shown but the view is still returned, so the later DB calls meet
            // whatever state the database is left in.
            DB.init(requireContext())?.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(
                requireContext(), R.string.titleError, R.string.errorUnknown,
                R.drawable.ic_error, e
            )
        }
        return theview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two string arrays are read here, before any dialog that needs them can be opened.
        sorting = resources.getStringArray(R.array.choose_sorting)
        contextoptions = resources.getStringArray(R.array.contextoptions)
        // A user who has not purchased and has no ads serving gets the trial dialog, with the
        // stored demo count, instead of the editor. Everyone else goes straight to a new-note
        // editor.
        binding.fab.setOnClickListener {
            if (!prefs.isPurchased) {
                if (!consentFunctionsKotlin!!.AdsAreServing()) {
                    val count = prefs.demoAppCount
                    (activity as ActivityMain).showTrialDialog(count)
                } else {
                    startActivity(getIntentForAddNote(requireContext()))
                }
            } else {
                startActivity(getIntentForAddNote(requireContext()))
            }
        }
    }

    /**
     * Writes the new colour to the database by note id and then patches only the shown row, which
     * avoids a full reload. If that position is stale or out of range, the exception opens an
     * error dialog, but the database change has already been made.
     */
    override fun onSetColor(idNote: Long, color: Int) {
        val db = DB.init(requireContext())
        db!!.openConnection()
        DB.getInstance(null)?.changeColorNote(idNote, color)
        Log.e("SetColor Noteid is", idNote.toString())
        try {
            // The shown list (the search results while searching) is changed in place and only that
            // row is rebound, so the list keeps its place.
            mAdapter.dataSet!![mCurrentItemPosition].color = color
            mAdapter.notifyItemChanged(mCurrentItemPosition)
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(
                requireContext(), R.string.titleError, R.string.errorChangeColor,
                R.drawable.ic_error, e
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the database each time the fragment comes back, so edits made in the note
        // screens show up.
        loadall(0, false)
    }

    /**
     * Wraps the item's title in a SpannableString and spans the Roboto asset font over its whole
     * length, so the font applies to every character.
     */
    private fun applyFontToMenuItem(mi: MenuItem) {
        val font = Typeface.createFromAsset(requireContext().assets, "Roboto_Regular.ttf")
        val mNewTitle = SpannableString(mi.title)
        mNewTitle.setSpan(CustomTypefaceSpan("", font), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mi.title = mNewTitle
    }

    /**
     * Walks the view tree depth-first. Each TextView turns white and each ViewGroup passes the
     * call on to its children, while null and other views are left alone.
     */
    private fun changeSearchViewTextColor(view: View?) {
        if (view != null) {
            if (view is TextView) {
                view.setTextColor(Color.WHITE)
            } else if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    changeSearchViewTextColor(view.getChildAt(i))
                }
            }
        }
    }

    /**
     * Loading the users notes
     *
     * @param theid       first is 0
     * @param loadByDate  if isLoading by date is true
     * @param thedate
     */
    fun loadall(theid: Int, loadByDate: Boolean, thedate: Long = 0L) {
        mAdapter = NotesModelAdapter(requireContext(), false, R.layout.note_item_main)
        if (!loadByDate && theid == 0) {
            // The double-bang throws if DB.getInstance returns null or no list.
            thedataset = DB.getInstance(null)?.getAllNotesEntries()!!
        }
        mAdapter.setDataSet(thedataset)
        // the list is reloaded often, so the divider is added only once
        if (binding.recyclerview.itemDecorationCount == 0) {
            binding.recyclerview.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        // A new layout manager is set on each reload together with the new adapter.
        binding.recyclerview.setLayoutManager(LinearLayoutManager(context))
        binding.recyclerview.setAdapter(mAdapter)
        // Re-creates the swipe helper so that its callback works with the adapter built above.
        itemtouch()
        // Listeners are set again for each adapter, because the old adapter and its listeners are
        // discarded.
        mAdapter.setOnItemClickListener(object : NotesModelAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, model: Notes) {
                Log.e("NotePadColor", "The clicked id is " + model.id)
                openNoteForEdit(model.id.toLong(), model)
            }
        })
        mAdapter.setOnItemLongClickListener(object : NotesModelAdapter.OnItemLongClickListener {
            override fun onItemLongClicked(view: View?, model: Notes, position: Int) {
                Log.e("NotePadColor", "longclick")
                // Stores the row, the id and the note for the choices in the dialog that follows.
                mCurrentItemPosition = position
                mContextMenuModelid = model.id
                note = model
                showLongclickOptions(mCurrentItemPosition, note)
            }
        })
    }

    /**
     * Opens a note for editing
     *
     * @param id    The notes id
     * @param model
     */
    fun openNoteForEdit(id: Long, model: Notes) {
        try {
            val color = model.color
            val text = model.text
            Log.e("NotePadColor", "Open note color is $color")
            Log.e("NotePadColor", "Open note id is " + model.id)
            val intent = Intent(context, ActivityNote::class.java)
            // The id is passed as a Long under "_id", along with the note text and colour for the
            // editor.
            intent.putExtra("_id", model.id.toLong())
            intent.putExtra("text", text)
            intent.putExtra("color", color)
            startActivity(intent)
            // Counts editor opens in private preferences. The first read gets the default 1 and
            // stores 2. The open that reads 9 resets the count to 1 and shows the interstitial, so
            // it appears on every ninth open.
            val sharedpreferencesinterstitad =
                requireContext().getSharedPreferences("Interstitad", Context.MODE_PRIVATE)
            val countmeclick = sharedpreferencesinterstitad.getInt("countmemainedit", 1)
            if (countmeclick == 9) {
                sharedpreferencesinterstitad.edit().putInt("countmemainedit", 1).apply()
                // Skipped when ads were never prepared. The counter still resets.
                if (interstitAdvertising != null) {
                    interstitAdvertising!!.showInterstitial()
                }
            } else {
                sharedpreferencesinterstitad.edit().putInt("countmemainedit", countmeclick + 1)
                    .apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(
                requireContext(), R.string.titleError, R.string.errorGetData,
                R.drawable.ic_error, e
            )
        }
    }

    /**
     * The position and note come from the long-press listener. The choice handler reads them
     * together with the fields stored there.
     */
    private fun showLongclickOptions(position: Int, note: Notes) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(resources.getString(R.string.chooseonclickimage))
        builder.setIcon(R.drawable.logosmall)
        builder.setItems(contextoptions, DialogInterface.OnClickListener { di, item ->
            when (item) {
                0 -> try {
                    if (dialogColors == null) {
                        // The flag is set before the dialog is shown through the child fragment
                        // manager, and the dialog is created with the stored note id.
                        ConstantsArrays.isfragment = 1
                        val colors = DialogColors().newInstance(mContextMenuModelid)
                        Log.e("NotePadColor", " the id is " + mContextMenuModelid)
                        colors.show(childFragmentManager, "dialogColors")
                    }
                } catch (e: Exception) {
                    AlertDialogWindow.showMessage(
                        context, R.string.titleError,
                        R.string.errorCreateDialogColor, R.drawable.ic_error,
                        e
                    )
                }
                // Delete first checks whether the note is linked to a home-screen widget.
                1 -> {
                    val db = DB.getInstance(null)
                    val theinfo = db?.getNoteInfoById(mContextMenuModelid.toLong())
                    // If the note is linked to a widget that still exists, a message is shown and the
                    // note stays. A link to a widget that is gone is cleared before the user
                    // confirms the delete.
                    if (theinfo!!.count > 0) {
                        theinfo.moveToFirst()
                        // A widget id of 0 or below counts as no link.
                        val widgetId = theinfo.getInt(theinfo.getColumnIndex("id_widget"))
                        if (widgetId > 0) {
                            val widgetManager = AppWidgetManager.getInstance(context)
                            val ids = widgetManager.getAppWidgetIds(
                                ComponentName(
                                    requireContext(),
                                    WidgetNote::class.java
                                )
                            )
                            // Compares the stored widget id against every widget of this provider
                            // that still exists. A match shows the ban message, closes the cursor
                            // and leaves the whole item handler, so no confirmation appears.
                            for (appWidgetId in ids) {
                                if (appWidgetId == widgetId) {
                                    AlertDialogWindow.showMessage(
                                        context, R.string.titleMessage,
                                        R.string.banDeleteNote, R.drawable.ic_info, null
                                    )
                                    theinfo.close()
                                    return@OnClickListener
                                }
                            }
                            // No matching widget was found, so the note's widget link is cleared
                            // before deletion.
                            DB.getInstance(null)?.unsetWidget(widgetId)
                        }
                    }
                    // The cursor is closed on every path that reaches the confirmation.
                    theinfo.close()
                    // Passed as a listener of the confirm dialog. It reads the note row again when
                    // it runs, and then deletes its files and its row.
                    val deleteNote = object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            try {
                                val db = DB.getInstance(null)
                                val theinfo = db?.getNoteInfoById(mContextMenuModelid.toLong())
                                if (theinfo!!.count > 0) {
                                    theinfo.moveToFirst()
                                    // The column values can be null. The double-bang on the
                                    // picture path then throws a NullPointerException, which the
                                    // catch below swallows.
                                    val picture_currently = theinfo.getString(theinfo.getColumnIndex("n_picture"))
                                    val video_currently = theinfo.getString(theinfo.getColumnIndex("n_video"))
                                    try {
                                        // The picture column holds comma-separated paths. For
                                        // example, "a.jpg,,b.jpg" splits into three entries, and
                                        // the empty middle one is skipped.
                                        if (picture_currently!!.length != 0) {
                                            // if we want delete content of one or more imageview
                                            val picturePaths: ArrayList<String> = ArrayList<String>(
                                                listOf(
                                                    *picture_currently
                                                        .split(",").toTypedArray()
                                                )
                                            )
                                            for (i in 0..picturePaths.size - 1) {
                                                Log.e("Pictures", " " + i + " " + picturePaths[i])
                                                if (picturePaths[i].length != 0) {
                                                    val deletefile: File = File(picturePaths[i])
                                                    if (deletefile.exists()) {
                                                        deletefile.delete()
                                                    }
                                                }
                                            }
                                        }
                                    } catch (npe: NullPointerException) {
                                    }
                                    // A value that starts like a content URI is deleted through
                                    // the ContentResolver. Any other value is treated as a plain
                                    // file path.
                                    if (!note.video.isNullOrEmpty()) {
                                        if (note.video.toString().contains("content://")) {
                                            try {
                                                requireContext().contentResolver.delete(
                                                    Uri.parse(note.video),
                                                    null,
                                                    null
                                                )
                                                Log.e("Oldvideo", "File deleted")
                                            } catch (e: java.lang.Exception) {
                                                e.printStackTrace()
                                            }
                                        } else {
                                            try {
                                                val deletefile: File? = note.video?.let { File(it) }
                                                if (deletefile!!.exists()) {
                                                    deletefile.delete()
                                                }
                                            } catch (e: Exception) {
                                            }
                                        }
                                    }
                                }
                                theinfo.close()
                                // The row is deleted from the database, removed from the adapter
                                // at the stored position, and then the whole list is reloaded from
                                // the database.
                                DB.getInstance(null)?.deleteNote(mContextMenuModelid.toLong())
                                mAdapter.removeNotes(position)
                                loadall(0, false)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    AlertDialogWindow.showConfirmMessage(
                        context, R.string.titleConfirm,
                        R.string.textConfirmDelete, R.drawable.ic_delete,
                        R.string.btn_negative, R.string.btn_positive, deleteNote, null
                    )
                }
                // Opens the read-only note screen with the stored id and note.
                2 -> {
                    try {
                        openNoteForShow(mContextMenuModelid.toLong(), note)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AlertDialogWindow.showMessage(
                            context,
                            R.string.titleError,
                            R.string.errorGetData, R.drawable.ic_error, e
                        )
                    }
                }
            }
        })
        val longClickDialog = builder.create()
        longClickDialog.show()
    }

    /**
     * Create the menu for the fragment
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Keeps the menu for later use.
        this.menu = menu
        inflater.inflate(R.menu.main, menu)
        val searchItem = menu.findItem(R.id.action_search)
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        // Setting iconified to false opens the search field as soon as the menu is built.
        searchView!!.setIconified(false)
        searchView!!.setQueryHint(getString(R.string.search))
        // When the field loses focus, the action view collapses and the query is cleared. The
        // collapse listener below then restores the full list.
        searchView!!.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                searchItem.collapseActionView()
                searchView!!.setQuery("", false)
            }
        }
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Each change of text runs a fresh database search. An empty query counts as the end
            // of the search and reloads every note.
            override fun onQueryTextChange(query: String): Boolean {
                Log.e("NotePadColor", " the query is $query")
                if (query.length != 0) {
                    // searchItems returns an empty list, not null, when the query fails, so the
                    // adapter simply shows no rows.
                    msearchList = searchItems(query)
                    if (msearchList != null) {
                        Log.e("NotePadColor", " list size is " + msearchList.size)
                        mAdapter.setDataSet(msearchList)
                    } else {
                        mAdapter.setDataSet(null)
                    }
                } else {
                    loadallnotes = true
                    loadall(0, false)
                }
                // Returning false leaves the SearchView's default handling in place.
                return false
            }
        })
        // While searching, every other menu item and the bottom navigation are hidden.
        searchView!!.setOnSearchClickListener {
            Log.e("NotePadColor", " Searchview clicked hiding items ")
            setItemsVisibility(menu, searchItem, false)
            (activity as ActivityMain).hideBottomNav(true)
        }
        // Closing the search undoes the hiding and reloads all notes from the database.
        searchView!!.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                setItemsVisibility(menu, searchItem, true)
                Log.e("NotePadColor", " Closing search")
                loadallnotes = true
                loadall(0, false)
                (activity as ActivityMain).hideBottomNav(false)
                return false
            }
        })
        // Returning true from both callbacks lets the item expand and collapse. On collapse the
        // menu items, the full list and the bottom navigation come back.
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                Log.e("NotePadColor", " Search is open")
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                Log.e("NotePadColor", " Search is false")
                setItemsVisibility(menu, searchItem, true)
                loadallnotes = true
                loadall(0, false)
                (activity as ActivityMain).hideBottomNav(false)
                return true
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * A SQLiteException is logged and the empty list is returned. A null result from DB hits the
     * double-bang instead, and that exception is not caught here.
     */
    private fun searchItems(where: String): ArrayList<Notes> {
        var list: ArrayList<Notes> = ArrayList<Notes>()
        try {
            list = DB.getInstance(null)?.searchAllnotesEntries(where)!!
        } catch (e: SQLiteException) {
            Log.e("NotePadColor", "Content cannot be prepared probably a DB issue.", e)
        }
        return list
    }

    /**
     * Skips the given item by reference identity, so the search item stays visible.
     */
    private fun setItemsVisibility(menu: Menu, exception: MenuItem, visible: Boolean) {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item !== exception) item.isVisible = visible
        }
    }

    /**
     * When on clicking a menu entry do...
     *
     * @param item The menu entry
     * @return true if the entry was handled
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        try {
            if (item.itemId == R.id.action_about) {
                val intent = Intent()
                intent.setClass(requireContext(), AboutActivity::class.java)
                startActivity(intent)
                return true
            }
            if (item.itemId == R.id.action_privacy_policy) {
                val intent = Intent()
                intent.setClass(requireContext(), AboutActivity::class.java)
                startActivity(intent)
                return true
            }
            if (item.itemId == R.id.sort_notes) {
                showSortingChooser()
                return true
            }
            if (item.itemId == R.id.action_share) {
                try {
                    // The shared text joins a string resource with a store link built from the
                    // app's own package name.
                    val content = (resources.getString(R.string.getnotes) + "  - https://play.google.com/store/apps/details?id="
                            + requireContext().packageName)
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, content)
                    startActivity(
                        Intent
                            .createChooser(shareIntent, resources.getString(R.string.sharenotesapp))
                    )
                } catch (error: Exception) {
                }
                return true
            }
            if (item.itemId == R.id.action_settings) {
                val intent = Intent()
                intent.setClass(requireContext(), SetPreferenceActivity::class.java)
                startActivity(intent)
                return true
            }
            return super.onOptionsItemSelected(item)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Application.defaultSort runs from 1 to 4 and the dialog indexes from 0 to 3. For example,
     * defaultSort 3 preselects entry 2. Picking entry i stores i + 1, reloads the list and closes
     * the dialog.
     */
    private fun showSortingChooser() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(resources.getString(R.string.choosesortingtitle))
        val sortposition = Application.defaultSort - 1
        builder.setSingleChoiceItems(
            sorting,
            sortposition,
            DialogInterface.OnClickListener { dialog, item ->
                when (item) {
                    0 -> {
                        Application.defaultSort = 1
                        loadall(0, false)
                    }
                    1 -> {
                        Application.defaultSort = 2
                        loadall(0, false)
                    }
                    2 -> {
                        Application.defaultSort = 3
                        loadall(0, false)
                    }
                    3 -> {
                        Application.defaultSort = 4
                        loadall(0, false)
                    }
                }
                dialog.dismiss()
            })
        val sortingDialog = builder.create()
        sortingDialog.show()
    }

    /**
     * Opens a note for viewing
     *
     * @param id The notes id
     */
    fun openNoteForShow(id: Long, note: Notes) {
        try {
            val color = note.color
            val text = note.text
            val intent = Intent(context, ShowNote::class.java)
            intent.putExtra("_id", id)
            intent.putExtra("text", text)
            intent.putExtra("color", color)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(
                requireContext(), R.string.titleError, R.string.errorGetData,
                R.drawable.ic_error, e
            )
        }
    }

    /**
     * Creates the interstitial helper with the host activity. openNoteForEdit only shows an
     * interstitial once this has run.
     */
    fun prepareinterstitial() {
        interstitAdvertising = InterstitAdvertising(requireActivity())
    }

    /********************************************************************************************
     * Sets the SwipeListener
     * On the items (swiping to the left deletes a note)
     */
    fun itemtouch() {
        val simpleCallback: ItemTouchHelper.SimpleCallback =
            object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // Returning false keeps rows from being reordered.
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
                    try {
                        // The row's position at swipe time. It is captured so that cancel can put
                        // the note back in the same place.
                        val swipedPosition = viewHolder.adapterPosition
                        // We remove the item from the Adapter
                        mAdapter.removeNotes(swipedPosition)
                        // Kept at the swipe: a later swipe or a reload replaces the adapter's temp note.
                        val swipedNote = mAdapter.gettempnote()
                        if (swipeDir == ItemTouchHelper.LEFT) {
                            // If the Swipe direction is LEFT we show a SnackBar.
                            val snackbar = Snackbar
                                .make(
                                    viewHolder.itemView, activity!!.resources.getString(R.string.note_deleted),
                                    Snackbar.LENGTH_LONG
                                )
                            snackbar.setActionTextColor(Color.YELLOW)
                            val snackbarView = snackbar.getView()
                            snackbarView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bloodred))
                            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                            textView.setTextColor(Color.WHITE)
                            snackbar.addCallback(object : Snackbar.Callback() {
                                override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                                    // Every dismissal but a click on the cancel action, which
                                    // puts the note back, deletes the swiped note, a later
                                    // swipe's snackbar among them.
                                    if (event != DISMISS_EVENT_ACTION) {
                                        Log.e("NotePadColor", " Snackbar no action clicked")
                                        try {
                                            // The database delete uses the note captured at swipe
                                            // time, so the adapter's later temp note does not
                                            // change which row is removed.
                                            val deletedNoteId: Int = swipedNote.id
                                            if (swipedNote.picture!!.length != 0) {
                                                DB.getInstance(null)?.deleteNote(deletedNoteId.toLong())
                                            } else {
                                                DB.getInstance(null)?.deleteNote(deletedNoteId.toLong())
                                            }
                                        } catch (e: Exception) {
                                            Log.e("NotePadColor", "Content cannot be prepared probably a DB issue.", e)
                                        }
                                    }
                                    if (event == DISMISS_EVENT_ACTION) {
                                        Log.e("NotePadColor", " Snackbar action clicked")
                                    }
                                }

                                override fun onShown(transientBottomBar: Snackbar) {}
                            })
                            // Cancel reads the adapter's temp note when it is clicked and inserts
                            // it at the swiped position, and the database row is left untouched.
                            snackbar.setAction(android.R.string.cancel, View.OnClickListener {
                                try {
                                    mAdapter.addItem(mAdapter.gettempnote(), swipedPosition)
                                } catch (e: Exception) {
                                    Log.e("MainActivity", e.message!!)
                                }
                            })
                            snackbar.show()
                        }
                        if (swipeDir == ItemTouchHelper.RIGHT) {
                            // If the Swipe direction is RIGHT we show a SnackBar.
                            val snackbar = Snackbar.make(
                                viewHolder.itemView, activity!!.resources.getString(R.string.note_deleted), Snackbar.LENGTH_LONG
                            )
                            snackbar.setActionTextColor(Color.YELLOW)
                            val snackbarView = snackbar.getView()
                            snackbarView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bloodred))
                            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                            textView.setTextColor(Color.WHITE)
                            snackbar.addCallback(object : Snackbar.Callback() {
                                override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                                    if (event == DISMISS_EVENT_TIMEOUT) {
                                        Log.e("NotePadColor", " Snackbar no action clicked")
                                        try {
                                            val deletedNoteId: Int = mAdapter.gettempnote().id
                                            if (mAdapter.gettempnote().picture!!.length != 0) {
                                                try {
                                                    // if we want delete content of one or more imageview
                                                    val picturePaths: ArrayList<String> = ArrayList<String>(
                                                        listOf(
                                                            *mAdapter.gettempnote()
                                                                .picture!!
                                                                .split(",").toTypedArray()
                                                        )
                                                    )
                                                    for (i in 0..picturePaths.size - 1) {
                                                        Log.e("Pictures", " " + i + " " + picturePaths[i])
                                                        if (picturePaths[i].length != 0) {
                                                            val deletefile: File = File(picturePaths[i])
                                                            if (deletefile.exists()) {
                                                                deletefile.delete()
                                                            }
                                                        }
                                                    }
                                                } catch (npe: NullPointerException) {
                                                }
                                                // also delete the note's video
                                                if (mAdapter.gettempnote()
                                                    .video!!.length != 0
                                                ) {
                                                    if (mAdapter.gettempnote().video.toString()
                                                            .contains("content://")
                                                    ) {
                                                        try {
                                                            requireContext().contentResolver
                                                                .delete(
                                                                    Uri.parse(mAdapter.gettempnote().video), null, null
                                                                )
                                                            Log.e(
                                                                "Oldvideo",
                                                                "File deleted"
                                                            )
                                                        } catch (e: java.lang.Exception) {
                                                            e.printStackTrace()
                                                        }
                                                    } else {
                                                        try {
                                                            val deletefile = File(mAdapter.gettempnote().video)
                                                            if (deletefile.exists()) {
                                                                deletefile.delete()
                                                            }
                                                        } catch (e: java.lang.Exception) {
                                                            // Ignore
                                                        }
                                                    }
                                                }
                                                mAdapter.deleteItemTempnoteinDB(swipedPosition)
                                            } else {
                                                mAdapter.deleteItemTempnoteinDB(swipedPosition)
                                            }
                                        } catch (e: Exception) {
                                            Log.e("NotePadColor", "Content cannot be prepared probably a DB issue.", e)
                                        }
                                    }
                                    if (event == DISMISS_EVENT_ACTION) {
                                        Log.e("NotePadColor", " Snackbar action clicked")
                                    }
                                }

                                override fun onShown(transientBottomBar: Snackbar) {}
                            })
                            snackbar.setAction(android.R.string.cancel, View.OnClickListener {
                                try {
                                    mAdapter.addItem(mAdapter.gettempnote(), swipedPosition)
                                } catch (e: Exception) {
                                    Log.e("MainActivity", e.message!!)
                                }
                            })
                            snackbar.show()
                        }
                    } catch (e: Exception) {
                        Log.e("MainActivity", e.message!!)
                    }
                }

                override fun onChildDraw(
                    c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                    dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
                ) {
                    // Paints the red background, the delete icon and the label behind a row being
                    // swiped left. The default drawing then moves the row itself.
                    RecyclerViewSwipeDecorator.Builder(
                        c, recyclerView, viewHolder, dX, dY, actionState,
                        isCurrentlyActive
                    )
                        .addSwipeLeftBackgroundColor(ContextCompat.getColor(requireContext(), R.color.recycler_view_item_swipe_right_background))
                        .addSwipeLeftActionIcon(R.drawable.ic_delete_white_24dp)
                        .addSwipeLeftLabel(getString(R.string.delete))
                        .setSwipeLeftLabelColor(Color.WHITE)
                        .create()
                        .decorate()
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                }
            }
        // The helper of the previous reload is taken off, so one helper handles the list.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(simpleCallback)
        itemTouchHelper!!.attachToRecyclerView(binding.recyclerview)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment HomeFragmentAlt.
         */
        fun newInstance(param1: String?, param2: String?): HomeFragmentAlt {
            val fragment = HomeFragmentAlt()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }

        val ProfilePREFERENCES = "ProfilePrefs"
        val Name = "nameKey"
        val Image = "imageKey"
        const val TAG = "HomeFragment"
        val PERMISSION_WRITE_STORAGE = 29
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        var instance: ActivityMain? = null
            private set
        var avatarURI: Uri? = null
        private val RESULT_LOAD_IMAGE = 1
        private const val PERMISSION_CAMERA = 115
        private const val SPEECH_REQUEST_CODE = 257

        /**
         * The first read creates a Random seeded with the current time, and later reads return
         * that same object.
         */
        @JvmStatic
        var random: Random? = null
            get() {
                if (field == null) {
                    field = Random(System.currentTimeMillis())
                }
                return field
            }
            private set

        /**
         * Intent to call an empty Noteview for adding a new Note
         *
         * @param context The current context
         *
         * @return The intent
         */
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
