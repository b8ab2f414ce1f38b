/*
 * Keeps small pools of preloaded interstitial, native and banner ads so that screens can take one
 * at once instead of waiting for a load. init stores the host activity and the two cache switches,
 * then after a 1900 ms delay starts two loads of each kind. Each successful native or banner load
 * either goes to the oldest waiting listener that is still alive, followed by one replacement
 * load, or is added to its pool. The obtain and request methods poll the pools, drop used or
 * expired entries, and start one refill load for each ad they take. Each load outcome is posted to
 * the main-looper handler before it touches the counters, pools or waiter queues.
 */
package com.draderen.bodyeditor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.android.air.mgr.AdMgr;
import com.facebook.android.facebookads.a_2;
import com.facebook.android.facebookads.b;
import com.facebook.android.facebookads.c;
import com.facebook.android.facebookads.d;
import com.facebook.android.facebookads.e;
import com.facebook.android.facebookads.f;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

public class AdPreloader {
    /**
     * Created on the first getInstance call and then shared by every caller for the life of the
     * process.
     */
    private static AdPreloader instance;
    /**
     * Activity passed to every load; it is null until init runs, and later init calls replace it.
     */
    private Activity activity;
    /**
     * Interstitial loads started but not yet answered. It goes up before each load call and down
     * on success or error, and obtainInterstitial starts a fresh batch only when it is zero, so
     * repeated calls on an empty pool do not stack loads.
     */
    private int interstitialLoading = 0;
    /**
     * Same counting for native and banner loads, checked the same way by requestNativeAd and
     * requestBannerAd.
     */
    private int nativeLoading = 0;
    private int bannerLoading = 0;
    private Queue<InterstitialEntry> interstitialPool = new LinkedList<>();
    private Queue<NativeEntry> nativePool = new LinkedList<>();
    private Queue<BannerEntry> bannerPool = new LinkedList<>();
    /**
     * Listeners that asked while the pool was empty, in FIFO order and held only weakly. Only a
     * later successful load serves them, and at that point entries whose listener was collected
     * are skipped.
     */
    private Queue<WeakNativeAdListener> nativeWaiters = new LinkedList<>();
    private Queue<WeakBannerAdListener> bannerWaiters = new LinkedList<>();
    /**
     * Posting to the main looper keeps every change that a load callback makes on the main thread,
     * whatever thread the loader calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Until init overrides them, native requests skip the cache and banner requests use it.
     */
    private boolean useNativeCache = false;
    private boolean useBannerCache = true;

    private AdPreloader() {
    }

    public static AdPreloader getInstance() {
        if (instance == null) {
            instance = new AdPreloader();
        }
        return instance;
    }

