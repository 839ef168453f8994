/*
 * Inflates the activity_note_alt layout and gathers its required views into one holder with public
 * final fields, so callers reach them directly instead of searching the hierarchy each time. Both
 * inflate overloads end in bind, which resolves the ids one after another and calls the private
 * constructor only once every view is present. The first absent id stops binding with an exception
 * naming that resource, so a layout that lacks any listed id fails at bind time and the
 * constructor is never reached with a missing view. The view with id bottom is wrapped in its own
 * NoteShowBottomBinding before it is stored.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.indicators.PagerIndicator;
import com.google.android.material.appbar.AppBarLayout;

import de.mivelix.notesappnotizen.NoteEditText;
import de.mivelix.notesappnotizen.R;

/**
 * Instances come only from bind, because the constructor is private; each field is set once there
 * and cannot change afterwards.
 */
public final class ActivityNoteAltBinding implements ViewBinding {
  /**
   * Root view of the inflated layout, kept private and returned by getRoot; its type is
   * RelativeLayout because bind casts the given view to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * A nested binding rather than a View: bind passes the view with id bottom to
   * NoteShowBottomBinding.bind, so that part's children are reached through this object's own
   * fields.
   */
  @NonNull
  public final NoteShowBottomBinding bottom;

  @NonNull
  public final ImageButton btnPause;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnReplay;

  @NonNull
  public final ImageButton btnStop;

  @NonNull
  public final PagerIndicator customIndicator;

  @NonNull
  public final Button decryptBtn;

  @NonNull
  public final Button encryptBtn;

  @NonNull
  public final NoteEditText etNote;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearpass;

  @NonNull
  public final LinearLayout linearvideo;

  @NonNull
  public final FragmentContainerView mapHolder;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final CheckBox showPassCheck;

  @NonNull
  public final SliderLayout slider;

  @NonNull
  public final ScrollView svNote;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final FrameLayout videoframe;

  @NonNull
  public final TextView videotitle;

  /**
   * Only bind calls this, after every view lookup returned non-null, which is what keeps the view
   * fields non-null on each instance.
   */
  private ActivityNoteAltBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull NoteShowBottomBinding bottom, @NonNull ImageButton btnPause,
      @NonNull ImageButton btnPlay, @NonNull ImageButton btnReplay,
      @NonNull ImageButton btnStop, @NonNull PagerIndicator customIndicator,
      @NonNull Button decryptBtn, @NonNull Button encryptBtn, @NonNull NoteEditText etNote,
      @NonNull LinearLayout linear, @NonNull LinearLayout linearpass,
      @NonNull LinearLayout linearvideo, @NonNull FragmentContainerView mapHolder,
      @NonNull EditText passwordEdit, @NonNull SeekBar seekBar, @NonNull CheckBox showPassCheck,
      @NonNull SliderLayout slider, @NonNull ScrollView svNote, @NonNull TextView textView4,
      @NonNull Toolbar toolbar, @NonNull VideoView videoView, @NonNull FrameLayout videoframe,
      @NonNull TextView videotitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottom = bottom;
    this.btnPause = btnPause;
    this.btnPlay = btnPlay;
    this.btnReplay = btnReplay;
    this.btnStop = btnStop;
    this.customIndicator = customIndicator;
    this.decryptBtn = decryptBtn;
    this.encryptBtn = encryptBtn;
    this.etNote = etNote;
    this.linear = linear;
    this.linearpass = linearpass;
    this.linearvideo = linearvideo;
    this.mapHolder = mapHolder;
    this.passwordEdit = passwordEdit;
    this.seekBar = seekBar;
    this.showPassCheck = showPassCheck;
    this.slider = slider;
    this.svNote = svNote;
    this.textView4 = textView4;
    this.toolbar = toolbar;
    this.videoView = videoView;
    this.videoframe = videoframe;
    this.videotitle = videotitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching, so the inflater has no container from which to
   * build layout parameters for the root; the root gets them only when it is later added to a
   * container.
   */
  @NonNull
  public static ActivityNoteAltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater so it can build layout parameters fit for that container,
   * but attachToRoot stays false so the call returns the layout's own root, which bind needs,
   * rather than the parent; attaching is then done by hand. With attachToParent true, parent must
   * not be null, since addView is called on it directly.
   */
  @NonNull
  public static ActivityNoteAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_note_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached, so when attachToParent is true and a view is
    // missing, the exception leaves the root already added to parent.
    return bind(root);
  }

  /**
   * Works on a view that is already inflated; the cast to RelativeLayout in the return statement
   * throws ClassCastException if the root is another type, and that check comes only after all
   * lookups have succeeded.
   */
  @NonNull
  public static ActivityNoteAltBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: with appbar and bottom found but btn_pause absent, id is R.id.btn_pause at that
    // break, control jumps past the return, and none of the later lookups run.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Only the presence of bottom is checked here; its own children are resolved by the nested
      // bind on the next step, which runs before the btn_pause lookup.
      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }
      NoteShowBottomBinding bottomBinding = NoteShowBottomBinding.bind(bottom);

      id = R.id.btn_pause;
      ImageButton btnPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_replay;
      ImageButton btnReplay = ViewBindings.findChildViewById(rootView, id);
      if (btnReplay == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      ImageButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.custom_indicator;
      PagerIndicator customIndicator = ViewBindings.findChildViewById(rootView, id);
      if (customIndicator == null) {
        break missingId;
      }

      id = R.id.decryptBtn;
      Button decryptBtn = ViewBindings.findChildViewById(rootView, id);
      if (decryptBtn == null) {
        break missingId;
      }

      id = R.id.encryptBtn;
      Button encryptBtn = ViewBindings.findChildViewById(rootView, id);
      if (encryptBtn == null) {
        break missingId;
      }

      id = R.id.etNote;
      NoteEditText etNote = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.map_holder;
      FragmentContainerView mapHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapHolder == null) {
        break missingId;
      }

      id = R.id.passwordEdit;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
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

      id = R.id.svNote;
      ScrollView svNote = ViewBindings.findChildViewById(rootView, id);
      if (svNote == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.videoframe;
      FrameLayout videoframe = ViewBindings.findChildViewById(rootView, id);
      if (videoframe == null) {
        break missingId;
      }

      id = R.id.videotitle;
      TextView videotitle = ViewBindings.findChildViewById(rootView, id);
      if (videotitle == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; returning here means the exception code after the
      // block runs only on a break.
      return new ActivityNoteAltBinding((RelativeLayout) rootView, appbar, bottomBinding, btnPause,
          btnPlay, btnReplay, btnStop, customIndicator, decryptBtn, encryptBtn, etNote, linear,
          linearpass, linearvideo, mapHolder, passwordEdit, seekBar, showPassCheck, slider, svNote,
          textView4, toolbar, videoView, videoframe, videotitle);
    }
    // getResourceName yields the full name, e.g. "de.mivelix.notesappnotizen:id/btn_play". The
    // exception type is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
