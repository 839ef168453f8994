/*
 * A RecyclerView adapter that shows a list of Notes in item_note rows, with the text tinted by the
 * note's palette index, its date, an optional checkbox and a pin icon for notes tied to a widget.
 * Alongside the notes, itemsChecked and itemsId hold a checked state and a note id for each
 * position. onBindViewHolder grows these two lists, and removeNotes shrinks them at the same index
 * so they stay aligned with the notes. setDataSet supplies the list, and the click and long-click
 * listeners must be set before a row is tapped, since they are called through !!.
 */
package de.mivelix.notesappnotizen.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.configs.Colors
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.model.Notes
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.utils.Utils
import java.text.MessageFormat

class NotesModelAdapterAlt(
    private val mContext: Context,
    private var showCheckBox: Boolean
) : RecyclerView.Adapter<NotesModelAdapterAlt.ViewHolder>() {

    companion object {
        private const val TAG = "DiaryEntriesModelAdapter"
    }
    private val prefs = Prefs(mContext)

    /**
     * Checked state for each list position, in the same order as the notes; positions are filled
     * with false as rows are bound.
     */
    var itemsChecked : ArrayList<Boolean>? = arrayListOf()
    /**
     * Note id for each bound position; slots for rows not yet bound hold 0.
     */
    var itemsId : ArrayList<Int>? = arrayListOf()
    /**
     * Last time-format flag passed in, compared only in refreshIfTimeFormatChanged.
     */
    private var mIs24HourFormat: Boolean = false
    private var mList: ArrayList<Notes>? = null

    private var listener: NotesModelAdapterAlt.OnItemClickListener? = null
    private var onItemLongClickListener: NotesModelAdapterAlt.OnItemLongClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, model: Notes)
    }

    interface OnItemLongClickListener {
        fun onItemLongClicked(view: View, model: Notes, position: Int)
    }

    fun setOnItemClickListener(listener: NotesModelAdapterAlt.OnItemClickListener) {
        this.listener = listener
    }

    fun setOnItemLongClickListener(listener: NotesModelAdapterAlt.OnItemLongClickListener) {
        this.onItemLongClickListener = listener
    }

    // Every item uses the same view type, whether it has a picture or not
    override fun getItemViewType(position: Int): Int {

        // The list and the note's picture must be non-null here, since both are dereferenced with
        // !!.
        val notePicture = mList!![position].picture
        return if (notePicture!!.isNotEmpty())
            1
        else
            1
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val model = mList!![position]
        val id = model.id
        // A palette index outside the palette is replaced by a random valid one and written back
        // to the database, so the note keeps that color on later binds; with 8 colors, -1 or 8
        // becomes some value in 0..7.
        if ((model.color<0) || (model.color>=Colors.arrayColors.size)) {
            model.color = (0..(Colors.arrayColors.size - 1)).random()
            DB.getInstance(null)?.changeColorNote(model.id.toLong(), model.color)
        }
        val color = model.color
        val widget = model.widgetId


        viewHolder.tvItem.text = model.text
        // The dark palette is read at the same index, so it needs at least as many entries as
        // arrayColors.
        viewHolder.tvItem.setTextColor(ContextCompat.getColor(mContext, Colors.arrayColorsDark[color]))

        if (Application.fontActive){
            viewHolder.tvItem.typeface = Utils.getTypeface(mContext, "Roboto_Regular.ttf")
        }

        viewHolder.tvDateAdd.text = model.dateAdded.toString()

        if (Application.fontActive){
            viewHolder.tvDateAdd.typeface = Utils.getTypeface(mContext, "Roboto_Regular.ttf")
        }

        viewHolder.llItem.setBackgroundColor(ContextCompat.getColor(mContext, Colors.arrayColors[model.color]))

        Log.e("NotePadColor", " model color is " + model.color )
        Log.e("NotePadColor", " Hex code color is #" + Integer.toHexString (0xffffff and ContextCompat.getColor(mContext, Colors.arrayColors[model.color])))

        // The list grows up to this position, so a row bound before the rows above it (a list
        // shown scrolled down) finds its slot.
        while (position>=itemsChecked!!.size)
            itemsChecked!!.add(false)

        if (!showCheckBox)
            viewHolder.cbCheckItem.visibility = View.GONE
        else{
            // Notes with a non-zero widgetId hide the checkbox even in selection mode, so they
            // cannot be ticked.
            if (widget != 0)
                viewHolder.cbCheckItem.visibility = View.GONE
            else
                viewHolder.cbCheckItem.visibility = View.VISIBLE
            // The lambda keeps the position from bind time; removeNotes rebinds the rows below a
            // removal, so these positions are refreshed.
            viewHolder.cbCheckItem.setOnClickListener {
                itemsChecked?.set(position,(it as CheckBox).isChecked)
            }
            // A recycled row would otherwise keep the tick from the note it showed before.
            viewHolder.cbCheckItem.isChecked = itemsChecked!![position]
        }

        // Grown the same way as itemsChecked, then itemsId[position] gets this note's id.
        while (position>=itemsId!!.size)
            itemsId?.add(0)
        itemsId?.set(position,id)

            if (model.widgetId == 0)
                viewHolder.ivPin.visibility = View.GONE
            else
                viewHolder.ivPin.visibility = View.VISIBLE


        // Both listeners are called through !!, so they must be set before any row is clicked.
        viewHolder.llItem.setOnClickListener { listener!!.onItemClick(it, model) }

        viewHolder.llItem.setOnLongClickListener {
            onItemLongClickListener!!.onItemLongClicked(it, model, position)
            Log.e("NotePadColor", " NotesEntriesModelAdapter longclick")
            true
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_note, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        // Reports 0 rows until setDataSet has been given a list.
        return if (mList == null) 0 else mList!!.size
    }

    fun updateNotes(position: Int) {
        notifyItemChanged(position)
    }

    fun removeNotes(position: Int) {
        // The note, its checked state and its id are removed at the same index, so later entries
        // shift up together. Rebinding from position to the end refreshes the positions kept in
        // click lambdas; removing index 2 of 5 leaves 4 rows and rebinds 2 and 3.
        mList?.removeAt(position)
        // The checked states and ids below move up with their notes.
        if (position < itemsChecked!!.size) itemsChecked!!.removeAt(position)
        if (position < itemsId!!.size) itemsId!!.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemCount)
    }


    fun getDataSet(): ArrayList<Notes>? {
        return mList
    }


    fun setDataSet(dataSet: ArrayList<Notes>?) {
        // The list itself is stored, not a copy, and itemsChecked and itemsId are not cleared
        // here.
        mList = dataSet
        notifyDataSetChanged()
    }

    fun deleteAnEventAt(deletedEvent: Notes, position: Int) {
        // The removal happens only when the note at that position has the deleted note's id; on a
        // mismatch the call logs and leaves the list unchanged.
        if (mList!![position].id != deletedEvent.id) {
            Log.d(
                "NotePadColor",
                MessageFormat.format(
                    "Deleted item ID {0} does NOT match with the specified position {1}.",
                    deletedEvent.id,
                    position
                )
            )
            return
        }
        // removeNotes moves the checked states and ids below up and rebinds the rows below.
        removeNotes(position)
        Log.d("NotePadColor", MessageFormat.format("Removed an item at the position {0}.", position))
    }

    fun refreshIfTimeFormatChanged(is24HourFormat: Boolean) {
        // All rows are rebound only when the format actually changes.
        if (is24HourFormat != mIs24HourFormat) {
            mIs24HourFormat = is24HourFormat
            notifyDataSetChanged()
        }
    }



    private fun convertToBitmap(b: ByteArray): Bitmap {
        // Decodes the whole byte array as one image.
        return BitmapFactory.decodeByteArray(b, 0, b.size)
    }

    /**
     * Looks up the five child views once for each inflated row, so binding reuses them.
     */
    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
            var llItem : RelativeLayout
            var tvItem: TextView
            var tvDateAdd: TextView
            var cbCheckItem: CheckBox
            var ivPin: ImageView

            init {
                llItem = itemView.findViewById(R.id.llItem)
                tvItem = itemView.findViewById(R.id.tvItem)
                tvDateAdd = itemView.findViewById(R.id.tvDateAdd)
                cbCheckItem = itemView.findViewById(R.id.cbCheckItem)
                ivPin = itemView.findViewById(R.id.ivPin)
            }
    }



}
