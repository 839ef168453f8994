/*
 * Gives typed access to the views of the activity_graph layout, whose root is a CoordinatorLayout,
 * through the view binding library. The inflate methods create the layout detached, attach it only
 * when asked, and pass its root to bind. bind looks up seven required children by id, among them a
 * LineChart and two spinners, and builds the binding only when all are found. Otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

import de.mivelix.notesappnotizen.R;

/**
 * Final with a private constructor, so bind is the only way to obtain an instance.
 */
public final class ActivityGraphBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as the CoordinatorLayout that bind received.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final Spinner choiceCurrencySource;

  @NonNull
  public final Spinner choiceCurrencyTarget;

  @NonNull
  public final TextView lastUpdatedGraph;

  @NonNull
  public final LinearLayout layoutChoicesGraph;

  @NonNull
  public final ImageButton switchCurrencyGraph;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the views in the order bind passes them; no checks are made here.
   */
  private ActivityGraphBinding(@NonNull CoordinatorLayout rootView, @NonNull LineChart chart,
      @NonNull Spinner choiceCurrencySource, @NonNull Spinner choiceCurrencyTarget,
      @NonNull TextView lastUpdatedGraph, @NonNull LinearLayout layoutChoicesGraph,
      @NonNull ImageButton switchCurrencyGraph, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.chart = chart;
    this.choiceCurrencySource = choiceCurrencySource;
    this.choiceCurrencyTarget = choiceCurrencyTarget;
    this.lastUpdatedGraph = lastUpdatedGraph;
    this.layoutChoicesGraph = layoutChoicesGraph;
    this.switchCurrencyGraph = switchCurrencyGraph;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and without attaching, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, and
    // that root is what bind needs.
    View root = inflater.inflate(R.layout.activity_graph, parent, false);
    if (attachToParent) {
      // Passing true with a null parent fails here, so a parent is required whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGraphBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so on failure it holds the id that was not found.
    int id;
    missingId: {
      id = R.id.chart;
      // The lookup searches beneath rootView. Assigning the result to LineChart means a view of
      // another type under this id throws a ClassCastException.
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.choice_currency_source;
      Spinner choiceCurrencySource = ViewBindings.findChildViewById(rootView, id);
      if (choiceCurrencySource == null) {
        break missingId;
      }

      id = R.id.choice_currency_target;
      Spinner choiceCurrencyTarget = ViewBindings.findChildViewById(rootView, id);
      if (choiceCurrencyTarget == null) {
        break missingId;
      }

      id = R.id.lastUpdatedGraph;
      TextView lastUpdatedGraph = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdatedGraph == null) {
        break missingId;
      }

      id = R.id.layout_choices_graph;
      LinearLayout layoutChoicesGraph = ViewBindings.findChildViewById(rootView, id);
      if (layoutChoicesGraph == null) {
        break missingId;
      }

      id = R.id.switch_currency_graph;
      ImageButton switchCurrencyGraph = ViewBindings.findChildViewById(rootView, id);
      if (switchCurrencyGraph == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast needs rootView to be a
      // CoordinatorLayout.
      return new ActivityGraphBinding((CoordinatorLayout) rootView, chart, choiceCurrencySource,
          choiceCurrencyTarget, lastUpdatedGraph, layoutChoicesGraph, switchCurrencyGraph, toolbar);
    }
    // For example, if switch_currency_graph is missing, id still holds it at the break and toolbar
    // is never looked up; getResourceName gives the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
