/*
 * Binds a layout with a RelativeLayout root to two text views, a LottieAnimationView, an image,
 * two linear layouts and the root itself, which is exposed as navdraverHeaderimage. Both inflate
 * overloads end in bind. bind looks up five children in a fixed order and builds the binding only
 * when all are found; otherwise it throws an exception naming the first one absent. The fields are
 * final and are never reassigned after construction.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import de.mivelix.notesappnotizen.R;

public final class NavHeaderMainBinding implements ViewBinding {
  /**
   * Holds the same object as navdraverHeaderimage. getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView editName;

  @NonNull
  public final LottieAnimationView image;

  @NonNull
  public final ImageView imagebackgroundnavheader;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout lytEditName;

  @NonNull
  public final RelativeLayout navdraverHeaderimage;

  @NonNull
  public final TextView txtNameNav;

  /**
   * Private, so the only caller is bind, and only after every lookup has returned a non-null view.
   */
  private NavHeaderMainBinding(@NonNull RelativeLayout rootView, @NonNull TextView editName,
      @NonNull LottieAnimationView image, @NonNull ImageView imagebackgroundnavheader,
      @NonNull LinearLayout linear, @NonNull LinearLayout lytEditName,
      @NonNull RelativeLayout navdraverHeaderimage, @NonNull TextView txtNameNav) {
    this.rootView = rootView;
    this.editName = editName;
    this.image = image;
    this.imagebackgroundnavheader = imagebackgroundnavheader;
    this.linear = linear;
    this.lytEditName = lytEditName;
    this.navdraverHeaderimage = navdraverHeaderimage;
    this.txtNameNav = txtNameNav;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The root is inflated against the parent for its
   * layout params and attached only by addView, so it is added once.
   */
  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for an absent child. Throws ClassCastException when rootView is
   * not a RelativeLayout, or when a found view has an unexpected class.
   */
  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks to the throw below, with id still set to the id just tried, so later
    // lookups never run.
    missingId: {
      id = R.id.edit_name;
      TextView editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.image;
      // This field is a LottieAnimationView rather than a plain ImageView. A view with this id of
      // any other class fails the assignment cast with ClassCastException.
      LottieAnimationView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imagebackgroundnavheader;
      ImageView imagebackgroundnavheader = ViewBindings.findChildViewById(rootView, id);
      if (imagebackgroundnavheader == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.lyt_edit_name;
      LinearLayout lytEditName = ViewBindings.findChildViewById(rootView, id);
      if (lytEditName == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById searches only below it.
      // This cast comes after five lookups, so any missing child among them is reported first.
      RelativeLayout navdraverHeaderimage = (RelativeLayout) rootView;

      // Worked case: if all earlier lookups succeed and only this one fails, id holds its id at
      // the break, and the message names txt_name_nav.
      id = R.id.txt_name_nav;
      TextView txtNameNav = ViewBindings.findChildViewById(rootView, id);
      if (txtNameNav == null) {
        break missingId;
      }

      return new NavHeaderMainBinding((RelativeLayout) rootView, editName, image,
          imagebackgroundnavheader, linear, lytEditName, navdraverHeaderimage, txtNameNav);
    }
    // Reached only through a break. getResourceName turns the id left in id into the name shown in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
