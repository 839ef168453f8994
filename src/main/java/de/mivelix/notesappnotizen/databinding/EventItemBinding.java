/*
 * Binds the event_item layout, a RelativeLayout root with TextViews for an event's title,
 * description, start and end. The root has an id of its own and is exposed as eventItemHolder as
 * well as through getRoot. inflate delegates to bind, which finds the four texts in the order
 * description, end, start, title and throws naming the first one absent, so a built instance has
 * no null field.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class EventItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView eventItemDescription;

  @NonNull
  public final TextView eventItemEnd;

  /**
   * The root itself, so it always equals getRoot.
   */
  @NonNull
  public final RelativeLayout eventItemHolder;

  @NonNull
  public final TextView eventItemStart;

  @NonNull
  public final TextView eventItemTitle;

  private EventItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView eventItemDescription, @NonNull TextView eventItemEnd,
      @NonNull RelativeLayout eventItemHolder, @NonNull TextView eventItemStart,
      @NonNull TextView eventItemTitle) {
    this.rootView = rootView;
    this.eventItemDescription = eventItemDescription;
    this.eventItemEnd = eventItemEnd;
    this.eventItemHolder = eventItemHolder;
    this.eventItemStart = eventItemStart;
    this.eventItemTitle = eventItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the layout's RelativeLayout even when a
    // parent is given; this matters for bind, which casts it.
    View root = inflater.inflate(R.layout.event_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error can name the missing one.
    int id;
    missingId: {
      // Lookups follow the order of the field names; the first missing one is the one reported.
      id = R.id.event_item_description;
      TextView eventItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventItemDescription == null) {
        break missingId;
      }

      id = R.id.event_item_end;
      TextView eventItemEnd = ViewBindings.findChildViewById(rootView, id);
      if (eventItemEnd == null) {
        break missingId;
      }

      // Set between lookups without changing id; a root of another type throws ClassCastException
      // here, before the remaining lookups run.
      RelativeLayout eventItemHolder = (RelativeLayout) rootView;

      id = R.id.event_item_start;
      TextView eventItemStart = ViewBindings.findChildViewById(rootView, id);
      if (eventItemStart == null) {
        break missingId;
      }

      id = R.id.event_item_title;
      TextView eventItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventItemTitle == null) {
        break missingId;
      }

      // The five views after the root follow the constructor order: description, end, holder,
      // start, title.
      return new EventItemBinding((RelativeLayout) rootView, eventItemDescription, eventItemEnd,
          eventItemHolder, eventItemStart, eventItemTitle);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
