package androidx.databinding;

import android.view.View;

import de.mivelix.notesappnotizen.R;
import de.mivelix.notesappnotizen.databinding.ActivityEditwebsiteBindingImpl;

/**
 * What the data-binding compiler generates for this app: the mapper DataBindingUtil asks for the
 * binding of an inflated layout. The app has one data-binding layout, activity_editwebsite, whose
 * root carries the tag "layout/activity_editwebsite_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String TAG_ACTIVITY_EDITWEBSITE = "layout/activity_editwebsite_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId != R.layout.activity_editwebsite) {
      return null;
    }
    Object tag = view.getTag();
    if (!TAG_ACTIVITY_EDITWEBSITE.equals(tag)) {
      throw new IllegalArgumentException("The tag for activity_editwebsite is invalid. Received: " + tag);
    }
    return new ActivityEditwebsiteBindingImpl(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only layouts with a <merge> root bind several views; activity_editwebsite has none.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return TAG_ACTIVITY_EDITWEBSITE.equals(tag) ? R.layout.activity_editwebsite : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The layout declares no variables, so the only BR id is 0, "_all".
    return localId == 0 ? "_all" : null;
  }
}
