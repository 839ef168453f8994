/*
 * Shows the to-do list and keeps it in step with the database. onCreateView inflates the layout
 * and sets the activity title. For users who have not purchased, it prepares an interstitial ad
 * when ads are serving, and it opens the database connection that later reads use through
 * DB.getInstance(null). Every onResume builds a new adapter from getAllTasks in reversed order and
 * attaches a new swipe/drag helper. The floating button opens AddNewTask, and handleDialogClose
 * reloads the same adapter when a dialog closes.
 */
package de.mivelix.notesappnotizen.fragments

import android.content.Context
import android.content.DialogInterface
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
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import de.mivelix.notesappnotizen.AlertDialogWindow
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.admobstuff.InterstitAdvertising
import de.mivelix.notesappnotizen.constentstuff.ConsentFunctionsKotlin
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.FragmentTodolistBinding
import de.mivelix.notesappnotizen.model.ToDoModel
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.todolist.AddNewTask
import de.mivelix.notesappnotizen.todolist.DialogCloseListener
import de.mivelix.notesappnotizen.todolist.RecyclerItemTouchHelperToDo
import de.mivelix.notesappnotizen.todolist.adapter.ToDoAdapter
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools

import java.util.Collections

class ToDoListFragment : Fragment(), DialogCloseListener {
    /**
     * Keeps the attached context in mcontext; it is set before any later lifecycle callback runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
    }

    private lateinit var prefs: Prefs

    private lateinit var consentFunctionsKotlin: ConsentFunctionsKotlin

    private lateinit var interstitAdvertising: InterstitAdvertising
    private lateinit var dayNightTools: DayNightTools
    private lateinit var fab: FloatingActionButton
    private lateinit var theview: View
    private lateinit var mcontext: Context
    private var loading = true

    //Set up Globale Var
    lateinit var thesearchview: SearchView
    private lateinit var menu: Menu

    lateinit var sorting: Array<String>

    private var mParam1: String? = null
    private var mParam2: String? = null


    private lateinit var tasksRecyclerView: RecyclerView
    private var tasksAdapter: ToDoAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private lateinit var taskList: List<ToDoModel>

    private lateinit var binding: FragmentTodolistBinding

    /**
     * setHasOptionsMenu(true) makes the framework call onCreateOptionsMenu and
     * onOptionsItemSelected for this fragment. The two parameters are copied only when arguments
     * were supplied.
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

    companion object {
        const val TAG = "ToDoListFragment"
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of ToDoListFragment.
         */
        fun newInstance(param1: String?, param2: String?): ToDoListFragment {

            // The values travel in the arguments bundle rather than a constructor. The framework
            // keeps that bundle when it recreates the fragment, so onCreate can read them again.
            val fragment = ToDoListFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }


    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        // Inflates with the fragment's own layoutInflater and no parent, so the root is returned
        // unattached and the framework adds it to the container.
        binding = FragmentTodolistBinding.inflate(layoutInflater)
        theview = binding.root
        prefs = Prefs(requireActivity())
        dayNightTools = DayNightTools(requireContext())


        requireActivity().setTitle(getString(R.string.title_todo))



        // Ad setup is skipped entirely for purchasers. Otherwise the interstitial is created only
        // when AdsAreServing() is true, and the result is also logged.
        if (!prefs.isPurchased) {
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

        try {
            super.onStart()


            // The safe call skips openConnection when init returns null. Any exception is printed
            // and shown in an error dialog instead of crashing the view creation.
            DB.init(requireContext())?.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(
                requireContext(),
                R.string.titleError,
                R.string.errorUnknown,
                R.drawable.ic_error,
                e
            )
        }


        return theview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is shown through the child fragment manager under AddNewTask.TAG. This
        // fragment implements DialogCloseListener, so handleDialogClose is where a close leads to
        // a reload.
        binding.fab.setOnClickListener {
            AddNewTask.newInstance()
                .show(childFragmentManager, AddNewTask.TAG)
        }
    }


    /**
     * Reloading on every resume means the list reflects changes made while the fragment was in the
     * background.
     */
    override fun onResume() {
        super.onResume()
        loadall()
    }


    /**
     * Replaces the layout manager and adapter on each call, so no rows from an earlier load
     * remain.
     */
    fun loadall() {


        binding.tasksRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        tasksAdapter = ToDoAdapter(requireContext())
        binding.tasksRecyclerView.adapter = tasksAdapter


        try {
            taskList = DB.getInstance(null)!!.getAllTasks()!!
        } catch (e: Exception) {
            e.printStackTrace()
            // A list that cannot be read shows no tasks instead of ending the app.
            taskList = emptyList()
        }

        // Reverses the loaded list in place. For example, tasks read as [a, b, c] are displayed as
        // [c, b, a].
        Collections.reverse(taskList)

        tasksAdapter!!.setTasks(taskList)

        // The touch helper wraps the new adapter so swipe or drag actions act on the rows just
        // loaded; the previous resume's helper is detached first.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(RecyclerItemTouchHelperToDo(tasksAdapter))
        itemTouchHelper!!.attachToRecyclerView(binding.tasksRecyclerView)
    }


    /**
     * Keeps a reference to the menu and inflates menu_todo into it.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        inflater.inflate(R.menu.menu_todo, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    /**
     * An exception thrown while the base class handles the item is printed, and false is returned
     * so the item counts as unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        try {
            return super.onOptionsItemSelected(item)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }


    /**
     * Creates the interstitial helper bound to the host activity. Callers run this only when ads
     * are serving.
     */
    fun prepareinterstitial() {
        interstitAdvertising =
            InterstitAdvertising(requireActivity())
    }


    /**
     * Keeps the existing adapter, so the touch helper attached in loadall stays valid. If the read
     * fails, taskList keeps its earlier contents. notifyDataSetChanged then redraws every row.
     */
    override fun handleDialogClose(dialog: DialogInterface?) {
        try {
            taskList = DB.getInstance(null)!!.getAllTasks()!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Collections.reverse(taskList)
        tasksAdapter!!.setTasks(taskList)
        tasksAdapter!!.notifyDataSetChanged()
    }
}
