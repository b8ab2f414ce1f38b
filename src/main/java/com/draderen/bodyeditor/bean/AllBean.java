/*
 * Groups the data and geometry classes of a photo gallery and editor as static nested types of
 * AllBean. PhotoFolder and GalleryPhotoBean hold gallery entries, and both sort with the newest
 * date first. GalleryPhotoBean also passes through a Parcel, and it writes and reads its fields in
 * one fixed order. CropFrame keeps a square frame, drawn as a circle with a center dot, and a
 * touch handle on the circle's lower right; it resizes from pinch distances, size limits and
 * changes of an image matrix, and recomputes the handle after each resize. MediaTypeResolver maps
 * a file path to an integer image type code.
 */
package com.draderen.bodyeditor.bean;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.Log;

import com.draderen.bodyeditor.MyApplication;
import com.draderen.bodyeditor.base.GalleryBase;
import com.draderen.bodyeditor.utils.AllUtils;

import java.util.List;

public class AllBean {

    /**
     * A named group of gallery photos with a date used for ordering. It implements raw Comparable,
     * so compareTo receives an Object and must cast it.
     */
    public static class PhotoFolder implements Comparable {
        private String name;
        private List<GalleryPhotoBean> photos;
        private long date;

        public List<GalleryPhotoBean> getPhotos() {
            return photos;
        }

        public void setPhotos(List<GalleryPhotoBean> photos) {
            MyApplication.nouse();
            MyApplication.isTest();
            this.photos = photos;
            MyApplication.nouse();
            MyApplication.isTest();
        }

        public void setName(String name) {
            MyApplication.nouse();
            MyApplication.isTest();
            this.name = name;
            MyApplication.nouse();
            MyApplication.isTest();
        }

        public String getName() {
            MyApplication.nouse();
            MyApplication.isTest();
            return name;
        }

        public void setDate(long date) {
            MyApplication.nouse();
            MyApplication.isTest();
            this.date = date;
            MyApplication.nouse();
            MyApplication.isTest();
        }

        public long getDate() {
            MyApplication.nouse();
            MyApplication.isTest();
            return date;
        }

        @Override
        public int compareTo(@NonNull Object other) {
            // The cast throws ClassCastException for anything that is not a PhotoFolder, so sorted
            // collections must hold PhotoFolder objects only.
            return compareByDate((PhotoFolder)other);
        }

        public int compareByDate(@NonNull PhotoFolder that) {
            MyApplication.nouse();
            MyApplication.isTest();
            // The arguments are reversed so the larger date sorts first. For example, this=5 and
            // that=9 gives Long.compare(9,5)=1, which places this folder after the newer one.
            // Long.compare also avoids the overflow that subtracting two longs could cause.
            return Long.compare(that.getDate(), this.getDate());
        }

    }


    /**
     * A circular selection frame over an image. The bounding RectF is always square when created,
     * and it is only scaled uniformly or moved, so its width alone gives the circle's diameter.
     */
    public static class CropFrame {
  
        /**
         * Smallest width that ensureMinSize allows. It is a third of baseSize, truncated by
         * integer division.
         */
        public static final int minWidth;

        /**
         * Upper limit that scaleByPointers applies, set to three times baseSize.
         */
        public static final int maxWidth;

        // Radius of the dot drawn at the frame center
        public static final int dotRadius;
  
        // Half size of the touchable handle area
        public static final int handleSize;

        /**
         * These hold only the starting size. Later scaling changes frame but never these fields.
         */
        public final int frameHeight;
        public final int frameWidth;
        /**
         * This field is declared above the static block, so it is initialized before the block
         * reads it. If baseSize were 252, minWidth would be 84 and maxWidth 756.
         */
        private static final int baseSize = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 84.0f);
        /**
         * draw rotates the canvas by this angle, and getRotateMatrix builds the opposite rotation.
         */
        private float rotation;
        /**
         * fitInside and moveBy change this object in place, but scaleBy and transformWithMatrix
         * replace it. A RectF taken earlier from getFrame therefore stops following the frame
         * after a resize.
         */
        private RectF frame = new RectF();
        private Paint strokePaint;
        private final Paint fillPaint;
        private boolean enabled;
        private RectF handleRect = new RectF();
        /**
         * Stays null until the first transformWithMatrix or saveMatrix call. Its null state
         * decides which branch transformWithMatrix runs.
         */
        private Matrix savedMatrix;
        /**
         * One instance is reused and overwritten by every getRotateMatrix call.
         */
        private Matrix rotateMatrix = new Matrix();

