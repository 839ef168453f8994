/*
 * Binds the dialog_colors_title layout, a LinearLayout root with one required TextView, and
 * exposes that text view as a public field. Both inflate methods end in bind, and bind throws
 * unless the text view is found, so a built instance always holds a non-null view.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class DialogColorsTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitleDialogColors;

  private DialogColorsTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitleDialogColors) {
    this.rootView = rootView;
    this.tvTitleDialogColors = tvTitleDialogColors;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_colors_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorsTitleBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error can name the missing one.
    int id;
    // With a single lookup, any break here can only report tvTitleDialogColors.
    missingId: {
      id = R.id.tvTitleDialogColors;
      TextView tvTitleDialogColors = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDialogColors == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogColorsTitleBinding((LinearLayout) rootView, tvTitleDialogColors);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
