/*
 * Tab that shows the images of the single directory AllUtils.StoragePaths.legacyCameraPath,
 * grouped by date into sections in a four-column grid. The constructor starts the background load,
 * initViews builds the grid around whatever albums holds, and each RefreshDataEvent post reloads.
 * A finished load reaches the adapter and empty layout only once initViews has created them.
 */
package com.draderen.bodyeditor.gallery;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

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

public class MyGalleryFragment extends GalleryBase.BaseFragment {
    private RecyclerView photoRecycler;
    private GalleryActivity.GalleryPagerAdapter.AlbumSectionAdapter galleryAdapter;
    /**
     * Both lists are replaced wholesale by each load; they start empty so initViews has a list to
     * hand the adapter before the first load ends.
     */
    private ArrayList<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
    private ArrayList<AllBean.PhotoFolder> albums = new ArrayList<>();
    private LinearLayout emptyLayout;

    public MyGalleryFragment() {
        MyApplication.nouse();
        MyApplication.isTest();
        initData();
        MyApplication.nouse();
        MyApplication.isTest();
    }

    @Override
    protected int getLayoutResId() {
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.isTest();
        return R.layout.my_gallery_fragment_layout;
    }

    @Override
    public void initViews(View view) {
        MyApplication.nouse();
        MyApplication.isTest();
        photoRecycler = view.findViewById(R.id.mygallery_rv);
        MyApplication.nouse();
        MyApplication.isTest();
        GridLayoutManager layoutManager = new GridLayoutManager(getHostActivity(), 4);
        photoRecycler.setLayoutManager(layoutManager);
        MyApplication.nouse();
        MyApplication.isTest();
        emptyLayout = view.findViewById(R.id.no_photos_layout);
        MyApplication.nouse();
        MyApplication.isTest();

        galleryAdapter = new GalleryActivity.GalleryPagerAdapter.AlbumSectionAdapter(albums, getHostActivity());
        MyApplication.nouse();
        MyApplication.isTest();
        photoRecycler.setAdapter(galleryAdapter);
        updateEmptyView();
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.isTest();
    }

    private void initData() {
        MyApplication.nouse();
        MyApplication.isTest();
        loadGalleryData();
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * The query and grouping results are stored in photos and albums before being returned;
     * onPostExecute reads the albums field, the same list it receives.
     */
    private void loadGalleryData() {
        MyApplication.nouse();
        MyApplication.isTest();
        AllUtils.AsyncTask<Void, Void, ArrayList<AllBean.PhotoFolder>> loadTask = new AllUtils.AsyncTask<Void, Void, ArrayList<AllBean.PhotoFolder>>() {

            @Override
            protected ArrayList<AllBean.PhotoFolder> doInBackground(Void... voids) {
                MyApplication.nouse();
                MyApplication.isTest();
                photos = AllUtils.MediaStoreUtils.queryDirectoryImages(MyApplication.getApplication(), AllUtils.StoragePaths.legacyCameraPath);
                MyApplication.nouse();
                MyApplication.isTest();
                albums = AllUtils.DateGrouper.groupByDate(MyApplication.getApplication(), photos);
                MyApplication.nouse();
                MyApplication.isTest();
                return albums;
            }

            @Override
            protected void onPostExecute(ArrayList<AllBean.PhotoFolder> photoAlbums) {
                MyApplication.nouse();
                MyApplication.isTest();
                super.onPostExecute(photoAlbums);
                MyApplication.nouse();
                MyApplication.isTest();
                // If the load finishes before initViews, nothing is applied here; initViews then
                // hands the result to the adapter and sets the empty view.
                if (galleryAdapter != null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    galleryAdapter.setAlbums(albums);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    updateEmptyView();
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            }
        };

        loadTask.execute();
    }

    /**
     * Decides from the raw photo list, not the date groups: the layout is visible only for a
     * loaded, empty list. emptyLayout is dereferenced without a check; both callers run only after
     * initViews has set it.
     */
    private void updateEmptyView() {
        MyApplication.nouse();
        MyApplication.isTest();
        if (photos != null && photos.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            MyApplication.nouse();
            MyApplication.isTest();
        } else {
            MyApplication.nouse();
            MyApplication.isTest();
            emptyLayout.setVisibility(View.GONE);
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    /**
     * Main-thread handler for RefreshDataEvent posts while the view is registered; skipped until a
     * host activity has been set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refleshDataEvent(RefreshEvents.RefreshDataEvent refreshDataEvent) {
        MyApplication.nouse();
        MyApplication.isTest();
        if (getHostActivity() != null) {
            MyApplication.nouse();
            MyApplication.isTest();
            loadGalleryData();
        }
    }
}
