/*
 * Gives typed access to the three views of the activity_image_full layout through the view binding
 * library: a PinchImageView, a toolbar and a plain view. inflate creates the layout detached,
 * attaches it only on request and passes its root to bind. bind checks each id in turn and throws
 * a NullPointerException naming the first one missing.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;
import de.mivelix.notesappnotizen.pinchview.PinchImageView;

/**
 * Only bind constructs it, since the constructor is private and the class is final.
 */
public final class ActivityImageFullBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PinchImageView imageViewFull;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as plain View, so the view with id view may be of any class.
   */
  @NonNull
  public final View view;

  /**
   * Stores the references that bind found; nothing is checked here.
   */
  private ActivityImageFullBinding(@NonNull RelativeLayout rootView,
      @NonNull PinchImageView imageViewFull, @NonNull Toolbar toolbar, @NonNull View view) {
    this.rootView = rootView;
    this.imageViewFull = imageViewFull;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root; a true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_image_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageFullBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out to the error path, with id naming that view.
    missingId: {
      id = R.id.imageViewFull;
      PinchImageView imageViewFull = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFull == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout.
      return new ActivityImageFullBinding((RelativeLayout) rootView, imageViewFull, toolbar, view);
    }
    // For example, with no toolbar, id still holds R.id.toolbar here and R.id.view is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
