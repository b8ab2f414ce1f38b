/*
 * Shows an about screen: it inflates the layout, binds its views through ButterKnife, fills in the
 * version label and puts a native ad into a frame. Taps on either privacy label open a web page in
 * the first app that can view it. The on-screen back view and the back key both leave the screen,
 * and each also calls obtainInterstitial on AdPreloader.getInstance(). AboutActivity_ViewBinding
 * fills the bound fields during onCreate and sets them back to null in onDestroy, so code that
 * runs after destruction must check them for null.
 */
package com.draderen.bodyeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.android.facebookads.e;
import com.facebook.android.facebookads.f;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AboutActivity extends AppCompatActivity {

    /**
     * These fields stay package-visible because AboutActivity_ViewBinding assigns them directly,
     * and that assignment fails to compile if they are private.
     */
    @BindView(R.id.app_versionname)
    TextView appVersionname;
    @BindView(R.id.privacy)
    TextView privacy;
    @BindView(R.id.privacy_tip)
    TextView privacyTip;
    @BindView(R.id.appname)
    TextView appname;
    @BindView(R.id.ad_layout)
    FrameLayout adLayout;

    public TextView getAppVersionname() {
        return appVersionname;
    }

    public void setAppVersionname(TextView appVersionname) {
        this.appVersionname = appVersionname;
    }

    public TextView getPrivacy() {
        return privacy;
    }

    public void setPrivacy(TextView privacy) {
        this.privacy = privacy;
    }

    public TextView getPrivacyTip() {
        return privacyTip;
    }

    public void setPrivacyTip(TextView privacyTip) {
        this.privacyTip = privacyTip;
    }

    public TextView getAppname() {
        return appname;
    }

    public void setAppname(TextView appname) {
        this.appname = appname;
    }

    public FrameLayout getAdLayout() {
        return adLayout;
    }

    public void setAdLayout(FrameLayout adLayout) {
        this.adLayout = adLayout;
    }

    public Unbinder getBind() {
        return bind;
    }

    public void setBind(Unbinder bind) {
        this.bind = bind;
    }

    /**
     * Holds the Unbinder returned by ButterKnife.bind, which onDestroy calls once; a second unbind
     * on the same object throws IllegalStateException.
     */
    private Unbinder bind;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.nouse();
        MyApplication.isTest();
        setContentView(R.layout.about_activity);
        MyApplication.nouse();
        MyApplication.isTest();
        // bind must come after setContentView, because every bound id is looked up in the inflated
        // layout and a missing one throws; setText on the next line relies on appVersionname being
        // set here.
        bind = ButterKnife.bind(this);
        appVersionname.setText("version 1.0.1.0529");
        MyApplication.nouse();
        MyApplication.isTest();
        AdPreloader.getInstance().obtainInterstitial();
        AdPreloader.getInstance().requestNativeAd(adListener);

    }

    @Override
    public void onBackPressed() {
        // super handles the back press first, and the interstitial call follows, as in the back
        // branch of onViewClicked.
        super.onBackPressed();
        AdPreloader.getInstance().obtainInterstitial();
    }
    /**
     * Callback handed to requestNativeAd in onCreate; only onAdLoaded changes the screen, while
     * onAdError and onAdClicked ignore their input.
     */
    f adListener = new f() {
        @Override
        public void onAdLoaded(@NotNull e ad) {
            // unbind sets adLayout to null in onDestroy, so a result that arrives after the screen
            // is gone is dropped here instead of throwing NullPointerException.
            if (adLayout != null) {
                // Clearing first means every load starts from an empty frame before the call on
                // the next line.
                adLayout.removeAllViews();
                ad.a(adLayout);
            }
        }

        @Override
        public void onAdError(@NotNull String message) {
        }

        @Override
        public void onAdClicked() {
        }

    };


    /**
     * One handler serves all five ids wired in AboutActivity_ViewBinding; only back and the two
     * privacy ids act, and taps on the name and version labels change nothing on screen.
     */
    @OnClick({R.id.back, R.id.app_versionname, R.id.appname, R.id.privacy, R.id.privacy_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                MyApplication.nouse();
                MyApplication.isTest();
                AdPreloader.getInstance().obtainInterstitial();

                finish();
                break;
            case R.id.appname:
                MyApplication.nouse();
                MyApplication.isTest();
                break;
            case R.id.app_versionname:
                MyApplication.nouse();
                MyApplication.isTest();
                break;
            case R.id.privacy:
            case R.id.privacy_tip:
                openSite();
                MyApplication.nouse();
                MyApplication.isTest();
                break;
            default: {
                break;
            }
        }
    }

    /**
     * Builds a VIEW intent for the policy address, asks the package manager for activities that
     * accept it as a default, and pins the intent to the first match's package. With no match
     * nothing starts and the tap has no visible effect; any Throwable from parsing, querying or
     * starting is caught and only printed.
     */
    private void openSite() {
        try {
            MyApplication.nouse();
            MyApplication.isTest();
            Intent intent = new Intent("android.intent.action.VIEW");
            MyApplication.nouse();
            MyApplication.isTest();
            intent.setData(Uri.parse("https://privacy.example/policy"));
            MyApplication.nouse();
            MyApplication.isTest();
            List<ResolveInfo> all = getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (all != null && all.size() > 0) {
                MyApplication.nouse();
                MyApplication.isTest();
                String packageName = all.get(0).activityInfo.packageName;
                intent.setPackage(packageName);
                startActivity(intent);
                MyApplication.nouse();
                MyApplication.isTest();
            }
            MyApplication.nouse();
            MyApplication.isTest();
        } catch (Throwable e) {
            MyApplication.nouse();
            MyApplication.isTest();
            e.printStackTrace();
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    @Override
    protected void onDestroy() {
        MyApplication.nouse();
        MyApplication.isTest();
        super.onDestroy();
        // bind is null only if onCreate never reached ButterKnife.bind.
        if (bind != null) {
            MyApplication.nouse();
            MyApplication.isTest();
            bind.unbind();
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    /**
     * Opens the about screen with an explicit intent that carries no extras.
     */
    public static void startAboutActivity(Activity activity) {
        MyApplication.nouse();
        MyApplication.isTest();
        Intent i = new Intent(activity, AboutActivity.class);
        MyApplication.nouse();
        MyApplication.isTest();
        activity.startActivity(i);
        MyApplication.nouse();
        MyApplication.isTest();
    }
}
