/*
 * Binds the views of the activity_main_events layout to typed fields. These are a
 * CoordinatorLayout root, an app bar, a floating action button, a holder layout, forty-two day
 * TextViews, a table holder, a toolbar, two arrow images and a top text. inflate creates the view
 * tree and forwards it to bind. bind resolves every required view in a fixed order and either
 * returns a fully populated binding or throws naming the first missing id. The root is stored
 * twice, as the private root and as calendarCoordinator, so both point to the same object. All
 * fields are final and set once by the private constructor.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.mivelix.notesappnotizen.R;

public final class ActivityMainEventsBinding implements ViewBinding {
  /**
   * Holds the same object as calendarCoordinator, because bind passes the cast root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Not found by id. bind casts the root view itself into this field.
   */
  @NonNull
  public final CoordinatorLayout calendarCoordinator;

  @NonNull
  public final FloatingActionButton calendarFab;

  @NonNull
  public final RelativeLayout calendarHolder;

  /**
   * First of forty-two required day TextViews, day0 through day41. Each is found through its own
   * id, day_0 through day_41, so a layout missing any one of them cannot be bound.
   */
  @NonNull
  public final TextView day0;

  @NonNull
  public final TextView day1;

  @NonNull
  public final TextView day10;

  @NonNull
  public final TextView day11;

  @NonNull
  public final TextView day12;

  @NonNull
  public final TextView day13;

  @NonNull
  public final TextView day14;

  @NonNull
  public final TextView day15;

  @NonNull
  public final TextView day16;

  @NonNull
  public final TextView day17;

  @NonNull
  public final TextView day18;

  @NonNull
  public final TextView day19;

  @NonNull
  public final TextView day2;

  @NonNull
  public final TextView day20;

  @NonNull
  public final TextView day21;

  @NonNull
  public final TextView day22;

  @NonNull
  public final TextView day23;

  @NonNull
  public final TextView day24;

  @NonNull
  public final TextView day25;

  @NonNull
  public final TextView day26;

  @NonNull
  public final TextView day27;

  @NonNull
  public final TextView day28;

  @NonNull
  public final TextView day29;

  @NonNull
  public final TextView day3;

  @NonNull
  public final TextView day30;

  @NonNull
  public final TextView day31;

  @NonNull
  public final TextView day32;

  @NonNull
  public final TextView day33;

  @NonNull
  public final TextView day34;

  @NonNull
  public final TextView day35;

  @NonNull
  public final TextView day36;

  @NonNull
  public final TextView day37;

  @NonNull
  public final TextView day38;

  @NonNull
  public final TextView day39;

  @NonNull
  public final TextView day4;

  @NonNull
  public final TextView day40;

  @NonNull
  public final TextView day41;

  @NonNull
  public final TextView day5;

  @NonNull
  public final TextView day6;

  @NonNull
  public final TextView day7;

  @NonNull
  public final TextView day8;

  @NonNull
  public final TextView day9;

  /**
   * Required like every other field. bind throws if no child with id table_holder exists.
   */
  @NonNull
  public final LinearLayout tableHolder;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView topLeftArrow;

  @NonNull
  public final ImageView topRightArrow;

  @NonNull
  public final TextView topText;

  /**
   * Arguments must come in this exact order. Most are TextViews, so swapping two day arguments
   * would still compile but would store a cell in the wrong field. Only bind calls this, after
   * every lookup has returned non-null.
   */
  private ActivityMainEventsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CoordinatorLayout calendarCoordinator,
      @NonNull FloatingActionButton calendarFab, @NonNull RelativeLayout calendarHolder,
      @NonNull TextView day0, @NonNull TextView day1, @NonNull TextView day10,
      @NonNull TextView day11, @NonNull TextView day12, @NonNull TextView day13,
      @NonNull TextView day14, @NonNull TextView day15, @NonNull TextView day16,
      @NonNull TextView day17, @NonNull TextView day18, @NonNull TextView day19,
      @NonNull TextView day2, @NonNull TextView day20, @NonNull TextView day21,
      @NonNull TextView day22, @NonNull TextView day23, @NonNull TextView day24,
      @NonNull TextView day25, @NonNull TextView day26, @NonNull TextView day27,
      @NonNull TextView day28, @NonNull TextView day29, @NonNull TextView day3,
      @NonNull TextView day30, @NonNull TextView day31, @NonNull TextView day32,
      @NonNull TextView day33, @NonNull TextView day34, @NonNull TextView day35,
      @NonNull TextView day36, @NonNull TextView day37, @NonNull TextView day38,
      @NonNull TextView day39, @NonNull TextView day4, @NonNull TextView day40,
      @NonNull TextView day41, @NonNull TextView day5, @NonNull TextView day6,
      @NonNull TextView day7, @NonNull TextView day8, @NonNull TextView day9,
      @NonNull LinearLayout tableHolder, @NonNull Toolbar toolbar,
      @NonNull ImageView topLeftArrow, @NonNull ImageView topRightArrow,
      @NonNull TextView topText) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.calendarCoordinator = calendarCoordinator;
    this.calendarFab = calendarFab;
    this.calendarHolder = calendarHolder;
    this.day0 = day0;
    this.day1 = day1;
    this.day10 = day10;
    this.day11 = day11;
    this.day12 = day12;
    this.day13 = day13;
    this.day14 = day14;
    this.day15 = day15;
    this.day16 = day16;
    this.day17 = day17;
    this.day18 = day18;
    this.day19 = day19;
    this.day2 = day2;
    this.day20 = day20;
    this.day21 = day21;
    this.day22 = day22;
    this.day23 = day23;
    this.day24 = day24;
    this.day25 = day25;
    this.day26 = day26;
    this.day27 = day27;
    this.day28 = day28;
    this.day29 = day29;
    this.day3 = day3;
    this.day30 = day30;
    this.day31 = day31;
    this.day32 = day32;
    this.day33 = day33;
    this.day34 = day34;
    this.day35 = day35;
    this.day36 = day36;
    this.day37 = day37;
    this.day38 = day38;
    this.day39 = day39;
    this.day4 = day4;
    this.day40 = day40;
    this.day41 = day41;
    this.day5 = day5;
    this.day6 = day6;
    this.day7 = day7;
    this.day8 = day8;
    this.day9 = day9;
    this.tableHolder = tableHolder;
    this.toolbar = toolbar;
    this.topLeftArrow = topLeftArrow;
    this.topRightArrow = topRightArrow;
    this.topText = topText;
  }

  /**
   * Returns the root, which is the same object as calendarCoordinator.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The root therefore has no container-specific
    // layout params until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The view is added to parent by hand
    // afterwards, so bind always receives the layout root. With attachToParent true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_main_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainEventsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id first, then breaks to the code after this block on null. When
    // control leaves here without returning, id identifies the first view not found.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches below rootView, not rootView itself. That is why the root is
      // taken by cast further down rather than by lookup.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // No null check is needed because this is the root itself. If the root is not a
      // CoordinatorLayout, the ClassCastException comes here, before any later lookup runs.
      CoordinatorLayout calendarCoordinator = (CoordinatorLayout) rootView;

      id = R.id.calendar_fab;
      FloatingActionButton calendarFab = ViewBindings.findChildViewById(rootView, id);
      if (calendarFab == null) {
        break missingId;
      }

      id = R.id.calendar_holder;
      RelativeLayout calendarHolder = ViewBindings.findChildViewById(rootView, id);
      if (calendarHolder == null) {
        break missingId;
      }

      // Day ids are searched in text order, not numeric order: day_0, day_1, day_10 to day_19,
      // day_2, day_20 and so on. For example, if day_2 and day_10 are both missing, the exception
      // names day_10, because it is reached first.
      id = R.id.day_0;
      TextView day0 = ViewBindings.findChildViewById(rootView, id);
      if (day0 == null) {
        break missingId;
      }

      id = R.id.day_1;
      TextView day1 = ViewBindings.findChildViewById(rootView, id);
      if (day1 == null) {
        break missingId;
      }

      id = R.id.day_10;
      TextView day10 = ViewBindings.findChildViewById(rootView, id);
      if (day10 == null) {
        break missingId;
      }

      id = R.id.day_11;
      TextView day11 = ViewBindings.findChildViewById(rootView, id);
      if (day11 == null) {
        break missingId;
      }

      id = R.id.day_12;
      TextView day12 = ViewBindings.findChildViewById(rootView, id);
      if (day12 == null) {
        break missingId;
      }

      id = R.id.day_13;
      TextView day13 = ViewBindings.findChildViewById(rootView, id);
      if (day13 == null) {
        break missingId;
      }

      id = R.id.day_14;
      TextView day14 = ViewBindings.findChildViewById(rootView, id);
      if (day14 == null) {
        break missingId;
      }

      id = R.id.day_15;
      TextView day15 = ViewBindings.findChildViewById(rootView, id);
      if (day15 == null) {
        break missingId;
      }

      id = R.id.day_16;
      TextView day16 = ViewBindings.findChildViewById(rootView, id);
      if (day16 == null) {
        break missingId;
      }

      id = R.id.day_17;
      TextView day17 = ViewBindings.findChildViewById(rootView, id);
      if (day17 == null) {
        break missingId;
      }

      id = R.id.day_18;
      TextView day18 = ViewBindings.findChildViewById(rootView, id);
      if (day18 == null) {
        break missingId;
      }

      id = R.id.day_19;
      TextView day19 = ViewBindings.findChildViewById(rootView, id);
      if (day19 == null) {
        break missingId;
      }

      id = R.id.day_2;
      TextView day2 = ViewBindings.findChildViewById(rootView, id);
      if (day2 == null) {
        break missingId;
      }

      id = R.id.day_20;
      TextView day20 = ViewBindings.findChildViewById(rootView, id);
      if (day20 == null) {
        break missingId;
      }

      id = R.id.day_21;
      TextView day21 = ViewBindings.findChildViewById(rootView, id);
      if (day21 == null) {
        break missingId;
      }

      id = R.id.day_22;
      TextView day22 = ViewBindings.findChildViewById(rootView, id);
      if (day22 == null) {
        break missingId;
      }

      id = R.id.day_23;
      TextView day23 = ViewBindings.findChildViewById(rootView, id);
      if (day23 == null) {
        break missingId;
      }

      id = R.id.day_24;
      TextView day24 = ViewBindings.findChildViewById(rootView, id);
      if (day24 == null) {
        break missingId;
      }

      id = R.id.day_25;
      TextView day25 = ViewBindings.findChildViewById(rootView, id);
      if (day25 == null) {
        break missingId;
      }

      id = R.id.day_26;
      TextView day26 = ViewBindings.findChildViewById(rootView, id);
      if (day26 == null) {
        break missingId;
      }

      id = R.id.day_27;
      TextView day27 = ViewBindings.findChildViewById(rootView, id);
      if (day27 == null) {
        break missingId;
      }

      id = R.id.day_28;
      TextView day28 = ViewBindings.findChildViewById(rootView, id);
      if (day28 == null) {
        break missingId;
      }

      id = R.id.day_29;
      TextView day29 = ViewBindings.findChildViewById(rootView, id);
      if (day29 == null) {
        break missingId;
      }

      id = R.id.day_3;
      TextView day3 = ViewBindings.findChildViewById(rootView, id);
      if (day3 == null) {
        break missingId;
      }

      id = R.id.day_30;
      TextView day30 = ViewBindings.findChildViewById(rootView, id);
      if (day30 == null) {
        break missingId;
      }

      id = R.id.day_31;
      TextView day31 = ViewBindings.findChildViewById(rootView, id);
      if (day31 == null) {
        break missingId;
      }

      id = R.id.day_32;
      TextView day32 = ViewBindings.findChildViewById(rootView, id);
      if (day32 == null) {
        break missingId;
      }

      id = R.id.day_33;
      TextView day33 = ViewBindings.findChildViewById(rootView, id);
      if (day33 == null) {
        break missingId;
      }

      id = R.id.day_34;
      TextView day34 = ViewBindings.findChildViewById(rootView, id);
      if (day34 == null) {
        break missingId;
      }

      id = R.id.day_35;
      TextView day35 = ViewBindings.findChildViewById(rootView, id);
      if (day35 == null) {
        break missingId;
      }

      id = R.id.day_36;
      TextView day36 = ViewBindings.findChildViewById(rootView, id);
      if (day36 == null) {
        break missingId;
      }

      id = R.id.day_37;
      TextView day37 = ViewBindings.findChildViewById(rootView, id);
      if (day37 == null) {
        break missingId;
      }

      id = R.id.day_38;
      TextView day38 = ViewBindings.findChildViewById(rootView, id);
      if (day38 == null) {
        break missingId;
      }

      id = R.id.day_39;
      TextView day39 = ViewBindings.findChildViewById(rootView, id);
      if (day39 == null) {
        break missingId;
      }

      id = R.id.day_4;
      TextView day4 = ViewBindings.findChildViewById(rootView, id);
      if (day4 == null) {
        break missingId;
      }

      id = R.id.day_40;
      TextView day40 = ViewBindings.findChildViewById(rootView, id);
      if (day40 == null) {
        break missingId;
      }

      // day_41 is the last day id. The search then moves to day_5 through day_9, which come after
      // day_41 in text order.
      id = R.id.day_41;
      TextView day41 = ViewBindings.findChildViewById(rootView, id);
      if (day41 == null) {
        break missingId;
      }

      id = R.id.day_5;
      TextView day5 = ViewBindings.findChildViewById(rootView, id);
      if (day5 == null) {
        break missingId;
      }

      id = R.id.day_6;
      TextView day6 = ViewBindings.findChildViewById(rootView, id);
      if (day6 == null) {
        break missingId;
      }

      id = R.id.day_7;
      TextView day7 = ViewBindings.findChildViewById(rootView, id);
      if (day7 == null) {
        break missingId;
      }

      id = R.id.day_8;
      TextView day8 = ViewBindings.findChildViewById(rootView, id);
      if (day8 == null) {
        break missingId;
      }

      id = R.id.day_9;
      TextView day9 = ViewBindings.findChildViewById(rootView, id);
      if (day9 == null) {
        break missingId;
      }

      // The views after the day cells are required too. A missing table_holder, toolbar, arrow or
      // top_text view stops the binding just like a missing day cell.
      id = R.id.table_holder;
      LinearLayout tableHolder = ViewBindings.findChildViewById(rootView, id);
      if (tableHolder == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_left_arrow;
      ImageView topLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (topLeftArrow == null) {
        break missingId;
      }

      id = R.id.top_right_arrow;
      ImageView topRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (topRightArrow == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // The root is cast again here and passed twice, as rootView and as calendarCoordinator, so
      // getRoot and calendarCoordinator return the same object.
      return new ActivityMainEventsBinding((CoordinatorLayout) rootView, appbar,
          calendarCoordinator, calendarFab, calendarHolder, day0, day1, day10, day11, day12, day13,
          day14, day15, day16, day17, day18, day19, day2, day20, day21, day22, day23, day24, day25,
          day26, day27, day28, day29, day3, day30, day31, day32, day33, day34, day35, day36, day37,
          day38, day39, day4, day40, day41, day5, day6, day7, day8, day9, tableHolder, toolbar,
          topLeftArrow, topRightArrow, topText);
    }
    // getResourceName maps the stored id to a readable name for the exception. This runs only
    // after a break, so id is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
