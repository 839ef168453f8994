/*
 * Binds R.layout.item_cats_categorie_choose to typed fields: a CardView with a clickable
 * RelativeLayout and three text views. inflate builds the tree and hands the root to bind. bind
 * casts the root, then finds the four children in field order and throws on the first absent one,
 * so a returned binding has every field set.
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

import de.mivelix.notesappnotizen.R;

public final class ItemCatsCategorieChooseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same CardView as rootView, also exposed as a public field alongside getRoot.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView itemSubtitle;

  @NonNull
  public final RelativeLayout onClickItem;

  @NonNull
  public final TextView recipecattitle;

  @NonNull
  public final TextView textView2;

  private ItemCatsCategorieChooseBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView itemSubtitle, @NonNull RelativeLayout onClickItem,
      @NonNull TextView recipecattitle, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.itemSubtitle = itemSubtitle;
    this.onClickItem = onClickItem;
    this.recipecattitle = recipecattitle;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatsCategorieChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatsCategorieChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent to get layout params, without attaching. addView does the attaching,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_cats_categorie_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatsCategorieChooseBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required child view is missing; id then names that view.
    int id;
    missingId: {
      CardView cardView = (CardView) rootView;

      // The id here is item_subtitle while the field is itemSubtitle; a change to the id in the
      // layout must match this reference.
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

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new ItemCatsCategorieChooseBinding((CardView) rootView, cardView, itemSubtitle,
          onClickItem, recipecattitle, textView2);
    }
    // Only the first missing child in lookup order is named. With both recipecattitle and
    // textView2 absent, the message names recipecattitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
