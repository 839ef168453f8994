/*
 * Shows a list of Cart entries in a RecyclerView, one item_cart row per entry with its title,
 * quantity and computed total price. Row buttons forward the bound Cart and its current adapter
 * position to the CartInterface passed in at construction, and taps on the whole row go to an
 * optional OnItemClickListener. The list arrives through dataSet and is held by reference, so
 * callers change entries and then call updateCartProduct, removeCartProduct or deleteAProductAt to
 * refresh the affected rows.
 */
package de.mivelix.notesappnotizen.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.model.Cart
import de.mivelix.notesappnotizen.prefs.Prefs

import java.text.MessageFormat
import java.util.ArrayList
import java.util.Locale

class CartModelAdapter(private val mContext: Context,
                       thecartinterface: CartInterface,
                       private var mIs24HourFormat:Boolean
)
    : RecyclerView.Adapter<CartModelAdapter.ViewHolder>() {
    companion object { private const val TAG = "ProfileModelAdapter" }

    private var mList: ArrayList<Cart>? = null
    private var listener: OnItemClickListener? = null
    private var cartInterface: CartInterface = thecartinterface
    private var onItemLongClickListener: OnItemLongClickListener? = null
    private var noteitem: Int = 0
    private val prefs = Prefs(mContext)
    /**
     * Receives the tapped row's view, the Cart's itemid and the row's current position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, modelid: Int, position: Int)
    }
    interface OnItemLongClickListener {
        fun onItemLongClicked(view: View?, model: Cart?)
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cart, parent, false)
        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //get the product details form the position of the item and binding it to its views
        val cart = mList!![position]
        // The total is recomputed on every bind, so a quantity of 3 at a price of 2.5 shows 7.50,
        // with the decimal separator of the default locale.
        holder.totalprice.text = String.format(Locale.getDefault(),"%.2f",(cart.quantity*cart.itemprice))
        holder.producttitle.text = cart.itemtitle
        holder.quantity.text = cart.quantity.toString()
        // The listeners read the row's position when tapped, so it stays right after rows above
        // are removed.
        holder.deletebutton.setOnClickListener {
            cartInterface.ondeleteButtonClicked(cart, holder.bindingAdapterPosition)
        }
        holder.minusbutton.setOnClickListener {
            cartInterface.onminusButtonClicked(cart, holder.bindingAdapterPosition)
        }
        holder.plusbutton.setOnClickListener {
            cartInterface.onplusButtonClicked(cart, holder.bindingAdapterPosition)
        }
        holder.itemView.setOnClickListener {
            listener?.onItemClick(it, cart.itemid, holder.bindingAdapterPosition)
        }

    }
    /**
     * A null list counts as empty, so the adapter can be attached before dataSet is assigned.
     */
    override fun getItemCount(): Int {
        return if (mList == null) {
            0
        } else mList!!.size
    }
    /**
     * Only rebinds the row; the caller must already have changed the Cart in the shared list so
     * that the new quantity and total are shown.
     */
    fun updateCartProduct(position: Int) {
        notifyItemChanged(position)
    }

    fun removeCartProduct(position: Int) {
        // The entry is removed before notifying, so the RecyclerView sees the reduced size.
        if (mList != null) mList!!.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds every row from the removed slot onward.
        notifyItemRangeChanged(position, itemCount)
    }


    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener?) {
        this.onItemLongClickListener = onItemLongClickListener
    }


    /**
     * Assigning replaces the list without copying it and redraws all rows.
     */
    var dataSet: ArrayList<Cart>?
        get() = mList
        set(list) {
            mList = list
            notifyDataSetChanged()
        }

    fun deleteAProductAt(deletedEvent: Cart, position: Int) {
        // Guards against a stale position: if position 2 holds itemid 7 but the deleted Cart has
        // itemid 9, the method only logs and leaves the list as it is.
        if (mList!![position].itemid != deletedEvent.itemid) {
            Log.d(
                TAG, MessageFormat.format(
                    "Deleted item ID {0} does NOT match with the specified position {1}.",
                    deletedEvent.itemid, position
                )
            )
            return
        }

        mList!!.removeAt(position)
        // Unlike removeCartProduct, this does not rebind the rows that follow.
        notifyItemRemoved(position)

        Log.d(TAG, MessageFormat.format("Removed an item at the position {0}.", position))
    }

    fun refreshIfTimeFormatChanged(is24HourFormat: Boolean) {
        // Rebinds every row only when the flag actually flips, so repeated calls with the same
        // value cost nothing.
        if (is24HourFormat != mIs24HourFormat) {
            mIs24HourFormat = is24HourFormat
            notifyDataSetChanged()
        }
    }


    private fun convertToBitmap(b: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(b, 0, b.size)
    }



    /**
     * Looks up each row's views once when the row is inflated, so binding does not search the
     * layout again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val producttitle: TextView = itemView.findViewById(R.id.producttitle)
        val totalprice: TextView = itemView.findViewById(R.id.totalprice)
        val quantity: TextView = itemView.findViewById(R.id.quantity)
        val cartimage: RoundedImageView = itemView.findViewById(R.id.cartimage)
        val minusbutton: ImageView = itemView.findViewById(R.id.minusbutton)
        val plusbutton: ImageView = itemView.findViewById(R.id.plusbutton)
        val deletebutton: ImageView = itemView.findViewById(R.id.deletebutton)
    }

}
