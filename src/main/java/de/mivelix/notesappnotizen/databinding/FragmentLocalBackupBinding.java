/*
 * Holds the two MaterialButtons of this layout under a LinearLayout root. inflate builds the tree
 * and calls bind. bind finds button_export and then button_import and throws naming the first one
 * that is absent, so a returned binding has both.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.mivelix.notesappnotizen.R;

/** Binding for R.layout.fragment_local_backup: the export and import buttons. */
public final class FragmentLocalBackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonExport;

  @NonNull
  public final MaterialButton buttonImport;

  private FragmentLocalBackupBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonExport, @NonNull MaterialButton buttonImport) {
    this.rootView = rootView;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout parameters from parent without being attached. Attaching is done below
    // only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_local_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalBackupBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched for. If button_import is missing, the break leaves id
    // at button_import and the message below names it.
    missingId: {
      id = R.id.button_export;
      MaterialButton buttonExport = ViewBindings.findChildViewById(rootView, id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.button_import;
      MaterialButton buttonImport = ViewBindings.findChildViewById(rootView, id);
      if (buttonImport == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new FragmentLocalBackupBinding((LinearLayout) rootView, buttonExport, buttonImport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
