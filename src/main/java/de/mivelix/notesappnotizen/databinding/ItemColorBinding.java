/*
 * Binds R.layout.item_color, whose root is a single Button. There are no children to search, so
 * the binding simply holds the root under two names.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.mivelix.notesappnotizen.R;

public final class ItemColorBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button btnItemColor;

  private ItemColorBinding(@NonNull Button rootView, @NonNull Button btnItemColor) {
    this.rootView = rootView;
    this.btnItemColor = btnItemColor;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView. A non-null root that is
    // not a Button fails instead with ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // btnItemColor and rootView end up as the same Button.
    Button btnItemColor = (Button) rootView;

    return new ItemColorBinding((Button) rootView, btnItemColor);
  }
}
