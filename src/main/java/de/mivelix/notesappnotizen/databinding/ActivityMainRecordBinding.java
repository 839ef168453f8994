/*
 * Binds the activity_main_record layout. inflate creates the view tree, and bind looks up the ad
 * container, pager, tab strip and toolbar below the root, failing at once if any is absent. The
 * returned binding holds those views as final fields for the caller to wire up, and getRoot gives
 * the RelativeLayout to use as content.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import de.mivelix.notesappnotizen.R;

/**
 * Binding for R.layout.activity_main_record. The root RelativeLayout is also the field
 * relativelayout.
 */
public final class ActivityMainRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RelativeLayout relativelayout;

  @NonNull
  public final PagerSlidingTabStrip tabs;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull ViewPager pager,
      @NonNull RelativeLayout relativelayout, @NonNull PagerSlidingTabStrip tabs,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.pager = pager;
    this.relativelayout = relativelayout;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_record, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainRecordBinding bind(@NonNull View rootView) {
    // id always holds the id last searched for, so after a break it names the first view that was
    // missing. The checks run in field order, so later missing views are not reported.
    int id;
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root's own id cannot be found that
      // way and the root is reused by a cast instead.
      RelativeLayout relativelayout = (RelativeLayout) rootView;

      id = R.id.tabs;
      PagerSlidingTabStrip tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMainRecordBinding((RelativeLayout) rootView, adViewContainer, pager,
          relativelayout, tabs, toolbar);
    }
    // getResourceName gives the full package:type/entry form, so when the pager is absent the
    // message ends in :id/pager and names the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
