// Stand-in for the daimajia slider's DefaultSliderView (not served in this package form): a slide
// that shows just its picture.
package com.daimajia.slider.library.sliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class DefaultSliderView extends BaseSliderView {
    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView view = new ImageView(mContext);
        bindEventAndShow(view);
        return view;
    }
}
