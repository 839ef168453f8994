/*
 * Binds the password screen's text field, image and text view under a LinearLayout root. inflate
 * builds activity_lock and hands the tree to bind, which finds editText, imageView2 and
 * textvievField in that order. A caller either gets all three as final fields or a
 * NullPointerException naming the first one absent.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

/**
 * Binding for R.layout.activity_lock, the password screen of LockActivity and LockActivityWidget.
 */
public final class ActivityLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textvievField;

  private ActivityLockBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull ImageView imageView2, @NonNull TextView textvievField) {
    this.rootView = rootView;
    this.editText = editText;
    this.imageView2 = imageView2;
    this.textvievField = textvievField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. Attaching happens by addView below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so a break leaves the id of the absent view. With
    // editText present but imageView2 missing, the message names imageView2, and textvievField is
    // never searched.
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.textvievField;
      TextView textvievField = ViewBindings.findChildViewById(rootView, id);
      if (textvievField == null) {
        break missingId;
      }

      // No root lookup is needed: the root is cast directly, and a root that is not a LinearLayout
      // throws ClassCastException.
      return new ActivityLockBinding((LinearLayout) rootView, editText, imageView2, textvievField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
