/*
 * Lists note categories as rows, each with a title, a note count queried from the database, an
 * icon loaded through Glide and an edit button that opens ActivityAddEditNotesCategory in edit
 * mode. The list starts as null and is supplied through setDataSet, which redraws every row, and
 * getItemCount reports zero until then. deleteAnEventAt removes a row only when the given
 * category's id matches the one stored at that index. Building the adapter initialises and opens
 * the DB connection, and onBindViewHolder later reaches that connection through
 * DB.getInstance(null).
 */
package de.mivelix.notesappnotizen.notescats.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.model.CartCats
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.notescats.ActivityAddEditNotesCategory
import de.mivelix.notesappnotizen.prefs.Prefs

import java.io.File
import java.text.MessageFormat

class NotesCatsModelAdapter (private val mContext: Context) : RecyclerView.Adapter<NotesCatsModelAdapter.ViewHolder>(){
    private val prefs: Prefs
    private var listener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null
    /**
     * This stays null until setDataSet runs. The assertion in onBindViewHolder relies on
     * getItemCount returning zero while it is null, so no row is bound in that state.
     */
    private var mList: ArrayList<NotesCats>? = null
    /**
     * This holds the last format given to refreshIfTimeFormatChanged. It starts as false, so the
     * first call with true forces a full rebind.
     */
    private var mIs24HourFormat = false

    interface OnItemClickListener {
        fun onItemClick(view: View?, modelid:Int, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClicked(view: View?, model: CartCats)
    }

    companion object {
        private const val TAG = "CartCatsModelAdapter"
    }


    inner class ViewHolder(adapter: NotesCatsModelAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val itemclick: RelativeLayout = itemView.findViewById(R.id.onClickItem)
        val notescattitle: TextView = itemView.findViewById(R.id.notescattitle)
        val imageIcon: ImageView = itemView.findViewById(R.id.recipeimage)
        val editprofile: ImageButton = itemView.findViewById(R.id.editrecipecat)
        val item_subtitle: TextView = itemView.findViewById(R.id.item_subtitle)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_notes_categorie, parent, false)
        return ViewHolder(this, view)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
    fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener?) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        mList!!.let {
            val category = it[position]
            holder.notescattitle.text = category.categoryTitle

            // The subtitle is the number of notes carrying this category id followed by the
            // localized R.string.title_notes text, for example "3 " plus that string. The count
            // query runs again on every bind.
            holder.item_subtitle.text =
                DB.getInstance(null)?.getNotesItemsCountByCatid(category.id).toString() + " " + mContext.resources.getString(
                    R.string.title_notes
                )
            // An empty picture path shows the bundled alertlogo drawable. A non-empty path is
            // loaded as a file, and alertlogo appears instead if that load fails.
            if (category.categoryPicture!!.isEmpty()) {
                try {
                    Glide.with(mContext)
                        .load(R.drawable.alertlogo)
                        .error(R.drawable.alertlogo)
                        .into(holder.imageIcon)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    Glide.with(mContext)
                        .load(File(category.categoryPicture))
                        .error(R.drawable.alertlogo)
                        .into(holder.imageIcon)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The extras notescatid, startmode "edit" and comesfromprofileadapter "yes" use string
            // keys, so they must match the keys the editor activity reads.
            holder.editprofile.setOnClickListener {
                val callIntent = Intent(mContext, ActivityAddEditNotesCategory::class.java).putExtra(
                    "notescatid",
                    category.id
                ).putExtra("startmode", "edit").putExtra("comesfromprofileadapter", "yes")
                mContext.startActivity(callIntent)
            }

            // The position is read when tapped, so it stays right after rows above are removed.
            holder.itemclick.setOnClickListener { view -> listener!!.onItemClick(view, category.id, holder.bindingAdapterPosition) }
            // Returning true marks the long press as consumed, so the ordinary click listener does
            // not also fire.
            holder.itemclick.setOnLongClickListener { v: View? ->
                Log.e("NotePadColor", " NotesCatsModelAdapter longclick")

                true
            }
        }
    }

    override fun getItemCount(): Int {
        return if (mList == null) {
            0
        } else mList!!.size
    }

    fun getDataSet(): ArrayList<NotesCats>? {
        return mList
    }

    fun setDataSet(list: ArrayList<NotesCats>?) {
        mList = list
        // Every row is rebound, because no difference between the old and new lists is computed.
        notifyDataSetChanged()
    }

    fun deleteAnEventAt(deletedEvent: NotesCats, position: Int) {
        // If the id stored at position differs from deletedEvent.id, the method only logs and
        // leaves the list unchanged. For example, asking to delete id 7 at position 2 while
        // position 2 holds id 9 does nothing.
        if (mList!![position].id != deletedEvent.id) {
            Log.d(
                TAG,
                MessageFormat.format(
                    "Deleted item ID {0} does NOT match with the specified position {1}.",
                    deletedEvent.id,
                    position
                )
            )
            return
        } else {
            // The item is removed from the list before notifyItemRemoved so the list and the
            // RecyclerView stay in step and the rows below shift up. The position must be within
            // the list, or removeAt throws.
            mList!!.removeAt(position)
            notifyItemRemoved(position)
            Log.d(
                TAG, MessageFormat.format(
                    "Removed an item at the position {0}.",
                    position
                )
            )
        }
    }

    /**
     * Update this adapter's member variable if the time format changed, and requests to re-bind the RecyclerView.
     *
     * @param is24HourFormat True for 24-hour format, and false for 12-hour format.
     */
    fun refreshIfTimeFormatChanged(is24HourFormat: Boolean) {
        // A rebind happens only when the format actually changes, so repeated calls with the same
        // value cost nothing.
        if (is24HourFormat != mIs24HourFormat) {
            mIs24HourFormat = is24HourFormat
            notifyDataSetChanged()
        }
    }


    /**
     * The whole array, from offset 0 through b.size bytes, is decoded into one Bitmap.
     */
    private fun convertToBitmap(b: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(b, 0, b.size)
    }

    /**
     * This block runs during construction and calls DB.init with the context, then openConnection.
     * Any exception is printed and swallowed, so the adapter is still created. Prefs is built
     * after the database step.
     */
    init {
        try {
            DB
                .init(mContext)?.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        prefs = Prefs(mContext)
    }
}
