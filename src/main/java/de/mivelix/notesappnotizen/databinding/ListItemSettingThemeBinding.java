/*
 * Binds a layout with a RelativeLayout root to a check image, a name text view and the root
 * itself, which is exposed as layoutTheme. Both inflate overloads end in bind. bind looks up the
 * two children and throws an exception naming the first one absent.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class ListItemSettingThemeBinding implements ViewBinding {
  /**
   * Holds the same object as layoutTheme. getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewThemeCheck;

  @NonNull
  public final RelativeLayout layoutTheme;

  @NonNull
  public final TextView textViewThemeName;

  private ListItemSettingThemeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewThemeCheck, @NonNull RelativeLayout layoutTheme,
      @NonNull TextView textViewThemeName) {
    this.rootView = rootView;
    this.imageViewThemeCheck = imageViewThemeCheck;
    this.layoutTheme = layoutTheme;
    this.textViewThemeName = textViewThemeName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The parent gives layout params during
   * inflation, and addView then attaches the view exactly once.
   */
  @NonNull
  public static ListItemSettingThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_setting_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for an absent child. Throws ClassCastException when rootView is
   * not a RelativeLayout.
   */
  @NonNull
  public static ListItemSettingThemeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks to the throw, with id left at the id of that lookup.
    missingId: {
      id = R.id.imageView_theme_check;
      ImageView imageViewThemeCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThemeCheck == null) {
        break missingId;
      }

      // The root is cast here because findChildViewById searches only below it. This cast sits
      // between the two lookups, so a missing imageView_theme_check is reported before a wrong
      // root type.
      RelativeLayout layoutTheme = (RelativeLayout) rootView;

      id = R.id.textView_theme_name;
      TextView textViewThemeName = ViewBindings.findChildViewById(rootView, id);
      if (textViewThemeName == null) {
        break missingId;
      }

      return new ListItemSettingThemeBinding((RelativeLayout) rootView, imageViewThemeCheck,
          layoutTheme, textViewThemeName);
    }
    // Worked case: if the check image is found but the name text is not, id holds the second id,
    // and the message names textView_theme_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
