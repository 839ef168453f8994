/*
 * Gives typed access to a screen that holds a title field, an image, a colour button beside a
 * plain colour area, a save button and a toolbar, all under a RelativeLayout root. Either inflate
 * overload builds the tree from activity_addedit_notescat and hands it to bind, which finds the
 * six children in a fixed order and throws on the first one absent. A caller gets back either a
 * full binding or an exception.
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

public final class ActivityAddeditNotescatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityProfile;

  @NonNull
  public final MaterialButton choosecolor;

  /**
   * Typed only as View, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final View colorlayout;

  @NonNull
  public final EditText markettitle;

  @NonNull
  public final ImageView noteimage;

  @NonNull
  public final MaterialButton saveBtn;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAddeditNotescatBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityProfile, @NonNull MaterialButton choosecolor,
      @NonNull View colorlayout, @NonNull EditText markettitle, @NonNull ImageView noteimage,
      @NonNull MaterialButton saveBtn, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityProfile = activityProfile;
    this.choosecolor = choosecolor;
    this.colorlayout = colorlayout;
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
  public static ActivityAddeditNotescatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddeditNotescatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets bind receive the layout root itself, not the parent. The
    // optional addView afterwards makes parent required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_addedit_notescat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddeditNotescatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is this field, so it is cast rather than looked up. A root that is not a
      // RelativeLayout throws ClassCastException here, before any id is checked.
      RelativeLayout activityProfile = (RelativeLayout) rootView;

      // From here on, id always names the view being searched, and the error message reads it if
      // the block is left early. For example, if choosecolor and colorlayout exist but markettitle
      // does not, the message names markettitle, and the three later views are never searched.
      id = R.id.choosecolor;
      MaterialButton choosecolor = ViewBindings.findChildViewById(rootView, id);
      if (choosecolor == null) {
        break missingId;
      }

      id = R.id.colorlayout;
      View colorlayout = ViewBindings.findChildViewById(rootView, id);
      if (colorlayout == null) {
        break missingId;
      }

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

      return new ActivityAddeditNotescatBinding((RelativeLayout) rootView, activityProfile,
          choosecolor, colorlayout, markettitle, noteimage, saveBtn, toolbar);
    }
    // Reached only through a break, with id still set to the last lookup made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
