// Stand-in for the ad SDK's manager (an ad service, not rebuilt here). Each load answers later on
// the main looper with a plain ad: a native ad inflates the layout it was loaded with into its
// slot, a banner adds a labelled view, an interstitial has nothing to show.
package com.android.air.mgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.android.facebookads.a_2;
import com.facebook.android.facebookads.b;
import com.facebook.android.facebookads.c;
import com.facebook.android.facebookads.d;
import com.facebook.android.facebookads.e;
import com.facebook.android.facebookads.f;

public final class AdMgr {
    public static final Companion Companion = new Companion();
    private static final AdMgr INSTANCE = new AdMgr();

    public static final class Companion {
        public AdMgr getINSTANCE() {
            return INSTANCE;
        }
    }

    private static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void loadInterstitial(Activity activity, String placementId, final d listener) {
        answerLater(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoad(new c());
            }
        });
    }

    public void loadNativeAd(Activity activity, String placementId, final int layoutRes, final f listener) {
        answerLater(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new e(layoutRes));
            }
        });
    }

    public void loadBannerAd(Activity activity, String placementId, final b listener) {
        answerLater(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new a_2());
            }
        });
    }
}
