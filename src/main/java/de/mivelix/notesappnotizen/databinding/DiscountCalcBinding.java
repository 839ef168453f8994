/*
 * Binds the discount_calc layout, whose LinearLayout root holds a toolbar, an image, a
 * RelativeLayout, four nested LinearLayouts, two EditText inputs for price and discount, and
 * TextViews including the savings and total price outputs. The root has an id of its own and is
 * exposed both through getRoot and through the linearlayout field, which hold the same object.
 * inflate always ends in bind, and bind resolves thirteen children by id before building the
 * holder. Once construction succeeds every public field is non-null; the first absent child aborts
 * with a NullPointerException naming it.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class DiscountCalcBinding implements ViewBinding {
  /**
   * Outermost view of the layout; linearlayout refers to the same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Input field; the binding only holds the reference, and reading or parsing its text is left to
   * the caller.
   */
  @NonNull
  public final EditText discountInput;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  /**
   * Differs from linearLayout2 and the others only by letter case; this one is the root, taken
   * without a lookup.
   */
  @NonNull
  public final LinearLayout linearlayout;

  /**
   * The only RelativeLayout child; its type is checked when bound, so the layout must declare it
   * as a RelativeLayout or a subclass.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final EditText priceInput;

  @NonNull
  public final TextView savingsOutput;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewdiscount;

  /**
   * The appcompat Toolbar, not android.widget.Toolbar; the layout element must be of this class,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalPriceOutput;

  private DiscountCalcBinding(@NonNull LinearLayout rootView, @NonNull EditText discountInput,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout linearLayout6,
      @NonNull LinearLayout linearLayout7, @NonNull LinearLayout linearlayout,
      @NonNull RelativeLayout mainLayout, @NonNull EditText priceInput,
      @NonNull TextView savingsOutput, @NonNull TextView textView,
      @NonNull TextView textViewdiscount, @NonNull Toolbar toolbar,
      @NonNull TextView totalPriceOutput) {
    this.rootView = rootView;
    this.discountInput = discountInput;
    this.imageView = imageView;
    this.linearLayout2 = linearLayout2;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.linearlayout = linearlayout;
    this.mainLayout = mainLayout;
    this.priceInput = priceInput;
    this.savingsOutput = savingsOutput;
    this.textView = textView;
    this.textViewdiscount = textViewdiscount;
    this.toolbar = toolbar;
    this.totalPriceOutput = totalPriceOutput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountCalcBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent layout params; to have them built, pass a parent to
    // the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscountCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that the inflater returns the layout root; attaching to the parent
    // happens only in the branch below.
    View root = inflater.inflate(R.layout.discount_calc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscountCalcBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error can name the missing one.
    int id;
    missingId: {
      // Lookups run in declaration order; when several children are absent, only the first in this
      // order is reported.
      id = R.id.discountInput;
      EditText discountInput = ViewBindings.findChildViewById(rootView, id);
      if (discountInput == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      // The root is taken directly rather than searched, so id is not set. A break after this
      // point still reports the child being searched, and a root of another type fails this cast
      // with ClassCastException.
      LinearLayout linearlayout = (LinearLayout) rootView;

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.priceInput;
      EditText priceInput = ViewBindings.findChildViewById(rootView, id);
      if (priceInput == null) {
        break missingId;
      }

      id = R.id.savingsOutput;
      TextView savingsOutput = ViewBindings.findChildViewById(rootView, id);
      if (savingsOutput == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textViewdiscount;
      TextView textViewdiscount = ViewBindings.findChildViewById(rootView, id);
      if (textViewdiscount == null) {
        break missingId;
      }

      // findChildViewById is generic, so the returned view is cast to Toolbar on assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalPriceOutput;
      TextView totalPriceOutput = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceOutput == null) {
        break missingId;
      }

      // Fifteen arguments in the constructor's order; swapping two of the same type, such as the
      // TextViews, would still compile but bind the wrong views.
      return new DiscountCalcBinding((LinearLayout) rootView, discountInput, imageView,
          linearLayout2, linearLayout5, linearLayout6, linearLayout7, linearlayout, mainLayout,
          priceInput, savingsOutput, textView, textViewdiscount, toolbar, totalPriceOutput);
    }
    // Reached only through a break, with id holding the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
