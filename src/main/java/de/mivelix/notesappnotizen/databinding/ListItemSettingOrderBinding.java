/*
 * Binds a layout with a RelativeLayout root to an image, a text view and the root itself, which is
 * exposed as relativelayoutMain. Both inflate overloads end in bind. bind looks up the two
 * children and throws an exception naming the first one missing.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class ListItemSettingOrderBinding implements ViewBinding {
  /**
   * Holds the same object as relativelayoutMain. getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView orderHeart;

  @NonNull
  public final TextView orderName;

  @NonNull
  public final RelativeLayout relativelayoutMain;

  private ListItemSettingOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView orderHeart, @NonNull TextView orderName,
      @NonNull RelativeLayout relativelayoutMain) {
    this.rootView = rootView;
    this.orderHeart = orderHeart;
    this.orderName = orderName;
    this.relativelayoutMain = relativelayoutMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent. The parent also supplies layout params during
   * inflation, but the view is attached only by addView.
   */
  @NonNull
  public static ListItemSettingOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_setting_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for an absent child. Throws ClassCastException for a root that is
   * not a RelativeLayout.
   */
  @NonNull
  public static ListItemSettingOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks to the throw, with id still set to that lookup's id.
    missingId: {
      id = R.id.order_heart;
      ImageView orderHeart = ViewBindings.findChildViewById(rootView, id);
      if (orderHeart == null) {
        break missingId;
      }

      id = R.id.order_name;
      TextView orderName = ViewBindings.findChildViewById(rootView, id);
      if (orderName == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById only looks below the
      // root. The cast follows both lookups, so a missing child is reported first.
      RelativeLayout relativelayoutMain = (RelativeLayout) rootView;

      return new ListItemSettingOrderBinding((RelativeLayout) rootView, orderHeart, orderName,
          relativelayoutMain);
    }
    // Worked case: if orderHeart is found but orderName is not, id holds the second id, so the
    // message names order_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
