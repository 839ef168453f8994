/*
 * Displays a category list as horizontal rows, each showing the category title, and passes a tap
 * to the registered click listener along with the category id and row position. The list comes in
 * through the constructor and is read by index, and getItemCount reports its size. Each row is
 * inflated from item_categories_horizontal, and its holder keeps the clickable container and the
 * title view.
 */
package de.mivelix.notesappnotizen.notescats.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.model.NotesCats

/**
 * The constructor keeps a reference to categoriesList rather than a copy, so changes made
 * elsewhere only appear after the caller notifies the adapter.
 */
class CategoriesHorizontalModelAdapter (private val mContext: Context,private var categoriesList:ArrayList<NotesCats>): RecyclerView.Adapter<CategoriesHorizontalModelAdapter.MyViewHolder>() {
    private var listener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null
    /**
     * The callback receives the tapped view, the id of that row's category and the row index at
     * which the row was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, catid:Int, position: Int)
    }
    interface OnItemLongClickListener {
        fun onItemLongClicked(view: View?, categories: NotesCats)
    }
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
    fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener?) {
        this.onItemLongClickListener = onItemLongClickListener
    }
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var itemclick: ConstraintLayout = view.findViewById(R.id.constraintLayout)
        var title: TextView = view.findViewById(R.id.categoryname)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_categories_horizontal, parent, false)
        return MyViewHolder(itemView)
    }
    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val cats = categoriesList[position]
        holder.title.text = cats.categoryTitle

        holder.itemclick.setOnClickListener { view -> listener!!.onItemClick(view, cats.id, position) }
    }

    override fun getItemCount(): Int {
        return categoriesList.size
    }
}
