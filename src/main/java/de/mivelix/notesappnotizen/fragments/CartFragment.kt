/*
 * Shows the shopping cart of one market at a time and lets the user change quantities, delete
 * single entries, empty the cart and print it as an HTML table. A market is chosen either in a
 * picker dialog, which opens each time the view is created, or in a spinner whose row 0 is a hint
 * and whose later rows follow the list from getAllCartCats. Both ways set actualcatid and
 * iscatactive and then call loadall, which reads that market's entries from the database, builds a
 * fresh CartModelAdapter, and refreshes the total and the activity badge. Quantity and delete
 * callbacks change the in-memory row, the adapter and the database, then recompute the total from
 * the stored rows. The database connection is opened in onCreateView, and every later read goes
 * through DB.getInstance(null).
 */
package de.mivelix.notesappnotizen.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import de.mivelix.notesappnotizen.ActivityMain
import de.mivelix.notesappnotizen.AlertDialogWindow
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.adapter.CartInterface
import de.mivelix.notesappnotizen.adapter.CartModelAdapter
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.databinding.FragmentCartBinding
import de.mivelix.notesappnotizen.model.Cart
import de.mivelix.notesappnotizen.model.CartCats
import de.mivelix.notesappnotizen.prefs.Prefs
import de.mivelix.notesappnotizen.printing.PrintTools
import de.mivelix.notesappnotizen.shoppinglist.ActivityAddEditProdcuct
import de.mivelix.notesappnotizen.shoppinglist.adapter.CartCatsChooseModelAdapter
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools

import es.dmoral.toasty.Toasty

import java.util.Locale

/**
 * The fragment is also its own CartInterface, so the adapter's plus, minus and delete buttons call
 * back into the overrides below.
 */
@Suppress("KotlinConstantConditions")
class CartFragment : Fragment(), CartInterface {

    private lateinit var binding: FragmentCartBinding
    private var mParam1: String? = null
    private var mParam2: String? = null
    private lateinit var theview: View
    private var recyclerview: RecyclerView? = null
    /**
     * Holds the id of the market on screen. It is null only briefly inside onCreate, and 0 until a
     * market is chosen, which loadall and setTotalPrice also use as the id when iscatactive is
     * false.
     */
    private var actualcatid: Int?=0
    private lateinit var prefs: Prefs
    private lateinit var dayNightTools: DayNightTools
    /**
     * The markets as read from the database. Index i here is spinner row i+1, because row 0 holds
     * the hint.
     */
    private var spinnerArrayCategories: List<CartCats>? = null
    /**
     * Set to true once a market has been chosen. While it is false, loadall and setTotalPrice read
     * the entries stored under category id 0 instead of actualcatid.
     */
    private var iscatactive = false
    /**
     * The spinner labels: the hint at index 0, then one market title for each entry of
     * spinnerArrayCategories.
     */
    lateinit var spinnerCategories: Array<String?>
    private var categorySpinner: Spinner? = null
    private var menu: Menu? = null
    private lateinit var mAdapter: CartModelAdapter
    private lateinit var cartInterface: CartInterface
    /**
     * The list given to the current adapter. The plus and minus callbacks index it by adapter
     * position, so it must come from the same loadall call as mAdapter.
     */
    private lateinit var cartarray:ArrayList<Cart>
    /**
     * Kept so onDestroyView can close the picker and detach its dismiss fallback.
     */
    private var marketDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // With no saved state this gives null, which is replaced by 0 below. After a restore it
        // gives the market saved in onSaveInstanceState.
        actualcatid = if (null == savedInstanceState) null else savedInstanceState.getInt(THE_CATID, 0)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        if (arguments != null) {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
        }

        if (null == actualcatid) {
            actualcatid = 0
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The !! holds because onCreate never leaves actualcatid null.
        outState.putInt(THE_CATID, actualcatid !!)
    }

