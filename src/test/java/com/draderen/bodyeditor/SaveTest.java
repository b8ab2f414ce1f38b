/*
 * Drives the editors' save path, the save-complete screen and the ad preloader's pools under
 * Robolectric with native graphics. Each test begins from TestHost.setUp, which empties storage
 * and clears the preloader singleton; the fixture then adds one 256x128 PNG to the legacy camera
 * folder and reads it back as the bean every editor is opened with. Background work is pushed
 * forward by running the main looper, either for a fixed span through idle or until a condition
 * holds through TestHost.waitUntil. Pool sizes and entry timestamps are read and rewritten by
 * reflection on the preloader's private fields.
 */
package com.draderen.bodyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.draderen.bodyeditor.bean.AllBean;
import com.draderen.bodyeditor.function.slim.SlimView;
import com.draderen.bodyeditor.gallery.MyGalleryFragment;
import com.draderen.bodyeditor.host.MediaStoreProvider;
import com.draderen.bodyeditor.utils.AllUtils;
import com.facebook.android.facebookads.b;
import com.facebook.android.facebookads.e;
import com.facebook.android.facebookads.f;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 11, 12 and 13: saving an edit, the save-complete screen, and the ad pools.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    /**
     * Bean for the single fixture photo, passed as "res_bean" to the editors; the complete-screen
     * test also reads its uri and its file path.
     */
    private AllBean.GalleryPhotoBean photo;

    /**
     * Runs before every test, so each one sees exactly one photo in the media store.
     */
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // Stamped with the current time, so it falls in the same day group as the edit the save
        // test writes.
        TestHost.addPhoto("DCIM/Camera", "photo.png", 256, 128, System.currentTimeMillis());
        // get(0) relies on the fixture photo being the only image in that folder.
        photo = AllUtils.MediaStoreUtils.queryDirectoryImages(RuntimeEnvironment.getApplication(),
                AllUtils.StoragePaths.legacyCameraPath).get(0);
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task due in that span,
     * which delayed ad loads need.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Counts every row in the external images table; the save test expects 1 before and 2 after.
     * try-with-resources closes the cursor.
     */
    private static int photoRows() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Opens the gallery with extra_type 1 first, so the album is live underneath while the edit is
     * saved.
     */
    @Test
    public void savingAnEditStoresThePhotoRefreshesTheGalleryAndOpensTheCompleteScreen() throws Exception {
        Intent galleryIntent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("extra_type", 1);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().get();
        RecyclerView myAlbum = null;
        // If no MyGalleryFragment is present, album stays null and the first wait fails on it.
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyGalleryFragment) {
                myAlbum = fragment.getView().findViewById(R.id.mygallery_rv);
            }
        }
        final RecyclerView album = myAlbum;
        TestHost.waitUntil(() -> album.getAdapter().getItemCount() == 2);

        Intent editorIntent = new Intent(RuntimeEnvironment.getApplication(), SlimActivity.class).putExtra("res_bean", photo);
        final SlimActivity editor = Robolectric.buildActivity(SlimActivity.class, editorIntent).setup().get();
        final SlimView view = editor.findViewById(R.id.slim_view);
        // The editor loads its bitmap in the background, so the touch is sent only once the
        // private "initialized" flag is set.
        TestHost.waitUntil(() -> ReflectionHelpers.<Boolean>getField(view, "initialized"));
        long now = SystemClock.uptimeMillis();
        // A 30-pixel horizontal drag from (100,60) to (130,60), sent as just a down and an up
        // event, is enough to mark the view changed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 130, 60, 0));
        TestHost.waitUntil(view::isChanged);

        // Saving runs in the background, so the test waits until an activity start is recorded
        // before checking it.
        editor.findViewById(R.id.edit_save).performClick();
        TestHost.waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent complete = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoSaveCompleteActivity.class.getName(), complete.getComponent().getClassName());
        // Type 1 names the slim editor, the same number the home tile passes as extra_type.
        assertEquals(1, complete.getIntExtra(PhotoSaveCompleteActivity.INTENT_TYPE, 0));
        assertTrue(editor.isFinishing());
        assertEquals("success", ShadowToast.getTextOfLatestToast());

        // Only files named "DradeRen", eight digits, an underscore, six digits and ".jpg" count;
        // exactly one must exist in cameraPath.
        File[] saved = new File(AllUtils.StoragePaths.cameraPath).listFiles((dir, name) -> name.matches("DradeRen\\d{8}_\\d{6}\\.jpg"));
        assertEquals(1, saved.length);
        ExifInterface exif = new ExifInterface(saved[0].getPath());
        // The EXIF width must match the editor's source bitmap, the orientation must be 1, and the
        // make tag must carry a fixed value.
        assertEquals(String.valueOf(view.getSrcBitmap().getWidth()), exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
        assertEquals("1", exif.getAttribute(ExifInterface.TAG_ORIENTATION));
        assertEquals("artfilterpro", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertNotNull(exif.getAttribute(ExifInterface.TAG_DATETIME));
        // Two rows: the fixture photo plus the saved edit.
        assertEquals(2, photoRows());
        // The uri handed to the complete screen must open through the resolver, so the new row
        // points at a readable file.
        Uri uri = complete.getParcelableExtra(PhotoSaveCompleteActivity.INTENT_URI);
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri));

        // The gallery underneath reloads: one more photo under today's header.
        TestHost.waitUntil(() -> album.getAdapter().getItemCount() == 3);
    }

    /**
     * A media store that takes no new rows, as on a full device.
     */
    public static class RefusingMediaStore extends MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returning null for every insert means no row is ever created, whatever the caller
            // passes.
            return null;
        }
    }

    /**
     * Each of the three editors is opened and then fails twice, once for each failure mode.
     */
    @Test
    public void aFailedSaveIsToldAndTheEditorStaysOpen() throws Exception {
        List<Class<? extends Activity>> editors = Arrays.asList(SlimActivity.class, SexyActivity.class, TallerActivity.class);
        List<Activity> opened = new ArrayList<>();
        for (Class<? extends Activity> editor : editors) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor).putExtra("res_bean", photo);
            final Activity activity = Robolectric.buildActivity(editor, intent).setup().get();
            // A hidden loading layout means that editor has finished loading its bitmap.
            TestHost.waitUntil(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
            opened.add(activity);
        }
        // Flushes pending tasks before the provider is swapped, so no earlier work runs against
        // the refusing store.
        shadowOf(Looper.getMainLooper()).idle();

        // First the media store refuses the record, then the file itself cannot be written.
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        // On attempt 1 the refusing store stays registered, and the camera folder is also replaced
        // by a plain file.
        for (int attempt = 0; attempt < 2; attempt++) {
            if (attempt == 1) {
                File camera = new File(AllUtils.StoragePaths.cameraPath);
                // Renames the folder to an "Old" sibling and creates an empty file under the
                // folder's name; both steps must succeed.
                assertTrue(camera.renameTo(new File(camera.getParent(), "Old")) && camera.createNewFile());
            }
            for (final Activity activity : opened) {
                // Cleared first, so the wait cannot match the failure toast left by the previous
                // editor.
                ShadowToast.reset();
                activity.findViewById(R.id.edit_save).performClick();
                TestHost.waitUntil(() -> "The photo could not be saved".equals(ShadowToast.getTextOfLatestToast()));
                // After a failure the loader is hidden again, the editor stays open and no
                // activity is started.
                assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
                assertFalse(activity.isFinishing());
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
        }
    }

    /**
     * With INTENT_URI set, the shown image must equal the decoded fixture file rather than the
     * 64x32 bitmap; the bean-less editor at the end relies on that static bitmap.
     */
    @Test
    public void completeScreenHidesTheUsedEditorAndOpensTheOthersOnTheSavedBitmap() {
        PhotoSaveCompleteActivity.mBitmap = TestHost.gradient(64, 32);
        // Indexed by type-1 together with editors: btn1 is slim, btn3 is sexy and btn2 is taller.
        int[] buttons = {R.id.btn1, R.id.btn3, R.id.btn2};
        Class<?>[] editors = {SlimActivity.class, SexyActivity.class, TallerActivity.class};
        for (int type = 1; type <= 3; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSaveCompleteActivity.class)
                    .putExtra(PhotoSaveCompleteActivity.INTENT_URI, photo.getUri())
                    .putExtra(PhotoSaveCompleteActivity.INTENT_TYPE, type);
            PhotoSaveCompleteActivity complete = Robolectric.buildActivity(PhotoSaveCompleteActivity.class, intent).setup().get();
            Bitmap shown = ((BitmapDrawable) ((ImageView) complete.findViewById(R.id.img)).getDrawable()).getBitmap();
            assertTrue(BitmapFactory.decodeFile(photo.getPath()).sameAs(shown));
            assertEquals(View.GONE, complete.findViewById(buttons[type - 1]).getVisibility());
            // type % 3 always picks a different index: type 1 gives 1 (btn3, sexy), type 2 gives 2
            // (btn2, taller) and type 3 gives 0 (btn1, slim).
            int other = type % 3;
            assertEquals(View.VISIBLE, complete.findViewById(buttons[other]).getVisibility());
            complete.findViewById(buttons[other]).performClick();
            Intent next = shadowOf(complete).getNextStartedActivity();
            assertEquals(editors[other].getName(), next.getComponent().getClassName());
            // The next editor gets no bean, so it must work from the saved bitmap.
            assertNull(next.getParcelableExtra("res_bean"));
            assertTrue(complete.isFinishing());
        }

        // No uri is passed this time; the intent only exercises the ad slot and the back button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSaveCompleteActivity.class)
                .putExtra(PhotoSaveCompleteActivity.INTENT_TYPE, 1);
        PhotoSaveCompleteActivity complete = Robolectric.buildActivity(PhotoSaveCompleteActivity.class, intent).setup().get();
        idle(1);
        assertEquals(1, ((FrameLayout) complete.findViewById(R.id.ad1_layout)).getChildCount());
        complete.findViewById(R.id.back).performClick();
        Intent home = shadowOf(complete).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Back returns to MainActivity with CLEAR_TOP and closes the complete screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(complete.isFinishing());

        // An editor opened without a bean edits the saved bitmap.
        SexyActivity sexy = Robolectric.buildActivity(SexyActivity.class).setup().get();
        // Started with no extras at all, it must not finish, because mBitmap is still set.
        assertFalse(sexy.isFinishing());
    }

    /**
     * A native ad listener that keeps every ad it is handed.
     */
    private static f collecting(final List<e> ads) {
        // Loaded ads are appended in arrival order; clicks and errors are ignored, so only
        // deliveries change the list.
        return new f() {
            @Override
            public void onAdLoaded(e ad) {
                ads.add(ad);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdError(String message) {
            }
        };
    }

    /**
     * Reads the private queue by field name from the current singleton; the live queue is
     * returned, so later calls see refills.
     */
    private static <T> Queue<T> pool(String name) {
        return ReflectionHelpers.getField(AdPreloader.getInstance(), name);
    }

    /**
     * Covers the preloader's three pools: fill, waiting requests, refill after a hand-out, and
     * expiry after 45 minutes.
     */
    @Test
    public void adPreloaderFillsItsPoolsHandsWaitersTheNextAdAndRefills() {
        // A plain Activity is enough to host the preloader.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> banners = new ArrayList<>();
        b banner = new b() {
            @Override
            public void onAdLoaded(com.facebook.android.facebookads.a_2 ad) {
                banners.add(ad);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdError(String message) {
            }
        };
        AdPreloader.getInstance().init(activity, true, true);
        // A screen that asks before anything has loaded waits for the next ad.
        AdPreloader.getInstance().requestBannerAd(banner);
        // With nothing loaded, the banner is not handed over at once; it arrives once one second
        // has passed.
        assertTrue(banners.isEmpty());
        idle(1);
        assertEquals(1, banners.size());

        // Two seconds later each pool holds two entries.
        idle(2);
        assertEquals(2, pool("interstitialPool").size());
        assertEquals(2, pool("nativePool").size());
        final List<e> natives = new ArrayList<>();
        f nativeListener = collecting(natives);
        // With ads ready, delivery is synchronous and the pool drops from 2 to 1, then refills to
        // 2 within a second.
        AdPreloader.getInstance().requestNativeAd(nativeListener);
        assertEquals(1, natives.size());
        assertEquals(1, pool("nativePool").size());
        idle(1);
        assertEquals(2, pool("nativePool").size());
        // Taking an interstitial also lowers its pool from 2 to 1; the idle lets it refill.
        AdPreloader.getInstance().obtainInterstitial();
        assertEquals(1, pool("interstitialPool").size());
        idle(1);

        // Entries older than 45 minutes are dropped and nobody gets them; each request then waits
        // for a new load.
        for (String name : new String[]{"nativePool", "bannerPool", "interstitialPool"}) {
            for (Object entry : pool(name)) {
                // Backdates every entry to one millisecond past 45 minutes.
                ReflectionHelpers.setField(entry, "loadedAt", System.currentTimeMillis() - 45 * 60 * 1000 - 1);
            }
        }
        AdPreloader.getInstance().requestNativeAd(nativeListener);
        AdPreloader.getInstance().requestBannerAd(banner);
        AdPreloader.getInstance().obtainInterstitial();
        // No stale ad is handed over, and the native and interstitial pools are emptied rather
        // than served from.
        assertEquals(1, natives.size());
        assertTrue(pool("nativePool").isEmpty());
        assertTrue(pool("interstitialPool").isEmpty());
        // One second later the waiting native and banner requests each get a fresh ad, and the
        // interstitial pool is back to 2.
        idle(1);
        assertEquals(2, natives.size());
        assertEquals(2, banners.size());
        assertEquals(2, pool("interstitialPool").size());
    }

    @Test
    public void usedEntriesAndCollectedListenersGetNothing() {
        // An entry can be acquired once only; the second tryAcquire fails.
        AdPreloader.NativeEntry entry = new AdPreloader.NativeEntry(new e(R.layout.layout_native_ad_view));
        assertTrue(entry.tryAcquire());
        assertFalse(entry.tryAcquire());

        final List<e> delivered = new ArrayList<>();
        f listener = collecting(delivered);
        // The wrapper forwards loads only while its weakly held listener is still reachable.
        AdPreloader.WeakNativeAdListener weak = new AdPreloader.WeakNativeAdListener(listener);
        weak.onAdLoaded(new e(R.layout.layout_native_ad_view));
        assertEquals(1, delivered.size());
        // Clearing the reference by hand has the same effect as a garbage collection, without
        // depending on when one runs.
        ReflectionHelpers.<java.lang.ref.WeakReference<f>>getField(weak, "listenerRef").clear();
        weak.onAdLoaded(new e(R.layout.layout_native_ad_view));
        assertEquals(1, delivered.size());
    }
}
