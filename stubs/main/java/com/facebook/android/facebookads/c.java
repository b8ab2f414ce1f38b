// Stand-in for the ad SDK's interstitial (an ad service, not rebuilt here): b() would show it,
// and the stand-in has nothing to show.
package com.facebook.android.facebookads;

public class c {
    public void b() {
    }
}
