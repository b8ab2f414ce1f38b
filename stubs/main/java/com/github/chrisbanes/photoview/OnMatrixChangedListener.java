// Stand-in for PhotoView's listener (the library is not on Maven Central; the app calls a modified
// copy of it).
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    /**
     * displayRect is the image's rectangle on screen after the change.
     */
    void onMatrixChanged(RectF displayRect);
}
