/*
 * Binds the views of R.layout.item to typed fields so callers can reach them without their own
 * lookups. The inflate overloads build the view tree and pass its root to bind, which finds each
 * required child by id and throws naming the first one it cannot find. bind can also be used on
 * its own, with a tree inflated elsewhere. getRoot and llItem both return the same RelativeLayout.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class ItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbCheckItem;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final RelativeLayout llItem;

  @NonNull
  public final TextView tvDateAdd;

  @NonNull
  public final TextView tvItem;

  private ItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbCheckItem,
      @NonNull ImageView ivPin, @NonNull RelativeLayout llItem, @NonNull TextView tvDateAdd,
      @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.cbCheckItem = cbCheckItem;
    this.ivPin = ivPin;
    this.llItem = llItem;
    this.tvDateAdd = tvDateAdd;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater but the view is not attached, so the inflater can still
   * build layout params from the parent. Attaching is then done by addView, so attachToParent true
   * needs a non-null parent.
   */
  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required child view is missing; id then names that view.
    int id;
    missingId: {
      id = R.id.cbCheckItem;
      CheckBox cbCheckItem = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckItem == null) {
        break missingId;
      }

      id = R.id.ivPin;
      ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      // llItem is not looked up: it is the root itself. A root that is not a RelativeLayout fails
      // here with ClassCastException, but only after cbCheckItem and ivPin were found.
      RelativeLayout llItem = (RelativeLayout) rootView;

      id = R.id.tvDateAdd;
      TextView tvDateAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvDateAdd == null) {
        break missingId;
      }

      id = R.id.tvItem;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      return new ItemBinding((RelativeLayout) rootView, cbCheckItem, ivPin, llItem, tvDateAdd,
          tvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
