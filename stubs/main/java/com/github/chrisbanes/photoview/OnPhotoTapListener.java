// Stand-in for PhotoView's listener (the library is not on Maven Central; the app calls a modified
// copy of it).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
