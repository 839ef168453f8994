/*
 * Binds R.layout.item_notes_categorie to typed fields: a CardView with an ImageButton, a shapeable
 * image, a clickable RelativeLayout and three text views. inflate builds the tree and passes the
 * root to bind. bind casts the root to CardView first, then looks up six children in field order
 * and throws naming the first absent one. cardView and getRoot refer to the same object.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import de.mivelix.notesappnotizen.R;

public final class ItemNotesCategorieBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Declared as ImageButton. A view with this id but of another class fails in bind with
   * ClassCastException, not with the missing-view exception.
   */
  @NonNull
  public final ImageButton editrecipecat;

  @NonNull
  public final TextView itemSubtitle;

  @NonNull
  public final TextView notescattitle;

  @NonNull
  public final RelativeLayout onClickItem;

  /**
   * recipeimage must be a ShapeableImageView or a subclass, because the generic lookup result is
   * checked against this declared type when it is assigned.
   */
  @NonNull
  public final ShapeableImageView recipeimage;

  @NonNull
  public final TextView textView2;

  private ItemNotesCategorieBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageButton editrecipecat, @NonNull TextView itemSubtitle,
      @NonNull TextView notescattitle, @NonNull RelativeLayout onClickItem,
      @NonNull ShapeableImageView recipeimage, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.editrecipecat = editrecipecat;
    this.itemSubtitle = itemSubtitle;
    this.notescattitle = notescattitle;
    this.onClickItem = onClickItem;
    this.recipeimage = recipeimage;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotesCategorieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotesCategorieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; addView attaches afterwards, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_notes_categorie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotesCategorieBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required child view is missing; id then names that view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before any child is checked.
      CardView cardView = (CardView) rootView;

      id = R.id.editrecipecat;
      ImageButton editrecipecat = ViewBindings.findChildViewById(rootView, id);
      if (editrecipecat == null) {
        break missingId;
      }

      id = R.id.item_subtitle;
      TextView itemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSubtitle == null) {
        break missingId;
      }

      id = R.id.notescattitle;
      TextView notescattitle = ViewBindings.findChildViewById(rootView, id);
      if (notescattitle == null) {
        break missingId;
      }

      id = R.id.onClickItem;
      RelativeLayout onClickItem = ViewBindings.findChildViewById(rootView, id);
      if (onClickItem == null) {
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

      return new ItemNotesCategorieBinding((CardView) rootView, cardView, editrecipecat, itemSubtitle,
          notescattitle, onClickItem, recipeimage, textView2);
    }
    // Only the first missing id is reported. If onClickItem and textView2 are both absent, the
    // message names onClickItem, since id is overwritten only by lookups that actually ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
