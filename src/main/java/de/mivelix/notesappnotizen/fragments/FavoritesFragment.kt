/*
 * Shows the favorite notes from the app database in a RecyclerView, as a two-column grid or a
 * single list depending on Prefs.gridMode, with search, sorting, long-press actions,
 * swipe-to-delete and a floating action menu for creating notes. onCreateView must run first,
 * because it sets the binding, prefs, the ad and consent helpers and the FAB views. onResume then
 * calls loadall, which builds a new NotesModelAdapter and reattaches the click listeners and the
 * swipe helper. Search, sorting and the grid toggle call loadall again or swap the adapter's data
 * set. The long-press handlers read shared fields (mCurrentItemPosition, mContextMenuModelid,
 * note) written just before the options dialog opens. Deletes write through DB.getInstance(null)
 * and then remove the row from the adapter.
 */
package de.mivelix.notesappnotizen.fragments

import android.animation.Animator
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
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar

import de.mivelix.notesappnotizen.AboutActivity
import de.mivelix.notesappnotizen.ActivityMain
import de.mivelix.notesappnotizen.ActivityNote
import de.mivelix.notesappnotizen.AlertDialogWindow
import de.mivelix.notesappnotizen.DialogColors
import de.mivelix.notesappnotizen.DialogColors.OnDialogColorsResultListener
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
import de.mivelix.notesappnotizen.databinding.FragmentFavoritesBinding
import de.mivelix.notesappnotizen.drawnew.MainActivityDrawNew
import de.mivelix.notesappnotizen.model.Notes
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools
import de.mivelix.utils.CustomTypefaceSpan
import de.mivelix.websitesnotes.ActivityAddEditWebsite
import de.mivelix.websitesnotes.ActivityShowWebsite

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator

import java.io.File
import java.util.ArrayList
import java.util.Random

import kotlin.jvm.JvmStatic

/**
 * The class is also an OnDialogColorsResultListener, so a color picked for a note arrives through
 * onSetColor with the note id and color value.
 */
class FavoritesFragment : Fragment(), OnDialogColorsResultListener {

    /**
     * Assigned only in onCreateView. loadall, itemtouch and the swipe callbacks all reach the
     * RecyclerView through it, so none of them may run before the view exists.
     */
    private lateinit var binding: FragmentFavoritesBinding
    private lateinit var theview: View

    lateinit var sorting: Array<String>
    lateinit var thesearchview: SearchView
    /**
     * Holds the favorites list read by the last full reload. loadall replaces it only when called
     * with theid 0 and loadByDate false, and otherwise hands the list it already holds to the new
     * adapter.
     */
    var thedataset: ArrayList<Notes> = ArrayList()
    /**
     * Adapter position of the most recently long-pressed item. onSetColor uses it to find the
     * entry to recolor once the color dialog reports back.
     */
    private var mCurrentItemPosition = 0
    /**
     * Result of the last non-empty search query. It becomes the adapter's data set while the query
     * text is not empty.
     */
    var msearchList: ArrayList<Notes> = ArrayList()

    private lateinit var prefs: Prefs

    lateinit var contextoptions: Array<String>
    /**
     * Replaced on every loadall call. The click, long-click and swipe code always reads this
     * field, so it acts on whichever adapter is currently attached.
     */
    internal lateinit var mAdapter: NotesModelAdapter
    /**
     * Held so the next itemtouch call can detach this helper before attaching a new one.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    var searchView: SearchView? = null

    private lateinit var dayNightTools: DayNightTools

    /**
     * Set to this fragment in onCreateView.
     */
    private var onDialogColorsResultListener: OnDialogColorsResultListener? = null
    private var dialogColors: DialogColors? = null

    /**
     * Id of the long-pressed note. The dialog handlers and the delete confirmation read the field
     * when they run, not a copy taken at the long press.
     */
    internal var mContextMenuModelid = 0


    private var mParam1: String? = null
    private var mParam2: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps the context passed in by the host at attach time.
        mcontext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked for the toolbar.
        setHasOptionsMenu(true)
        Log.e("NotePadColor", " FavoritesFragment loaded")
        // Arguments exist when the fragment was built through newInstance, which always stores
        // both parameters.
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
        // The binding is inflated with the fragment's own layoutInflater, and its root becomes the
        // fragment view. The container argument is not used for inflation.
        binding = FragmentFavoritesBinding.inflate(layoutInflater)
        theview = binding.root
        onDialogColorsResultListener = this
        // prefs must exist before onResume calls loadall, which reads gridMode.
        prefs = Prefs(requireActivity())
        dayNightTools = DayNightTools(requireContext())
        requireActivity().title = getString(R.string.title_favorites)


