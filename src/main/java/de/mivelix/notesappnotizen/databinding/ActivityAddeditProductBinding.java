/*
 * Binds a screen built from a toolbar and an included content layout, whose own views are reached
 * through a nested ContentAddeditProductBinding rather than as fields here. inflate reads
 * activity_addedit_product and passes the tree to bind, which finds contentproduct, binds it, then
 * finds the toolbar.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class ActivityAddeditProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentAddeditProductBinding contentproduct;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAddeditProductBinding(@NonNull LinearLayout rootView,
      @NonNull ContentAddeditProductBinding contentproduct, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentproduct = contentproduct;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddeditProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddeditProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent throws a NullPointerException at the addView call.
    View root = inflater.inflate(R.layout.activity_addedit_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddeditProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentproduct;
      View contentproduct = ViewBindings.findChildViewById(rootView, id);
      if (contentproduct == null) {
        break missingId;
      }
      // The included layout is bound as a whole with its own binding. Only after that is the
      // toolbar looked up, so a missing toolbar is reported by its id after the nested bind has
      // run.
      ContentAddeditProductBinding binding_contentproduct = ContentAddeditProductBinding.bind(contentproduct);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAddeditProductBinding((LinearLayout) rootView, binding_contentproduct,
          toolbar);
    }
    // id is either R.id.contentproduct or R.id.toolbar here, whichever lookup came up empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