    companion object {
        /**
         * This is the Bundle key under which the chosen market id survives recreation.
         */
        private const val THE_CATID = "thecat"
        const val TAG = "CartFragment"
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Builds the fragment with its two optional string arguments in a Bundle, so that onCreate
         * can read them back after the system recreates the fragment.
         */
        fun newInstance(param1: String?, param2: String?): CartFragment {
            val fragment = CartFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent and false, so the returned root is not attached
        // here. It is returned from onCreateView for the fragment to attach.
        binding = FragmentCartBinding.inflate(layoutInflater, null, false)
        theview = binding.root
        cartInterface = this

        prefs = Prefs(requireContext())
        dayNightTools= DayNightTools(requireContext())
        try {
            super.onStart()
            // A failed init or open is caught and shown in an error dialog. The
            // DB.getInstance(null)!! reads just below still run and need an instance.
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

        spinnerArrayCategories = DB.getInstance(null) !!.getAllCartCats()
        requireActivity().title = getString(R.string.shopping_list)



        spinnerArrayCategories = DB.getInstance(null) !!.getAllCartCats()



        Log.e("NotePadColor", "spinner Array cats size is ${spinnerArrayCategories?.size}")
        // The array has one slot more than the number of markets. With three markets its size is
        // 4: index 0 holds the hint and indexes 1 to 3 hold the titles.
        spinnerCategories = arrayOfNulls(spinnerArrayCategories?.size !! +1)
        spinnerCategories[0]=getString(R.string.select_shopping_market)

            // Copies each market title one slot to the right, so market i becomes spinner row i+1.
            if (spinnerArrayCategories !!.size > 0) {
                for (i in 0 until spinnerArrayCategories !!.size) {
                    spinnerCategories[i+1] = spinnerArrayCategories?.get(i)?.categoryTitle
                }
            }

        val adapter: ArrayAdapter<String?> =
            object : ArrayAdapter<String?>(
                requireActivity(), R.layout.spinner_item,
                spinnerCategories
            ) {

                // The colors are set only outside night mode: row 0 in gray as the hint, other
                // rows in black. In night mode the layout's own colors stay.
                override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view: View = super.getDropDownView(position, convertView, parent)
                    val tv = view as TextView
if (dayNightTools.NightModeActive() == false) {
    if (position == 0) {
        // Hint entry in gray
       tv.setTextColor(Color.GRAY)
    } else {
        // Regular entries in black
       tv.setTextColor(Color.BLACK)
    }

}
                    return view

                }
            }
        adapter.setDropDownViewResource(R.layout.spinner_item)
binding.catspinner.adapter=adapter
        // Spinner choices map back to markets by position minus one, so the order of
        // spinnerArrayCategories must match the labels built above.
        binding.catspinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View ?, position: Int, id: Long) {
                // Picking the hint row clears the list and marks no market as active, but leaves
                // actualcatid unchanged.
                if ( position == 0) {
                    mAdapter.dataSet = null
                    iscatactive=false
                }

                if (position > 0) {
                    mAdapter.dataSet = null
                    // For example, spinner row 2 selects spinnerArrayCategories[1], and its id
                    // becomes actualcatid.
                    actualcatid = spinnerArrayCategories?.get(position-1)!!.id
                   Log.e("NotePadColor", " selectet catid is $actualcatid and position is $position")
                    iscatactive = true
                    loadall(actualcatid!!)
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }




        // The add screen is opened with startmode "addentry". Its new entry shows up through
        // onResume, which calls loadall again.
        binding.fab.setOnClickListener {
            val intent= Intent(requireActivity(),ActivityAddEditProdcuct::class.java).putExtra("startmode","addentry")
            requireActivity().startActivity(intent)
        }
        return theview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The picker opens on every view creation, including after a configuration change.
        chooseMarketDialog()
        binding.checkoutbutton.setOnClickListener { }

    }

fun loadall(thecatid:Int){
    // A new adapter is built on each load, so the clicks and positions always refer to the list
    // read just below.
    mAdapter = CartModelAdapter(requireActivity(), cartInterface, true)
    // With no active market, the entries are read with id 0 rather than with actualcatid.
    if (iscatactive) {
        Log.e("NotePadColor", "Loading data with catid = $thecatid")
        cartarray = DB.getInstance(null) !!.getCartentriesbyCatId(thecatid)
    } else {
        cartarray = DB.getInstance(null) !!.getCartentriesbyCatId(0)

    }

    mAdapter.dataSet = cartarray
    // A tapped product opens in the product screen for editing.
    mAdapter.setOnItemClickListener(object : CartModelAdapter.OnItemClickListener {
        override fun onItemClick(view: View?, modelid: Int, position: Int) {
            startActivity(Intent(requireActivity(), ActivityAddEditProdcuct::class.java).putExtra("startmode", "edit").putExtra("cartid", modelid))
        }
    })
    binding.recyclerview.layoutManager= LinearLayoutManager(context)
    binding.recyclerview.adapter=mAdapter
    // The total and the badge are refreshed after the list, and setBadge needs the host to be
    // ActivityMain.
    setTotalPrice()
    (this.activity as ActivityMain).setBadge()

}

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, so changes made in the add/edit activity are
        // shown.
        loadall(actualcatid!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The market picker goes with the view, without its fallback reloading the view that is gone.
        marketDialog?.setOnDismissListener(null)
        marketDialog?.dismiss()
    }

    override fun onminusButtonClicked(model: Cart, position: Int) {
        super.onminusButtonClicked(model, position)
        // A quantity above 1 goes down by one. A quantity of 1 removes the entry instead of
        // reaching 0. For example, 3 at 1.50 becomes 2 with a totalprice of 3.00.
        if (cartarray[position].quantity > 1) {
            cartarray[position].quantity = cartarray[position].quantity - 1
            // totalprice is always recomputed from quantity times itemprice, and never adjusted
            // step by step.
            cartarray[position].totalprice = (cartarray[position].quantity.toDouble()) * cartarray[position].itemprice
            DB.getInstance(null)?.updateCartItembyId(cartarray[position],cartarray[position].itemid)
        mAdapter.notifyItemChanged(position)
        } else {
            Log.e("NotePadColor", " bevore delete cartarray size is ${cartarray.size}")
            // The row leaves the adapter first and the database second. The total below is then
            // read from the database, without this entry.
            mAdapter.removeCartProduct(position)
            Log.e("NotePadColor", " after remove cartarray size is ${cartarray.size}")
            DB.getInstance(null)?.deleteCartItemById(model.itemid)
        }
        setTotalPrice()
        (this.activity as ActivityMain).setBadge()
    }
    override fun onplusButtonClicked(model: Cart, position: Int) {
        super.onplusButtonClicked(model, position)
        // There is no upper limit. For example, 2 at 0.99 becomes 3 with a totalprice of 2.97,
        // which is written to the database by itemid.
        cartarray[position].quantity = cartarray[position].quantity + 1
        cartarray[position].totalprice = (cartarray[position].quantity.toDouble()) * cartarray[position].itemprice
        mAdapter.notifyItemChanged(position)
        DB.getInstance(null)?.updateCartItembyId(cartarray[position],cartarray[position].itemid)

        setTotalPrice()
        (this.activity as ActivityMain).setBadge()
    }
    override fun ondeleteButtonClicked(model: Cart, position: Int) {
        super.ondeleteButtonClicked(model, position)
        showDeleteDialog(model,position)
    }


    @SuppressLint("SetTextI18n")
    @Throws(Exception::class)
    fun setTotalPrice() {
        // The entries shown: those of the selected market, chosen as loadall chooses them.
        val cartarray = DB.getInstance(null) !!.getCartentriesbyCatId(if (iscatactive) actualcatid!! else 0)


        // The sum is taken over quantity times itemprice for the rows read above. For example, 2
        // at 1.50 plus 1 at 0.99 gives 3.99.
        var totalPrice = 0.0
        if (cartarray.size > 0) {

            for (item in cartarray) {
                totalPrice += (item.quantity * item.itemprice)
            }
            // The text is the label, the currency sign from Prefs, and two decimals in the device
            // locale, so a German locale shows 3,99.
            binding.totalPrice.text = resources.getString(R.string.total_price) + " " + prefs.currrencySign + " " + String.format(
                Locale.getDefault(),
                "%.2f",
                totalPrice
            )




        } else {
            // With no rows the same text is shown with 0.00, formatted the same way.
            binding.totalPrice.text = resources.getString(R.string.total_price) + " " + prefs.currrencySign + " " + String.format(
                Locale.getDefault(),
                "%.2f",
                0.0
            )
        }
    }


    private fun showDeleteDialog(
        theCart: Cart,
        position: Int,
    ) {

        // The dialog cannot be cancelled by the back key or a touch outside, so only the two
        // buttons close it.
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogThemeMaterialDark)
        builder.setTitle(getString(R.string.delete_product_title))
            .setMessage(getString(R.string.delete_product_summary))
            .setIcon(R.drawable.alertlogo)
            .setCancelable(false)
        // On yes, the adapter row is removed, then the database row by itemid, then the total and
        // the badge are refreshed in that order.
        builder.setPositiveButton(
            R.string.yes
        ) { _, _ ->
            mAdapter.removeCartProduct(position)
            DB.getInstance(null)?.deleteCartItemById(theCart.itemid)
            setTotalPrice()
            (this.activity as ActivityMain).setBadge()
        }
        builder.setNegativeButton(resources.getString(R.string.no)
        ) { dialog, _ ->
            dialog.cancel()
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }


    private fun showEmptyCartDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogThemeMaterialDark)
        builder.setTitle(getString(R.string.empty_cart_title))
            .setMessage(getString(R.string.empty_cart_dialog_summary))
            .setIcon(R.drawable.alertlogo)
            .setCancelable(false)
        // On yes, every entry stored under actualcatid is deleted, and clearing the adapter's
        // dataSet empties the list without a reload.
        builder.setPositiveButton(
            R.string.yes
        ) { _, _ ->

            DB.getInstance(null)?.emptyCartbyCatid(actualcatid!!)
            mAdapter.dataSet = null
            setTotalPrice()
            (this.activity as ActivityMain).setBadge()
        }
        builder.setNegativeButton(resources.getString(R.string.no)
        ) { dialog, _ ->
            dialog.cancel()

        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }


