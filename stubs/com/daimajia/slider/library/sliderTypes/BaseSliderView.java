// Stand-in for the daimajia slider's BaseSliderView (not served in this package form): one slide,
// its picture (a file or a Uri, loaded with Glide), a bundle for the caller's data and a click
// listener.
package com.daimajia.slider.library.sliderTypes;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public abstract class BaseSliderView {
    public enum ScaleType { FitCenterCrop }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context mContext;
    private Bundle mBundle;
    private String mDescription;
    private Object mImage;
    private OnSliderClickListener mOnSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView description(String description) {
        mDescription = description;
        return this;
    }

    public BaseSliderView image(File file) {
        mImage = file;
        return this;
    }

    public BaseSliderView image(Uri uri) {
        mImage = uri;
        return this;
    }

    /** FitCenterCrop, the only type the app uses, fills the slide and crops what sticks out. */
    public BaseSliderView setScaleType(ScaleType type) {
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public abstract View getView();

    /** Loads the picture into target and makes a tap on it call the click listener. */
    protected void bindEventAndShow(ImageView target) {
        target.setScaleType(ImageView.ScaleType.CENTER_CROP);
        target.setContentDescription(mDescription);
        target.setOnClickListener(v -> {
            if (mOnSliderClickListener != null) {
                mOnSliderClickListener.onSliderClick(this);
            }
        });
        Glide.with(mContext).load(mImage).into(target);
    }
}
