/*
 * Binds activity_webview, whose RelativeLayout root holds a progress bar, toolbar, web view and
 * coordinator layout, to typed fields. inflate builds the views, and bind finds the four children
 * by id in that order. It either returns the binding or throws with the name of the first missing
 * id.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webview01;

  @NonNull
  public final CoordinatorLayout webviewsnakbar;

  private ActivityWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar1, @NonNull Toolbar toolbar, @NonNull WebView webview01,
      @NonNull CoordinatorLayout webviewsnakbar) {
    this.rootView = rootView;
    this.progressBar1 = progressBar1;
    this.toolbar = toolbar;
    this.webview01 = webview01;
    this.webviewsnakbar = webviewsnakbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // id carries the last attempted lookup out of the labelled block, so the exception after it
    // names exactly the view that was missing.
    int id;
    missingId: {
      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview01;
      WebView webview01 = ViewBindings.findChildViewById(rootView, id);
      if (webview01 == null) {
        break missingId;
      }

      // Checked last: a layout lacking both webview01 and webviewsnakbar reports only webview01.
      id = R.id.webviewsnakbar;
      CoordinatorLayout webviewsnakbar = ViewBindings.findChildViewById(rootView, id);
      if (webviewsnakbar == null) {
        break missingId;
      }

      // The root is cast, not looked up, since findChildViewById never returns the root itself; a
      // root that is not a RelativeLayout throws ClassCastException.
      return new ActivityWebviewBinding((RelativeLayout) rootView, progressBar1, toolbar, webview01,
          webviewsnakbar);
    }
    // getResourceName turns the id into package:type/entry form, here ending in :id/ followed by
    // the missing view's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