        //prepare Interstitials
        if (!prefs.isPurchased) {
            // consentFunctionsKotlin is assigned only for users who have not purchased. The FAB
            // handlers read it only on that same not-purchased branch.
            consentFunctionsKotlin = ConsentFunctionsKotlin(requireContext())
            // When ads are not serving, interstitAdvertising stays null, and the later
            // showInterstitial call through the safe-call operator does nothing.
            if (consentFunctionsKotlin.AdsAreServing()) {
                prepareinterstitial()
            }
            if (!consentFunctionsKotlin.AdsAreServing()) {
                Log.e("CONSENTSTUFF", " Ads are not serving")
            } else {
                Log.e("CONSENTSTUFF", " Ads are serving OK")
            }
        }

        //load database
        try {
            super.onStart()
            // Initializes the database with the context and opens its connection. The rest of the
            // fragment fetches the same database through DB.getInstance(null).
            val db = DB.init(requireContext())
            db?.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure here only shows an error dialog. The view is still built and returned.
            AlertDialogWindow.showMessage(
                requireContext(), R.string.titleError, R.string.errorUnknown,
                R.drawable.ic_error, e
            )
        }

        //init ui elements
        initViews()

        // The root of the binding is the fragment view. initViews has already wired the FAB menu
        // on it.
        return theview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both string arrays are loaded once the view exists. The sorting dialog and the
        // long-press dialog read them as their item lists.
        sorting = resources.getStringArray(R.array.choose_sorting)
        contextoptions = resources.getStringArray(R.array.contextoptions)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes changes made in the note, drawing and website activities
        // show when the user comes back.
        loadall(0, false)
    }

    /**
     * Wraps the whole menu title, from index 0 to its length, in a CustomTypefaceSpan using the
     * Roboto_Regular.ttf asset, then sets the spanned text back as the title.
     */
    private fun applyFontToMenuItem(mi: MenuItem) {
        val font = Typeface.createFromAsset(requireContext().assets, "Roboto_Regular.ttf")
        val mNewTitle = SpannableString(mi.title)
        mNewTitle.setSpan(CustomTypefaceSpan("", font), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mi.title = mNewTitle
    }

    /**
     * Rebuilds the adapter and the layout manager from scratch, so a grid-mode change or a new
     * sort takes effect. The item layout resource passed to the adapter matches the layout manager
     * picked below.
     */
    fun loadall(theid: Int, loadByDate: Boolean, thedate: Long = 0) {
        if (prefs.gridMode) {
            mAdapter = NotesModelAdapter(requireContext(), false, R.layout.note_item_main_grid)
        } else {
            mAdapter = NotesModelAdapter(requireContext(), false, R.layout.note_item_main)
        }

        // Only a call with loadByDate false and theid 0 queries the favorites again. For example,
        // loadall(5, false) or loadall(0, true) keeps the list from the previous reload.
        if (!loadByDate) {
            if (theid == 0) {
                thedataset = DB.getInstance(null)!!.getAllFavNote()
            }
        }
        // The new adapter gets the data before it is attached, so the first layout pass already
        // shows the notes.
        mAdapter.setDataSet(thedataset)

        //Choose the correct layout for the recyclerview
        if (prefs.gridMode) {
            // A GridLayoutManager with span count 2 lays the notes out in two columns.
            binding.recyclerview.layoutManager = GridLayoutManager(activity, 2)
        } else {
            binding.recyclerview.layoutManager = LinearLayoutManager(context)
        }
        binding.recyclerview.adapter = mAdapter
        // The swipe helper is recreated for each new adapter, because its callback removes items
        // through mAdapter.
        itemtouch()

        // A tap opens the note through openNoteForEdit, which picks the target activity from the
        // note's isNoteimportant value.
        mAdapter.setOnItemClickListener(object : NotesModelAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, model: Notes) {
                //when clicked open the note to edit
                Log.e("NotePadColor", "The clicked id is " + model.id)
                openNoteForEdit(model.id.toLong(), model)
            }
        })
        // The position, id and note are stored before the dialog opens, because the dialog's item
        // handlers and the later delete confirmation read these fields rather than the callback
        // arguments.
        mAdapter.setOnItemLongClickListener(object : NotesModelAdapter.OnItemLongClickListener {
            override fun onItemLongClicked(view: View?, model: Notes, position: Int) {
                mCurrentItemPosition = position
                mContextMenuModelid = model.id
                note = model
                showLongclickOptions(position, model)
            }
        })
    }

    /**
     * The intents use model.id for the "_id" extra. isNoteimportant 15 opens MainActivityDrawNew,
     * 20 opens a website note, and any other value opens ActivityNote with the text and color as
     * extras.
     */
    fun openNoteForEdit(id: Long, model: Notes) {
        try {
            if (model.isNoteimportant == 15) {
                val i = Intent(context, MainActivityDrawNew::class.java)
                i.putExtra("_id", model.id.toLong())
                startActivity(i)
            } else if (model.isNoteimportant == 20) {
                // When webExternalLink is off, the note opens inside ActivityShowWebsite. When it
                // is on, the URL is handed to an external browser.
                if (!prefs.webExternalLink) {
                    val i = Intent(context, ActivityShowWebsite::class.java)
                    i.putExtra("_id", model.id.toLong())
                    startActivity(i)
                } else {
                    Log.e("NotePadColor", " Open weblink external")
                    val url = "https://" + model.text
                    Log.e("NotePadColor", " open url is $url")
                    val webpage = Uri.parse(url)
                    val intentweb = Intent(Intent.ACTION_VIEW, webpage)
                    // A chooser is shown, so the user picks the browser each time.
                    startActivity(Intent.createChooser(intentweb, "Choose browser"))
                }
            } else {
                val color = model.color
                val text = model.text
                Log.e("NotePadColor", "Open note color is $color")
                Log.e("NotePadColor", "Open note id is " + model.id)

                val i = Intent(context, ActivityNote::class.java)
                i.putExtra("_id", model.id.toLong())
                i.putExtra("text", text)
                i.putExtra("color", color)
                startActivity(i)
            }
            //Start the interstitial to show
            val mSettings = requireContext().getSharedPreferences("Interstitad", Context.MODE_PRIVATE)
            val count = mSettings.getInt("countmemainedit", 1)
            if (count == 9) {
                mSettings.edit().putInt("countmemainedit", 1).apply()
                // Website notes still reset the counter to 1 but never show the interstitial.
                if (model.isNoteimportant != 20) {
                    interstitAdvertising?.showInterstitial()
                }
            } else {
                mSettings.edit().putInt("countmemainedit", count + 1).apply()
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
     * The color is written to the database by idNote first, so a failing list update below still
     * leaves the new color stored. The list entry changed is the one at mCurrentItemPosition of the
     * list shown (the search results while searching).
     */
    override fun onSetColor(idNote: Long, color: Int) {
        // The connection is opened again before the update, so the color write does not depend on
        // the state left by an earlier open.
        DB.init(requireContext())!!.openConnection()
        DB.getInstance(null)?.changeColorNote(idNote, color)
        Log.e("SetColor Noteid is", idNote.toString())

        try {
            // The index refers to the adapter's current data set, which is the search result list
            // while a query is active. Only that one row is redrawn.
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

    /**
     * The dialog items come from the contextoptions array. Index 0 opens the color dialog, 1
     * deletes the note after a widget check and a confirmation, and 2 opens the note read-only.
     */
    private fun showLongclickOptions(position: Int, note: Notes) {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setTitle(resources.getString(R.string.chooseonclickimage))
        dialogBuilder.setIcon(R.drawable.logosmall)
        dialogBuilder.setItems(
            contextoptions
        ) { di, item ->
            when (item) {
                0 -> try {
                    if (null == dialogColors) {
                        ConstantsArrays.isfragment = 1
                        // The color dialog is built for the long-pressed note's id and shown
                        // through childFragmentManager, with this fragment as its parent.
                        val colors = DialogColors().newInstance(mContextMenuModelid)
                        Log.e("NotePadColor", " the id is $mContextMenuModelid")
                        colors.show(childFragmentManager, "dialogColors")
                    }
                } catch (e: Exception) {
                    AlertDialogWindow.showMessage(
                        context, R.string.titleError, R.string.errorCreateDialogColor,
                        R.drawable.ic_error, e
                    )
                }

                1 -> {
                    // The note's row is read to find the widget it is linked to, if any.
                    val cursor = DB.getInstance(null)?.getNoteInfoById(mContextMenuModelid.toLong())
                    // If the note is linked to a widget that still exists, the user is told and the
                    // note stays. A link to a widget that is gone is cleared, and the delete
                    // confirmation follows.
                    if (cursor!!.count > 0) {
                        cursor.moveToFirst()
                        // A widget id of 0 or less means no widget link, so the check is skipped.
                        val widgetId = cursor.getInt(cursor.getColumnIndex("id_widget"))
                        if (widgetId > 0) {
                            val widgetManager = AppWidgetManager.getInstance(context)
                            // These are the ids of all WidgetNote instances currently placed. The
                            // note is blocked from deletion only if its widget id is among them.
                            val widgetIds = widgetManager.getAppWidgetIds(
                                ComponentName(
                                    requireContext(),
                                    WidgetNote::class.java
                                )
                            )
                            for (appWidgetId in widgetIds) {
                                if (appWidgetId == widgetId) {
                                    AlertDialogWindow.showMessage(
                                        context, R.string.titleMessage, R.string.banDeleteNote,
                                        R.drawable.ic_info, null
                                    )
                                    cursor.close()
                                    return@setItems
                                }
                            }
                            // If no placed widget matches, the stored link is cleared before the
                            // confirmation is shown.
                            DB.getInstance(null)?.unsetWidget(widgetId)
                        }
                    }
                    cursor.close()
                    // Runs only when the user confirms the delete. It reads mContextMenuModelid at
                    // that moment, deletes the note's picture and video files, then the database
                    // row, then the adapter item.
                    val positiveListener = DialogInterface.OnClickListener { _, _ ->
                        try {
                            val noteCursor =
                                DB.getInstance(null)?.getNoteInfoById(mContextMenuModelid.toLong())
                            if (noteCursor!!.count > 0) {
                                noteCursor.moveToFirst()
                                // Each path is used only when it is not empty and the file exists.
                                // A null path makes the length check throw, and the surrounding
                                // catch skips that file.
                                val img = noteCursor.getString(noteCursor.getColumnIndex("n_picture"))
                                val vid = noteCursor.getString(noteCursor.getColumnIndex("n_video"))
                                try {
                                    if (img!!.length != 0) {
                                        val file = File(img)
                                        if (file.exists()) {
                                            file.delete()
                                        }
                                    }
                                } catch (e: NullPointerException) {
                                    //nothing
                                }
                                try {
                                    if (vid!!.length != 0) {
                                        val file = File(vid)
                                        if (file.exists()) {
                                            file.delete()
                                        }
                                    }
                                } catch (e: java.lang.Exception) {
                                }
                            }
                            noteCursor.close()
                            // The row is deleted before the item leaves the adapter. position is
                            // the one captured when the options dialog was opened.
                            DB.getInstance(null)?.deleteNote(mContextMenuModelid.toLong())
                            mAdapter.removeNotes(position)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Only the positive button has a listener. The negative button only closes the
                    // dialog.
                    AlertDialogWindow.showConfirmMessage(
                        context, R.string.titleConfirm, R.string.textConfirmDelete,
                        R.drawable.ic_delete, R.string.btn_negative, R.string.btn_positive,
                        positiveListener, null
                    )
                }

                2 -> try {
                    // Uses the note stored by the long-click listener and the stored id.
                    openNoteForShow(mContextMenuModelid.toLong(), note)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AlertDialogWindow.showMessage(
                        context, R.string.titleError, R.string.errorGetData,
                        R.drawable.ic_error, e
                    )
                }
            }
        }
        val alert = dialogBuilder.create()
        alert.show()
    }

    /**
     * The menu is stored in a field. Of the two mode items, only the one for the mode to switch to
     * is visible: in list mode add_normalmode shows, and selecting it turns grid mode on.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        inflater.inflate(R.menu.main, menu)
        val normalItem = menu.findItem(R.id.add_normalmode)
        val gridItem = menu.findItem(R.id.add_gridmode)

        //check mode and select correct item
        if (!prefs.gridMode) {
            normalItem.isVisible = true
            gridItem.isVisible = false
        } else {
            normalItem.isVisible = false
            gridItem.isVisible = true
        }
        //prepare the searchview
        val searchItem = menu.findItem(R.id.action_search)
        // The search item's action view is a SearchView. It is configured here each time the menu
        // is created again, for example after invalidateOptionsMenu.
        searchView = searchItem.actionView as SearchView
        // With isIconified false, the SearchView shows its text field and does not wait as a
        // collapsed icon.
        searchView!!.isIconified = false
        searchView!!.queryHint = getString(R.string.search)
        // Losing focus collapses the action view and clears the query. That triggers the collapse
        // listener, which restores the full list.
        searchView!!.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                searchItem.collapseActionView()
                searchView!!.setQuery("", false)
            }
        }
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Filtering happens on every text change. A non-empty query swaps only the adapter's
            // data set without rebuilding the adapter, while an empty query triggers a full
            // loadall.
            override fun onQueryTextChange(query: String): Boolean {
                Log.e("NotePadColor", " the query is $query")
                // For example, typing "a" loads the favorite notes matching "a", and deleting that
                // character brings the whole favorites list back.
                if (query.isNotEmpty()) {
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
                return true
            }

            // Submitting the query does nothing more, because the results already follow each
            // change of the text.
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }
        })
        // While the search field is open, all other menu items and the activity's bottom
        // navigation are hidden.
        searchView!!.setOnSearchClickListener {
            // The text field has expanded
            Log.e("NotePadColor", " Searchview clicked hiding items ")
            setItemsVisibility(menu, searchItem, false)
            (activity as ActivityMain).hideBottomNav(true)
        }
        // Returning false lets the SearchView also run its default close handling after the list
        // and menu are restored.
        searchView!!.setOnCloseListener {
            // The text field is going to be collapsed
            setItemsVisibility(menu, searchItem, true)
            Log.e("NotePadColor", " Closing search")
            loadallnotes = true
            loadall(0, false)

            (activity as ActivityMain).hideBottomNav(false)
            false
        }
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                Log.e("NotePadColor", " Search is open")
                return true
            }

            // Returning true allows the collapse. The menu items and bottom navigation are
            // restored and the full list is reloaded.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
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
     * Only SQLiteException is caught and turns into an empty list. Other exceptions, such as a
     * null DB instance hitting the !!, reach the caller.
     */
    private fun searchItems(where: String): java.util.ArrayList<Notes> {
        var list = ArrayList<Notes>()

        try {
            list = DB.getInstance(null)!!.searchAllFavnotesEntries(where)
        } catch (exc: SQLiteException) {
            Log.e("NotePadColor", "Content cannot be prepared probably a DB issue.", exc)
        }
        return list
    }

    /**
     * Walks the view tree depth-first. Every TextView found is colored white, and the walk does
     * not descend below it. Views that are neither TextView nor ViewGroup are left as they are.
     */
    private fun changeSearchViewTextColor(view: View?) {
        if (view != null) {
            if (view is TextView) {
                view.setTextColor(Color.WHITE)
                return
            } else if (view is ViewGroup) {
                var i = 0
                val childCount = view.childCount
                while (i < childCount) {
                    val child = view.getChildAt(i)
                    changeSearchViewTextColor(child)
                    i++
                }
            }
        }
    }

    /**
     * Sets the visibility of every menu item except the one passed as the exception. The search
     * item keeps its own state.
     */
    private fun setItemsVisibility(menu: Menu, exception: MenuItem, visible: Boolean) {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item != exception) {
                item.isVisible = visible
            }
        }
    }

    /**
     * Handled items return true. An exception thrown while handling returns false, and unknown ids
     * fall through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        try {
            if (item.itemId == R.id.action_about) {
                val about = Intent()
                about.setClass(requireContext(), AboutActivity::class.java)
                startActivity(about)
                return true
            }
            if (item.itemId == R.id.action_privacy_policy) {
                val privacy = Intent()
                privacy.setClass(requireContext(), AboutActivity::class.java)
                startActivity(privacy)
                return true
            }
            if (item.itemId == R.id.sort_notes) {
                showSortingChooser()
                return true
            }
            // Switching the mode rewrites prefs.gridMode. invalidateOptionsMenu rebuilds the menu,
            // so the other mode item becomes visible, and loadall rebuilds the list with the
            // matching layout manager and item layout.
            if (item.itemId == R.id.add_normalmode) {
                prefs.gridMode = true
                requireActivity().invalidateOptionsMenu()
                Log.e("NotePadColor", " Clicked grid")
                loadall(0, false)
                return true
            }
            if (item.itemId == R.id.add_gridmode) {
                prefs.gridMode = false
                Log.e("NotePadColor", " Clicked no grid")
                requireActivity().invalidateOptionsMenu()
                loadall(0, false)
                return true
            }
            if (item.itemId == R.id.action_share) {
                try {
                    // The shared text is the getnotes string followed by a store listing address
                    // built from this app's package name. Any failure while sharing is ignored.
                    val shareString = resources.getString(R.string.getnotes) +
                            "  - https://play.google.com/store/apps/details?id=" + requireContext().packageName
                    val shareintent = Intent(Intent.ACTION_SEND)
                    shareintent.type = "text/plain"
                    shareintent.putExtra(Intent.EXTRA_TEXT, shareString)
                    startActivity(
                        Intent.createChooser(
                            shareintent, resources.getString(
                                R.string.sharenotesapp
                            )
                        )
                    )
                } catch (e: java.lang.Exception) {
                    //nothing
                }

                return true
            }
            // Opens SetPreferenceActivity. Changes made there, such as gridMode or
            // webExternalLink, take effect through the reload in onResume.
            if (item.itemId == R.id.action_settings) {
                val settings = Intent()
                settings.setClass(requireContext(), SetPreferenceActivity::class.java)
                startActivity(settings)
                return true
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Application.defaultSort counts from 1, while the dialog indexes count from 0. For example,
     * defaultSort 2 preselects index 1. Choice i stores sort i + 1, and every choice closes the
     * dialog.
     */
    private fun showSortingChooser() {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setTitle(resources.getString(R.string.choosesortingtitle))
        val sortchoosen = Application.defaultSort
        val selectedIndexitem = sortchoosen - 1
        dialogBuilder.setSingleChoiceItems(sorting, selectedIndexitem, dialogInterface@{ dialog, item ->
            when (item) {
                0 -> {
                    Application.defaultSort = 1
                    // The new sort value is written before loadall runs, so the reload happens
                    // after the change.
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

        val alert = dialogBuilder.create()
        alert.show()
    }

    /**
     * Uses the same dispatch on isNoteimportant as openNoteForEdit, but the default case opens
     * ShowNote with the id parameter, and no ad counter is touched. Website notes always open in
     * ActivityShowWebsite, whatever webExternalLink is set to.
     */
    fun openNoteForShow(id: Long, note: Notes) {
        if (note.isNoteimportant == 15) {
            val i = Intent(context, MainActivityDrawNew::class.java)
            i.putExtra("_id", note.id.toLong())
            startActivity(i)
        } else if (note.isNoteimportant == 20) {
            val i = Intent(context, ActivityShowWebsite::class.java)
            i.putExtra("_id", note.id.toLong())
            startActivity(i)
        } else {
            // Only the ShowNote case is wrapped here. Failures in the other two cases reach the
            // caller, which in the long-press dialog shows errorGetData.
            try {
                val color = note.color
                val text = note.text
                val i = Intent(context, ShowNote::class.java)
                i.putExtra("_id", id)
                i.putExtra("text", text)
                i.putExtra("color", color)
                startActivity(i)
            } catch (e: Exception) {
                e.printStackTrace()
                AlertDialogWindow.showMessage(
                    requireContext(), R.string.titleError, R.string.errorGetData,
                    R.drawable.ic_error, e
                )
            }

        }
    }

    /**
     * Stays null unless prepareinterstitial ran, which happens only for users who have not
     * purchased while ads are serving.
     */
    private var interstitAdvertising: InterstitAdvertising? = null

    private lateinit var consentFunctionsKotlin: ConsentFunctionsKotlin

    //prepare all interstitials
    fun prepareinterstitial() {
        // The ad helper is built with the hosting activity.
        interstitAdvertising = InterstitAdvertising(requireActivity())
    }

    private var mcontext: Context? = null

    private var loading = true


    /**
     * The last long-pressed note. Until a long press happens it holds an empty Notes instance.
     */
    private var note = Notes()
    /**
     * Set to true before each reload that search or its closing triggers.
     */
    private var loadallnotes = true

    /**
     * Left swipes only: the callback passes 0 drag directions and LEFT as the only swipe
     * direction. The note leaves the adapter at once, but the database row is deleted only when
     * the Snackbar closes without its Cancel action. Cancel puts the note back. Each reload takes
     * the previous reload's helper off the list.
     */
    fun itemtouch() {
        val simpleItemTouchCallback =
            object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                // The item leaves the adapter first. Its id is then read from the adapter's temp
                // note, and the database row is kept until the Snackbar closes.
                override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
                    try {
                        // Saved for Cancel, which puts the note back at this position.
                        val adapterPosition = viewHolder.adapterPosition
                        mAdapter.removeNotes(adapterPosition)
                        // Read at the swipe, because a later swipe replaces the adapter's temp note.
                        val deleteid = mAdapter.gettempnote().id
                        when (direction) {
                            ItemTouchHelper.LEFT -> {
                                // The Snackbar is anchored to the swiped item's view and uses a
                                // red background with white text and a yellow action.
                                Snackbar.make(
                                    viewHolder.itemView,
                                    activity!!.resources.getString(
                                        R.string.note_deleted
                                    ), Snackbar.LENGTH_LONG
                                ).apply {
                                    setActionTextColor(Color.YELLOW)
                                    view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bloodred))
                                    view.findViewById<TextView>(R.id.snackbar_text)
                                        .setTextColor(Color.WHITE)
                                    addCallback(object : Snackbar.Callback() {
                                        override fun onShown(sb: Snackbar) {
                                        }

                                        // Undo puts the note back, so every other dismissal,
                                        // a later swipe's Snackbar among them, deletes the row.
                                        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                                            if (event != DISMISS_EVENT_ACTION) {
                                                Log.e("NotePadColor", " Snackbar no action clicked")
                                                try {
                                                    // deleteid was captured when the swipe happened. A
                                                    // failing delete is only logged, and the item stays
                                                    // removed from the list.
                                                    DB.getInstance(null)!!.deleteNote(deleteid.toLong())
                                                } catch (exc: Exception) {
                                                    Log.e(
                                                        "NotePadColor",
                                                        "Content cannot be prepared probably a DB issue.",
                                                        exc
                                                    )
                                                }
                                            }
                                            if (event == DISMISS_EVENT_ACTION) {
                                                Log.e("NotePadColor", " Snackbar action clicked")
                                            }
                                        }
                                    })
                                    // Cancel inserts whatever gettempnote returns at the moment
                                    // Cancel is tapped, at the position saved from the swipe.
                                    setAction(android.R.string.cancel) {
                                        try {
                                            mAdapter.addItem(mAdapter.gettempnote(), adapterPosition)
                                        } catch (e: Exception) {
                                            Log.e("MainActivity", e.message!!)
                                        }
                                    }
                                }.show()
                            }
                            ItemTouchHelper.RIGHT -> {
                                Snackbar.make(
                                    viewHolder.itemView,
                                    activity!!.resources.getString(
                                        R.string.note_deleted
                                    ), Snackbar.LENGTH_LONG
                                ).apply {
                                    setActionTextColor(Color.YELLOW)
                                    view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bloodred))
                                    view.findViewById<TextView>(R.id.snackbar_text)
                                        .setTextColor(Color.WHITE)
                                    addCallback(object : Snackbar.Callback() {
                                        override fun onShown(sb: Snackbar) {
                                        }

                                        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                                            if (event != DISMISS_EVENT_ACTION) {
                                                Log.e("NotePadColor", " Snackbar no action clicked")
                                                try {
                                                    DB.getInstance(null)!!.deleteNote(deleteid.toLong())
                                                } catch (exc: Exception) {
                                                    Log.e(
                                                        "NotePadColor",
                                                        "Content cannot be prepared probably a DB issue.",
                                                        exc
                                                    )
                                                }
                                            }
                                            if (event == DISMISS_EVENT_ACTION) {
                                                Log.e("NotePadColor", " Snackbar action clicked")
                                            }
                                        }
                                    })
                                    setAction(android.R.string.cancel) {
                                        try {
                                            mAdapter.addItem(mAdapter.gettempnote(), adapterPosition)
                                        } catch (e: Exception) {
                                            Log.e("MainActivity", e.message!!)
                                        }
                                    }
                                }.show()
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("MainActivity", e.message!!)
                    }
                }

                override fun onChildDraw(
                    c: Canvas,
                    recyclerView: RecyclerView,
                    viewHolder: ViewHolder,
                    dX: Float,
                    dY: Float,
                    actionState: Int,
                    isCurrentlyActive: Boolean
                ) {
                    // While an item is dragged to the left, the decorator paints a background
                    // color, a white delete icon and a delete label behind it. Then super draws
                    // the moving item over them.
                    RecyclerViewSwipeDecorator.Builder(
                        c, recyclerView, viewHolder, dX, dY, actionState,
                        isCurrentlyActive
                    )
                        .addSwipeLeftBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.recycler_view_item_swipe_right_background
                            )
                        )
                        .addSwipeLeftActionIcon(R.drawable.ic_delete_white_24dp)
                        .addSwipeLeftLabel(getString(R.string.delete)).setSwipeLeftLabelColor(Color.WHITE).create()
                        .decorate()
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

                }

                // Returning false means no drag moves an item. The callback declares no drag
                // directions anyway.
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: ViewHolder,
                    target: ViewHolder
                ): Boolean {
                    return false
                }
            }
        // The helper of the previous reload is taken off, so one helper handles the list.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper!!.attachToRecyclerView(binding.recyclerview)
    }


    /**
     * Hides the soft keyboard for the window that v is attached to.
     */
    private fun hideKeyboard(v: View) {
        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * The values below are shared by all instances of the fragment.
     */
    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        const val TAG = "FavoritesFragment"

        private lateinit var random: Random

        /**
         * Creates the Random on first use, seeded with the current time in milliseconds, and
         * returns the same instance on later calls.
         */
        @JvmStatic
        fun getRandom(): Random {
            if (!this::random.isInitialized) {
                random = Random(System.currentTimeMillis())
            }
            return random
        }

        /**
         * Builds an intent for a new ActivityNote: "_id" 0, empty text, "new_note" as the string
         * "true", and the color position from Colors.randomcolorposition.
         */
        @JvmStatic
        fun getIntentForAddNote(context: Context?): Intent {
            val intent = Intent(context, ActivityNote::class.java)
            intent.putExtra("_id", 0)
            intent.putExtra("text", "")
            intent.putExtra("new_note", "true")
            intent.putExtra("color", Colors.randomcolorposition)
            return intent
        }

        /**
         * Stores both parameters in the arguments bundle, where onCreate reads them back.
         */
        fun newInstance(param1: String?, param2: String?): FavoritesFragment {
            val fragment = FavoritesFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }

        val PERMISSION_WRITE_STORAGE = 29
        private const val PERMISSION_CAMERA = 115
        private const val SPEECH_REQUEST_CODE = 257
        private const val RESULT_LOAD_IMAGE = 1
        val ProfilePREFERENCES: String = "ProfilePrefs"
        val Name = "nameKey"
        val Image = "imageKey"
        var avatarURI: Uri? = null
        val instance: ActivityMain? = null
    }

    /**
     * Set in onCreateOptionsMenu. The search expand listener receives the menu directly rather
     * than through this field.
     */
    private var menu: Menu? = null
    var fabLayout1: LinearLayout? = null
    var fabLayout2: LinearLayout? = null
    var fabLayout3: LinearLayout? = null
    private lateinit var fab: FloatingActionButton
    private lateinit var fab1: FloatingActionButton
    private lateinit var fab2: FloatingActionButton
    private lateinit var fab3: FloatingActionButton
    var fabBGLayout: View? = null
    /**
     * Records whether the FAB menu is expanded. The main FAB's click handler and closeFABMenu's
     * animation end callback both read it.
     */
    var isFABOpen = false
    /**
     * All three option rows and the dimming background become visible, the main FAB turns by 180
     * degrees, and each row slides up by its own dimension resource so that the rows stack above
     * the FAB.
     */
    private fun showFABMenu() {
        isFABOpen = true
        fabLayout1!!.visibility = View.VISIBLE
        fabLayout2!!.visibility = View.VISIBLE
        fabLayout3!!.visibility = View.VISIBLE
        fabBGLayout!!.visibility = View.VISIBLE
        fab.animate().rotationBy(180f)
        fabLayout1!!.animate().translationY(-resources.getDimension(R.dimen.standard_55))
        fabLayout2!!.animate().translationY(-resources.getDimension(R.dimen.standard_100))
        fabLayout3!!.animate().translationY(-resources.getDimension(R.dimen.standard_145))
    }

    /**
     * The background hides at once, but the rows stay visible until they slide back. They are
     * hidden only when the animation ends, and only if the menu was not opened again in the
     * meantime.
     */
    private fun closeFABMenu() {
        isFABOpen = false
        fabBGLayout!!.visibility = View.GONE
        fab.animate().rotationBy(-180f)
        fabLayout1!!.animate().translationY(0f)
        fabLayout2!!.animate().translationY(0f)
        fabLayout3!!.animate().translationY(0f)
        // The end listener is attached to the second row's animation. When it finishes, all three
        // rows are hidden together.
        fabLayout2!!.animate().translationY(0f).setListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                if (!isFABOpen) {
                    fabLayout1!!.visibility = View.GONE
                    fabLayout2!!.visibility = View.GONE
                    fabLayout3!!.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }

    /**
     * Looks up the FAB views in the inflated root, then wires the main FAB as a toggle and the
     * three option FABs. Each option closes the menu before doing anything else.
     */
    private fun initViews() {
        fabLayout1 = theview.findViewById(R.id.fabLayout1)
        fabLayout2 = theview.findViewById(R.id.fabLayout2)
        fabLayout3 = theview.findViewById(R.id.fabLayout3)
        fab = theview.findViewById(R.id.fab)
        fab1 = theview.findViewById(R.id.fab1)
        fab2 = theview.findViewById(R.id.fab2)
        fab3 = theview.findViewById(R.id.fab3)
        fabBGLayout = theview.findViewById(R.id.fabBGLayout)
        fab.setOnClickListener {
            if (!isFABOpen) {
                showFABMenu()
            } else {
                closeFABMenu()
            }
        }
        // Tapping the dimmed background outside the options closes the menu.
        fabBGLayout!!.setOnClickListener {
            closeFABMenu()
        }
        // For users who have not purchased and are not served ads, the trial dialog opens with the
        // current demo count and no note is started. In every other case a new note opens through
        // HomeFragment's add-note intent.
        fab1.setOnClickListener {
            closeFABMenu()
            //Check If Trial is purchased
            if (!prefs.isPurchased) {
                if (!consentFunctionsKotlin.AdsAreServing()) {
                    val demotries = prefs.demoAppCount
                    (activity as ActivityMain?)!!.showTrialDialog(demotries)
                    return@setOnClickListener
                } else {
                    startActivity(HomeFragment.getIntentForAddNote(requireContext()))
                }
            } else {
                startActivity(HomeFragment.getIntentForAddNote(requireContext()))
            }

        }
        // Blocking needs all three conditions: not purchased, ads not serving, and a demo count of
        // 0 or less. For example, a demo count of 3 still opens a new MainActivityDrawNew, while a
        // count of 0 shows customdialog.
        fab2.setOnClickListener {
            closeFABMenu()
            //Check If Trial is purchased
            val countAppDemoTries = prefs.demoAppCount
            if (!prefs.isPurchased) {
                if (!consentFunctionsKotlin.AdsAreServing() && countAppDemoTries <= 0) {
                    (activity as ActivityMain?)!!.customdialog()
                } else {
                    val drawintent = Intent(context, MainActivityDrawNew::class.java)
                    drawintent.putExtra("_id", 0)
                    drawintent.putExtra("new_note", "true")
                    startActivity(drawintent)
                }
            } else {
                val drawintent = Intent(context, MainActivityDrawNew::class.java)
                drawintent.putExtra("_id", 0)
                drawintent.putExtra("new_note", "true")
                startActivity(drawintent)
            }
        }
        // Uses the same gate as the second option. When allowed, it opens ActivityAddEditWebsite
        // with "_id" 0 and "new_note" "true".
        fab3.setOnClickListener {
            closeFABMenu()
            //Check If Trial is purchased
            val countAppDemoTries = prefs.demoAppCount
            if (!prefs.isPurchased) {
                if (!consentFunctionsKotlin.AdsAreServing() && countAppDemoTries <= 0) {
                    (activity as ActivityMain?)!!.customdialog()
                } else {
                    val websiteintent = Intent(context, ActivityAddEditWebsite::class.java)
                    websiteintent.putExtra("_id", 0)
                    websiteintent.putExtra("new_note", "true")
                    startActivity(websiteintent)
                }
            } else {
                val websiteintent = Intent(context, ActivityAddEditWebsite::class.java)
                websiteintent.putExtra("_id", 0)
                websiteintent.putExtra("new_note", "true")
                startActivity(websiteintent)
            }
        }
    }
}
