/*
 * Binds the display layout, a RelativeLayout root with two CalculatorEditText children, formula
 * and result. The root has its own id and is exposed as display as well as through getRoot. bind
 * looks up formula and then result, and throws naming the first one absent.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.calculator2.CalculatorEditText;
import de.mivelix.notesappnotizen.R;

public final class DisplayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; taken by casting the root, not by lookup.
   */
  @NonNull
  public final RelativeLayout display;

  /**
   * CalculatorEditText comes from the calculator2 package; the view with this id must be of that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CalculatorEditText formula;

  @NonNull
  public final CalculatorEditText result;

  private DisplayBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout display,
      @NonNull CalculatorEditText formula, @NonNull CalculatorEditText result) {
    this.rootView = rootView;
    this.display = display;
    this.formula = formula;
    this.result = result;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error can name the missing one.
    int id;
    missingId: {
      // No id is assigned before this cast, which is fine because the first possible break follows
      // the formula assignment.
      RelativeLayout display = (RelativeLayout) rootView;

      id = R.id.formula;
      CalculatorEditText formula = ViewBindings.findChildViewById(rootView, id);
      if (formula == null) {
        break missingId;
      }

      id = R.id.result;
      CalculatorEditText result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      // rootView and display are the same view, passed to two parameters.
      return new DisplayBinding((RelativeLayout) rootView, display, formula, result);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
