/*
 * Draws an integer series as dots joined by lines over four horizontal grid lines labelled 0,
 * max/3, 2max/3 and max, where max is the series maximum rounded up past a multiple of 30. One
 * point, chosen by popIndex, carries a bubble bitmap showing its value. The chart geometry is
 * computed from the canvas on the first draw, and setData recomputes max before redrawing. On
 * touch-up the chart width is split into seven columns, and the column index goes to the
 * DataClickListener, which can call showPopAt to move the bubble.
 */
package com.evnovio.rocago.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evnovio.rocago.R;

public class LineChart extends View {
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint popPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * L/R/T/B bound the grid, MT/MB are the grid lines at one third and two thirds of the height,
     * and dataL/dataW give the span of the points, inset 20dp from each side.
     */
    private float drawingL,drawingR,drawingT,drawingB,drawingMT,drawingMB,drawingH,textX,dataW,dataL;
    @NonNull
    private int[] data = {0,2,5,9,15,24,12};
    private int max;
    /**
     * Index 6 puts the bubble on the last of the seven default points.
     */
    private int popIndex = 6;
    private float dp = getResources().getDisplayMetrics().density;
    private Bitmap popBitmap;
    private DataClickListener dataClickListener;
    public LineChart(Context context) {
        this(context,null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.text2));
        bgPaint.setTextSize(11.3f*dp);
        bgPaint.setStrokeWidth(0.5f*dp);
        bgPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        linePaint.setStrokeWidth(0.5f*dp);
        popPaint.setTextSize(11.3f*dp);
        bgPaint.setStrokeWidth(0.5f*dp);
        popPaint.setColor(Color.WHITE);
        bgPaint.setTextAlign(Paint.Align.CENTER);
        popBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_chart_pop);
        // Run here to derive max for the default series; the bounds are still zero at this point,
        // so it returns before asking for a redraw.
        setData(data);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds stay zero until the first draw, and are then fixed from that canvas size.
        if (drawingL==drawingR || drawingT==drawingB){
            calculateChartArea(canvas);
        }
        drawBg(canvas);
        drawData(canvas);
    }

    private void calculateChartArea(Canvas canvas) {
        drawingL = 24*dp;
        drawingT = 4*dp;
        drawingR = canvas.getWidth();
        drawingB = canvas.getHeight()-4*dp;
        textX = 12*dp;
        drawingMT = drawingT+(drawingB-drawingT)/3f;
        // With dp = 1 and a canvas 304 px high: T = 4, B = 300, MT ≈ 102.7, MB ≈ 201.3 and
        // drawingH = 296.
        drawingMB = drawingT+(drawingB-drawingT)/3f*2f;
        drawingH = drawingB-drawingT;
        dataL = drawingL+20*dp;
        dataW = drawingR-dataL-20*dp;
    }

    private void drawBg(Canvas canvas) {
        canvas.drawText(""+max,textX,drawingT+4.01f*dp,bgPaint);
        // Because max is a multiple of 30, these integer divisions are exact; max 60 gives labels
        // 60, 40, 20 and 0.
        canvas.drawText(""+max/3*2,textX,drawingMT+4.01f*dp,bgPaint);
        canvas.drawText(""+max/3,textX,drawingMB+4.01f*dp,bgPaint);
        canvas.drawText("0",textX,drawingB+4.01f*dp,bgPaint);

        canvas.drawLine(drawingL,drawingT,drawingR,drawingT,bgPaint);
        canvas.drawLine(drawingL,drawingMT,drawingR,drawingMT,bgPaint);
        canvas.drawLine(drawingL,drawingMB,drawingR,drawingMB,bgPaint);
        canvas.drawLine(drawingL,drawingB,drawingR,drawingB,bgPaint);

    }

    private void drawData(Canvas canvas) {
        float lastX = 0,lastY = 0;
        for (int i = 0; i < data.length; i++) {
            int d = data[i];
            // Points are spread evenly across dataW; seven points over a 600 px span are 100 px
            // apart.
            float x = dataL+dataW/(data.length-1)*i;
            // A value sits at the fraction d/max of the height above the bottom line, so with max
            // 30 a value of 15 lands halfway.
            float y = drawingB-drawingH*((float)d/max);
            canvas.drawCircle(x,y,2f*dp,linePaint);
            if (popIndex==i){
                canvas.drawBitmap(popBitmap,x-10.3f*dp,y-24.3f*dp,popPaint);
                // The text shifts 6.3dp left for two-digit values and 3.3dp otherwise, to centre
                // it inside the bubble.
                canvas.drawText(""+d,x-(d>9?6.3f:3.3f)*dp,y-12.6f*dp,popPaint);
            }
            // (0,0) means no previous point; since x is at least dataL, which is above zero, only
            // the first iteration takes this branch.
            if (lastX==0&&lastY==0){
                lastX = x;
                lastY = y;
            }else {
                canvas.drawLine(lastX,lastY,x,y,linePaint);
                lastX = x;
                lastY = y;
            }
        }
    }

    /**
     * The default series has maximum 24, and 24/30 + 1 = 1 gives max 30; a maximum of exactly 30
     * gives 60, so the top label always sits above the largest value.
     */
    public void setData(@NonNull int[] data) {
        this.data = data;
        max = Integer.MIN_VALUE;
        for (int i : data) {
            if (i>max){
                max = i;
            }
        }
        // round the maximum up to the next multiple of 30
        int multiple = max/30+1;
        max = 30*multiple;
        // Before the first draw nothing is requested here, because onDraw will pick up the new
        // data anyway.
        if (drawingL==drawingR || drawingT==drawingB)return;
        postInvalidate();
    }

    /**
     * drawData compares this index with each position, so an index outside 0 to length-1 shows no
     * bubble at all.
     */
    public void showPopAt(int popIndex) {
        this.popIndex = popIndex;
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming the down event makes Android deliver the following ACTION_UP to this view.
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            return true;
        }else if (event.getAction()==MotionEvent.ACTION_UP){
            int index;
            float x = event.getX();
            if(x<drawingL || x>drawingR){
                return super.onTouchEvent(event);
            }
            // Columns divide drawingL to drawingR, not the inset span of the points; with L = 24
            // and R = 724 each column is 100 px wide, so x = 250 gives index 2.
            float drawingW = drawingR-drawingL;
            if (x<drawingL+drawingW/7f){
                index = 0;
            }else if (x<drawingL+drawingW/7f*2f){
                index = 1;
            }else if (x<drawingL+drawingW/7f*3f){
                index = 2;
            }else if (x<drawingL+drawingW/7f*4f){
                index = 3;
            }else if (x<drawingL+drawingW/7f*5f){
                index = 4;
            }else if (x<drawingL+drawingW/7f*6f){
                index = 5;
            }else if (x<drawingL+drawingW){
                index = 6;
            }else {
                return super.onTouchEvent(event);
            }
            if (dataClickListener!=null){
                dataClickListener.onDataClick(index);
            }
            // The tap is reported to the listener, but false is still returned to the caller.
            return false;
        }
        return false;
    }

    public void setDataClickListener(DataClickListener dataClickListener) {
        this.dataClickListener = dataClickListener;
    }

    /**
     * Receives the tapped column index, from 0 to 6.
     */
    public interface DataClickListener{
        void onDataClick(int index);
    }
}
