/*
 * Binds the note_item_main_backup_new layout and gives typed access to its LinearLayout root and
 * twelve of its child views. Callers either use one of the two inflate methods, which inflate the
 * layout and pass its root to bind, or call bind directly on a view that already holds this
 * layout. bind looks up each child by ID in a fixed order and builds an instance only after every
 * lookup has succeeded, so every public field of a returned binding is non-null. A missing child
 * instead ends in a NullPointerException. Instances keep no other state.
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
public final class NoteItemMainBackupNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final TextView comment;

  @NonNull
  public final ImageView icDate;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final LinearLayout llItem;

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
   * Private, so bind is the only way to get an instance; the constructor itself does not check its
   * arguments.
   */
  private NoteItemMainBackupNewBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull TextView categoryName, @NonNull TextView comment, @NonNull ImageView icDate,
      @NonNull RoundedImageView image, @NonNull LinearLayout llItem,
      @NonNull LinearLayout lytComment, @NonNull LinearLayout lytComments,
      @NonNull RelativeLayout thumb, @NonNull ImageView thumbnailVideo, @NonNull TextView title,
      @NonNull TextView tvDateAdd) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.categoryName = categoryName;
    this.comment = comment;
    this.icDate = icDate;
    this.image = image;
    this.llItem = llItem;
    this.lytComment = lytComment;
    this.lytComments = lytComments;
    this.thumb = thumb;
    this.thumbnailVideo = thumbnailVideo;
    this.title = title;
    this.tvDateAdd = tvDateAdd;
  }

  /**
   * Returns the root typed as LinearLayout rather than the plain View that ViewBinding declares,
   * so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until something
   * attaches it later.
   */
  @NonNull
  public static NoteItemMainBackupNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteItemMainBackupNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent and still return the inflated root. With attach true, inflate would return parent,
    // and bind would then be given the container instead of this layout's root.
    View root = inflater.inflate(R.layout.note_item_main_backup_new, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be the root of this layout and must be a LinearLayout, or the cast
   * in the constructor call throws ClassCastException.
   */
  @NonNull
  public static NoteItemMainBackupNewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor call. The
    // success path returns from inside the block, so the code after it runs only on a miss, while
    // id still holds the ID that failed.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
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

      // Reached only after all twelve lookups returned non-null, which is what makes the @NonNull
      // fields hold.
      return new NoteItemMainBackupNewBinding((LinearLayout) rootView, cardView, categoryName,
          comment, icDate, image, llItem, lytComment, lytComments, thumb, thumbnailVideo, title,
          tvDateAdd);
    }
    // Example: if card_view and category_name are found but comment is not, id is R.id.comment
    // here, and the message ends with a name of the form package:id/comment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
