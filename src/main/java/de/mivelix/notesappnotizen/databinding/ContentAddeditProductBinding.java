/*
 * Binds content_addedit_product, a ScrollView holding a Spinner, three text inputs and a button,
 * to typed fields. inflate creates the tree, and bind resolves the five child ids in order. It
 * returns a binding only when all five are present and otherwise throws with the first missing
 * id's name.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.mivelix.notesappnotizen.R;

/**
 * Holds views, not data: the fields point into the inflated tree, so reading them reflects
 * whatever is on screen at that moment.
 */
public final class ContentAddeditProductBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Spinner catspinner;

  @NonNull
  public final EditText productpricevalue;

  @NonNull
  public final EditText productquantityvalue;

  @NonNull
  public final EditText producttitlevalue;

  @NonNull
  public final MaterialButton saveproduct;

  private ContentAddeditProductBinding(@NonNull ScrollView rootView, @NonNull Spinner catspinner,
      @NonNull EditText productpricevalue, @NonNull EditText productquantityvalue,
      @NonNull EditText producttitlevalue, @NonNull MaterialButton saveproduct) {
    this.rootView = rootView;
    this.catspinner = catspinner;
    this.productpricevalue = productpricevalue;
    this.productquantityvalue = productquantityvalue;
    this.producttitlevalue = producttitlevalue;
    this.saveproduct = saveproduct;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAddeditProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddeditProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is attached afterwards, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.content_addedit_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAddeditProductBinding bind(@NonNull View rootView) {
    // Each of the five lookups first stores its id, so whichever lookup fails leaves id pointing
    // at that view for the error after the block.
    int id;
    missingId: {
      id = R.id.catspinner;
      Spinner catspinner = ViewBindings.findChildViewById(rootView, id);
      if (catspinner == null) {
        break missingId;
      }

      id = R.id.productpricevalue;
      EditText productpricevalue = ViewBindings.findChildViewById(rootView, id);
      if (productpricevalue == null) {
        break missingId;
      }

      id = R.id.productquantityvalue;
      EditText productquantityvalue = ViewBindings.findChildViewById(rootView, id);
      if (productquantityvalue == null) {
        break missingId;
      }

      // Order matters only for the error: with producttitlevalue and saveproduct both missing, the
      // message names producttitlevalue.
      id = R.id.producttitlevalue;
      EditText producttitlevalue = ViewBindings.findChildViewById(rootView, id);
      if (producttitlevalue == null) {
        break missingId;
      }

      id = R.id.saveproduct;
      MaterialButton saveproduct = ViewBindings.findChildViewById(rootView, id);
      if (saveproduct == null) {
        break missingId;
      }

      // All five views were found. Casting the root means a root that is not a ScrollView fails
      // with ClassCastException, not with the missing-view message.
      return new ContentAddeditProductBinding((ScrollView) rootView, catspinner, productpricevalue,
          productquantityvalue, producttitlevalue, saveproduct);
    }
    // For a missing saveproduct, the message ends in :id/saveproduct.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
