/*
 * Binds a layout with a RelativeLayout root to fields for a check box, a pin image, two text views
 * and two relative layouts, one of which is the root itself. Both inflate overloads end in bind.
 * bind looks up four children in order and throws an exception naming the first one that is
 * absent.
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

public final class ItemnewaltBinding implements ViewBinding {
  /**
   * Holds the same object as llItem. getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbCheckItem;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final RelativeLayout llItem;

  @NonNull
  public final RelativeLayout llItem2;

  @NonNull
  public final TextView tvDateAdd;

  @NonNull
  public final TextView tvItem;

  private ItemnewaltBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbCheckItem,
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemnewaltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The view is inflated against that parent for
   * its layout params but added only once, through addView.
   */
  @NonNull
  public static ItemnewaltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.itemnewalt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for an absent child. Throws ClassCastException when rootView is
   * not a RelativeLayout.
   */
  @NonNull
  public static ItemnewaltBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks straight to the throw, with id still set to the id just tried.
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

      // The root is cast rather than looked up, because findChildViewById searches only below it.
      // This cast comes after two lookups, so a missing cbCheckItem or ivPin is reported before a
      // wrong root type.
      RelativeLayout llItem = (RelativeLayout) rootView;

      // Worked case: if only this view is absent, id holds its id at the break. The message names
      // llItem2, and tvDateAdd and tvItem are never looked up.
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

      return new ItemnewaltBinding((RelativeLayout) rootView, cbCheckItem, ivPin, llItem, llItem2,
          tvDateAdd, tvItem);
    }
    // Reached only through a break. The name of the id tried last becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
