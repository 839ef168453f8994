/*
 * Binds the activity_main_widget layout, a LinearLayout holding one RecyclerView. inflate creates
 * the tree, and bind requires the RecyclerView to exist below the root before it returns a binding
 * that exposes it.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

/**
 * Binding for R.layout.activity_main_widget, the note list of ActivityWidgetConfig.
 */
public final class ActivityMainWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivityMainWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_widget, parent, false);
    // With attachToParent true and no parent, addView fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a missing view breaks out with id still set, so the code after the block can
    // name that view in the exception.
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root other than a LinearLayout throws
      // ClassCastException instead of the missing-view message.
      return new ActivityMainWidgetBinding((LinearLayout) rootView, recyclerview);
    }
    // Reached only by the break, because the block otherwise returns; the message ends in
    // :id/recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
