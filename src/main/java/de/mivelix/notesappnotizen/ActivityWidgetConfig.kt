/*
 * Lets the user choose a note to attach to a home-screen app widget. onCreate reads the widget id
 * from the launching intent, presets a cancelled result carrying that id, and starts
 * LockActivityWidget with request 105 when a user password is set; onActivityResult finishes
 * unless that screen returns RESULT_OK. loadall fills the RecyclerView from getAllNotesNoWidgets
 * on every onResume and after each result, while the search view swaps the adapter's data for
 * searchAllnotesNoWidget matches. Tapping a note stores the widget id on it, refreshes that
 * widget, sets RESULT_OK and finishes.
 */
package de.mivelix.notesappnotizen

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import de.mivelix.notesappnotizen.adapter.NotesModelAdapter
import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.ActivityMainWidgetBinding
import de.mivelix.notesappnotizen.model.Notes

class ActivityWidgetConfig : AppCompatActivity() {
    /**
     * Stays 0 when the intent has no extras; 0 is AppWidgetManager.INVALID_APPWIDGET_ID, so the
     * check below then calls finish.
     */
    private var idWidget = 0
    private lateinit var mContext: Context
    private lateinit var mAdapter: NotesModelAdapter
    private lateinit var binding: ActivityMainWidgetBinding
    var searchView: SearchView? = null
    private val MENU_ADD_ID = 1
    var thedataset: ArrayList<Notes> = ArrayList()
    var msearchList: ArrayList<Notes> = ArrayList()
    private var resultIntent: Intent? = null
    private var loadallnotes = true
    private var menu: Menu? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val extras = intent.extras
            if (extras != null) {
                idWidget = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID)
            }
            // finish does not return from onCreate, so the rest of this method still runs.
            if (idWidget == AppWidgetManager.INVALID_APPWIDGET_ID) finish()

            resultIntent = Intent()
            resultIntent!!.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, idWidget)
            // The result stays cancelled unless a note click replaces it with RESULT_OK.
            setResult(RESULT_CANCELED, resultIntent)
            binding = ActivityMainWidgetBinding.inflate(layoutInflater)
            setContentView(binding.root)
            mContext = this
        } catch (ex: Exception) {
            ex.printStackTrace()
            AlertDialogWindow.showMessage(
                this,
                R.string.titleError,
                0,
                R.drawable.ic_error,
                ex
            )
            // Returning here skips the password check below.
            return
        }

        //~ Check if password is set
        val mPass = Application.userPassword!!
        // userPassword is asserted non-null; an empty string means no lock screen is shown.
        if (mPass.isNotEmpty()) {
            //Password set so load the note unlock activity
            Log.e("Passwordwidget", "Pass for widget activ")
            val mIntent = Intent(this@ActivityWidgetConfig, LockActivityWidget::class.java)
            startActivityForResult(mIntent, 105)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_widget, menu)
        val searchItem = menu.findItem(R.id.action_search)
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView!!.isIconified = false

        searchView!!.queryHint = getString(R.string.search)
        searchView!!.setOnQueryTextFocusChangeListener { view, isFocused ->
            if (!isFocused) {
                // Losing focus collapses the search and clears the query, with no submit.
                searchItem.collapseActionView()
                searchView!!.setQuery("", false)
            }
        }
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                Log.e("NotePadColor", " the query is $newText")
                // Non-empty text shows only the matches; empty text goes back to the full list
                // through loadall, which also builds a new adapter.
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
                    loadall(0, false)
                }
                return true
            }
        })
        // While searching, every other menu item is hidden; closing the search shows them again.
        searchView!!.setOnSearchClickListener { setItemsVisibility(menu, searchItem, false) }
        searchView!!.setOnCloseListener {
            setItemsVisibility(menu, searchItem, true)
            Log.e("NotePadColor", " Closing search")
            loadallnotes = true
            loadall(0, false)
            // Returning false leaves SearchView to run its own close handling.
            false
        }
        // Starts collapsed even though isIconified was set to false above.
        searchView!!.onActionViewCollapsed()
        return true
    }

    /**
     * On SQLiteException the empty list is returned, so the adapter shows no rows.
     */
    private fun searchItems(newText: String): ArrayList<Notes> {
        var list: ArrayList<Notes> = ArrayList()
        try {
            val mdb = DB.getInstance(null)
            list = mdb!!.searchAllnotesNoWidget(newText)!!
        } catch (e: SQLiteException) {
            Log.e("NotePadColor", "Content cannot be prepared probably a DB issue.", e)
        }
        return list
    }

    /**
     * Sets visibility on every item except exception; with N = 3, indices 0, 1 and 2 are visited,
     * and an empty menu is skipped by the N > 0 check.
     */
    private fun setItemsVisibility(menu: Menu, exception: MenuItem, visible: Boolean) {
        val N = menu.size()
        if (N > 0) {
            var i = 0
            while (true) {
                val item = menu.getItem(i)
                if (item !== exception) item.isVisible = visible
                if (++i >= N) break
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs for every result, before the request code is checked.
        loadall(0, false)
        super.onActivityResult(requestCode, resultCode, data)
        //Back from lock activity
        if (requestCode == 105) {
            // Any other result from the lock screen finishes with the cancelled result set in
            // onCreate.
            if (resultCode != RESULT_OK) {
                finish()
            }
        }
    }

    //    load all the notes from the db
    //    and fill them into the recycler view
    fun loadall(theid: Int, loadByDate: Boolean, thedate: Long = 0) {
        // Only theid == 0 with loadByDate false reloads from the DB; other arguments reuse the
        // current thedataset, and thedate is never read.
        mAdapter = NotesModelAdapter(mContext, false, R.layout.note_item_main)
        if (!loadByDate && theid == 0) {
            val mdb = DB.getInstance(null)
            thedataset = mdb!!.getAllNotesNoWidgets()!!
        }

        mAdapter.setDataSet(thedataset)
        // loadall runs on every resume, so the divider is added only when none exists yet, to
        // avoid stacking dividers.
        if (binding.recyclerview.itemDecorationCount == 0) binding.recyclerview.addItemDecoration(DividerItemDecoration(mContext,
            DividerItemDecoration.VERTICAL))
        binding.recyclerview.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerview.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : NotesModelAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, model: Notes) {
                Log.e("NotePadColor", "The clicked wodget id is " + model.id)
                val id = model.id.toLong()
                try {
                    // The database is initialised and opened with this activity before the shared
                    // instance is fetched.
                    val db = DB.init(this@ActivityWidgetConfig)
                    db!!.openConnection()
                    val mdb = DB.getInstance(null)
                    mdb!!.setIdWidget(id, idWidget)
                    WidgetNote.updateWidgetByIdWidget(applicationContext,
                        idWidget)
                    // If any step above throws, this is skipped and finish still runs with the
                    // cancelled result.
                    setResult(RESULT_OK, resultIntent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                finish()
            }
        })
        mAdapter.setOnItemLongClickListener(object : NotesModelAdapter.OnItemLongClickListener {
            override fun onItemLongClicked(view: View?, model: Notes, pos: Int) {
                Log.e("NotePadColor", "longclick")
            }
        })
    }

    override fun onResume() {
        super.onResume()
        loadall(0, false)
    }
}
