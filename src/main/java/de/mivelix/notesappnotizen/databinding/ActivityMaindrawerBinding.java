/*
 * Binds activity_maindrawer, whose root is a DrawerLayout, to typed fields for its navigation,
 * content, drawer and ad views. inflate builds the views, then bind searches below the root for
 * each id in turn and stops at the first one that is absent, reporting it by resource name.
 * Because the root itself is also one of the fields, drawerLayout and getRoot return the same
 * object.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import de.mivelix.notesappnotizen.R;

/**
 * Binding for R.layout.activity_maindrawer, ActivityMain's screen. drawerLayout is the root itself.
 */
public final class ActivityMaindrawerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout mainlayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMaindrawerBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull BottomNavigationView bottomNavigation,
      @NonNull FrameLayout container, @NonNull DrawerLayout drawerLayout,
      @NonNull RelativeLayout mainlayout, @NonNull NavigationView navView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.mainlayout = mainlayout;
    this.navView = navView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaindrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaindrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; the
    // view is added afterwards, and only on request.
    View root = inflater.inflate(R.layout.activity_maindrawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaindrawerBinding bind(@NonNull View rootView) {
    // Each lookup sets id before it searches. Of the six lookups, a layout missing both container
    // and toolbar reports only container, since the break comes at the first failure.
    int id;
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // findChildViewById looks only among descendants, so the drawer field comes from casting the
      // root. This step sets no id, so a bad cast surfaces as ClassCastException, not as the
      // missing-view message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.mainlayout;
      RelativeLayout mainlayout = ViewBindings.findChildViewById(rootView, id);
      if (mainlayout == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root goes in both as rootView and as
      // drawerLayout.
      return new ActivityMaindrawerBinding((DrawerLayout) rootView, adViewContainer,
          bottomNavigation, container, drawerLayout, mainlayout, navView, toolbar);
    }
    // Reached only through a break, since the block otherwise returns. getResourceName turns the
    // numeric value in id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
