/*
 * Gives typed access to the views of the activity_main_draw layout. Callers use an inflate method,
 * or bind on a view tree they already have. bind looks up the app bar, the color picker, the
 * canvas, the toolbar and the undo view, and fails as soon as any one is absent. Only a complete
 * set of views reaches the private constructor, so every public field is non-null once an instance
 * exists.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.mivelix.draw.MyCanvas;
import de.mivelix.notesappnotizen.R;

public final class ActivityMainDrawBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final ImageView colorPicker;

  @NonNull
  public final MyCanvas myCanvas;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView undo;

  /**
   * Reached only from bind, and only with all five views found. The fields are final and keep
   * these references for the binding's lifetime.
   */
  private ActivityMainDrawBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull ImageView colorPicker,
      @NonNull MyCanvas myCanvas, @NonNull Toolbar toolbar, @NonNull ImageView undo) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.colorPicker = colorPicker;
    this.myCanvas = myCanvas;
    this.toolbar = toolbar;
    this.undo = undo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainDrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards. This keeps bind's input the layout root itself
    // rather than the parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_main_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainDrawBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null from any lookup jumps past the return to the throw. Because id is assigned before
    // each search, it names exactly the first view that was not found.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.color_picker;
      ImageView colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.my_canvas;
      MyCanvas myCanvas = ViewBindings.findChildViewById(rootView, id);
      if (myCanvas == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.undo;
      ImageView undo = ViewBindings.findChildViewById(rootView, id);
      if (undo == null) {
        break missingId;
      }

      // Casting the root here means a layout whose root is not a RelativeLayout fails with
      // ClassCastException, not with the missing-id message.
      return new ActivityMainDrawBinding((RelativeLayout) rootView, appbarlayout, colorPicker,
          myCanvas, toolbar, undo);
    }
    // The message holds the resource name, for example an entry ending in id/toolbar, which is
    // easier to trace than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
