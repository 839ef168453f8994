// Stand-in for FadingEdgeLayout (com.bosphere.fadingedgelayout), which no registry here serves: the
// layout that holds a recording row's picture (item_recording). It is a plain FrameLayout; that
// layout sets no edge to fade, so its children are drawn as they are, without fading.
package com.bosphere.fadingedgelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FadingEdgeLayout extends FrameLayout {
    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
