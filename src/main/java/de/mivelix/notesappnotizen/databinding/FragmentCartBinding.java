/*
 * Holds direct references to the views of the fragment_cart layout: a Spinner, a MaterialButton, a
 * FloatingActionButton, a RecyclerView and a TextView, all under a CoordinatorLayout root. Either
 * inflate variant builds the view tree and passes its root to bind. bind looks each view up by id
 * and throws at the first one it cannot find, so a binding never exists with a view absent. The
 * fields are final and set once, so a layout change that adds, removes or retypes one of these ids
 * needs a matching change here.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.mivelix.notesappnotizen.R;

public final class FragmentCartBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Spinner catspinner;

  @NonNull
  public final MaterialButton checkoutbutton;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView totalPrice;

  private FragmentCartBinding(@NonNull CoordinatorLayout rootView, @NonNull Spinner catspinner,
      @NonNull MaterialButton checkoutbutton, @NonNull FloatingActionButton fab,
      @NonNull RecyclerView recyclerview, @NonNull TextView totalPrice) {
    this.rootView = rootView;
    this.catspinner = catspinner;
    this.checkoutbutton = checkoutbutton;
    this.fab = fab;
    this.recyclerview = recyclerview;
    this.totalPrice = totalPrice;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it, and the next
    // lines do the attaching. When attachToParent is true, parent must therefore be non-null.
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCartBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that could not be found.
    // Lookups run in field order and stop at the first gap: a layout lacking total_price passes
    // the four other checks and then breaks, and the message names total_price.
    missingId: {
      id = R.id.catspinner;
      Spinner catspinner = ViewBindings.findChildViewById(rootView, id);
      if (catspinner == null) {
        break missingId;
      }

      id = R.id.checkoutbutton;
      MaterialButton checkoutbutton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutbutton == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      return new FragmentCartBinding((CoordinatorLayout) rootView, catspinner, checkoutbutton, fab,
          recyclerview, totalPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
