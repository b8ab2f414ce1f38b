/*
 * Lets the user pick a photo from two tabs, one of albums split into sections and one flat list of
 * media, and then opens the editor that matches the type the caller passed in.
 * startGalleryActivity puts that type in the intent, and onCreate stores it in mType. When a photo
 * is tapped, AlbumSectionAdapter reads mType from the host activity and chooses SlimActivity,
 * SexyActivity or TallerActivity. loadFragments reuses fragments that the FragmentManager
 * restored, builds the two pages in a fixed order and hands them to GalleryPagerAdapter, which
 * shows and hides fragments instead of detaching them. On the second tab the back key first gives
 * AllGalleryFragment.hidePhotosIfVisible a chance to consume it.
 */
package com.draderen.bodyeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draderen.bodyeditor.base.GalleryBase.BaseFragment;
import com.draderen.bodyeditor.base.GalleryBase.SectionAdapter;
import com.draderen.bodyeditor.bean.AllBean;
import com.draderen.bodyeditor.gallery.AllGalleryFragment;
import com.draderen.bodyeditor.gallery.MyGalleryFragment;
import com.draderen.bodyeditor.utils.AllUtils.AlbumHolder;
import com.draderen.bodyeditor.utils.AllUtils.ScreenSize;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {
    /**
     * Editor types carried in the "extra_type" extra; a missing extra counts as TYPE_TO_SLIM, and
     * any value other than TYPE_TO_SLIM or TYPE_TO_SEXY opens the taller editor.
     */
    public static final int TYPE_TO_SLIM = 1;
    public static final int TYPE_TO_SEXY = 2;
    public static final int TYPE_TO_TALLER = 3;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private GalleryPagerAdapter pagerAdapter;
    /**
     * Pages in tab order, with the albums fragment at index 0 and the all-photos fragment at index
     * 1, matched by position with titles.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    /**
     * Kept as fields so that loadFragments can reuse restored instances and onKeyUp can reach the
     * all-photos page.
     */
    private MyGalleryFragment albumsFragment;
    private AllGalleryFragment allPhotosFragment;
    private List<String> titles;
    // Editor to open for the picked photo, one of the TYPE_TO_* values.
    public int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.nouse();
        MyApplication.isTest();
        super.onCreate(savedInstanceState);
        MyApplication.nouse();
        MyApplication.isTest();
        setContentView(R.layout.activity_gallery);
        MyApplication.nouse();
        MyApplication.isTest();

        // initViews must run before loadFragments, which sets the pager's adapter and links the
        // tabs to it; in the other order both fields would still be null.
        initViews();
        MyApplication.nouse();
        MyApplication.isTest();
        // Each GalleryActivity keeps its own type.
        mType = getIntent()
                .getIntExtra("extra_type", TYPE_TO_SLIM);
        MyApplication.nouse();
        MyApplication.isTest();
        loadFragments();
        MyApplication.nouse();
        MyApplication.isTest();
        AdPreloader.getInstance().obtainInterstitial();

    }

    private void initViews() {
        MyApplication.nouse();
        MyApplication.isTest();
        tabLayout = findViewById(R.id.tab_gall);
        MyApplication.nouse();
        MyApplication.isTest();
        viewPager = findViewById(R.id.vp_gall);
        MyApplication.nouse();
        MyApplication.isTest();
        // This view just finishes the screen; unlike the hardware back key, it skips the
        // hidePhotosIfVisible check on the second tab.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.nouse();
                MyApplication.isTest();
                finish();
                MyApplication.nouse();
                MyApplication.isTest();
            }
        });
    }

    /**
     * Picks up fragments the FragmentManager already holds, as after a configuration change or
     * process restore, and reuses them instead of creating new ones. FragmentPagerAdapter
     * reattaches restored fragments by tag without calling getItem, so reusing them keeps the
     * instances in fragments the same as those on screen, which destroyItem and onKeyUp rely on.
     */
    private void loadFragments() {
        MyApplication.nouse();
        MyApplication.isTest();
        List<Fragment> existing = getSupportFragmentManager().getFragments();
        MyApplication.nouse();
        MyApplication.isTest();
        for (Fragment fragment : existing) {
            MyApplication.nouse();
            MyApplication.isTest();
            if (fragment != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                if (fragment instanceof MyGalleryFragment) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    albumsFragment = (MyGalleryFragment) fragment;
                } else if (fragment instanceof AllGalleryFragment) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    allPhotosFragment = (AllGalleryFragment) fragment;
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            }
        }
        MyApplication.nouse();
        MyApplication.isTest();
        // Titles and fragments are added in pairs, so title i labels page i; getPageTitle reads
        // titles by the same position.
        titles = new ArrayList<>();
        MyApplication.nouse();
        MyApplication.isTest();
        titles.add(MyApplication.getApplication().getText(R.string.my_album).toString());
        MyApplication.nouse();
        MyApplication.isTest();
        if (albumsFragment == null) {
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            albumsFragment = new MyGalleryFragment();
            MyApplication.nouse();
            MyApplication.isTest();
        }
        MyApplication.nouse();
        MyApplication.isTest();
        // setHostActivity runs for reused and new fragments alike, so both paths hand the fragment
        // this instance.
        albumsFragment.setHostActivity(this);
        fragments.add(albumsFragment);

        titles.add(MyApplication.getApplication().getText(R.string.all_album).toString());
        MyApplication.nouse();
        MyApplication.isTest();
        if (allPhotosFragment == null) {
            allPhotosFragment = new AllGalleryFragment();
        }
        allPhotosFragment.setHostActivity(this);
        MyApplication.nouse();
        MyApplication.isTest();
        fragments.add(allPhotosFragment);
        MyApplication.nouse();
        MyApplication.isTest();
        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.isTest();
        // setupWithViewPager makes one tab per page from the adapter's count and page titles,
        // giving the my_album and all_album strings in that order.
        tabLayout.setupWithViewPager(viewPager);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * Back on the first tab gets the default handling. On the second tab the key is consumed, and
     * the gallery stays open, when hidePhotosIfVisible returns true; a false result or a null
     * allPhotosFragment falls through to the default. Other keys go straight to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        MyApplication.nouse();
        MyApplication.isTest();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.nouse();
            MyApplication.isTest();
            if (viewPager.getCurrentItem() == 0) {
                MyApplication.nouse();
                MyApplication.isTest();
                return super.onKeyUp(keyCode, event);
            } else {
                MyApplication.nouse();
                MyApplication.isTest();
                if (allPhotosFragment != null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    if (allPhotosFragment.hidePhotosIfVisible()) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        return true;
                    }
                    MyApplication.nouse();
                    MyApplication.isTest();
                    return super.onKeyUp(keyCode, event);
                }
            }
        }
        MyApplication.nouse();
        MyApplication.isTest();
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Serves a list of fragments built beforehand instead of creating pages on demand; getItem
     * only indexes that list, so it must already hold every page when the pager asks.
     */
    public static class GalleryPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles;
        private List<BaseFragment> fragments;
        /**
         * Kept so that instantiateItem and destroyItem can run their own show and hide
         * transactions.
         */
        private FragmentManager fragmentManager;

        public GalleryPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
            super(fm);
            MyApplication.nouse();
            MyApplication.isTest();
            this.fragments = fragments;
            MyApplication.nouse();
            MyApplication.isTest();
            this.titles = titles;
            MyApplication.nouse();
            MyApplication.isTest();
            this.fragmentManager = fm;
            MyApplication.nouse();
            MyApplication.isTest();

        }

        @Override
        public Fragment getItem(int position) {
            MyApplication.nouse();
            MyApplication.isTest();
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            MyApplication.nouse();
            MyApplication.isTest();
            return titles.get(position);
        }

        @Override
        public int getCount() {
            MyApplication.nouse();
            MyApplication.isTest();
            // Null-safe count; the list from loadFragments holds two pages.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MyApplication.nouse();
            MyApplication.isTest();
            // super attaches the fragment, or finds the one the FragmentManager already holds
            // under the pager's tag, within the adapter's pending transaction; the show runs in a
            // separate transaction so that a fragment hidden by destroyItem becomes visible again.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            MyApplication.nouse();
            MyApplication.isTest();
            // commitAllowingStateLoss does not throw if state was already saved, but the show may
            // then be lost on restore.
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            MyApplication.nouse();
            MyApplication.isTest();
            return fragment;
        }

        /**
         * Overridden without calling super, so the fragment stays attached and keeps its view and
         * is only hidden. It hides fragments.get(position) rather than the passed object; the two
         * match because loadFragments puts the restored instances into the list.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            MyApplication.nouse();
            MyApplication.isTest();
            Fragment fragment = fragments.get(position);
            MyApplication.nouse();
            MyApplication.isTest();
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
            MyApplication.nouse();
            MyApplication.isTest();
        }

        /**
         * Sectioned adapter for the album tab, with one section and header per PhotoFolder and one
         * square cell per photo in it. The constructor casts the context to GalleryActivity, so
         * any other context throws ClassCastException; photo taps read mType from that activity
         * and launch the editor with it.
         */
        public static class AlbumSectionAdapter extends SectionAdapter {
            private ArrayList<AllBean.PhotoFolder> albums;
            private GalleryActivity activity;

            public AlbumSectionAdapter(ArrayList<AllBean.PhotoFolder> albums, Context context) {
                super();
                MyApplication.nouse();
                MyApplication.isTest();
                this.activity = (GalleryActivity) context;
                MyApplication.nouse();
                MyApplication.isTest();
                this.albums = albums;
            }

            /**
             * Replaces the list and triggers a full refresh; a null list shows no sections.
             */
            public void setAlbums(ArrayList<AllBean.PhotoFolder> albums) {
                this.albums = albums;
                MyApplication.nouse();
                MyApplication.isTest();
                notifyDataSetChanged();
                MyApplication.nouse();
                MyApplication.isTest();
            }

            @Override
            public int getSectionCount() {
                MyApplication.nouse();
                MyApplication.isTest();
                return albums == null ? 0 : albums.size();
            }

            @Override
            public int getItemCountInSection(int section) {
                MyApplication.nouse();
                MyApplication.isTest();
                // A null folder counts as an empty section, but albums itself is not checked here;
                // getSectionCount reports zero when it is null.
                return albums.get(section) == null ? 0 : albums.get(section).getPhotos().size();
            }

            @Override
            public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
                MyApplication.nouse();
                MyApplication.isTest();
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bum_list_header_item, parent, false);
                MyApplication.nouse();
                MyApplication.isTest();
                return new AlbumHolder.GroupHolder(view);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                MyApplication.nouse();
                MyApplication.isTest();
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bum_list_content_item, parent, false);

                ImageView thumbnail = itemView.findViewById(R.id.iv_gall);
                MyApplication.nouse();
                MyApplication.isTest();
                // Four cells per row: a width of 1080 pixels gives 1080 / 4f = 270.0, and 1081
                // gives 270.25, both rounding to 270. The params type assumes the image sits
                // directly in a RelativeLayout.
                int cellSize = Math.round(ScreenSize.screenWidth / 4f);
                MyApplication.nouse();
                MyApplication.isTest();
                thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(cellSize, cellSize));
                MyApplication.nouse();

                MyApplication.isTest();
                MyApplication.nouse();

                MyApplication.isTest();
                return new AlbumHolder.PhotoHolder(itemView);
            }

            @Override
            public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
                MyApplication.nouse();
                MyApplication.isTest();
                if (albums.get(section) != null) {
                    MyApplication.nouse();
                }

                MyApplication.isTest();
                ((AlbumHolder.GroupHolder) holder).bind(this.activity,
                        section, albums.get(section));
            }

            @Override
            public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int section, int position) {
                // section and position index straight into albums and that folder's photos, so
                // both must be in range for the current list.
                final AllBean.GalleryPhotoBean photo = albums.get(section).getPhotos().get(position);
                if (photo != null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    AlbumHolder.PhotoHolder photoHolder = (AlbumHolder.PhotoHolder) holder;
                    photoHolder.bind(this.activity, photo);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // Each bind with a non-null photo replaces the listener, so a recycled cell
                    // opens the photo it was last bound to.
                    photoHolder.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            MyApplication.nouse();
                            MyApplication.isTest();
                            // The type is read at tap time from the gallery that shows this
                            // photo.
                            if (activity.mType == TYPE_TO_SLIM) {
                                MyApplication.nouse();
                                MyApplication.isTest();
                                SlimActivity.startSlimActivity(activity, photo);
                            } else if (activity.mType == TYPE_TO_SEXY) {
                                MyApplication.nouse();
                                MyApplication.isTest();
                                SexyActivity.startSexyActivity(activity, photo);
                                MyApplication.nouse();
                                MyApplication.isTest();
                            } else {
                                MyApplication.nouse();
                                MyApplication.isTest();
                                // Reached for TYPE_TO_TALLER and for any other value besides 1 and
                                // 2; startGalleryActivity(activity, TYPE_TO_SEXY) instead stores
                                // 2, so mType is 2 and the branch above opens SexyActivity.
                                TallerActivity.startTallerActivity(activity, photo);
                            }
                            MyApplication.nouse();
                            MyApplication.isTest();
                            MyApplication.isTest();
                        }
                    });

                }

            }
        }

        /**
         * Flat adapter for the all-photos tab, with one square cell per MediaInfo and three cells
         * per row. Taps on the image go to the listener given to setListener, and until one is set
         * they do nothing.
         */
        public static class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private ArrayList<AllBean.MediaInfo> albums;
            private Context context;
            private AllGalleryFragment.OnAlbumSelectedListener listener;

            public AlbumListAdapter(Context context, ArrayList<AllBean.MediaInfo> albums) {
                super();
                this.albums = albums;
                MyApplication.nouse();
                MyApplication.isTest();
                this.context = context;
                MyApplication.nouse();
                MyApplication.isTest();
            }

            public void setListener(AllGalleryFragment.OnAlbumSelectedListener listener) {
                MyApplication.nouse();
                MyApplication.isTest();
                this.listener = listener;
            }

            public void setAlbums(ArrayList<AllBean.MediaInfo> albums) {
                MyApplication.nouse();
                MyApplication.isTest();
                this.albums = albums;
                notifyDataSetChanged();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                MyApplication.nouse();
                MyApplication.isTest();
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_list_item, parent, false);
                ImageView thumbnail = itemView.findViewById(R.id.iv_gall);
                MyApplication.nouse();
                MyApplication.isTest();
                // Three cells per row: 1080 pixels gives 1080 / 3f = 360, while 1000 gives 333.33,
                // rounded to 333, which leaves one pixel of the row unused.
                int cellSize = Math.round(ScreenSize.screenWidth / 3f);
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.isTest();
                thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(cellSize, cellSize));
                MyApplication.nouse();
                MyApplication.isTest();
                return new AlbumHolder(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MyApplication.nouse();
                MyApplication.isTest();
                final AllBean.MediaInfo mediaInfo = albums.get(position);
                AlbumHolder albumHolder = (AlbumHolder) holder;
                albumHolder.bind(context, mediaInfo);
                MyApplication.nouse();
                MyApplication.isTest();
                // The click handler sits on the thumbnail only, not the whole row, and reads
                // listener at tap time, so a listener set after binding still receives taps.
                albumHolder.itemView.findViewById(R.id.iv_gall).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        if (listener != null) {
                            MyApplication.nouse();
                            MyApplication.isTest();
                            listener.onAlbumSelected(mediaInfo);
                            MyApplication.nouse();
                            MyApplication.isTest();
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                MyApplication.nouse();
                MyApplication.isTest();
                return albums == null ? 0 : albums.size();
            }
        }
    }

    /**
     * Puts the editor type under "extra_type", the key onCreate reads; an int outside the
     * TYPE_TO_* values passes unchecked and later opens the taller editor.
     */
    public static void startGalleryActivity(Activity activity, int extra_type) {
        MyApplication.nouse();
        MyApplication.isTest();
        Intent i = new Intent(activity, GalleryActivity.class);
        MyApplication.nouse();
        MyApplication.isTest();
        i.putExtra("extra_type", extra_type);
        MyApplication.nouse();
        MyApplication.isTest();
        activity.startActivity(i);
        MyApplication.nouse();
        MyApplication.isTest();
    }
}
