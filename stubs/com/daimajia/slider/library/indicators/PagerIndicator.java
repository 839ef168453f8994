// Stand-in for the daimajia slider's PagerIndicator (not served in this package form): a row of
// dots, the one of the page on screen filled.
package com.daimajia.slider.library.indicators;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PagerIndicator extends TextView {
    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setShadowLayer(2f, 0f, 0f, Color.BLACK);
    }

    /** Shows count dots with the selected one filled; none for fewer than two pages. */
    public void show(int count, int selected) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; count > 1 && i < count; i++) {
            dots.append(i == selected ? '\u25CF' : '\u25CB');
        }
        setText(dots);
    }
}
