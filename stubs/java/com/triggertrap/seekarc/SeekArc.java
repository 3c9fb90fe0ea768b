package com.triggertrap.seekarc;

// Stand-in for the SeekArc library's view: an arc (angles clockwise from 12 o'clock) filled in proportion
// to progress/max; touching the arc sets the progress and reports start, change and stop.

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evnovio.rocago.R;

public class SeekArc extends View {
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int startAngle, sweepAngle, max;
    private int progress;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Only max, progress, the two angles, the widths and the colors are read. The library's
        // rotation, clockwise, roundEdges and touchInside settings are absent, so this arc always
        // runs clockwise from its start angle, and a touch at any distance from the center can
        // move the progress.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekArc);
        max = a.getInt(R.styleable.SeekArc_max, 100);
        progress = a.getInt(R.styleable.SeekArc_progress, 0);
        startAngle = a.getInt(R.styleable.SeekArc_startAngle, 0);
        sweepAngle = a.getInt(R.styleable.SeekArc_sweepAngle, 360);
        arcPaint.setStrokeWidth(a.getDimension(R.styleable.SeekArc_arcWidth, 2 * density));
        arcPaint.setColor(a.getColor(R.styleable.SeekArc_arcColor, Color.LTGRAY));
        progressPaint.setStrokeWidth(a.getDimension(R.styleable.SeekArc_progressWidth, 4 * density));
        progressPaint.setColor(a.getColor(R.styleable.SeekArc_progressColor, Color.CYAN));
        a.recycle();
        arcPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        update(progress, false);
    }

    private void update(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(value, max));
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float inset = Math.max(progressPaint.getStrokeWidth(), arcPaint.getStrokeWidth()) * 2;
        float r = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f - inset;
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float progressSweep = max == 0 ? 0 : (float) progress / max * sweepAngle;
        canvas.drawArc(oval, startAngle - 90, sweepAngle, false, arcPaint);
        canvas.drawArc(oval, startAngle - 90, progressSweep, false, progressPaint);
        // A filled dot at the end of the progress arc stands in for the library's thumb drawable.
        double end = Math.toRadians(startAngle + progressSweep);
        progressPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(oval.centerX() + (float) Math.sin(end) * oval.width() / 2,
                oval.centerY() - (float) Math.cos(end) * oval.height() / 2,
                progressPaint.getStrokeWidth() * 1.5f, progressPaint);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                updateFromTouch(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
        }
        return true;
    }

    private void updateFromTouch(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(x - oval.centerX(), oval.centerY() - y)) - startAngle;
        angle = (angle % 360 + 360) % 360;
        if (angle <= sweepAngle) update((int) Math.round(angle / sweepAngle * max), true);
    }
}
