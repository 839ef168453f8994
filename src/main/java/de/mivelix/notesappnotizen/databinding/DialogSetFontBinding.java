/*
 * Binds the dialog_set_font layout: a RelativeLayout root containing an inner layout, a seek bar
 * for the font size, a preview text and a text for the seek bar value. The root itself carries an
 * id, so it is exposed twice, through getRoot and through layoutDialogFontRoot, which refer to the
 * same object. bind looks up the four children in a fixed order and throws on the first one
 * absent; otherwise every field is set and non-null.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class DialogSetFontBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * An inner RelativeLayout found by id below the root, distinct from layoutDialogFontRoot.
   */
  @NonNull
  public final RelativeLayout layoutDialogFont;

  /**
   * Same object as rootView; no lookup is done for it.
   */
  @NonNull
  public final RelativeLayout layoutDialogFontRoot;

  @NonNull
  public final SeekBar seekBarFontSize;

  @NonNull
  public final TextView textViewFontPreview;

  @NonNull
  public final TextView textViewFontSizeSeekBar;

  private DialogSetFontBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutDialogFont, @NonNull RelativeLayout layoutDialogFontRoot,
      @NonNull SeekBar seekBarFontSize, @NonNull TextView textViewFontPreview,
      @NonNull TextView textViewFontSizeSeekBar) {
    this.rootView = rootView;
    this.layoutDialogFont = layoutDialogFont;
    this.layoutDialogFontRoot = layoutDialogFontRoot;
    this.seekBarFontSize = seekBarFontSize;
    this.textViewFontPreview = textViewFontPreview;
    this.textViewFontSizeSeekBar = textViewFontSizeSeekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_set_font, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetFontBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.layoutDialogFont;
      RelativeLayout layoutDialogFont = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialogFont == null) {
        break missingId;
      }

      // No id is set here because the root is used directly and cannot be missing; if the root is
      // not a RelativeLayout, this cast throws ClassCastException instead of the missing-view
      // error.
      RelativeLayout layoutDialogFontRoot = (RelativeLayout) rootView;

      // From here id is overwritten, so a later break reports seekBarFontSize or one of the two
      // text views, not layoutDialogFont.
      id = R.id.seekBarFontSize;
      SeekBar seekBarFontSize = ViewBindings.findChildViewById(rootView, id);
      if (seekBarFontSize == null) {
        break missingId;
      }

      id = R.id.textViewFontPreview;
      TextView textViewFontPreview = ViewBindings.findChildViewById(rootView, id);
      if (textViewFontPreview == null) {
        break missingId;
      }

      id = R.id.textViewFontSizeSeekBar;
      TextView textViewFontSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (textViewFontSizeSeekBar == null) {
        break missingId;
      }

      // rootView is cast again here; the earlier cast already guarantees that this one succeeds.
      return new DialogSetFontBinding((RelativeLayout) rootView, layoutDialogFont,
          layoutDialogFontRoot, seekBarFontSize, textViewFontPreview, textViewFontSizeSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
