/*
 * Inflates the activity_note_neu layout and gathers its required views, among them an
 * AndExoPlayerView, a BottomNavigationView, a Spinner and a SliderLayout with its PagerIndicator,
 * into one holder with public final fields. Both inflate overloads end in bind, which resolves ids
 * in a fixed order and builds an instance only once all are present; the first missing id ends
 * binding with an exception naming it. One field, content, is the root itself and is obtained by a
 * cast rather than by a search, so this binding can fail with ClassCastException part way through
 * the lookups.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.indicators.PagerIndicator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.potyvideo.library.AndExoPlayerView;

import de.mivelix.notesappnotizen.NoteEditText;
import de.mivelix.notesappnotizen.R;

/**
 * Created only by bind through the private constructor; the fields are final and never change once
 * set.
 */
public final class ActivityNoteNeuBinding implements ViewBinding {
  /**
   * Root view returned by getRoot, declared as RelativeLayout so callers get that type without
   * casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AndExoPlayerView andExoPlayerView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final CardView cardView;

  /**
   * Not a separate child: it holds the root view, so code using content and getRoot() works on one
   * and the same view.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final PagerIndicator customIndicator;

  @NonNull
  public final MaterialButton decryptBtn;

  @NonNull
  public final MaterialButton encryptBtn;

  @NonNull
  public final NoteEditText etNote;

  @NonNull
  public final Spinner itemCategory;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearpass;

  @NonNull
  public final LinearLayout linearvideo;

  @NonNull
  public final FragmentContainerView mapHolder;

  @NonNull
  public final EditText notetitle;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final CheckBox showPassCheck;

  @NonNull
  public final SliderLayout slider;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton videooptions;

  @NonNull
  public final TextView videotitle;

  /**
   * Called only from bind after every view lookup succeeded, so no view field is null on a
   * constructed instance.
   */
  private ActivityNoteNeuBinding(@NonNull RelativeLayout rootView,
      @NonNull AndExoPlayerView andExoPlayerView, @NonNull AppBarLayout appbar,
      @NonNull BottomNavigationView bottomNavigation, @NonNull CardView cardView,
      @NonNull RelativeLayout content, @NonNull PagerIndicator customIndicator,
      @NonNull MaterialButton decryptBtn, @NonNull MaterialButton encryptBtn,
      @NonNull NoteEditText etNote, @NonNull Spinner itemCategory, @NonNull LinearLayout linear,
      @NonNull LinearLayout linearpass, @NonNull LinearLayout linearvideo,
      @NonNull FragmentContainerView mapHolder, @NonNull EditText notetitle,
      @NonNull ScrollView scrollview, @NonNull CheckBox showPassCheck,
      @NonNull SliderLayout slider, @NonNull Toolbar toolbar,
      @NonNull MaterialButton videooptions, @NonNull TextView videotitle) {
    this.rootView = rootView;
    this.andExoPlayerView = andExoPlayerView;
    this.appbar = appbar;
    this.bottomNavigation = bottomNavigation;
    this.cardView = cardView;
    this.content = content;
    this.customIndicator = customIndicator;
    this.decryptBtn = decryptBtn;
    this.encryptBtn = encryptBtn;
    this.etNote = etNote;
    this.itemCategory = itemCategory;
    this.linear = linear;
    this.linearpass = linearpass;
    this.linearvideo = linearvideo;
    this.mapHolder = mapHolder;
    this.notetitle = notetitle;
    this.scrollview = scrollview;
    this.showPassCheck = showPassCheck;
    this.slider = slider;
    this.toolbar = toolbar;
    this.videooptions = videooptions;
    this.videotitle = videotitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a null parent and no attaching; without a parent the inflater builds no layout
   * parameters for the root, which it gets only when later added to a container.
   */
  @NonNull
  public static ActivityNoteNeuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false keeps the return value the layout's own root, not the
   * parent, while the parent still lets the inflater create layout parameters for it. A true
   * attachToParent requires a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static ActivityNoteNeuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_note_neu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attaching, so with attachToParent true a missing id throws with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * The lookups run in field order and stop at the first failure; the root's type is checked by
   * the cast at the content step, after the first four lookups, rather than at the end.
   */
  @NonNull
  public static ActivityNoteNeuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: with andExoPlayerView, appbar and bottom_navigation found but card_view absent, id
    // is R.id.card_view at that break, so the content cast and every later lookup are skipped.
    missingId: {
      id = R.id.andExoPlayerView;
      AndExoPlayerView andExoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (andExoPlayerView == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // findChildViewById searches the root's children, not the root, so the root's own id would
      // never match; the root is therefore cast and used directly, with no null check. A root that
      // is not a RelativeLayout throws ClassCastException here.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.custom_indicator;
      PagerIndicator customIndicator = ViewBindings.findChildViewById(rootView, id);
      if (customIndicator == null) {
        break missingId;
      }

      id = R.id.decryptBtn;
      MaterialButton decryptBtn = ViewBindings.findChildViewById(rootView, id);
      if (decryptBtn == null) {
        break missingId;
      }

      id = R.id.encryptBtn;
      MaterialButton encryptBtn = ViewBindings.findChildViewById(rootView, id);
      if (encryptBtn == null) {
        break missingId;
      }

      id = R.id.etNote;
      NoteEditText etNote = ViewBindings.findChildViewById(rootView, id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.item_category;
      Spinner itemCategory = ViewBindings.findChildViewById(rootView, id);
      if (itemCategory == null) {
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

      id = R.id.map_holder;
      FragmentContainerView mapHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapHolder == null) {
        break missingId;
      }

      id = R.id.notetitle;
      EditText notetitle = ViewBindings.findChildViewById(rootView, id);
      if (notetitle == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.showPassCheck;
      CheckBox showPassCheck = ViewBindings.findChildViewById(rootView, id);
      if (showPassCheck == null) {
        break missingId;
      }

      id = R.id.slider;
      SliderLayout slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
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

      // Reached only when all lookups succeeded; rootView is cast again and passed alongside
      // content, so both constructor arguments are the same view.
      return new ActivityNoteNeuBinding((RelativeLayout) rootView, andExoPlayerView, appbar,
          bottomNavigation, cardView, content, customIndicator, decryptBtn, encryptBtn, etNote,
          itemCategory, linear, linearpass, linearvideo, mapHolder, notetitle, scrollview,
          showPassCheck, slider, toolbar, videooptions, videotitle);
    }
    // The message carries the full resource name, e.g.
    // "de.mivelix.notesappnotizen:id/videotitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
