/*
 * Binds the views of one layout whose root is a CardView to typed, final fields, so callers reach
 * fourteen child views and the root without looking them up again. Both inflate overloads end in
 * bind, and callers holding an already inflated root may call bind directly. bind looks the
 * children up in a fixed order and builds the binding only when every one is present. Otherwise it
 * throws an exception naming the first absent view. An instance keeps only these references and
 * never reassigns them.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosphere.fadingedgelayout.FadingEdgeLayout;

import de.mivelix.notesappnotizen.R;

public final class ItemRecordingBinding implements ViewBinding {
  /**
   * Holds the same object as cardView. getRoot returns it and narrows the ViewBinding return type
   * from View to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView dayofmonth;

  @NonNull
  public final TextView fileLengthText;

  @NonNull
  public final TextView fileNameText;

  @NonNull
  public final ImageView firstimage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout layoutCategoryFade;

  @NonNull
  public final FadingEdgeLayout layoutImageFade;

  @NonNull
  public final RelativeLayout lytParent;

  @NonNull
  public final TextView monthyear;

  @NonNull
  public final TextView textImages;

  @NonNull
  public final TextView time;

  @NonNull
  public final View viewcategory;

  @NonNull
  public final TextView weekday;

  @NonNull
  public final TextView year;

  /**
   * Private, so instances come only from bind, which passes only views it has already found and
   * null-checked.
   */
  private ItemRecordingBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView dayofmonth, @NonNull TextView fileLengthText,
      @NonNull TextView fileNameText, @NonNull ImageView firstimage, @NonNull ImageView image,
      @NonNull FrameLayout layoutCategoryFade, @NonNull FadingEdgeLayout layoutImageFade,
      @NonNull RelativeLayout lytParent, @NonNull TextView monthyear,
      @NonNull TextView textImages, @NonNull TextView time, @NonNull View viewcategory,
      @NonNull TextView weekday, @NonNull TextView year) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.dayofmonth = dayofmonth;
    this.fileLengthText = fileLengthText;
    this.fileNameText = fileNameText;
    this.firstimage = firstimage;
    this.image = image;
    this.layoutCategoryFade = layoutCategoryFade;
    this.layoutImageFade = layoutImageFade;
    this.lytParent = lytParent;
    this.monthyear = monthyear;
    this.textImages = textImages;
    this.time = time;
    this.viewcategory = viewcategory;
    this.weekday = weekday;
    this.year = year;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes get no parent to build params
   * from and the view stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ItemRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static ItemRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from the parent, while
    // addView below does the attaching, so the root is added at most once.
    View root = inflater.inflate(R.layout.item_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException when a required child is absent. Throws ClassCastException when
   * rootView is not a CardView, or when a found view has an unexpected class.
   */
  @NonNull
  public static ItemRecordingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup that returns null breaks out of this block to the throw below and skips the
    // return. At that point id still holds the value set just before the failed lookup.
    missingId: {
      // findChildViewById searches only below the root, so the root is cast here and reused as
      // cardView instead. This cast runs before any lookup, so a root of the wrong type fails
      // before any missing view is reported.
      CardView cardView = (CardView) rootView;

      id = R.id.dayofmonth;
      // The generic result is cast to TextView on assignment, so a view with this id but another
      // class throws ClassCastException here rather than reaching the null check.
      TextView dayofmonth = ViewBindings.findChildViewById(rootView, id);
      if (dayofmonth == null) {
        break missingId;
      }

      id = R.id.file_length_text;
      TextView fileLengthText = ViewBindings.findChildViewById(rootView, id);
      if (fileLengthText == null) {
        break missingId;
      }

      id = R.id.file_name_text;
      TextView fileNameText = ViewBindings.findChildViewById(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      id = R.id.firstimage;
      ImageView firstimage = ViewBindings.findChildViewById(rootView, id);
      if (firstimage == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout_category_fade;
      FrameLayout layoutCategoryFade = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategoryFade == null) {
        break missingId;
      }

      id = R.id.layout_image_fade;
      FadingEdgeLayout layoutImageFade = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageFade == null) {
        break missingId;
      }

      id = R.id.lyt_parent;
      RelativeLayout lytParent = ViewBindings.findChildViewById(rootView, id);
      if (lytParent == null) {
        break missingId;
      }

      id = R.id.monthyear;
      TextView monthyear = ViewBindings.findChildViewById(rootView, id);
      if (monthyear == null) {
        break missingId;
      }

      id = R.id.text_images;
      TextView textImages = ViewBindings.findChildViewById(rootView, id);
      if (textImages == null) {
        break missingId;
      }

      // Worked case: if only this view is absent, id holds its id at the break. The message then
      // names time, even though dayofmonth through textImages were all found, and weekday and year
      // are never tried.
      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.viewcategory;
      View viewcategory = ViewBindings.findChildViewById(rootView, id);
      if (viewcategory == null) {
        break missingId;
      }

      id = R.id.weekday;
      TextView weekday = ViewBindings.findChildViewById(rootView, id);
      if (weekday == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // The first two arguments are the same root object. One fills the private rootView and the
      // other the public cardView.
      return new ItemRecordingBinding((CardView) rootView, cardView, dayofmonth, fileLengthText,
          fileNameText, firstimage, image, layoutCategoryFade, layoutImageFade, lytParent,
          monthyear, textImages, time, viewcategory, weekday, year);
    }
    // Reached only through a break, so id is the first lookup that failed in the order above.
    // getResourceName turns that int into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName throws Resources.NotFoundException of its own if the id has no name, so this
    // message is built only for named ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
