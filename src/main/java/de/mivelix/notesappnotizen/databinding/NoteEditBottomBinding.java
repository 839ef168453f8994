/*
 * Binds a layout with a RelativeLayout root to two image buttons, one for photo and one for video.
 * Both inflate overloads end in bind. bind looks up both buttons below the root and throws an
 * exception naming the first one missing. No public field refers to the root, so callers reach it
 * only through getRoot.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class NoteEditBottomBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton noteEditPhoto;

  @NonNull
  public final ImageButton noteEditVideo;

  private NoteEditBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton noteEditPhoto, @NonNull ImageButton noteEditVideo) {
    this.rootView = rootView;
    this.noteEditPhoto = noteEditPhoto;
    this.noteEditVideo = noteEditVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteEditBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent. The parent supplies layout params during
   * inflation, and addView attaches the view once.
   */
  @NonNull
  public static NoteEditBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.note_edit_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for an absent button. Throws ClassCastException when rootView is
   * not a RelativeLayout.
   */
  @NonNull
  public static NoteEditBottomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.note_edit_photo;
      ImageButton noteEditPhoto = ViewBindings.findChildViewById(rootView, id);
      if (noteEditPhoto == null) {
        break missingId;
      }

      id = R.id.note_edit_video;
      ImageButton noteEditVideo = ViewBindings.findChildViewById(rootView, id);
      if (noteEditVideo == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeeded, so a missing button is reported
      // before a wrong root type.
      return new NoteEditBottomBinding((RelativeLayout) rootView, noteEditPhoto, noteEditVideo);
    }
    // Worked case: if noteEditPhoto is found but noteEditVideo is not, id holds the second id, and
    // the message names note_edit_video.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
