/*
 * Gives typed access to the screen built from activity_premium_subscription_multi: a button and a
 * price text for each of three billing periods, plus a toolbar. inflate builds the tree and passes
 * it to bind. bind resolves all seven child ids in order and either returns a binding holding
 * every view or throws, naming the first missing id. Each public field is checked in bind, so none
 * of them can be null once the binding exists.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.mivelix.notesappnotizen.R;

/**
 * Binding for R.layout.activity_premium_subscription_multi: the three plans, each with its price.
 */
public final class ActivityPremiumSubscriptionMultiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton premiumbuttonmonthly;

  @NonNull
  public final MaterialButton premiumbuttonthreemonths;

  @NonNull
  public final MaterialButton premiumbuttonyearly;

  @NonNull
  public final TextView pricemonthly;

  @NonNull
  public final TextView pricethreemonth;

  @NonNull
  public final TextView priceyearly;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPremiumSubscriptionMultiBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton premiumbuttonmonthly,
      @NonNull MaterialButton premiumbuttonthreemonths, @NonNull MaterialButton premiumbuttonyearly,
      @NonNull TextView pricemonthly, @NonNull TextView pricethreemonth,
      @NonNull TextView priceyearly, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.premiumbuttonmonthly = premiumbuttonmonthly;
    this.premiumbuttonthreemonths = premiumbuttonthreemonths;
    this.premiumbuttonyearly = premiumbuttonyearly;
    this.pricemonthly = pricemonthly;
    this.pricethreemonth = pricethreemonth;
    this.priceyearly = priceyearly;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attachToRoot false keeps inflate returning the
    // layout's own root rather than parent.
    View root = inflater.inflate(R.layout.activity_premium_subscription_multi, parent, false);
    // A true attachToParent with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumSubscriptionMultiBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that its last value survives a break and
    // reaches the error message after the block.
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

      // The price texts are checked after all three buttons, so a layout lacking both
      // premiumbuttonyearly and pricemonthly reports premiumbuttonyearly.
      id = R.id.pricemonthly;
      TextView pricemonthly = ViewBindings.findChildViewById(rootView, id);
      if (pricemonthly == null) {
        break missingId;
      }

      id = R.id.pricethreemonth;
      TextView pricethreemonth = ViewBindings.findChildViewById(rootView, id);
      if (pricethreemonth == null) {
        break missingId;
      }

      id = R.id.priceyearly;
      TextView priceyearly = ViewBindings.findChildViewById(rootView, id);
      if (priceyearly == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when all seven lookups found a view. The root itself is cast, so a root other
      // than a LinearLayout throws ClassCastException here.
      return new ActivityPremiumSubscriptionMultiBinding((LinearLayout) rootView,
          premiumbuttonmonthly, premiumbuttonthreemonths, premiumbuttonyearly, pricemonthly,
          pricethreemonth, priceyearly, toolbar);
    }
    // Example: with no toolbar in the layout, every earlier check passes, id ends as R.id.toolbar,
    // and the message ends in :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
