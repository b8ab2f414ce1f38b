// Stand-in for the ad SDK's banner listener (an ad service, not rebuilt here).
package com.facebook.android.facebookads;

public interface b {
    void onAdLoaded(a_2 ad);

    void onAdClick();

    void onAdError(String message);
}
