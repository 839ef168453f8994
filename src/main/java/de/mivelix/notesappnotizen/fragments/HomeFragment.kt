/*
 * Shows the main list of notes, filtered by a category spinner and a toolbar search. From this
 * list the user can open, recolour, delete or swipe away notes, and can create new text, drawing
 * or website notes from a floating action menu. onCreateView opens the database and wires the FAB
 * menu, and onViewCreated fills the spinner from the stored categories. Every refresh goes through
 * loadall, which builds a fresh NotesModelAdapter and attaches the swipe helper and click
 * listeners again. actualcatid holds the shared filter, where 0 means all categories; it is saved
 * with the instance state and read by loadall, searchItems and the menu handlers. A long click
 * records the note and its row, which the option dialog and the colour callback onSetColor use
 * later.
 */
package de.mivelix.notesappnotizen.fragments

import android.animation.Animator
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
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
import de.mivelix.notesappnotizen.drawnew.MainActivityDrawNew
import de.mivelix.notesappnotizen.model.Notes
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools
import de.mivelix.utils.CustomTypefaceSpan
import de.mivelix.websitesnotes.ActivityAddEditWebsite
import de.mivelix.websitesnotes.ActivityShowWebsite

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator

import java.util.Random

import kotlin.jvm.JvmStatic

/**
 * Main Fragment for the Notes from categories
 * In Here you can create new Notes and will see the Notes from categories
 */
class HomeFragment : Fragment(), DialogColors.OnDialogColorsResultListener {

    /**
     * Id of the category being shown. 0 stands for all categories, which is also how loadall
     * treats it; searchItems treats any value of 0 or below that way. The value is written to the
     * saved state and forced back to 0 in onCreate when no saved value exists, so the !! reads
     * elsewhere expect it to be non-null.
     */
    var actualcatid: Int? = 0

    /**
     * Toolbar search field, assigned in onCreateOptionsMenu. Its listeners swap the adapter's rows
     * between search results and the full category list.
     */
    var searchView: SearchView? = null
    /**
     * Stays null unless prepareinterstitial ran, so the ?. call in openNoteForEdit shows no ad for
     * purchased installs or when ads are not serving.
     */
    private var interstitAdvertising: InterstitAdvertising? = null
    /**
     * Note of the last long click. The delete confirmation and the show option of the long-click
     * dialog act on it.
     */
    private var note = Notes()
    /**
     * Replaced by a new adapter on every loadall, so any reference to it has to be read again
     * after a reload instead of being kept.
     */
    lateinit var mAdapter: NotesModelAdapter
    /**
     * Swipe helper bound to the current adapter. itemtouch detaches the previous helper before it
     * attaches a new one.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    private var dialogColors: DialogColors? = null
    private var onDialogColorsResultListener: DialogColors.OnDialogColorsResultListener? = null

    private lateinit var prefs: Prefs
    /**
     * Sort option labels, filled in onViewCreated. A label's index plus one is the value stored in
     * Application.defaultSort.
     */
    lateinit var sorting: Array<String>
    /**
     * Labels of the long-click dialog. Index 0 recolours, 1 deletes and 2 shows the note, as
     * handled in showLongclickOptions.
     */
    lateinit var contextoptions: Array<String>

    private var loading = true
    private var mcontext: Context? = null
    /**
     * Adapter position of the last long-clicked row. onSetColor writes the new colour into the row
     * at this position.
     */
    private var mCurrentItemPosition = 0
    /**
     * Database id of the last long-clicked note. It is passed to the colour dialog and used for
     * the widget lookup before a delete.
     */
    var mContextMenuModelid = 0
    /**
     * Last list loaded from the database. loadall keeps it unchanged when it is called with
     * loadByDate true.
     */
    var thedataset = ArrayList<Notes>()
    /**
     * Result of the latest non-empty search query, handed to the adapter as its data.
     */
    var msearchList = ArrayList<Notes>()
    /**
     * Read from the fragment arguments in onCreate.
     */
    private var mParam2: String? = null
    private var categoryid = 0
    private var clickcatid = 0
    private var loadallnotes = true
    /**
     * True while the spinner has a specific category selected, and false when the all-categories
     * entry is chosen.
     */
    private var iscatactive = false

    private lateinit var binding: FragmentHomeBinding

    private lateinit var theview: View
    private var fab: FloatingActionButton? = null
    private var fab1: FloatingActionButton? = null
    private var fab2: FloatingActionButton? = null
    private var fab3: FloatingActionButton? = null
    var fabLayout1: LinearLayout? = null
    var fabLayout2: LinearLayout? = null
    var fabLayout3: LinearLayout? = null
    var fabBGLayout: View? = null
    /**
     * Whether the FAB sub-buttons are expanded. Both the main FAB toggle and the end-of-animation
     * check in closeFABMenu read it.
     */
    var isFABOpen = false

