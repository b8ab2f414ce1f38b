// Stand-in for PhotoView's listener (the library is not on Maven Central; the app calls a modified
// copy of it).
package com.github.chrisbanes.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
