/*
 * Binds the note_item_main_text layout, whose root is a MaterialCardView, and exposes seven of its
 * child views. Both inflate methods inflate the layout and pass the root to bind. bind looks up
 * the children by ID in a fixed order and constructs a binding only after all seven are found. If
 * one is missing, it throws a NullPointerException that names the first ID it could not find.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import de.mivelix.notesappnotizen.R;

/** @noinspection unused*/
public final class NoteItemMainTextBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final ImageView icDate;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final LinearLayout lytComment;

  @NonNull
  public final LinearLayout lytComments;

  @NonNull
  public final TextView tvDateAdd;

  @NonNull
  public final TextView tvItem;

  /**
   * Private and called only from bind after all lookups have succeeded, so every field it sets is
   * non-null.
   */
  private NoteItemMainTextBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView categoryName, @NonNull ImageView icDate, @NonNull LinearLayout llItem,
      @NonNull LinearLayout lytComment, @NonNull LinearLayout lytComments,
      @NonNull TextView tvDateAdd, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.icDate = icDate;
    this.llItem = llItem;
    this.lytComment = lytComment;
    this.lytComments = lytComments;
    this.tvDateAdd = tvDateAdd;
    this.tvItem = tvItem;
  }

  /**
   * Typed as MaterialCardView, so callers get the card root without casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteItemMainTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteItemMainTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the card layout params from the parent and still
    // returns the card itself, which bind then searches.
    View root = inflater.inflate(R.layout.note_item_main_text, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout and a MaterialCardView, because it is cast to that
   * type when the binding is built.
   */
  @NonNull
  public static NoteItemMainTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Seven lookups run in order, starting with category_name and ending with tvItem. The first
    // null breaks out with id still set to that view's ID.
    missingId: {
      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.ic_date;
      ImageView icDate = ViewBindings.findChildViewById(rootView, id);
      if (icDate == null) {
        break missingId;
      }

      id = R.id.llItem;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.lyt_comment;
      LinearLayout lytComment = ViewBindings.findChildViewById(rootView, id);
      if (lytComment == null) {
        break missingId;
      }

      id = R.id.lyt_comments;
      LinearLayout lytComments = ViewBindings.findChildViewById(rootView, id);
      if (lytComments == null) {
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

      // Reached only after all seven lookups have succeeded.
      return new NoteItemMainTextBinding((MaterialCardView) rootView, categoryName, icDate, llItem,
          lytComment, lytComments, tvDateAdd, tvItem);
    }
    // Example: if category_name, ic_date and llItem resolve but lyt_comment does not, the message
    // ends with a name of the form package:id/lyt_comment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
