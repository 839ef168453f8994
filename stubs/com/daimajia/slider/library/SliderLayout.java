// Stand-in for the daimajia slider's SliderLayout (com.daimajia.slider.library, not served in this
// package form): the members the app calls. The added slides are pages of a ViewPager that turns a
// page every setDuration milliseconds; an indicator shows which page is on screen.
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.animations.BaseAnimationInterface;
import com.daimajia.slider.library.indicators.PagerIndicator;
import com.daimajia.slider.library.sliderTypes.BaseSliderView;
import com.daimajia.slider.library.tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends RelativeLayout {
    public enum Transformer { RotateUp }

    public enum PresetIndicators { Center_Top }

    private final List<BaseSliderView> slides = new ArrayList<>();
    private final ViewPagerEx pager;
    private final PagerIndicator indicator;
    private long duration;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
            }
            postDelayed(this, duration);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = slides.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPagerEx(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context, null);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.show(slides.size(), position);
            }
        });
    }

    public void addSlider(BaseSliderView slider) {
        slides.add(slider);
        adapter.notifyDataSetChanged();
        indicator.show(slides.size(), pager.getCurrentItem());
    }

    public void removeAllSliders() {
        slides.clear();
        adapter.notifyDataSetChanged();
        indicator.show(0, 0);
    }

    /** RotateUp: the leaving and the coming page turn about their bottom edge. */
    public void setPresetTransformer(Transformer transformer) {
        pager.setPageTransformer(false, (page, position) -> {
            page.setPivotX(page.getWidth() / 2f);
            page.setPivotY(page.getHeight());
            page.setRotation(-15f * position);
        });
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(CENTER_HORIZONTAL);
        indicator.setLayoutParams(params);
    }

    /**
     * The description animation moves a slide's description in; the slides here (DefaultSliderView)
     * show none, so there is nothing to animate.
     */
    public void setCustomAnimation(BaseAnimationInterface animation) {
    }

    /** Starts turning the pages, one every duration milliseconds. */
    public void setDuration(long duration) {
        // This stub turns pages only after setDuration is called, for any duration given, and the
        // posted runnable reposts itself with that duration until stopAutoCycle. The library's
        // SliderLayout already cycles from construction by default, and there setDuration ignores
        // values under 500.
        this.duration = duration;
        removeCallbacks(nextPage);
        postDelayed(nextPage, duration);
    }

    public void stopAutoCycle() {
        removeCallbacks(nextPage);
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }
}
