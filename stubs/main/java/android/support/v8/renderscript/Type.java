// Stand-in for the RenderScript support library (not served by any registry): the size of a 2D
// allocation of ARGB pixels.
package android.support.v8.renderscript;

public class Type {
    private final int x;
    private final int y;

    Type(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void destroy() {
    }
}
