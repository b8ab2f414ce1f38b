// Stand-in for the device's MediaStore.Images.Media.getBitmap, which Robolectric's own shadow
// answers with a blank bitmap whatever the uri: it decodes the stream that the content resolver
// opens for the uri, as the device does. Registered in robolectric.properties in its place.
package com.draderen.bodyeditor.host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
