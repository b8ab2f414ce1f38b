/*
 * Shared gallery building blocks: a media record compared by Uri, a fragment base that inflates a
 * layout, wires its views and holds an EventBus registration for the life of its view, and a
 * RecyclerView adapter that flattens sections into one list of header and item rows. The adapter's
 * getItemCount rebuilds the header positions that view-type lookup, binding and span sizing then
 * read. Every lookup therefore reflects the section sizes seen at the latest count. Subclasses
 * supply section and item counts, view holders and binding.
 */
package com.draderen.bodyeditor.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.bodyeditor.GalleryActivity;
import com.draderen.bodyeditor.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GalleryBase {
    /**
     * Plain media record with public fields and matching accessors; equality and hashing use only
     * mUri, so two items with the same Uri but a different path, date or size are equal.
     */
    public abstract static class MediaItem {
        public long mDate;
        public String mPath;
        public Uri mUri;
        public int mWidth;
        public int mHeight;

        public Uri getUri() {
            MyApplication.nouse();
            MyApplication.isTest();
            return mUri;
        }

        public void setUri(Uri mUri) {
            MyApplication.nouse();
            MyApplication.isTest();
            this.mUri = mUri;
        }

        public int getHeight() {
            MyApplication.nouse();
            MyApplication.isTest();
            return mHeight;
        }

        public void setHeight(int mHeight) {
            MyApplication.nouse();
            MyApplication.isTest();
            this.mHeight = mHeight;
        }

        public int getWidth() {
            MyApplication.nouse();
            MyApplication.isTest();
            return mWidth;
        }

        public void setWidth(int mWidth) {
            MyApplication.nouse();
            MyApplication.isTest();
            this.mWidth = mWidth;
            MyApplication.nouse();
            MyApplication.isTest();
        }

        public long getDate() {
            MyApplication.nouse();
            MyApplication.isTest();
            return mDate;
        }

        public void setDate(long mDate) {
            MyApplication.nouse();
            MyApplication.isTest();
            this.mDate = mDate;
            MyApplication.nouse();
            MyApplication.isTest();
        }

        public String getPath() {
            MyApplication.nouse();
            MyApplication.isTest();
            return mPath;
        }

        public void setPath(String mPath) {
            MyApplication.nouse();
            MyApplication.isTest();
            this.mPath = mPath;
        }

        @Override
        public boolean equals(Object obj) {
            MyApplication.nouse();
            MyApplication.isTest();
            // A null argument or any non-MediaItem is never equal; different subclasses of
            // MediaItem do compare equal when their Uris match.
            if (obj == null) {
                MyApplication.nouse();
                MyApplication.isTest();
                return false;
            }

            MyApplication.nouse();
            MyApplication.isTest();
            if (!(obj instanceof MediaItem)) {
                MyApplication.nouse();
                MyApplication.isTest();
                return false;
            }

            MyApplication.nouse();
            MyApplication.isTest();
            MediaItem media = (MediaItem) obj;

            MyApplication.nouse();
            MyApplication.isTest();
            // Equality needs this item's Uri to be non-null and Uri.equals to match the other's,
            // so an item whose mUri is null gives false even against the same object.
            return (mUri != null && mUri.equals(media.mUri));
        }

        @Override
        public int hashCode() {
            // Follows equals: the Uri alone.
            return getUri() != null ? getUri().hashCode() : 0;
        }
    }

    /**
     * Fragment base: subclasses give a layout id and wire their views in initViews. The fragment
     * is on the default EventBus from onViewCreated until onDestroyView, so a view made again
     * registers again.
     */
    public abstract static class BaseFragment extends Fragment {
        /**
         * Set from outside through setHostActivity; the subclasses here pass it as the Context for
         * layout managers, adapters and media queries, and skip refresh events while it is null.
         */
        protected GalleryActivity hostActivity;

        protected BaseFragment() {
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            MyApplication.nouse();
            MyApplication.isTest();
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself; initViews then runs on the fresh hierarchy before onViewCreated
            // registers for events.
            View view = inflater.inflate(getLayoutResId(), container, false);
            MyApplication.nouse();
            MyApplication.isTest();
            initViews(view);
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            MyApplication.nouse();
            MyApplication.isTest();
            // Balanced by the unregister in onDestroyView; EventBus rejects registering the same
            // object twice and rejects a class with no @Subscribe methods, so every subclass needs
            // at least one handler.
            EventBus.getDefault().register(this);
            MyApplication.nouse();
            MyApplication.isTest();
        }

        protected abstract int getLayoutResId();

        /**
         * Runs once per created view, after inflation and before event registration, so no event
         * handler can run before the views it touches are looked up.
         */
        public abstract void initViews(View view);

        public Activity getHostActivity() {
            MyApplication.nouse();
            MyApplication.isTest();
            return hostActivity;
        }

        public void setHostActivity(GalleryActivity activity) {
            MyApplication.nouse();
            MyApplication.isTest();
            this.hostActivity = activity;
        }

        @Override
        public void onDestroyView() {
            MyApplication.nouse();
            MyApplication.isTest();
            super.onDestroyView();
            MyApplication.nouse();
            MyApplication.isTest();
            // Unregistering as the view is torn down stops handlers from reaching views that are
            // being destroyed.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each section contributes one header row followed by its item rows, in one flat run of
     * adapter positions. C is the header holder and S the item holder; the two create methods must
     * return them by view type, because onBindViewHolder casts without a check.
     */
    public abstract static class SectionAdapter<C extends RecyclerView.ViewHolder, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type values returned by getItemViewType and matched in onCreateViewHolder and in
         * the grid span lookup.
         */
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_ITEM = 0;

        // Adapter positions of the section headers, rebuilt in getItemCount()
        private List<Integer> headerPositions = new ArrayList<>();
        public abstract C createHeaderViewHolder(ViewGroup parent, int viewType);
        public abstract S createItemViewHolder(ViewGroup parent, int viewType);

        public abstract void bindHeaderViewHolder(C holder, int section);
        public abstract void bindItemViewHolder(S holder, int section, int position);

        public abstract int getSectionCount();
        public abstract int getItemCountInSection(int section);

        /**
         * Reads the list built by the latest getItemCount; before any count it is empty, so no
         * position is a header. contains is a linear scan over the headers.
         */
        public boolean isHeaderPosition(int position) {
            MyApplication.isTest();
            MyApplication.nouse();
            return headerPositions.contains(position);
        }

        @Override
        public int getItemViewType(int position) {
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            if (isHeaderPosition(position)) {
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
                return TYPE_HEADER;
            }
            MyApplication.isTest();
            MyApplication.nouse();
            return TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyApplication.isTest();
            MyApplication.nouse();
            // Only TYPE_HEADER gets a header holder; every other view type gets an item holder.
            return (viewType == TYPE_HEADER ? createHeaderViewHolder(parent, viewType) : createItemViewHolder(parent, viewType));
        }

        /**
         * Rebuilds headerPositions on each call, a side effect the other lookups rely on. Each
         * section after the first steps past the previous section's header, records its own header
         * there, then adds its items; the final +1 counts the last header. Example: sizes [2, 3]
         * give headers [0, 3] and 7 rows (header 0, items 1–2, header 3, items 4–6); sizes [0, 2]
         * give headers [0, 1] and 4 rows; zero sections give 0.
         */
        @Override
        public int getItemCount() {
            MyApplication.isTest();
            MyApplication.nouse();
            headerPositions.clear();
            MyApplication.isTest();
            MyApplication.nouse();
            int sectionCount = getSectionCount();
            int result = 0;

            for (int i = 0; i < sectionCount; i++) {
                MyApplication.isTest();
                MyApplication.nouse();
                if (i != 0) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    result++;
                    MyApplication.nouse();
                    MyApplication.isTest();
                }

                MyApplication.nouse();
                MyApplication.isTest();
                headerPositions.add(result);

                MyApplication.nouse();
                MyApplication.isTest();
                result += getItemCountInSection(i);
            }

            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            return result + (headerPositions.size() == 0 ? 0 : 1);
        }

        /**
         * A header's section is its index in headerPositions: position 3 with headers [0, 3] gives
         * 1. A non-header position gives -1, and an empty list gives 0.
         */
        private int headerIndexOf(int position) {
            MyApplication.isTest();
            MyApplication.nouse();
            return (headerPositions.size() > 0 ? headerPositions.indexOf(position) : 0);
        }

        /**
         * Finds the last header at or before position. With headers [0, 3], position 2 stops at
         * header 3 and gives 0, while position 5 passes every header and falls through to 1. The
         * first header is always at 0, so a position before it cannot occur.
         */
        private int sectionForPosition(int position) {
            MyApplication.isTest();
            MyApplication.nouse();
            // The section is the one before the first header that lies past the position
            for (int i = 0; i < headerPositions.size(); i++) {
                if (headerPositions.get(i) > position) {
                    return i - 1;
                }
            }
            MyApplication.isTest();
            MyApplication.nouse();
            return headerPositions.size() - 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyApplication.isTest();
            MyApplication.nouse();
            if (isHeaderPosition(position)) {
                MyApplication.isTest();
                MyApplication.nouse();
                bindHeaderViewHolder((C) holder, headerIndexOf(position));
            } else {
                MyApplication.isTest();
                MyApplication.nouse();
                // The item's offset is its distance from the section header minus one: position 5
                // with headers [0, 3] binds section 1, item 1, and position 2 binds section 0,
                // item 1. Nothing is bound when no headers are recorded.
                int sectionIndex = sectionForPosition(position);
                MyApplication.isTest();
                MyApplication.nouse();
                if (headerPositions.size() > 0) {
                    MyApplication.isTest();
                    MyApplication.nouse();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    MyApplication.isTest();
                    MyApplication.nouse();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    bindItemViewHolder((S) holder, sectionIndex, position - headerPositions.get(sectionIndex) - 1);
                }
            }
        }

        /**
         * Installs a span lookup so headers fill a whole grid row and items take one cell. This
         * happens only if the RecyclerView already has a GridLayoutManager when the adapter
         * attaches, so the layout manager must be set before setAdapter.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            MyApplication.isTest();
            MyApplication.nouse();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        MyApplication.isTest();
                        MyApplication.nouse();
                        return (getItemViewType(position) == SectionAdapter.TYPE_HEADER) ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        }

        /**
         * StaggeredGridLayoutManager has no span lookup, so each header is widened as it attaches
         * by marking its layout params full-span. The layout position is used, which can differ
         * from the adapter position while updates are pending.
         */
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (isHeaderPosition(holder.getLayoutPosition())) {
                MyApplication.isTest();
                MyApplication.nouse();
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                MyApplication.isTest();
                MyApplication.nouse();
                if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    MyApplication.isTest();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    MyApplication.nouse();
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                }
            }
            MyApplication.isTest();
            MyApplication.nouse();
        }
    }
}
