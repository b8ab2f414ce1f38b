// Stand-in for the RenderScript support library (not served by any registry): a 2D allocation
// holding a bitmap's ARGB pixels in memory.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

/**
 * Pixels sit in a Java int array of width times height, the RenderScript context passed in is
 * ignored, and destroy frees nothing.
 */
public class Allocation {
    private final Type type;
    private final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        this.pixels = new int[type.getX() * type.getY()];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        bitmap.getPixels(allocation.pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return allocation;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, type.getX(), 0, 0, type.getX(), type.getY());
    }

    public void copyTo(int[] destination) {
        System.arraycopy(pixels, 0, destination, 0, pixels.length);
    }

    public void copyFrom(int[] source) {
        System.arraycopy(source, 0, pixels, 0, pixels.length);
    }

    public void destroy() {
    }
}
