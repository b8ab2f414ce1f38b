/*
 * Shows a bitmap fitted into the view and lets the user stretch or squeeze a horizontal band of
 * it, marked by two draggable dashed lines. A progress value sets progressOffset, the extra height
 * given to the band. onDraw splits the current bitmap into the part above the band, the band and
 * the part below, draws the band taller or shorter and shifts the outer parts by half the offset
 * each. Releasing a line drag, or calling getCurBitmap, bakes the pending stretch into a new
 * currentBitmap and shifts the matrix so the image stays centered. Both a layout pass and
 * setImageBitmap must happen before layoutImage sets up the matrix and band; until then drawing
 * and touch handling do nothing of their own.
 */
package com.draderen.bodyeditor.function.taller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draderen.bodyeditor.MyApplication;
import com.draderen.bodyeditor.R;
import com.draderen.bodyeditor.utils.AllUtils;

/**
 * Whichever of onLayout and setImageBitmap arrives second triggers layoutImage; reInit repeats it
 * for a new view size.
 */
public class TallerView extends View {

    /**
     * Set on the first onLayout so that setImageBitmap knows it may lay the image out itself.
     */
    private boolean laidOut = false;

    /**
     * Progress maps linearly onto this: progress 0 gives -maxOffset, 50 gives zero and 100 gives
     * +maxOffset of extra band height.
     */
    private static final int maxOffset = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 25);
    /**
     * setProgress does not let imageRect height plus the offset drop to this; at or under it, the
     * offset is set so the height equals it.
     */
    private static final int minHeight = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 60); // 图片最小高度
    /**
     * Smallest distance clampOffset leaves between the two lines when the band is squeezed.
     */
    private static final int minGap = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 2); // 拖动线最小间距

    /**
     * Each dashed line rises or falls by this much across the view width, on the side away from
     * the band; icons are centered halfway along that rise.
     */
    private static final float lineHalfWidth = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 2);
    /**
     * Gap between each line's icon and the view's right edge.
     */
    private static final float iconMargin = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 30);

    /**
     * Holds the view's size placed at the origin, so it is in the view's own coordinates;
     * layoutImage compares only its width and height.
     */
    private RectF viewRect;

    /**
     * The image's extent with the pending stretch: imageRect grown by progressOffset/2 above and
     * below. Line drags are clamped to it, and applyCrop treats any difference from imageRect as a
     * stretch to bake.
     */
    private RectF dragBounds; // 拖动边界
    /**
     * Where currentBitmap lands in the view under imageMatrix, without the pending stretch.
     */
    private RectF imageRect; // 画面区域
    /**
     * The view minus topPadding and bottomPadding; the bitmap is fitted inside it.
     */
    private RectF imageArea;   //画面可用区域
    /**
     * tipRect, topRect, bottomRect, srcRect and dstRect are scratch rects reused by each call that
     * fills them, so a returned rect holds only until the next such call.
     */
    private RectF tipRect;
    private RectF topRect;
    private RectF bottomRect;
    private Rect srcRect;
    private RectF dstRect;

    private Paint tipBackgroundPaint; // tips的背景
    private TextPaint tipPaint; //tips的画笔
    private StaticLayout tipLayout;
    /**
     * Widest line of tipLayout, used to center the text horizontally.
     */
    private float tipWidth;

    private Paint linePaint;

    /**
     * onDraw picks selectedIcon for the line whose number matches dragMode and defaultIcon for the
     * other.
     */
    private Drawable defaultIcon;  //默认线上icon
    private Drawable selectedIcon; //选中线上icon

    private String tipText; // tips 文字

    /**
     * View pixels per bitmap pixel, read from the matrix; it converts band edges between view
     * coordinates and bitmap rows.
     */
    private float scale = 1; // image 缩放比例

    // 拖动模式 none，top line，bottom line
    private int dragMode;   //0 none, 1 top_line, 2 bottom_line
    /**
     * A touch counts as on a line only when it is strictly within this distance of it.
     */
    private final int touchSlop = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 20);
    // top 和 bottom 间区域显示tips
    private boolean showTips = true;
    // top line或bottom line移动
    private float progressOffset;
    // 当前的进度回调
    private ProgressListener progressListener;

    /**
     * False until layoutImage has fitted the image; onDraw and onTouchEvent do nothing of their
     * own before then.
     */
    private boolean initialized;
    private Bitmap sourceBitmap; // 原始图片
    /**
     * Starts as sourceBitmap and is replaced by each bake in applyCrop; sourceBitmap stays for
     * reset and showOriginalBitmap.
     */
    private Bitmap currentBitmap; // 中间特效图片
    /**
     * Bounds of currentBitmap, updated each time currentBitmap is replaced.
     */
    private Rect bitmapRect;

    /**
     * Maps currentBitmap pixels to view coordinates; applyCrop adds an upward shift to it after
     * each bake.
     */
    private Matrix imageMatrix; //输出矩阵

    // 上下文可使用区域，距离context的padding
    private float topPadding = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 32);
    private float bottomPadding = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 32);

    /**
     * topLimit and bottomLimit are the band edges with no stretch applied; they may be in either
     * order once a line has been dragged past the other.
     */
    private float topLimit;
    private float bottomLimit;
    /**
     * The drawn line positions: the limits pushed apart by progressOffset/2 each, or wherever a
     * drag left them.
     */
    private float topLinePos;
    private float bottomLinePos;

    /**
     * When true, onDraw shows only sourceBitmap fitted into imageArea, with no lines or tips.
     */
    private boolean showOriginal;

    /**
     * Returns the bitmap-to-view matrix rather than the view's own transform.
     */
    @Override
    public Matrix getMatrix() {
        return imageMatrix;
    }

    public TallerView(Context context) {
        this(context, null);
    }

    public TallerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TallerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds paints and scratch objects, then calls setProgress(50) while every rect is still
     * empty; with zero sizes the height check clamps the offset to zero and isAtEdge holds, so the
     * offset and line positions stay at zero.
     */
    private void init() {
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initialized = false;

        defaultIcon = getResources().getDrawable(R.mipmap.taller_operation_icon);

        selectedIcon = getResources().getDrawable(R.mipmap.taller_operation_icon);

        imageMatrix = new Matrix();

        tipText = getResources().getString(R.string.image_edit_taller_tips);

        // setOnClickListener also makes the view clickable, so the super.onTouchEvent calls in
        // onTouchEvent take part in click handling.
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                invalidate();
            }

        });

        viewRect = new RectF();
        tipRect = new RectF();
        topRect = new RectF();
        bottomRect = new RectF();
        srcRect = new Rect();
        dstRect = new RectF();

        imageArea = new RectF();
        imageRect = new RectF();
        bitmapRect = new Rect();
        dragBounds = new RectF();

        tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 16));
        tipBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tipBackgroundPaint.setColor(Color.parseColor("#33000000"));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setPathEffect(new DashPathEffect(new float[] {12f, 12f}, 1));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(AllUtils.DensityUtils.dpToPx(getContext(), 2));
        linePaint.setColor(Color.parseColor("#ffffff"));

        setProgress(50);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        laidOut = true;
        // Only the first layout with a usable bitmap sets up the image here; later size changes go
        // through reInit.
        if (!initialized && sourceBitmap != null && !sourceBitmap.isRecycled()) {
            layoutImage(AllUtils.ViewBlurUtils.getRectInWindow(this));
        }
    }

    /**
     * Lays out again against the view's current rect and redraws; layoutImage returns at once if
     * the size has not changed.
     */
    public void reInit() {

        if (sourceBitmap != null) {
            layoutImage(AllUtils.ViewBlurUtils.getRectInWindow(this));
            invalidate();
        }
    }

    /**
     * Fits the source bitmap into imageArea through updateMatrix, places the band edges a quarter
     * of the image height in from its top and bottom, and builds the tip text layout. Example:
     * imageRect from 200 to 1000 gives topLimit 400 and bottomLimit 800.
     */
    private void layoutImage(RectF rect) {
        // viewRect keeps only the size, so only the sizes are compared.
        if (initialized && viewRect.width() == rect.width() && viewRect.height() == rect.height()) {
            return;
        }
        // 原始显示区域
        viewRect.set(rect);
        // Moved to the origin so later rects are in view-local coordinates; only the incoming
        // rect's size matters.
        viewRect.offset(-viewRect.left, -viewRect.top);

        // 实际可修改区域
        imageArea.set(viewRect.left, viewRect.top + topPadding, viewRect.right, viewRect.bottom - bottomPadding);

        // 矩阵初始化
        RectF newImageArea = new RectF(imageArea);
        // The matrix is built against the area placed at the origin and then translated by the
        // area's corner.
        newImageArea.offset(-imageArea.left, -imageArea.top);
        updateMatrix(newImageArea, imageArea.left, imageArea.top);

        // top 和 bottom 处于图片上下1/4处
        topLimit = imageRect.top + imageRect.height() / 4;
        bottomLimit = imageRect.bottom - imageRect.height() / 4;

        topLinePos = topLimit;
        bottomLinePos = bottomLimit;

        //tips
        float width = StaticLayout.getDesiredWidth(tipText, tipPaint);
        // Wraps to the image width and ellipsizes at the end; the loop below keeps the widest line
        // so the text can be centered.
        tipLayout = new StaticLayout(tipText, 0, tipText.length(), tipPaint, (int) imageRect.width(),
                                     Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.END, (int) (width + 1));

        int linesCount = tipLayout.getLineCount();
        tipWidth = tipLayout.getLineWidth(0);
        for (int i = 1; i < linesCount; i++) {
            float lineWidth = tipLayout.getLineWidth(i);
            if (lineWidth > tipWidth) {
                tipWidth = lineWidth;
            }
        }

        initialized = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!initialized) {
            return;
        }
        //bottom和top线之间的矩形
        RectF tipRect = getTipRect(false);

        //top线以上的矩形
        RectF topRect = getTopRect(imageRect, tipRect);
        //bottom线以下的矩形
        RectF bottomRect = getBottomRect(imageRect, tipRect);

        // The segments use the band at the limits, not at the lines, because drawImageSegments
        // adds progressOffset itself; showOriginal skips all of it and draws only the source.
        if (showOriginal) {
            drawOriginal(canvas);
        } else {
            drawImageSegments(canvas, bitmapRect, imageRect, topRect, tipRect, bottomRect,
                              currentBitmap, progressOffset, scale);


            // The lines have crossed, so the top line is now the lower one. Each dashed line and
            // its icon are nudged by lineHalfWidth to the side away from the band, so the pair
            // stay outside it in either order.
            if (topLinePos > bottomLinePos) {
                canvas.drawLine(viewRect.left, topLinePos, viewRect.right, topLinePos + lineHalfWidth, linePaint);
                canvas.drawLine(viewRect.left, bottomLinePos - lineHalfWidth, viewRect.right, bottomLinePos, linePaint);

                Drawable topIcon = dragMode == 1 ? selectedIcon : defaultIcon;
                Drawable bottomIcon = dragMode == 2 ? selectedIcon : defaultIcon;

                // The icon sits iconMargin from the right edge, centered vertically on the middle
                // of its line's rise.
                int tLeft = Math.round(viewRect.right - iconMargin - topIcon.getIntrinsicWidth());
                int tTop = Math.round(topLinePos + lineHalfWidth / 2 - topIcon.getIntrinsicHeight() / 2);

                topIcon.setBounds(tLeft, tTop, tLeft + topIcon.getIntrinsicWidth(), tTop + topIcon.getIntrinsicHeight());
                topIcon.draw(canvas);

                int bLeft = Math.round(viewRect.right - iconMargin - bottomIcon.getIntrinsicWidth());
                int bTop = Math.round(bottomLinePos - lineHalfWidth / 2 - bottomIcon.getIntrinsicHeight() / 2);

                bottomIcon.setBounds(bLeft, bTop, bLeft + bottomIcon.getIntrinsicWidth(), bTop + bottomIcon.getIntrinsicHeight());
                bottomIcon.draw(canvas);

            } else {
                // top line 和 bottom line
                canvas.drawLine(viewRect.left, topLinePos - lineHalfWidth, viewRect.right, topLinePos, linePaint);
                canvas.drawLine(viewRect.left, bottomLinePos, viewRect.right, bottomLinePos + lineHalfWidth, linePaint);

                Drawable topIcon = dragMode == 1 ? selectedIcon : defaultIcon;
                Drawable bottomIcon = dragMode == 2 ? selectedIcon : defaultIcon;

                int tLeft = Math.round(viewRect.right - iconMargin - topIcon.getIntrinsicWidth());
                int tTop = Math.round(topLinePos - lineHalfWidth / 2 - topIcon.getIntrinsicHeight() / 2);

                topIcon.setBounds(tLeft, tTop, tLeft + topIcon.getIntrinsicWidth(), tTop + topIcon.getIntrinsicHeight());
                topIcon.draw(canvas);

                int bLeft = Math.round(viewRect.right - iconMargin - bottomIcon.getIntrinsicWidth());
                int bTop = Math.round(bottomLinePos + lineHalfWidth / 2 - bottomIcon.getIntrinsicHeight() / 2);

                bottomIcon.setBounds(bLeft, bTop, bLeft + bottomIcon.getIntrinsicWidth(), bTop + bottomIcon.getIntrinsicHeight());
                bottomIcon.draw(canvas);
            }

            if (isShowTips()) {
                // 画中间提示文字及背景
                RectF rect = getTipRect(true);
                // The tips cover the band between the current line positions, not the limits, so
                // they follow a drag.
                canvas.drawRect(rect, tipBackgroundPaint);

                // center anchor
                float textWidth = tipWidth;
                float textHeight = tipLayout.getHeight();
                // Centers the widest text line and the layout height in the band; the layout is
                // drawn in a translated canvas state that restoreToCount undoes.
                float xPos = (rect.width() - textWidth) / 2;
                float yPos = (rect.height() - textHeight) / 2;
                xPos += rect.left;
                yPos += rect.top;

                int saveCount = canvas.save();
                canvas.translate(xPos, yPos);

                tipLayout.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * Draws the bitmap in three strips split at the band's rows. Band edges are rounded to whole
     * bitmap rows and mapped back, so the strips meet without gaps. Example: scale 0.5,
     * targetRect.top 100, band 150 to 250, offset 20: rows 100 to 300 go to 140..260 (120 px
     * instead of 100), rows 0 to 100 go to 90..140, and the rest starts at 260 and ends offset/2
     * below targetRect.bottom.
     */
    private void drawImageSegments(Canvas canvas, Rect sourceRect, RectF targetRect, RectF topRect, RectF rect,
                                   RectF bottomRect, Bitmap bitmap, float offset, float scale) {
        // Zero-height strips are skipped; the heights are compared exactly.
        final boolean isTopHidden = (topRect.height() == 0);
        final boolean isTargetHidden = (rect.height() == 0);
        final boolean isBottomHidden = (bottomRect.height() == 0);

        final int sourceWidth = sourceRect.width();
        int tempStartYInBitmap;
        int tempStopYInBitmap;
        float targetStartY;
        float targetStopY;

        if (!isTargetHidden) { // 顶部线与底部线都不相交
            tempStartYInBitmap = Math.round((rect.top - targetRect.top)
                                            / scale);
            tempStopYInBitmap = Math
                    .round((rect.bottom - targetRect.top)
                           / scale);

            srcRect.set(0, tempStartYInBitmap, sourceWidth,
                        tempStopYInBitmap);
            dstRect.set(rect.left, targetRect.top
                        + (tempStartYInBitmap * scale) - offset / 2,
                        rect.right, targetRect.top + (tempStopYInBitmap * scale)
                        + offset / 2);

            canvas.drawBitmap(bitmap, srcRect, dstRect, null);

            targetStartY = dstRect.top;
            targetStopY = dstRect.bottom;
        } else {
            // bottom line 及top line 相交,做特殊处理
            tempStartYInBitmap = Math
                    .round((rect.top - targetRect.top)
                           / scale);
            // With an empty band, the top and bottom strips meet at one row and nothing is
            // stretched.
            targetStartY = targetRect.top + (tempStartYInBitmap * scale);
            targetStopY = targetStartY;
            tempStopYInBitmap = tempStartYInBitmap;
        }

        // The top strip is drawn at its natural height, shifted up by offset/2.
        if (!isTopHidden) { // 顶部线不与底部线相交
            srcRect.set(0, 0, sourceWidth, tempStartYInBitmap);
            dstRect.set(topRect.left, targetRect.top - offset / 2,
                        topRect.right, targetStartY);
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        }

        // The bottom strip also keeps its height, shifted down by offset/2 from its unstretched
        // place.
        if (!isBottomHidden) { // 底部线不与顶部相交
            srcRect.set(0, tempStopYInBitmap,
                        sourceWidth, sourceRect.bottom);
            dstRect.set(bottomRect.left, targetStopY, bottomRect.right,
                        targetRect.bottom + offset / 2);
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        }
    }

    /**
     * Aspect-fits sourceBitmap into imageArea and centers it. Example: a 2000x1000 bitmap in a
     * 1000x1500 area is wider than the area's ratio, so it is drawn 1000x500 and moved down (1500
     * - 500) / 2 = 500.
     */
    private void drawOriginal(Canvas canvas) {
        srcRect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());

        float needWidth = imageArea.width();
        float needHeight = imageArea.height();
        float bitmapWidth = srcRect.width();
        float bitmapHeight = srcRect.height();
        float widthRatio = bitmapWidth / bitmapHeight;
        float targetRatio = needWidth / needHeight;
        if (widthRatio > targetRatio) {
            float dstWidth = needWidth;
            float dstHeight = needWidth / bitmapWidth * bitmapHeight;
            dstRect.set(0, 0, dstWidth, dstHeight);
            dstRect.offset(imageArea.left, imageArea.top + (needHeight - dstHeight) / 2);
        } else {
            float dstWidth = needHeight / bitmapHeight * bitmapWidth;
            float dstHeight = needHeight;
            dstRect.set(0, 0, dstWidth, dstHeight);
            dstRect.offset(imageArea.left + (needWidth - dstWidth) / 2, imageArea.top);
        }

        canvas.drawBitmap(sourceBitmap, srcRect, dstRect, null);
    }

    /**
     * A down near a line starts a drag and is consumed; moves then drag that line within
     * dragBounds, and the up bakes the stretch. The top line is tested first, so it wins when both
     * are within touchSlop.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!initialized) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (isNearLine(event.getY(), topLinePos)) {
                dragMode = 1;
                setShowTips(true);
                return true;
            } else if (isNearLine(event.getY(), bottomLinePos)) {
                dragMode = 2;
                setShowTips(true);
                return true;
            } else {
                // A down away from both lines hides the tips and falls through to the default
                // handling.
                dragMode = 0;
                setShowTips(false);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            //move
            if (dragMode == 1) {
                topLinePos = clampValue(event.getY(), dragBounds.top, dragBounds.bottom);
                syncLimits();
                invalidate();
            } else if (dragMode == 2) {
                bottomLinePos = clampValue(event.getY(), dragBounds.top, dragBounds.bottom);
                syncLimits();
                invalidate();
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Releasing a line bakes any pending stretch and resets progress to 50 through
            // applyCrop.
            if (dragMode == 1 || dragMode == 2) {
                commitCrop();
            }

            dragMode = 0;
            setShowTips(false);
        } else {
            // Any other action, such as a cancel, ends the drag without baking.
            dragMode = 0;
            setShowTips(false);
        }

        return super.onTouchEvent(event);
    }

    /**
     * Open interval: a touch exactly touchSlop away does not count.
     */
    private boolean isNearLine(float touchPos, float linePos) {
        if ((linePos - touchSlop) < touchPos && (linePos + touchSlop) > touchPos) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The min test runs first, so a value under min returns min even when min is greater than max.
     */
    private float clampValue(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Builds the band rect with its top above its bottom, whatever order the edges are in: from
     * the line positions when isMoving, else from the limits. It fills and returns the shared
     * tipRect.
     */
    private RectF getTipRect(boolean isMoving) {
        if (isMoving) {
            float top = Math.max(topLinePos, bottomLinePos);
            float bottom = Math.min(topLinePos, bottomLinePos);

            tipRect.set(imageRect.left, bottom, imageRect.right, top);
        } else {
            float top = Math.max(topLimit, bottomLimit);
            float bottom = Math.min(topLimit, bottomLimit);

            tipRect.set(imageRect.left, bottom, imageRect.right, top);
        }

        return tipRect;
    }

    /**
     * The strip from the image top to the band top, written into the shared topRect.
     */
    private RectF getTopRect(RectF rect, RectF tipRect) {
        topRect.set(rect.left, rect.top, rect.right, tipRect.top);
        return topRect;
    }

    /**
     * The strip from the band bottom to the image bottom, written into the shared bottomRect.
     */
    private RectF getBottomRect(RectF rect, RectF tipRect) {
        bottomRect.set(rect.left, tipRect.bottom, rect.right, rect.bottom);
        return bottomRect;
    }

    /**
     * A null bitmap is ignored. The bitmap becomes both source and current and, if layout has
     * already happened, is fitted now; otherwise the first onLayout fits it.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        sourceBitmap = bitmap;
        currentBitmap = sourceBitmap;

        if (laidOut && !initialized && sourceBitmap != null && !sourceBitmap.isRecycled()) {
            layoutImage(AllUtils.ViewBlurUtils.getRectInWindow(this));
        }

        bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

        invalidate();
    }

    /**
     * Only ever called with 50 here: after applyCrop without isKeepProgress, and after reset.
     */
    public interface ProgressListener {

        void onProgressChanged(int progress);
    }

    /**
     * 根据进度调整大小
     * @param progress 进度，50为原始大小
     */
    public int setProgress(int progress) {
        // Example with maxOffset 75 px: progress 80 gives 45 px and, if nothing clamps it, returns
        // 80 from (45/75)*50 + 50.5 truncated.
        progressOffset = ((progress - 50) / 50f) * maxOffset;
        invalidate();
        // 不超过显示区域高度
        if (imageRect.height() + progressOffset >= viewRect.height()) {
            // Taller than the view: the offset is cut so the stretched image exactly fills the
            // view height, and the progress for that offset is returned.
            progressOffset = viewRect.height() - imageRect.height();

            clampOffset();

            dragBounds.set(imageRect.left, imageRect.top - progressOffset / 2, imageRect.right,
                           imageRect.bottom + progressOffset / 2);

            return (int) (((progressOffset / maxOffset) * 50) + 50 + 0.5f);
        } else if (imageRect.height() + progressOffset <= minHeight) {
            // 最小高度限制
            progressOffset = minHeight - imageRect.height();

            // At or under the minimum height, the offset is set to reach it; it is positive when
            // the image is shorter than minHeight.
            clampOffset();

            dragBounds.set(imageRect.left, imageRect.top - progressOffset / 2, imageRect.right,
                           imageRect.bottom + progressOffset / 2);

            return (int) (((progressOffset / maxOffset) * 50) + 50 + 0.5f);
        } else {
            clampOffset();

            // In each branch, dragBounds takes the offset after clampOffset, so it matches the
            // extent drawImageSegments covers.
            dragBounds.set(imageRect.left, imageRect.top - progressOffset / 2, imageRect.right,
                           imageRect.bottom + progressOffset / 2);
        }

        // clampOffset may have cut the offset, so the progress is given back from it.
        return (int) (((progressOffset / maxOffset) * 50) + 50 + 0.5f);
    }

    /**
     * Applies progressOffset to the line positions while keeping the band from collapsing: a
     * squeeze may bring the lines no closer than minGap, and a band under one bitmap row allows no
     * offset. Example: limits 300 and 500, minGap 6, offset -250 is raised to -194, putting the
     * lines at 397 and 403.
     */
    private void clampOffset() {
        if (isAtEdge()) { //当top和bottom在一个像素里，不允许变形
            progressOffset = 0;
            topLinePos = topLimit;
            bottomLinePos = bottomLimit;
            return;
        }

        // The lines have crossed, so the top line is the lower one: a positive offset moves it
        // down and the bottom line up.
        if (topLinePos > bottomLinePos) {
            if (progressOffset < 0) {
                progressOffset = Math.max(Math.min(-(topLimit - bottomLimit - minGap), 0), progressOffset);
            }

            topLinePos = topLimit + progressOffset / 2;
            bottomLinePos = bottomLimit - progressOffset / 2;
        } else if (topLinePos < bottomLinePos) {
            if (progressOffset < 0) {
                progressOffset = Math.max(Math.min(-(bottomLimit - topLimit - minGap), 0), progressOffset);
            }

            topLinePos = topLimit - progressOffset / 2;
            bottomLinePos = bottomLimit + progressOffset / 2;
        } else {
            // Lines at the same position leave no band to stretch.
            progressOffset = 0;
            topLinePos = topLimit;
            bottomLinePos = bottomLimit;
        }
    }

    /**
     * True when both band edges round to the same bitmap row. Example: scale 0.5, imageRect.top
     * 100, band 150 to 150.2 gives rows 100 and 100.
     */
    private boolean isAtEdge() {
        RectF tipRect = getTipRect(false);
        int targetTop = Math.round((tipRect.top - imageRect.top) / scale);
        int targetBottom = Math.round((tipRect.bottom - imageRect.top) / scale);

        if (targetTop == targetBottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fits the source bitmap into dstRect, keeping its aspect ratio and centered, then translates
     * by the offsets; imageRect and dragBounds are reset to the fitted bounds. CENTER scales x and
     * y alike, so MSCALE_X serves as the single scale.
     */
    private void updateMatrix(RectF dstRect, float offsetX, float offsetY) {
        imageMatrix.reset();
        float width = sourceBitmap.getWidth();
        float height = sourceBitmap.getHeight();
        imageMatrix.setRectToRect(new RectF(0, 0, width, height), dstRect, Matrix.ScaleToFit.CENTER);
        imageMatrix.postTranslate(offsetX, offsetY);

        imageMatrix.mapRect(imageRect, new RectF(0, 0, width, height));
        dragBounds.set(imageRect);

        float[] values = new float[9];
        imageMatrix.getValues(values);
        scale = values[Matrix.MSCALE_X];
    }

    /**
     * The limits track the lines only while no stretch is pending; with one pending, moving them
     * would move the band being stretched.
     */
    private void syncLimits() {
        if (progressOffset == 0.0f) {
            topLimit = topLinePos;
            bottomLimit = bottomLinePos;
        }
    }

    private void commitCrop() {
        applyCrop(false);
    }

    /**
     * Bakes the pending stretch into a new ARGB_8888 bitmap, using the same three strips as
     * drawImageSegments but in bitmap rows. The top strip stays at row 0 and everything below the
     * band moves down, so the matrix is then shifted up by half the growth to keep the image where
     * it was drawn. Example: scale 0.5, imageRect 600 px tall, dragBounds 660: the new bitmap is
     * 1320 rows, the shift is -30 and the new imageRect spans dragBounds.
     */
    private void applyCrop(boolean isKeepProgress) {
        // Equal bounds mean no stretch is pending, and the bitmap is left alone.
        if (!dragBounds.equals(imageRect)) {
            int height = Math.round(dragBounds.height() / scale);
            Bitmap bakedBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bakedBitmap);

            //bottom和top线之间的矩形
            RectF tipRect = getTipRect(false);

            //top线以上的矩形
            RectF topRect = getTopRect(imageRect, tipRect);
            //bottom线以下的矩形
            RectF bottomRect = getBottomRect(imageRect, tipRect);
            final boolean isTopHidden = (topRect.height() == 0);
            final boolean isTargetHidden = (tipRect.height() == 0);
            final boolean isBottomHidden = (bottomRect.height() == 0);

            int width = bitmapRect.width();
            // Half the offset in bitmap rows; the band gains twice this.
            float offset = progressOffset / 2 / scale;
            int sourceRectEnd;
            int sourceRectStart;
            float targetStartY;
            float targetStopY;
            if (!isTargetHidden) {
                sourceRectStart = Math.round((tipRect.top - imageRect.top) / scale);
                sourceRectEnd = Math.round((tipRect.bottom - imageRect.top) / scale);

                srcRect.set(0, sourceRectStart, width, sourceRectEnd);
                // The band rows keep their start row and end 2 * offset rows lower.
                dstRect.set(0, sourceRectStart, width, sourceRectEnd + offset * 2);

                canvas.drawBitmap(currentBitmap, srcRect, dstRect, null);
                targetStartY = dstRect.top;
                targetStopY = dstRect.bottom;
            } else {
                int sourceRectStop = Math.round((tipRect.top - imageRect.top) / scale);
                sourceRectStart = sourceRectStop;
                sourceRectEnd = sourceRectStop;
                targetStartY = sourceRectStop;
                targetStopY = sourceRectStop;
            }

            if (!isTopHidden) { // 顶部线不与底部线相交
                srcRect.set(0, 0, width, sourceRectStart);
                dstRect.set(0, 0, width, targetStartY);
                canvas.drawBitmap(currentBitmap, srcRect, dstRect, null);
            }

            if (!isBottomHidden) { // 底部线不与顶部线相交
                // The rows below the band fill the rest of the new bitmap, down to its height.
                srcRect.set(0, sourceRectEnd, width, bitmapRect.bottom);
                dstRect.set(0, targetStopY, width, height);
                canvas.drawBitmap(currentBitmap, srcRect, dstRect, null);
            }

            currentBitmap = bakedBitmap;
            bitmapRect.set(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());

            imageMatrix.postTranslate(0, (-(dragBounds.height() - imageRect.height()) / 2));
            imageMatrix.mapRect(imageRect, new RectF(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight()));

            dragBounds.set(imageRect);

            // The lines' current positions become the new unstretched band edges, because
            // setProgress(50) below rebuilds the line positions from these limits. The stretch is
            // in the bitmap now, so the offset is spent.
            topLimit = topLinePos;
            bottomLimit = bottomLinePos;
            progressOffset = 0;
        }

        // With isKeepProgress the bar and the listener are left as they are. Otherwise the
        // progress goes back to the middle and the listener is told 50.
        if (!isKeepProgress) {
            //调整为正中间
            setProgress(50);

            if (progressListener != null) {
                //回调修正后的值
                progressListener.onProgressChanged(50);
            }
        }
    }

    /**
     * Bakes any pending stretch and returns currentBitmap, which is sourceBitmap itself if nothing
     * has been baked.
     */
    public Bitmap getCurBitmap(boolean isKeepProgress) {
        applyCrop(isKeepProgress);
        return currentBitmap;
    }

    /**
     * Drops all baked stretches by going back to sourceBitmap, refits the matrix, puts the band at
     * the quarter points and reports 50. It needs setImageBitmap and a layout first, since it
     * reads sourceBitmap and imageArea.
     */
    public void reset() {
        currentBitmap = sourceBitmap;
        bitmapRect.set(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());

        RectF newImageArea = new RectF(imageArea);
        newImageArea.offset(-imageArea.left, -imageArea.top);
        updateMatrix(newImageArea, imageArea.left, imageArea.top);

        // top 和 bottom 处于图片上下1/4处
        topLimit = imageRect.top + imageRect.height() / 4;
        bottomLimit = imageRect.bottom - imageRect.height() / 4;

        topLinePos = topLimit;
        bottomLinePos = bottomLimit;

        setProgress(50);

        if (progressListener != null) {
            progressListener.onProgressChanged(50);
        }

        setShowTips(true);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void showEffect() {
        showOriginal = false;
        invalidate();
    }

    public void showOriginalBitmap() {
        showOriginal = true;
        invalidate();
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
        invalidate();
    }

    /**
     * Compares the bitmaps by identity: any bake counts as a change, as does a nonzero pending
     * offset.
     */
    public boolean isChanged() {
        if (progressOffset == 0 && currentBitmap == sourceBitmap) {
            return false;
        } else {
            return true;
        }
    }
}
