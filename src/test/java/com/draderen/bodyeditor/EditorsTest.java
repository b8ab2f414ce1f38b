/*
 * Checks the three photo editors and two custom controls with Robolectric under native graphics,
 * so bitmaps hold real pixels. Each editor test adds one 256x128 photo to the media store and
 * opens the editor on it through the intent extra. It then waits, using a private field read by
 * reflection, until the view is initialized and laid out. From there it dispatches single-pointer
 * touch events or drives the seek bar and compares source pixels before and after. The last two
 * tests build CropFrame and CustomSeekButton directly to check their geometry and their selection
 * rules.
 */
package com.draderen.bodyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.draderen.bodyeditor.bean.AllBean;
import com.draderen.bodyeditor.function.sexy.SexyView;
import com.draderen.bodyeditor.function.slim.SlimView;
import com.draderen.bodyeditor.function.taller.TallerView;
import com.draderen.bodyeditor.utils.AllUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Jobs 8, 9, 10 and 14: the slim, sexy and taller editors on a photo from the gallery, and the
 * labelled step control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {
    @Before
    public void setUp() throws Exception {
        // Resets the shared test host, then adds a single camera photo dated now, so the camera
        // query below returns exactly one bean.
        TestHost.setUp();
        TestHost.addPhoto("DCIM/Camera", "photo.png", 256, 128, System.currentTimeMillis());
    }

    /**
     * Takes the first camera photo and starts the editor through create, start and resume, the way
     * the gallery would launch it.
     */
    private static <T extends Activity> T openEditor(Class<T> editor) {
        AllBean.GalleryPhotoBean photo = AllUtils.MediaStoreUtils.queryDirectoryImages(
                RuntimeEnvironment.getApplication(), AllUtils.StoragePaths.legacyCameraPath).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor).putExtra("res_bean", photo);
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    private static void waitForLayout(final View view) {
        // Waits for two things: the private "initialized" field becomes true, and no layout is
        // pending. SlimActivity resizes its view after load, so both must hold before sizes are
        // used.
        TestHost.waitUntil(() -> ReflectionHelpers.<Boolean>getField(view, "initialized")
                && !view.isLayoutRequested());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and there is one pointer at (x, y); the event is
        // recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * How many rows of the view's middle column it paints.
     */
    private static int paintedRows(View view) {
        // Draws into a fresh, fully transparent bitmap. Rows with non-zero alpha in the middle
        // column give the drawn height of the photo in view pixels.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int rows = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            if (Color.alpha(drawn.getPixel(drawn.getWidth() / 2, y)) != 0) {
                rows++;
            }
        }
        return rows;
    }

    private static int red(Bitmap bitmap, int x, int y) {
        return Color.red(bitmap.getPixel(x, y));
    }

    /**
     * Drags one finger 30 view pixels to the right across the middle of the photo.
     */
    private static void stroke(SlimView view) {
        // Only down and up are sent, so the drag goes from x 100 to x 130 with no move events
        // between.
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, 100, y);
        touch(view, MotionEvent.ACTION_UP, 130, y);
    }

    @Test
    public void slimStrokePushesThePixelsUnderTheBrushAlongTheDrag() {
        SlimActivity activity = openEditor(SlimActivity.class);
        final SlimView view = activity.findViewById(R.id.slim_view);
        waitForLayout(view);
        // Kept as a copy, because the view's bitmap may be changed by the stroke.
        Bitmap before = view.getSrcBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // With no edit made yet, save starts disabled.
        assertFalse(activity.findViewById(R.id.edit_save).isEnabled());

        stroke(view);
        // Polls until the stroke has been recorded in the view's history.
        TestHost.waitUntil(view::isUndoListNotEmpty);
        Bitmap after = view.getSrcBitmap();
        // Maps view x into bitmap x. Example: a 512-pixel-wide view gives factor 256/512 = 0.5, so
        // the drag end 130 becomes bitmap column 65.
        float factor = before.getWidth() / (float) view.getWidth();
        int centerX = Math.round(130 * factor);
        int centerY = before.getHeight() / 2;
        // The brush centre shows what lay to its left; far from the brush nothing moved.
        assertTrue(red(after, centerX, centerY) < red(before, centerX, centerY) - 10);
        // A corner pixel and a pixel near the right edge on the stroke's row stay unchanged.
        assertEquals(before.getPixel(5, 5), after.getPixel(5, 5));
        assertEquals(before.getPixel(before.getWidth() - 5, centerY), after.getPixel(before.getWidth() - 5, centerY));
        assertTrue(activity.findViewById(R.id.edit_save).isEnabled());
        assertTrue(activity.findViewById(R.id.edit_undo).isEnabled());
    }

    @Test
    public void slimUndoRestoresRedoReappliesAndFourStepsAreKept() {
        SlimActivity activity = openEditor(SlimActivity.class);
        final SlimView view = activity.findViewById(R.id.slim_view);
        waitForLayout(view);
        Bitmap original = view.getSrcBitmap().copy(Bitmap.Config.ARGB_8888, false);
        stroke(view);
        TestHost.waitUntil(view::isUndoListNotEmpty);
        Bitmap stroked = view.getSrcBitmap().copy(Bitmap.Config.ARGB_8888, false);

        // Undo is checked right away with no wait, while redo is waited for before its pixels are
        // compared.
        activity.findViewById(R.id.edit_undo).performClick();
        assertTrue(original.sameAs(view.getSrcBitmap()));
        assertTrue(activity.findViewById(R.id.edit_redo).isEnabled());
        activity.findViewById(R.id.edit_redo).performClick();
        TestHost.waitUntil(view::isUndoListNotEmpty);
        assertTrue(stroked.sameAs(view.getSrcBitmap()));

        // Four more strokes after the redone one make five steps in all. Each loop waits until
        // getSrcBitmap returns a different object, which shows the stroke was applied.
        for (int i = 0; i < 4; i++) {
            final Bitmap current = view.getSrcBitmap();
            stroke(view);
            TestHost.waitUntil(() -> view.getSrcBitmap() != current);
        }
        int undone = 0;
        while (view.isUndoListNotEmpty()) {
            view.undo();
            undone++;
        }
        // Only four of the five steps can be undone, so the image still differs from the original.
        assertEquals(4, undone);
        assertTrue(view.isChanged());
        // A new original leaves nothing to redo.
        view.setOriginalBitmap(original);
        assertFalse(view.isRedoListNotEmpty());

        // After reset there is nothing to undo or redo.
        activity.findViewById(R.id.edit_reset).performClick();
        assertFalse(activity.findViewById(R.id.edit_undo).isEnabled());
        assertFalse(activity.findViewById(R.id.edit_redo).isEnabled());
    }

    @Test
    public void sexyWarpEnlargesTheCircledRegionAndTheGuideShows() {
        SexyActivity activity = openEditor(SexyActivity.class);
        final SexyView view = activity.findViewById(R.id.sexy_view);
        waitForLayout(view);

        // The guide opens on its own and shows a GIF 120 pixels wide. Its button closes it, and
        // the help icon opens it again.
        AllUtils.GifGuideDialog guide = activity.getGifGuideDialog();
        assertTrue(guide.isShowing());
        GifDrawable gif = (GifDrawable) ((GifImageView) guide.findViewById(R.id.guide_imgview)).getDrawable();
        assertEquals(120, gif.getIntrinsicWidth());
        guide.findViewById(R.id.guide_button).performClick();
        assertFalse(guide.isShowing());
        activity.getHelpIv().performClick();
        assertTrue(guide.isShowing());

        Bitmap before = view.getSrcBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // The plain SeekBar is found inside the activity's seek control by its id.
        SeekBar bar = activity.getSeekBar().findViewById(R.id.seekbar);
        // Start and stop tracking surround setProgress the way a drag would; the test then waits
        // until save is enabled, showing the warp was applied.
        activity.onStartTrackingTouch(bar);
        bar.setProgress(100);
        activity.onStopTrackingTouch(bar);
        TestHost.waitUntil(() -> activity.getSave().isEnabled());
        Bitmap after = view.getSrcBitmap();
        // Measured around the bitmap centre, where the circle is expected to sit after load.
        int cx = before.getWidth() / 2;
        int cy = before.getHeight() / 2;
        // A point right of the centre now shows what lay nearer the centre: the middle grew.
        assertTrue(red(after, cx + 20, cy) < red(before, cx + 20, cy) - 5);
        assertTrue(red(after, cx - 20, cy) > red(before, cx - 20, cy) + 5);
        assertEquals(before.getPixel(2, 2), after.getPixel(2, 2));
        // The enlargement stays inside the drawn circle, mapped into bitmap pixels.
        RectF inBitmap = ReflectionHelpers.getField(view, "mappedRect");
        int outsideX = Math.round(inBitmap.right) + 2;
        assertEquals(before.getPixel(outsideX, cy), after.getPixel(outsideX, cy));

        // A tap away from the circle moves it there.
        guide.dismiss();
        AllBean.CropFrame circle = ReflectionHelpers.getField(view, "sexyItem");
        // A tap 60 pixels left of the circle's centre, with no movement, must leave the centre
        // exactly at the tap.
        float tapX = circle.getFrame().centerX() - 60;
        touch(view, MotionEvent.ACTION_DOWN, tapX, circle.getFrame().centerY());
        touch(view, MotionEvent.ACTION_UP, tapX, circle.getFrame().centerY());
        assertEquals(tapX, circle.getFrame().centerX(), 0.01f);

        // A failed load after the editor was left shows no guide.
        AllUtils.putBoolean(SexyActivity.PRE_SEXY_KEY, false);
        // Finishing first means start(null) meets an activity that is already finishing.
        activity.finish();
        activity.start(null);
        assertFalse(AllUtils.getBoolean(SexyActivity.PRE_SEXY_KEY));
    }

    @Test
    public void tallerStretchesTheBandBetweenTheLines() {
        TallerActivity activity = openEditor(TallerActivity.class);
        TallerView view = activity.findViewById(R.id.taller_view);
        waitForLayout(view);
        // Runs the work queued on the main looper, so the view's first fit is done before lines
        // and bitmaps are read.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap source = activity.getSrcBitmap();
        assertFalse(view.isChanged());

        // Dragging a line with no stretch pending moves the band's edge.
        float top = ReflectionHelpers.getField(view, "topLinePos");
        touch(view, MotionEvent.ACTION_DOWN, 10, top);
        touch(view, MotionEvent.ACTION_MOVE, 10, top - 8);
        touch(view, MotionEvent.ACTION_UP, 10, top - 8);
        assertEquals(top - 8, (float) ReflectionHelpers.getField(view, "topLinePos"), 0.01f);
        // Refitting with the view's size unchanged keeps the line where it was dragged.
        view.reInit();
        assertEquals(top - 8, (float) ReflectionHelpers.getField(view, "topLinePos"), 0.01f);

        // setProgress alone reports fromUser as false, so the activity's callback is also called
        // directly with true.
        SeekBar bar = activity.findViewById(R.id.seekbar);
        bar.setProgress(100);
        activity.onProgressChanged(bar, 100, true);
        assertTrue(view.isChanged());
        assertTrue(activity.getSave().isEnabled());
        // Taking the bitmap with the bar kept leaves the preview as it was.
        int rows = paintedRows(view);
        view.getCurBitmap(true);
        assertEquals(rows, paintedRows(view), 2);

        // Lifting a line bakes the stretch and puts the bar back to the middle.
        float bottom = ReflectionHelpers.getField(view, "bottomLinePos");
        touch(view, MotionEvent.ACTION_DOWN, 10, bottom);
        touch(view, MotionEvent.ACTION_UP, 10, bottom);
        assertEquals(50, bar.getProgress());
        Bitmap taller = view.getCurBitmap(true);
        RectF drawn = new RectF(0, 0, source.getWidth(), source.getHeight());
        view.getMatrix().mapRect(drawn);
        // scale is view pixels per bitmap pixel. The expected growth is 25 dp of view height
        // converted to bitmap rows; for example, 50 view pixels at scale 2 add 25 rows.
        float scale = drawn.width() / source.getWidth();
        int growth = Math.round(AllUtils.DensityUtils.dpToPx(RuntimeEnvironment.getApplication(), 25) / scale);
        assertEquals(source.getHeight() + growth, taller.getHeight(), 1);
        // The top and bottom rows keep their pixels, and the middle row's green changes by at most
        // 3.
        assertEquals(source.getPixel(10, 2), taller.getPixel(10, 2));
        assertEquals(source.getPixel(10, source.getHeight() - 2), taller.getPixel(10, taller.getHeight() - 2));
        int middle = source.getHeight() / 2;
        assertEquals(Color.green(source.getPixel(10, middle)), Color.green(taller.getPixel(10, taller.getHeight() / 2)), 3);

        // Reset puts the photo and the bar back to unchanged.
        activity.findViewById(R.id.edit_reset).performClick();
        assertEquals(50, bar.getProgress());
        assertFalse(view.isChanged());
    }

    @Test
    public void cropFrameKeepsItsSizeLimitsAndItsHandleOnTheCircle() {
        // A 1000x1000 frame has radius 500. The handle sits on the circle at 45 degrees, inset
        // 500-500*sin45 ≈ 146.45, so its centre x is about 853.55.
        AllBean.CropFrame frame = new AllBean.CropFrame(new RectF(0, 0, 1000, 1000));
        assertEquals(500, frame.getFrame().centerX(), 0.01f);
        float radius = frame.getFrame().width() / 2;
        float inset = (float) (radius - radius * Math.sin(Math.PI / 4));
        assertEquals(frame.getFrame().right - inset, frame.getHandleRect().centerX(), 0.01f);
        assertEquals(2 * AllBean.CropFrame.handleSize, frame.getHandleRect().width(), 0.01f);

        // Scaling by 0.1 gives 100 wide, which ensureMinSize raises to minWidth. Spreading the
        // pointers far apart is capped at maxWidth.
        frame.scaleBy(0.1f);
        frame.ensureMinSize();
        assertEquals(AllBean.CropFrame.minWidth, frame.getFrame().width(), 0.01f);
        frame.scaleByPointers(510, 500, 5000, 500);
        assertEquals(AllBean.CropFrame.maxWidth, frame.getFrame().width(), 0.01f);
        // moveBy shifts the centre by exactly (10, -20).
        frame.moveBy(10, -20);
        assertEquals(510, frame.getFrame().centerX(), 0.01f);
        assertEquals(480, frame.getFrame().centerY(), 0.01f);
    }

    @Test
    public void customSeekButtonSelectsATappedLabelUnlessTheListenerVetoes() {
        // Sets a red selected color and visible labels to check that the constructor reads both
        // from the attribute set.
        org.robolectric.android.AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.selectedColor, "#FF0000")
                .addAttribute(R.attr.hideLabels, "false");
        SlimView.CustomSeekButton button = new SlimView.CustomSeekButton(
                Robolectric.buildActivity(Activity.class).setup().get(), attrs.build());
        assertEquals(Color.RED, (int) ReflectionHelpers.getField(button, "selectedColor"));
        // Three labels; the listener's return value decides whether a tap may change the
        // selection, and the middle label starts selected.
        button.create(new SlimView.CustomSeekButton.Builder().addLabel("S").addLabel("M").addLabel("L"));
        final boolean[] allow = {false};
        button.setSelectedListener((touch, index) -> allow[0]);
        // An exact 600x200 measure and layout make the label rects exist before any touch.
        button.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 600, 200);
        RectF first = button.getRangeRect().get(0);
        RectF middle = button.getRangeRect().get(1);
        assertEquals(middle.centerX(), (float) ReflectionHelpers.getField(button, "curPos"), 0.01f);

        touch(button, MotionEvent.ACTION_DOWN, first.centerX(), first.centerY());
        touch(button, MotionEvent.ACTION_UP, first.centerX(), first.centerY());
        // One second of idle lets any queued animation finish; the vetoed tap leaves the middle
        // label selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(middle.centerX(), (float) ReflectionHelpers.getField(button, "curPos"), 0.01f);

        // With the listener allowing it, the same tap moves the selection to the first label.
        allow[0] = true;
        touch(button, MotionEvent.ACTION_DOWN, first.centerX(), first.centerY());
        touch(button, MotionEvent.ACTION_UP, first.centerX(), first.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(first.centerX(), (float) ReflectionHelpers.getField(button, "curPos"), 0.01f);
    }
}