        static{
            minWidth = baseSize / 3;
            maxWidth = baseSize * 3;
            dotRadius = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 2.5f);
            handleSize =AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 13.0f);
        }

        /**
         * Starts with an unrotated frame of baseSize by baseSize, centered in bounds. It uses a
         * white 3dp stroke for the ring and a white fill for the center dot.
         */
        public CropFrame(RectF bounds) {
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            this.enabled = false;
            this.frameWidth = baseSize;
            MyApplication.isTest();
            MyApplication.nouse();
            this.frameHeight = baseSize;
            this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            MyApplication.isTest();
            MyApplication.nouse();
            this.strokePaint.setStrokeWidth(AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 3.0f));
            this.strokePaint.setDither(true);
            MyApplication.isTest();
            MyApplication.nouse();
            this.strokePaint.setColor(Color.WHITE);
            this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            MyApplication.isTest();
            MyApplication.nouse();
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setDither(true);
            MyApplication.isTest();
            MyApplication.nouse();
            this.fillPaint.setColor(Color.WHITE);
            // This must run after frameWidth and frameHeight are assigned, because fitInside uses
            // them to compute the margins.
            fitInside(bounds);
        }

        /**
         * Returns the live frame object, not a copy.
         */
        public RectF getFrame() {
            MyApplication.isTest();
            MyApplication.nouse();
            return this.frame;
        }

        public float getRotation() {
            MyApplication.isTest();
            MyApplication.nouse();
            return this.rotation;
        }

        public RectF getHandleRect() {
            MyApplication.isTest();
            MyApplication.nouse();
            return this.handleRect;
        }

        public void setEnabled(boolean enabled) {
            MyApplication.isTest();
            MyApplication.nouse();
            this.enabled = enabled;
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Rebuilt on each call around the current frame center. It is the inverse of the rotation
         * that draw applies. Callers share this instance, so a later call changes a matrix they
         * still hold.
         */
        public Matrix getRotateMatrix() {
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            this.rotateMatrix.setRotate(-this.rotation, this.frame.centerX(), this.frame.centerY());
            MyApplication.nouse();
            MyApplication.isTest();
            return this.rotateMatrix;
        }

        /**
         * Centers a frameWidth by frameHeight rectangle in bounds. For example, bounds
         * (0,0,1000,800) with a size of 252 gives margins of 374 and 274, and a frame of
         * (374,274,626,526). If bounds is smaller than the frame, the margins turn negative and
         * the frame extends past bounds.
         */
        private void fitInside(RectF bounds) {
            MyApplication.isTest();
            MyApplication.nouse();
            float marginX = (bounds.width() - this.frameWidth) / 2.0f;
            MyApplication.nouse();
            MyApplication.isTest();
            float marginY = (bounds.height() - this.frameHeight) / 2.0f;
            this.frame.left = bounds.left + marginX;
            MyApplication.isTest();
            MyApplication.nouse();
            this.frame.top = bounds.top + marginY;
            this.frame.right = bounds.right - marginX;
            MyApplication.isTest();
            MyApplication.nouse();
            this.frame.bottom = bounds.bottom - marginY;
            updateHandleRect();
            MyApplication.nouse();
            MyApplication.isTest();
        }

  
        /**
         * Scales uniformly about the frame center, so the center stays fixed and the frame stays
         * square.
         */
        public void scaleBy(float scale) {
            MyApplication.isTest();
            MyApplication.nouse();
            Matrix matrix = new Matrix();
            MyApplication.nouse();
            MyApplication.isTest();
            matrix.setScale(scale, scale, this.frame.centerX(), this.frame.centerY());
            RectF rectF = new RectF();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            matrix.mapRect(rectF, this.frame);
            this.frame = rectF;
            MyApplication.isTest();
            MyApplication.nouse();
            // The handle's position depends on the frame width, so it has to be recomputed after
            // every resize.
            updateHandleRect();
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Only enlarges the frame. With minWidth 84 and a width of 42, the scale is 2 and the new
         * width is 84. Frames at or above the minimum are left as they are.
         */
        public void ensureMinSize() {
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            float width = this.frame.width();
            if (minWidth > width) {
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
                // minWidth is an int and width() is a float, so this is float division.
                scaleBy(minWidth / this.frame.width());
            }
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Translation does not change the handle's position relative to the frame, so both
         * rectangles are offset together instead of calling updateHandleRect.
         */
        public void moveBy(float dx, float dy) {
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            this.frame.offset(dx, dy);
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            this.handleRect.offset(dx, dy);
            MyApplication.nouse();
            MyApplication.isTest();
        }

        // Moves and scales the frame along with the change of the image matrix since the last call
        public void transformWithMatrix(RectF fromRect, RectF toRect, Matrix imageMatrix, Matrix scaleMatrix, RectF bounds) {
            // First call: fromRect is assumed to have been fitted onto toRect. The method undoes
            // that fit and then applies imageMatrix, so the frame follows the image. The bounds
            // argument is not read in either branch.
            if (this.savedMatrix == null) {
                MyApplication.nouse();
                MyApplication.isTest();
                RectF mapped = new RectF();
                MyApplication.nouse();
                MyApplication.isTest();
                RectF original = new RectF(this.frame);
                MyApplication.nouse();
                MyApplication.isTest();
                RectF target = new RectF(toRect);
                // fitScale and the translation below rebuild the fit from fromRect to toRect:
                // scale about fromRect's center, then move that center onto toRect's center.
                float fitScale = target.width() / fromRect.width();
                Matrix fitMatrix = new Matrix();
                MyApplication.nouse();
                MyApplication.isTest();
                fitMatrix.postScale(fitScale, fitScale, fromRect.centerX(), fromRect.centerY());
                MyApplication.nouse();
                MyApplication.isTest();
                fitMatrix.postTranslate(target.centerX() - fromRect.centerX(), target.centerY() - fromRect.centerY());
                MyApplication.nouse();
                MyApplication.isTest();
                // Inverting in place makes fitMatrix map points from toRect's space back to
                // fromRect's space.
                fitMatrix.invert(fitMatrix);
                Matrix concatMatrix = new Matrix(imageMatrix);
                // preConcat makes the inverse fit act on the frame's points before imageMatrix
                // does.
                concatMatrix.preConcat(fitMatrix);
                concatMatrix.mapRect(mapped, original);
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
                // Only the width ratio is used. If the matrix rotates, mapRect returns a wider
                // bounding box, and using the width keeps the frame a square scaled copy.
                float scale = mapped.width() / original.width();
                float shiftX = mapped.centerX() - original.centerX();
                MyApplication.nouse();
                MyApplication.isTest();
                float shiftY = mapped.centerY() - original.centerY();
                MyApplication.nouse();
                MyApplication.isTest();
                scaleMatrix.reset();
                MyApplication.isTest();
                MyApplication.nouse();
                // scaleMatrix is supplied by the caller and is overwritten. On return it holds the
                // scale about the old frame center.
                scaleMatrix.setScale(scale, scale, original.centerX(), original.centerY());
                scaleMatrix.mapRect(mapped, original);
                MyApplication.isTest();
                MyApplication.nouse();
                // After scaling about the old center, this shift moves the frame onto the mapped
                // center.
                mapped.offset(shiftX, shiftY);
                MyApplication.isTest();
                MyApplication.nouse();
                this.frame = mapped;
                updateHandleRect();
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.nouse();
                // A separate copy is stored, so later changes to imageMatrix by the caller do not
                // affect it.
                this.savedMatrix = new Matrix();
                MyApplication.nouse();
                MyApplication.isTest();
                this.savedMatrix.set(imageMatrix);
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
                return;
            }
            // Later calls apply only the change of imageMatrix since the matrix stored last time.
            RectF mapped = new RectF();
            MyApplication.isTest();
            MyApplication.nouse();
            RectF original = new RectF(this.frame);
            MyApplication.isTest();
            MyApplication.nouse();
            Matrix lastMatrix = this.savedMatrix;
            // lastMatrix is the same object as savedMatrix, so savedMatrix now holds the inverse
            // of the previous image matrix.
            lastMatrix.invert(lastMatrix);
            Matrix concatMatrix = new Matrix(imageMatrix);
            // The result is imageMatrix times the inverse of the saved matrix. For example, saved
            // scale 2 and new scale 3 about the origin give 1.5, so frame (100,100,200,200) maps
            // to (150,150,300,300): the scale is 1.5 and the shift is 75 in each direction.
            concatMatrix.preConcat(this.savedMatrix);
            concatMatrix.mapRect(mapped, original);
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            float scale = mapped.width() / original.width();
            float shiftX = mapped.centerX() - original.centerX();
            MyApplication.isTest();
            MyApplication.nouse();
            float shiftY = mapped.centerY() - original.centerY();
            scaleMatrix.reset();
            MyApplication.isTest();
            MyApplication.nouse();
            scaleMatrix.setScale(scale, scale, original.centerX(), original.centerY());
            scaleMatrix.mapRect(mapped, original);
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            mapped.offset(shiftX, shiftY);
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.isTest();
            MyApplication.nouse();
            this.frame = mapped;
            updateHandleRect();
            MyApplication.isTest();
            MyApplication.nouse();
            // Replaces the inverse with the current matrix so the next call measures its change
            // from here.
            this.savedMatrix.set(imageMatrix);
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Stores a copy of matrix as the reference for the next transformWithMatrix call. Calling
         * it before the first transform makes that call skip the fromRect-to-toRect branch.
         */
        public void saveMatrix(Matrix matrix) {
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            if (this.savedMatrix == null) {
                MyApplication.isTest();
                MyApplication.nouse();
                this.savedMatrix = new Matrix();
                MyApplication.nouse();
                MyApplication.isTest();
            }
            MyApplication.isTest();
            MyApplication.nouse();
            this.savedMatrix.set(matrix);
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Scales by the ratio of the new pointer's distance from the frame center to the last
         * pointer's distance. For example, if the pointer moves from 50px to 75px away, the scale
         * is 1.5. No lower limit applies here; ensureMinSize covers that separately.
         */
        public void scaleByPointers(float lastX, float lastY, float x, float y) {
            float centerX = this.frame.centerX();
            MyApplication.nouse();
            MyApplication.isTest();
            float centerY = this.frame.centerY();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            float lastDx = lastX - centerX;
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            float lastDy = lastY - centerY;
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            float dx = x - centerX;
            MyApplication.nouse();
            MyApplication.isTest();
            float dy = y - centerY;
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.isTest();
            MyApplication.nouse();
            float scale = (float) (Math.sqrt(dx * dx + dy * dy) / Math.sqrt(lastDx * lastDx + lastDy * lastDy));
            // Caps growth at maxWidth. With a width of 600, a scale of 1.5 would give 900, which
            // is at least 756, so the scale becomes 756/600 = 1.26.
            if (this.frame.width() * scale >= maxWidth) {
                MyApplication.isTest();
                MyApplication.nouse();
                scale = maxWidth / this.frame.width();
            }
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            scaleBy(scale);
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Places a square of side 2*handleSize around the point at 45 degrees toward the lower
         * right of the inscribed circle.
         */
        private void updateHandleRect() {
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.isTest();
            MyApplication.nouse();
            float radius = this.frame.width() / 2.0f;
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            // For example, a width of 252 gives radius 126 and an inset of about 36.9. With
            // frame.right at 626, the handle center lands at x of about 589.1.
            double radiusD = radius;
            // Distance from the frame corner to the point of the circle at 45 degrees
            float inset = (float) (radiusD - Math.sin(0.7853981633974483d) * radiusD);
            this.handleRect.left = (this.frame.right - inset) - handleSize;
            MyApplication.nouse();
            MyApplication.isTest();
            this.handleRect.top = (this.frame.bottom - inset) - handleSize;
            MyApplication.isTest();
            MyApplication.nouse();
            this.handleRect.right = (this.frame.right - inset) + handleSize;
            MyApplication.nouse();
            MyApplication.isTest();
            this.handleRect.bottom = (this.frame.bottom - inset) + handleSize;
            Log.i("SexyBean", "countOtherRect: RADIUS = " + handleSize);
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Draws the ring and the center dot rotated about the frame center. Only the part inside
         * clipRect is shown. The bounds argument is not read.
         */
        public void draw(Canvas canvas, RectF bounds, RectF clipRect) {
            // restoreToCount with this value undoes both the clip and the rotation, so later
            // drawing on the canvas is not affected.
            int save = canvas.save();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            canvas.clipRect(clipRect);
            RectF frame = getFrame();
            MyApplication.isTest();
            MyApplication.nouse();
            canvas.rotate(getRotation(), frame.centerX(), frame.centerY());
            MyApplication.nouse();
            MyApplication.isTest();
            // The radius is half the width, so the circle touches all four sides of the square
            // frame.
            canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2.0f, this.strokePaint);
            MyApplication.nouse();
            MyApplication.isTest();
            canvas.drawCircle(frame.centerX(), frame.centerY(), dotRadius, this.fillPaint);
            canvas.restoreToCount(save);
            MyApplication.isTest();
            MyApplication.nouse();
        }
    }

    /**
     * A plain holder with public fields for a media entry's label, timestamp, file path, count and
     * folder.
     */
    public static class MediaInfo {
        public String label;
        public long timestamp;
        public String filePath;
        public int count;
        public String folder;

        public String getFilePath() {
            MyApplication.nouse();
            MyApplication.isTest();
            return filePath;
        }

        public void setTimestamp(long timestamp) {
            MyApplication.nouse();
            MyApplication.isTest();
            this.timestamp = timestamp;
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    /**
     * One gallery image entry. It can be passed as a Parcel and sorts newest date first. Its
     * equality depends only on its Uri.
     */
    public static class GalleryPhotoBean extends GalleryBase.MediaItem implements Parcelable, Comparable<GalleryPhotoBean> {

        /**
         * Android requires this CREATOR to rebuild instances from a Parcel; it delegates to the
         * Parcel constructor.
         */
        public static final Creator<GalleryPhotoBean> CREATOR = new Creator<GalleryPhotoBean>() {
            @Override
            public GalleryPhotoBean createFromParcel(Parcel in) {
                MyApplication.nouse();
                MyApplication.isTest();
                return new GalleryPhotoBean(in);
            }

            @Override
            public GalleryPhotoBean[] newArray(int size) {
                MyApplication.nouse();
                MyApplication.isTest();
                return new GalleryPhotoBean[size];
            }
        };
        private static final String TAG = "GalleryPhotoBean";
        public Uri mUri;
        public int mWidth;
        public int mHeight;
        public String mPath;
        public long mDate;
        /**
         * Starts at 2. It is set to -3 by getHeight, setHeight, getWidth and setPath. It is not
         * written to the Parcel, so a bean rebuilt from a Parcel starts again at 2.
         */
        int cacheState = 2;
        public int mDegree = 0;
        public int mType = 0;

        public GalleryPhotoBean() {
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: uri, degree, date, width,
         * height, type, path. Changing either method alone would shift every later value.
         */
        public GalleryPhotoBean(Parcel in) {
            MyApplication.nouse();
            MyApplication.isTest();
            String uri = in.readString();
            MyApplication.nouse();
            MyApplication.isTest();
            // A null string in the Parcel stands for a null Uri, matching how writeToParcel writes
            // a missing Uri.
            mUri = uri == null ? null : Uri.parse(uri);
            mDegree = in.readInt();
            MyApplication.nouse();
            MyApplication.isTest();
            mDate = in.readLong();
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            mWidth = in.readInt();
            MyApplication.nouse();
            MyApplication.isTest();
            mHeight = in.readInt();
            MyApplication.nouse();
            MyApplication.isTest();
            mType = in.readInt();
            MyApplication.nouse();
            MyApplication.isTest();
            mPath = in.readString();
            MyApplication.nouse();
            MyApplication.isTest();
        }


        @Override
        public Uri getUri() {
            MyApplication.nouse();
            MyApplication.isTest();
            return mUri;
        }

        @Override
        public void setUri(Uri uri) {
            MyApplication.nouse();
            MyApplication.isTest();
            mUri = uri;
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Reading the height also sets cacheState to -3.
         */
        @Override
        public int getHeight() {
            cacheState = -3;
            MyApplication.nouse();
            MyApplication.isTest();
            return mHeight;
        }

        @Override
        public void setHeight(int height) {
            cacheState = -3;
            MyApplication.nouse();
            MyApplication.isTest();
            mHeight = height;
            MyApplication.nouse();
            MyApplication.isTest();
        }

        @Override
        public int getWidth() {
            cacheState = -3;
            MyApplication.nouse();
            MyApplication.isTest();
            return mWidth;
        }

        /**
         * Unlike setHeight, this setter leaves cacheState unchanged.
         */
        @Override
        public void setWidth(int width) {
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            mWidth = width;
        }

        @Override
        public long getDate() {
            MyApplication.nouse();
            MyApplication.isTest();
            return mDate;
        }

        @Override
        public void setDate(long date) {
            MyApplication.nouse();
            MyApplication.isTest();
            mDate = date;
        }

        @Override
        public String getPath() {
            MyApplication.nouse();
            MyApplication.isTest();
            return mPath;
        }

        @Override
        public void setPath(String mPath) {
            cacheState = -3;
            MyApplication.nouse();
            MyApplication.isTest();
            this.mPath = mPath;
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Accepts any MediaItem, not only GalleryPhotoBean. It is true only when this bean's Uri
         * is non-null and equal to the other item's Uri, so a bean with a null Uri equals nothing.
         */
        @Override
        public boolean equals(Object other) {
            if (other == null) {
                MyApplication.nouse();
                MyApplication.isTest();
                return false;
            }
            if (!(other instanceof GalleryBase.MediaItem)) {
                MyApplication.nouse();
                MyApplication.isTest();
                return false;
            }
            MyApplication.nouse();
            MyApplication.isTest();
            GalleryBase.MediaItem otherItem = (GalleryBase.MediaItem) other;
            return mUri != null && mUri.equals(otherItem.getUri());
        }

        /**
         * Sorts newer dates first. For example, this date 100 and other date 200 gives a negative
         * difference and returns 1, so this bean sorts after the newer one.
         */
        @Override
        public int compareTo(@NonNull GalleryPhotoBean item) {
            if (getDate() - item.getDate() < 0) {
                MyApplication.nouse();
                MyApplication.isTest();
                return 1;
            } else if (getDate() - item.getDate() == 0) {
                MyApplication.nouse();
                MyApplication.isTest();
                return 0;
            } else {
                MyApplication.nouse();
                MyApplication.isTest();

                return -1;
            }
        }

        public int getDegree() {
            MyApplication.nouse();
            MyApplication.isTest();
            return mDegree;
        }

        public void setDegree(int mDegree) {
            MyApplication.nouse();
            MyApplication.isTest();
            this.mDegree = mDegree;
            MyApplication.nouse();
            MyApplication.isTest();
        }

        public int getType() {
            MyApplication.nouse();
            MyApplication.isTest();
            return this.mType;
        }

        public void setType(int mType) {
            MyApplication.nouse();
            MyApplication.isTest();
            this.mType = mType;
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Returns 0 because the parcelled fields contain no file descriptors.
         */
        @Override
        public int describeContents() {
            MyApplication.nouse();
            MyApplication.isTest();
            return 0;

        }

        /**
         * Field order must stay in step with the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            MyApplication.nouse();
            MyApplication.isTest();
            // A null Uri is written as a null string, which the Parcel constructor turns back into
            // null.
            dest.writeString(mUri != null ? mUri.toString() : null);
            MyApplication.nouse();
            MyApplication.isTest();
            dest.writeInt(mDegree);
            MyApplication.nouse();
            MyApplication.isTest();
            dest.writeLong(mDate);
            MyApplication.nouse();
            MyApplication.isTest();
            dest.writeInt(mWidth);
            dest.writeInt(mHeight);
            MyApplication.nouse();
            MyApplication.isTest();
            dest.writeInt(mType);
            MyApplication.nouse();
            MyApplication.isTest();
            dest.writeString(mPath);
        }

        /**
         * Static helpers that map file paths to integer type codes and test those codes.
         */
        public static final class MediaTypeResolver {

            /**
             * Returns 1 for gif, 3 for jpeg, 2 for png, and 0 for any file path none of these
             * checks accepts.
             */
            public static int resolveType(String filePath) {
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.isTest();
                // The checks run in the order gif, jpeg, png, and the first one that accepts the
                // path decides the code.
                int type;
                if (AllUtils.MimeTypes.isGif(filePath)) {
                    type = 1;
                    MyApplication.nouse();
                    MyApplication.isTest();
                } else if (AllUtils.MimeTypes.isJpeg(filePath)) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    type = 3;
                } else if (AllUtils.MimeTypes.isPng(filePath)) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    type = 2;
                } else {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    type = 0;
                }
                return type;
            }


            /**
             * True only for code 1, the value resolveType returns for paths the gif check accepts.
             */
            public static boolean isGifType(int type) {
                MyApplication.nouse();
                MyApplication.isTest();
                return type == 1;
            }



        }
    }
}
