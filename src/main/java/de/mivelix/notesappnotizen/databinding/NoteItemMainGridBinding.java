/*
 * Binds the note_item_main_grid layout and exposes its LinearLayout root and thirteen child views.
 * These are the same fields, in the same lookup order, that NoteItemMainBinding uses for
 * note_item_main, so code written against one binding's fields reads the same against the other.
 * Both inflate methods go through bind, and bind can also be called on a view that is already
 * inflated. bind builds an instance only after every child is found, which keeps all public fields
 * non-null, and it throws a NullPointerException naming the first missing ID otherwise.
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
public final class NoteItemMainGridBinding implements ViewBinding {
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
   * Private and reached only from bind, after every lookup has returned a view, so every stored
   * reference is non-null.
   */
  private NoteItemMainGridBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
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
   * Returns the root typed as LinearLayout, so callers can use it as that type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no layout params from a container at this point.
   */
  @NonNull
  public static NoteItemMainGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteItemMainGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false for attach gives the root layout params that fit the
    // parent and makes inflate return the root itself, which bind needs in order to search its
    // children.
    View root = inflater.inflate(R.layout.note_item_main_grid, parent, false);
    // Attaching needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this grid layout and a LinearLayout; any other root type fails
   * the cast when the binding is constructed.
   */
  @NonNull
  public static NoteItemMainGridBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block groups the thirteen lookups. Whichever one first returns null breaks out
    // with id still set to its own ID, and the lookups after it never run.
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

      // Only reachable once every lookup above has succeeded, so the @NonNull fields hold for the
      // new instance.
      return new NoteItemMainGridBinding((LinearLayout) rootView, cardView, comment, description,
          icDate, image, llItem, lycat, lytComment, lytComments, thumb, thumbnailVideo, title,
          tvDateAdd);
    }
    // Example: if every view through llItem is found but lycat is missing, id equals R.id.lycat,
    // and the message ends with a name of the form package:id/lycat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
