package de.mivelix.record.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.record.adapters.FileViewerAdapter

/** The saved recordings page: the saved_recordings rows through FileViewerAdapter. */
class FileViewerFragment : Fragment() {
    private lateinit var adapter: FileViewerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_file_viewer, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val llm = LinearLayoutManager(requireActivity())
        recyclerView.layoutManager = llm
        adapter = FileViewerAdapter(requireActivity(), llm)
        recyclerView.adapter = adapter
        return view
    }

    override fun onResume() {
        super.onResume()
        // DB tells one listener of new recordings: another list (the other recorder screen) may
        // have taken its place and missed some, so this list takes it back and reads the rows again.
        DB.setOnDatabaseChangedListener(adapter)
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val ARG_POSITION = "position"

        fun newInstance(position: Int): FileViewerFragment {
            val fragment = FileViewerFragment()
            val args = Bundle()
            args.putInt(ARG_POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }
}
