/*
 * Live waveform view. addData appends each sample negated into a sliding window of at most
 * totalDataSize values and starts a Timer that requests a redraw every 16 ms. On each draw,
 * calculate maps the stored values to screen points whenever the data has changed, and drawPath
 * joins those points with line segments. setData replaces the whole series and resizes the window
 * to it. clearData and detaching from the window both cancel the timer.
 */
package com.evnovio.rocago.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.evnovio.rocago.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ECGView extends View {
    private List<Float> data = new ArrayList<>();
    /**
     * Static, so every ECGView instance appends to this one list of samples truncated to int, each
     * trimmed against its own window size.
     */
    public static List<Integer> testData = new ArrayList<>();
    /**
     * Number of horizontal slots across the width; setData resets it to the length of the list
     * passed in.
     */
    private int totalDataSize = 500;
    private float h,w;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point[] coordinate;
    private boolean isCalculated;
    private Timer uiTimer;
    private TimerTask uiTask;
    /**
     * Fixed value range used by calculate; incoming values are not checked against it.
     */
    float max = 10000;
    float min = -10000;

    public ECGView(Context context) {
        this(context,null);
    }

    public ECGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        paint.setColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        paint.setStrokeWidth(2*dp);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height are read only while w is still 0, i.e. on the first draw, so later size
        // changes keep the old dimensions.
        if (w==0) {
            w = canvas.getWidth();
            h = canvas.getHeight();
        }
        if (!isCalculated){
            calculate();
        }
        drawPath(canvas);
    }

    /**
     * Each visible point adds a moveTo at the previous point followed by a lineTo at the current
     * one, so the path is a chain of separate segments and the first point gives a zero-length
     * line.
     */
    private void drawPath(Canvas canvas) {
        if (coordinate !=null){
            Path path = new Path();
            Point prevP = null;
            for (Point p : coordinate) {
                if (p.x!=-1 || p.y!=-1){
                    if (prevP!=null){
                        path.moveTo(prevP.x,prevP.y);
                    } else {
                        path.moveTo(p.x,p.y);
                    }
                    prevP = p;
                    path.lineTo(p.x,p.y);
                }
            }
            canvas.drawPath(path,paint);
        }
    }

    /**
     * Draws through midpoints: for points A, B, C it moves to A, lines to mid(A,B), curves with B
     * as the control point to mid(B,C), then lines to C. Point fields are ints, so each midpoint
     * is rounded down.
     */
    private void smoothPath(Path path) {
        if (coordinate.length > 1){
            Point prevPoint = null;
            for ( int i = 0; i < coordinate.length; i++ ) {
                Point point = coordinate[i];
                if (point.x!=-1 || point.y!=-1){
                    if(prevPoint==null){
                        path.moveTo(point.x,point.y);
                    }else {
                        float midX = (prevPoint.x+ point.x) /2;
                        float midY = (prevPoint.y+ point.y) /2;
                        if(i==1){
                            path.lineTo( midX, midY );
                        }else {
                            path.quadTo (prevPoint.x, prevPoint.y, midX, midY );
                        }
                    }
                    prevPoint = point;
                }
            }
            if (prevPoint!=null){
                path.lineTo(prevPoint.x,prevPoint.y);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Task and Timer are cancelled together and uiTask is cleared, so the next addData builds
        // a new Timer, because a cancelled java.util.Timer cannot schedule again.
        if(uiTask!=null){
            uiTask.cancel();
            uiTimer.cancel();
        }
        uiTask = null;
    }

    public void clearData(){
        data.clear();
        isCalculated = false;
        invalidate();
        if(uiTask!=null){
            uiTask.cancel();
            uiTimer.cancel();
        }
        uiTask = null;
    }

    public List<Float> getData() {
        return data;
    }

    public void setData(List<Float> data) {
        // The window becomes exactly the new list's length, so the given samples span the full
        // width; an empty list gives zero slots and an empty point array.
        totalDataSize = data.size();
        this.data.clear();
        this.data.addAll(data);
        totalDataSize = Math.max(this.data.size(),totalDataSize);
        isCalculated = false;
        invalidate();
    }

    public void addData(float data){
        if(testData.size()>=totalDataSize){
            testData.remove(0);
        }
        testData.add (  ( int ) data );
        // Dropping the oldest value once the window is full keeps at most totalDataSize samples,
        // so the trace scrolls left.
        if(this.data.size()>=totalDataSize){
            this.data.remove(0);
        }
        this.data.add(-data);
        isCalculated = false;
        if(uiTask == null){
            uiTask = new TimerTask() {
                @Override
                public void run() {
                    postInvalidate();
                }
            };
            uiTimer = new Timer();
            // First redraw comes after 20 ms and then every 16 ms on the Timer's thread, which is
            // why postInvalidate is used here instead of invalidate.
            uiTimer.schedule(uiTask,20,16);
        }
    }

    private void calculate(){
        if ( w==0||h==0 )
            return;
        coordinate = new Point[totalDataSize];
        for (int i = 0; i < totalDataSize; i++) {
            coordinate[i] = new Point();
            if (data.size()<=i){
                // slots without data are marked (-1, -1) and skipped when drawing
                coordinate[i].x = -1;
                coordinate[i].y = -1;
            }else {
                // Slot 0 sits at the left edge and the last slot at x = w; with w = 1000 and 500
                // slots the step is about 2.004 px.
                coordinate[i].x = (int) ((w/(totalDataSize-1))*i);
                // With max 10000 and min -10000 the divisor is 22000: a stored 0 lands at about
                // 0.545h, and a stored -10000 (input +10000) lands at h, the bottom edge.
                coordinate[i].y = (int) (h - ((data.get(i)-min)/(max*2.2f)*h));
            }
        }
        isCalculated = true;
    }
}
