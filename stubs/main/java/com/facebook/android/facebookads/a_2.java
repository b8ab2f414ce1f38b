// Stand-in for the ad SDK's banner (an ad service, not rebuilt here): a(slot) adds a plain
// labelled view to the slot.
package com.facebook.android.facebookads;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class a_2 {
    public void a(ViewGroup slot) {
        TextView banner = new TextView(slot.getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.rgb(255, 245, 157));
        banner.setTextColor(Color.BLACK);
        banner.setMinHeight(Math.round(50 * slot.getResources().getDisplayMetrics().density));
        slot.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
