/*
 * Wraps the dialog_colors layout, a RelativeLayout holding a cancel button, a color grid, a title
 * layout and a title text, in a holder whose public fields give typed access to those views.
 * Callers either inflate the layout through one of the two inflate methods, both of which end in
 * bind, or pass an already inflated view straight to bind. bind resolves every field up front and
 * throws if any is absent, so after construction no field is null.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.mivelix.notesappnotizen.R;

public final class DialogColorsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, handed out by getRoot; the other fields are views below it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final GridView gvColors;

  @NonNull
  public final LinearLayout title;

  @NonNull
  public final TextView tvTitleDialogColors;

  private DialogColorsBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull GridView gvColors, @NonNull LinearLayout title,
      @NonNull TextView tvTitleDialogColors) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.gvColors = gvColors;
    this.title = title;
    this.tvTitleDialogColors = tvTitleDialogColors;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflater has no parent to build layout params for the root, and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, and bind gets that root.
    View root = inflater.inflate(R.layout.dialog_colors, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorsBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error can name the missing one.
    int id;
    // Lookups run in the order btnCancel, gvColors, title, tvTitleDialogColors; a break skips the
    // return and goes to the throw, which names the first one missing in that order.
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById is generic, so its result is cast to MaterialButton on assignment; a
      // view with this id but another class fails with ClassCastException rather than the error
      // below.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.gvColors;
      GridView gvColors = ViewBindings.findChildViewById(rootView, id);
      if (gvColors == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvTitleDialogColors;
      TextView tvTitleDialogColors = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDialogColors == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout.
      return new DialogColorsBinding((RelativeLayout) rootView, btnCancel, gvColors, title,
          tvTitleDialogColors);
    }
    // getResourceName gives the full name in package:id/entry form, so the message shows which id
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
