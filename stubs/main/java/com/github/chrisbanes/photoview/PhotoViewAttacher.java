// Stand-in for PhotoView 2's attacher (not on Maven Central; the app calls a modified copy of it).
// The image is drawn with a base matrix that fits it into the view, followed by the user's zoom
// and pan; every change reports the image's rectangle on screen.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnLayoutChangeListener {
    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    OnMatrixChangedListener matrixListener;
    OnPhotoTapListener photoTapListener;
    OnSingleFlingListener flingListener;
    float maximumScale = 3f;
    float mediumScale = 1.75f;
    private float lastFocusX;
    private float lastFocusY;
    private float lastSpan;
    private int lastPointerCount;

    PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.addOnLayoutChangeListener(this);
    }

    /**
     * One finger pans a zoomed image; two or more pinch-zoom about their focus, between the fitted
     * size and the maximum scale.
     */
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = 0;
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float focusX = sumX / count;
        float focusY = sumY / count;
        float span = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                span += Math.hypot(event.getX(i) - focusX, event.getY(i) - focusY);
            }
        }
        span /= count;
        if (action == MotionEvent.ACTION_MOVE && count == lastPointerCount) {
            if (count > 1 && lastSpan > 0 && span > 0) {
                float scale = getScale();
                float target = Math.max(1f, Math.min(maximumScale, scale * span / lastSpan));
                suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
            }
            suppMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
            checkBoundsAndApply();
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        lastSpan = span;
        lastPointerCount = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? 0 : count;
        return true;
    }

    /**
     * Drops the zoom and pan, fits the image again and reports it.
     */
    public void h() {
        update(true);
    }

    /**
     * Fits the image to the view's current size; refit also drops the zoom and pan.
     */
    void update(boolean refit) {
        if (refit) {
            suppMatrix.reset();
        }
        updateBaseMatrix();
        checkBoundsAndApply();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update(false);
        }
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    private void updateBaseMatrix() {
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        if (drawable == null) {
            return;
        }
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        baseMatrix.setRectToRect(source, new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
    }

    /**
     * Centres the image along an axis where it is smaller than the view, and otherwise keeps the
     * view covered, then draws with the result.
     */
    private void checkBoundsAndApply() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = mapDisplayRect(drawable);
        float viewWidth = imageView.getWidth();
        float viewHeight = imageView.getHeight();
        suppMatrix.postTranslate(correction(rect.left, rect.right, viewWidth),
                correction(rect.top, rect.bottom, viewHeight));
        rect = mapDisplayRect(drawable);
        imageView.setImageMatrix(drawMatrix);
        if (matrixListener != null) {
            matrixListener.onMatrixChanged(rect);
        }
    }

    private static float correction(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    private RectF mapDisplayRect(Drawable drawable) {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }
}
