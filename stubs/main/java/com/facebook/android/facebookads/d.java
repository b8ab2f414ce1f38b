// Stand-in for the ad SDK's interstitial listener (an ad service, not rebuilt here).
package com.facebook.android.facebookads;

public interface d {
    void onAdLoad(c ad);

    void onAdError(String message);

    void onAdClick();

    void onAdClosed();
}
