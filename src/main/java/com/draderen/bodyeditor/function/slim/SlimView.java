/*
 * A zoomable PhotoView in which a single-finger drag becomes one brush stroke. On touch up, the
 * drag is converted into a BrushStroke in bitmap pixels. A mutable copy of the current bitmap is
 * processed on a pool thread by AllUtils.ViewBlurUtils.applyLocalBlur, and the result is posted
 * back to the UI thread, where the previous bitmap and the stroke are pushed onto bounded history
 * stacks that undo and redo walk. Multi-finger gestures go to PhotoView's attacher for zoom and
 * pan, and the matrix listener keeps displayRect, which every screen-to-bitmap conversion reads.
 * The nested CustomSeekButton draws a row of growing circles with labels and animates a marker to
 * the tapped one.
 */
package com.draderen.bodyeditor.function.slim;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnSingleFlingListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.draderen.bodyeditor.MyApplication;
import com.draderen.bodyeditor.R;
import com.draderen.bodyeditor.SlimActivity;
import com.draderen.bodyeditor.StyleableAttrs;
import com.draderen.bodyeditor.utils.AllUtils;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Registers itself as its own OnTouchListener in the constructor, so onTouch decides per event
 * whether a gesture is a stroke or is handed to the attacher.
 */
public class SlimView extends PhotoView implements View.OnTouchListener {

    /**
     * Called after every committed effect and every undo, always from the UI thread.
     */
    private SlimActivity.OperationListener operationListener;

