/*
 * Shows shopping cart categories in a RecyclerView as rows that hold a title and the number of
 * items in that category's cart. The caller supplies the list through setDataSet and registers
 * listeners. A tap reports the category id and the row's current position, and a long press hands
 * over the whole category. Each bind queries the database, which is opened once when the adapter
 * is built.
 */
package de.mivelix.notesappnotizen.shoppinglist.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.model.CartCats
import de.mivelix.notesappnotizen.prefs.Prefs

import java.text.MessageFormat
import java.util.ArrayList

class CartCatsChooseModelAdapter(
    private val mContext: Context
) : RecyclerView.Adapter<CartCatsChooseModelAdapter.ViewHolder>() {


    /**
     * Null until setDataSet is called; the adapter keeps the caller's list itself, not a copy, so
     * removals here also change that list.
     */
    private var mList: ArrayList<CartCats>? = null

    private var listener: CartCatsChooseModelAdapter.OnItemClickListener? = null

    private var onItemLongClickListener: OnItemLongClickListener? = null

    private var mIs24HourFormat: Boolean = false

    init {
        try {
            // Opens the database before any row binds, because onBindViewHolder reaches it through
            // DB.getInstance(null); a failure is only printed and the adapter is still built.
            DB.init(mContext)?.openConnection()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private val prefs: Prefs = Prefs(mContext)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cats_categorie_choose, parent, false)
        return ViewHolder(view)
    }


    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener?) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {


        // The !! holds because getItemCount reports 0 while the list is null, so no row is bound
        // then.
        val cartCat: CartCats = mList!![position]
        holder.recipecattitle.text = cartCat.categoryTitle
        // If the database instance is null, the safe call makes the template print the text null
        // in front of the label.
        holder.item_subtitle.text = "${
            DB.getInstance(null)
                ?.getCartItemsCountByCartid(cartCat.id)
        } ${mContext.resources.getString(R.string.prodcuts_in_market)}"

        // The position is read when tapped, so it stays right after rows above are removed.
        holder.itemclick.setOnClickListener {
            // A click listener must be set before any row is tapped, since it is dereferenced with
            // !! here.
            listener!!.onItemClick(it, cartCat.id, holder.bindingAdapterPosition)
        }

        holder.itemclick.setOnLongClickListener {
            Log.e("NotePadColor", " CartCatsModelAdapter longclick")
            onItemLongClickListener?.onItemLongClicked(it, cartCat)
            true
        }

    }



    override fun getItemCount(): Int = mList?.size ?: 0

    fun getDataSet() = mList

    fun setDataSet(list: ArrayList<CartCats>?) {
        mList = list
        notifyDataSetChanged()
    }

    fun deleteAnEventAt(
        deletedEvent: CartCats,
        position: Int
    ) {
        // The position must lie within the list. The id check guards against a stale index: if
        // position 2 now holds id 7 but the event has id 9, the mismatch is logged and nothing is
        // removed.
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
        }
        mList!!.removeAt(position)
        notifyItemRemoved(position)

        Log.d(
            TAG,
            MessageFormat.format("Removed an item at the position {0}.", position)
        )
    }


    fun refreshIfTimeFormatChanged(is24HourFormat: Boolean) {
        // Rebinds every row only when the flag changes; repeated calls with the same value do
        // nothing.
        if (is24HourFormat != mIs24HourFormat) {
            mIs24HourFormat = is24HourFormat
            notifyDataSetChanged()
        }
    }



    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemclick: RelativeLayout = itemView.findViewById(R.id.onClickItem)
        val recipecattitle: TextView = itemView.findViewById(R.id.recipecattitle)
        val item_subtitle: TextView = itemView.findViewById(R.id.item_subtitle)
    }

    interface OnItemClickListener {
        fun onItemClick(
            view: View?,
            modelid: Int,
            position: Int
        )
    }

    interface OnItemLongClickListener {
        fun onItemLongClicked(
            view: View?,
            model: CartCats?
        )
    }

    private fun convertToBitmap(b: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(b, 0, b.size)
    }

    companion object {
        private const val TAG = "CartCatsModelAdapter"
    }

}
