/*
 * Binds a screen holding a toolbar and the FrameLayout ad_view_container under a LinearLayout
 * root. inflate builds activity_local_backup, and bind finds the two children, ad_view_container
 * first. Views without a field here, such as the fragment container, are not checked by bind.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

/**
 * Binding for R.layout.activity_local_backup. The fragment container has the id root, and has no
 * field, so that binding.root in Kotlin stays the layout root.
 */
public final class ActivityLocalBackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLocalBackupBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here. Attaching, if asked, is done by
    // addView, which needs parent non-null.
    View root = inflater.inflate(R.layout.activity_local_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalBackupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a layout missing both views reports ad_view_container, not toolbar.
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Cast last, after both lookups; a root that is not a LinearLayout throws ClassCastException
      // here.
      return new ActivityLocalBackupBinding((LinearLayout) rootView, adViewContainer, toolbar);
    }
    // id is whichever of the two ids was stored last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
