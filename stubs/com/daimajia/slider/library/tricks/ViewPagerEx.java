// Stand-in for the daimajia slider's ViewPagerEx (not served in this package form): the slider's
// pager, an androidx ViewPager, and its page-change listener type.
package com.daimajia.slider.library.tricks;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerEx extends ViewPager {
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public ViewPagerEx(Context context) {
        super(context);
    }
}
