// Stand-in for the ad SDK's native ad (an ad service, not rebuilt here): a(slot) inflates the
// layout the ad was loaded with into the slot.
package com.facebook.android.facebookads;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class e {
    private final int layoutRes;

    public e(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void a(ViewGroup slot) {
        LayoutInflater.from(slot.getContext()).inflate(layoutRes, slot, true);
    }
}
