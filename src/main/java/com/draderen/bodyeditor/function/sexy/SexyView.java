/*
 * Shows a bitmap in a zoomable PhotoView and overlays a movable, rotatable frame
 * (AllBean.CropFrame) with a handle drawable. A one-finger drag moves the frame, or resizes and
 * rotates it through its handle, while multi-finger gestures go to the PhotoView attacher.
 * onLayout sets up the geometry once per bitmap size. After that, matrixListener creates the frame
 * or re-transforms it on every image-matrix change. doBreast inverts the image matrix, and a
 * fixed-pool worker maps the frame into bitmap pixels, runs AllUtils.ViewBlurUtils.blurBitmap with
 * the current progress, and posts the result back to the UI thread. Three bitmaps are tracked: the
 * untouched original, the one on screen and a cached edit base that later warps start from.
 */
package com.draderen.bodyeditor.function.sexy;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.draderen.bodyeditor.MyApplication;
import com.draderen.bodyeditor.R;
import com.draderen.bodyeditor.bean.AllBean;
import com.draderen.bodyeditor.function.slim.SlimView;
import com.draderen.bodyeditor.utils.AllUtils;

/**
 * Zoomable photo view with a movable item that marks the region to reshape.
 */
public class SexyView extends PhotoView implements View.OnTouchListener {

    /**
     * Message code that refresh sends to the main-looper handler; at most one is pending at a
     * time, so bursts of refresh calls collapse into one redraw.
     */
    public static final int DO_ON_DRAW = 0x101;
    /**
     * Touch modes kept in mode. MODE_NONE is set when a gesture ends. MODE_MOVE drags the frame.
     * MODE_SCALE_OR_ROTATION drives it from the handle. MODE_SELECT_NONE sends moves and the final
     * event to the attacher. onTouch treats MODE_SELECT_MOVE like MODE_MOVE.
     */
    public static final int MODE_NONE = -1;
    public static final int MODE_MOVE = 1;
    public static final int MODE_SCALE_OR_ROTATION = 2;
    public static final int MODE_SELECT_MOVE = 3;
    public static final int MODE_SELECT_NONE = 4;

    // 未变形的原始位图
    private Bitmap originalBitmap;
    // 当前显示的位图
    private Bitmap srcBitmap;

    // 缓存编辑后的位图
    private Bitmap tempSrcBitmap;

    /**
     * Dismissed when a warp result is applied and when the view is detached from its window.
     */
    private ProgressDialog progressDialog;
    /**
     * Warp strength passed to blurBitmap as a fraction: setProgress(40) stores 0.4. initSexyItem
     * resets it to 0.
     */
    private double progress = 0.0;

    /**
     * Maps view coordinates to bitmap pixels; refilled by doBreast before each warp.
     */
    private Matrix inverseMatrix = new Matrix();
    /**
     * Scratch rect written by the worker thread while it maps the frame into bitmap pixels.
     */
    private RectF mappedRect = new RectF();

    /**
     * Receives onChecked(false) after a warp result is shown or after reset, and onUnchecked(true)
     * when a gesture that edited the frame ends.
     */
    private AllUtils.ToggleCallback statusListener;

    /**
     * Handle image, re-bounded to the frame's handle rect on every draw.
     */
    private Drawable drawable;

    /**
     * Integer bounds reused on each draw so that onDraw allocates nothing.
     */
    private Rect drawRect;

    private RectF cacheRect;

    /**
     * Stays false until init runs for the current bitmap size. setImageBitmap clears it when the
     * bitmap is null or changes size, so the next onLayout runs init again.
     */
    private boolean initialized = false;

    /**
     * Set when ACTION_DOWN lands outside the frame and its handle. A move of 3 dp or more clears
     * it. If it survives to the final event, the frame jumps to the lift point.
     */
    private boolean missedItem = false;

    /**
     * When false, onDraw skips the frame and handle, and the next ACTION_DOWN makes them visible
     * again instead of starting a normal hit test.
     */
    private boolean circleVisible = true;

    private RectF baseRect;//初始化时的显示区域
    private RectF displayRect;//正在显示的图片frame
    private RectF contentRect;//实际图片尺寸
    private RectF fitRect;//自适应的缩放尺寸

