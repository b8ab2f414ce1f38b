// Stand-in for PhotoView 2 (not on Maven Central; the app calls a modified copy of it): an
// ImageView drawn through a matrix that fits the image into the view, with pinch zoom and pan
// handled by its attacher.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    protected PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        attacher.matrixListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.photoTapListener = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        attacher.flingListener = listener;
    }

    public void setMaximumScale(float maximumScale) {
        attacher.maximumScale = maximumScale;
    }

    public void setMediumScale(float mediumScale) {
        attacher.mediumScale = mediumScale;
    }

    /**
     * refit true fits the new image to the view again; false keeps the current zoom and pan.
     */
    public void setImageBitmap(Bitmap bitmap, boolean refit) {
        super.setImageBitmap(bitmap);
        attacher.update(refit);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        attacher.update(false);
    }

    /**
     * Fits the image to the view again and reports the new rectangle.
     */
    public void a() {
        attacher.h();
    }
}