    var dayNightTools: DayNightTools? = null
    private var menu: Menu? = null
    private var fav_checked = false
    private var parent_view: View? = null
    private var consentFunctionsKotlin: ConsentFunctionsKotlin? = null
    /**
     * Categories from the database in spinner order. A spinner position p above 0 maps to index p
     * - 1 in this list.
     */
    private var spinnerArrayCategories: List<NotesCats>? = null
    /**
     * Spinner labels. Index 0 holds the all-categories entry and the other slots hold category
     * titles shifted by one.
     */
    lateinit var spinnerCategories: Array<String?>
    private var categorySpinner: Spinner? = null

    /**
     * Called when the fragment attaches to the context
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
    }

    /**
     * Called when the fragment is created
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // getInt only runs when a saved bundle exists. On a first start the ?. call yields null,
        // and the lines below turn that into 0.
        actualcatid = savedInstanceState?.getInt(NOTESCATID, 0)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        if (actualcatid == null) Log.e("NotePadColor", " actualcatid is null")
        if (actualcatid == null) actualcatid = 0

        Log.e("NotePadColor", " HomeFragment loaded")
        // Only the second argument is read back; ARG_PARAM1 is stored by newInstance but not used
        // here.
        if (arguments != null) {
            mParam2 = requireArguments().getString(ARG_PARAM2)
        }
    }

    /**
     * Called when the state of the fragment is saved
     *
     * @param outState
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The !! relies on onCreate having replaced any null with 0.
        outState.putInt(NOTESCATID, actualcatid!!)
    }

    /**
     * Called when the view should be created
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = FragmentHomeBinding.inflate(layoutInflater, null, false)
        // initViews looks the FAB views up inside theview, so theview must be assigned before
        // initViews runs.
        theview = binding.root

        // The fragment itself receives colour results, through its onSetColor implementation.
        onDialogColorsResultListener = this
        prefs = Prefs(requireActivity())
        dayNightTools = DayNightTools(requireContext())

        requireActivity().title = resources.getString(R.string.title_notes) // Would set the actionbar to Notes as standard
        consentFunctionsKotlin = ConsentFunctionsKotlin(requireContext()) // For Ads usage

        // Interstitials are prepared only for unpurchased installs whose consent state lets ads
        // serve. In every other case interstitAdvertising stays null.
        if (!prefs.isPurchased) {
            if (consentFunctionsKotlin!!.AdsAreServing()) {
                prepareinterstitial() // prepare Interstitial ads
            }
            if (!consentFunctionsKotlin!!.AdsAreServing()) Log.e("CONSENTSTUFF", " Ads are not serving") else Log.e("CONSENTSTUFF", " Ads are serving OK")
        }

        try {
            super.onStart()
            // The database singleton is created and opened here, before onViewCreated reads
            // categories through DB.getInstance(null). A failure shows an error dialog and view
            // creation carries on.
            val db = requireContext().let { DB.init(it) }
            db?.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(requireContext(), R.string.titleError, R.string.errorUnknown, R.drawable.ic_error, e)
        }

        // Wires the FAB menu. Its click handlers use prefs and consentFunctionsKotlin, which are
        // assigned above.
        initViews() // prepare the FAB Floating action Button

        return theview // return the view
    }

    /**
     * User interface Logic
     *
     * @param view
     * @param savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sort chooser labels and the long-click dialog labels come from string-array
        // resources.
        sorting = resources.getStringArray(R.array.choose_sorting)

        contextoptions = resources.getStringArray(R.array.contextoptions)

        spinnerArrayCategories = ArrayList()

        // Depends on the database opened in onCreateView. The !! on size below throws if no
        // category list comes back.
        spinnerArrayCategories = DB.getInstance(null)?.getAllNotesCats()
        Log.e("NotePadColor", "spinner Array cats size is " + spinnerArrayCategories?.size)
        // Allocates one slot more than the number of categories, for the all-categories entry.
        // Example: with three categories the array has four slots, where slot 0 is "all" and slots
        // 1 to 3 hold the titles.
        spinnerCategories = arrayOfNulls(spinnerArrayCategories?.size!! + 1)
        spinnerCategories[0] = getString(R.string.all_categories)

        val listSize = spinnerArrayCategories!!.size

        // The do-while copies category i into slot i + 1. The size check guards it because a
        // do-while body always runs at least once.
        if (listSize > 0) {
            var i = 0
            do {
                spinnerCategories[i + 1] = spinnerArrayCategories?.get(i)?.categoryTitle
                i++
            } while (i < listSize)
        }

        // The same layout serves the closed spinner and its drop-down rows.
        val spinnerArrayAdapter = object : ArrayAdapter<String?>(requireActivity(), R.layout.spinner_item, spinnerCategories) {}
        binding.catspinner.setSelection(0) // zero is all cats
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item)
        binding.catspinner.adapter = spinnerArrayAdapter

        binding.catspinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Position 0 clears the filter and loads every note.
                if (position == 0) {
                    actualcatid = 0
                    loadall(actualcatid!!)
                    iscatactive = false
                }

                // Any other position selects the category at position - 1, and the adapter is
                // emptied before loadall replaces it. Example: position 2 picks the second entry
                // of spinnerArrayCategories and loads only that category's notes.
                if (position > 0) {
                    mAdapter.setDataSet(null) // reset for new filter
                    actualcatid = spinnerArrayCategories?.get(position - 1)!!.id
                    Log.e("NotePadColor", " selectet catid is " + actualcatid + " and position is " + position)
                    iscatactive = true
                    loadall(actualcatid!!)
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    }

    /**
     * Sets the color for the selected note
     *
     * @param idNote
     * @param color
     */
    override fun onSetColor(idNote: Long, color: Int) {
        // Opens the database before writing, then stores the new colour for idNote before the
        // visible row is touched.
        val db = DB.init(requireContext())
        db!!.openConnection()
        DB.getInstance(null)?.changeColorNote(idNote, color)
        Log.e("SetColor Noteid is", idNote.toString())
        try {
            // The database is updated first. The shown item (of the search results while searching)
            // is then changed at the position of the last long-clicked note, and any failure here,
            // such as a stale index, is reported in a dialog.
            mAdapter.dataSet!![mCurrentItemPosition].color = color
            mAdapter.notifyItemChanged(mCurrentItemPosition)
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(requireContext(), R.string.titleError, R.string.errorChangeColor, R.drawable.ic_error, e)
        }
    }

