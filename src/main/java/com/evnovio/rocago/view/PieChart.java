/*
 * Draws a pie chart. setDataList stores the slices and requests a redraw. onDraw sums the values,
 * fits the largest square inside the padding, centres it, and sweeps one filled wedge per entry in
 * list order.
 */
package com.evnovio.rocago.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie with one slice per Data, each as large as its share of the sum, from 12 o'clock clockwise.
 */
public class PieChart extends View {
    /**
     * Starts empty, so nothing is drawn before data arrives. setDataList keeps the caller's list
     * as is, without copying it.
     */
    private List<Data> dataList = new ArrayList<>();
    /**
     * Reused on every draw; only its color changes per slice.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept as a field so onDraw allocates nothing per frame.
     */
    private RectF oval = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(List<Data> dataList) {
        this.dataList = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sum = 0;
        for (Data d : dataList) {
            sum += d.value;
        }
        // An empty list, or values summing to zero, draws nothing; this also avoids dividing by
        // zero below.
        if (sum == 0) return;
        // Side of the square. For example, a 300×200 view with padding 10 all round gives min(280,
        // 180) = 180.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square horizontally. In that example left = 10 + (280 − 180) / 2 = 60, and
        // top stays 10 because the height has no slack.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left, top, left + size, top + size);
        // Canvas angles start at 3 o'clock and grow clockwise, so -90 is 12 o'clock.
        float start = -90;
        for (Data d : dataList) {
            // For example, values 1, 1 and 2 give sweeps of 90, 90 and 180 degrees, which together
            // make the full circle.
            float sweep = 360 * d.value / sum;
            paint.setColor(d.color);
            // useCenter true joins each arc to the centre, making a wedge rather than a segment
            // cut off by a chord.
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }

    /**
     * An inner, non-static class, so a Data must be built through a chart instance, as in
     * chart.new Data(3f, color).
     */
    public class Data {
        float value;
        int color;

        public Data(float value, int color) {
            this.value = value;
            this.color = color;
        }
    }
}
