/*
 * Binds the fragment_favorites layout: a CoordinatorLayout root with a main FloatingActionButton,
 * three more buttons each in its own LinearLayout, a background view and a RecyclerView. inflate
 * builds the tree and passes it to bind. bind looks up all nine views by id and throws at the
 * first one that is absent, so every field of a binding it returns is set. The fields are final,
 * so the views a caller gets stay the ones found at bind time for as long as the binding is kept.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.mivelix.notesappnotizen.R;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fab1;

  @NonNull
  public final FloatingActionButton fab2;

  @NonNull
  public final FloatingActionButton fab3;

  /**
   * Declared as a plain View, so any view type with the fabBGLayout id passes the lookup.
   */
  @NonNull
  public final View fabBGLayout;

  @NonNull
  public final LinearLayout fabLayout1;

  @NonNull
  public final LinearLayout fabLayout2;

  @NonNull
  public final LinearLayout fabLayout3;

  @NonNull
  public final RecyclerView recyclerview;

  private FragmentFavoritesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull FloatingActionButton fab1,
      @NonNull FloatingActionButton fab2, @NonNull FloatingActionButton fab3,
      @NonNull View fabBGLayout, @NonNull LinearLayout fabLayout1, @NonNull LinearLayout fabLayout2,
      @NonNull LinearLayout fabLayout3, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.fab = fab;
    this.fab1 = fab1;
    this.fab2 = fab2;
    this.fab3 = fab3;
    this.fabBGLayout = fabBGLayout;
    this.fabLayout1 = fabLayout1;
    this.fabLayout2 = fabLayout2;
    this.fabLayout3 = fabLayout3;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take the parent's layout parameters without being
    // attached yet. The addView below does the attaching, and it needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so the break leaves id on the view that failed. If
    // fabLayout2 is missing, the first six lookups succeed, the message names fabLayout2, and
    // recyclerview is never looked up.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab1;
      FloatingActionButton fab1 = ViewBindings.findChildViewById(rootView, id);
      if (fab1 == null) {
        break missingId;
      }

      id = R.id.fab2;
      FloatingActionButton fab2 = ViewBindings.findChildViewById(rootView, id);
      if (fab2 == null) {
        break missingId;
      }

      id = R.id.fab3;
      FloatingActionButton fab3 = ViewBindings.findChildViewById(rootView, id);
      if (fab3 == null) {
        break missingId;
      }

      id = R.id.fabBGLayout;
      View fabBGLayout = ViewBindings.findChildViewById(rootView, id);
      if (fabBGLayout == null) {
        break missingId;
      }

      id = R.id.fabLayout1;
      LinearLayout fabLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout1 == null) {
        break missingId;
      }

      id = R.id.fabLayout2;
      LinearLayout fabLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout2 == null) {
        break missingId;
      }

      id = R.id.fabLayout3;
      LinearLayout fabLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout3 == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      return new FragmentFavoritesBinding((CoordinatorLayout) rootView, fab, fab1, fab2, fab3,
          fabBGLayout, fabLayout1, fabLayout2, fabLayout3, recyclerview);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
