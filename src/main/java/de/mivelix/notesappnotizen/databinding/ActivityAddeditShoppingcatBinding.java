/*
 * Binds a screen with a title field, an image, a save button and a toolbar, laid out in a
 * RelativeLayout root that also serves as activityProfile. inflate builds it from
 * activity_addedit_shoppingcat, and bind resolves the four children in order, failing on the first
 * one missing with its resource name. The same root object is returned by getRoot.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.mivelix.notesappnotizen.R;

public final class ActivityAddeditShoppingcatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, exposed publicly; getRoot and this field never differ.
   */
  @NonNull
  public final RelativeLayout activityProfile;

  @NonNull
  public final EditText markettitle;

  @NonNull
  public final ImageView noteimage;

  @NonNull
  public final MaterialButton saveBtn;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAddeditShoppingcatBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityProfile, @NonNull EditText markettitle,
      @NonNull ImageView noteimage, @NonNull MaterialButton saveBtn, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityProfile = activityProfile;
    this.markettitle = markettitle;
    this.noteimage = noteimage;
    this.saveBtn = saveBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddeditShoppingcatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddeditShoppingcatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_addedit_shoppingcat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddeditShoppingcatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast from the root rather than searched, since the root carries this view. It needs no
      // null check because rootView is non-null by contract.
      RelativeLayout activityProfile = (RelativeLayout) rootView;

      // markettitle, noteimage, save_btn and toolbar are checked in that order. With only the
      // toolbar absent, id still holds R.id.toolbar when the block is left, and the message names
      // it.
      id = R.id.markettitle;
      EditText markettitle = ViewBindings.findChildViewById(rootView, id);
      if (markettitle == null) {
        break missingId;
      }

      id = R.id.noteimage;
      ImageView noteimage = ViewBindings.findChildViewById(rootView, id);
      if (noteimage == null) {
        break missingId;
      }

      id = R.id.save_btn;
      MaterialButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAddeditShoppingcatBinding((RelativeLayout) rootView, activityProfile,
          markettitle, noteimage, saveBtn, toolbar);
    }
    // Reached only through a break, with id set to the last view searched. getResourceName turns
    // it into the package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
