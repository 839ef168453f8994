/*
 * Lists shopping cart categories in a RecyclerView, each row showing a title, a picture, the
 * number of items in that category's cart and an edit button. Data comes in through setDataSet and
 * is read back by position in onBindViewHolder. That method also asks the database, opened once
 * when the adapter is built, for each row's count. Taps report the category id and current
 * position to a registered listener, long presses hand over the whole category, and the edit
 * button opens the category editor directly. deleteAnEventAt takes out one row after checking its
 * id.
 */
package de.mivelix.notesappnotizen.shoppinglist.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.model.CartCats
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.shoppinglist.ActivityAddEditCartCategory

import java.io.File
import java.text.MessageFormat
import java.util.ArrayList

class CartCatsModelAdapter(
    private val mContext: Context
) : RecyclerView.Adapter<CartCatsModelAdapter.ViewHolder>() {


    /**
     * Null until setDataSet runs; the caller's list itself is kept, so deleteAnEventAt changes
     * that list too.
     */
    private var mList: ArrayList<CartCats>? = null

    private var listener: CartCatsModelAdapter.OnItemClickListener? = null

    private var onItemLongClickListener: OnItemLongClickListener? = null

    private var mIs24HourFormat: Boolean = false

    init {
        try {
            // Opened here because each bind reads item counts through DB.getInstance(null); an
            // exception is only printed.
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
            .inflate(R.layout.item_cats_categorie, parent, false)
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


        // Safe to force: getItemCount returns 0 while the list is null, so binding cannot happen
        // then.
        val cartCat: CartCats = mList!![position]
        holder.recipecattitle.text = cartCat.categoryTitle
        holder.item_subtitle.text = "${
            DB.getInstance(null)
                ?.getCartItemsCountByCartid(cartCat.id)
        } ${mContext.resources.getString(R.string.prodcuts_in_market)}"
        // An empty path means the category has no picture, so the bundled drawable is shown
        // instead of trying to load a file.
        if (cartCat.categoryPicture.isEmpty()) {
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
                // The path is loaded as a local file; if it is missing or cannot be decoded, Glide
                // shows the same fallback drawable.
                Glide.with(mContext)
                    .load(File(cartCat.categoryPicture))
                    .error(R.drawable.alertlogo)
                    .into(holder.imageIcon)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        holder.editButton.setOnClickListener {
            // Opens the category editor for this row, passing the category id, the edit start mode
            // and a flag marking this adapter as the origin.
            mContext.startActivity(
                Intent(
                    mContext, ActivityAddEditCartCategory::class.java
                ).putExtra("cartcatid", cartCat.id)
                    .putExtra("startmode", "edit")
                    .putExtra("comesfromprofileadapter", "yes")
            )
        }
        // The position is read when tapped, so it stays right after rows above are removed.
        holder.itemclick.setOnClickListener {
            // A listener has to be registered before the first tap, since !! is applied to it
            // here.
            listener!!.onItemClick(it, cartCat.id, holder.bindingAdapterPosition)
        }

        holder.itemclick.setOnLongClickListener {
            Log.e("NotePadColor", " CartCatsModelAdapter longclick")
            onItemLongClickListener?.onItemLongClicked(it, cartCat)
            // Returning true consumes the long press, so the plain click does not fire as well.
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
        // Guards against a stale index: if position 3 now holds id 12 but the event has id 15, the
        // mismatch is logged and the list is left alone. The position itself must be in range.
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
        // Notifying one removal animates only this row, and later rows shift up by one, unlike the
        // full rebind in setDataSet.
        notifyItemRemoved(position)

        Log.d(
            TAG,
            MessageFormat.format("Removed an item at the position {0}.", position)
        )
    }


    fun refreshIfTimeFormatChanged(is24HourFormat: Boolean) {
        // Triggers a full rebind only when the flag differs from the stored one.
        if (is24HourFormat != mIs24HourFormat) {
            mIs24HourFormat = is24HourFormat
            notifyDataSetChanged()
        }
    }



    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemclick: RelativeLayout = itemView.findViewById(R.id.onClickItem)
        val recipecattitle: TextView = itemView.findViewById(R.id.recipecattitle)
        val imageIcon: ImageView = itemView.findViewById(R.id.recipeimage)
        val editButton: MaterialButton = itemView.findViewById(R.id.editrecipecat)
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
