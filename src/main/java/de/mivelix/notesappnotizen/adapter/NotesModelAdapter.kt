/*
 * Adapter that shows notes in a RecyclerView, one row per Notes with title, text or a protected
 * placeholder, modified date, category label, colors from the Colors tables and the first picture
 * as a thumbnail. setDataSet hands in the list, and onBindViewHolder reads from it, fetching
 * categories from DB on each bind and writing a repaired color back to DB. The add and remove
 * methods change the list and rebind every row below the change, because click lambdas capture the
 * position at bind time. removeNotes keeps the removed note in tempnote, and
 * deleteItemTempnoteinDB deletes that note from the database, so removeNotes must run first.
 */
package de.mivelix.notesappnotizen.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.makeramen.roundedimageview.RoundedImageView

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.application.Application
import de.mivelix.notesappnotizen.configs.Colors
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.dateutils.FileDateUtil
import de.mivelix.notesappnotizen.model.Notes
import de.mivelix.notesappnotizen.model.NotesCats
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.storageutils.MediaStoreQueries
import de.mivelix.utils.Utils

import java.io.File
import java.text.MessageFormat

/**
 * ressource is the layout id inflated for every row, and showtheCheckBox is only copied into
 * showCheckBox.
 */
class NotesModelAdapter(context: Context, showtheCheckBox: Boolean, ressource : Int) :
    RecyclerView.Adapter<NotesModelAdapter.ViewHolder>() {
    /**
     * Holds the note most recently taken out by removeNotes. It starts as an empty Notes, so
     * gettempnote never returns null.
     */
    private var tempnote: Notes

     /**
      * Read only in onCreateViewHolder, so a new value affects only view holders created after the
      * change.
      */
     var noteitemlayout: Int = ressource

    /**
     * Replaced from the database on every bind of a note whose catid is not 0.
     */
    var categories : ArrayList<NotesCats>
    private val prefs : Prefs
    /**
     * Null until setDataSet is called, and getItemCount reports 0 then. The list is the caller's
     * own reference, so edits here change the caller's list too.
     */
    private var mList: java.util.ArrayList<Notes>? = null
    private val context: Context
    private var listener: OnItemClickListener? = null
    /**
     * Only compared in refreshIfTimeFormatChanged. It starts false, so the first call with true
     * rebinds everything.
     */
    private var mIs24HourFormat = false
    /**
     * Parallel lists indexed by adapter position, grown only during binding. The add and remove
     * methods do not shift them.
     */
    var itemsChecked: java.util.ArrayList<Boolean>?
    var itemsId: java.util.ArrayList<Int>?
    private var showCheckBox = false

    /**
     * Holds the comma-split picture entries of the most recently bound note and is overwritten on
     * each bind.
     */
    var notepictures: java.util.ArrayList<String>?=null
    init {
        tempnote = Notes()
        this.context = context
        // The connection is opened here, before any of the DB.getInstance(null) calls in bind and
        // delete.
        val db = DB.init(context)
        db!!.openConnection()
        itemsChecked = java.util.ArrayList<Boolean>()
        itemsId = java.util.ArrayList<Int>()
        showCheckBox = showtheCheckBox
        prefs = Prefs(context)
        categories   = arrayListOf()
    }

    // needed for the onitem onclick clistener
    interface OnItemClickListener {
        fun onItemClick(view: View?, model: Notes)
    }

    // needed for the onitem longclick clistener
    interface OnItemLongClickListener {
        fun onItemLongClicked(view: View?, model: Notes, position: Int)
    }

    // allow usage of custom layout
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        // The row is inflated against the parent with attachToRoot false, so the parent's layout
        // params apply and RecyclerView attaches the row itself.
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(noteitemlayout, viewGroup, false)
        return ViewHolder(view)
    }

    // onclick listener functions
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    private var onItemLongClickListener: OnItemLongClickListener? =
        null

    fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    // fills the view holder with the data of the note at this position
    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        // Bind only runs while getItemCount is above 0, and that needs mList to be non-null.
        val model: Notes = mList?.get(i)!!

        // A catid of 0 means no category, so the label stays empty.
        var itemsCatId: Int =0;
        // A recycled row may still show the previous note's category, so the label starts empty.
        viewHolder.catname.text = ""
        //Category name correcponding to Category id
        if(model.catid!=0) {
            itemsCatId=model.catid
    //getting the stored categories
        categories = DB.getInstance(null)?.getAllNotesCats()!!
        if (categories.size > 0) {
                    for (i in categories.indices) {
                        if(categories.get(i).id == itemsCatId)
                        {
                            viewHolder.catname.text= categories[i].categoryTitle
                            break
                        }
                    }
                }
                }

        var itemsColor = model.color

        // an invalid color index is replaced by a random one and stored
        if(itemsColor<0 || itemsColor>= Colors.arrayColors.size ) {

            itemsColor = (0..Colors.arrayColors.size - 1).random()
            model.color=itemsColor
            DB.getInstance(null)?.changeColorNote(model.id.toLong(), itemsColor)
        }

        // The same index is used for arrayColorsDark, so that table needs at least as many entries
        // as arrayColors.
        val color = model.color
        viewHolder.title.text = model.thetitle
        // protected notes hide their text

        if(model.crypted.toString()=="1")
            viewHolder.description.setText(context.resources.getString(R.string.protected_note))
        else {
            viewHolder.description.setText(model.text)
        }

        viewHolder.title.setTextColor(ContextCompat.getColor(context, Colors.arrayColorsDark[color]))
        viewHolder.description.setTextColor(ContextCompat.getColor(context, Colors.arrayColorsDark[color]))
        // The font is set only when fontActive is on. Otherwise a recycled row keeps whatever
        // typeface it already had.
        if(Application.fontActive) viewHolder.title.typeface = Utils.getTypeface(context,"Roboto_Regular.ttf")


        viewHolder.tvDateAdd.text = FileDateUtil.getModifiedDate(model.newdate, context)
        viewHolder.tvDateAdd.setTextColor(ContextCompat.getColor(context, Colors.arrayColorsDark[color]))
        if(Application.fontActive) viewHolder.tvDateAdd.typeface = Utils.getTypeface(context,"Roboto_Regular.ttf")
        viewHolder.llItem.setBackgroundColor(ContextCompat.getColor(context, Colors.arrayColors[model
            .color]))
        Log.e("NotePadColor", " model color is ${model.color}")
        // The mask drops the alpha byte, so a color of 0xFFFFEB3B is logged as #ffeb3b.
        Log.e("NotePadColor", " Hex code color is #${Integer.toHexString(ContextCompat.getColor(context, Colors.arrayColors[model.color]) and 0x00ffffff)}")


        // The lists grow up to position i, so a row bound before the rows above it (a list shown
        // scrolled down) finds its slot. Later binds of an existing position leave its checked
        // state alone.
        while (i >= itemsChecked!!.size) itemsChecked!!.add(false)
        // The id slot at position i is overwritten on every bind, so it follows whatever note now
        // sits there.
        while (i >= itemsId!!.size) itemsId?.add(0)
        itemsId?.set(i, model.id)

        // Both lambdas capture model and i. The listeners must be set before the user taps, since
        // they are dereferenced with !!.
        viewHolder.llItem.setOnClickListener { view -> listener!!.onItemClick(view, model) }
        viewHolder.llItem.setOnLongClickListener { view ->
            onItemLongClickListener!!.onItemLongClicked(view, model, i)
            Log.e("NotePadColor", " NotesEntriesModelAdapter longclick")
            true
        }
        // check if image exists take First image else white image

        notepictures= model.picture?.split(Regex(","))!!.toTypedArray().let { java.util.ArrayList(it.asList()) }
        if( notepictures!![0].length!=0)
        {
            viewHolder.firstimage.visibility = View.VISIBLE
            viewHolder.thumb.visibility = View.VISIBLE
            if(!notepictures!![0].contains("content://")) {

            val path: File = File(notepictures!![0])
            if(path.exists()) {
                Log.e("NotePadColor", " Picture exists in Adapter")
                try {
                    // Glide skips both caches, so each bind reads the current file, even one
                    // replaced at the same path.
                    Glide.with(context)
                        .load(path)
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(viewHolder.firstimage)
                }
                catch (e:Exception)
                { e.stackTrace
                    // If starting the load throws, the thumbnail is hidden instead of left showing
                    // another note's picture.
                    viewHolder.firstimage.visibility = View.GONE
                    viewHolder.thumb.visibility = View.GONE
                }
            }
            else
            {  viewHolder.firstimage.visibility = View.GONE
                viewHolder.thumb.visibility = View.GONE
            }
            }
            else
            {
                // The URI is loaded only when MediaStoreQueries.checkURIResource accepts it. A
                // SecurityException from the check or the load hides the thumbnail.
                val picuri = Uri.parse( notepictures!![0])
                try {
                        if(MediaStoreQueries.checkURIResource(context,picuri)) {
                            try {
                                Log.e("NotePadColor", " Picture uri exists in Adapter")
                                Glide.with(context)
                                    .load(picuri)
                                    .centerCrop()
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(viewHolder.firstimage)
                            } catch (e: Exception) {
                                viewHolder.firstimage.visibility = View.GONE
                                viewHolder.thumb.visibility = View.GONE

                            }}
                        else {
                            viewHolder.firstimage.visibility = View.GONE
                            viewHolder.thumb.visibility = View.GONE}
                }
                catch (e:SecurityException )
                {
                    e.printStackTrace()
                    viewHolder.firstimage.visibility = View.GONE
                    viewHolder.thumb.visibility = View.GONE
    }
            }
        }

        else {   viewHolder.firstimage.visibility = View.GONE
                        viewHolder.thumb.visibility = View.GONE

        }
    }

    /**
     * Decodes the whole byte array as one image.
     */
    private fun convertToBitmap(b: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(b, 0, b.size)
    }
    override fun getItemCount(): Int {
        return if (mList == null) 0 else mList!!.size
    }

    /**
     * Only rebinds the row, so the note in mList must already be changed.
     */
    fun updateNotes(position: Int) {
        notifyItemChanged(position)
    }

    fun addItem(item: Notes, position: Int) {
        // Position must be between 0 and the list size. Any exception is logged and swallowed, so
        // a bad position leaves the list unchanged.
        try {
            mList!!.add(position, item)
            notifyItemInserted(position)
            // As in removeNotes: the rows below move down, so their captured positions are rebound.
            notifyItemRangeChanged(position, itemCount)
        } catch (e: Exception) {
            Log.e("MainActivity", e.message!!)
        }
    }

    fun removeNotes(position: Int) {
        // The note is kept in tempnote, and the database is not touched, so the caller can still
        // put it back with addItem or delete it with deleteItemTempnoteinDB.
        tempnote = mList!![position]
        if (mList != null)
            mList!!.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemCount)
    }

    fun deleteItem(position: Int) {
            // The note is deleted from the database first, then removed from the list.
            val deletedNote = mList!![position]
            val db = DB.getInstance(null)!!
            db.deleteNote(deletedNote.id.toLong())
            Log.e("NotePadColor", "Deleting item from list in database")
            if (mList != null)
                mList!!.removeAt(position)
            notifyItemRemoved(position)

            notifyItemRangeChanged(position, itemCount)
    }

    @Throws(Exception::class)
    fun deleteItemTempnoteinDB(position: Int) {
            val db = DB.getInstance(null)!!
            db.deleteNote(tempnote.id.toLong())
            Log.e("NotePadColor", "Deleting item from list in database")
    }

    fun gettempnote(): Notes {return  tempnote}
    /**
     * Returns the same list the adapter edits, not a copy.
     */
    val dataSet: ArrayList<Notes>?
        get() = mList

    /**
     * The list is replaced by reference, and every row is rebound.
     */
    fun setDataSet(items: ArrayList<Notes>?) {
        mList = items
        notifyDataSetChanged()
    }

    fun deleteAnEventAt(deletedEvent: Notes, position: Int) {
        // The removal happens only when the note at position has the same id as deletedEvent.
        // Otherwise the list is left as it is and a debug message is logged.
        if (mList!![position].id != deletedEvent.id) {
            Log.d("NotePadColor", MessageFormat.format("Deleted item ID {0} does NOT match with the specified position {1}.", deletedEvent.id, position))
        } else {
            mList!!.removeAt(position)
            notifyItemRemoved(position)
            // As in removeNotes: the rows below move up, so their captured positions are rebound.
            notifyItemRangeChanged(position, itemCount)
            Log.d("NotePadColor", MessageFormat.format("Removed an item at the position {0}.", position))
        }
    }

    fun refreshIfTimeFormatChanged(is24HourFormat: Boolean) {
        // Rebinds everything only when the format actually changes. Repeated calls with the same
        // value do nothing.
        if (is24HourFormat != mIs24HourFormat) {
            mIs24HourFormat = is24HourFormat
            notifyDataSetChanged()
        }
    }

    /**
     * The row layout must contain all seven ids. The views are looked up once per holder and
     * reused on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llItem: LinearLayout = itemView.findViewById(R.id.llItem)
        var firstimage: RoundedImageView = itemView.findViewById(R.id.image)
        var thumb: RelativeLayout = itemView.findViewById(R.id.thumb)
        var catname: TextView = itemView.findViewById(R.id.lycat)
        var description: TextView = itemView.findViewById(R.id.description)
        var title: TextView = itemView.findViewById(R.id.title)
        var tvDateAdd: TextView = itemView.findViewById(R.id.tvDateAdd)
    }

    companion object {
        private const val TAG = "NotesModelAdapter"
    }
}
