/*
 * Binds the views of the activity_editwebsite layout for the data binding library. The class is an
 * abstract holder of public final view references, plus static factories that either inflate the
 * layout or attach to a view that is already inflated. Each factory ends in a ViewDataBinding
 * helper, which picks the concrete subclass registered for the layout and runs its constructor.
 * That subclass looks the views up and hands them to the constructor here, and callers then reach
 * the views through the fields.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import de.mivelix.notesappnotizen.R;

/**
 * Abstract, so instances come from a subclass; the factories below obtain one through the data
 * binding library.
 */
public abstract class ActivityEditwebsiteBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout activityWebsite;

  @NonNull
  public final LinearLayout ageWeightLayout;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final LinearLayout heightSexLayout;

  @NonNull
  public final TextView heighttext;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final Spinner itemCategory;

  @NonNull
  public final MaterialButton makescreenshot;

  @NonNull
  public final LinearLayout metric;

  @NonNull
  public final MaterialButton saveBtn;

  @NonNull
  public final WebView thewebview;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText websitedescription;

  @NonNull
  public final ImageView websiteimage;

  @NonNull
  public final EditText websitelink;

  @NonNull
  public final EditText websitetitle;

  /**
   * Stores the view references it is given without looking anything up. The subclass resolves them
   * from the view tree and passes them in this argument order, so the two argument lists must stay
   * in step.
   */
  protected ActivityEditwebsiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityWebsite, LinearLayout ageWeightLayout, AppBarLayout appbarlayout,
      LinearLayout buttonsLayout, LinearLayout heightSexLayout, TextView heighttext,
      LinearLayout imageLayout, Spinner itemCategory, MaterialButton makescreenshot,
      LinearLayout metric, MaterialButton saveBtn, WebView thewebview, Toolbar toolbar,
      EditText websitedescription, ImageView websiteimage, EditText websitelink,
      EditText websitetitle) {
    // The superclass keeps the binding component and root view, and sizes its tracking of
    // observable fields from _localFieldCount, which the subclass passes as 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityWebsite = activityWebsite;
    this.ageWeightLayout = ageWeightLayout;
    this.appbarlayout = appbarlayout;
    this.buttonsLayout = buttonsLayout;
    this.heightSexLayout = heightSexLayout;
    this.heighttext = heighttext;
    this.imageLayout = imageLayout;
    this.itemCategory = itemCategory;
    this.makescreenshot = makescreenshot;
    this.metric = metric;
    this.saveBtn = saveBtn;
    this.thewebview = thewebview;
    this.toolbar = toolbar;
    this.websitedescription = websitedescription;
    this.websiteimage = websiteimage;
    this.websitelink = websitelink;
    this.websitetitle = websitetitle;
  }

  @NonNull
  public static ActivityEditwebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditwebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_editwebsite, adds it to root only when attachToRoot is true, and
    // lets the data binding library build the binding registered for that layout.
    return ViewDataBinding.<ActivityEditwebsiteBinding>inflateInternal(inflater, R.layout.activity_editwebsite, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditwebsiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditwebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root view gets no layout parameters from a container, and the caller
    // must add it to a hierarchy.
    return ViewDataBinding.<ActivityEditwebsiteBinding>inflateInternal(inflater, R.layout.activity_editwebsite, null, false, component);
  }

  public static ActivityEditwebsiteBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from activity_editwebsite, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditwebsiteBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass helper looks up the binding for this layout id, and the cast assumes the view
    // was inflated from this layout.
    return (ActivityEditwebsiteBinding)bind(component, view, R.layout.activity_editwebsite);
  }
}
