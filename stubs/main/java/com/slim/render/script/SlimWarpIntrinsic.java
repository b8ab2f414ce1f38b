// Stand-in for the app's compiled RenderScript kernel (the RenderScript toolchain and support
// library are not served), doing the same pixel work in Java: it enlarges the disc of `radius`
// around the centre by `distance` (0..1), fading to no change at its edge; pixels outside the
// disc stay as they are.
package com.slim.render.script;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

public class SlimWarpIntrinsic {
    private Allocation input;
    private double centerX;
    private double centerY;
    private double radius;
    private double radiusSquared;
    private double distance;
    private int width;
    private int height;

    public SlimWarpIntrinsic(RenderScript rs) {
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void setCenterX(double centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(double centerY) {
        this.centerY = centerY;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setRadiusSquared(double radiusSquared) {
        this.radiusSquared = radiusSquared;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Each pixel in the disc takes the colour found nearer the centre: at distance d the source
     * lies at d * (1 - distance / 2 * (1 - d² / r²)), so the middle grows by up to twice and the
     * edge stays put.
     */
    public void forEachRoot(Allocation in, Allocation out) {
        int[] source = new int[width * height];
        input.copyTo(source);
        int[] result = source.clone();
        int top = Math.max(0, (int) Math.floor(centerY - radius));
        int bottom = Math.min(height - 1, (int) Math.ceil(centerY + radius));
        int left = Math.max(0, (int) Math.floor(centerX - radius));
        int right = Math.min(width - 1, (int) Math.ceil(centerX + radius));
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                double dx = x - centerX;
                double dy = y - centerY;
                double dSquared = dx * dx + dy * dy;
                if (dSquared < radiusSquared) {
                    double k = 1 - distance / 2 * (1 - dSquared / radiusSquared);
                    result[y * width + x] = sample(source, width, height, centerX + dx * k, centerY + dy * k);
                }
            }
        }
        out.copyFrom(result);
    }

    public void destroy() {
    }

    /**
     * Bilinear sample of ARGB pixels, clamped to the image.
     */
    static int sample(int[] pixels, int width, int height, double x, double y) {
        x = Math.max(0, Math.min(width - 1, x));
        y = Math.max(0, Math.min(height - 1, y));
        int x0 = (int) x;
        int y0 = (int) y;
        int x1 = Math.min(x0 + 1, width - 1);
        int y1 = Math.min(y0 + 1, height - 1);
        double fx = x - x0;
        double fy = y - y0;
        int c00 = pixels[y0 * width + x0];
        int c10 = pixels[y0 * width + x1];
        int c01 = pixels[y1 * width + x0];
        int c11 = pixels[y1 * width + x1];
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            double top = ((c00 >>> shift) & 0xff) * (1 - fx) + ((c10 >>> shift) & 0xff) * fx;
            double bottom = ((c01 >>> shift) & 0xff) * (1 - fx) + ((c11 >>> shift) & 0xff) * fx;
            color |= ((int) Math.round(top * (1 - fy) + bottom * fy) & 0xff) << shift;
        }
        return color;
    }
}
