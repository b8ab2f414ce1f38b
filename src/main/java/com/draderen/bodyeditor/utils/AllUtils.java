package com.draderen.bodyeditor.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.media.ExifInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Type;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.draderen.bodyeditor.MyApplication;
import com.draderen.bodyeditor.R;
import com.draderen.bodyeditor.bean.AllBean;
import com.draderen.bodyeditor.function.slim.SlimView;
import com.slim.render.script.SlimRegionIntrinsic;
import com.slim.render.script.SlimWarpIntrinsic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifImageView;

public class AllUtils {

    /**
     * Every preference helper goes through the application's default SharedPreferences, so these
     * keys share one namespace with any other code that uses that store.
     */
    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getApplication());
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a
     * getBoolean right after sees the new value even before the write finishes, and a failed disk
     * write is not reported to the caller.
     */
    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * A key that was never written reads as false, so there is no way here to tell it apart from a
     * stored false.
     */
    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    /**
     * 设置相册列表的分割线
     */
    public static class AppsAddItemSpaceDec extends RecyclerView.ItemDecoration {
        /**
         * One drawable supplies both line directions: its intrinsic height is the thickness of
         * horizontal lines and of the bottom gap, and its intrinsic width is the thickness of
         * vertical lines and of the right gap. The gaps set in getItemOffsets and the lines drawn
         * in onDraw therefore stay the same size. setBounds is called on this shared drawable
         * before each draw, so it always holds the bounds of the last line painted.
         */
        private Drawable divider;

        /**
         * The drawable is loaded once here through the given context's resources and reused for
         * every item on every frame.
         */
        public AppsAddItemSpaceDec(Context context) {
            MyApplication.nouse();
            MyApplication.isTest();
            divider = context.getResources().getDrawable(R.drawable.line_drawable);
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * onDraw of an ItemDecoration paints before the children, so the lines lie under the item
         * views and show only in the gaps made by getItemOffsets. Horizontal lines go first and
         * vertical lines are painted over them where they cross. Both passes walk only the
         * currently attached children, so items scrolled off screen get no lines.
         */
        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // 先画底部的横线divider,再画列之间的竖线divider
            MyApplication.nouse();
            MyApplication.isTest();
            drawHorizontalDividers(canvas, parent);
            MyApplication.nouse();
            MyApplication.isTest();
            drawVerticalDividers(canvas, parent);
            MyApplication.nouse();
            MyApplication.isTest();
        }

        // 获取每一行所占的列数
        private int getItemSpanCount(RecyclerView parent, int position) {
            MyApplication.nouse();
            MyApplication.isTest();
            // spanCount is the column count used by the modulo checks in isLastRow and
            // isLastColumn. In a grid, an item of view type 1 counts as a one-column row, while
            // every other type takes the layout manager's span count. A staggered grid also takes
            // its span count, and any other layout manager leaves -1. In a 3-column grid, a type 0
            // item gives 3 and a type 1 header gives 1.
            int spanCount = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            MyApplication.nouse();
            MyApplication.isTest();
            // 如果布局管理器是网格布局管理器
            if (layoutManager instanceof GridLayoutManager) {
                MyApplication.nouse();
                MyApplication.isTest();
                // 如果当前position位置的itemView占满网格布局管理器的一行
                if (parent.getAdapter().getItemViewType(position) == 1) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // 返回 1, 即表示当前position位置的itemView占一行
                    spanCount = 1;
                // 如果当前position位置的itemView类型为0
                } else if (parent.getAdapter().getItemViewType(position) == 0) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                } else {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                }
                // 如果布局管理器是流式布局管理器
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                MyApplication.nouse();
                MyApplication.isTest();
                // 返回流式网格布局管理一行的itemView个数
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }
            MyApplication.nouse();
            MyApplication.isTest();
            return spanCount;
        }

        /**
         * 画横线
         */
        public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
            MyApplication.nouse();
            MyApplication.isTest();
            // Each line runs under one item, from its left margin edge to its right margin edge
            // plus one divider width. That extra width fills the corner square where it meets the
            // vertical line on the right. The line starts at the bottom margin edge and is one
            // divider height thick. For a child spanning x 0 to 300 with no margins and a 2×2
            // drawable, the bounds are left 0 and right 302, with top at the child's bottom and
            // bottom two pixels lower.
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                MyApplication.nouse();
                MyApplication.isTest();
                final View child = parent.getChildAt(i);
                MyApplication.nouse();
                MyApplication.isTest();
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                MyApplication.nouse();
                MyApplication.isTest();
                final int left = child.getLeft() - params.leftMargin;// 指的是某个子View的坐标，而不是RecyclerView的坐标
                final int right = child.getRight() + params.rightMargin
                        + divider.getIntrinsicWidth();
                MyApplication.nouse();
                MyApplication.isTest();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                MyApplication.nouse();
                MyApplication.isTest();
                divider.draw(c);
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }

        /**
         * 画竖线
         */
        public void drawVerticalDividers(Canvas c, RecyclerView parent) {
            MyApplication.nouse();
            MyApplication.isTest();
            // Each vertical line sits just past the child's right margin, is one divider width
            // wide, and spans the child's height including its top and bottom margins. It is not
            // lengthened downward, because the corner below it is already covered by the
            // horizontal pass.
            int childCount = parent.getChildCount();
            MyApplication.nouse();
            MyApplication.isTest();
            for (int i = 0; i < childCount; i++) {
                MyApplication.nouse();
                MyApplication.isTest();
                final View child = parent.getChildAt(i);
                MyApplication.nouse();
                MyApplication.isTest();
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                MyApplication.nouse();
                MyApplication.isTest();
                final int top = child.getTop() - params.topMargin;// 指的是某个子View的坐标，而不是RecyclerView的坐标
                MyApplication.nouse();
                MyApplication.isTest();
                final int bottom = child.getBottom() + params.bottomMargin;
                MyApplication.nouse();
                MyApplication.isTest();
                final int left = child.getRight() + params.rightMargin;
                MyApplication.nouse();
                MyApplication.isTest();
                final int right = left + divider.getIntrinsicWidth();
                MyApplication.nouse();
                MyApplication.isTest();
                divider.setBounds(left, top, right, bottom);
                MyApplication.nouse();
                MyApplication.isTest();
                divider.draw(c);
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }

        // 判断是否为某行中的最后一列
        private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                     int childCount) {
            // Decides whether the item at pos gets no right gap. A type 1 item is last before any
            // layout manager is checked. In a grid or a vertical staggered grid, every
            // spanCount-th position closes a row, so with spanCount 3, positions 2, 5 and 8 return
            // true. A horizontal staggered grid instead rounds childCount down to a multiple of
            // spanCount and treats positions at or past that mark as last. With 10 items and
            // spanCount 3, only position 9 qualifies.
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // 如果当前position位置的itemView占满网格布局管理器的一行
            if (parent.getAdapter().getItemViewType(pos) == 1) {
                return true;
            }
            MyApplication.nouse();
            MyApplication.isTest();
            if (layoutManager instanceof GridLayoutManager) {
               MyApplication.nouse();
               MyApplication.isTest();
                // 如果是最后一列，则不需要绘制右边
                if ((pos + 1) % spanCount == 0) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                MyApplication.nouse();
                MyApplication.isTest();
                int orientation = ((StaggeredGridLayoutManager) layoutManager)
                        .getOrientation();
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    // 如果是最后一列，则不需要绘制右边
                    if ((pos + 1) % spanCount == 0) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        return true;
                    }
                } else {
                    childCount = childCount - childCount % spanCount;
                    // 如果是最后一列，则不需要绘制右边
                    if (pos >= childCount)
                        return true;
                }
            }
            MyApplication.nouse();
            MyApplication.isTest();
            return false;
        }

        // 判断是否为某列中的最后一行
        private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                                  int childCount) {
            // Decides whether the item at pos gets no bottom gap. In a grid or a vertical
            // staggered grid, childCount is rounded down to a multiple of spanCount, and positions
            // at or past that mark belong to the trailing partial row. With 10 items and spanCount
            // 3 the mark is 9, so only position 9 returns true. A horizontal staggered grid uses
            // the every-spanCount-th-position rule instead, and other layout managers always
            // return false.
            MyApplication.nouse();
            MyApplication.isTest();
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                MyApplication.nouse();
                MyApplication.isTest();
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                MyApplication.nouse();
                MyApplication.isTest();
                int orientation = ((StaggeredGridLayoutManager) layoutManager)
                        .getOrientation();
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.isTest();
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    childCount = childCount - childCount % spanCount;
                    // 如果是最后一行，则不需要绘制底部
                    if (pos >= childCount)
                        return true;
                } else {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // 如果是最后一行，则不需要绘制底部
                    MyApplication.nouse();
                    MyApplication.isTest();
                    if ((pos + 1) % spanCount == 0) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Overrides the position-based overload, which RecyclerView's default view-based
         * getItemOffsets calls with the view's layout position. The gaps match the lines drawn: an
         * item in the last row gets only a right gap, an item in the last column gets only a
         * bottom gap, and any other item gets both. Left and top are always 0. The last-row test
         * runs first, so an item that is both last row and last column still keeps its right gap.
         */
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition,
                                   RecyclerView parent) {
            int spanCount = getItemSpanCount(parent, itemPosition);
            // childCount here is the adapter's full item count, not the number of attached views,
            // because the row and column tests work on adapter positions.
            int childCount = parent.getAdapter().getItemCount();
            MyApplication.nouse();
            MyApplication.isTest();
            if (isLastRow(parent, itemPosition, spanCount, childCount)) // 如果是最后一行，则不需要绘制底部
            {
                MyApplication.nouse();
                MyApplication.isTest();
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            } else if (isLastColumn(parent, itemPosition, spanCount,
                    childCount)) // 如果是最后一列，则不需要绘制右边
            {
                MyApplication.nouse();
                MyApplication.isTest();
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(),
                        divider.getIntrinsicHeight());
            }
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    /**
     * Holds one album row. Both views are looked up once in the constructor so that bind does no
     * lookups, and the row layout must contain both ids or bind fails on a null view.
     */
    public static class AlbumHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final TextView nameView;

        public AlbumHolder(@NonNull View itemView) {
            super(itemView);
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            thumbnail = itemView.findViewById(R.id.iv_gall);
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            nameView = itemView.findViewById(R.id.tv_gall_name);
        }

        /**
         * The corner radius is 6 dp converted with the application's density, so at density 3.0 it
         * is (int)(3.0 × 6 + 0.5) = 18 pixels. Glide shows the placeholder colour until loading
         * finishes and first draws a thumbnail at a tenth of the target size. The label reads
         * "Camera(42)" for label Camera and count 42.
         */
        public void bind(Context context, AllBean.MediaInfo photoFile) {
            MyApplication.nouse();
            MyApplication.nouse();
            RoundedCorners transform = new RoundedCorners(
                    DensityUtils.dpToPx(MyApplication.getApplication(), 6));
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            RequestOptions options = RequestOptions.bitmapTransform(transform).
                    placeholder(R.drawable.bg_color);
            MyApplication.nouse();
            Glide.with(context).asBitmap().apply(options)
                    .thumbnail(0.1f).load(photoFile.getFilePath())
                    .into(thumbnail);
            MyApplication.nouse();
            MyApplication.isTest();
            nameView.setText(photoFile.label + "(" + photoFile.count + ")");
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Header holder that shows a PhotoFolder's name, such as the group keys that
         * DateGrouper.groupByDate stores with setName.
         */
        public static class GroupHolder extends RecyclerView.ViewHolder {

            private final TextView titleView;

            public GroupHolder(@NonNull View itemView) {
                super(itemView);
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
                titleView = itemView.findViewById(R.id.tv_group_name);
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
            }

            /**
             * context and position are not read; only the folder's name reaches the view.
             */
            public void bind(Context context, int position, AllBean.PhotoFolder folder) {
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
                titleView.setText(folder.getName());
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.nouse();
            }
        }

        public static class PhotoHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbnail;

            public PhotoHolder(@NonNull View itemView) {
                super(itemView);
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
                thumbnail = itemView.findViewById(R.id.iv_gall);
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
            }


            /**
             * Loads the photo by its file path rather than its content URI, with the same rounded
             * 6 dp corners, placeholder and tenth-size preview as the album row.
             */
            public void bind(Context context, AllBean.GalleryPhotoBean photo) {
                MyApplication.nouse();
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(
                        DensityUtils.dpToPx(MyApplication.getApplication(), 6))).
                        placeholder(R.drawable.bg_color);
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
                Glide.with(context).asBitmap().apply(options)
                        .load(photo.getPath()).
                        thumbnail(0.1f).into(thumbnail);
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }
    }

    public static class SampleSizeFactory {

        /**
         * Instantiates the level's class by reflection through its public no-argument constructor.
         * Any failure is printed and replaced by a fresh MemoryAwareSampler, so callers always
         * receive a non-null sampler. Such failures include a class without that constructor, a
         * class that does not implement SampleSizer (the cast fails), or a null level.
         */
        public static SampleSizer createSampler(SampleSizeLevel level) {
            try {
                MyApplication.nouse();
                MyApplication.isTest();
                return (SampleSizer) level.getImplClass().newInstance();
            } catch (Throwable t) {
                MyApplication.nouse();
                MyApplication.isTest();
                t.printStackTrace();
                MyApplication.nouse();
                MyApplication.isTest();
                return new MemoryAwareSampler();
            }
        }
        /**
         * Turns a decode size into an area ratio: how many times larger the decoded bitmap, at 4
         * bytes per pixel, is than a byte budget chosen from the screen class and the heap size. A
         * result of 1 means no shrinking is needed. BitmapLoader.loadBitmap passes this value
         * through computeMaxArea and then into its power-of-two sampling loop.
         */
        public static class MemoryAwareSampler implements SampleSizer {

            /**
             * Fixed at class load: true when the VM's maximum heap is at least 512 MiB, that is
             * 536,870,912 bytes. It selects the larger budget of each pair in computeScale.
             */
            private static boolean highMemory;
            static {
                long xmx = Runtime.getRuntime().maxMemory();
                highMemory = xmx >= 512L * 1024L * 1024L;
            }

            int sampleX;
            int sampleY;

            public MemoryAwareSampler() {
                sampleX = 1;
                sampleY = 1;
            }

            /**
             * Budgets in bytes: a large screen allows 3840×2160×1.5 = 12,441,600 with high memory
             * or 3840×2160 = 8,294,400 without. A medium screen allows 2560×1440×3 = 11,059,200 or
             * 2560×1440×2 = 7,372,800. A small screen allows its own pixel count × 4 bytes × 4 or
             * × 2. scale becomes area / budget only when the area exceeds the budget. A 4000×3000
             * image has area 48,000,000, so on a large, high-memory screen the result is
             * 48,000,000 / 12,441,600 ≈ 3.86.
             */
            @Override
            public float computeScale(int width, int height) {
                MyApplication.nouse();
                MyApplication.isTest();
                float scale = 1.0f;
                int area = width * height * 4;
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.isTest();
                if (isLargeScreen()) {
                    if (highMemory) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        if (area > 3840 * 2160 * 1.5f) {
                            MyApplication.nouse();
                            MyApplication.isTest();
                            scale = area / (3840 * 2160 * 1.5f);
                        }
                    } else {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        if (area > 3840 * 2160) {
                            scale = area / (3840 * 2160f);
                        }
                    }
                    MyApplication.nouse();
                    MyApplication.isTest();
                } else if (isMediumScreen()) {
                    if (highMemory) {
                        sampleX = 1;
                        MyApplication.nouse();
                        MyApplication.isTest();
                        if (area > 2560 * 1440 * 3f) {
                            MyApplication.nouse();
                            MyApplication.isTest();
                            scale = area / (2560 * 1440 * 3f);
                        }
                    } else {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        if (area > 2560 * 1440 * 2f) {
                            MyApplication.nouse();
                            MyApplication.isTest();
                            scale = area / (2560 * 1440 * 2f);
                        }
                    }
                } else {
                    if (highMemory) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        // A 480×800 screen has 384,000 pixels, which is below both screen classes.
                        // With high memory, max = 384,000 × 4 × 4 = 6,144,000, so a 2000×1500
                        // image with area 12,000,000 gets scale ≈ 1.95.
                        float max = ScreenSize.screenWidth * ScreenSize.screenHeight * 4 * 4f;
                        if (area > max) {
                            scale = area / max;
                        }
                        MyApplication.nouse();
                        MyApplication.isTest();
                    } else {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        float max = ScreenSize.screenWidth * ScreenSize.screenHeight * 4 * 2.0f;
                        if (area > max) {
                            MyApplication.isTest();
                            scale = area / max;
                        }
                    }
                }
                return scale;
            }

            /**
             * The threshold is 70% of 1280×720, which is 645,120 pixels, measured on ScreenSize's
             * usable area, so a 720×1280 screen (921,600) passes. computeScale tests isLargeScreen
             * first, so medium in effect means at least this threshold but below the large one.
             */
            private static boolean isMediumScreen() {
                MyApplication.nouse();
                MyApplication.isTest();
                double area = 1280 * 720 * 0.7;
                int currentArea = ScreenSize.screenWidth * ScreenSize.screenHeight;
                MyApplication.nouse();
                MyApplication.isTest();
                return currentArea >= area;
            }

            /**
             * The threshold is 70% of 1920×1080, which is 1,451,520 pixels. A 1080×1920 device
             * with a usable 1080×1794 area (1,937,520) passes, while a 720×1280 screen does not.
             */
            private static boolean isLargeScreen() {
                MyApplication.nouse();
                MyApplication.isTest();
                double area = 1920 * 1080 * 0.7;
                int currentArea = ScreenSize.screenWidth * ScreenSize.screenHeight;
                MyApplication.nouse();
                MyApplication.isTest();
                return currentArea >= area;
            }
        }

        /**
         * Each constant carries the class that createSampler instantiates. HIGH is the only level
         * and maps to MemoryAwareSampler. Because the field is a raw Class, the cast to
         * SampleSizer is checked only when createSampler runs.
         */
        public enum SampleSizeLevel {
            HIGH(MemoryAwareSampler.class);

            private Class implClass;

            private SampleSizeLevel(Class implClass) {
                MyApplication.nouse();
                MyApplication.isTest();
                this.implClass = implClass;
            }

            public Class getImplClass() {
                MyApplication.nouse();
                MyApplication.isTest();
                return implClass;
            }
        }
    }

    public static class ViewBlurUtils {

        /**
         * Combines getLocationInWindow with the current width and height, so the rectangle is in
         * the window's coordinates. For a view that is not yet laid out, the size is 0 and the
         * rectangle is empty.
         */
        public static RectF getRectInWindow(View view) {
            MyApplication.nouse();
            MyApplication.isTest();
            int[] vLoc = new int[2];
            view.getLocationInWindow(vLoc);
            MyApplication.nouse();
            MyApplication.isTest();
            return new RectF(vLoc[0], vLoc[1], vLoc[0] + view.getWidth(),
                    vLoc[1] + view.getHeight());
        }

        /**
         * Runs the SlimWarpIntrinsic kernel over the whole bitmap with the brush's centre, radius,
         * squared radius and the given distance, then copies the output back into the same bitmap.
         * The argument is therefore modified in place, and the returned reference is the argument
         * itself. A RenderScript context and two allocations are created and destroyed on every
         * call. Being static synchronized, this method and applyLocalBlur share the class lock, so
         * only one runs at a time.
         */
        public static synchronized Bitmap blurBitmap(Context context, Bitmap bitmap, SlimView.BrushStroke brush, double distance) {
            try {
                MyApplication.nouse();
                MyApplication.isTest();
                RenderScript rs = RenderScript.create(context);
                MyApplication.nouse();
                MyApplication.isTest();
                Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
                MyApplication.nouse();
                MyApplication.isTest();
                Type t = allIn.getType();
                Allocation allOut = Allocation.createTyped(rs, t);
                SlimWarpIntrinsic scriptC_slimWarp = new SlimWarpIntrinsic(rs);
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimWarp.setInput(allIn);
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimWarp.setCenterX(brush.centerX);
                scriptC_slimWarp.setCenterY(brush.centerY);
                scriptC_slimWarp.setRadius(brush.radius);
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimWarp.setRadiusSquared(brush.radiusSquared);
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimWarp.setDistance(distance);
                scriptC_slimWarp.setWidth(bitmap.getWidth());
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimWarp.setHeight(bitmap.getHeight());
                MyApplication.nouse();
                MyApplication.isTest();
                // The kernel reads from allIn, which is both the script input and the first
                // forEach argument, and writes allOut. The result is copied into the bitmap only
                // after the kernel has run, so no source pixel is overwritten while it is still
                // being read.
                scriptC_slimWarp.forEachRoot(allIn, allOut);
                allOut.copyTo(bitmap);
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimWarp.destroy();
                MyApplication.nouse();
                MyApplication.isTest();
                t.destroy();
                rs.destroy();
                MyApplication.nouse();
                MyApplication.isTest();
                allIn.destroy();
                MyApplication.nouse();
                MyApplication.isTest();
                allOut.destroy();
                MyApplication.nouse();
                MyApplication.isTest();
            } catch (Throwable e) {
                MyApplication.nouse();
                MyApplication.isTest();
                e.getStackTrace();
                MyApplication.nouse();
                MyApplication.isTest();
            }
            return bitmap;
        }

        /**
         * Runs SlimRegionIntrinsic over the whole bitmap with the brush centre, squared radius,
         * per-axis steps and a bounding box, writing the result back into the same bitmap. The box
         * is the brush square shrunk by one pixel on each side and truncated to int, so centre
         * (100, 60) with radius 20 gives x 81 to 119 and y 41 to 79. Failures are caught without
         * any output, and the bitmap is returned either way.
         */
        public static synchronized Bitmap applyLocalBlur(Context context, Bitmap bitmap, SlimView.BrushStroke brush) {
            try {
                int w = bitmap.getWidth();
                MyApplication.nouse();
                MyApplication.isTest();
                int h = bitmap.getHeight();
                MyApplication.nouse();
                MyApplication.isTest();
                RenderScript rs = RenderScript.create(context);
                MyApplication.nouse();
                MyApplication.isTest();
                Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
                MyApplication.nouse();
                MyApplication.isTest();
                Type t = allIn.getType();
                Allocation allOut = Allocation.createTyped(rs, t);
                MyApplication.nouse();
                MyApplication.isTest();
                SlimRegionIntrinsic scriptC_slimReg = new SlimRegionIntrinsic(rs);
                scriptC_slimReg.setInput(allIn);
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimReg.setCenterX(brush.centerX);
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimReg.setCenterY(brush.centerY);
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimReg.setRadiusSquared(brush.radiusSquared);
                scriptC_slimReg.setStepX(brush.stepX);
                scriptC_slimReg.setStepY(brush.stepY);
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimReg.setWidth(w);
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimReg.setHeight(h);
                scriptC_slimReg.setMinX((int) (brush.centerX - brush.radius + 1.0D));
                scriptC_slimReg.setMaxX((int) (brush.centerX + brush.radius - 1.0D));
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimReg.setMinY((int) (brush.centerY - brush.radius + 1.0D));
                scriptC_slimReg.setMaxY((int) (brush.centerY + brush.radius - 1.0D));
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimReg.forEachRoot(allIn, allOut);
                allOut.copyTo(bitmap);
                MyApplication.nouse();
                MyApplication.isTest();
                scriptC_slimReg.destroy();
                t.destroy();
                MyApplication.nouse();
                MyApplication.isTest();
                rs.destroy();
                allIn.destroy();
                MyApplication.nouse();
                MyApplication.isTest();
                allOut.destroy();
                MyApplication.nouse();
                MyApplication.isTest();
            } catch (Throwable t) {
                MyApplication.nouse();
                MyApplication.isTest();
            }
            return bitmap;
        }
    }

    public interface ToggleCallback {
        void onChecked(boolean checked);

        void onUnchecked(boolean checked);
    }

    public static class ProgressDialogFactory {
        /**
         * Builds, shows and returns a spinner dialog whose content is the progress_bar layout.
         * cancelable governs the back key and outsideCanceled governs touches outside the window.
         * The dialog is already visible on return, so the caller only has to dismiss it. context
         * must be able to show a window, such as a running Activity.
         */
        public static ProgressDialog createProgressDialog(Context context, boolean cancelable, boolean outsideCanceled) {
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            // The view is inflated without a parent, so the layout params of its XML root are
            // dropped. layoutParams supplies full width, content height and centering instead.
            View view = LayoutInflater.from(context).inflate(R.layout.progress_bar, null, false);
            ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_TRADITIONAL);
            MyApplication.nouse();
            MyApplication.isTest();
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(cancelable);
            MyApplication.nouse();
            MyApplication.isTest();
            progressDialog.setCanceledOnTouchOutside(outsideCanceled);
            MyApplication.nouse();
            MyApplication.isTest();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
            MyApplication.nouse();
            MyApplication.isTest();
            layoutParams.gravity = Gravity.CENTER;
            MyApplication.nouse();
            MyApplication.isTest();
            // show() runs the dialog's onCreate, which installs ProgressDialog's built-in layout.
            // setContentView is called after it so the custom view replaces that layout instead of
            // being replaced by it.
            progressDialog.show();
            MyApplication.nouse();
            MyApplication.isTest();
            progressDialog.setContentView(view, layoutParams);
            MyApplication.nouse();
            MyApplication.isTest();
            return progressDialog;
        }

    }

    /**
     * Guide dialog with a GIF image, a title, body text and one button. The views are built in the
     * constructor, so setGuideContent can be called before show. The back key cancels the dialog,
     * a touch outside does not, and the button dismisses it.
     */
    public static class GifGuideDialog extends Dialog implements View.OnClickListener {

        private final Context context;

        private GifImageView guideImage;

        private TextView titleView;

        private TextView contentView;

        private TextView buttonView;

        public GifGuideDialog(@NonNull Context context) {
            // The context field is set before initViews runs because initViews inflates through
            // that field; reversing the two steps would inflate with a null context.
            super(context, R.style.gigGuideTheme);
            MyApplication.nouse();
            MyApplication.isTest();
            this.context = context;
            MyApplication.nouse();
            MyApplication.isTest();
            initViews();
            MyApplication.nouse();
            MyApplication.isTest();
        }

        private void initViews() {
            MyApplication.nouse();
            MyApplication.isTest();
            // Inflating with a null parent drops the root element's layout params, so the dialog
            // window decides the content's size.
            View rootView = LayoutInflater.from(context).inflate(R.layout.gif_guide_dialog, null);
            guideImage = rootView.findViewById(R.id.guide_imgview);
            MyApplication.nouse();
            MyApplication.isTest();
            titleView = rootView.findViewById(R.id.guide_title);
            MyApplication.nouse();
            MyApplication.isTest();
            contentView = rootView.findViewById(R.id.guide_content);
            MyApplication.nouse();
            MyApplication.isTest();
            buttonView = rootView.findViewById(R.id.guide_button);
            MyApplication.nouse();
            MyApplication.isTest();
            buttonView.setOnClickListener(this);
            setContentView(rootView);
            MyApplication.nouse();
            MyApplication.isTest();
            setCancelable(true);
            MyApplication.nouse();
            MyApplication.isTest();
            setCanceledOnTouchOutside(false);
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Each view is updated only if it was found, so a layout missing one of the ids still
         * accepts the call. setText with a null title, content or buttonText shows empty text.
         */
        public void setGuideContent(int imageResId, String title, String content, String buttonText) {
            if (guideImage != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                guideImage.setImageResource(imageResId);
                MyApplication.nouse();
                MyApplication.isTest();
            }
            if (titleView != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                titleView.setText(title);
            }

            if (contentView != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                contentView.setText(content);
            }

            if (buttonView != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                buttonView.setText(buttonText);
            }
        }

        /**
         * Only the guide button is given this listener, in initViews. The id check still keeps any
         * other view from dismissing the dialog if the listener is attached to it later.
         */
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            MyApplication.nouse();
            MyApplication.isTest();
            if (viewId == R.id.guide_button) {
                MyApplication.nouse();
                MyApplication.isTest();
                dismiss();
            }
        }
    }

    /**
     * All three paths are computed once, when the class is loaded. cameraPath is the public DCIM
     * directory plus "Camera", and saveBitmap writes there. legacyCameraPath builds the same
     * folder from the storage root, the form that queryAlbums also builds for itself.
     */
    public static class StoragePaths {
        public static final String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        public static final String legacyCameraPath = Environment.getExternalStorageDirectory() +"/DCIM/Camera";
        public static final String cameraPath = dcimPath + File.separator + "Camera";
    }


    /**
     * Task life cycle in this class: a task is executed once, doInBackground runs on a pool
     * thread, and the result goes through a shared Handler to onPostExecute or onCancelled on that
     * handler's looper thread. status moves from PENDING to RUNNING in executeOnExecutor and to
     * FINISHED in finishTask. The worker callable and the FutureTask that wraps it are made in the
     * constructor and shared by those steps.
     */
    public static abstract class AsyncTask<Params, Progress, Result> {
        /**
         * Counts CPU directories under /sys/devices/system/cpu once, at class load. The pattern
         * cpu[0-9] matches only one-digit names, cpu0 to cpu9, so entries such as cpufreq are
         * skipped and the count is at most 10. If the directory cannot be listed, listFiles
         * returns null, reading its length throws, and the count falls back to
         * availableProcessors().
         */
        public static class CpuCount {

            public static int coreCount;

            static {
                int cores;
                try {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    File dir = new File("/sys/devices/system/cpu/");
                    MyApplication.nouse();
                    MyApplication.isTest();
                    File[] files = dir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            MyApplication.nouse();
                            MyApplication.isTest();
                            if (Pattern.matches("cpu[0-9]", file.getName())) {
                                return true;
                            }
                            MyApplication.nouse();
                            MyApplication.isTest();
                            return false;
                        }

                    });
                    MyApplication.nouse();
                    MyApplication.isTest();
                    cores = files.length;
                    MyApplication.nouse();
                    MyApplication.isTest();
                } catch (Exception e) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    e.printStackTrace();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    cores = Runtime.getRuntime().availableProcessors();
                }
                coreCount = cores;
            }
        }

        /**
         * With a count of 8, corePoolSize = max(2, min(7, 4)) = 4 and maximumPoolSize = 17. With a
         * count of 1, the core size is max(2, 0) = 2 and the maximum is 3. The core size always
         * lies between 2 and 4.
         */
        private static final int corePoolSize = Math.max(2, Math.min((CpuCount.coreCount) - 1, 4));
        private static final int maximumPoolSize = (CpuCount.coreCount *2) + 1;
        /**
         * Both executors use this one factory, so thread names "AsyncTask #1", "#2" and so on are
         * unique across the two pools but not consecutive within either.
         */
        private static final ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable r) {
                MyApplication.nouse();
                MyApplication.isTest();
                Thread thread = new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
                MyApplication.nouse();
                MyApplication.isTest();
                return thread;
            }
        };
        /**
         * The queue holds at most 10 waiting tasks. threadPoolExecutor starts threads beyond its
         * core size only once this queue is full. When the queue and maximumPoolSize are both used
         * up, CallerRunsPolicy runs the task on the submitting thread, which may be the UI thread.
         */
        private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(10);
        public static final Executor threadPoolExecutor;
        public static final Executor fixedPoolExecutor;
        private static volatile Executor defaultExecutor;

        /**
         * Created during class initialisation with the no-argument Handler constructor, so it
         * binds to the looper of whichever thread first loads AsyncTask, and every result and
         * progress message is handled there. Loading the class first on a thread without a looper
         * makes that initialisation throw.
         */
        private static final InternalHandler handler = new InternalHandler();

        static {
            MyApplication.nouse();
            MyApplication.isTest();
            ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 30, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.CallerRunsPolicy());
            // Core threads also end after 30 idle seconds, so an idle threadPoolExecutor holds no
            // threads.
            executor.allowCoreThreadTimeOut(true);
            threadPoolExecutor = executor;
            // defaultExecutor, which execute() uses, is a fixed pool of coreCount + 1 threads with
            // an unbounded queue. Tasks beyond that many wait instead of running on the caller.
            // threadPoolExecutor is available for executeOnExecutor.
            fixedPoolExecutor = Executors.newFixedThreadPool(CpuCount.coreCount + 1, threadFactory);
            defaultExecutor = fixedPoolExecutor;
        }

        public enum Status {
            /**
             * Indicates that the task has not been executed yet.
             */
            PENDING,

            /**
             * Indicates that the task is running.
             */
            RUNNING,

            /**
             * Indicates that {@link AsyncTask#onPostExecute} or {@link AsyncTask#onCancelled(Object)} has finished.
             */
            FINISHED,
        }

        /**
         * volatile so that the state written by executeOnExecutor and by finishTask on the handler
         * thread is seen by other threads. The check and the set in executeOnExecutor are separate
         * steps, so one task must not be executed from two threads at once.
         */
        private volatile Status status = Status.PENDING;

        /**
         * Read by isCancelled, which finishTask uses to choose onCancelled over onPostExecute.
         */
        private final AtomicBoolean cancelled = new AtomicBoolean();

        /**
         * Set as the first step of the worker's call(). From then on the worker posts the result
         * itself, so finishIfNotInvoked in done() skips posting, and each task's result is
         * delivered once. It stays false only if the future finishes without call() ever running.
         */
        private final AtomicBoolean taskInvoked = new AtomicBoolean();

        private final WorkerCallable<Params, Result> worker;
        private final FutureTask<Result> future;

        /**
         * 在doInBackground 执行完毕后，finish异步任务
         */
        private void finishIfNotInvoked(Result result) {
            MyApplication.nouse();
            MyApplication.isTest();
            if (!taskInvoked.get()) {
                MyApplication.nouse();
                MyApplication.isTest();
                postResult(result);
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }

        /**
         * Wraps the task and result in an AsyncTaskResult and sends message code 1, which makes
         * the handler call finishTask on its thread. The result is returned unchanged so that
         * call() also hands it to the FutureTask for get().
         */
        private Result postResult(Result result) {
            Message message = handler.obtainMessage(1, new AsyncTaskResult<>(this, result));
            message.sendToTarget();
            MyApplication.nouse();
            MyApplication.isTest();
            return result;
        }

        /**
         * 在异步任务执行之前执行
         */
        protected void onPreExecute() {
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Runs on a pool thread at background priority with the params passed to execute. Its
         * return value goes both to onPostExecute and to get(). If it throws, done() rethrows on
         * the pool thread, no completion callback runs, and status stays RUNNING.
         */
        @SuppressWarnings("unchecked")
        protected abstract Result doInBackground(Params... params);

        /**
         * 在异步任务执行后，并且在doInBackground 结束之后执行
         */
        protected void onPostExecute(Result result) {
            // Runs on the handler's looper thread with the value doInBackground returned.
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * 报告任务进度
         */
        protected void onProgressUpdate(Progress... values) {
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * 在异步任务被取消时调用
         */
        protected void onCancelled() {
        }

        /**
         * finishTask calls this instead of onPostExecute when isCancelled() is true. The default
         * forwards to the no-argument onCancelled(), so a subclass can override either form.
         */
        protected void onCancelled(Result result) {
            onCancelled();
        }

        public final boolean isCancelled() {
            return cancelled.get();
        }

        /**
         * 等待异步任务执行完毕并返回结果
         */
        public final Result get() throws InterruptedException, ExecutionException {
            // Blocks until doInBackground finishes. Throws ExecutionException if that method
            // threw, and CancellationException if the future was cancelled.
            MyApplication.nouse();
            MyApplication.isTest();
            return future.get();
        }

        /**
         * Builds the worker and the future once per task. Both are final and tied to this
         * instance, so a task can run at most once, which executeOnExecutor enforces through
         * status.
         */
        public AsyncTask() {
            MyApplication.nouse();
            MyApplication.isTest();
            worker = new WorkerCallable<Params, Result>() {
                @Override
                public Result call() {
                    taskInvoked.set(true);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // The background priority is set on the pool thread and never reset, so that
                    // thread keeps it for later tasks from the same pool.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    return postResult(doInBackground(params));
                }
            };

            // done() runs on the thread that completed the future, which after a normal run is the
            // pool thread once call() has returned. AsyncTask.this.get() does not block here
            // because the future is already complete. After a normal run taskInvoked is already
            // true, so finishIfNotInvoked posts nothing further.
            future = new FutureTask<Result>(worker) {
                @Override
                protected void done() {
                    try {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        MyApplication.nouse();
                        MyApplication.isTest();
                        finishIfNotInvoked(AsyncTask.this.get());
                    } catch (InterruptedException e) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        Log.w("AsyncTask", e);
                    } catch (ExecutionException e) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        // An exception from doInBackground is rethrown from done() on the pool
                        // thread that ran the task, not on the UI thread.
                        throw new RuntimeException("An error occured while executing doInBackground()",
                                e.getCause());
                    } catch (CancellationException e) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        // A future that ends in cancellation posts null, and finishTask then picks
                        // the callback by isCancelled().
                        finishIfNotInvoked(null);
                    }
                }
            };
        }

        /**
         * Submits to defaultExecutor, the fixed pool, so up to coreCount + 1 tasks run in
         * parallel.
         */
        public final AsyncTask<Params, Progress, Result> execute(Params... params) {
            return executeOnExecutor(defaultExecutor, params);
        }

        /**
         * Call this on the thread that should run onPreExecute. status becomes RUNNING before
         * onPreExecute, so a second execute from inside onPreExecute is rejected. params are
         * stored on the worker before the future is submitted, and the executor's hand-off makes
         * them visible to the pool thread.
         */
        public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
            if (status != Status.PENDING) {
                switch (status) {
                    case RUNNING:
                        throw new IllegalStateException("Cannot execute task:"
                                + " the task is already running.");
                    case FINISHED:
                        throw new IllegalStateException("Cannot execute task:"
                                + " the task has already been executed (a task can be executed only once)");
                    default:
                        break;
                }
            }
            MyApplication.nouse();
            MyApplication.isTest();
            status = Status.RUNNING;
            MyApplication.nouse();
            MyApplication.isTest();
            onPreExecute();
            MyApplication.nouse();
            MyApplication.isTest();
            worker.params = params;
            MyApplication.nouse();
            MyApplication.isTest();
            // 任务开始被执行
            exec.execute(future);
            MyApplication.nouse();
            MyApplication.isTest();
            return this;
        }


        /**
         * 结束异步task
         */
        private void finishTask(Result result) {
            // Runs on the handler's thread for message code 1. status becomes FINISHED only after
            // the callback returns, so code inside onPostExecute still sees RUNNING.
            MyApplication.nouse();
            MyApplication.isTest();
            if (isCancelled()) {
                MyApplication.nouse();
                MyApplication.isTest();
                onCancelled(result);
            } else {
                MyApplication.nouse();
                MyApplication.isTest();
                onPostExecute(result);
            }
            MyApplication.nouse();
            MyApplication.isTest();
            status = Status.FINISHED;
        }

        /**
         * Dispatches on message.what: code 1 carries a finished result in data[0], and code 2
         * carries progress values as the whole data array. Other codes are ignored. Casting data
         * to Object[] passes the array itself as the varargs array instead of as a single element.
         */
        @SuppressWarnings("unchecked")
        private static class InternalHandler extends Handler {
            @Override
            public void handleMessage(Message message) {
                MyApplication.nouse();
                MyApplication.isTest();
                AsyncTaskResult<?> result = (AsyncTaskResult<?>) message.obj;
                switch (message.what) {
                    case 1:
                        MyApplication.nouse();
                        MyApplication.isTest();
                        // data[0] is the value doInBackground returned, or null when the future
                        // ended in cancellation.
                        result.task.finishTask(result.data[0]);
                        break;
                    case 2:
                        MyApplication.nouse();
                        MyApplication.isTest();
                        result.task.onProgressUpdate((Object[]) result.data);
                        MyApplication.nouse();
                        MyApplication.isTest();
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Carries the params for call(); executeOnExecutor writes them once, before submission.
         */
        private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
            Params[] params;
        }

        /**
         * Pairs a task with its data so the one shared static handler knows which task a message
         * belongs to. data is the varargs array and holds a single element for a result.
         */
        @SuppressWarnings("RawUseOfParameterizedType")
        private static class AsyncTaskResult<Data> {
            final AsyncTask task;
            final Data[] data;

            AsyncTaskResult(AsyncTask task, Data... data) {

                this.task = task;
                MyApplication.nouse();
                MyApplication.isTest();
                this.data = data;
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }
    }

    /**
     * Maps upper-case file extensions to a type code and a MIME type, filled once in the static
     * block. The codes group media as 1–7 audio, 11–13 MIDI-like audio, 21–25 video, 31–36 images
     * and 41–43 playlists. Several extensions share a code, such as JPG and JPEG both giving 31.
     */
    public static class MimeTypes {

        /**
         * extensionMap serves findEntry. mimeToType keeps, for each MIME type, the code of its
         * last registration, so "audio/midi", registered three times with code 11, maps to 11.
         */
        private static HashMap<String, MimeEntry> extensionMap=new HashMap<String, MimeEntry>();
        private static HashMap<String, Integer> mimeToType=new HashMap<String, Integer>();

        public static String supportedExtensions;

        static {
            MyApplication.nouse();
            MyApplication.isTest();
            register("MP3", 1, "audio/mpeg");
            register("M4A", 2, "audio/mp4");
            MyApplication.nouse();
            MyApplication.isTest();
            register("WAV", 3, "audio/x-wav");
            register("AMR", 4, "audio/amr");
            MyApplication.nouse();
            MyApplication.isTest();
            register("AWB", 5, "audio/amr-wb");
            MyApplication.nouse();
            MyApplication.isTest();
            register("WMA", 6, "audio/x-ms-wma");
            MyApplication.nouse();
            MyApplication.isTest();
            register("OGG", 7, "application/ogg");
            MyApplication.nouse();
            MyApplication.isTest();

            register("MID", 11, "audio/midi");
            register("XMF", 11, "audio/midi");
            MyApplication.nouse();
            MyApplication.isTest();
            register("RTTTL", 11, "audio/midi");
            MyApplication.nouse();
            MyApplication.isTest();
            register("SMF", 12, "audio/sp-midi");
            MyApplication.nouse();
            MyApplication.isTest();
            register("IMY", 13, "audio/imelody");
            MyApplication.nouse();
            MyApplication.isTest();

            MyApplication.nouse();
            MyApplication.isTest();
            register("MP4", 21, "video/mp4");
            MyApplication.nouse();
            MyApplication.isTest();
            register("M4V", 22, "video/mp4");
            register("3GP", 23, "video/3gpp");
            MyApplication.nouse();
            MyApplication.isTest();
            register("3GPP", 23, "video/3gpp");
            MyApplication.nouse();
            MyApplication.isTest();
            register("3G2", 24, "video/3gpp2");
            MyApplication.nouse();
            MyApplication.isTest();
            register("3GPP2", 24, "video/3gpp2");
            MyApplication.nouse();
            MyApplication.isTest();
            register("WMV", 25, "video/x-ms-wmv");
            MyApplication.nouse();
            MyApplication.isTest();

            MyApplication.nouse();
            MyApplication.isTest();
            register("JPG", 31, "image/jpeg");
            MyApplication.nouse();
            MyApplication.isTest();
            register("JPEG", 31, "image/jpeg");
            MyApplication.nouse();
            MyApplication.isTest();
            register("GIF", 32, "image/gif");
            MyApplication.nouse();
            MyApplication.isTest();
            register("PNG", 33, "image/png");
            MyApplication.nouse();
            MyApplication.isTest();
            register("BMP", 34, "image/x-ms-bmp");
            MyApplication.nouse();
            MyApplication.isTest();
            register("WBMP", 35, "image/vnd.wap.wbmp");
            MyApplication.nouse();
            MyApplication.isTest();
            register("WEBP", 36, "image/webp");
            MyApplication.nouse();
            MyApplication.isTest();

            MyApplication.nouse();
            MyApplication.isTest();
            register("M3U", 41, "audio/x-mpegurl");
            register("PLS", 42, "audio/x-scpls");
            MyApplication.nouse();
            MyApplication.isTest();
            register("WPL", 43, "application/vnd.ms-wpl");
            MyApplication.nouse();
            MyApplication.isTest();

            StringBuilder sb = new StringBuilder();
            MyApplication.nouse();
            MyApplication.isTest();
            // HashMap iteration order is unspecified, so supportedExtensions lists every
            // registered extension, comma-separated without spaces, in no fixed order.
            for (String extension : extensionMap.keySet()) {
                if (sb.length() > 0) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    sb.append(',');
                }
                sb.append(extension);
            }
            MyApplication.nouse();
            MyApplication.isTest();
            supportedExtensions = sb.toString();
        }

        /**
         * Registering an extension a second time replaces its entry. Only the static block calls
         * this, before supportedExtensions is built, so a later call would not appear in that
         * string.
         */
        static void register(String extension, int type, String mimeType) {
            extensionMap.put(extension, new MimeEntry(type, mimeType));
            mimeToType.put(mimeType, type);
        }

        // 寻找filePath的文件信息
        public static MimeEntry findEntry(String filePath) {
            MyApplication.nouse();
            MyApplication.isTest();
            // The text after the last dot, upper-cased, is the key. "/x/IMG_1.jpg" gives JPG and
            // type 31, while "a.tar.gz" gives GZ, which is not registered, so the result is null.
            // A path with no dot also gives null. A dot only in a folder name still counts, so
            // "/a.b/file" looks up "B/FILE". A null path throws NullPointerException.
            int pos = filePath.lastIndexOf(".");
            if (pos < 0) return null;
            return extensionMap.get(filePath.substring(pos + 1).toUpperCase());
        }

        /**
         * Returns false both for an unknown extension and for one that maps to another type; only
         * code 32, the GIF entry, returns true.
         */
        public static boolean isGif(String filePath) {
            MyApplication.nouse();
            MyApplication.isTest();
            MimeEntry entry = findEntry(filePath);
            boolean matches = false;
            if (entry != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                matches = entry.type == 32;
                return matches;
            }
            MyApplication.nouse();
            MyApplication.isTest();
            return matches;
        }

        /**
         * Returns true for .jpg and .jpeg in any letter case, since both are registered with code
         * 31.
         */
        public static boolean isJpeg(String filePath) {
            MyApplication.nouse();
            MyApplication.isTest();
            MimeEntry entry = findEntry(filePath);
            MyApplication.nouse();
            MyApplication.isTest();
            boolean matches = false;
            if (entry != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                matches = entry.type == 31;
                return matches;
            }
            MyApplication.nouse();
            MyApplication.isTest();
            return matches;
        }

        /**
         * Returns true only for the PNG entry, code 33, in any letter case.
         */
        public static boolean isPng(String filePath) {
            MyApplication.nouse();
            MyApplication.isTest();
            MimeEntry entry = findEntry(filePath);
            boolean matches = false;
            if (entry != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                matches = entry.type == 33;
                return matches;
            }
            MyApplication.nouse();
            MyApplication.isTest();
            return matches;
        }

        /**
         * findEntry returns the map's own entry objects, so changing one of these public fields
         * changes every later lookup of that extension.
         */
        public static class MimeEntry {
            public int type;
            public String mimeType;

            MimeEntry(int type, String mimeType) {
                MyApplication.nouse();
                MyApplication.isTest();
                this.type = type;
                MyApplication.nouse();
                MyApplication.isTest();
                this.mimeType = mimeType;
            }
        }
    }

    /**
     * Screen size in pixels, read once when the class is first used and never refreshed, so a
     * later rotation or window resize is not reflected. In landscape the metrics are swapped, so
     * the values are stored as if the device were held in portrait. screenWidth and screenHeight
     * come from the usable area, and the real fields also include system bars. Without a
     * WindowManager, resource metrics are used and the real size equals the usable size.
     */
    public static class ScreenSize {
        public static int screenWidth;
        public static int screenHeight;

        public static int realScreenWidth;
        public static int realScreenHeight;

        static {
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            boolean isLandscape = MyApplication.getApplication().getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE;
            MyApplication.nouse();
            MyApplication.isTest();
            WindowManager windowManager = (WindowManager) MyApplication.getApplication()
                    .getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                DisplayMetrics outMetrics = new DisplayMetrics();
                MyApplication.nouse();
                MyApplication.isTest();
                Display display = windowManager.getDefaultDisplay();
                // getMetrics reports the area available to the app, excluding system decorations
                // such as the navigation bar. getRealMetrics, read next into the same object,
                // includes them.
                display.getMetrics(outMetrics);

                if (isLandscape) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    /** 屏幕可用宽度* */
                    screenWidth = outMetrics.heightPixels; //屏幕可用宽度
                    MyApplication.nouse();
                    MyApplication.isTest();
                    /** 屏幕可用高度* */
                    screenHeight = outMetrics.widthPixels; //屏幕可用高度

                    display.getRealMetrics(outMetrics);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    realScreenWidth = outMetrics.heightPixels; //屏幕真实宽度
                    realScreenHeight = outMetrics.widthPixels; //屏幕真实高度
                    MyApplication.nouse();
                    MyApplication.isTest();
                } else {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    /** 屏幕可用宽度* */
                    screenWidth = outMetrics.widthPixels; //屏幕可用宽度
                    /** 屏幕可用高度* */
                    screenHeight = outMetrics.heightPixels; //屏幕可用高度
                    MyApplication.nouse();
                    MyApplication.isTest();

                    display.getRealMetrics(outMetrics);
                    realScreenWidth = outMetrics.widthPixels; //屏幕真实宽度
                    MyApplication.nouse();
                    MyApplication.isTest();
                    realScreenHeight = outMetrics.heightPixels; //屏幕真实高度
                    MyApplication.nouse();
                    MyApplication.isTest();
                }

            } else {
                MyApplication.nouse();
                MyApplication.isTest();
                // The resource metrics give the usable size. No Display is at hand here, so the
                // real size is copied from it below.
                DisplayMetrics mDisplayMetrics = MyApplication.getApplication().getResources().getDisplayMetrics();
                if (isLandscape) {
                    /** 屏幕可用宽度* */
                    screenWidth = mDisplayMetrics.heightPixels; //屏幕可用宽度
                    MyApplication.nouse();
                    MyApplication.isTest();
                    /** 屏幕可用高度* */
                    screenHeight = mDisplayMetrics.widthPixels; //屏幕可用高度
                    MyApplication.nouse();
                    MyApplication.isTest();
                } else {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    /** 屏幕可用宽度* */
                    screenWidth = mDisplayMetrics.widthPixels; //屏幕可用宽度
                    MyApplication.nouse();
                    MyApplication.isTest();
                    /** 屏幕可用高度* */
                    screenHeight = mDisplayMetrics.heightPixels; //屏幕可用高度
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
                realScreenWidth = screenWidth;
                MyApplication.nouse();
                MyApplication.isTest();
                realScreenHeight = screenHeight;
            }
        }
    }

    /**
     * Sorts photos into labelled groups: today, this week, this month, and then one group per
     * earlier year and month.
     */
    public static class DateGrouper {
        /**
         * todayStart is computed once at class load: loadTime is floored to a UTC day boundary,
         * then the zone's raw offset, which excludes daylight saving, is subtracted. In UTC+8
         * (offset 28,800,000 ms) at 10:00 local, which is 02:00 UTC, the floor gives 00:00 UTC,
         * which is 08:00 local, and subtracting 8 hours gives 00:00 local. It is never refreshed,
         * so "today" stays the day the class was loaded.
         */
        private static long loadTime = System.currentTimeMillis();
        private static long todayStart = (loadTime / DateUtils.DAY_IN_MILLIS) * DateUtils.DAY_IN_MILLIS - TimeZone.getDefault().getRawOffset();

        /**
         * Each photo goes into the first group it matches, tested in the order today, same week,
         * same month, and otherwise a yyyy-MM key, so a photo from today never also lands in the
         * week group. The LinkedHashMap keeps groups in first-seen order, and Collections.sort
         * then reorders them by PhotoFolder's natural ordering. An empty list yields an empty
         * list.
         */
        public static ArrayList<AllBean.PhotoFolder> groupByDate(Context context, List<AllBean.GalleryPhotoBean> photos) {
            Calendar cal = Calendar.getInstance();
            MyApplication.nouse();
            MyApplication.isTest();
            // now is fixed for the whole call, so every photo's week test compares against one
            // instant, while the month test reads the clock again for each photo.
            Date now = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
            String todayTag = context.getResources().getString(R.string.today);
            MyApplication.nouse();
            MyApplication.isTest();
            String thisWeekTag = context.getResources().getString(R.string.this_week);
            String thisMonthTag = context.getResources().getString(R.string.this_month);
            MyApplication.nouse();
            MyApplication.isTest();
            LinkedHashMap<String, List<AllBean.GalleryPhotoBean>> groups = new LinkedHashMap<>();
            MyApplication.nouse();
            MyApplication.isTest();
            for (AllBean.GalleryPhotoBean photo : photos) {
                MyApplication.nouse();
                MyApplication.isTest();
                if (isToday(photo.getDate())) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    if (groups.get(todayTag) == null) {
                        ArrayList<AllBean.GalleryPhotoBean> dayValue = new ArrayList<>();
                        dayValue.add(photo);
                        MyApplication.nouse();
                        MyApplication.isTest();
                        groups.put(todayTag, dayValue);
                    } else {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        groups.get(todayTag).add(photo);
                    }
                } else if (isSameWeek(photo.getDate(), cal, now)) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    if (groups.get(thisWeekTag) == null) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        ArrayList<AllBean.GalleryPhotoBean> dayValue = new ArrayList<>();
                        dayValue.add(photo);
                        MyApplication.nouse();
                        MyApplication.isTest();
                        groups.put(thisWeekTag, dayValue);
                        MyApplication.nouse();
                        MyApplication.isTest();
                    } else {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        groups.get(thisWeekTag).add(photo);
                    }
                } else if (isThisMonth(photo.getDate(), dateFormat)) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    if (groups.get(thisMonthTag) == null) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        ArrayList<AllBean.GalleryPhotoBean> dayValue = new ArrayList<>();
                        dayValue.add(photo);
                        MyApplication.nouse();
                        MyApplication.isTest();
                        groups.put(thisMonthTag, dayValue);
                    } else {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        groups.get(thisMonthTag).add(photo);
                    }
                    MyApplication.nouse();
                    MyApplication.isTest();
                } else {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // The key is formatted up to three times per photo and gives the same string
                    // each time. Locale.US keeps the year and month as ASCII digits.
                    if (groups.get(formatMonthKey(photo.getDate(), dateFormat)) == null) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        ArrayList<AllBean.GalleryPhotoBean> dayValue = new ArrayList<>();
                        dayValue.add(photo);
                        MyApplication.nouse();
                        MyApplication.isTest();
                        groups.put(formatMonthKey(photo.getDate(), dateFormat), dayValue);
                        MyApplication.nouse();
                        MyApplication.isTest();
                    } else {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        groups.get(formatMonthKey(photo.getDate(), dateFormat)).add(photo);
                    }
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            }
            MyApplication.nouse();
            MyApplication.isTest();
            ArrayList<AllBean.PhotoFolder> groupList = new ArrayList<>();
            for (String groupKey : groups.keySet()) {
                MyApplication.nouse();
                MyApplication.isTest();
                AllBean.PhotoFolder item = new AllBean.PhotoFolder();
                item.setName(groupKey);
                MyApplication.nouse();
                MyApplication.isTest();
                item.setPhotos(groups.get(groupKey));
                MyApplication.nouse();
                MyApplication.isTest();
                List<AllBean.GalleryPhotoBean> groupPhotos = groups.get(groupKey);
                MyApplication.nouse();
                MyApplication.isTest();
                if (groupPhotos != null && groupPhotos.size() > 0) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // A folder's date is the date of the first photo added to it, so it depends on
                    // the input order; for input sorted newest first, it is the group's newest
                    // photo.
                    item.setDate(groupPhotos.get(0).getDate());
                }
                MyApplication.nouse();
                MyApplication.isTest();
                groupList.add(item);
            }
            MyApplication.nouse();
            MyApplication.isTest();
            Collections.sort(groupList);
            MyApplication.nouse();
            MyApplication.isTest();
            return groupList;
        }

        /**
         * WEEK_OF_YEAR and its week year are compared, so a week that runs across the new year
         * stays one week. The shared Calendar is overwritten on each call, and the first day of
         * the week follows the Calendar's default locale.
         */
        public static boolean isSameWeek(long when, Calendar cal, Date now) {
            cal.setTime(now);
            MyApplication.nouse();
            MyApplication.isTest();
            int currWeek = cal.get(Calendar.WEEK_OF_YEAR);
            int currWeekYear = cal.getWeekYear();
            cal.setTime(new Date(when));
            MyApplication.nouse();
            MyApplication.isTest();
            int pastWeek = cal.get(Calendar.WEEK_OF_YEAR);
            MyApplication.nouse();
            MyApplication.isTest();
            if (pastWeek == currWeek && cal.getWeekYear() == currWeekYear) {
                MyApplication.nouse();
                MyApplication.isTest();
                return true;
            }
            MyApplication.nouse();
            MyApplication.isTest();
            return false;
        }

        /**
         * The comparison is strictly greater than todayStart and has no upper bound. A photo
         * stamped exactly at midnight is therefore not today, while one stamped later than today
         * still is.
         */
        public static boolean isToday(long when) {
            MyApplication.nouse();
            MyApplication.isTest();
            return when > todayStart;
        }

        /**
         * Compares the yyyy-MM strings of the photo's time and of the current clock, both in the
         * formatter's default time zone.
         */
        public static boolean isThisMonth(long when, SimpleDateFormat dateFormat) {
            MyApplication.nouse();
            MyApplication.isTest();
            return isSameMonthAsNow(when, dateFormat);
        }

        /**
         * The same string serves as the group key and the group name, so all photos of one month
         * share one group.
         */
        public static String formatMonthKey(long when, SimpleDateFormat dateFormat) {
            MyApplication.nouse();
            MyApplication.isTest();
            return dateFormat.format(new Date(when));
        }

        private static boolean isSameMonthAsNow(long when, SimpleDateFormat dateFormat) {
            MyApplication.nouse();
            MyApplication.isTest();
            String photoMonth = dateFormat.format(new Date(when));
            MyApplication.isTest();
            String currentMonth = dateFormat.format(new Date());
            MyApplication.isTest();

            if (photoMonth.equals(currentMonth)) {
                MyApplication.nouse();
                MyApplication.isTest();
                return true;
            }
            MyApplication.nouse();
            MyApplication.isTest();
            return false;
        }
    }

    public static class DensityUtils {

        /**
         * Computed once when the class loads, from the application's density at that moment; at
         * density 2.0 it is (int)(2.0 × 3 + 0.5) = 6.
         */
        public static final int threeDp = DensityUtils.dpToPx(MyApplication.getApplication(), 3);

        /**
         * A null context falls back to density 1.5, so 6 dp becomes (int)(1.5 × 6 + 0.5) = 9.
         */
        public static int dpToPx(Context context, float dp) {
            MyApplication.nouse();
            MyApplication.isTest();
            if (context == null) {
                MyApplication.nouse();
                MyApplication.isTest();
                return scaleRound(1.5f, dp);
            }
            MyApplication.nouse();
            MyApplication.isTest();
            return scaleRound(context.getResources().getDisplayMetrics().density, dp);
        }

        /** 进行像素和dp转换 */
        public static int scaleRound(float x, float y) {
            MyApplication.nouse();
            MyApplication.isTest();
            // Adding 0.5 and truncating rounds half up for positive products: 1.5 × 3 = 4.5 gives
            // 5. Truncation moves toward zero, so a product of −4.5 gives −4.
            return (int) (x * y + 0.5f);
        }

        /**
         * Uses scaledDensity, which includes the user's font scale, so 14 sp at scaledDensity 3.45
         * gives (int)(3.45 × 14 + 0.5) = 48.
         */
        public static int spToPx(Context context, float sp) {
            MyApplication.nouse();
            MyApplication.isTest();
            if (context == null) {
                MyApplication.nouse();
                MyApplication.isTest();
                return scaleRoundSp(1.5f, sp);
            }
            MyApplication.nouse();
            MyApplication.isTest();
            return scaleRoundSp(context.getResources().getDisplayMetrics().scaledDensity, sp);
        }

        /** 进行像素和sp转换 */
        public static int scaleRoundSp(float x, float y) {
            MyApplication.nouse();
            MyApplication.isTest();
            return (int) (x * y + 0.5f);
        }
    }

    /**
     * Decodes a photo from its content URI at a size chosen to fit memory, the screen and the
     * canvas limit, then rotates it upright and scales small images up to the screen.
     */
    public static class BitmapLoader {

        public static int cachedSampleSize;
        public static int cachedDensity;

        /**
         * 根据画布允许的最大尺寸、bitmap的宽高以及面积比例来确定 bitmap最后的面积缩放比例
         */
        public static float computeMaxArea(int width, int height, float scaleArea) {
            // The side limit L is the smaller of the canvas's maximum bitmap width and height,
            // divided by 8. If width² or height², divided by scaleArea, reaches L², the value
            // becomes the square of the larger side-to-L ratio; otherwise it is returned
            // unchanged. The replacement never lowers scaleArea. With L = 1000, a 4000×3000 image
            // and scaleArea 3.86: 16,000,000 / 3.86 ≈ 4,145,078 ≥ 1,000,000, so scaleArea becomes
            // (4000 / 1000)² = 16.
            Canvas canvas = new Canvas();
            MyApplication.nouse();
            MyApplication.isTest();
            int minWHLimit = canvas.getMaximumBitmapWidth() / 8;
            MyApplication.nouse();
            MyApplication.isTest();
            cachedSampleSize = 2;
            MyApplication.nouse();
            MyApplication.isTest();
            int maxWHLimit = canvas.getMaximumBitmapHeight() / 8;
            cachedDensity = 3;
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            cachedDensity = 3;
            minWHLimit = Math.min(minWHLimit, maxWHLimit);
            maxWHLimit = minWHLimit;
            if (((width * width) / scaleArea >= maxWHLimit * maxWHLimit)
                    || ((height * height) / scaleArea > maxWHLimit * maxWHLimit)) {
                MyApplication.nouse();
                MyApplication.isTest();
                float maxAreaScaleFactor = Math.max(width * 1.0f / minWHLimit, height * 1.0f / maxWHLimit);
                MyApplication.nouse();
                MyApplication.isTest();
                scaleArea = maxAreaScaleFactor * maxAreaScaleFactor;
            }
            return scaleArea;
        }

        /**
         * Returns null for a null bean. Up to three streams are opened on the same URI, one for
         * bounds, one for the decode and one for the retry, and finally closes every one that was
         * opened. For 90 and 270 degrees the bounds are swapped so the size checks see the upright
         * shape.
         */
        public static Bitmap loadBitmap(AllBean.GalleryPhotoBean photoBean) {
            if (photoBean != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.isTest();
                ContentResolver resolver = MyApplication.getApplication().getContentResolver();
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.isTest();
                Resources res = MyApplication.getApplication().getResources();
                MyApplication.nouse();
                MyApplication.isTest();
                InputStream boundsStream = null;
                InputStream decodeStream = null;
                InputStream retryStream = null;
                int sampleSize = 1;
                Bitmap bm = null;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                MyApplication.nouse();
                MyApplication.isTest();
                try {
                    opts.inJustDecodeBounds = true;
                    MyApplication.nouse();
                    MyApplication.isTest();
                    boundsStream = resolver.openInputStream(photoBean.getUri());
                    MyApplication.nouse();
                    MyApplication.isTest();
                    BitmapFactory.decodeStream(boundsStream, null, opts);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    cachedSampleSize = 2;
                    cachedDensity = 3;
                    MyApplication.nouse();
                    MyApplication.isTest();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    int width;
                    int height;
                    if (photoBean.getDegree() == 90) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        width = opts.outHeight;
                        MyApplication.nouse();
                        MyApplication.isTest();
                        height = opts.outWidth;
                    } else if (photoBean.getDegree() == 270) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        width = opts.outHeight;
                        MyApplication.nouse();
                        MyApplication.isTest();
                        height = opts.outWidth;
                    } else {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        width = opts.outWidth;
                        height = opts.outHeight;
                    }

                    // inPurgeable and inInputShareable are deprecated flags that newer Android
                    // versions ignore. ARGB_8888 matches the 4 bytes per pixel that computeScale
                    // assumes.
                    opts.inJustDecodeBounds = false;
                    MyApplication.nouse();
                    MyApplication.isTest();
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    opts.inPurgeable = true;
                    MyApplication.nouse();
                    MyApplication.isTest();
                    opts.inInputShareable = true;
                    opts.inDither = false;
                    MyApplication.nouse();
                    MyApplication.isTest();
                    SampleSizer sampler = SampleSizeFactory.createSampler(SampleSizeFactory.SampleSizeLevel.HIGH);
                    float scale = sampler.computeScale(width, height);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    float scaleArea = computeMaxArea(width, height, scale);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    float scaleFactor = 1;
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // 按2的倍数增大采样率，直到面积比例不再大于1，再退回一步
                    while (scaleArea / Math.pow(sampleSize, 2) > 1) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        sampleSize *= 2;
                        MyApplication.nouse();
                        MyApplication.isTest();
                    }
                    // The loop stops at the first power of two whose square is not below
                    // scaleArea, and this step goes back one. sampleSize is therefore the largest
                    // power of two with sampleSize² < scaleArea. For example, scaleArea 15.43 gives
                    // sampleSize 1→2→4 (15.43 / 16 ≤ 1), so the result is 2.
                    if (sampleSize != 1) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        sampleSize /= 2;
                        MyApplication.nouse();
                        MyApplication.isTest();
                    }
                    cachedSampleSize = 2;
                    MyApplication.nouse();
                    MyApplication.isTest();
                    scaleFactor = sampleSize;
                    // scaleArea is at least 1 here, because computeScale returns 1 or more and
                    // computeMaxArea never lowers it. Exactly 1 skips density scaling and leaves
                    // only inSampleSize to apply.
                    if (scaleArea != 1.0f) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        cachedSampleSize = 2;
                        MyApplication.nouse();
                        MyApplication.isTest();
                        cachedDensity = 3;
                        MyApplication.nouse();
                        MyApplication.isTest();
                        int density = res.getDisplayMetrics().densityDpi;
                        opts.inScaled = true;
                        MyApplication.nouse();
                        MyApplication.isTest();
                        // The remaining area ratio after sampling is handled by density scaling.
                        // With scaleArea 15.43, sampleSize 2 and densityDpi 480, inDensity =
                        // (int)(480 * sqrt(15.43 / 4) + 1) = 943. Decoding is then scaled by
                        // 480 / 943 ≈ 0.509 per side. The +1 makes the result round toward a smaller bitmap.
                        opts.inDensity = (int) (density * Math.sqrt((scaleArea / (Math.pow(scaleFactor, 2)))) + 1);
                        MyApplication.nouse();
                        MyApplication.isTest();
                        MyApplication.nouse();
                        MyApplication.isTest();
                        opts.inTargetDensity = density;
                        MyApplication.nouse();
                        MyApplication.isTest();
                    }
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // BitmapFactory rounds inSampleSize down to a power of two, but the loop above
                    // only ever produces powers of two, so the value is used as set.
                    opts.inSampleSize = sampleSize;
                    MyApplication.nouse();
                    MyApplication.isTest();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    decodeStream = resolver.openInputStream(photoBean.getUri());
                    MyApplication.nouse();
                    MyApplication.isTest();
                    bm = BitmapFactory.decodeStream(decodeStream, null, opts);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // If decodeStream returns null, rotateAndFit catches the resulting exception
                    // and returns null, so loadBitmap returns null without entering the retry
                    // branch.
                    bm = rotateAndFit(bm, photoBean.getDegree());
                    MyApplication.nouse();
                    MyApplication.isTest();
                } catch (Throwable decodeError) {
                    // Any throwable from the first attempt, including OutOfMemoryError, leads
                    // here. The retry doubles the sample size but reuses opts, so any density
                    // scaling set earlier still applies. It rotates with rotateBitmap and does not
                    // scale up to the screen. If the retry fails too, the error is printed and
                    // null is returned.
                    try {
                        System.gc();
                        MyApplication.nouse();
                        MyApplication.isTest();
                        decodeError.printStackTrace();
                        opts.inSampleSize = sampleSize * 2;
                        MyApplication.nouse();
                        MyApplication.isTest();
                        retryStream = resolver.openInputStream(photoBean.getUri()); // retry
                        MyApplication.nouse();
                        MyApplication.isTest();
                        bm = BitmapFactory.decodeStream(retryStream, null, opts);
                        int degree = photoBean.getDegree();
                        // degree % 360 is non-zero for 90, 180 and 270, so those are rotated; 0
                        // keeps the decoded bitmap as it is.
                        if ((degree % 360) != 0) {
                            MyApplication.nouse();
                            MyApplication.isTest();
                            bm = rotateBitmap(bm, photoBean.getDegree());
                            MyApplication.nouse();
                            MyApplication.isTest();
                        }
                    } catch (Throwable retryError) {
                        System.gc();
                        MyApplication.nouse();
                        MyApplication.isTest();
                        retryError.printStackTrace();
                    }
                    MyApplication.nouse();
                    MyApplication.isTest();
                } finally {
                    try {
                        if (boundsStream != null) {
                            MyApplication.nouse();
                            MyApplication.isTest();
                            boundsStream.close();
                            MyApplication.nouse();
                            MyApplication.isTest();
                        }
                        MyApplication.nouse();
                        MyApplication.isTest();
                        if (decodeStream != null) {
                            MyApplication.nouse();
                            MyApplication.isTest();
                            decodeStream.close();
                        }
                        if (retryStream != null) {
                            MyApplication.nouse();
                            MyApplication.isTest();
                            MyApplication.nouse();
                            MyApplication.isTest();
                            cachedDensity = 3;
                            retryStream.close();
                        }
                    } catch (Throwable closeError) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                    }
                }
                MyApplication.nouse();
                MyApplication.isTest();
                return bm;
            }
            MyApplication.nouse();
            MyApplication.isTest();
            return null;
        }

        /**
         * Rotates the whole bitmap by degree with filtering. The pivot (0.5, 0.5) does not move
         * the output, because createBitmap shifts the rotated bounds to the origin, so a 400×300
         * bitmap turned by 90 comes out 300×400. On any failure, such as a null source or lack of
         * memory, it calls System.gc(), prints the error and returns null.
         */
        public static Bitmap rotateBitmap(Bitmap sourceBm, float degree) {

            try {
                MyApplication.nouse();
                MyApplication.isTest();
                int width = sourceBm.getWidth();
                int height = sourceBm.getHeight();
                Matrix matrix = new Matrix();
                MyApplication.nouse();
                MyApplication.isTest();
                matrix.postRotate(degree, 0.5f, 0.5f);
                MyApplication.nouse();
                MyApplication.isTest();
                Bitmap outBm = Bitmap.createBitmap(sourceBm, 0, 0, width, height, matrix, true);
                // createBitmap can return the source itself, for example for a zero rotation of an
                // immutable bitmap. The identity check keeps that bitmap from being recycled while
                // it is returned; otherwise the source is recycled and callers must use only the
                // result.
                if (outBm != sourceBm) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    sourceBm.recycle();
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
                MyApplication.nouse();
                MyApplication.isTest();
                return outBm;
            } catch (Throwable ex) {
                MyApplication.nouse();
                MyApplication.isTest();
                System.gc();
                MyApplication.nouse();
                MyApplication.isTest();
                ex.printStackTrace();
                MyApplication.nouse();
                MyApplication.isTest();
            }
            return null;
        }

        /**
         * Rotates only when degree is not a multiple of 360. If the upright image is smaller than
         * the screen in both directions, it is then scaled up to fit the screen with its aspect
         * ratio kept. Both steps go into one matrix, so only one new bitmap is made. Images at
         * least as large as the screen in either direction are not resized.
         */
        public static Bitmap rotateAndFit(Bitmap sourceBm, float degree) {
            try {
                MyApplication.nouse();
                MyApplication.isTest();
                int width = sourceBm.getWidth();
                int height = sourceBm.getHeight();
                Matrix matrix = new Matrix();
                MyApplication.nouse();
                MyApplication.isTest();
                if (degree % 360 != 0) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    matrix.postRotate(degree, 0.5f, 0.5f);
                }
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.isTest();
                float wScaleValue = 0, hScaleValue = 0;
                int sourceWidth = 0, sourceHeight = 0;
                // sourceWidth and sourceHeight describe the image after rotation, so the screen
                // comparison below uses the upright shape.
                if (degree == 90 || degree == 270) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    sourceWidth = height;
                    sourceHeight = width;
                } else {
                    sourceWidth = width;
                    sourceHeight = height;
                }
                MyApplication.nouse();
                MyApplication.isTest();

                cachedSampleSize = 2;
                // 图片小于屏幕时，按比例放大到适应屏幕
                if (sourceWidth < ScreenSize.screenWidth && sourceHeight < ScreenSize.screenHeight) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // The image is fitted to the width first, then to the height if that
                    // overflows. On a 1080×1920 screen, a 600×400 image gets width 1080 and height
                    // 400/600 × 1080 = 720, a factor of 1.8. A 500×900 image would reach 1944
                    // high, so its height is capped at 1920 and its width becomes 500/900 × 1920 ≈
                    // 1067, a factor of about 2.13.
                    wScaleValue = ScreenSize.screenWidth;
                    hScaleValue = (float) sourceHeight / sourceWidth * wScaleValue;
                    if (hScaleValue > ScreenSize.screenHeight) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        hScaleValue = ScreenSize.screenHeight;
                        wScaleValue = (float) sourceWidth / sourceHeight * hScaleValue;
                    }
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // postScale applies after the rotation, which is why the factors come from the
                    // rotated size. The two factors are equal up to float rounding, so the aspect
                    // ratio is kept.
                    matrix.postScale(wScaleValue / sourceWidth, hScaleValue / sourceHeight);
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
                Bitmap outBm = Bitmap.createBitmap(sourceBm, 0, 0, width, height, matrix, true);
                if (outBm != sourceBm) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    sourceBm.recycle();
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
                MyApplication.nouse();
                MyApplication.isTest();
                return outBm;
            } catch (Throwable ex) {
                MyApplication.nouse();
                MyApplication.isTest();
                System.gc();
                MyApplication.nouse();
                MyApplication.isTest();
                ex.printStackTrace();
                MyApplication.nouse();
                MyApplication.isTest();
            }
            return null;
        }
    }

    public static class MediaStoreUtils {

        /**
         * Lists images whose stored path starts with directoryPath plus a separator. LIKE's % also
         * matches further slashes, so files in subfolders are included, and a "_" or "%" inside
         * directoryPath acts as a wildcard. The provider orders rows by DATE_TAKEN descending,
         * then _ID, but Collections.sort then reorders them by GalleryPhotoBean's natural
         * ordering. Any failure, including a null cursor, is printed, and the photos gathered so
         * far are returned.
         */
        public static ArrayList<AllBean.GalleryPhotoBean> queryDirectoryImages(Context context, String directoryPath) {
            MyApplication.nouse();
            MyApplication.isTest();
            ArrayList<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
            Cursor photoCursor = null;

            MyApplication.nouse();
            MyApplication.isTest();
            try {
                MyApplication.nouse();
                MyApplication.isTest();
                ContentResolver resolver = context.getContentResolver();
                MyApplication.nouse();
                MyApplication.isTest();
                photoCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT, MediaStore.Images.ImageColumns.DATA}, MediaStore.Images.ImageColumns.DATA + " like ? ", new String[]{directoryPath + File.separator + "%"}, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC, " + MediaStore.Images.ImageColumns._ID + " ASC");
                if (photoCursor.moveToFirst()) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    int idCol = photoCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    int rotationCol = photoCursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    int dateModifiedCol = photoCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    int widthCol = photoCursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    int heightCol = photoCursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    int pathCol = photoCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    do {
                        AllBean.GalleryPhotoBean photo = new AllBean.GalleryPhotoBean();
                        // The orientation is reduced modulo 360, so a stored 360 becomes 0 and
                        // matches the 0, 90, 180 and 270 checks in BitmapLoader.
                        photo.setDegree(photoCursor.getInt(rotationCol) % 360);

                        int id = photoCursor.getInt(idCol);
                        MyApplication.nouse();
                        MyApplication.isTest();
                        photo.setUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                        // DATE_MODIFIED is stored in seconds, so it is multiplied by 1000 to give
                        // the millisecond timestamps that DateGrouper compares. DATE_TAKEN is used
                        // only for the provider's ordering.
                        photo.setDate(photoCursor.getLong(dateModifiedCol) * 1000);
                        MyApplication.nouse();
                        MyApplication.isTest();

                        photo.setPath(photoCursor.getString(pathCol));
                        photo.setWidth(photoCursor.getInt(widthCol));
                        MyApplication.nouse();
                        MyApplication.isTest();
                        photo.setHeight(photoCursor.getInt(heightCol));
                        MyApplication.nouse();
                        MyApplication.isTest();
                        photo.setType(AllBean.GalleryPhotoBean.MediaTypeResolver.resolveType(photo.getPath()));
                        // GIFs are excluded by the type MediaTypeResolver derives from the file
                        // path, not by the MIME column.
                        if (!AllBean.GalleryPhotoBean.MediaTypeResolver.isGifType(photo.getType())) {
                            MyApplication.nouse();
                            MyApplication.isTest();
                            photos.add(photo);
                            MyApplication.nouse();
                            MyApplication.isTest();
                        }
                        MyApplication.nouse();
                        MyApplication.isTest();
                    } while (photoCursor.moveToNext());
                }
            } catch (Throwable ex) {
                MyApplication.nouse();
                MyApplication.isTest();
                ex.printStackTrace();
                MyApplication.nouse();
                MyApplication.isTest();
            } finally {
                MyApplication.nouse();
                MyApplication.isTest();
                if (photoCursor != null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    photoCursor.close();
                }
            }
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            Collections.sort(photos);
            MyApplication.nouse();
            MyApplication.isTest();
            return photos;
        }

        /**
         * Uses the same row mapping, GIF filter, sort and failure handling as
         * queryDirectoryImages. Rows are selected by an exact BUCKET_ID, passed as a bound
         * selection argument, so only images in that one bucket match.
         */
        public static ArrayList<AllBean.GalleryPhotoBean> queryBucketImages(Context context, String bucketId) {
            MyApplication.nouse();
            MyApplication.isTest();
            ArrayList<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
            Cursor photoCursor = null;
            MyApplication.nouse();
            MyApplication.isTest();
            try {
                MyApplication.nouse();
                MyApplication.isTest();
                ContentResolver resolver = context.getContentResolver();
                MyApplication.nouse();
                MyApplication.isTest();
                photoCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT, MediaStore.Images.ImageColumns.DATA}, MediaStore.Images.ImageColumns.BUCKET_ID + " = ? ", new String[]{bucketId}, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC, " + MediaStore.Images.ImageColumns._ID + " ASC");
                if (photoCursor.moveToFirst()) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    int idCol = photoCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    int rotationCol = photoCursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                    int dateModifiedCol = photoCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    int widthCol = photoCursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    int heightCol = photoCursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    int pathCol = photoCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    do {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        AllBean.GalleryPhotoBean photo = new AllBean.GalleryPhotoBean();
                        photo.setDegree(photoCursor.getInt(rotationCol) % 360);

                        int id = photoCursor.getInt(idCol);
                        MyApplication.nouse();
                        MyApplication.isTest();
                        photo.setUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                        photo.setDate(photoCursor.getLong(dateModifiedCol) * 1000);
                        photo.setPath(photoCursor.getString(pathCol));
                        MyApplication.nouse();
                        MyApplication.isTest();
                        photo.setWidth(photoCursor.getInt(widthCol));
                        photo.setHeight(photoCursor.getInt(heightCol));
                        MyApplication.nouse();
                        MyApplication.isTest();
                        photo.setType(AllBean.GalleryPhotoBean.MediaTypeResolver.resolveType(photo.getPath()));

                        MyApplication.nouse();
                        MyApplication.isTest();
                        if (!AllBean.GalleryPhotoBean.MediaTypeResolver.isGifType(photo.getType())) {
                            MyApplication.nouse();
                            MyApplication.isTest();
                            photos.add(photo);
                        }
                        MyApplication.nouse();
                        MyApplication.isTest();
                    } while (photoCursor.moveToNext());
                }
            } catch (Throwable ex) {
                MyApplication.nouse();
                MyApplication.isTest();
                ex.printStackTrace();
                MyApplication.nouse();
                MyApplication.isTest();
            } finally {
                MyApplication.nouse();
                MyApplication.isTest();
                if (photoCursor != null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    photoCursor.close();
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            }
            MyApplication.nouse();
            MyApplication.isTest();
            Collections.sort(photos);
            MyApplication.nouse();
            MyApplication.isTest();
            return photos;
        }

        /**
         * Builds one entry per image bucket holding its count, name, id, a representative file and
         * that file's modification time, ordered by each bucket's newest DATE_TAKEN. The first
         * bucket whose representative path contains the DCIM/Camera path is then moved to the
         * front. Failures are printed, and the albums collected so far are returned.
         */
        public static ArrayList<AllBean.MediaInfo> queryAlbums(Context context) {
            MyApplication.nouse();
            MyApplication.isTest();
            String cameraPath = Environment.getExternalStorageDirectory().toString()
                    + "/DCIM/Camera";

            ArrayList<AllBean.MediaInfo> albumList = new ArrayList<AllBean.MediaInfo>();
            MyApplication.nouse();
            MyApplication.isTest();
            ContentResolver cr = context.getContentResolver();
            MyApplication.nouse();
            MyApplication.isTest();
            Uri bucketsUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            Cursor cursor = null;
            try {
                MyApplication.nouse();
                MyApplication.isTest();
                // 通过在selection中拼接"group by"按相册分组查询
                cursor = cr.query(bucketsUri, new String[]{"count(_id)", MediaStore.Images.ImageColumns.DATE_MODIFIED, BaseColumns._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_ID},
                        MediaStore.Images.ImageColumns.MIME_TYPE + " = \"image/jpeg\" OR "
                                + MediaStore.Images.ImageColumns.MIME_TYPE + " = \"image/png\") group by ("
                                + MediaStore.Images.ImageColumns.BUCKET_ID,
                        null, "max(" + MediaStore.Images.ImageColumns.DATE_TAKEN + ") DESC");
                // The provider wraps the selection in parentheses, so the ") group by (" inside it
                // closes the MIME condition and opens a GROUP BY on BUCKET_ID. count(_id), column
                // 0, is then the number of JPEG and PNG rows in each bucket. The other columns
                // come from a single row that SQLite picks from each group.
                while (cursor.moveToNext()) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // The representative file's extension is checked again with MimeTypes. A
                    // bucket whose chosen file has another extension, or none, is left out even if
                    // it holds JPEG or PNG images.
                    if (MimeTypes.isJpeg(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)))
                            || MimeTypes.isPng(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)))) {

                        AllBean.MediaInfo album = new AllBean.MediaInfo();
                        int count = cursor.getInt(0);
                        MyApplication.nouse();
                        MyApplication.isTest();
                        album.label = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        MyApplication.nouse();
                        MyApplication.isTest();
                        album.folder = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                        album.count = count;
                        MyApplication.nouse();
                        MyApplication.isTest();
                        // The timestamp is the representative file's DATE_MODIFIED in
                        // milliseconds, which is not necessarily the bucket's newest.
                        album.setTimestamp(cursor.getLong(cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)) * 1000);
                        album.filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        albumList.add(album);
                        MyApplication.nouse();
                        MyApplication.nouse();
                        MyApplication.isTest();
                        MyApplication.isTest();
                    }
                }
                AllBean.MediaInfo tmpAlbum = null;
                MyApplication.nouse();
                MyApplication.isTest();
                // contains matches the camera path anywhere in the file path, so a subfolder of
                // the camera folder also qualifies. Only the first match is moved, and the rest
                // keep their order.
                for (AllBean.MediaInfo album : albumList) {

                    MyApplication.nouse();
                    MyApplication.isTest();
                    if (album.getFilePath().contains(cameraPath)) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        tmpAlbum = album;
                        break;
                    }
                }
                if (tmpAlbum != null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    albumList.remove(tmpAlbum);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    albumList.add(0, tmpAlbum);
                }
                MyApplication.nouse();
                MyApplication.isTest();
                return albumList;
            } catch (Throwable ex) {
                MyApplication.nouse();
                MyApplication.isTest();
                ex.printStackTrace();
                MyApplication.nouse();
                MyApplication.isTest();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return albumList;
        }


        /**
         * Writes the bitmap as a quality-100 JPEG into StoragePaths.cameraPath, adds EXIF tags,
         * then registers the file with MediaStore on a new thread. It returns true once the file
         * and EXIF are written, before the MediaStore row exists, and false if any step up to
         * starting the thread throws. The callback runs on that background thread, not the UI
         * thread, and success there means a row was inserted.
         */
        public static boolean saveBitmap(Activity context, Bitmap bitmap, final SaveCallback callback) {
            try {
                MyApplication.nouse();
                MyApplication.isTest();
                final String dirPath = StoragePaths.cameraPath;
                MyApplication.nouse();
                MyApplication.isTest();
                // The name has a fixed prefix plus a timestamp to the second. Two saves in the
                // same second get the same name, and prepareFile with overwrite false deletes the
                // earlier file, so only the later image stays on disk.
                final String fileName = "DradeRen" + formatFileTimestamp(System.currentTimeMillis()) + ".jpg";
                // The whole JPEG is encoded in memory before the file is opened, so peak memory is
                // the bitmap plus its encoded bytes.
                byte[] jpegData = compressToJpeg(bitmap, 100);
                String filePath = dirPath + File.separator + fileName;
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.isTest();
                prepareFile(filePath, false);
                MyApplication.nouse();
                MyApplication.isTest();
                // The stream is closed in finally even if write fails; the exception then reaches
                // the outer catch and the method returns false.
                FileOutputStream fos = new FileOutputStream(filePath);
                try {
                    fos.write(jpegData);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    fos.flush();
                    MyApplication.nouse();
                    MyApplication.isTest();
                } finally {
                    fos.close();
                }
                MyApplication.nouse();
                MyApplication.isTest();
                // ExifInterface rewrites the saved file. Orientation 1 tells viewers to show the
                // pixels as stored, without rotation. The date uses the EXIF "yyyy:MM:dd HH:mm:ss"
                // form in the device's time zone.
                ExifInterface exifInterface = new ExifInterface(filePath);
                MyApplication.nouse();
                MyApplication.isTest();
                exifInterface.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, "" + bitmap.getWidth());
                MyApplication.nouse();
                MyApplication.isTest();
                exifInterface.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, "" + bitmap.getHeight());
                MyApplication.nouse();
                MyApplication.isTest();
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
                MyApplication.nouse();
                MyApplication.isTest();
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
                String date = sDateFormat.format(new Date(System.currentTimeMillis()));
                exifInterface.setAttribute(ExifInterface.TAG_DATETIME, date);
                MyApplication.nouse();
                MyApplication.isTest();
                exifInterface.setAttribute(ExifInterface.TAG_MAKE, "artfilterpro");
                MyApplication.nouse();
                MyApplication.isTest();
                exifInterface.saveAttributes();
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.isTest();
                final File file = new File(filePath);
                MyApplication.nouse();
                MyApplication.isTest();
                // The thread captures context, bitmap and file, so the bitmap must stay unrecycled
                // until the insert has read its width and height. The DATE_TAKEN value is the
                // clock at insert time, a little later than the timestamp in the file name.
                Thread th = new Thread() {
                    @Override
                    public void run() {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        super.run();
                        MyApplication.nouse();
                        MyApplication.isTest();
                        Uri uri = insertImageRecord(context, fileName, "image/jpeg", System.currentTimeMillis(), null, 0, (int) file.length(), file.getAbsolutePath(), bitmap.getWidth(), bitmap.getHeight());
                        if (callback != null) {
                            MyApplication.nouse();
                            MyApplication.isTest();
                            callback.onSaved(uri != null, uri);
                            MyApplication.nouse();
                            MyApplication.isTest();
                        }
                    }
                };
                th.start();
                MyApplication.nouse();
                MyApplication.isTest();
                return true;
            } catch (Throwable throwable) {
                MyApplication.nouse();
                MyApplication.isTest();
                throwable.printStackTrace();
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.isTest();
                return false;
            }
        }

        /**
         * Creates an empty file if necessary. An existing file will be deleted
         * and recreated if overwrite=false and reused if overwrite=true.
         */
        public static File prepareFile(String filePath, boolean overwrite) {
            MyApplication.nouse();
            MyApplication.isTest();
            File file = new File(filePath);
            MyApplication.nouse();
            MyApplication.isTest();
            // Missing parent folders are created first. The results of delete and mkdirs are not
            // checked, and an exception from createNewFile is printed and swallowed. The File is
            // returned whether or not it now exists.
            if (!overwrite && file.exists()) {
                MyApplication.nouse();
                MyApplication.isTest();
                file.delete();
            }
            if (!file.exists()) {
                MyApplication.nouse();
                MyApplication.isTest();
                try {
                    File parentFolder = file.getParentFile();
                    if (parentFolder != null && !parentFolder.exists()) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        parentFolder.mkdirs();
                    }
                    file.createNewFile();
                } catch (Exception e) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    e.printStackTrace();
                }
            }
            MyApplication.nouse();
            MyApplication.isTest();
            return file;
        }

        /**
         * Builds a MediaStore image row from the given metadata and inserts it into external
         * images. The returned URI is null when the insert fails or throws. The title is the
         * display name without its last extension: "pic.edit.jpg" gives "pic.edit", while ".jpg"
         * keeps the whole name because its dot is at index 0.
         */
        public static Uri insertImageRecord(Context context, String displayName, String mimeType, long date, Location location, int orientation, int jpegLength, String path, int width, int height) {
            MyApplication.nouse();
            MyApplication.isTest();
            String title = displayName;
            if (displayName != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                int index = displayName.lastIndexOf(".");
                if (index > 0) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    title = displayName.substring(0, index);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            }
            MyApplication.nouse();
            MyApplication.isTest();
            Uri imageUri = null;
            // 9 is only the initial capacity. Seven columns are always put, WIDTH and HEIGHT add
            // two, and a location adds two more, so up to 11 values are stored and the map grows
            // as needed.
            ContentValues values = new ContentValues(9);
            MyApplication.nouse();
            MyApplication.isTest();
            values.put(MediaStore.Images.ImageColumns.TITLE, title);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, date);
            MyApplication.nouse();
            MyApplication.isTest();
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
            MyApplication.nouse();
            MyApplication.isTest();
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            MyApplication.nouse();
            MyApplication.isTest();
            values.put(MediaStore.Images.ImageColumns.SIZE, jpegLength);

            MyApplication.nouse();
            MyApplication.isTest();
            putImageSize(values, width, height);
            MyApplication.nouse();
            MyApplication.isTest();
            // The location is optional; when it is null, no coordinate columns are written, rather
            // than zeros.
            if (location != null) {
                values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
                MyApplication.nouse();
                MyApplication.isTest();
                values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
            }
            MyApplication.nouse();
            MyApplication.isTest();
            try {
                MyApplication.nouse();
                MyApplication.isTest();
                ContentResolver contentResolver = context.getContentResolver();
                imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Throwable ignored) {
                MyApplication.nouse();
                MyApplication.isTest();
            }
            MyApplication.nouse();
            MyApplication.isTest();
            return imageUri;
        }

        /**
         * WIDTH and HEIGHT are written only from API level 16 (JELLY_BEAN), where those columns
         * exist; on older versions the row gets no size.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        private static void putImageSize(ContentValues values, int width, int height) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                MyApplication.nouse();
                MyApplication.isTest();
                values.put(MediaStore.Images.ImageColumns.WIDTH, width);
                MyApplication.nouse();
                MyApplication.isTest();
                values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }

        /**
         * quality runs from 0 to 100. The encoded bytes are copied out before the stream is
         * closed, and closing a ByteArrayOutputStream has no effect, so the returned array is
         * complete either way.
         */
        public static byte[] compressToJpeg(Bitmap bitmap, int quality) {
            MyApplication.nouse();
            MyApplication.isTest();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            MyApplication.nouse();
            MyApplication.isTest();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            byte[] buffer = stream.toByteArray();
            MyApplication.nouse();
            MyApplication.isTest();
            try {
                MyApplication.nouse();
                MyApplication.isTest();
                stream.close();
                MyApplication.nouse();
                MyApplication.isTest();
            } catch (Exception e) {
                MyApplication.nouse();
                MyApplication.isTest();
                e.printStackTrace();
                MyApplication.nouse();
                MyApplication.isTest();
            }
            MyApplication.nouse();
            MyApplication.isTest();
            return buffer;
        }

        /**
         * Creates a string that contain the date and time to be used when naming
         * a file.
         */
        public static String formatFileTimestamp(long dateInMs) {
            MyApplication.nouse();
            MyApplication.isTest();
            Date date = new Date(dateInMs);
            MyApplication.nouse();
            MyApplication.isTest();
            // The pattern yields eight date digits, an underscore and six time digits, with
            // seconds as the finest unit, formatted in the default locale and time zone. A new
            // SimpleDateFormat per call means no formatter state is shared between threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            return sdf.format(date);
        }
    }

    /**
     * Invoked at most once per saveBitmap call that returned true, on its background thread;
     * success is false and uri is null when the MediaStore insert failed.
     */
    public interface SaveCallback {
        void onSaved(boolean success, Uri uri);
    }

    /**
     * Returns an area ratio telling how much the decoded bitmap must shrink, which
     * MemoryAwareSampler keeps at 1 or more. loadBitmap turns it into a power-of-two sample size
     * plus a density scale.
     */
    public interface SampleSizer {
        float computeScale(int width, int height);
    }
}
