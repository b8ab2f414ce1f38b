/*
 * Checks the gallery screens and the media-store helpers behind them with Robolectric. Photos are
 * added to the media store through TestHost with fixed dates. GalleryActivity is opened with an
 * editor type, and each fragment's RecyclerView is awaited until its adapter holds an expected
 * count, then laid out at 320x2000 so view holders exist for reading. Other tests call
 * SectionAdapter, DateGrouper, the MediaStoreUtils queries and BitmapLoader directly.
 */
package com.draderen.bodyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.media.ExifInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderen.bodyeditor.base.GalleryBase;
import com.draderen.bodyeditor.bean.AllBean;
import com.draderen.bodyeditor.event.RefreshEvents;
import com.draderen.bodyeditor.gallery.AllGalleryFragment;
import com.draderen.bodyeditor.gallery.MyGalleryFragment;
import com.draderen.bodyeditor.host.MediaStoreProvider;
import com.draderen.bodyeditor.utils.AllUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 5 to 7: the two gallery tabs over the media store, and picking a photo for an editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * One day in milliseconds, used to date photos hundreds of days back.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Taken once per test, so the photos and the assertions share one moment.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    private static long date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence month - 1. Noon with the milliseconds zeroed gives a
        // repeatable value.
        calendar.set(year, month - 1, day, 12, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Two camera photos (today and March 2024), a camera GIF, and two PNGs in a Trip album.
     */
    private void addAlbums() throws Exception {
        // Only old.jpg and new.jpg of the camera files are expected to be listed, because the GIF
        // is left out by the queries.
        TestHost.addPhoto("DCIM/Camera", "old.jpg", 60, 40, date(2024, 3, 15));
        TestHost.addPhoto("DCIM/Camera", "new.jpg", 60, 40, now);
        TestHost.addPhoto("DCIM/Camera", "anim.gif", 60, 40, now);
        // The two Trip photos are 100 days apart, so they fall in different months.
        TestHost.addPhoto("Pictures/Trip", "a.png", 40, 60, now - 500 * DAY);
        TestHost.addPhoto("Pictures/Trip", "b.png", 40, 60, now - 600 * DAY);
    }

    private static GalleryActivity openGallery(int type) {
        // Types 1, 2 and 3 lead to the slim, sexy and taller editors, as the editor test below
        // expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("extra_type", type);
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> T fragment(GalleryActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test when the fragment is missing.
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    private static RecyclerView recycler(Fragment fragment, int id) {
        return (RecyclerView) fragment.getView().findViewById(id);
    }

    private static RecyclerView loaded(final RecyclerView recycler, final int count) {
        // Waits until the adapter holds exactly count items. The fixed measure and layout then
        // bind holders for the positions read below.
        TestHost.waitUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == count);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 320, 2000);
        return recycler;
    }

    private static String text(RecyclerView recycler, int position, int id) {
        View item = recycler.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void myAlbumListsCameraPhotosNewestFirstUnderDateHeaders() throws Exception {
        addAlbums();
        GalleryActivity activity = openGallery(1);
        // Four items: a Today header, new.jpg, a 2024-03 header and old.jpg; the GIF is not
        // listed.
        RecyclerView photos = loaded(recycler(fragment(activity, MyGalleryFragment.class), R.id.mygallery_rv), 4);

        assertEquals(4, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        assertEquals(activity.getString(R.string.today), text(photos, 0, R.id.tv_group_name));
        assertEquals("2024-03", text(photos, 2, R.id.tv_group_name));
        View empty = fragment(activity, MyGalleryFragment.class).getView().findViewById(R.id.no_photos_layout);
        assertEquals(View.GONE, empty.getVisibility());

        // A view made again for the same fragment subscribes again and still reloads on a save.
        MyGalleryFragment mine = fragment(activity, MyGalleryFragment.class);
        // Detaching and attaching the fragment rebuilds its view. One more camera photo plus a
        // RefreshDataEvent must then give 5 items.
        activity.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        TestHost.addPhoto("DCIM/Camera", "newer.jpg", 60, 40, now);
        EventBus.getDefault().post(new RefreshEvents.RefreshDataEvent());
        loaded(recycler(mine, R.id.mygallery_rv), 5);
    }

    @Test
    public void bothTabsShowTheirEmptyViewWithoutPhotos() {
        GalleryActivity activity = openGallery(1);
        final View empty = fragment(activity, MyGalleryFragment.class).getView().findViewById(R.id.no_photos_layout);
        final View noAlbums = fragment(activity, AllGalleryFragment.class).getView().findViewById(R.id.rl_no_photos);
        // With no photos at all, both tabs must show their empty layouts.
        TestHost.waitUntil(() -> empty.getVisibility() == View.VISIBLE && noAlbums.getVisibility() == View.VISIBLE);
    }

    @Test
    public void allAlbumsListsBucketsOpensOneAndBackReturnsToTheGrid() throws Exception {
        addAlbums();
        GalleryActivity activity = openGallery(2);
        ((ViewPager) activity.findViewById(R.id.vp_gall)).setCurrentItem(1);
        AllGalleryFragment all = fragment(activity, AllGalleryFragment.class);
        // Two albums, each counted without the GIF: Camera(2) and Trip(2).
        RecyclerView albums = loaded(recycler(all, R.id.all_gallery_rv), 2);
        assertEquals("Camera(2)", text(albums, 0, R.id.tv_gall_name));
        assertEquals("Trip(2)", text(albums, 1, R.id.tv_gall_name));

        // Opening Trip shows four items, a header and a photo for each of its two months. The
        // first header starts with a.png's year, because Date.getYear counts from 1900.
        albums.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_gall).performClick();
        RecyclerView photos = loaded(recycler(all, R.id.gallery_rv), 4);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(String.valueOf(1900 + new Date(now - 500 * DAY).getYear()),
                text(photos, 0, R.id.tv_group_name).substring(0, 4));

        // The back key closes the photo list and returns to the album grid. After that,
        // hidePhotosIfVisible has nothing to hide and returns false.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(View.GONE, photos.getVisibility());
        assertFalse(all.hidePhotosIfVisible());

        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_gall).performClick();
        // Making the tab invisible also returns from an open album to the grid.
        all.setUserVisibleHint(false);
        assertEquals(View.VISIBLE, albums.getVisibility());
    }

    @Test
    public void tappingAPhotoOpensTheEditorOfTheGalleryType() throws Exception {
        // One photo gives a header at position 0 and the photo at position 1, for each of the
        // three editor types.
        TestHost.addPhoto("DCIM/Camera", "new.jpg", 60, 40, now);
        Class<?>[] editors = {SlimActivity.class, SexyActivity.class, TallerActivity.class};
        for (int type = 1; type <= 3; type++) {
            GalleryActivity activity = openGallery(type);
            RecyclerView photos = loaded(recycler(fragment(activity, MyGalleryFragment.class), R.id.mygallery_rv), 2);
            photos.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent editor = shadowOf(activity).getNextStartedActivity();
            assertEquals(editors[type - 1].getName(), editor.getComponent().getClassName());
            AllBean.GalleryPhotoBean bean = editor.getParcelableExtra("res_bean");
            assertTrue(bean.getPath().endsWith("DCIM/Camera/new.jpg"));
            // The handed photo is the listed one: the same uri.
            assertEquals(AllUtils.MediaStoreUtils.queryDirectoryImages(activity, AllUtils.StoragePaths.legacyCameraPath).get(0), bean);
        }
    }

    @Test
    public void sectionAdapterPutsHeadersBeforeEachSectionAcrossTheRow() {
        final List<String> bound = new ArrayList<>();
        // Two sections of 3 and 2 items give 2 headers + 5 items = 7 positions: header 0 at
        // position 0, section 0 at 1 to 3, header 1 at 4, section 1 at 5 and 6.
        GalleryBase.SectionAdapter adapter = new GalleryBase.SectionAdapter() {
            @Override
            public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
                bound.add("h" + section);
            }

            @Override
            public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
                bound.add(section + ":" + position);
            }

            @Override
            public int getSectionCount() {
                return 2;
            }

            @Override
            public int getItemCountInSection(int section) {
                return section == 0 ? 3 : 2;
            }
        };
        assertEquals(7, adapter.getItemCount());
        for (int position = 0; position < 7; position++) {
            // Binding with a null holder is enough, because these binds only record the section
            // and position they receive.
            adapter.onBindViewHolder(null, position);
        }
        assertEquals(Arrays.asList("h0", "0:0", "0:1", "0:2", "h1", "1:0", "1:1"), bound);

        RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());
        GridLayoutManager grid = new GridLayoutManager(RuntimeEnvironment.getApplication(), 4);
        recycler.setLayoutManager(grid);
        recycler.setAdapter(adapter);
        // On a 4-column grid, the header at position 4 spans the full row, while the item at
        // position 5 takes one column.
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(4));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(5));
    }

    @Test
    public void dateGrouperPutsTodayFirstThenMonthsNewestFirst() {
        List<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
        // The dates are given out of order. Grouping puts Today first, then 2024-03 with two
        // photos dated by the newer one (the 20th), then 2024-01.
        for (long when : new long[]{date(2024, 1, 10), now, date(2024, 3, 20), date(2024, 3, 2)}) {
            AllBean.GalleryPhotoBean photo = new AllBean.GalleryPhotoBean();
            photo.setDate(when);
            photos.add(photo);
        }
        ArrayList<AllBean.PhotoFolder> groups = AllUtils.DateGrouper.groupByDate(RuntimeEnvironment.getApplication(), photos);
        assertEquals(3, groups.size());
        assertEquals("Today", groups.get(0).getName());
        assertEquals("2024-03", groups.get(1).getName());
        assertEquals(2, groups.get(1).getPhotos().size());
        assertEquals(date(2024, 3, 20), groups.get(1).getDate());
        assertEquals("2024-01", groups.get(2).getName());

        // Only the same week of the same week year is this week, also across the new year.
        Calendar calendar = Calendar.getInstance(Locale.US);
        assertFalse(AllUtils.DateGrouper.isSameWeek(date(2025, 12, 16), calendar, new Date(date(2026, 12, 17))));
        assertTrue(AllUtils.DateGrouper.isSameWeek(date(2026, 12, 29), calendar, new Date(date(2027, 1, 1))));
    }

    @Test
    public void queriesKeepJpegAndPngAlbumsCameraFirstAndLeaveGifsOut() throws Exception {
        addAlbums();
        // An album holding only a GIF must not appear, which leaves Camera first, with 2 photos,
        // and then Trip.
        TestHost.addPhoto("Pictures/Gifs", "only.gif", 10, 10, now + DAY);
        ArrayList<AllBean.MediaInfo> albums = AllUtils.MediaStoreUtils.queryAlbums(RuntimeEnvironment.getApplication());
        assertEquals(2, albums.size());
        assertEquals("Camera", albums.get(0).label);
        assertEquals(2, albums.get(0).count);
        assertEquals("Trip", albums.get(1).label);

        ArrayList<AllBean.GalleryPhotoBean> camera = AllUtils.MediaStoreUtils.queryDirectoryImages(
                RuntimeEnvironment.getApplication(), AllUtils.StoragePaths.legacyCameraPath);
        assertEquals(2, camera.size());
        assertTrue(camera.get(0).getPath().endsWith("new.jpg"));
        // The stored date keeps whole seconds only, hence now/1000*1000.
        assertEquals(now / 1000 * 1000, camera.get(0).getDate());

        ArrayList<AllBean.GalleryPhotoBean> trip = AllUtils.MediaStoreUtils.queryBucketImages(
                RuntimeEnvironment.getApplication(), albums.get(1).folder);
        assertEquals(2, trip.size());
        // a.png is 100 days newer than b.png, so it comes first.
        assertTrue(trip.get(0).getPath().endsWith("a.png"));
    }

    @Test
    public void bitmapLoaderSamplesLargePhotosAndTurnsThemUpright() throws Exception {
        // A camera that was held upright writes its landscape sensor image with EXIF orientation 6.
        File file = TestHost.writePhoto("DCIM/Camera", "big.jpg", 2000, 1000);
        // Rewrites the file's EXIF orientation before it is registered, so the query reads a
        // degree of 90.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        MediaStoreProvider.addImage(RuntimeEnvironment.getApplication().getContentResolver(), file);

        AllBean.GalleryPhotoBean photo = AllUtils.MediaStoreUtils.queryDirectoryImages(
                RuntimeEnvironment.getApplication(), AllUtils.StoragePaths.legacyCameraPath).get(0);
        assertEquals(90, photo.getDegree());
        // The loaded bitmap is sampled down below 1000 pixels wide and turned upright, so the
        // 2000x1000 image comes out about twice as tall as it is wide.
        Bitmap bitmap = AllUtils.BitmapLoader.loadBitmap(photo);
        assertTrue(bitmap.getWidth() < 1000);
        assertEquals(2.0, bitmap.getHeight() / (double) bitmap.getWidth(), 0.05);
    }
}
