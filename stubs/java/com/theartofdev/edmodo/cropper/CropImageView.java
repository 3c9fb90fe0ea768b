package com.theartofdev.edmodo.cropper;

// Stand-in for Android-Image-Cropper's CropImageView: shows a bitmap with a crop window of a fixed aspect
// ratio (drag inside to move it, drag a corner to resize it) and returns that part of the bitmap scaled
// to the requested size, masked to an oval when the crop shape is OVAL.

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    public enum CropShape {RECTANGLE, OVAL}

    public enum RequestSizeOptions {RESIZE_EXACT}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float handle = 24 * getResources().getDisplayMetrics().density;
    private final RectF crop = new RectF(); // in bitmap pixels
    private final RectF shown = new RectF();
    private final Path path = new Path();
    private Bitmap bitmap;
    private CropShape cropShape = CropShape.RECTANGLE;
    /**
     * The ratio starts at 1, so even without setAspectRatio the window keeps a square shape and a
     * corner drag resizes it in proportion. The library leaves the window free-form unless a fixed
     * aspect ratio is set.
     */
    private float aspect = 1, scale = 1, lastX, lastY;
    private int corner; // 0 moves the window; 1..4 drag the corner left-top, right-top, right-bottom, left-bottom

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspect = (float) aspectRatioX / aspectRatioY;
        resetCrop();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCrop();
    }

    private void resetCrop() {
        if (bitmap == null) return;
        float w = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspect) * 0.9f;
        float h = w / aspect;
        crop.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        invalidate();
    }

    /**
     * The options argument is ignored, and the result is always exactly reqWidth by reqHeight. For
     * OVAL this stub leaves the pixels outside the oval transparent, while the library returns a
     * rectangular crop and leaves the oval masking to CropImage.toOvalBitmap.
     */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight, RequestSizeOptions options) {
        Bitmap out = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        RectF dst = new RectF(0, 0, reqWidth, reqHeight);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(dst, p);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        Rect src = new Rect();
        crop.round(src);
        canvas.drawBitmap(bitmap, src, dst, p);
        return out;
    }

    private void mapCropToView(RectF r) {
        r.set(shown.left + crop.left * scale, shown.top + crop.top * scale, shown.left + crop.right * scale, shown.top + crop.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        shown.set(0, 0, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
        shown.offset((getWidth() - shown.width()) / 2, (getHeight() - shown.height()) / 2);
        canvas.drawBitmap(bitmap, null, shown, paint);
        RectF window = new RectF();
        mapCropToView(window);
        path.reset();
        path.addRect(shown, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            path.addOval(window, Path.Direction.CCW);
        } else {
            path.addRect(window, Path.Direction.CCW);
        }
        path.setFillType(Path.FillType.EVEN_ODD);
        paint.setColor(0x99000000);
        canvas.drawPath(path, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(handle / 12);
        canvas.drawRect(window, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float x = event.getX(), y = event.getY();
        RectF window = new RectF();
        mapCropToView(window);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] cx = {window.left, window.right, window.right, window.left};
                float[] cy = {window.top, window.top, window.bottom, window.bottom};
                corner = 0;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - cx[i]) < handle && Math.abs(y - cy[i]) < handle) corner = i + 1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = (x - lastX) / scale, dy = (y - lastY) / scale;
                if (corner == 0) {
                    dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
                    dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
                    crop.offset(dx, dy);
                } else {
                    resizeFromCorner(corner == 2 || corner == 3 ? dx : -dx);
                }
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Grows (or shrinks) the window by dw bitmap pixels of width, keeping the opposite corner and the ratio. */
    private void resizeFromCorner(float dw) {
        float w = crop.width() + dw;
        float maxW = corner == 2 || corner == 3 ? bitmap.getWidth() - crop.left : crop.right;
        float maxH = corner == 3 || corner == 4 ? bitmap.getHeight() - crop.top : crop.bottom;
        w = Math.max(handle * 2 / scale, Math.min(w, Math.min(maxW, maxH * aspect)));
        float h = w / aspect;
        if (corner == 2 || corner == 3) crop.right = crop.left + w; else crop.left = crop.right - w;
        if (corner == 3 || corner == 4) crop.bottom = crop.top + h; else crop.top = crop.bottom - h;
    }
}