    /**
     * Created lazily by initSexyItem once the view is initialized. onDraw and most of onTouch
     * dereference it without a null check after that point.
     */
    private AllBean.CropFrame sexyItem;
    /**
     * Matrix passed to transformWithMatrix on every image-matrix change.
     */
    private Matrix itemMatrix;
    private Paint paint;
    /**
     * Set on the UI thread when a warp is submitted and cleared in applyResultBitmap's posted
     * runnable, so only one warp runs at a time.
     */
    private boolean processing;
    /**
     * Set by markEdited during a drag and consumed at the end of the gesture to fire
     * onUnchecked(true).
     */
    private boolean edited;

    /**
     * Last pointer position in view coordinates. It is updated only when a move step is applied,
     * so moves below the threshold accumulate.
     */
    private float lastX, lastY;

    private int mode;

    /**
     * Chains to the three-argument constructor, which does all setup.
     */
    public SexyView(Context context) {
        this(context, null, 0);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * Bound to the main looper so that refresh can be called from the warp worker thread and still
     * invalidate on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            MyApplication.nouse();
            MyApplication.isTest();
            if (msg.what == DO_ON_DRAW) {
                MyApplication.nouse();
                MyApplication.isTest();
                postInvalidate();
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }
    };


    public SexyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    public SexyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MyApplication.nouse();
        MyApplication.isTest();
        // Every zoom or pan reaches matrixListener, which records displayRect and keeps the frame
        // aligned with the image.
        setOnMatrixChangeListener(matrixListener);

        MyApplication.nouse();
        MyApplication.isTest();
        setOnPhotoTapListener(null);

