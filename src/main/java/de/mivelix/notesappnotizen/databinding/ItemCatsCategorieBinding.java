/*
 * Binds R.layout.item_cats_categorie to typed fields: a CardView with a MaterialButton, an image,
 * a clickable RelativeLayout and three text views. inflate builds the tree and passes its root to
 * bind. bind casts the root to CardView, then looks up six children in field order and stops at
 * the first missing one with an exception naming it. cardView and getRoot yield the same object.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import de.mivelix.notesappnotizen.R;

public final class ItemCatsCategorieBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Typed as MaterialButton. A view with this id but of another class makes bind throw
   * ClassCastException at the assignment, because findChildViewById returns its generic type
   * unchecked.
   */
  @NonNull
  public final MaterialButton editrecipecat;

  @NonNull
  public final TextView itemSubtitle;

  /**
   * A RelativeLayout found by id among the card's descendants, separate from the CardView root.
   */
  @NonNull
  public final RelativeLayout onClickItem;

  @NonNull
  public final TextView recipecattitle;

  @NonNull
  public final ShapeableImageView recipeimage;

  @NonNull
  public final TextView textView2;

  private ItemCatsCategorieBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull MaterialButton editrecipecat, @NonNull TextView itemSubtitle,
      @NonNull RelativeLayout onClickItem, @NonNull TextView recipecattitle,
      @NonNull ShapeableImageView recipeimage, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.editrecipecat = editrecipecat;
    this.itemSubtitle = itemSubtitle;
    this.onClickItem = onClickItem;
    this.recipecattitle = recipecattitle;
    this.recipeimage = recipeimage;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatsCategorieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatsCategorieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The view is attached by addView when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_cats_categorie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatsCategorieBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required child view is missing; id then names that view.
    int id;
    missingId: {
      // The cast comes before any child lookup, so a root of the wrong type shows up as
      // ClassCastException ahead of any missing-view error.
      CardView cardView = (CardView) rootView;

      id = R.id.editrecipecat;
      MaterialButton editrecipecat = ViewBindings.findChildViewById(rootView, id);
      if (editrecipecat == null) {
        break missingId;
      }

      // The field itemSubtitle is bound from the resource id item_subtitle; the id name and the
      // field name differ.
      id = R.id.item_subtitle;
      TextView itemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSubtitle == null) {
        break missingId;
      }

      id = R.id.onClickItem;
      RelativeLayout onClickItem = ViewBindings.findChildViewById(rootView, id);
      if (onClickItem == null) {
        break missingId;
      }

      id = R.id.recipecattitle;
      TextView recipecattitle = ViewBindings.findChildViewById(rootView, id);
      if (recipecattitle == null) {
        break missingId;
      }

      id = R.id.recipeimage;
      ShapeableImageView recipeimage = ViewBindings.findChildViewById(rootView, id);
      if (recipeimage == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new ItemCatsCategorieBinding((CardView) rootView, cardView, editrecipecat, itemSubtitle,
          onClickItem, recipecattitle, recipeimage, textView2);
    }
    // The message is built from the last id assigned before the break. For example, if recipeimage
    // is the first absent child, id holds R.id.recipeimage and its full resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
