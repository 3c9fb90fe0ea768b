package com.aigestudio.wheelpicker;

// Stand-in for the WheelPicker library's view: a vertical wheel of items (layout attribute wheel_data or
// setData) that is dragged or flung and settles on one item, reported to OnItemSelectedListener.

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.evnovio.rocago.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WheelPicker extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List data = new ArrayList();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor, selectedTextColor, visibleCount, itemHeight;
    private final Scroller scroller;
    private VelocityTracker tracker;
    private OnItemSelectedListener listener;
    private int offset, reported, lastY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        // Only the item data, text size, the two text colors and the visible count are read here.
        // The library's other wheel_ attributes, such as cyclic or curved, have no effect in this
        // stub, so the wheel always stops at its first and last items and draws them flat.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelPicker);
        int dataRes = a.getResourceId(R.styleable.WheelPicker_wheel_data, 0);
        if (dataRes != 0) {
            data = new ArrayList<>(Arrays.asList(getResources().getStringArray(dataRes)));
        }
        paint.setTextSize(a.getDimension(R.styleable.WheelPicker_wheel_item_text_size, 18 * density));
        textColor = a.getColor(R.styleable.WheelPicker_wheel_item_text_color, Color.GRAY);
        selectedTextColor = a.getColor(R.styleable.WheelPicker_wheel_selected_item_text_color, Color.BLACK);
        visibleCount = a.getInt(R.styleable.WheelPicker_wheel_visible_item_count, 5);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (paint.getTextSize() * 2);
        scroller = new Scroller(context);
    }

    public void setData(List data) {
        this.data = data;
        setOffset(Math.min(offset, maxOffset()));
        reported = getCurrentItemPosition();
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Moves the wheel without telling the listener. */
    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        setOffset(Math.max(0, Math.min(position * itemHeight, maxOffset())));
        reported = getCurrentItemPosition();
    }

    public int getCurrentItemPosition() {
        return Math.max(0, Math.min(Math.round((float) offset / itemHeight), data.size() - 1));
    }

    private int maxOffset() {
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    private void setOffset(int offset) {
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (Object o : data) {
            width = Math.max(width, paint.measureText(String.valueOf(o)));
        }
        setMeasuredDimension(
                resolveSize((int) width + itemHeight + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * visibleCount + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        int current = getCurrentItemPosition();
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + i * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            float fade = Math.min(1, Math.abs(y - centerY) / (getHeight() / 2f));
            paint.setColor(i == current ? selectedTextColor : textColor);
            paint.setAlpha((int) (255 * (1 - fade * 0.7f)));
            canvas.drawText(String.valueOf(data.get(i)), x, y + baseline, paint);
        }
        paint.setColor(selectedTextColor);
        paint.setAlpha(80);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                setOffset(Math.max(0, Math.min(offset + lastY - y, maxOffset())));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                scroller.fling(0, offset, 0, (int) -tracker.getYVelocity(), 0, 0, 0, maxOffset());
                scroller.setFinalY(Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight);
                tracker.recycle();
                tracker = null;
                invalidate();
                break;
        }
        lastY = y;
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrY());
        } else if (tracker == null && reported != getCurrentItemPosition() && offset % itemHeight == 0) {
            reported = getCurrentItemPosition();
            if (listener != null) listener.onItemSelected(this, data.get(reported), reported);
        }
    }
}
