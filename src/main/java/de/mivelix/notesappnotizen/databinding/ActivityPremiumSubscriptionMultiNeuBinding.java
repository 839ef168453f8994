/*
 * Gives typed access to activity_premium_subscription_multi_neu, a LinearLayout with three plan
 * buttons and a toolbar but no separate price texts. inflate creates the views and passes the root
 * to bind. bind finds each child by id in order and builds the binding only once all four are
 * present; otherwise it throws, naming the first missing one.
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

import com.google.android.material.button.MaterialButton;

import de.mivelix.notesappnotizen.R;

/**
 * Binding for R.layout.activity_premium_subscription_multi_neu: the three plans, priced on their
 * buttons.
 */
public final class ActivityPremiumSubscriptionMultiNeuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton premiumbuttonmonthly;

  @NonNull
  public final MaterialButton premiumbuttonthreemonths;

  @NonNull
  public final MaterialButton premiumbuttonyearly;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPremiumSubscriptionMultiNeuBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton premiumbuttonmonthly,
      @NonNull MaterialButton premiumbuttonthreemonths, @NonNull MaterialButton premiumbuttonyearly,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.premiumbuttonmonthly = premiumbuttonmonthly;
    this.premiumbuttonthreemonths = premiumbuttonthreemonths;
    this.premiumbuttonyearly = premiumbuttonyearly;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiNeuBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiNeuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_premium_subscription_multi_neu, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiNeuBinding bind(@NonNull View rootView) {
    // Because id is assigned right before each lookup, on a break it still holds the id that
    // failed, and the code after the block reads it.
    int id;
    missingId: {
      id = R.id.premiumbuttonmonthly;
      MaterialButton premiumbuttonmonthly = ViewBindings.findChildViewById(rootView, id);
      if (premiumbuttonmonthly == null) {
        break missingId;
      }

      id = R.id.premiumbuttonthreemonths;
      MaterialButton premiumbuttonthreemonths = ViewBindings.findChildViewById(rootView, id);
      if (premiumbuttonthreemonths == null) {
        break missingId;
      }

      id = R.id.premiumbuttonyearly;
      MaterialButton premiumbuttonyearly = ViewBindings.findChildViewById(rootView, id);
      if (premiumbuttonyearly == null) {
        break missingId;
      }

      // The toolbar is checked last, so it is reported only when all three buttons were found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root instead of looking it up means a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityPremiumSubscriptionMultiNeuBinding((LinearLayout) rootView,
          premiumbuttonmonthly, premiumbuttonthreemonths, premiumbuttonyearly, toolbar);
    }
    // getResourceName yields the package:type/entry form; for example, the message ends in
    // :id/premiumbuttonyearly when that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
