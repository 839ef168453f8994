/*
 * Binds activity_shownote, a RelativeLayout that combines text, image slider, video player,
 * fragment container and ad areas, to typed fields. inflate builds the tree and hands the root to
 * bind. bind looks up all twelve child ids one after another and returns a binding only if every
 * one exists. The first absent id ends the search and is named in a NullPointerException.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.button.MaterialButton;
import com.potyvideo.library.AndExoPlayerView;

import de.mivelix.notesappnotizen.R;

/**
 * Every public field is final and checked for non-null in bind, so code holding a binding can use
 * any of them without null checks.
 */
public final class ActivityShownoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final AndExoPlayerView andExoPlayerView;

  @NonNull
  public final TextView etNote;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearpass;

  @NonNull
  public final LinearLayout linearvideo;

  /**
   * A FragmentContainerView: the binding holds only the container, so any fragment placed in it
   * has to be reached through a FragmentManager.
   */
  @NonNull
  public final FragmentContainerView mapHolder;

  @NonNull
  public final SliderLayout slider;

  @NonNull
  public final ScrollView svNote;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton videooptions;

  @NonNull
  public final TextView videotitle;

  private ActivityShownoteBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull AndExoPlayerView andExoPlayerView,
      @NonNull TextView etNote, @NonNull LinearLayout linear, @NonNull LinearLayout linearpass,
      @NonNull LinearLayout linearvideo, @NonNull FragmentContainerView mapHolder,
      @NonNull SliderLayout slider, @NonNull ScrollView svNote, @NonNull Toolbar toolbar,
      @NonNull MaterialButton videooptions, @NonNull TextView videotitle) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.andExoPlayerView = andExoPlayerView;
    this.etNote = etNote;
    this.linear = linear;
    this.linearpass = linearpass;
    this.linearvideo = linearvideo;
    this.mapHolder = mapHolder;
    this.slider = slider;
    this.svNote = svNote;
    this.toolbar = toolbar;
    this.videooptions = videooptions;
    this.videotitle = videotitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShownoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShownoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_shownote, parent, false);
    // Passing true with a null parent makes addView throw. The root is added only after inflating,
    // so parent's layout params apply either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShownoteBinding bind(@NonNull View rootView) {
    // The twelve lookups run in field order, so a layout missing both slider and videotitle
    // reports slider, because the first failed check breaks out before the rest run.
    int id;
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.andExoPlayerView;
      AndExoPlayerView andExoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (andExoPlayerView == null) {
        break missingId;
      }

      id = R.id.etNote;
      TextView etNote = ViewBindings.findChildViewById(rootView, id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linearpass;
      LinearLayout linearpass = ViewBindings.findChildViewById(rootView, id);
      if (linearpass == null) {
        break missingId;
      }

      id = R.id.linearvideo;
      LinearLayout linearvideo = ViewBindings.findChildViewById(rootView, id);
      if (linearvideo == null) {
        break missingId;
      }

      // Each lookup searches the whole subtree below the root, so it does not matter how deeply a
      // view is nested in the layout.
      id = R.id.map_holder;
      FragmentContainerView mapHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapHolder == null) {
        break missingId;
      }

      id = R.id.slider;
      SliderLayout slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.svNote;
      ScrollView svNote = ViewBindings.findChildViewById(rootView, id);
      if (svNote == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videooptions;
      MaterialButton videooptions = ViewBindings.findChildViewById(rootView, id);
      if (videooptions == null) {
        break missingId;
      }

      id = R.id.videotitle;
      TextView videotitle = ViewBindings.findChildViewById(rootView, id);
      if (videotitle == null) {
        break missingId;
      }

      // Reached only after all twelve views were found; the root cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new ActivityShownoteBinding((RelativeLayout) rootView, adViewContainer,
          andExoPlayerView, etNote, linear, linearpass, linearvideo, mapHolder, slider, svNote,
          toolbar, videooptions, videotitle);
    }
    // Example: if the layout lacks videooptions, id is R.id.videooptions here and the message ends
    // in :id/videooptions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
