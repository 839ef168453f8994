/*
 * Binds R.layout.item_categories_horizontal, a ConstraintLayout root with one required text view,
 * to typed fields. inflate creates the tree and delegates to bind, which finds categoryname and
 * reuses the root as constraintLayout.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class ItemCategoriesHorizontalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryname;

  /**
   * Holds the root itself, the same ConstraintLayout that getRoot returns, not a separate child.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  private ItemCategoriesHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryname, @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.categoryname = categoryname;
    this.constraintLayout = constraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoriesHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoriesHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is left to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_categories_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoriesHorizontalBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required child view is missing; id then names that view.
    int id;
    missingId: {
      id = R.id.categoryname;
      // findChildViewById searches the root's descendants and skips the root, so categoryname must
      // be a child. If it is absent, bind throws naming this id, and the root cast below never
      // runs.
      TextView categoryname = ViewBindings.findChildViewById(rootView, id);
      if (categoryname == null) {
        break missingId;
      }

      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new ItemCategoriesHorizontalBinding((ConstraintLayout) rootView, categoryname,
          constraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
