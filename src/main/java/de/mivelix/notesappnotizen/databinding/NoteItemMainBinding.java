/*
 * Binds the note_item_main layout and exposes its LinearLayout root and thirteen of its child
 * views as final fields. Both inflate methods inflate the layout and pass its root to bind, and
 * bind can also be called on a view inflated elsewhere. bind resolves each child by ID in a fixed
 * order and creates a binding only when all thirteen have been found, so no field of a returned
 * instance is null. If any child is absent, bind throws a NullPointerException that names the
 * first missing ID.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import de.mivelix.notesappnotizen.R;

/** @noinspection unused*/
public final class NoteItemMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icDate;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView lycat;

  @NonNull
  public final LinearLayout lytComment;

  @NonNull
  public final LinearLayout lytComments;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final ImageView thumbnailVideo;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDateAdd;

  /**
   * Only bind calls this constructor, and it does so after every lookup has succeeded, so the
   * arguments arrive non-null without a check here.
   */
  private NoteItemMainBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull TextView comment, @NonNull TextView description, @NonNull ImageView icDate,
      @NonNull RoundedImageView image, @NonNull LinearLayout llItem, @NonNull TextView lycat,
      @NonNull LinearLayout lytComment, @NonNull LinearLayout lytComments,
      @NonNull RelativeLayout thumb, @NonNull ImageView thumbnailVideo, @NonNull TextView title,
      @NonNull TextView tvDateAdd) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.comment = comment;
    this.description = description;
    this.icDate = icDate;
    this.image = image;
    this.llItem = llItem;
    this.lycat = lycat;
    this.lytComment = lytComment;
    this.lytComments = lytComments;
    this.thumb = thumb;
    this.thumbnailVideo = thumbnailVideo;
    this.title = title;
    this.tvDateAdd = tvDateAdd;
  }

  /**
   * Narrows the return type to LinearLayout, which matches the cast done in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root carries no container layout params until it is added
   * somewhere.
   */
  @NonNull
  public static NoteItemMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteItemMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can produce matching layout params. Attach is
    // kept false so that the returned view is the layout's own root, which is what bind expects.
    View root = inflater.inflate(R.layout.note_item_main, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root and a LinearLayout, because it is cast to LinearLayout
   * when the binding is built.
   */
  @NonNull
  public static NoteItemMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup sets id before it tests the result. A break therefore leaves id at the first ID
    // that was not found, and the code after the block turns that ID into the error.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ic_date;
      ImageView icDate = ViewBindings.findChildViewById(rootView, id);
      if (icDate == null) {
        break missingId;
      }

      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.llItem;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      // The lycat lookup comes between llItem and lyt_comment, so when several views are missing,
      // the order here decides which one is reported.
      id = R.id.lycat;
      TextView lycat = ViewBindings.findChildViewById(rootView, id);
      if (lycat == null) {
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

      id = R.id.thumb;
      RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.thumbnail_video;
      ImageView thumbnailVideo = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailVideo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvDateAdd;
      TextView tvDateAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvDateAdd == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the successful path never runs the error
      // code below the block.
      return new NoteItemMainBinding((LinearLayout) rootView, cardView, comment, description, icDate,
          image, llItem, lycat, lytComment, lytComments, thumb, thumbnailVideo, title, tvDateAdd);
    }
    // Example: if card_view and comment resolve but description does not, id is R.id.description,
    // and the exception text ends with a name of the form package:id/description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