    /**
     * Loads the notes when activity ist resumed
     *
     */
    override fun onResume() {
        super.onResume()
        // Rebuilds the list whenever the fragment comes back, so notes changed in the editor
        // activities are shown with their new content.
        loadall(actualcatid!!) // Shows all notes from the selected cat
    }

    // Apply font to MenuItem
    private fun applyFontToMenuItem(mi: MenuItem) {
        // Loads the font from the app assets and spans it over the whole title, from 0 to its
        // length, so the menu item text is drawn in it.
        val font = Typeface.createFromAsset(requireContext().assets, "Roboto_Regular.ttf")
        val mNewTitle = SpannableString(mi.title)
        mNewTitle.setSpan(CustomTypefaceSpan("", font), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mi.title = mNewTitle
    }

    // in the linearlayout draw the textview again in white
    private fun changeSearchViewTextColor(view: View?) {
        // Recurses through view groups and paints every TextView white. A TextView ends its branch
        // because it has no children.
        if (view != null) {
            if (view is TextView) {
                view.setTextColor(Color.WHITE)
                return
            } else if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    changeSearchViewTextColor(view.getChildAt(i))
                }
            }
        }
    }

    /**
     * Shows all notes from the selected cat
     *
     * @param theid The id of the cat for getting the corresponding notes
     */
    fun loadall(theid: Int, loadByDate: Boolean = false, thedate: Long = 0L) {
        // A new adapter is built on every call, using the grid or the list row layout, so a change
        // of gridMode takes effect on the next load.
        if (prefs.gridMode) {
            mAdapter = NotesModelAdapter(requireContext(), false, R.layout.note_item_main_grid)
        } else {
            mAdapter = NotesModelAdapter(requireContext(), false, R.layout.note_item_main)
        }


        // With loadByDate true the database is not queried and the previous thedataset is shown
        // again. Otherwise an id of 0 loads every note and any other id loads only that category's
        // notes.
        if (!loadByDate) {
            if (theid == 0) {
                thedataset = DB.getInstance(null)?.getAllNotesEntries()!!
            } else {
                thedataset = DB.getInstance(null)?.getAllNotesEntriesByCatId(theid)!!
            }
        }


        // The divider check runs before the layout manager is set because the recyclerview
        // outlives the many adapters that loadall creates.
        mAdapter.setDataSet(thedataset)
        // The divider stays on the recyclerview, so it is only added once
        if (binding.recyclerview.itemDecorationCount == 0) {
            binding.recyclerview.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        // Grid mode shows two columns; any other setting shows a single vertical list.
        if (prefs.gridMode) {
            binding.recyclerview.layoutManager = GridLayoutManager(activity, 2)
        } else {
            binding.recyclerview.layoutManager = LinearLayoutManager(context)
        }
        binding.recyclerview.adapter = mAdapter
        // The swipe helper is rebuilt so that it works on the adapter just created.
        itemtouch() // Call Touch Action for Recyclerview

        // A plain click opens the note in its editor, chosen by the note's type value.
        mAdapter.setOnItemClickListener(object : NotesModelAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, model: Notes) {
                Log.e("NotePadColor", "The clicked id is " + model.id)
                openNoteForEdit(model.id.toLong(), model)
            }
        })


        // A long click stores the position, the id and the note in fields that the option dialog
        // and onSetColor read later, then opens the dialog.
        mAdapter.setOnItemLongClickListener(object : NotesModelAdapter.OnItemLongClickListener {
            override fun onItemLongClicked(view: View?, model: Notes, position: Int) {
                Log.e("NotePadColor", "longclick")

                mCurrentItemPosition = position
                mContextMenuModelid = model.id
                note = model
                showLongclickOptions(mCurrentItemPosition, note)
            }
        })
    }

    /**
     * Opens the selected note for Show
     *
     * @param id
     * @param note
     */
    fun openNoteForShow(id: Long, note: Notes) {
        // isNoteimportant picks the target. 15 opens MainActivityDrawNew and 20 opens
        // ActivityShowWebsite, both given the note id. Any other value opens ShowNote with the id
        // argument, the text and the colour as extras.
        if (note.isNoteimportant == 15) {
            val intent = Intent(context, MainActivityDrawNew::class.java)
            intent.putExtra("_id", note.id.toLong())
            startActivity(intent)
        } else if (note.isNoteimportant == 20) {
            val intent = Intent(context, ActivityShowWebsite::class.java)
            intent.putExtra("_id", note.id.toLong())

            startActivity(intent)
        } else {
            try {
                val color: Int = note.color
                val text: String? = note.text
                val intent = Intent(context, ShowNote::class.java)
                intent.putExtra("_id", id)
                intent.putExtra("text", text)
                intent.putExtra("color", color)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                AlertDialogWindow.showMessage(requireContext(), R.string.titleError, R.string.errorGetData, R.drawable.ic_error, e)
            }
        }
    }


    /**
     * Opens the selected note for Edit
     *
     * @param id
     * @param model
     */
    fun openNoteForEdit(id: Long, model: Notes) {
        try {
            // Uses the same routing by isNoteimportant as openNoteForShow. Here ordinary notes
            // open in ActivityNote for editing, and a value of 20 can open externally.
            if (model.isNoteimportant == 15) {
                val intent = Intent(context, MainActivityDrawNew::class.java)
                intent.putExtra("_id", model.id.toLong())
                startActivity(intent)
            } else if (model.isNoteimportant == 20) {
                if (prefs.getWebExternalLink()) {
                    Log.e("NotePadColor", " Open weblink external")
                    val url = "https://" + model.text
                    Log.e("NotePadColor", " open url is " + url)
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(Intent.createChooser(intent, "Choose browser"))
                } else {
                    val intent = Intent(context, ActivityShowWebsite::class.java)
                    intent.putExtra("_id", model.id.toLong())
                    startActivity(intent)
                }
            } else {
                val color: Int = model.color
                val text: String? = model.text

                Log.e("NotePadColor", "Open note color is $color")
                Log.e("NotePadColor", "Open note id is " + model.id)
                val intent = Intent(context, ActivityNote::class.java)
                intent.putExtra("_id", model.id.toLong())
                intent.putExtra("text", text)
                intent.putExtra("color", color)
                startActivity(intent)
            }

            // Counts note opens in a separate preferences file to pace interstitials. The counter
            // starts at 1 and rises on each open. The open that reads 9 resets it to 1 and shows
            // an ad, so the ninth open from a fresh start is the first with an ad. Website notes
            // (20) reset the counter without showing one.
            val preferences = requireContext().getSharedPreferences("Interstitad", Context.MODE_PRIVATE)
            var countime = preferences.getInt("countmemainedit", 1)
            if (countime == 9) {
                countime = 1
                preferences.edit().putInt("countmemainedit", countime).apply()
                if (model.isNoteimportant != 20) {
                    interstitAdvertising?.showInterstitial()
                }
            } else {
                countime++
                preferences.edit().putInt("countmemainedit", countime).apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(requireContext(), R.string.titleError, R.string.errorGetData, R.drawable.ic_error, e)
        }

    }

    /**
     * Opens options on click longclick
     *
     * @param position
     * @param note
     */
    private fun showLongclickOptions(position: Int, note: Notes) {
        // Builds a list dialog from contextoptions. Each choice works on the fields stored by the
        // long click.
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(resources.getString(R.string.chooseonclickimage))
        builder.setIcon(R.drawable.logosmall)
        builder.setItems(contextoptions) { dialog, item ->
            when (item) {
                0 -> try {
                    // ConstantsArrays.isfragment is set to 1 before the colour dialog is shown on
                    // childFragmentManager. The dialog gets the note id, and this fragment
                    // implements its result listener through onSetColor.
                    if (dialogColors == null) {
                        ConstantsArrays.isfragment = 1
                        val colors = DialogColors().newInstance(mContextMenuModelid)
                        Log.e("NotePadColor", " the id is $mContextMenuModelid")
                        colors.show(childFragmentManager, "dialogColors")
                    }
                } catch (e: Exception) {
                    AlertDialogWindow.showMessage(context, R.string.titleError, R.string.errorCreateDialogColor, R.drawable.ic_error, e)
                }

                1 -> {
                    // Reads the note's row to check whether a home screen widget still points at
                    // it; the cursor is closed on every path.
                    val cursor: Cursor? = DB.getInstance(null)?.getNoteInfoById(mContextMenuModelid.toLong())
                    if (cursor!!.count > 0) {
                        cursor.moveToFirst()
                        // An id_widget above 0 means the note is linked to a home screen widget.
                        // If that widget still exists the user gets a message and the note stays.
                        val widgetId = cursor.getInt(cursor.getColumnIndex("id_widget"))
                        if (widgetId > 0) {
                            val appWidgetManager = AppWidgetManager.getInstance(context)
                            val ids = appWidgetManager.getAppWidgetIds(ComponentName(requireContext(), WidgetNote::class.java))
                            for (appWidgetId in ids) {
                                if (appWidgetId == widgetId) {
                                    AlertDialogWindow.showMessage(context, R.string.titleMessage, R.string.banDeleteNote, R.drawable.ic_info, null)
                                    cursor.close()
                                    return@setItems
                                }
                            }
                            // The widget is gone, so its stale link is cleared before the delete
                            // confirmation is asked.
                            DB.getInstance(null)?.unsetWidget(widgetId)
                        }
                    }
                    cursor.close()
                    // Deletes the note once the user confirms
                    val deleteNote = object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                            // The adapter row is removed once the database has deleted the note;
                            // without a database an error is shown.
                            if (DB.getInstance(null)?.deleteNote(note.id.toLong()) == null) {
                                AlertDialogWindow.showMessage(context, R.string.titleError, R.string.errorDeleteNote, R.drawable.ic_error, null)
                            } else {
                                // The row is removed at the position given to this dialog, which
                                // is the position of the long click.
                                mAdapter.removeNotes(position)
                            }
                        }
                    }
                    // Nothing is deleted until the listener above is invoked from this confirm
                    // dialog.
                    AlertDialogWindow.showConfirmMessage(context, R.string.titleConfirm, R.string.textConfirmDelete, R.drawable.ic_delete, R.string.btn_negative, R.string.btn_positive, deleteNote, null)
                }
                2 -> try {
                    // Opens the note read-only with the stored id and note.
                    openNoteForShow(mContextMenuModelid.toLong(), note)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AlertDialogWindow.showMessage(context, R.string.titleError, R.string.errorGetData, R.drawable.ic_error, e)
                }
            }
        }


        // create alert dialog
        val alertDialog = builder.create()
        // show alert dialog
        alertDialog.show()
    }

    /**
     * Adds the icons for the toolbar/menu
     * @param menu
     * @param inflater
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        inflater.inflate(R.menu.main, menu)

        // Only one of the two layout toggles is visible: the list-mode item while the list is
        // shown, and the grid-mode item while the grid is shown.
        if (!prefs.gridMode) {
            menu.findItem(R.id.add_normalmode).isVisible = true
            menu.findItem(R.id.add_gridmode).isVisible = false
        } else {
            menu.findItem(R.id.add_normalmode).isVisible = false
            menu.findItem(R.id.add_gridmode).isVisible = true
        }


        // The search field starts expanded rather than iconified, with a localised hint.
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        val searchItem = menu.findItem(R.id.action_search)
        searchView!!.isIconified = false
        searchView!!.queryHint = getString(R.string.search)
        // When focus is lost, the item collapses and the query is cleared, which runs the collapse
        // listener below and brings the full list back.
        searchView!!.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                searchItem.collapseActionView()
                searchView!!.setQuery("", false)
            }
        }
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {


            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Each keystroke runs a database search within the current category. An empty query
            // reloads the category list instead of searching for everything.
            override fun onQueryTextChange(newText: String): Boolean {

                Log.e("NotePadColor", " the query is $newText")
                if (newText.isNotEmpty()) {
                    msearchList = searchItems(newText)
                    if (msearchList != null) {
                        Log.e("NotePadColor", " list size is " + msearchList.size)
                        mAdapter.setDataSet(msearchList)
                    } else {
                        mAdapter.setDataSet(null)
                    }
                } else {
                    loadallnotes = true
                    loadall(actualcatid!!)
                }
                // Returning false leaves any default handling to the SearchView.
                return false
            }
        })

        // Opening the search hides every other menu item and asks ActivityMain to hide the bottom
        // navigation.
        searchView!!.setOnSearchClickListener { view ->
            Log.e("NotePadColor", " Searchview clicked hiding items ")
            setItemsVisibility(menu, searchItem, false)
            (activity as ActivityMain).hideBottomNav(true)
        }

        // Closing and collapsing both restore the menu items, the full list and the bottom
        // navigation. Either path can end a search, so both repeat the same steps.
        searchView!!.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                setItemsVisibility(menu, searchItem, true)
                Log.e("NotePadColor", " Closing search")
                loadallnotes = true
                loadall(actualcatid!!) // Change the list with all nodes
                (activity as ActivityMain).hideBottomNav(false)
                return false
            }
        })
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                Log.e("NotePadColor", " Search is open")
                return true // Return true to expand action view
            }

            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                Log.e("NotePadColor", " Search is false")

                setItemsVisibility(menu, searchItem, true)
                loadallnotes = true
                loadall(actualcatid!!) // Change the list with all nodes
                (activity as ActivityMain).hideBottomNav(false)
                return true // Return true to collapse action view
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * An actualcatid of 0 or below searches all notes; any other value searches only the current
     * category. An SQLiteException is logged and the empty list is returned, so the adapter then
     * shows no rows.
     */
    private fun searchItems(where: String): ArrayList<Notes> {
        var list = ArrayList<Notes>()
        try {
            list = if (actualcatid!! <= 0) DB.getInstance(null)?.searchAllnotesEntries(where)!! else DB.getInstance(null)?.searchAllnotesEntriesByCatId(where, actualcatid!!)!!
        } catch (e: SQLiteException) {
            Log.e("NotePadColor", "Content cannot be prepared probably a DB issue.", e)
        }
        return list
    }

    /**
     * Shows or hides every menu item except exception, compared by identity, so the search item
     * itself stays as it is.
     */
    private fun setItemsVisibility(menu: Menu, exception: MenuItem, visible: Boolean) {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item !== exception)
                item.isVisible = visible
        }
    }

    /**
     * Left empty, so the menu keeps the state built in onCreateOptionsMenu until
     * invalidateOptionsMenu rebuilds it.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
    }

    /**
     * Handles the click on the items in the options menu/toolbar
     * @param item
     * @return
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each branch returns true once it has handled its item. Anything thrown is printed and
        // the item is reported as not handled.
        try {
            if (item.itemId == R.id.action_about) {
                val mainIntent = Intent()
                mainIntent.setClass(requireContext(), AboutActivity::class.java)
                startActivity(mainIntent)
                return true
            }
            // The privacy policy item opens AboutActivity too.
            if (item.itemId == R.id.action_privacy_policy) {
                val mainIntent = Intent()
                mainIntent.setClass(requireContext(), AboutActivity::class.java)
                startActivity(mainIntent)
                return true
            }
            if (item.itemId == R.id.sort_notes) {
                showSortingChooser()
                return true
            }
            // The visible list-mode item switches to the grid, and the grid-mode item switches
            // back to the list. invalidateOptionsMenu rebuilds the menu so the other toggle
            // appears, and loadall rebuilds the adapter with the matching row layout.
            if (item.itemId == R.id.add_normalmode) {
                prefs.gridMode = true
                requireActivity().invalidateOptionsMenu()
                Log.e("NotePadColor", " Clicked grid")
                loadall(actualcatid!!)
                return true
            }
            if (item.itemId == R.id.add_gridmode) {
                prefs.gridMode = false
                Log.e("NotePadColor", " Clicked no grid")
                requireActivity().invalidateOptionsMenu()
                loadall(actualcatid!!)
                return true
            }
            if (item.itemId == R.id.action_share) {
                try {
                    val sendIntent = Intent()
                    // The share text is the localised prompt followed by the store page of this
                    // app's package name.
                    val shareText = resources.getString(R.string.getnotes) + "  - https://play.google.com/store/apps/details?id=" +
                            requireContext().packageName

                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                    startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.sharenotesapp)))
                } catch (e: Exception) {

                }
                // The item counts as handled even when starting the chooser throws.
                return true
            }
            if (item.itemId == R.id.action_settings) {
                val mainIntent = Intent()
                mainIntent.setClass(requireContext(), SetPreferenceActivity::class.java)
                startActivity(mainIntent)
                return true
            }

            return super.onOptionsItemSelected(item)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Shows a chooser for sorting the notes
     */
    private fun showSortingChooser() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(resources.getString(R.string.choosesortingtitle))

        // defaultSort is stored 1-based while the dialog index is 0-based. Example: a defaultSort
        // of 3 pre-checks the third label, at index 2.
        val defaultSort = Application.defaultSort

        // Picking label index i stores i + 1 and reloads the current category. The dialog closes
        // after any pick.
        builder.setSingleChoiceItems(sorting, defaultSort - 1) { dialog, item ->
            when (item) {
                0 -> {
                    Application.defaultSort = 1
                    loadall(actualcatid!!)
                }
                1 -> {
                    Application.defaultSort = 2
                    loadall(actualcatid!!)
                }
                2 -> {
                    Application.defaultSort = 3
                    loadall(actualcatid!!)
                }
                3 -> {
                    Application.defaultSort = 4
                    loadall(actualcatid!!)
                }
            }
            dialog.dismiss()
        }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Prepares interstitial Ads
     */
    fun prepareinterstitial() {
        // Needs the host activity. In this class it is called only from onCreateView, when ads are
        // serving.
        interstitAdvertising = InterstitAdvertising(requireActivity())
    }

    /**
     * Handles Swipes on Notes in the recyclerview
     * Swipe left trash the note
     */
    fun itemtouch() {
        // A drag value of 0 turns moving off, so only left swipes are reported.
        val simpleItemTouchCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            // The row leaves the adapter at once, but the database delete waits for the snackbar.
            // If it is dismissed without its action, the note is deleted by id; if the action is
            // used, the adapter's temp note goes back to its old position.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                try {
                    // The swiped note's id, read at the swipe because a later swipe replaces the
                    // adapter's temp note.
                    var swipedNoteId = 0
                    // The position is read before the removal, so the undo action can put the note
                    // back where it was.
                    val position = viewHolder.adapterPosition
                    mAdapter.removeNotes(position)
                    swipedNoteId = mAdapter.gettempnote().id
                    when (direction) {
                        ItemTouchHelper.RIGHT -> {

                            val snackbar = Snackbar.make(viewHolder.itemView, activity!!.resources.getString(R.string.note_deleted), Snackbar.LENGTH_LONG)
                            snackbar.setActionTextColor(Color.YELLOW)
                            val snackbarView = snackbar.view

                            snackbarView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bloodred))
                            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                            textView.setTextColor(Color.WHITE)
                            snackbar.addCallback(object : Snackbar.Callback() {
                                override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                                    // Undo puts the note back, so it is only removed from the database otherwise
                                    if (event != DISMISS_EVENT_ACTION) {
                                        try {
                                            if (DB.getInstance(null)?.deleteNote(swipedNoteId.toLong()) == null) AlertDialogWindow.showMessage(requireContext(), R.string.titleError, R.string.errorDeleteNote, R.drawable.ic_error, null)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    super.onDismissed(transientBottomBar, event)
                                }
                            })
                            snackbar.setAction(android.R.string.cancel) {
                                try {
                                    mAdapter.addItem(mAdapter.gettempnote(), position)
                                } catch (e: Exception) {
                                    Log.e("MainActivity", e.message!!)
                                }
                            }
                            snackbar.show()
                        }
                        // A left swipe shows a red snackbar with white text, the deleted message
                        // and a cancel action.
                        ItemTouchHelper.LEFT -> {
                            val snackbar = Snackbar.make(viewHolder.itemView, activity!!.resources.getString(R.string.note_deleted), Snackbar.LENGTH_LONG)
                            snackbar.setActionTextColor(Color.YELLOW)
                            val snackbarView = snackbar.view

                            snackbarView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bloodred))
                            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                            textView.setTextColor(Color.WHITE)
                            snackbar.addCallback(object : Snackbar.Callback() {
                                override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                                    // Undo puts the note back, so it is only removed from the database otherwise
                                    if (event != DISMISS_EVENT_ACTION) {
                                        try {
                                            if (DB.getInstance(null)?.deleteNote(swipedNoteId.toLong()) == null) AlertDialogWindow.showMessage(requireContext(), R.string.titleError, R.string.errorDeleteNote, R.drawable.ic_error, null)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    super.onDismissed(transientBottomBar, event)
                                }
                            })
                            snackbar.setAction(android.R.string.cancel) {
                                try {
                                    mAdapter.addItem(mAdapter.gettempnote(), position)
                                } catch (e: Exception) {
                                    Log.e("MainActivity", e.message!!)
                                }
                            }
                            snackbar.show()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("MainActivity", e.message!!)
                }
            }

            // Paints the background colour, the delete icon and the white label behind a left
            // swipe, then lets the base class move the row by dX.
            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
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
        itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper!!.attachToRecyclerView(binding.recyclerview)
    }

    /**
     * hides the keyboard programmatically
     * @param v
     */
    private fun hideKeyboard(v: View) {
        // Hides the soft keyboard attached to the window of v.
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * Show the MenuButton from FAB
     */
    private fun showFABMenu() {
        // The three sub-buttons and the background layer are shown first. They then slide up by
        // growing offsets (standard_55, standard_100 and standard_145) so they stack above the
        // main button, which turns half a circle.
        isFABOpen = true
        fabLayout1!!.visibility = View.VISIBLE
        fabLayout2!!.visibility = View.VISIBLE
        fabLayout3!!.visibility = View.VISIBLE
        fabBGLayout!!.visibility = View.VISIBLE
        fab!!.animate().rotationBy(180f)
        fabLayout1!!.animate().translationY(-resources.getDimension(R.dimen.standard_55))
        fabLayout2!!.animate().translationY(-resources.getDimension(R.dimen.standard_100))
        fabLayout3!!.animate().translationY(-resources.getDimension(R.dimen.standard_145))
    }

    /**
     * closes the menu for FAB
     */
    private fun closeFABMenu() {
        // The flag is cleared first so the end-of-animation check below knows the menu should stay
        // closed.
        isFABOpen = false
        fabBGLayout!!.visibility = View.GONE
        fab!!.animate().rotationBy(-180f)
        fabLayout1!!.animate().translationY(0f)
        fabLayout2!!.animate().translationY(0f)
        fabLayout3!!.animate().translationY(0f)
        // Only fabLayout2 carries the listener. When its slide back ends, the sub-buttons are
        // hidden unless the menu was opened again in the meantime, which the isFABOpen check
        // detects.
        fabLayout2!!.animate().translationY(0f).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!isFABOpen) {
                    fabLayout1!!.visibility = View.GONE
                    fabLayout2!!.visibility = View.GONE
                    fabLayout3!!.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Initialize of the Views for Fab
     */
    private fun initViews() {
        // Looks the FAB views up in the inflated layout. The !! calls below throw if any of these
        // ids is missing.
        fabLayout1 = theview.findViewById(R.id.fabLayout1)
        fabLayout2 = theview.findViewById(R.id.fabLayout2)
        fabLayout3 = theview.findViewById(R.id.fabLayout3)
        fab = theview.findViewById(R.id.fab)
        fab1 = theview.findViewById(R.id.fab1)
        fab2 = theview.findViewById(R.id.fab2)
        fab3 = theview.findViewById(R.id.fab3)
        fabBGLayout = theview.findViewById(R.id.fabBGLayout)
        // The main button toggles the menu, and tapping the background layer closes it.
        fab!!.setOnClickListener {
            if (!isFABOpen) {
                showFABMenu()
            } else {
                closeFABMenu()
            }
        }
        fabBGLayout!!.setOnClickListener { closeFABMenu() }
        // A new text note opens for purchased installs or when ads are serving. In any other case
        // ActivityMain shows the trial dialog with the remaining demo count.
        fab1!!.setOnClickListener {
            closeFABMenu()
            if (prefs.isPurchased || consentFunctionsKotlin!!.AdsAreServing()) {
                startActivity(getIntentForAddNote(requireContext()))
            } else {
                val demotimeTotal = prefs.getDemoAppCount() // check for count
                (activity as ActivityMain).showTrialDialog(demotimeTotal)
            }
        }
        fab2!!.setOnClickListener {
            closeFABMenu()
            val demotimeTotal = prefs.getDemoAppCount() // check for count

            // The drawing button is blocked only when all three conditions hold: not purchased, no
            // ads serving, and a demo count of 0 or less. Example: an unpurchased install with no
            // ads and a count of 2 still opens the editor.
            if (!prefs.isPurchased && !consentFunctionsKotlin!!.AdsAreServing() && demotimeTotal <= 0) {
                (activity as ActivityMain).customdialog() // show dialog
            } else {
                val intent = Intent(context, MainActivityDrawNew::class.java)
                intent.putExtra("_id", 0)
                intent.putExtra("new_note", "true")
                startActivity(intent)
            }
        }
        fab3!!.setOnClickListener {
            closeFABMenu()

            val demotimeTotal = prefs.getDemoAppCount() // check for count

            // Uses the same gate as the drawing button. The website editor gets id 0 and new_note
            // set to the string true.
            if (!prefs.isPurchased && !consentFunctionsKotlin!!.AdsAreServing() && demotimeTotal <= 0) {
                (activity as ActivityMain).customdialog() // show dialog
            } else {
                val intent = Intent(context, ActivityAddEditWebsite::class.java)
                intent.putExtra("_id", 0)
                intent.putExtra("new_note", "true")
                startActivity(intent)
            }
        }
    }

    /**
     * Shows the info that this feature is only for PRO
     */
    fun showProVersionOnlyDialog() {
        // A dark dialog that cannot be cancelled; its only button closes it.
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogThemeMaterialDark)

        builder.setTitle(getString(R.string.pro_version_only_title)).setMessage(getString(R.string.pro_version_only_summary)).setIcon(R.drawable.alert_icon).setCancelable(false)
        builder.setPositiveButton(R.string.ok) { dialogInterface, i -> dialogInterface.dismiss() }

        val alertDialog = builder.create()
        alertDialog.show()
    }

    companion object {

        /**
         * Bundle key under which actualcatid is stored in the saved instance state.
         */
        private const val NOTESCATID = "catnotes"

        private const val SPEECH_REQUEST_CODE = 257

        // the fragment initialization parameters
        private const val ARG_PARAM1 = "param1"
        /**
         * Of the two argument keys, only this one is read back, in onCreate.
         */
        private const val ARG_PARAM2 = "param2"

        const val TAG = "HomeFragment"

        private const val PERMISSION_CAMERA = 115
        private val RESULT_LOAD_IMAGE = 1

        val ProfilePREFERENCES = "ProfilePrefs"
        val Name = "nameKey"
        val Image = "imageKey"

        var avatarURI: Uri? = null

        /**
         * The setter is private, so only code inside this class can assign it.
         */
        var instance: ActivityMain? = null
            private set


        /**
         * The permission code for writing to external storage
         */
        val PERMISSION_WRITE_STORAGE = 29

        private var random: Random? = null

        /**
         * Called when the this fragment should be created
         *
         * @param param1
         * @param param2
         * @return
         */
        fun newInstance(param1: String?, param2: String?): HomeFragment {
            // Both parameters go into the arguments bundle, which the fragment keeps when the
            // system recreates it.
            val fragment = HomeFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }

        /**
         * Returns an Random, created on first use
         * @return
         */
        @JvmStatic
        fun getRandom(): Random {
            // Created on the first call and seeded with the current time; later calls return the
            // same instance.
            val current = random ?: Random(System.currentTimeMillis())
            random = current
            return current
        }

        /**
         * Creates the intent for adding a new note
         * @param context  the context of the caller
         */
        @JvmStatic
        fun getIntentForAddNote(context: Context?): Intent {
            // Extras for a new text note: id 0, empty text, new_note as the string true, and the
            // colour from Colors.randomcolorposition.
            val intent = Intent(context, ActivityNote::class.java)
            intent.putExtra("_id", 0)
            intent.putExtra("text", "")
            intent.putExtra("new_note", "true")
            intent.putExtra("color", Colors.randomcolorposition)
            return intent
        }
    }
}