    /**
     * Field initializers run before this body continues, so matrixChangeListener and flingListener
     * are already non-null when they are registered here.
     */
    public SlimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnMatrixChangeListener(matrixChangeListener);
        setOnSingleFlingListener(flingListener);
        setOnTouchListener(this);
        initPaints();
    }

    public SlimView(Context context) {
        this(context, null);
    }

    public SlimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * undoStack and bitmapHistory move in step: commitResult pushes one entry onto each, and undo
     * pops one from each. The bitmap at a given depth is the image as it was before the stroke at
     * the same depth.
     */
    private Stack<BrushStroke> undoStack;
    private Stack<BrushStroke> redoStack;
    private Stack<Bitmap> bitmapHistory;


    private Paint outlinePaint;
    private Paint cursorPaint;
    private Paint highlightPaint;
    private Paint shadowPaint;
    private Paint dotPaint;
    private Paint borderPaint;


    /**
     * Two dp in pixels, used to inset previewRect from the view's corner.
     */
    private int padding = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 2);
    /**
     * Side of the square preview box: the smaller of the image's width, its height and
     * maxBrushSize.
     */
    private float previewSize;
    /**
     * The view's window rectangle captured by initRect. It supplies the width for right-aligned
     * preview placement and the view centre for the brush preview.
     */
    private RectF viewRect;


    /**
     * Fit-centre rectangle of the bitmap inside viewRect, filled by layoutImage; only previewSize
     * is derived from it.
     */
    private RectF imageRect;
    /**
     * The bitmap on screen and the input to the next effect. Each commit and each undo replaces it
     * through setImageBitmap.
     */
    private Bitmap currentBitmap;

    private RectF brushRect;
    /**
     * False until the first layout with a usable bitmap, and set back to false when a bitmap of a
     * different size or null arrives. While it is false, touches fall through to the default
     * handling and nothing extra is drawn.
     */
    private boolean initialized = false;
    private ProgressDialog progressDialog;
    /**
     * True from the moment an effect is submitted until its result is committed. applyEffectAsync
     * returns early and undo does nothing while it is set.
     */
    private boolean processing;
    private Bitmap originalBitmap;
    /**
     * Set once history has been trimmed, so isChanged still reports an edit after every kept step
     * has been undone.
     */
    private boolean modified = false;

    /**
     * Latest touch position in view coordinates; onDraw draws the cursor circle there.
     */
    private float moveX;
    private float moveY;

    /**
     * Touch-down position in view coordinates. It is the stroke's start, and the per-axis fallback
     * for the anchor in updateAnchor.
     */
    private float downX;
    private float downY;
    private boolean isLeftAligned = true;
    private boolean statusEnabled = false;
    /**
     * Brush radius in screen pixels, replaced directly by setProgress.
     */
    private float brushRadius = defaultBrushRadius;
    /**
     * 1 while the current single-finger gesture is a stroke. 0 after a multi-touch or cancel
     * event, so later moves and the up event of that gesture go to the attacher instead of
     * drawing.
     */
    private int touchState = 0;

    /**
     * The drawable's intrinsic size placed at the origin. Its width divided by displayRect's width
     * converts screen distances into bitmap pixels.
     */
    private RectF drawableRect;
    private static final float maxBrushSize = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 80);
    private static final int defaultBrushRadius =
            AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 30);
    private boolean showBrushPreview = false;
    /**
     * Image bounds on screen under PhotoView's current matrix. It is null until the first matrix
     * callback and is replaced on every zoom or pan.
     */
    private RectF displayRect;
    private RectF previewRect;
    /**
     * Reused rectangle for the rounded box of the brush preview, so onDraw does not allocate.
     */
    private RectF cursorRect;
    /**
     * Point computed by updateAnchor in view coordinates; recordStroke turns it into the stroke
     * centre.
     */
    private float anchorX;
    private float anchorY;
    /**
     * Told whether the cursor circle is shown, but only while statusEnabled is true.
     */
    private AllUtils.ToggleCallback statusListener;
    private boolean showCurrentCircle = false;

    /**
     * Called only from the three-argument constructor, which the other two constructors reach by
     * delegation, so the stacks and rectangles exist before any public method runs.
     * setWillNotDraw(false) makes the view's onDraw run.
     */
    private void initPaints() {
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setMaximumScale(8f);
        setMediumScale(1);

        undoStack = new Stack<>();
        redoStack = new Stack<>();
        bitmapHistory = new Stack<>();

        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStrokeWidth(AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 1));

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(padding * 2);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        // Translucent fill drawn under the cursor circle and used for the preview box. onDraw
        // briefly turns it white and then restores this colour.
        shadowPaint.setColor(Color.parseColor("#33000000"));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.parseColor("#99FFFFFF"));
        highlightPaint.setStrokeWidth(AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 2));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 2));

        // Allocated once and reused by onDraw on every frame.
        previewRect = new RectF();
        brushRect = new RectF();
        cursorRect = new RectF();
    }

    /**
     * Sets the bitmap that showOriginalBitmap displays, and empties the undo and redo history and
     * bitmap history.
     */
    public void setOriginalBitmap(Bitmap bitmap) {
        // Leaves currentBitmap alone, so the view keeps showing whatever was last passed to
        // setImageBitmap.
        originalBitmap = bitmap;
        bitmapHistory.clear();
        undoStack.clear();
        redoStack.clear();
        modified = false;
    }

    /**
     * Geometry is rebuilt only when the size actually changes or a null is involved. A 1080x1920
     * effect result replacing another 1080x1920 bitmap keeps initialized true, so the zoom set-up
     * survives each stroke. A 720x1280 bitmap clears it, and the next onLayout recomputes
     * everything.
     */
    @Override
    public void setImageBitmap(final Bitmap bm, boolean layout) {
        super.setImageBitmap(bm, layout);
        if (currentBitmap != null && bm != null) {
            boolean bitmapChanged = currentBitmap != bm &&
                    (currentBitmap.getWidth() != bm.getWidth() ||
                            currentBitmap.getHeight() != bm.getHeight());
            if (bitmapChanged) {
                initialized = false;
            }
        } else {
            initialized = false;
        }
        // Stored after the comparison above, which must still see the previous bitmap.
        currentBitmap = bm;
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        setImageBitmap(bm, false);
    }

    /**
     * Runs the one-time geometry set-up on the first layout that has a non-recycled bitmap, using
     * the view's rectangle in window coordinates.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!initialized && currentBitmap != null && !currentBitmap.isRecycled()) {
            RectF rect = AllUtils.ViewBlurUtils.getRectInWindow(this);
            initRect(rect);
            a();
        }
    }

    /**
     * Does nothing once initialized; getDrawable() must be non-null here. For example, an image
     * laid out at 900x600 with maxBrushSize of 240px gives min(900, 240) = 240, then min(600, 240)
     * = 240, so the preview is a 240-pixel square at (padding, padding).
     */
    public void initRect(RectF rect) {
        if (initialized) {
            return;
        }

        viewRect = rect;
        layoutImage(rect);
        drawableRect = new RectF(0, 0, getDrawable().getIntrinsicWidth(),
                getDrawable().getIntrinsicHeight());
        previewSize = Math.min(imageRect.width(), maxBrushSize);
        previewSize = Math.min(imageRect.height(), previewSize);
        previewRect.set(0, 0, previewSize, previewSize);
        previewRect.offset(padding, padding);
        isLeftAligned = true;
        initialized = true;
    }

    /**
     * Returns before super.onDraw when the bitmap is missing or recycled, because drawing a
     * recycled bitmap throws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (currentBitmap == null || currentBitmap.isRecycled()) {
            return;
        }
        super.onDraw(canvas);
        if (initialized && currentBitmap != null && !currentBitmap.isRecycled()) {
            int count = canvas.save();
            // Depends on displayRect having been set by matrixChangeListener. Clipping keeps the
            // preview and cursor overlays inside the visible image.
            canvas.clipRect(displayRect);
            if (showBrushPreview) {
                // viewRect moved to the origin gives the view's own bounds in local coordinates,
                // so its centre is the view's centre. The preview is a 100dp rounded translucent
                // square centred there, with a white disc of brushRadius showing the brush size.
                brushRect.set(viewRect);
                brushRect.offset(-viewRect.left, -viewRect.top);

                float left = brushRect.centerX() - AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 50);
                float top = brushRect.centerY() - AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 50);
                float right = brushRect.centerX() + AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 50);
                float bottom = brushRect.centerY() + AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 50);
                float radius = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 10);
                shadowPaint.setColor(Color.parseColor("#33000000"));
                cursorRect.set(left, top, right, bottom);
                canvas.drawRoundRect(cursorRect, radius, radius, shadowPaint);
                // White only for the size disc; the next colour switch restores the translucent
                // fill that drawBrushCircle expects.
                shadowPaint.setColor(Color.WHITE);
                canvas.drawCircle(brushRect.centerX(), brushRect.centerY(), brushRadius, shadowPaint);
                shadowPaint.setColor(Color.parseColor("#33000000"));
            }
            // Keep the cursor circle inside the displayed image.
            float x = Math.max(displayRect.left, moveX);
            x = Math.min(displayRect.right, x);
            float y = Math.max(displayRect.top, moveY);
            y = Math.min(displayRect.bottom, y);
            // For example, a finger at x = -20 with displayRect.left = 40 draws the circle centred
            // at x = 40, half inside the image edge.
            if (showCurrentCircle) {
                drawBrushCircle(canvas, x, y, cursorPaint);
            }
            canvas.restoreToCount(count);
        }
    }


    /**
     * The translucent fill goes first and the outline on top, both with the current brushRadius.
     */
    private void drawBrushCircle(Canvas canvas, float circleX, float circleY, Paint paint) {
        canvas.drawCircle(circleX, circleY, brushRadius, shadowPaint);
        canvas.drawCircle(circleX, circleY, brushRadius, paint);
    }

    // Puts the anchor at the given radius from the start point, in the drag direction,
    // falling back to the touch-down point when it leaves the displayed image.
    private void updateAnchor(float startX, float startY, float x, float y, float radius) {
        // A purely vertical drag is handled separately, so the slope below never divides by a zero
        // x difference.
        if (x == startX) {
            anchorX = startX;
            if (y > startY) {
                anchorY = startY + radius;
            } else {
                anchorY = startY - radius;
            }
        } else {
            // The sign of the x difference alone decides the branch: a positive value always
            // yields location 1 or 4, and a negative one always yields 2 or 3.
            int location = getLocation(x - startX, y - startX);
            // atan gives an angle in (-π/2, π/2), which points rightwards. For example, a drag of
            // (40, 30) with radius 25 gives angle ≈ 0.6435, offsetX = 20 and offsetY = 15. For a
            // leftward drag the else branch mirrors the offset through the start point.
            double angle = Math.atan((y - startY) / (x - startX));
            double offsetY = radius * Math.sin(angle);
            double offsetX = radius * Math.cos(angle);
            if (location == 1 || location == 4) {
                anchorX = (float) (startX + offsetX);
                anchorY = (float) (startY + offsetY);
            } else {
                anchorX = (float) (startX - offsetX);
                anchorY = (float) (startY - offsetY);
            }
        }
        // Each axis falls back on its own. An anchor past the right edge with a valid y keeps its
        // y and takes downX for x.
        if (anchorX < displayRect.left || anchorX > displayRect.right) {
            anchorX = downX;
        }
        if (anchorY < displayRect.top || anchorY > displayRect.bottom) {
            anchorY = downY;
        }

        invalidate();
    }

    // Quadrant in screen coordinates (y grows downwards):
    // 2 | 1
    // 3 | 4
    // 0 for the origin.
    public static int getLocation(float x, float y) {
        // Points on an axis go to one side. (5, 0) gives 1, (0, -5) gives 2, (-5, 0) gives 3 and
        // (0, 5) gives 4.
        if (x > 0 && y <= 0) {
            return 1;
        } else if (x <= 0 && y < 0) {
            return 2;
        } else if (x < 0 && y >= 0) {
            return 3;
        } else if (x >= 0 && y > 0) {
            return 4;
        }
        return 0;
    }

    private float getRealRadius() {
        // Screen radius converted to bitmap pixels and scaled by 1.8. For example, brushRadius 90
        // with a drawable 3000 wide shown 1000 wide gives 90 × 3 × 1.8 = 486.
        return brushRadius * (drawableRect.width() / displayRect.width()) * 1.8f;
    }

    public void setProgress(int progress) {
        // The value becomes the screen-pixel radius as is, with no clamping.
        this.brushRadius = progress;
        invalidate();
    }

    public void setDrawCurrentCircle(boolean draw) {
        // The invalidate below shows or hides the cursor circle on the next frame.
        this.showCurrentCircle = draw;
        if (statusListener != null && statusEnabled) {
            statusListener.onChecked(draw);
        }
        invalidate();
    }

    public void setOperationListener(SlimActivity.OperationListener listener) {
        operationListener = listener;
    }

    public void setStatusListener(AllUtils.ToggleCallback statusListener) {
        this.statusListener = statusListener;
    }


    /**
     * Maps the drag into bitmap pixels. With displayRect.left = 50, width 1000 and a drawable 3000
     * wide, the factor is 3, and a touch at x = 150 becomes startX = 300. The drag vector is
     * limited to the stroke radius and split into nine steps. For radius 486 and delta (600, 800),
     * the squared distance 1,000,000 exceeds 236,196, so scale = 0.486 and the steps are (32.4,
     * 43.2).
     */
    private void recordStroke(float downX, float downY, float moveX, float moveY) {
        // Must run first: it fills anchorX and anchorY, which become the stroke centre below.
        updateAnchor(downX, downY, moveX, moveY, brushRadius);
        BrushStroke stroke = new BrushStroke();
        float factor = drawableRect.width() / displayRect.width(); //drawableRect 图片真实宽度
        int startX = (int) ((downX - displayRect.left) * factor);
        int startY = (int) ((downY - displayRect.top) * factor);
        stroke.centerX = (int) ((anchorX - displayRect.left) * factor);
        stroke.centerY = (int) ((anchorY - displayRect.top) * factor);
        int endX = (int) ((moveX - displayRect.left) * factor);
        int endY = (int) ((moveY - displayRect.top) * factor);
        int deltaX = endX - startX;
        int deltaY = endY - startY;
        stroke.radius = getRealRadius();
        stroke.radiusSquared = stroke.radius * stroke.radius;
        float scale = 1;
        float distanceSquared = (deltaX * deltaX + deltaY * deltaY);
        if (distanceSquared > stroke.radiusSquared) {
            scale = (float) (stroke.radius / Math.sqrt(distanceSquared));
        }
        stroke.stepX = 1.0f * deltaX * scale / 9.0f;
        stroke.stepY = 1.0f * deltaY * scale / 9.0f;
        // A new stroke discards redo entries, so redo only replays strokes undone since the last
        // new stroke.
        redoStack.clear();
        applyEffectAsync(currentBitmap, stroke);
    }

    /**
     * A call made while processing is true returns at once; the stroke is not queued.
     */
    private void applyEffectAsync(final Bitmap source, final SlimView.BrushStroke stroke) {
        if (processing) {
            return;
        }
        // The first call creates the dialog through the factory. Later calls re-show the same
        // instance, which commitResult dismisses.
        if (progressDialog == null) {
            progressDialog = AllUtils.ProgressDialogFactory.createProgressDialog(
                    getContext(), false, false);
        } else {
            progressDialog.show();
        }

        // Set on the UI thread before the task is submitted, so a second touch-up that arrives
        // before the result is committed is refused.
        processing = true;
        AllUtils.AsyncTask.fixedPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (source != null && !source.isRecycled()) {
                    // The effect works on a mutable ARGB_8888 copy, leaving currentBitmap as it is
                    // for history.
                    Bitmap readyBM = source.copy(Bitmap.Config.ARGB_8888, true);
                    readyBM = AllUtils.ViewBlurUtils.applyLocalBlur(getContext(), readyBM, stroke);
                    commitResult(readyBM, stroke);
                }
            }
        });
    }

    private void commitResult(final Bitmap result, final SlimView.BrushStroke stroke) {
        // Posting to the view moves the history and display update back to the UI thread, where
        // undo and onTouch also read these stacks.
        post(new Runnable() {
            @Override
            public void run() {
                // Trimming happens before the push, so each stack holds at most four entries. With
                // four entries, the oldest is removed, leaving three, and the push brings it back
                // to four. modified records that an edit can no longer be undone away.
                if (undoStack.size() > 3) {
                    undoStack.remove(0);
                    modified = true;
                }
                if (bitmapHistory.size() > 3) {
                    // The oldest saved bitmap leaves the history and is recycled to release its
                    // pixels.
                    Bitmap bm = bitmapHistory.remove(0);
                    if (bm != null && !bm.isRecycled()) {
                        bm.recycle();
                    }
                    modified = true;
                }

                undoStack.push(stroke);
                // Pushed before setImageBitmap swaps in the result, so history keeps the image
                // that was on screen before this stroke. Reversing the two lines would store the
                // result instead.
                bitmapHistory.push(currentBitmap);

                setImageBitmap(result);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                processing = false;
                if (operationListener != null) {
                    operationListener.onOperationFinished();
                }
            }
        });
    }

    /**
     * True while any step can be undone, or once trimming has set modified.
     */
    public boolean isChanged() {
        return modified || undoStack.size() > 0;
    }

    public boolean isUndoListNotEmpty() {
        return undoStack.size() != 0;
    }

    public boolean isRedoListNotEmpty() {
        return redoStack.size() != 0;
    }

    /**
     * Goes straight to the superclass's single-argument setImageBitmap, not this class's
     * overrides; showEffect puts currentBitmap back on screen.
     */
    public void showOriginalBitmap() {
        super.setImageBitmap(originalBitmap);
    }

    public void showEffect() {
        setImageBitmap(currentBitmap);
    }

    /**
     * Restores the previous bitmap; only the last few steps are kept.
     */
    public void undo() {
        if (!processing && undoStack.size() > 0) {
            if (progressDialog == null) {
                progressDialog = AllUtils.ProgressDialogFactory.createProgressDialog(
                        getContext(), false, false);
            } else {
                progressDialog.show();
            }

            processing = true;
            // The undone stroke moves to redoStack and the bitmap saved before it is shown. All of
            // this happens synchronously, so processing and the dialog are set and cleared within
            // this one call.
            BrushStroke stroke = undoStack.pop();
            redoStack.push(stroke);
            Bitmap bitmap = bitmapHistory.pop();
            setImageBitmap(bitmap);
            processing = false;
            if (operationListener != null) {
                operationListener.onOperationFinished();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    public void redo() {
        // Replays the most recently undone stroke on the current bitmap. Its fields are in bitmap
        // pixels, so the replay does not depend on the present zoom. The result goes through
        // commitResult and lands back on undoStack.
        if (redoStack.size() > 0) {
            BrushStroke stroke = redoStack.remove(redoStack.size() - 1);
            applyEffectAsync(currentBitmap, stroke);
        }
    }

    public void reset() {

        // currentBitmap is set to null before setImageBitmap(null), so the override takes its null
        // branch and clears initialized.
        if (currentBitmap != null) {
            currentBitmap.recycle();
        }

        currentBitmap = null;
        modified = false;

        undoStack.clear();
        redoStack.clear();
        bitmapHistory.clear();
        setImageBitmap(null);
    }

    public Bitmap getSrcBitmap() {
        return currentBitmap;
    }

    /**
     * Parameters for one stroke in bitmap pixel coordinates, consumed by applyLocalBlur.
     * radiusSquared is radius × radius, and stepX and stepY are one ninth of the drag vector after
     * it is clamped to the radius.
     */
    public static class BrushStroke {

        public double centerX;
        public double centerY;
        public double radius;
        public double radiusSquared;
        public double stepX;
        public double stepY;
    }

    /**
     * Fit-centre placement. A 4000x3000 bitmap (ratio 1.33) in a 1080x1920 view (0.5625) is
     * relatively wider, so width = 1080, height = 3000 × 1080 / 4000 = 810 and top = viewRect.top
     * + (1920 − 810) / 2 = 555.
     */
    private void layoutImage(RectF viewRect) {
        imageRect = new RectF();
        float bitmapWidth = currentBitmap.getWidth();
        float bitmapHeight = currentBitmap.getHeight();
        float viewWidth = viewRect.width();
        float viewHeight = viewRect.height();
        float width = viewWidth;
        float height = viewHeight;

        if (bitmapWidth / bitmapHeight > viewWidth / viewHeight) {
            height = bitmapHeight * (width / bitmapWidth);
        } else {
            width = bitmapWidth * (height / bitmapHeight);
        }

        imageRect.left = viewRect.left + (viewWidth - width) / 2;
        imageRect.top = viewRect.top + (viewHeight - height) / 2;
        imageRect.right = imageRect.left + width;
        imageRect.bottom = imageRect.top + height;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the image also clears initialized. The dialog is dismissed and dropped so that
        // a later use builds a new one.
        setImageBitmap(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * PhotoView reports the displayed image rectangle after each zoom or pan. previewSize follows
     * the on-screen image, and the preview box is placed in the top-left or top-right corner
     * depending on isLeftAligned.
     */
    private OnMatrixChangedListener matrixChangeListener = new OnMatrixChangedListener() {
        @Override
        public void onMatrixChanged(RectF rect) {
            if (displayRect == null) {
                displayRect = new RectF();
            }
            displayRect.set(rect);
            previewSize = Math.min(displayRect.width(), maxBrushSize);
            previewSize = Math.min(displayRect.height(), previewSize);
            if (isLeftAligned){
                previewRect.set(0, 0, previewSize, previewSize);
                previewRect.offset(padding, padding);
            }else{
                // Needs viewRect from initRect. With a view 1080 wide and previewSize 240, the box
                // spans x 840 to 1080 before it is shifted by −padding.
                previewRect.set(viewRect.width() - previewSize, 0, viewRect.width(), previewSize);
                previewRect.offset(-padding, -padding);
            }
        }
    };

    /**
     * Returning true reports every single fling as handled.
     */
    OnSingleFlingListener flingListener = new OnSingleFlingListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    };


    /**
     * Before initialisation, events go to the default touch handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!initialized) {
            return super.onTouchEvent(event);
        }
        // 多指手势（缩放、平移）交给 PhotoView 的 attacher 处理
        if (event.getPointerCount() != 1) {
            setDrawCurrentCircle(false);
            attacher.onTouch(this, event);
            // Resetting to 0 means a finger left over after a pinch pans through the attacher
            // instead of drawing.
            touchState = 0;
        } else {
            switch (event.getAction()) {
                // The down event is also forwarded, so the attacher has a start point if a second
                // finger turns this into a pinch.
                case MotionEvent.ACTION_DOWN:
                    touchState = 1;
                    moveX = event.getX();
                    moveY = event.getY();
                    downX = event.getX();
                    downY = event.getY();
                    setDrawCurrentCircle(true);
                    attacher.onTouch(this, event);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    moveY = event.getY();
                    // During a stroke, moves are not forwarded, so the image does not pan while
                    // drawing; only the cursor is redrawn.
                    if (touchState != 1) {
                        attacher.onTouch(this, event);
                    } else {
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    setDrawCurrentCircle(false);
                    if (touchState != 1) {
                        attacher.onTouch(this, event);
                        touchState = 0;
                    } else {
                        moveX = event.getX();
                        moveY = event.getY();
                        // The up position becomes the stroke's end point, and the whole drag is
                        // applied as one stroke.
                        recordStroke(downX, downY, moveX, moveY);
                        return true;
                    }
                    break;
                default:
                    touchState = 0;
                    setDrawCurrentCircle(false);
                    attacher.onTouch(this, event);
                    break;
            }
        }
        return true;
    }

    /**
     *  用于自定义 Seek Bar 的控件
     */
    public static class CustomSeekButton extends View {
        /**
         * Becomes true in updateLayout. Until then, onDraw draws nothing and touches go to View's
         * default handling.
         */
        private boolean initialized;

        /**
         * One label per point, ordered left to right; create appends them from the Builder.
         */
        private ArrayList<String> labels;
        /**
         * x of the selection marker in view coordinates. onDraw compares each dot centre with it,
         * and posAnimator drives it through setCurPos.
         */
        private float curPos;
        private int selectedColor;
        private int unselectedColor;
        private int strokeWidth;
        private int textSize;

        private RectF selectProgressRect;
        private RectF unselectProgressRect;
        /**
         * rangeRects holds one maxHeight square cell per label. dotRects holds the circle inside
         * each cell, whose diameter grows from minHeight at the first point to maxHeight at the
         * last.
         */
        private ArrayList<RectF> rangeRects;
        private ArrayList<RectF> dotRects;
        /**
         * textLayouts use the unselected text paint and checkedTextLayouts the selected one; the
         * selected layout is drawn only for the point exactly at curPos.
         */
        private ArrayList<StaticLayout> textLayouts;
        private ArrayList<StaticLayout> checkedTextLayouts;
        private float endTextWidth;
        /**
         * Starts at 1, so updateLayout needs at least two points to read rangeRects at this index.
         */
        private int curSelectIndex = 1;

        private RectF viewRect;

        private float textTop;
        private float textBottom;
        private boolean hideLabels;
        private boolean centerAligned;
        private boolean textOnTop;
        private int minHeight;
        private int maxHeight = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 32); // 圆的最大直径
        private int textDistance; // 文字和圆直接的距离
        private int margin; // 单侧的 margin

        /**
         * Animates the "curPos" property, so each frame calls the public setCurPos.
         */
        private ObjectAnimator posAnimator;

        private TextPaint unselectedTextPaint;
        private TextPaint selectedTextPaint;

        private Paint unselectedLinePaint;
        private Paint selectedCirclePaint;
        private Paint unselectedCirclePaint;

        public CustomSeekButton(Context context) {
            this(context, null);
        }

        public CustomSeekButton(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CustomSeekButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initAttributes(context, attrs);
        }

        public int getMinHeight() {
            return minHeight;
        }

        public void setMinHeight(int minHeight) {
            this.minHeight = minHeight;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        public int getTextDistance() {
            return textDistance;
        }

        public void setTextDistance(int textDistance) {
            this.textDistance = textDistance;
        }

        public int getMargin() {
            return margin;
        }

        public void setMargin(int margin) {
            this.margin = margin;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public ArrayList<StaticLayout> getTextLayout() {
            return textLayouts;
        }

        public void setTextLayout(ArrayList<StaticLayout> textLayout) {
            this.textLayouts = textLayout;
        }

        public ArrayList<StaticLayout> getCheckdTextLayout() {
            return checkedTextLayouts;
        }

        public void setCheckdTextLayout(ArrayList<StaticLayout> checkdTextLayout) {
            this.checkedTextLayouts = checkdTextLayout;
        }

        public RectF getViewRect() {
            return viewRect;
        }

        public void setViewRect(RectF viewRect) {
            this.viewRect = viewRect;
        }

        public boolean isInit() {
            return initialized;
        }

        public void setInit(boolean init) {
            this.initialized = init;
        }

        public float getEndTextWidth() {
            return endTextWidth;
        }

        public void setEndTextWidth(float endTextWidth) {
            this.endTextWidth = endTextWidth;
        }

        public ArrayList<RectF> getRangeRect() {
            return rangeRects;
        }

        public void setRangeRect(ArrayList<RectF>rangeRects) {
            this.rangeRects = rangeRects;
        }

        public float getTextTop() {
            return textTop;
        }

        public void setTextTop(float textTop) {
            this.textTop = textTop;
        }

        public float getTextBottom() {
            return textBottom;
        }

        public void setTextBottom(float textBottom) {
            this.textBottom = textBottom;
        }

        /**
         * Only stores the index. The marker moves on the next updateLayout; the two-argument
         * overload moves it immediately.
         */
        public void setCurSelectIndex(int index) {
            this.curSelectIndex = index;
        }

        public RectF getSelectProgressRect() {
            return selectProgressRect;
        }

        public void setSelectProgressRect(RectF selectProgressRect) {
            this.selectProgressRect = selectProgressRect;
        }

        public RectF getUnSelectProgressRect() {
            return unselectProgressRect;
        }

        public void setUnSelectProgressRect(RectF unSelectProgressRect) {
            this.unselectProgressRect = unSelectProgressRect;
        }

        /**
         * Attributes are read by index from StyleableAttrs. Without an AttributeSet, both colours
         * stay 0 (fully transparent) and every flag stays false, including textOnTop, whose XML
         * default is true.
         */
        private void initAttributes(Context context, AttributeSet attrs) {
            labels = new ArrayList<>();
            rangeRects = new ArrayList<>();
            dotRects = new ArrayList<>();
            textLayouts = new ArrayList<>();
            checkedTextLayouts = new ArrayList<>();

            viewRect = new RectF();
            selectProgressRect = new RectF();
            unselectProgressRect = new RectF();
            unselectedTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            selectedTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

            unselectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            selectedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            unselectedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);


            if (attrs != null) {
                TypedArray ta = context.obtainStyledAttributes(attrs,
                        StyleableAttrs.Styleable.CustomSeekButton);

                selectedColor = ta.getColor(3,
                        context.getResources().getColor(R.color.seek_bar_cilcle_select_color));
                unselectedColor = ta.getColor(4,
                        context.getResources().getColor(R.color.seek_bar_cilcle_unselect_color));

                hideLabels = ta.getBoolean(0, false);
                centerAligned = ta.getBoolean(2, false);
                textOnTop = ta.getBoolean(1, true);
                ta.recycle();
            }
        }

        /**
         * Must run before the first layout: updateLayout needs the labels and sizes, and the
         * paints take the colours read in initAttributes. Labels are appended, so a second call
         * adds them again.
         */
        public void create(Builder builder) {
            labels.addAll(builder.labels);
            minHeight = builder.minHeight;
            maxHeight = builder.maxHeight;
            textDistance = builder.textDistance;
            margin = builder.margin;
            textSize = builder.textSize;
            strokeWidth = builder.strokeWidth;

            unselectedTextPaint.setTextSize(textSize);
            unselectedTextPaint.setColor(unselectedColor);

            selectedTextPaint.setTextSize(textSize);
            selectedTextPaint.setColor(selectedColor);

            unselectedLinePaint.setColor(unselectedColor);

            selectedCirclePaint.setColor(selectedColor);

            unselectedCirclePaint.setStyle(Paint.Style.FILL);
            unselectedCirclePaint.setStrokeWidth(strokeWidth);
            unselectedCirclePaint.setColor(unselectedColor);
        }

        /**
         * The rectangle is moved to the origin so all geometry is in local coordinates, and it is
         * rebuilt only when the size differs. initialized is set before the label check, so with
         * fewer than two labels onDraw runs over empty lists. For example, width 1080, margin 144,
         * maxHeight 96, minHeight 60 and four labels give deltaWidth = (1080 − 288 − 96) / 3 =
         * 232, deltaStep = 12, diameters 60, 72, 84 and 96, and cell lefts 144, 376, 608 and 840.
         */
        private void updateLayout(RectF newViewRect) {
            newViewRect.offset(-newViewRect.left, -newViewRect.top);
            if (!viewRect.equals(newViewRect)) {
                initialized = true;
                viewRect.set(newViewRect);
                int rangeCount = labels.size();
                if (rangeCount < 2) {
                    return;
                }
                float viewHeight = newViewRect.height();
                float viewWidth = newViewRect.width();
                float deltaHeight = (maxHeight - minHeight) * 1.0f;
                float deltaStep = deltaHeight / (rangeCount - 1);
                float deltaWidth = (viewWidth - margin * 2 - maxHeight) / (rangeCount - 1);
                // 文字宽度受限于 文字数量以及默认配置
                endTextWidth = viewRect.width() / labels.size();
                // maxHeight / 2 is integer division. In the example above, endTextWidth = min(1080
                // / 4 = 270, (144 + 48) × 2 = 384, 232) = 232.
                endTextWidth = Math.min(endTextWidth, (margin + maxHeight / 2) * 2);
                endTextWidth = Math.min(endTextWidth, deltaWidth);
                createLayouts(rangeCount);
                int textHeight =
                        textDistance + textLayouts.get(0).getHeight();

                // Centres the block vertically. When labels are below (textOnTop false), the first
                // label's height plus textDistance is part of the block; otherwise only the circle
                // row is centred.
                float top = (viewHeight - (maxHeight + (textOnTop ? 0 : textHeight))) / 2;
                float bottom = top + maxHeight;
                float left = margin;
                textTop = bottom + textDistance;
                textBottom = textTop + textLayouts.get(0).getHeight();
                rangeRects.clear();
                dotRects.clear();
                for (int index = 0; index < rangeCount; ++index) {
                    RectF rect = new RectF();
                    RectF dotRect = new RectF();
                    float circleRadius = (minHeight + index * deltaStep) / 2;
                    float rangeLeft = left + index * deltaWidth;
                    rect.set(rangeLeft, top, rangeLeft + maxHeight, bottom);
                    dotRect.set(rect.centerX() - circleRadius, rect.centerY() - circleRadius,
                            rect.centerX() + circleRadius, rect.centerY() + circleRadius);
                    rangeRects.add(rect);
                    dotRects.add(dotRect);
                }
                // 创建好rect，重置position
                curPos = rangeRects.get(curSelectIndex).centerX();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                if (heightSize > maxHeight) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
                }
            }

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            if (widthMode != MeasureSpec.EXACTLY) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Geometry is computed once, from the view's window rectangle, which updateLayout
            // shifts to the origin.
            if (!initialized) {
                updateLayout(getViewRect(this));
            }
        }

        /**
         * Window coordinates of the view's bounds; both this class and SlimView rely on the offset
         * step in updateLayout when they need local values.
         */
        public static RectF getViewRect(View view) {
            int[] location = new int[2];
            view.getLocationInWindow(location);

            int x = location[0];
            int y = location[1];

            return new RectF(x, y, x + view.getWidth(), y + view.getHeight());
        }


        /**
         * Each point is drawn filled when it counts as selected. With centerAligned, that means
         * only the dot whose centre equals curPos; otherwise every dot at or left of curPos.
         * Connecting bars run from the previous dot's right edge to this dot's left edge, are
         * strokeWidth tall, and are drawn only when labels are shown.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!initialized) {
                return;
            }
            final int pointCount = rangeRects.size();
            for (int index = 0; index < pointCount; ++index) {
                final RectF rangeRect = rangeRects.get(index);
                final RectF dotRect = dotRects.get(index);
                StaticLayout layout = textLayouts.get(index);
                if ((centerAligned && dotRect.centerX() == curPos)
                        || !centerAligned && dotRect.centerX() <= curPos) {
                    if (!hideLabels && index != 0) {
                        selectProgressRect.set(dotRects.get(index - 1).right,
                                dotRect.centerY() - strokeWidth / 2,
                                dotRect.left,
                                dotRect.centerY() + strokeWidth / 2);
                        canvas.drawRect(selectProgressRect, unselectedLinePaint);
                    }
                    canvas.drawCircle(dotRect.centerX(), dotRect.centerY(), dotRect.width() / 2,
                            selectedCirclePaint);

                    if (dotRect.centerX() == curPos) {
                        layout = checkedTextLayouts.get(index);
                    }
                } else {
                    if (!hideLabels && index != 0) {
                        RectF leftRangeRect = dotRects.get(index - 1);
                        // Three cases for the gap before an unselected dot: curPos lies before the
                        // gap, past the gap's end, or inside it. When it is inside, the bar is
                        // split at curPos into two rectangles.
                        if (leftRangeRect.right > curPos) {
                            unselectProgressRect
                                    .set(leftRangeRect.right,
                                            dotRect.centerY() - strokeWidth / 2,
                                            dotRect.left,
                                            dotRect.centerY() + strokeWidth / 2);
                            canvas.drawRect(unselectProgressRect, unselectedLinePaint);
                        } else if (dotRect.left <= curPos) {
                            // 已选择的部分
                            selectProgressRect
                                    .set(leftRangeRect.right,
                                            dotRect.centerY() - strokeWidth / 2,
                                            dotRect.left,
                                            dotRect.centerY() + strokeWidth / 2);
                            canvas.drawRect(selectProgressRect, unselectedLinePaint);
                        } else {
                            // 已选择的部分
                            selectProgressRect
                                    .set(leftRangeRect.right,
                                            dotRect.centerY() - strokeWidth / 2,
                                            curPos,
                                            dotRect.centerY() + strokeWidth / 2);
                            canvas.drawRect(selectProgressRect, unselectedLinePaint);

                            // 未选择的部分
                            unselectProgressRect.set(curPos,
                                    dotRect.centerY() - strokeWidth / 2,
                                    dotRect.left,
                                    dotRect.centerY() + strokeWidth / 2);
                            canvas.drawRect(unselectProgressRect, unselectedLinePaint);
                        }

                    }

                    // The circle is shrunk by half the stroke width.
                    canvas.drawCircle(dotRect.centerX(), dotRect.centerY(),
                            dotRect.width() / 2 - strokeWidth / 2,
                            unselectedCirclePaint);
                }
                if (!hideLabels) {
                    // Each label is centred under its cell using the width of its first line,
                    // starting at textTop.
                    float textLeft = rangeRect.centerX() - layout.getLineWidth(0) / 2;
                    int saveCount = canvas.save();
                    canvas.translate(textLeft, textTop);
                    layout.draw(canvas);
                    canvas.restoreToCount(saveCount);
                }
            }
            if (posAnimator != null && posAnimator.isRunning()) {
                // While animating, the moving marker's diameter is interpolated linearly from
                // minHeight at the first centre to maxHeight at the last. In the layout example,
                // curPos = 656 gives (656 − 192) / 696 × 36 + 60 = 84, the third dot's diameter.
                float radius = minHeight +
                        (curPos - (rangeRects.get(0).centerX()))
                                / (viewRect.width() - margin * 2 - maxHeight) * (maxHeight - minHeight);
                canvas.drawCircle(curPos, rangeRects.get(0).centerY(), radius / 2, selectedCirclePaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!initialized) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Claiming the down event is what makes the matching up event arrive here.
                    return true;
                case MotionEvent.ACTION_UP:
                    float x = event.getX();
                    float y = event.getY();
                    for (int index = 0; index < rangeRects.size(); ++index) {
                        RectF rangeRect = rangeRects.get(index);
                        // A hit spans a cell's width and runs from the cell's top down to the
                        // bottom of the labels, so tapping a label below the circles selects it
                        // too.
                        if (y >= rangeRect.top
                                && y <= textBottom
                                && x >= rangeRect.left
                                && x <= rangeRect.right) {
                            selectIndex(index, true, true);
                            break;
                        }
                    }
                    break;
            }
            return super.onTouchEvent(event);
        }

        /**
         * Each label is laid out twice, once per paint. The layout width is the desired width plus
         * 1, and text is ellipsized at endTextWidth + 1. Layouts are appended to the lists.
         */
        private void createLayouts(int rangeCount) {
            for (int index = 0; index < rangeCount; ++index) {
                String text = labels.get(index);
                float textWidth = StaticLayout.getDesiredWidth(text, unselectedTextPaint);
                StaticLayout layout = new StaticLayout(text, 0, text.length(), unselectedTextPaint, (int) (textWidth + 1),
                        Layout.Alignment.ALIGN_NORMAL, 1, 0, false, TextUtils.TruncateAt.END, (int) (endTextWidth + 1));
                textLayouts.add(layout);
                textWidth = StaticLayout.getDesiredWidth(text, selectedTextPaint);
                layout = new StaticLayout(text, 0, text.length(), selectedTextPaint, (int) (textWidth + 1),
                        Layout.Alignment.ALIGN_NORMAL, 1, 0, false, TextUtils.TruncateAt.END, (int) (endTextWidth + 1));
                checkedTextLayouts.add(layout);
            }
        }

        /**
         * Programmatic selection: the listener receives touch = false.
         */
        public void setCurSelectIndex(int index, boolean animate) {
            selectIndex(index, animate, false);
        }

        /**
         * A listener returning false keeps the old index, but the marker is still moved to that
         * unchanged index. Before initialisation only the index is stored.
         */
        private void selectIndex(int index, boolean animate, boolean fromUser) {
            if (selectedListener != null) {
                if (selectedListener.onSelect(fromUser, index)) {
                    curSelectIndex = index;
                }
            } else {
                curSelectIndex = index;
            }
            if (initialized) {
                if (animate) {
                    animateToIndex(curSelectIndex);
                } else {
                    if (posAnimator != null) {
                        posAnimator.cancel();
                    }
                    setCurPos(rangeRects.get(curSelectIndex).centerX());
                }
            }
        }

        /**
         * One animator is reused: it is cancelled and retargeted from the current curPos, so an
         * interrupted move continues from where the marker is, over 300 ms.
         */
        private void animateToIndex(int index) {
            float targetPos = rangeRects.get(index).centerX();
            if (posAnimator == null) {
                this.posAnimator =
                        ObjectAnimator.ofFloat(this, "curPos", getCurPos(), targetPos).setDuration(300);
            } else {
                posAnimator.cancel();
                posAnimator.setFloatValues(getCurPos(), targetPos);
            }
            posAnimator.start();
        }

        private float getCurPos() {
            return curPos;
        }

        /**
         * Must stay public and keep this name, because ObjectAnimator finds it by reflection from
         * the "curPos" property.
         */
        public void setCurPos(float curPos) {
            this.curPos = curPos;

            invalidate();
        }

        private OnSelectedListener selectedListener;

        public void setSelectedListener(OnSelectedListener selectedListener) {
            this.selectedListener = selectedListener;
        }

        /**
         * Defaults are converted to pixels when the Builder is created. textDistance, textSize and
         * strokeWidth have no setters here, so create always receives their defaults.
         */
        public static class Builder {
            // dip 仅仅是表现，程序参数还是以px为准
            int minHeight = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 20);
            int maxHeight = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 32);
            int textDistance = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 8);
            int margin = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 48);
            int textSize = AllUtils.DensityUtils.spToPx(MyApplication.getApplication(), 12);
            int strokeWidth = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 2);

            ArrayList<String> labels = new ArrayList<>();

            /**
             * Labels appear left to right in the order they are added; create needs at least two
             * for a layout.
             */
            public Builder addLabel(String label) {
                labels.add(label);
                return this;
            }

            public Builder setMinHeight(int size) {
                this.minHeight = size;
                return this;
            }

            public Builder setMaxHeight(int size) {
                this.maxHeight = size;
                return this;
            }
            public Builder setMargin(int margin) {
                this.margin = margin;
                return this;
            }
        }

        /**
         * touch is true for taps handled in onTouchEvent and false for setCurSelectIndex(int,
         * boolean).
         */
        public interface OnSelectedListener {
            // return true if allow selectIndex
            boolean onSelect(boolean touch, int index);
        }
    }
}
