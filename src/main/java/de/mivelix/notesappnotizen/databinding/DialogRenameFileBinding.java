/*
 * Holds typed references to the dialog_rename_file layout: a LinearLayout root, an EditText read
 * through newName, and a TextView. Views come either from inflating the layout through inflate,
 * which delegates to bind, or from passing a ready view to bind. bind checks that both children
 * exist before building the holder.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class DialogRenameFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the id new_name; the field name differs from the resource id, which matters when
   * searching the layout for it.
   */
  @NonNull
  public final EditText newName;

  @NonNull
  public final TextView textView;

  private DialogRenameFileBinding(@NonNull LinearLayout rootView, @NonNull EditText newName,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.newName = newName;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below, so bind always receives the inflated root and never
    // the parent.
    View root = inflater.inflate(R.layout.dialog_rename_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameFileBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error can name the missing one.
    int id;
    missingId: {
      // new_name is checked before textView, so if both are absent the message names new_name.
      id = R.id.new_name;
      EditText newName = ViewBindings.findChildViewById(rootView, id);
      if (newName == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new DialogRenameFileBinding((LinearLayout) rootView, newName, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of whichever id was being looked up when the break
    // occurred.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
