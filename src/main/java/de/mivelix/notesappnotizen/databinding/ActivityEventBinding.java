/*
 * Gives typed access to the views of the activity_event layout through the view binding library,
 * with no expressions or rebinding. The inflate methods create the layout and pass its root to
 * bind. bind looks up each required child by id in a fixed order and builds the binding only when
 * all 17 are found. The first missing id stops the search and is reported in a
 * NullPointerException, so a layout edit that drops or renames an id fails when bind runs.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

/**
 * Final with a private constructor, so instances come only from bind, either directly or through
 * inflate.
 */
public final class ActivityEventBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot; the layout's outermost element is a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final EditText eventDescription;

  @NonNull
  public final TextView eventDescriptionLabel;

  @NonNull
  public final TextView eventEndDate;

  @NonNull
  public final TextView eventEndLabel;

  @NonNull
  public final TextView eventEndTime;

  @NonNull
  public final RelativeLayout eventHolder;

  @NonNull
  public final AppCompatSpinner eventReminder;

  @NonNull
  public final TextView eventReminderLabel;

  @NonNull
  public final EditText eventReminderOther;

  @NonNull
  public final ScrollView eventScrollview;

  @NonNull
  public final TextView eventStartDate;

  @NonNull
  public final TextView eventStartLabel;

  @NonNull
  public final TextView eventStartTime;

  @NonNull
  public final EditText eventTitle;

  @NonNull
  public final TextView eventTitleLabel;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only stores the references; all lookups and checks happen in bind.
   */
  private ActivityEventBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull EditText eventDescription,
      @NonNull TextView eventDescriptionLabel, @NonNull TextView eventEndDate,
      @NonNull TextView eventEndLabel, @NonNull TextView eventEndTime,
      @NonNull RelativeLayout eventHolder, @NonNull AppCompatSpinner eventReminder,
      @NonNull TextView eventReminderLabel, @NonNull EditText eventReminderOther,
      @NonNull ScrollView eventScrollview, @NonNull TextView eventStartDate,
      @NonNull TextView eventStartLabel, @NonNull TextView eventStartTime,
      @NonNull EditText eventTitle, @NonNull TextView eventTitleLabel, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.eventDescription = eventDescription;
    this.eventDescriptionLabel = eventDescriptionLabel;
    this.eventEndDate = eventEndDate;
    this.eventEndLabel = eventEndLabel;
    this.eventEndTime = eventEndTime;
    this.eventHolder = eventHolder;
    this.eventReminder = eventReminder;
    this.eventReminderLabel = eventReminderLabel;
    this.eventReminderOther = eventReminderOther;
    this.eventScrollview = eventScrollview;
    this.eventStartDate = eventStartDate;
    this.eventStartLabel = eventStartLabel;
    this.eventStartTime = eventStartTime;
    this.eventTitle = eventTitle;
    this.eventTitleLabel = eventTitleLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root view that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, which leaves the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters while the root
    // stays detached. It also means inflate returns the layout's own root rather than the parent,
    // and that root is what bind needs.
    View root = inflater.inflate(R.layout.activity_event, parent, false);
    // A true flag needs a non-null parent; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventBinding bind(@NonNull View rootView) {
    // Holds the id most recently tried, so after a break it names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below; success
    // returns from inside it.
    missingId: {
      id = R.id.ad_view_container;
      // findChildViewById searches the views beneath rootView. The result is assigned to the
      // field's declared type, so a view of another type under this id fails with a
      // ClassCastException.
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.event_description;
      EditText eventDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.event_description_label;
      TextView eventDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.event_end_date;
      TextView eventEndDate = ViewBindings.findChildViewById(rootView, id);
      if (eventEndDate == null) {
        break missingId;
      }

      id = R.id.event_end_label;
      TextView eventEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventEndLabel == null) {
        break missingId;
      }

      id = R.id.event_end_time;
      TextView eventEndTime = ViewBindings.findChildViewById(rootView, id);
      if (eventEndTime == null) {
        break missingId;
      }

      id = R.id.event_holder;
      RelativeLayout eventHolder = ViewBindings.findChildViewById(rootView, id);
      if (eventHolder == null) {
        break missingId;
      }

      id = R.id.event_reminder;
      AppCompatSpinner eventReminder = ViewBindings.findChildViewById(rootView, id);
      if (eventReminder == null) {
        break missingId;
      }

      id = R.id.event_reminder_label;
      TextView eventReminderLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventReminderLabel == null) {
        break missingId;
      }

      id = R.id.event_reminder_other;
      EditText eventReminderOther = ViewBindings.findChildViewById(rootView, id);
      if (eventReminderOther == null) {
        break missingId;
      }

      id = R.id.event_scrollview;
      ScrollView eventScrollview = ViewBindings.findChildViewById(rootView, id);
      if (eventScrollview == null) {
        break missingId;
      }

      id = R.id.event_start_date;
      TextView eventStartDate = ViewBindings.findChildViewById(rootView, id);
      if (eventStartDate == null) {
        break missingId;
      }

      id = R.id.event_start_label;
      TextView eventStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventStartLabel == null) {
        break missingId;
      }

      id = R.id.event_start_time;
      TextView eventStartTime = ViewBindings.findChildViewById(rootView, id);
      if (eventStartTime == null) {
        break missingId;
      }

      id = R.id.event_title;
      EditText eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.event_title_label;
      TextView eventTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventTitleLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout, as the root of activity_event is.
      return new ActivityEventBinding((RelativeLayout) rootView, adViewContainer, eventDescription,
          eventDescriptionLabel, eventEndDate, eventEndLabel, eventEndTime, eventHolder,
          eventReminder, eventReminderLabel, eventReminderOther, eventScrollview, eventStartDate,
          eventStartLabel, eventStartTime, eventTitle, eventTitleLabel, toolbar);
    }
    // getResourceName turns the id into its full package:type/entry name. For example, if
    // event_end_date is missing, the search stops there with id still set to it, and the later ids
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
