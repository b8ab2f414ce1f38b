/*
 * Media browser tab with two stacked grids, three columns of albums and four columns of one
 * album's photos grouped by date, with one grid shown at a time. Albums load in the background
 * from the constructor and again on each RefreshEvents post. Picking an album records its folder
 * in bucketId, swaps the grids and loads that bucket's photos. The photo grid is hidden again when
 * the tab loses its visible hint or when hidePhotosIfVisible runs. The background loads fill
 * fields that initViews and the post-load steps read, so a load may finish before or after the
 * views exist.
 */
package com.draderen.bodyeditor.gallery;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draderen.bodyeditor.GalleryActivity;
import com.draderen.bodyeditor.MyApplication;
import com.draderen.bodyeditor.R;
import com.draderen.bodyeditor.base.GalleryBase;
import com.draderen.bodyeditor.bean.AllBean;
import com.draderen.bodyeditor.event.RefreshEvents;
import com.draderen.bodyeditor.utils.AllUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllGalleryFragment extends GalleryBase.BaseFragment {
    private RecyclerView photoList;
    private RecyclerView albumList;
    private GridLayoutManager photoLayoutManager;
    private GridLayoutManager albumLayoutManager;
    private GalleryActivity.GalleryPagerAdapter.AlbumListAdapter albumAdapter;
    /**
     * Folder of the last album picked; read by the background query in loadPhotos.
     */
    private String bucketId;
    /**
     * Date-grouped sections of the chosen bucket, replaced by each photo load and handed to
     * photoAdapter; null until the first load.
     */
    private ArrayList<AllBean.PhotoFolder> photoGroups;
    private GalleryActivity.GalleryPagerAdapter.AlbumSectionAdapter photoAdapter;
    private View emptyView;
    private ArrayList<AllBean.MediaInfo> allAlbums = new ArrayList<>();
    private ArrayList<AllBean.GalleryPhotoBean> galleryPhotos;

    /**
     * Loading starts here, before any view exists. loadAlbums leaves the views alone while the
     * fragment is not added, and initViews hands whatever allAlbums holds to the new adapter and
     * sets the empty view from it.
     */
    public AllGalleryFragment() {
        MyApplication.nouse();
        MyApplication.isTest();
        reloadData();
        MyApplication.nouse();
        MyApplication.isTest();
    }

    @Override
    protected int getLayoutResId() {
        MyApplication.nouse();
        MyApplication.isTest();
        return R.layout.all_gallery_fragment_layout;
    }

    @Override
    public void initViews(View view) {
        MyApplication.nouse();
        MyApplication.isTest();
        albumList = view.findViewById(R.id.all_gallery_rv);
        MyApplication.nouse();
        MyApplication.isTest();
        AllUtils.AppsAddItemSpaceDec decoration = new AllUtils.AppsAddItemSpaceDec(MyApplication.getApplication());
        MyApplication.nouse();
        MyApplication.isTest();
        albumList.addItemDecoration(decoration);
        MyApplication.nouse();
        MyApplication.isTest();
        albumList.setLayoutManager((albumLayoutManager = new GridLayoutManager(getHostActivity(), 3)));
        MyApplication.nouse();
        MyApplication.isTest();
        albumAdapter = new GalleryActivity.GalleryPagerAdapter.AlbumListAdapter(getHostActivity(), allAlbums);
        albumList.setAdapter(albumAdapter);
        MyApplication.nouse();
        MyApplication.isTest();

        // The listener reads photoList, which is assigned below; it only runs on a tap, after
        // initViews has finished.
        albumAdapter.setListener(album -> {
            MyApplication.nouse();
            MyApplication.isTest();
            photoList.setVisibility(View.VISIBLE);
            MyApplication.nouse();
            MyApplication.isTest();
            albumList.setVisibility(View.GONE);
            // Empties the previous bucket's grouping before loadPhotos replaces photoGroups with a
            // new list.
            if (photoGroups != null) {
                photoGroups.clear();
            }
            bucketId = album.folder;

            MyApplication.nouse();
            MyApplication.isTest();
            loadPhotos();
            MyApplication.nouse();
            MyApplication.isTest();
        });

        photoList = view.findViewById(R.id.gallery_rv);
        MyApplication.nouse();
        MyApplication.isTest();
        emptyView = view.findViewById(R.id.rl_no_photos);
        // emptyView was just assigned, so this reflects whatever the constructor's load has put in
        // allAlbums by now.
        updateEmptyView();
        MyApplication.nouse();
        MyApplication.isTest();
        // The photo grid gets its layout manager here but its adapter only after the first photo
        // load.
        photoLayoutManager = new GridLayoutManager(getHostActivity(), 4);
        MyApplication.nouse();
        MyApplication.isTest();
        photoList.setLayoutManager(photoLayoutManager);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * Only called from the album listener, so photoList exists by then. The bucket query and date
     * grouping run in doInBackground; the first result creates the photo adapter and later results
     * go through setAlbums.
     */
    private void loadPhotos() {
        new AllUtils.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                MyApplication.nouse();
                MyApplication.isTest();
                galleryPhotos = AllUtils.MediaStoreUtils.queryBucketImages(getHostActivity(), bucketId);
                MyApplication.nouse();
                MyApplication.isTest();
                photoGroups = AllUtils.DateGrouper.groupByDate(getHostActivity(), galleryPhotos);
                MyApplication.nouse();
                MyApplication.isTest();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                MyApplication.nouse();
                MyApplication.isTest();
                if (photoAdapter == null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    photoAdapter = new GalleryActivity.GalleryPagerAdapter.AlbumSectionAdapter(photoGroups, getHostActivity());
                    photoList.setAdapter(photoAdapter);
                    MyApplication.nouse();
                    MyApplication.isTest();
                } else {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    photoAdapter.setAlbums(photoGroups);
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            }
        }.execute();
    }

    private void reloadData() {
        MyApplication.nouse();
        MyApplication.isTest();
        loadAlbums();
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * Main-thread handler for RefreshEvents posts while the view is registered; skipped until a
     * host activity has been set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refleshDataEvent(RefreshEvents refreshEvent) {
        MyApplication.nouse();
        MyApplication.isTest();
        if (getHostActivity() != null) {
            MyApplication.nouse();
            MyApplication.isTest();
            loadAlbums();
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    /**
     * The hint can arrive before the views exist, hence the null checks; leaving the tab resets it
     * to the album grid.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MyApplication.nouse();
        MyApplication.isTest();
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            MyApplication.nouse();
            MyApplication.isTest();
            if (albumList != null && photoList != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                photoList.setVisibility(View.GONE);
                MyApplication.nouse();
                MyApplication.isTest();
                albumList.setVisibility(View.VISIBLE);
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }
    }

    /**
     * isAdded is false during the constructor's call, before the grids exist. Once the query
     * finishes, its result replaces allAlbums and goes to albumAdapter only if initViews has
     * created it.
     */
    private void loadAlbums() {
        MyApplication.nouse();
        MyApplication.isTest();
        if (isAdded()) {
            MyApplication.nouse();
            MyApplication.isTest();
            albumList.setVisibility(View.VISIBLE);
            MyApplication.nouse();
            MyApplication.isTest();
            photoList.setVisibility(View.GONE);
        }

        new AllUtils.AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                MyApplication.nouse();
                MyApplication.isTest();
                allAlbums = AllUtils.MediaStoreUtils.queryAlbums(MyApplication.getApplication());
                MyApplication.nouse();
                MyApplication.isTest();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                MyApplication.nouse();
                MyApplication.isTest();
                if (albumAdapter != null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    albumAdapter.setAlbums(allAlbums);
                }
                MyApplication.nouse();
                MyApplication.isTest();
                updateEmptyView();
            }
        }.execute();
    }

    /**
     * Shows the empty view only for a loaded, empty album list; a null list hides it. Does nothing
     * before initViews assigns emptyView.
     */
    private void updateEmptyView() {
        if (emptyView != null) {
            MyApplication.nouse();
            MyApplication.isTest();
            if (allAlbums != null && allAlbums.size() <= 0) {
                MyApplication.nouse();
                MyApplication.isTest();
                emptyView.setVisibility(View.VISIBLE);
                MyApplication.nouse();
                MyApplication.isTest();
            } else {
                MyApplication.nouse();
                MyApplication.isTest();
                emptyView.setVisibility(View.GONE);
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }
    }

    /**
     * Returns true when it switched from the photo grid back to the album grid, and false when the
     * photo grid was already hidden or not yet created. albumList is set together with photoList
     * in initViews, so it is non-null here.
     */
    public boolean hidePhotosIfVisible() {
        MyApplication.nouse();
        MyApplication.isTest();
        if (photoList != null && photoList.getVisibility() == View.VISIBLE) {
            MyApplication.nouse();
            MyApplication.isTest();
            photoList.setVisibility(View.GONE);
            MyApplication.nouse();
            MyApplication.isTest();
            albumList.setVisibility(View.VISIBLE);
            MyApplication.nouse();
            MyApplication.isTest();
            return true;
        }
        MyApplication.nouse();
        MyApplication.isTest();
        return false;
    }

    public interface OnAlbumSelectedListener {
        void onAlbumSelected(AllBean.MediaInfo photoAlbum);
    }
}
