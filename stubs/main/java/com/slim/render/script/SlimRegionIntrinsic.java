// Stand-in for the app's compiled RenderScript kernel (the RenderScript toolchain and support
// library are not served), doing the same pixel work in Java: it pushes the pixels inside the
// brush disc along the drag, stepX/stepY per step over nine steps, with a weight that falls to
// zero at the disc's edge, touching only minX..maxX, minY..maxY.
package com.slim.render.script;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

public class SlimRegionIntrinsic {
    private static final int STEPS = 9;
    private Allocation input;
    private double centerX;
    private double centerY;
    private double radiusSquared;
    private double stepX;
    private double stepY;
    private int width;
    private int height;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    public SlimRegionIntrinsic(RenderScript rs) {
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

    public void setRadiusSquared(double radiusSquared) {
        this.radiusSquared = radiusSquared;
    }

    public void setStepX(double stepX) {
        this.stepX = stepX;
    }

    public void setStepY(double stepY) {
        this.stepY = stepY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    /**
     * In each step a pixel in the disc takes the colour found one weighted step behind it, so the
     * content moves along the step; the weight is (1 - d² / r²)².
     */
    public void forEachRoot(Allocation in, Allocation out) {
        int[] current = new int[width * height];
        input.copyTo(current);
        int left = Math.max(0, minX);
        int right = Math.min(width - 1, maxX);
        int top = Math.max(0, minY);
        int bottom = Math.min(height - 1, maxY);
        for (int step = 0; step < STEPS; step++) {
            int[] next = current.clone();
            for (int y = top; y <= bottom; y++) {
                for (int x = left; x <= right; x++) {
                    double dx = x - centerX;
                    double dy = y - centerY;
                    double dSquared = dx * dx + dy * dy;
                    if (dSquared < radiusSquared) {
                        double weight = 1 - dSquared / radiusSquared;
                        weight *= weight;
                        next[y * width + x] = SlimWarpIntrinsic.sample(current, width, height,
                                x - weight * stepX, y - weight * stepY);
                    }
                }
            }
            current = next;
        }
        out.copyFrom(current);
    }

    public void destroy() {
    }
}