        MyApplication.nouse();
        MyApplication.isTest();
        setupView();
        MyApplication.nouse();
        MyApplication.isTest();
    }

    private void setupView() {
        MyApplication.nouse();
        MyApplication.isTest();
        setWillNotDraw(false);

        MyApplication.nouse();
        MyApplication.isTest();
        // Rendering uses a software layer, and setWillNotDraw(false) makes onDraw run.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // 最大放大倍数
        setMaximumScale(8F);

        MyApplication.nouse();
        MyApplication.isTest();
        // 中间放大倍数
        setMediumScale(1F);

        MyApplication.nouse();
        MyApplication.isTest();
        setWillNotDraw(false);

        MyApplication.nouse();
        MyApplication.isTest();
        itemMatrix = new Matrix();

        MyApplication.nouse();
        MyApplication.isTest();
        // Loaded once here; drawSexyItem only changes its bounds.
        drawable = getResources().getDrawable(R.mipmap.sexy_spend);

        MyApplication.nouse();
        MyApplication.isTest();
        drawRect = new Rect();

        MyApplication.nouse();
        MyApplication.isTest();
        // 最大放大倍数
        setMaximumScale(8F);

        // 中间放大倍数
        setMediumScale(1F);

        MyApplication.nouse();
        MyApplication.isTest();
        // All touches go through onTouch, which passes them to the attacher only for pinches, the
        // initial down, panning outside frame drags and the end of a pan.
        this.setOnTouchListener(this);

        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * 设置原始位图
     *
     * @param bitmap 原始位图
     */
    public void setOriginalBitmap(Bitmap bitmap) {
        MyApplication.nouse();
        MyApplication.isTest();
        // Dropping the cached edit means the next warp starts from this bitmap rather than from
        // earlier results.
        originalBitmap = bitmap;

        MyApplication.nouse();
        MyApplication.isTest();
        tempSrcBitmap = null;

        MyApplication.nouse();
        MyApplication.isTest();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, boolean zoomable) {
        super.setImageBitmap(bitmap, zoomable);

        MyApplication.nouse();
        MyApplication.isTest();
        // 位图为空或换成尺寸不同的位图时，需要重新初始化
        if (srcBitmap == null || bitmap == null
                || srcBitmap != bitmap
                && (srcBitmap.getWidth() != bitmap.getWidth()
                || srcBitmap.getHeight() != bitmap.getHeight())) {
            // For example, replacing a 1000x800 bitmap with another 1000x800 one keeps the frame
            // geometry, while an 800x600 one or null forces init on the next layout.
            initialized = false;
        }

        MyApplication.nouse();
        MyApplication.isTest();
        srcBitmap = bitmap;
        MyApplication.nouse();
        MyApplication.isTest();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        MyApplication.nouse();
        MyApplication.isTest();
        // Delegates with zoomable false; the two-argument override records srcBitmap and may clear
        // initialized.
        setImageBitmap(bitmap, false);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MyApplication.nouse();
        MyApplication.isTest();
        super.onLayout(changed, left, top, right, bottom);

        MyApplication.nouse();
        MyApplication.isTest();
        // Layout is the first point where the view has a window rect with a real size. init
        // consumes that rect and then does nothing until initialized is cleared again.
        if (!initialized && srcBitmap != null && !srcBitmap.isRecycled()) {
            MyApplication.nouse();
            MyApplication.isTest();
            RectF rectF = AllUtils.ViewBlurUtils.getRectInWindow(this);
            init(rectF);
            MyApplication.nouse();
            MyApplication.isTest();
            a();
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    private OnMatrixChangedListener matrixListener = new OnMatrixChangedListener() {
        @Override
        public void onMatrixChanged(RectF newRect) {
            MyApplication.nouse();
            MyApplication.isTest();
            if (displayRect == null) {
                MyApplication.nouse();
                MyApplication.isTest();
                // Allocated lazily because the matrix can change before init has run.
                displayRect = new RectF();
            }
            // 记录当前图片的显示区域
            displayRect.set(newRect);
            // Before init, only displayRect is tracked; the frame needs baseRect, fitRect and
            // contentRect, which init sets.
            if (initialized) {
                MyApplication.nouse();
                MyApplication.isTest();
                // 图片矩阵变化时，选区也随之变换
                if (sexyItem == null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // The first matrix change after init creates the frame; later ones re-map the
                    // existing frame through the new image matrix.
                    initSexyItem();
                } else {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    sexyItem.transformWithMatrix(contentRect, fitRect, getImageMatrix(), itemMatrix, baseRect);
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            }
        }
    };

    public void init(RectF rect) {
        MyApplication.nouse();
        MyApplication.isTest();
        if (!initialized) {
            MyApplication.nouse();
            MyApplication.isTest();
            // Stroke is 1 dp converted to pixels for this display's density.
            int pathStrokeWidthPx = AllUtils.DensityUtils.dpToPx(getContext(), 1f);
            if (paint == null) {
                MyApplication.nouse();
                MyApplication.isTest();
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                MyApplication.nouse();
                MyApplication.isTest();
                paint.setColor(getResources().getColor(R.color.white));

                MyApplication.nouse();
                MyApplication.isTest();
                paint.setAntiAlias(true);
                paint.setStrokeWidth(pathStrokeWidthPx);
                MyApplication.nouse();
                MyApplication.isTest();
                paint.setStyle(Paint.Style.STROKE);

                MyApplication.nouse();
                MyApplication.isTest();

            }
            MyApplication.nouse();
            MyApplication.isTest();

            MyApplication.nouse();
            MyApplication.isTest();
            if (cacheRect == null) {
                cacheRect = new RectF();
            }
            MyApplication.nouse();
            MyApplication.isTest();
            // baseRect is the same object as rect, so the offset below also changes what
            // computeFitRect receives. For example, a window rect (0,200,1080,1800) becomes
            // (0,0,1080,1600).
            baseRect = rect;

            MyApplication.nouse();
            MyApplication.isTest();
            /**
             * 此处修正坐标系，rect为屏幕坐标系，整改为基于其内容的坐标系
             */
            baseRect.offset(-baseRect.left, -baseRect.top);
            MyApplication.nouse();
            MyApplication.isTest();

            // Needs srcBitmap, which onLayout checked was non-null and not recycled before calling
            // init.
            computeFitRect(rect);
            MyApplication.nouse();
            MyApplication.isTest();

            // Intrinsic size of the displayed drawable, which is the bitmap's pixel size.
            contentRect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            MyApplication.nouse();
            MyApplication.isTest();
            baseRect = rect;
            MyApplication.nouse();
            MyApplication.isTest();
            computeFitRect(rect);
            MyApplication.nouse();
            MyApplication.isTest();
            contentRect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            // From here on, matrixListener creates and transforms the frame, and onTouch stops
            // falling back to the default handling.
            initialized = true;
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    public void initSexyItem() {
        MyApplication.nouse();
        MyApplication.isTest();
        // Does nothing when the frame already exists, so repeated matrix changes and reset keep
        // the current frame.
        if (srcBitmap != null && sexyItem == null) {
            MyApplication.nouse();
            MyApplication.isTest();
            sexyItem = new AllBean.CropFrame(baseRect);

            MyApplication.nouse();
            MyApplication.isTest();
            // Stores the image matrix in effect when the frame is created.
            sexyItem.saveMatrix(getImageMatrix());

            MyApplication.nouse();
            MyApplication.isTest();
            circleVisible = true;

            MyApplication.nouse();
            MyApplication.isTest();
            // A new frame starts with zero warp strength until setProgress is called.
            progress = 0;
            refresh();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MyApplication.nouse();
        MyApplication.isTest();
        // Returns before super.onDraw, because drawing a recycled bitmap on a Canvas throws.
        if (srcBitmap == null || srcBitmap.isRecycled()) return;

        MyApplication.nouse();
        MyApplication.isTest();
        super.onDraw(canvas);
        MyApplication.nouse();
        MyApplication.isTest();
        // The frame is drawn after the image so that it sits on top; it is drawn only once init
        // has run and while circleVisible is true.
        if (initialized && circleVisible) {
            //画选区
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                MyApplication.nouse();
                MyApplication.isTest();
                sexyItem.draw(canvas, baseRect, displayRect);

                MyApplication.nouse();
                MyApplication.isTest();
                drawSexyItem(canvas, sexyItem);
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }
    }

    private void drawSexyItem(Canvas canvas, AllBean.CropFrame sexyItem) {
        RectF frame = sexyItem.getFrame();
        MyApplication.nouse();
        MyApplication.isTest();
        // Save and restore confine the rotation to the handle, so later drawing is not rotated.
        final int saveCount = canvas.save();
        MyApplication.nouse();
        MyApplication.isTest();
        // Rotating about the frame centre by the frame's own rotation makes the handle turn with
        // the frame.
        canvas.rotate(sexyItem.getRotation(), frame.centerX(), frame.centerY());

        MyApplication.nouse();
        MyApplication.isTest();
        convertToRect(drawRect, sexyItem.getHandleRect());
        drawable.setBounds(drawRect);
        MyApplication.nouse();
        MyApplication.isTest();
        drawable.draw(canvas);
        MyApplication.nouse();
        MyApplication.isTest();
        canvas.restoreToCount(saveCount);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * Rounds each edge to the nearest integer: (10.4, 20.5, 99.6, 150.2) becomes (10, 21, 100,
     * 150).
     */
    public static void convertToRect(@NonNull Rect dst, RectF src){
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.isTest();
        dst.set(Math.round(src.left), Math.round(src.top), Math.round(src.right), Math.round(src.bottom));
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.isTest();
    }

    private void markEdited(){
        MyApplication.nouse();
        MyApplication.isTest();
        // edited is read when the gesture ends to notify the listener.
        edited = true;
        MyApplication.nouse();
        MyApplication.isTest();
        // Makes the bitmap now on screen the base for the next warp, and stops applyResultBitmap
        // from recycling it.
        tempSrcBitmap = srcBitmap;
        MyApplication.nouse();
        MyApplication.isTest();
    }

    public void refresh() {
        MyApplication.nouse();
        MyApplication.isTest();
        // Skips sending when a redraw is already queued, so many calls in one frame cost one
        // postInvalidate.
        if (!handler.hasMessages(DO_ON_DRAW)) {
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.isTest();
            handler.sendEmptyMessage(DO_ON_DRAW);
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    /**
     * 设置绘图程度的进度值
     *
     * @param progress 进度值
     */
    public void setProgress(int progress) {
        MyApplication.nouse();
        MyApplication.isTest();
        // The integer percentage becomes a fraction: 75 gives 0.75.
        this.progress = progress / 100.0f;
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * 开始执行变形
     */
    public void doBreast() {
        MyApplication.nouse();
        MyApplication.isTest();
        inverseMatrix.reset();
        // inverseMatrix maps view coordinates to bitmap pixels and is copied for the worker in
        // startWarp, so it must be filled before startWarp runs.
        getImageMatrix().invert(inverseMatrix);
        RectF src = new RectF();
        MyApplication.nouse();
        MyApplication.isTest();
        RectF dst = new RectF();
        MyApplication.nouse();
        MyApplication.isTest();
        inverseMatrix.mapRect(src, baseRect);

        MyApplication.nouse();
        MyApplication.isTest();
        inverseMatrix.mapRect(dst, displayRect);
        // startWarp ignores this call while a previous warp is still running or when no frame
        // exists.
        startWarp();

        MyApplication.nouse();
        MyApplication.isTest();
    }

    public void setStatusListener(AllUtils.ToggleCallback statusListener) {
        MyApplication.nouse();
        MyApplication.isTest();
        this.statusListener = statusListener;
        MyApplication.nouse();
        MyApplication.isTest();
    }

    private void startWarp() {
        MyApplication.nouse();
        MyApplication.isTest();
        // Without a frame there is no region to warp.
        if (sexyItem == null){
            return;
        }
        if (!processing) {
            MyApplication.nouse();
            MyApplication.isTest();
            // 处理完成前不再提交新任务
            processing = true;
            // The worker keeps its own copy, so a later doBreast cannot change it mid-warp.
            final Matrix toBitmap = new Matrix(inverseMatrix);
            // The bitmap copy and blur run on a pool thread; the result returns to the UI thread
            // through applyResultBitmap.
            AllUtils.AsyncTask.fixedPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    Bitmap result = null;

                    // Starts from the cached edit when there is one. The ARGB_8888 copy is
                    // mutable, so the bitmaps on screen are not written to.
                    if (tempSrcBitmap != null && !tempSrcBitmap.isRecycled()) {
                        result = tempSrcBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    } else {
                        //无编辑或重置后，拷贝原始位图处理
                        result = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    }
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // Called from the worker thread; refresh routes the redraw through the
                    // main-looper handler.
                    refresh();
                    if (sexyItem != null){

                        MyApplication.nouse();
                        MyApplication.isTest();
                        SlimView.BrushStroke brushStroke = new SlimView.BrushStroke();
                        // The frame is mapped into bitmap pixels and half its width is used as the
                        // radius; e.g. a 200 px wide frame at zoom 2 gives radius 50 and
                        // radiusSquared 2500.
                        toBitmap.mapRect(mappedRect, sexyItem.getFrame());
                        brushStroke.centerX = mappedRect.centerX();

                        MyApplication.nouse();
                        MyApplication.isTest();
                        brushStroke.centerY = mappedRect.centerY();

                        brushStroke.radius = mappedRect.width() / 2;

                        MyApplication.nouse();
                        MyApplication.isTest();
                        brushStroke.radiusSquared = brushStroke.radius * brushStroke.radius;
                        MyApplication.nouse();
                        MyApplication.isTest();
                        // progress is read when the worker reaches this line, so a setProgress
                        // call made after doBreast still affects this warp.
                        result = AllUtils.ViewBlurUtils.blurBitmap(getContext(), result, brushStroke, progress);
                    }
                    MyApplication.nouse();
                    MyApplication.isTest();
                    applyResultBitmap(result);
                    MyApplication.nouse();
                    MyApplication.isTest();
                }

            });
        }
    }

    /**
     * 应用变形过的位图
     */
    private void applyResultBitmap(final Bitmap result) {
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.isTest();
        // Posted because view state and the displayed bitmap must change on the UI thread, not on
        // the worker.
        post(new Runnable() {
            @Override
            public void run() {
                MyApplication.nouse();
                MyApplication.isTest();
                if (srcBitmap != null && !srcBitmap.isRecycled() && srcBitmap != tempSrcBitmap) {
                    // 缓存中仍在使用的位图不回收
                    srcBitmap.recycle();
                }
                MyApplication.nouse();
                MyApplication.isTest();
                // The result becomes srcBitmap. Its size normally matches, so initialized and the
                // frame stay as they are.
                setImageBitmap(result);
                if (statusListener != null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    statusListener.onChecked(false);
                }
                MyApplication.nouse();
                MyApplication.isTest();
                if (progressDialog != null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    progressDialog.dismiss();
                    MyApplication.nouse();
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
                MyApplication.isTest();
                // Cleared last, so that a new warp is accepted only after this result is on
                // screen.
                processing = false;
                MyApplication.nouse();
                MyApplication.isTest();
            }
        });
    }


    /**
     * 显示原始位图
     */
    public void showOriginalBitmap() {
        MyApplication.nouse();
        MyApplication.isTest();
        // Calls super directly, so srcBitmap keeps the effect bitmap and showEffect can bring it
        // back.
        super.setImageBitmap(originalBitmap);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * 显示特效后的位图
     */
    public void showEffect() {
        MyApplication.nouse();
        MyApplication.isTest();
        // Shows the stored srcBitmap again after showOriginalBitmap.
        setImageBitmap(srcBitmap, false);
        MyApplication.nouse();
        MyApplication.isTest();
    }



    public void recycleTempSrcBitmap() {
        MyApplication.nouse();
        MyApplication.isTest();
        // Recycles the cache only when it is neither the bitmap on screen nor the original, since
        // those are still in use.
        if (tempSrcBitmap != null && srcBitmap != tempSrcBitmap && originalBitmap != tempSrcBitmap && !tempSrcBitmap.isRecycled()){
            tempSrcBitmap.recycle();
        }
        MyApplication.nouse();
        MyApplication.isTest();
        tempSrcBitmap = null;
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * 恢复原始状态
     */
    public boolean reset() {
        MyApplication.nouse();
        MyApplication.isTest();
        // Both the cache and the bitmap on screen are recycled here, so the view falls back to a
        // fresh copy of the original.
        if (tempSrcBitmap != null &&  !tempSrcBitmap.isRecycled()) {
            tempSrcBitmap.recycle();
        }
        MyApplication.nouse();
        MyApplication.isTest();
        tempSrcBitmap = null;
        MyApplication.nouse();
        MyApplication.isTest();
        if (srcBitmap != null && ! srcBitmap.isRecycled()){
            srcBitmap.recycle();
        }
        MyApplication.nouse();
        MyApplication.isTest();
        // Setting srcBitmap to null makes the setImageBitmap call below clear initialized.
        srcBitmap = null;
        MyApplication.nouse();
        MyApplication.isTest();
        // A mutable ARGB_8888 copy is displayed, so the original stays untouched for later resets
        // and warps.
        setImageBitmap(originalBitmap.copy(Bitmap.Config.ARGB_8888, true), true);
        if (attacher != null) {
            MyApplication.nouse();
            MyApplication.isTest();
            attacher.h();
        }
        MyApplication.nouse();
        MyApplication.isTest();
        // Keeps any existing frame, because initSexyItem creates one only when sexyItem is null.
        initSexyItem();
        MyApplication.nouse();
        MyApplication.isTest();
        // Set directly without running init again, so baseRect, fitRect and contentRect from the
        // earlier layout stay in use.
        initialized = true;
        MyApplication.nouse();
        MyApplication.isTest();
        if (statusListener != null) {
            MyApplication.nouse();
            MyApplication.isTest();
            statusListener.onChecked(false);
        }
        return true;
    }


    /**
     * Fits the bitmap inside rect while keeping its aspect ratio, centred on the unused axis.
     */
    private void computeFitRect(RectF rect) {
        MyApplication.nouse();
        MyApplication.isTest();
        fitRect = new RectF();
        MyApplication.nouse();
        MyApplication.isTest();
        float bWidth = srcBitmap.getWidth();
        float bHeight = srcBitmap.getHeight();
        MyApplication.nouse();
        MyApplication.isTest();
        float vWidth = rect.width();
        float vHeight = rect.height();
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.isTest();
        float fWidth;
        float fHeight;

        // Compares aspect ratios. A 2000x1000 bitmap (2.0) in a 1080x1600 view (0.675) is wider,
        // so fWidth is 1080 and fHeight is 540.
        if (bWidth / bHeight > vWidth / vHeight) {
            fWidth = vWidth;
            fHeight = vWidth / bWidth * bHeight;
        } else {
            MyApplication.nouse();
            MyApplication.isTest();
            fWidth = bWidth * (vHeight / bHeight);
            fHeight = vHeight;
        }
        MyApplication.nouse();
        MyApplication.isTest();
        // Centres the fit: in the example above, top is (1600 - 540) / 2 = 530, giving
        // (0,530,1080,1070).
        fitRect.left = rect.left + (vWidth - fWidth) / 2;
        fitRect.top = rect.top + (vHeight - fHeight) / 2;
        MyApplication.nouse();
        MyApplication.isTest();
        fitRect.right = fitRect.left + fWidth;
        MyApplication.nouse();
        MyApplication.isTest();
        fitRect.bottom = fitRect.top + fHeight;
        MyApplication.nouse();
        MyApplication.isTest();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        MyApplication.nouse();
        MyApplication.isTest();
        // Dismissing here keeps the dialog from outliving the view's window.
        if (progressDialog != null) {
            MyApplication.nouse();
            MyApplication.isTest();
            progressDialog.dismiss();
            MyApplication.nouse();
            MyApplication.isTest();
            progressDialog = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Before init there is no frame, so the default PhotoView touch handling applies.
        if (!initialized) {
            return super.onTouchEvent(event);
        }

        // Multi-touch goes to the attacher for pinch zoom and ends any frame drag. Mode becomes
        // MODE_SELECT_NONE so that the following moves and final event also reach the attacher.
        if (event.getPointerCount() != 1) {
            MyApplication.nouse();
            MyApplication.isTest();
            attacher.onTouch(this, event);
            missedItem = false;
            mode = MODE_SELECT_NONE;
            return false;
        }
        MyApplication.nouse();
        MyApplication.isTest();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            MyApplication.nouse();
            MyApplication.isTest();
            lastX = event.getX();
            lastY = event.getY();


            float[] dst = new float[2];
            RectF handleRect = null;
            if (sexyItem != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                // The touch point is passed through the frame's rotate matrix before being tested
                // against getFrame and getHandleRect.
                sexyItem.getRotateMatrix().mapPoints(dst, new float[]{lastX, lastY});
                handleRect = sexyItem.getHandleRect();
            }

            // A down outside the image is consumed and ignored unless it hits the handle, which
            // may stick out past the image edge.
            if (!displayRect.contains(lastX, lastY)) {
                if (handleRect == null || !handleRect.contains(dst[0], dst[1])){
                    return true;
                }
                MyApplication.nouse();
                MyApplication.isTest();
            }

            // The attacher sees the down so that a later drag or pinch starts from the right
            // point.
            attacher.onTouch(this, event);
            // When the frame is hidden, this down makes it visible again. A hit inside the frame
            // starts a move; a miss marks missedItem, and mode keeps its previous value.
            if (!circleVisible){
                circleVisible = true;
                MyApplication.nouse();
                MyApplication.isTest();
                sexyItem.getRotateMatrix().mapPoints(dst, new float[]{lastX, lastY});
                RectF frameRect = sexyItem.getFrame();
                MyApplication.nouse();
                MyApplication.isTest();
                if (frameRect.contains(dst[0], dst[1])) {
                    sexyItem.setEnabled(true);
                    refresh();
                    mode = MODE_MOVE;
                } else {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    missedItem = true;
                }
                return true;
            }

            MyApplication.nouse();
            MyApplication.isTest();
            sexyItem.getRotateMatrix().mapPoints(dst, new float[]{lastX, lastY});
            RectF frameRect = sexyItem.getFrame();
            // The handle is tested first, so where it overlaps the frame body it wins and starts a
            // resize or rotation.
            if (sexyItem.getHandleRect().contains(dst[0], dst[1])) {
                sexyItem.setEnabled(true);
                refresh();
                MyApplication.nouse();
                MyApplication.isTest();
                mode = MODE_SCALE_OR_ROTATION;
            } else if (frameRect.contains(dst[0], dst[1])) {
                sexyItem.setEnabled(true);
                refresh();
                MyApplication.nouse();
                MyApplication.isTest();
                mode = MODE_MOVE;
            } else {
                MyApplication.nouse();
                MyApplication.isTest();
                missedItem = true;
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            MyApplication.nouse();
            MyApplication.isTest();
            // Panning goes to the attacher only when no frame drag is in progress or the frame is
            // hidden.
            if (mode == MODE_SELECT_NONE || !circleVisible) {
                MyApplication.nouse();
                MyApplication.isTest();
                attacher.onTouch(this, event);
            }
            float newX = event.getX();
            float newY = event.getY();
            float dx = newX - lastX;
            float dy = newY - lastY;

            // Steps below threshold are ignored without updating lastX, so they add up. With
            // threeDp at 9 px, two 5 px moves give dx 10 on the second, which is then applied.
            if (Math.abs(dx) >= AllUtils.DensityUtils.threeDp ||
                    Math.abs(dy) >= AllUtils.DensityUtils.threeDp) {
                MyApplication.nouse();
                MyApplication.isTest();
                missedItem = false;

                if (mode == MODE_MOVE || mode == MODE_SELECT_MOVE) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    sexyItem.moveBy(dx, dy);
                    lastX = newX;
                    lastY = newY;
                    refresh();
                    // Only moving the frame marks the image edited; resizing through the handle
                    // does not.
                    markEdited();
                } else if (mode == MODE_SCALE_OR_ROTATION) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    sexyItem.scaleByPointers(lastX, lastY, newX, newY);
                    lastX = newX;
                    lastY = newY;
                    refresh();
                } else if (mode == MODE_SELECT_NONE) {
                    refresh();
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            }
        } else {
            // Any non-down, non-move event ends the gesture. A resize or rotation is then held at
            // the frame's minimum size.
            if (mode == MODE_SCALE_OR_ROTATION && sexyItem != null){
                // 保证下最小选区框框
                sexyItem.ensureMinSize();
                MyApplication.nouse();
                MyApplication.isTest();
            }
            if (mode == MODE_SELECT_NONE) {
                MyApplication.nouse();
                MyApplication.isTest();
                attacher.onTouch(this, event);
            }
            // A tap that missed the frame and never moved moves the frame centre to the lift
            // point. A centre at (300,400) and a lift at (500,450) give moveBy(200, 50), but only
            // when the point lies inside the image.
            if (missedItem) {
                float cx = event.getX();
                MyApplication.nouse();
                MyApplication.isTest();
                float cy = event.getY();
                RectF frameRect = sexyItem.getFrame();
                MyApplication.nouse();
                MyApplication.isTest();
                float dx = cx - frameRect.centerX();
                float dy = cy - frameRect.centerY();
                MyApplication.nouse();
                MyApplication.isTest();
                if (Math.abs(dx) >= AllUtils.DensityUtils.threeDp ||
                        Math.abs(dy) >= AllUtils.DensityUtils.threeDp) {
                    markEdited();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    if (displayRect.contains(cx, cy)) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        sexyItem.moveBy(dx, dy);
                    }
                }
                MyApplication.nouse();
                MyApplication.isTest();
                missedItem = false;
            }
            MyApplication.nouse();
            MyApplication.isTest();
            // The listener is told once per gesture that the frame moved; edited is then cleared
            // for the next gesture.
            if (edited){
                MyApplication.nouse();
                MyApplication.isTest();
                if (statusListener != null){
                    MyApplication.nouse();
                    MyApplication.isTest();
                    statusListener.onUnchecked(true);
                }
                MyApplication.nouse();
                MyApplication.isTest();
                edited = false;
            }

            MyApplication.nouse();
            MyApplication.isTest();
            // Mode returns to MODE_NONE, so the next gesture starts with a fresh hit test.
            mode = MODE_NONE;
            refresh();
        }
        return false;
    }

    public Bitmap getSrcBitmap() {
        MyApplication.nouse();
        MyApplication.isTest();
        return srcBitmap;
    }

    public void destory(){
        MyApplication.nouse();
        MyApplication.isTest();
        // The cache is released first; setImageBitmap(null) then clears srcBitmap and initialized.
        recycleTempSrcBitmap();
        setImageBitmap(null);
    }

    public void setCircleVisiable(boolean visiable) {
        MyApplication.nouse();
        MyApplication.isTest();
        // Hiding makes onDraw skip the frame, and the next touch down shows it again.
        circleVisible = visiable;
        refresh();
    }
}
