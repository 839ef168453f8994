/*
 * Binds R.layout.item_cart to typed fields: a CardView holding a rounded image, three ImageViews
 * and three text views. inflate builds the tree and passes its root to bind. bind casts the root,
 * then looks up the seven children in a fixed order and throws on the first absent one, so a
 * returned binding has every field set. cardView and getRoot return the same CardView.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import de.mivelix.notesappnotizen.R;

public final class ItemCartBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind assigns both from the one root.
   */
  @NonNull
  public final CardView cardView;

  /**
   * Declared as RoundedImageView. findChildViewById returns its generic type unchecked, so a view
   * with this id but another class makes bind throw ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final RoundedImageView cartimage;

  @NonNull
  public final ImageView deletebutton;

  @NonNull
  public final ImageView minusbutton;

  @NonNull
  public final ImageView plusbutton;

  @NonNull
  public final TextView producttitle;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final TextView totalprice;

  private ItemCartBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull RoundedImageView cartimage, @NonNull ImageView deletebutton,
      @NonNull ImageView minusbutton, @NonNull ImageView plusbutton,
      @NonNull TextView producttitle, @NonNull TextView quantity, @NonNull TextView totalprice) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cartimage = cartimage;
    this.deletebutton = deletebutton;
    this.minusbutton = minusbutton;
    this.plusbutton = plusbutton;
    this.producttitle = producttitle;
    this.quantity = quantity;
    this.totalprice = totalprice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater create layout params from it; the
    // addView below attaches only when asked. parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required child view is missing; id then names that view.
    int id;
    missingId: {
      // The root is cast before any child lookup. A root that is not a CardView throws
      // ClassCastException even when children are also missing.
      CardView cardView = (CardView) rootView;

      id = R.id.cartimage;
      RoundedImageView cartimage = ViewBindings.findChildViewById(rootView, id);
      if (cartimage == null) {
        break missingId;
      }

      id = R.id.deletebutton;
      ImageView deletebutton = ViewBindings.findChildViewById(rootView, id);
      if (deletebutton == null) {
        break missingId;
      }

      id = R.id.minusbutton;
      ImageView minusbutton = ViewBindings.findChildViewById(rootView, id);
      if (minusbutton == null) {
        break missingId;
      }

      id = R.id.plusbutton;
      ImageView plusbutton = ViewBindings.findChildViewById(rootView, id);
      if (plusbutton == null) {
        break missingId;
      }

      id = R.id.producttitle;
      TextView producttitle = ViewBindings.findChildViewById(rootView, id);
      if (producttitle == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.totalprice;
      TextView totalprice = ViewBindings.findChildViewById(rootView, id);
      if (totalprice == null) {
        break missingId;
      }

      return new ItemCartBinding((CardView) rootView, cardView, cartimage, deletebutton,
          minusbutton, plusbutton, producttitle, quantity, totalprice);
    }
    // Only the first missing id in lookup order is reported. For example, if both minusbutton and
    // totalprice are absent, the message names minusbutton, in the package:type/entry form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
