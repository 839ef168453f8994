/*
 * Binds dialog_set_theme, a LinearLayout root holding a ListView of themes. The root has its own
 * id, so layoutRoot and rootView hold the same object. bind needs only one lookup and throws if
 * the list view is absent.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class DialogSetThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, set without a lookup.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final ListView listViewTheme;

  private DialogSetThemeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutRoot,
      @NonNull ListView listViewTheme) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.listViewTheme = listViewTheme;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_set_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetThemeBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error can name the missing one.
    int id;
    missingId: {
      // This cast comes before id is first assigned. That compiles and is sound because no break
      // can happen before the listView_theme assignment, so id is always set when the throw runs.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.listView_theme;
      ListView listViewTheme = ViewBindings.findChildViewById(rootView, id);
      if (listViewTheme == null) {
        break missingId;
      }

      // layoutRoot is passed both as the root and as the layoutRoot field.
      return new DialogSetThemeBinding(layoutRoot, layoutRoot, listViewTheme);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
