/*
 * Lists the shopping list's markets in a RecyclerView and opens ActivityAddEditCartCategory for a
 * new one. onCreateView inflates the layout, calls openConnection on what DB.init returns, sets
 * the title and wires the FAB. onResume then builds the list through loadall, so the list is
 * filled only after the view exists. newInstance packs two optional strings into the arguments,
 * and onCreate reads them back.
 */
package de.mivelix.notesappnotizen.shoppinglist

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import de.mivelix.notesappnotizen.AlertDialogWindow
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.FragmentCartcatsBinding
import de.mivelix.notesappnotizen.shoppinglist.adapter.CartCatsModelAdapter

/** The markets of the shopping list: each one with its product count and an edit button, and a new one through the FAB. */
class CartCatsFragment : Fragment() {

    private var mParam1: String? = null
    private var mParam2: String? = null
    private lateinit var binding: FragmentCartcatsBinding
    private lateinit var mAdapter: CartCatsModelAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both params stay null.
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
        binding = FragmentCartcatsBinding.inflate(layoutInflater, null, false)
        // A failure here is shown in an error dialog and does not stop the view from being built,
        // so the title and FAB are still set up.
        try {
            DB.init(requireContext())?.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialogWindow.showMessage(requireContext(), R.string.titleError, R.string.errorUnknown, R.drawable.ic_error, e)
        }
        requireActivity().setTitle(resources.getString(R.string.shopping_markets))
        // The "startmode" extra set to "addentry" opens the market screen for a new market.
        binding.fab.setOnClickListener {
            requireActivity().startActivity(
                Intent(requireActivity(), ActivityAddEditCartCategory::class.java).putExtra("startmode", "addentry")
            )
        }
        return binding.root
    }

    // Also runs when the market screen closes, so the list shows its changes.
    override fun onResume() {
        super.onResume()
        loadall()
    }

    /**
     * Each call makes a new adapter and layout manager and fills them from getAllCartCats, so the
     * list is replaced by the latest query, not patched in place.
     */
    fun loadall() {
        mAdapter = CartCatsModelAdapter(requireActivity())
        mAdapter.setDataSet(DB.getInstance(null)?.getAllCartCats())
        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = mAdapter
        // A tap on a row only writes the market's id to the log.
        mAdapter.setOnItemClickListener(object : CartCatsModelAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, modelid: Int, position: Int) {
                Log.e("NotePadColor", "The clicked id is $modelid")
            }
        })
    }

    companion object {
        const val TAG = "CartCatsgment"
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Both values may be null; they go under ARG_PARAM1 and ARG_PARAM2 and come back with the
         * arguments when the fragment is recreated.
         */
        fun newInstance(param1: String?, param2: String?): CartCatsFragment {
            val fragment = CartCatsFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
