/*
 * Binds R.layout.item_note to typed fields: a MaterialCardView holding a checkbox, a pin image,
 * two RelativeLayout containers and two text views. inflate builds the tree and passes the root to
 * bind. bind finds all six children by id in field order and throws on the first absent one. The
 * root is cast only at construction, after every lookup has succeeded.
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

import com.google.android.material.card.MaterialCardView;

import de.mivelix.notesappnotizen.R;

public final class ItemNoteBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final CheckBox cbCheckItem;

  @NonNull
  public final ImageView ivPin;

  /**
   * Unlike in ItemBinding, llItem here is a child found by id inside the card, not the root.
   */
  @NonNull
  public final RelativeLayout llItem;

  @NonNull
  public final RelativeLayout llItem2;

  @NonNull
  public final TextView tvDateAdd;

  @NonNull
  public final TextView tvItem;

  private ItemNoteBinding(@NonNull MaterialCardView rootView, @NonNull CheckBox cbCheckItem,
      @NonNull ImageView ivPin, @NonNull RelativeLayout llItem, @NonNull RelativeLayout llItem2,
      @NonNull TextView tvDateAdd, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.cbCheckItem = cbCheckItem;
    this.ivPin = ivPin;
    this.llItem = llItem;
    this.llItem2 = llItem2;
    this.tvDateAdd = tvDateAdd;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed for layout params only. addView attaches when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteBinding bind(@NonNull View rootView) {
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

      id = R.id.llItem;
      RelativeLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.llItem2;
      RelativeLayout llItem2 = ViewBindings.findChildViewById(rootView, id);
      if (llItem2 == null) {
        break missingId;
      }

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

      // The MaterialCardView cast happens only here. A root of another type still runs all six
      // lookups; a missing child is reported first, and ClassCastException comes only once every
      // child is found.
      return new ItemNoteBinding((MaterialCardView) rootView, cbCheckItem, ivPin, llItem, llItem2,
          tvDateAdd, tvItem);
    }
    // For example, if llItem2 is the first absent child, id still holds R.id.llItem2 when the
    // block is left, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
