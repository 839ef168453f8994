/*
 * Binds a layout with a LinearLayout root to a CircleImageView and a TextView. bind looks both up
 * below the root and throws an exception naming the first one missing. Both inflate overloads end
 * in bind. No public field refers to the root, so callers reach it only through getRoot.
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
import de.mivelix.utils.CircleImageView;

public final class NavHeaderMainBackupProfileBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView imageLogoNav;

  @NonNull
  public final TextView txtNameNav;

  private NavHeaderMainBackupProfileBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView imageLogoNav, @NonNull TextView txtNameNav) {
    this.rootView = rootView;
    this.imageLogoNav = imageLogoNav;
    this.txtNameNav = txtNameNav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBackupProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent. The parent supplies layout params during
   * inflation, and addView attaches the view once.
   */
  @NonNull
  public static NavHeaderMainBackupProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_header_main_backup_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The LinearLayout cast happens only at the return, so a missing child is reported before a root
   * of the wrong type would throw ClassCastException.
   */
  @NonNull
  public static NavHeaderMainBackupProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.image_logo_nav;
      // The generic result is cast to CircleImageView on assignment, so a view with this id but
      // another class throws ClassCastException rather than reaching the null check.
      CircleImageView imageLogoNav = ViewBindings.findChildViewById(rootView, id);
      if (imageLogoNav == null) {
        break missingId;
      }

      id = R.id.txt_name_nav;
      TextView txtNameNav = ViewBindings.findChildViewById(rootView, id);
      if (txtNameNav == null) {
        break missingId;
      }

      return new NavHeaderMainBackupProfileBinding((LinearLayout) rootView, imageLogoNav,
          txtNameNav);
    }
    // Reached only through a break. If imageLogoNav is found but txtNameNav is not, the message
    // names txt_name_nav.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