    public void init(@NonNull Activity activity, boolean useNativeCache, boolean useBannerCache) {
        this.activity = activity;
        this.useNativeCache = useNativeCache;
        this.useBannerCache = useBannerCache;
        // The first batch starts 1900 ms after init rather than inside it. preloadAll starts its
        // six loads without checking the counters, so a request made during the delay may already
        // have started loads of its own.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preloadAll();
            }
        }, 1900L);
    }

    private void preloadAll() {
        preloadInterstitials(2);
        preloadNativeAds(2);
        preloadBannerAds(2);
    }

    /**
     * Each load is counted as in flight before the call, so obtainInterstitial sees it at once. On
     * success the ad is queued with its load time; on error only the counter drops, and nothing
     * retries.
     */
    private void preloadInterstitials(int count) {
        for (int i = 0; i < count; i++) {
            interstitialLoading++;
            loadInterstitialAd(activity, new d() {
                @Override
                public void onAdLoad(@NotNull final c ad) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            interstitialPool.add(new InterstitialEntry(ad));
                            interstitialLoading--;
                        }
                    });
                }

                @Override
                public void onAdError(@NotNull String e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            interstitialLoading--;
                        }
                    });
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        }
    }

    /**
     * Starts count native loads. A loaded ad is handed to a waiting listener before it is ever
     * pooled.
     */
    private void preloadNativeAds(int count) {
        for (int i = 0; i < count; i++) {
            nativeLoading++;
            loadNativeAd(activity, new f() {
                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLoaded(final e ad) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            nativeLoading--;
                            // A waiting request takes the ad directly, and one more load replaces
                            // it. Only when no one is waiting does the ad go into the pool.
                            // Waiters whose listener has been collected are skipped.
                            WeakNativeAdListener waiter = nativeWaiters.poll();
                            while (waiter != null && waiter.listenerRef.get() == null) {
                                waiter = nativeWaiters.poll();
                            }
                            if (waiter != null) {
                                waiter.onAdLoaded(ad);
                                preloadNativeAds(1);
                                return;
                            }
                            nativePool.add(new NativeEntry(ad));
                        }
                    });
                }

                @Override
                public void onAdError(@NotNull String e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            nativeLoading--;
                        }
                    });
                }
            }, false);
        }
    }

    /**
     * Banner counterpart of preloadNativeAds, with the same waiter-first handoff and one
     * replacement load for each waiter served.
     */
    private void preloadBannerAds(int count) {
        for (int i = 0; i < count; i++) {
            bannerLoading++;
            loadBannerAd(activity, new b() {
                @Override
                public void onAdLoaded(final a_2 ad) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bannerLoading--;
                            WeakBannerAdListener waiter = bannerWaiters.poll();
                            while (waiter != null && waiter.listenerRef.get() == null) {
                                waiter = bannerWaiters.poll();
                            }
                            if (waiter != null) {
                                waiter.onAdLoaded(ad);
                                preloadBannerAds(1);
                                return;
                            }
                            bannerPool.add(new BannerEntry(ad));
                        }
                    });
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdError(@NotNull String e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bannerLoading--;
                        }
                    });
                }
            }, false);
        }
    }


    /**
     * Takes one interstitial and hands it to no caller; acquiring the entry calls b() on its ad.
     * With an empty pool it starts two loads if none is in flight and returns having taken
     * nothing. Example: a pool of [expired, fresh] polls and drops the expired entry, acquires the
     * fresh one, then starts one load to replace it.
     */
    public void obtainInterstitial() {
        if (interstitialPool.isEmpty()) {
            if (interstitialLoading == 0) {
                preloadInterstitials(2);
            }
            return;
        }
        // Take the first cached interstitial that is neither used nor expired
        InterstitialEntry entry;
        // Used or expired entries are polled and dropped. If every entry is invalid, the pool ends
        // up empty and the call is handled as one on an empty pool.
        do {
            entry = interstitialPool.poll();
            if (entry == null) {
                obtainInterstitial();
                return;
            }
        } while (!entry.tryAcquire());
        preloadInterstitials(1);
    }

    /**
     * With the native cache off, each request is a direct load whose listener is reached only
     * through a weak reference. With the cache on, a valid pooled ad is passed to the listener
     * before this method returns; otherwise the listener joins the waiters.
     */
    public void requestNativeAd(final f listener) {
        if (useNativeCache) {
            if (nativePool.isEmpty()) {
                nativeWaiters.add(new WeakNativeAdListener(listener));
                if (nativeLoading == 0) {
                    preloadNativeAds(2);
                }
                return;
            }
            NativeEntry entry;
            // Same drain rule as obtainInterstitial. Stale entries are discarded, and if none is
            // valid the listener waits as it would on an empty pool.
            do {
                entry = nativePool.poll();
                if (entry == null) {
                    requestNativeAd(listener);
                    return;
                }
            } while (!entry.tryAcquire());
            listener.onAdLoaded(entry.ad);
            preloadNativeAds(1);
            return;
        }
        loadNativeAd(activity, listener, true);
    }

    /**
     * The caller must keep its listener strongly referenced. The waiter queue and the uncached
     * path both reach it only through a WeakReference, and once it is collected the ad it waited
     * for goes to the next waiter or to the pool instead.
     */
    public void requestBannerAd(final b listener) {
        if (useBannerCache) {
            if (bannerPool.isEmpty()) {
                bannerWaiters.add(new WeakBannerAdListener(listener));
                if (bannerLoading == 0) {
                    preloadBannerAds(2);
                }
                return;
            }
            BannerEntry entry;
            // Same drain rule as requestNativeAd.
            do {
                entry = bannerPool.poll();
                if (entry == null) {
                    requestBannerAd(listener);
                    return;
                }
            } while (!entry.tryAcquire());
            listener.onAdLoaded(entry.ad);
            preloadBannerAds(1);
            return;
        }
        loadBannerAd(activity, listener, true);
    }

    /**
     * Each ad kind is loaded through the shared AdMgr instance under its own fixed id string.
     */
    private static void loadInterstitialAd(Activity activity, d listener) {
        AdMgr.Companion.getINSTANCE().loadInterstitial(activity, "710001", listener);
    }

    /**
     * With weak true the loader receives a WeakNativeAdListener around the listener; with false it
     * receives the listener itself.
     */
    private static void loadNativeAd(Activity activity, f listener, boolean weak) {
        AdMgr.Companion.getINSTANCE().loadNativeAd(activity,
                "720001",
                R.layout.layout_native_ad_view, weak ? new WeakNativeAdListener(listener) : listener);
    }

    private static void loadBannerAd(Activity activity, b listener, boolean weak) {
        AdMgr.Companion.getINSTANCE().loadBannerAd(activity,
                "730001", weak ? new WeakBannerAdListener(listener) : listener);
    }

    /**
     * Pool entry for an interstitial, stamped with its load time. It can be acquired once, and
     * only while it is under 45 minutes old.
     */
    public static class InterstitialEntry {
        private c ad;
        private boolean used;
        private long loadedAt;

        public InterstitialEntry(c ad) {
            this.ad = ad;
            this.used = false;
            this.loadedAt = System.currentTimeMillis();
        }

        public boolean isValid() {
            return !isUsed() && !isExpired();
        }

        /**
         * Checks and marks in one step, so a used or stale entry is never handed out again. Before
         * the entry is marked used, b() is called on its ad.
         */
        public boolean tryAcquire() {
            if (isValid()) {
                ad.b();
                setUsed(true);
                return true;
            }
            return false;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        // Cached ads are considered stale after 45 minutes
        public boolean isExpired() {
            // Example: an age of 2,760,000 ms gives 2,760,000 × 1f / 1000 / 60 = 46 minutes, which
            // is over 45, so the entry is expired. At exactly 45.0 minutes it still counts as
            // fresh, because the test is strict.
            return (System.currentTimeMillis() - loadedAt) * 1f / 1000 / 60 > 45;
        }
    }

    /**
     * Forwards each callback to the wrapped listener while it is reachable and silently drops the
     * callback once the listener has been collected. The preloader also reads listenerRef directly
     * to skip dead waiters.
     */
    public static class WeakNativeAdListener implements f {
        private WeakReference<f> listenerRef;

        public WeakNativeAdListener(f listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onAdClicked() {
            f listener = listenerRef.get();
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdLoaded(e ad) {
            f listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdError(@NotNull String e) {
            f listener = listenerRef.get();
            if (listener != null) {
                listener.onAdError(e);
            }
        }
    }

    /**
     * Banner version of WeakNativeAdListener, with the same forward-or-drop rule for each
     * callback.
     */
    public static class WeakBannerAdListener implements b {
        private WeakReference<b> listenerRef;

        public WeakBannerAdListener(b listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onAdLoaded(a_2 ad) {
            b listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdClick() {
            b listener = listenerRef.get();
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdError(@NotNull String s) {
            b listener = listenerRef.get();
            if (listener != null) {
                listener.onAdError(s);
            }
        }
    }

    /**
     * Native pool entry with the same single-use and 45-minute rules as InterstitialEntry.
     * Acquiring it does nothing to the ad itself; requestNativeAd then passes the ad to the
     * listener.
     */
    public static class NativeEntry {
        private e ad;
        private boolean used;
        private long loadedAt;

        public NativeEntry(e ad) {
            this.ad = ad;
            this.used = false;
            this.loadedAt = System.currentTimeMillis();
        }

        public boolean isValid() {
            return !isUsed() && !isExpired();
        }

        public boolean tryAcquire() {
            if (isValid()) {
                setUsed(true);
                return true;
            }
            return false;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        public boolean isExpired() {
            return (System.currentTimeMillis() - loadedAt) * 1f / 1000 / 60 > 45;
        }
    }

    /**
     * Banner pool entry with the same single-use and 45-minute rules as NativeEntry.
     */
    public static class BannerEntry {
        private a_2 ad;
        private boolean used;
        private long loadedAt;

        public BannerEntry(a_2 ad) {
            this.ad = ad;
            this.used = false;
            this.loadedAt = System.currentTimeMillis();
        }

        public boolean isValid() {
            return !isUsed() && !isExpired();
        }

        public boolean tryAcquire() {
            if (isValid()) {
                setUsed(true);
                return true;
            }
            return false;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        public boolean isExpired() {
            return (System.currentTimeMillis() - loadedAt) * 1f / 1000 / 60 > 45;
        }
    }
}
