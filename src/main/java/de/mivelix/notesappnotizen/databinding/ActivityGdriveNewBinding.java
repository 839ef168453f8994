/*
 * Gives typed access to the views of the activity_gdrive_new layout through the view binding
 * library. inflate creates the layout without attaching it, adds it to the parent only on request,
 * and hands the root to bind. bind looks up six required children by id in a fixed order and stops
 * at the first one missing, throwing a NullPointerException that names it. The binding holds no
 * state beyond these view references.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;

import de.mivelix.notesappnotizen.R;

/**
 * Instances come only from bind, since the constructor is private and the class is final.
 */
public final class ActivityGdriveNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final FragmentContainerView backupSettingsFragment;

  @NonNull
  public final LottieAnimationView lottie;

  /**
   * A LinearLayout whose id is root, inside the layout; it is distinct from rootView, which
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the views that bind found, in this argument order.
   */
  private ActivityGdriveNewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull AppBarLayout appbarlayout,
      @NonNull FragmentContainerView backupSettingsFragment,
      @NonNull LottieAnimationView lottie, @NonNull LinearLayout root,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.appbarlayout = appbarlayout;
    this.backupSettingsFragment = backupSettingsFragment;
    this.lottie = lottie;
    this.root = root;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGdriveNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGdriveNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root instead of the parent.
    View root = inflater.inflate(R.layout.activity_gdrive_new, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGdriveNewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error path can name it.
    int id;
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.backup_settings_fragment;
      FragmentContainerView backupSettingsFragment = ViewBindings.findChildViewById(rootView, id);
      if (backupSettingsFragment == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout assumes the layout's outer element is one.
      return new ActivityGdriveNewBinding((RelativeLayout) rootView, adViewContainer, appbarlayout,
          backupSettingsFragment, lottie, root, toolbar);
    }
    // Reached only through a break, with id holding the lookup that failed. For example, if the
    // lottie view is absent, id is R.id.lottie, and root and toolbar are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