    /**
     * This builds a one-button message dialog with the given title and text. OK only dismisses it.
     */
    private fun showOKDialog(thetitle:String,themessage: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogThemeMaterialDark)
        builder.setTitle(thetitle)
            .setMessage(themessage)
            .setIcon(R.drawable.alertlogo)
            .setCancelable(false)
        builder.setPositiveButton(
            R.string.ok
        ) { dialog, _ ->
            dialog.dismiss()
        }

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is kept in a field after it is passed in here.
        this.menu = menu
        inflater.inflate(R.menu.menu_shopping_cart, menu)
        super.onCreateOptionsMenu(menu, inflater)

    }




    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {


            R.id.action_delete -> {
                showEmptyCartDialog()
            }
            R.id.action_print -> {
                // Printing needs the purchase flag from Prefs and an active market. Otherwise the
                // user sees the pro-only dialog or an info toast.
                if (!prefs.isPurchased) {
                    (this.activity as ActivityMain).showProVersionOnlyDialog()
                } else {
                    if (iscatactive) {
                        printAsHtml(actualcatid!!)
                    } else {
                        Toasty.info(requireContext(), resources.getString(R.string.no_marktet_selected), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            else -> {
            }
        }
        // Every item falls through to the superclass result, including the two handled here.
        return super.onOptionsItemSelected(item)
    }



    /**
     * Builds an HTML page from the logo, the market title, a header row, the entry rows and a
     * totals row, then hands it to PrintTools for printing through a WebView.
     */
    fun printAsHtml(thecatid: Int){
        var catTitle=""
        // The title is taken from the first market whose id equals thecatid. If none matches, it
        // stays empty.
        if (spinnerArrayCategories!!.size > 0) {
            for (i in 0 until spinnerArrayCategories !!.size) {
              if (spinnerArrayCategories?.get(i)?.id==thecatid){
                  catTitle= spinnerArrayCategories?.get(i)?.categoryTitle!!
                  break
              }
            }
        }



val pname=resources.getString(R.string.product_name)
val quantity=resources.getString(R.string.quantity)
val singleprice=resources.getString(R.string.single_price)
val total_price=resources.getString(R.string.total_price)
val total=resources.getString(R.string.total)


        // The header row is left open here. It is closed by the </tr> at the start of thetable
        // below.
        var tablestart= "    <h3 align=\"center\">"+catTitle+"</h3>\n" +"<p></p>"+
                "    <table>\n" +
                "  <tr>\n" +
                "    <th align=\"left\">"+pname+" </th>\n" +
                "    <th align=\"left\">"+quantity+" </th>\n" +
                "    <th align=\"left\">"+singleprice+" </th>\n" +
                "      <th align=\"right\">"+total_price+" </th>\n" +
                "     \n" +

                "    \n"

        var thetable: String = ""


        // After the header row closes, one empty row of line breaks is added as a spacer before
        // the entries.
        thetable+= "  </tr>\n" +
                "            \n" +
                "       <tr>\n" +
                "    \n" +
                "    <td><br> </td>\n" +
                "     <td><br> </td>\n" +
                "      <td><br> </td>\n" +
                "       <td><br> </td>\n" +
                "   \n" +
                "    \n" +
                "  </tr>      \n" +
                "            \n"

        // The logo is loaded from the app's drawable resources through the android_res file URL,
        // at 100 by 100.
        var logoimg= "<p align=\"center\" \"><img src="+"file:///android_res/drawable/printicon.png"+" width='100' height='100'></p>"

        // The entries are read fresh for thecatid, not taken from cartarray or the adapter.
        val cartlist = DB.getInstance(null) !!.getCartentriesbyCatId(thecatid)

        var totalPrice = 0.0
        try {
            var totalQuantity = 0
            // Each entry adds one row, quantity times itemprice to the sum, and its quantity to
            // the count. For example, 2 at 1.50 and 3 at 0.40 give 5 items and 4.20.
            for (i in 0 until cartlist.size) {
                totalPrice += cartlist[i].quantity * cartlist[i].itemprice
                totalQuantity += cartlist[i].quantity
                val singlePriceText = String.format(Locale.getDefault(), "%.2f", cartlist[i].itemprice)
                val itemTotal = cartlist[i].quantity * cartlist[i].itemprice
                // Both prices use two decimals in the device locale, the same as the on-screen
                // total.
                val itemTotalText = String.format(Locale.getDefault(), "%.2f", itemTotal)
                // Product titles are cut to 40 characters to keep the table narrow
                thetable += " \n" +
                        "  <tr>\n" +
                        "    \n" +
                        "    <td align=\"left\">" + cartlist[i].itemtitle.take(40) + "</td>\n" +
                        "    <td align=\"center\">" + cartlist[i].quantity + "</td>\n" +
                        "    <td align=\"center\">" + singlePriceText + "</td>\n" +
                        "    <td align=\"right\">" + itemTotalText + "</td>  \n" +
                        "    \n" +
                        "  </tr>\n" +
                        "    \n"
            }
            val totalPriceText = String.format(Locale.getDefault(), "%.2f", totalPrice)
            // A spacer row comes next, then the bold totals row with the summed quantity and the
            // currency sign before the underlined total.
            thetable += "   \n" +
                    "  <tr>\n" +
                    "    \n" +
                    "    <td><br> </td>\n" +
                    "     <td><br> </td>\n" +
                    "      <td><br> </td>\n" +
                    "       <td><br> </td>\n" +
                    "   \n" +
                    "    \n" +
                    "  </tr>\n" +
                    "    \n" +
                    "    <br>\n" +
                    "      <br>\n" +
                    "     <tr>\n" +
                    "    \n" +
                    "    <td align=\"left\"><b>" + total + "</b></td>\n" +
                    "    <td align=\"center\"><b>" + totalQuantity + "</b></td>\n" +
                    "    <td align=\"center\"> </td>\n" +
                    "    <td align=\"right\"><b><u>" + prefs.currrencySign + " " + totalPriceText + "</u></b></td>  \n" +
                    "    \n" +
                    "  </tr>\n" +
                    "    \n" +
                    "    \n"
            // The list is cleared once its rows have been written into the HTML.
            cartlist.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The page puts logoimg, tablestart and thetable in that order, then closes the table. If
        // an exception was caught above, the rows built so far are still printed.
        val html = "<html>\n" +
                "<body>\n" +
                "\n" +
                "<style>\n" +
                "\n" +
                "table {\n" +
                "    table-layout: auto;\n" +
                "    border-collapse: collapse;\n" +
                "    \n" +
                "     margin-left:auto; \n" +
                "    margin-right:auto;\n" +
                "    \n" +
                "  }  \n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "table td {\n" +
                "    border: 0px solid #ccc;\n" +
                "     white-space:nowrap;\n" +
                "     font-size: 10pt;\n" +
                "}\n" +
                "table .absorbing-column {\n" +
                "    width: 100%;\n" +
                "}\n" +
                "\n" +
                "table th {\n" +
                "    /*text-align: left;*/\n" +
                "     white-space:nowrap;\n" +
                "  border: 2px solid #ccc;\n" +
                "   font-size: 10pt;\n" +
                "}\n" +
                "\n" +
                "\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "\n" +
                "\n" +
                logoimg + tablestart + thetable + "  \n" +
                "    \n" +
                "    \n" +
                "</table>\n" +
                "\n" +
                "</body>\n" +
                "</html>"

        // The finished HTML string and a context are passed to doWebViewPrint, which handles the
        // printing.
        PrintTools.doWebViewPrint(html,requireContext())

    }

    /**
     * The market picker runs every time the view is created, and every way the user closes it
     * leaves some market loaded.
     */
    fun chooseMarketDialog(){
        // The dialog is kept in marketDialog before it is shown, so onDestroyView can reach it.
        val marketPicker = Dialog(requireContext(), R.style.UploadDialog)
        marketDialog = marketPicker
        marketPicker.requestWindowFeature(Window.FEATURE_NO_TITLE)
        marketPicker.setContentView(R.layout.dialog_choose_market)
        marketPicker.setCancelable(true)
        marketPicker.setCanceledOnTouchOutside(true)

        // Closing the dialog without a choice falls back to the first market
        marketPicker.setOnCancelListener { dialog ->
            actualcatid=1
            iscatactive=true
            loadall(actualcatid!!)
            binding.catspinner.setSelection(1)
            dialog?.dismiss()
        }

        // Any dismiss still attached falls back to market id 1 and spinner row 1. Only an item
        // click removes this listener before closing.
        marketPicker.setOnDismissListener { dialog ->
            actualcatid=1
            iscatactive=true
            loadall(actualcatid!!)
            binding.catspinner.setSelection(1)
            dialog?.dismiss()
        }
        marketPicker.show()
        val txtCustomMessage = marketPicker.findViewById<TextView>(R.id.textTitle)
        val cancelbutton = marketPicker.findViewById<MaterialButton>(R.id.cancelbutton)
            // The cancel button sets the same fallback, then dismisses, which also runs the
            // dismiss listener above.
            cancelbutton.setOnClickListener {
                actualcatid=1
                iscatactive=true
                loadall(actualcatid!!)
                binding.catspinner.setSelection(1)
                marketPicker.dismiss()

            }
        val mAdapterCategories: CartCatsChooseModelAdapter = CartCatsChooseModelAdapter(requireActivity())
        val recyclerCategories: RecyclerView = marketPicker.findViewById<RecyclerView>(R.id.recyclerview)
        // The picker reads the markets itself, so its positions match the spinner only while
        // getAllCartCats returns them in the same order.
        val loaddata = DB.getInstance(null)?.getAllCartCats()!!
        mAdapterCategories.setDataSet(loaddata)
        recyclerCategories.setLayoutManager(LinearLayoutManager(getContext()))
        recyclerCategories.setAdapter(mAdapterCategories)

        mAdapterCategories.setOnItemClickListener(object : CartCatsChooseModelAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, modelid: Int, position: Int) {
                // The tapped position picks the market from loaddata, not from the modelid passed
                // in.
                actualcatid = loaddata[position].id
                iscatactive=true

               loadall(actualcatid!!)

                // The spinner row is one past the picker position because of the hint row.
                // Selecting it also calls the spinner's listener, which loads the same market.
                binding.catspinner.setSelection(position+1)

                // The dismiss fallback is detached before closing, so it cannot replace the chosen
                // market with market 1.
                marketPicker.setOnDismissListener(null)
                marketPicker.dismiss()
            }

        })
    }

    /**
     * Returns the spinner's current row, where 0 means the hint and any higher row is market row
     * minus one.
     */
    fun getSelectedSpinnerPosition():Int{
        return binding.catspinner.selectedItemPosition
    }


}
