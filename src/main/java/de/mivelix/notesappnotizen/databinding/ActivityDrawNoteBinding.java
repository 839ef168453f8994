/*
 * Binds a screen with three buttons, a MyCanvas view, a Spinner, a title field and a toolbar under
 * a LinearLayout root. inflate builds activity_draw_note, and bind resolves the seven children in
 * a fixed order. A caller therefore holds every view as a final, non-null field, or gets a
 * NullPointerException naming the first one absent.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.draw.MyCanvas;
import de.mivelix.notesappnotizen.R;

public final class ActivityDrawNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBrush;

  @NonNull
  public final Button btnEraser;

  @NonNull
  public final Button btnNew;

  /**
   * Its type comes from another package; only a view of this class or a subclass, under
   * R.id.canvas, can fill the field.
   */
  @NonNull
  public final MyCanvas canvas;

  @NonNull
  public final Spinner itemCategory;

  @NonNull
  public final EditText notetitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDrawNoteBinding(@NonNull LinearLayout rootView, @NonNull Button btnBrush,
      @NonNull Button btnEraser, @NonNull Button btnNew, @NonNull MyCanvas canvas,
      @NonNull Spinner itemCategory, @NonNull EditText notetitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnBrush = btnBrush;
    this.btnEraser = btnEraser;
    this.btnNew = btnNew;
    this.canvas = canvas;
    this.itemCategory = itemCategory;
    this.notetitle = notetitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets this method return the layout root itself. The optional
    // addView afterwards makes parent required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_draw_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawNoteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_brush;
      Button btnBrush = ViewBindings.findChildViewById(rootView, id);
      if (btnBrush == null) {
        break missingId;
      }

      id = R.id.btn_eraser;
      Button btnEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnEraser == null) {
        break missingId;
      }

      id = R.id.btn_new;
      Button btnNew = ViewBindings.findChildViewById(rootView, id);
      if (btnNew == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to MyCanvas happens on assignment. A view of
      // another class under this id throws ClassCastException rather than the missing-view
      // NullPointerException.
      id = R.id.canvas;
      MyCanvas canvas = ViewBindings.findChildViewById(rootView, id);
      if (canvas == null) {
        break missingId;
      }

      id = R.id.item_category;
      Spinner itemCategory = ViewBindings.findChildViewById(rootView, id);
      if (itemCategory == null) {
        break missingId;
      }

      id = R.id.notetitle;
      EditText notetitle = ViewBindings.findChildViewById(rootView, id);
      if (notetitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view. rootView is cast to LinearLayout here,
      // so a root of another class throws at this point even after every child was found.
      return new ActivityDrawNoteBinding((LinearLayout) rootView, btnBrush, btnEraser, btnNew,
          canvas, itemCategory, notetitle, toolbar);
    }
    // id still holds the last id assigned before the break. With all three buttons present but no
    // canvas, it is R.id.canvas.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
