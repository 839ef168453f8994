/*
 * Binds the note_show_bottom layout, whose root is a HorizontalScrollView, and exposes a
 * RelativeLayout and six ImageButtons found inside it. The inflate methods inflate the layout and
 * pass its root to bind. bind looks up the seven children by ID in a fixed order and builds an
 * instance only when all of them exist. A missing child stops the lookups and raises a
 * NullPointerException that names the missing ID.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

/** @noinspection unused*/
public final class NoteShowBottomBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final RelativeLayout layoutbottom;

  @NonNull
  public final ImageButton noteLocation;

  @NonNull
  public final ImageButton notePdf;

  @NonNull
  public final ImageButton notePhoto;

  @NonNull
  public final ImageButton notePrint;

  @NonNull
  public final ImageButton noteShare;

  @NonNull
  public final ImageButton noteVideo;

  /**
   * Private, so instances come only from bind, which calls this after every lookup has returned a
   * view.
   */
  private NoteShowBottomBinding(@NonNull HorizontalScrollView rootView,
      @NonNull RelativeLayout layoutbottom, @NonNull ImageButton noteLocation,
      @NonNull ImageButton notePdf, @NonNull ImageButton notePhoto, @NonNull ImageButton notePrint,
      @NonNull ImageButton noteShare, @NonNull ImageButton noteVideo) {
    this.rootView = rootView;
    this.layoutbottom = layoutbottom;
    this.noteLocation = noteLocation;
    this.notePdf = notePdf;
    this.notePhoto = notePhoto;
    this.notePrint = notePrint;
    this.noteShare = noteShare;
    this.noteVideo = noteVideo;
  }

  /**
   * Returns the root as a HorizontalScrollView instead of a plain View, so callers need no cast.
   */
  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteShowBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteShowBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and attach stays false so that inflate returns the scroll
    // view root rather than the parent.
    View root = inflater.inflate(R.layout.note_show_bottom, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root and a HorizontalScrollView, or the cast when the binding
   * is built throws ClassCastException.
   */
  @NonNull
  public static NoteShowBottomBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The lookups run from layoutbottom through note_video. Any null breaks out of the block with
    // id still holding that view's ID, so only the first missing view is reported.
    missingId: {
      id = R.id.layoutbottom;
      RelativeLayout layoutbottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutbottom == null) {
        break missingId;
      }

      id = R.id.note_location;
      ImageButton noteLocation = ViewBindings.findChildViewById(rootView, id);
      if (noteLocation == null) {
        break missingId;
      }

      id = R.id.note_pdf;
      ImageButton notePdf = ViewBindings.findChildViewById(rootView, id);
      if (notePdf == null) {
        break missingId;
      }

      id = R.id.note_photo;
      ImageButton notePhoto = ViewBindings.findChildViewById(rootView, id);
      if (notePhoto == null) {
        break missingId;
      }

      id = R.id.note_print;
      ImageButton notePrint = ViewBindings.findChildViewById(rootView, id);
      if (notePrint == null) {
        break missingId;
      }

      id = R.id.note_share;
      ImageButton noteShare = ViewBindings.findChildViewById(rootView, id);
      if (noteShare == null) {
        break missingId;
      }

      id = R.id.note_video;
      ImageButton noteVideo = ViewBindings.findChildViewById(rootView, id);
      if (noteVideo == null) {
        break missingId;
      }

      // Reached only after all seven lookups have succeeded, so every public field is non-null.
      return new NoteShowBottomBinding((HorizontalScrollView) rootView, layoutbottom, noteLocation,
          notePdf, notePhoto, notePrint, noteShare, noteVideo);
    }
    // Example: if layoutbottom and note_location resolve but note_pdf does not, id is
    // R.id.note_pdf, and the message ends with a name of the form package:id/note_pdf.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
