// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting), which no registry here
// serves: draws the lines of its LineData scaled to the view, their labels at the bottom right, and
// the lowest and highest value at the left.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws each data set of its LineData as a path scaled into the padded view, with labels stacked
 * at the bottom right and the highest and lowest y value at the left; unlike MPAndroidChart's
 * LineChart it draws no axes, grid or legend box and takes no touch input.
 */
public class LineChart extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(2 * density);
        line.setColor(Color.rgb(140, 234, 255));
        text.setColor(Color.GRAY);
        text.setTextSize(12 * density);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** Drops the data; the chart is empty until new data is set. */
    public void clear() {
        setData(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while MPAndroidChart's chart shows its no-data
        // text.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (Entry e : data.getDataSetByIndex(i).getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float margin = text.getTextSize() * 1.5f;
        float left = getPaddingLeft() + margin, top = getPaddingTop() + margin;
        float width = getWidth() - getPaddingRight() - left, height = getHeight() - getPaddingBottom() - margin - top;
        // A single x or y value is drawn in the middle rather than divided by zero.
        float spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > minY ? maxY - minY : 1;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getValues()) {
                float x = left + (maxX > minX ? (e.getX() - minX) / spanX : 0.5f) * width;
                float y = top + (maxY > minY ? (maxY - e.getY()) / spanY : 0.5f) * height;
                if (first) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                first = false;
            }
            canvas.drawPath(path, line);
            canvas.drawText(set.getLabel(), getWidth() - getPaddingRight() - text.measureText(set.getLabel()),
                    getHeight() - getPaddingBottom() - text.descent() - i * text.getTextSize(), text);
        }
        canvas.drawText(String.valueOf(maxY), getPaddingLeft(), top - text.descent(), text);
        canvas.drawText(String.valueOf(minY), getPaddingLeft(), top + height + text.getTextSize(), text);
    }
}
