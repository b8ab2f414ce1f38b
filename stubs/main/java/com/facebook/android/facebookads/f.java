// Stand-in for the ad SDK's native ad listener (an ad service, not rebuilt here).
package com.facebook.android.facebookads;

public interface f {
    void onAdLoaded(e ad);

    void onAdClicked();

    void onAdError(String message);
}
