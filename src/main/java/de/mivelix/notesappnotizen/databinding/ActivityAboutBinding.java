/*
 * Gives typed access to the about screen's views: either inflate overload builds the tree from
 * activity_about and hands it to bind, which looks up each required child once and keeps it in a
 * final field. bind either returns a complete binding or throws, and the constructor is private
 * and called only from bind, so no field is ever null.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

/**
 * Binding for R.layout.activity_about, AboutActivity's screen. linearlayout is the root itself.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView content;

  @NonNull
  public final ImageView ivSobreLogo;

  @NonNull
  public final LinearLayout linearlayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull WebView content,
      @NonNull ImageView ivSobreLogo, @NonNull LinearLayout linearlayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.ivSobreLogo = ivSobreLogo;
    this.linearlayout = linearlayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it. Attaching is done
    // by hand below, so the view handed to bind is the layout's own root. With attachToParent
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the view that was missing. With content found but iv_sobre_logo absent, the message ends in
    // the full resource name of iv_sobre_logo, and the toolbar is never searched.
    missingId: {
      id = R.id.content;
      WebView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_sobre_logo;
      ImageView ivSobreLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSobreLogo == null) {
        break missingId;
      }

      // Cast, not searched. A root that is not a LinearLayout throws ClassCastException here,
      // before the toolbar is looked up.
      LinearLayout linearlayout = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAboutBinding((LinearLayout) rootView, content, ivSobreLogo, linearlayout,
          toolbar);
    }
    // Reached only through a break. getResourceName turns the last id stored into the package,
    // type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
