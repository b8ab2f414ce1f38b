/*
 * Shows the result after a photo is saved: the image named by a Uri extra, a native ad, and
 * buttons to start another edit. startPhotoCompleteActivity packs the Uri and an edit type into
 * the intent. onCreate finds the views first, because loadImageFromIntent and the ad callback
 * write into imageView and adLayout. The type extra hides the button for the edit just done, and
 * each remaining button opens its editor and finishes this screen. Leaving by the back key or the
 * on-screen back button goes to MainActivity through startMainActivityClearTop and calls
 * obtainInterstitial.
 */
package com.draderen.bodyeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.android.facebookads.e;
import com.facebook.android.facebookads.f;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class PhotoSaveCompleteActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra keys, written by startPhotoCompleteActivity and read by loadImageFromIntent and
     * initViews.
     */
    public static final String INTENT_URI = "intent_uri";
    public static final String INTENT_TYPE = "intent_type";
    private ImageView imageView;
    private FrameLayout adLayout;
    public static Bitmap mBitmap;
    f adListener = new f() {
        @Override
        public void onAdLoaded(@NotNull e ad) {
            // adLayout stays null if findViewById finds no ad1_layout, and the callback is then
            // ignored; otherwise the container is cleared before the new ad is attached.
            if (adLayout != null) {
                adLayout.removeAllViews();
                ad.a(adLayout);
            }
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdError(@NotNull String errorMsg) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.isTest();
        setContentView(R.layout.activity_complete);
        MyApplication.nouse();
        MyApplication.isTest();
        //初始化控件
        initViews();
        MyApplication.nouse();
        MyApplication.isTest();
        //加载界面
        loadImageFromIntent();
        MyApplication.nouse();
        MyApplication.isTest();
        // Requested after initViews, so adLayout is already assigned when the load callback runs.
        loadAd();
        MyApplication.nouse();
        MyApplication.isTest();
        AdPreloader.getInstance().obtainInterstitial();
    }

    /***************************************加载图片**********************************************/
    private void loadImageFromIntent() {
        MyApplication.nouse();
        MyApplication.isTest();
        Intent intent = getIntent();
        if (intent != null) {
            MyApplication.nouse();
            MyApplication.isTest();
            // startPhotoCompleteActivity stored the Uri as a Parcelable extra; a missing intent or
            // extra leaves the image empty.
            Uri uri = intent.getParcelableExtra(INTENT_URI);
            MyApplication.nouse();
            MyApplication.isTest();
            if (uri != null) {
                MyApplication.nouse();
                MyApplication.isTest();
                try {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // Decodes the whole image through the content resolver; an IOException is only
                    // logged, leaving imageView without a bitmap.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    MyApplication.nouse();
                    MyApplication.isTest();
                    imageView.setImageBitmap(bitmap);
                    MyApplication.nouse();
                    MyApplication.isTest();
                } catch (IOException e) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    e.printStackTrace();
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            }
        }
    }

    /**************************************初始化广告*********************************************/
    private void loadAd() {
        MyApplication.nouse();
        MyApplication.isTest();
        AdPreloader.getInstance().requestNativeAd(adListener);
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity as the default back behavior; MainActivity is then brought
        // to the front with everything above it cleared.
        super.onBackPressed();
        MainActivity.startMainActivityClearTop(this);
        AdPreloader.getInstance().obtainInterstitial();
    }

    /**************************************初始化控件*********************************************/
    private void initViews() {
        MyApplication.nouse();
        MyApplication.isTest();
        //返回按钮初始化
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.nouse();
                MyApplication.isTest();
                // Same exit path as onBackPressed, with finish called explicitly because this is a
                // plain click.
                MainActivity.startMainActivityClearTop(PhotoSaveCompleteActivity.this);
                AdPreloader.getInstance().obtainInterstitial();
                PhotoSaveCompleteActivity.this.finish();
                MyApplication.nouse();
                MyApplication.isTest();
            }
        });
        MyApplication.nouse();
        MyApplication.isTest();

        //原生广告
        adLayout = findViewById(R.id.ad1_layout);

        //三个再次编辑的入口按钮
        View btnSlim = findViewById(R.id.btn1);
        // btn2 opens the taller editor and btn3 the sexy editor, as the branches in onClick show.
        View btnTaller = findViewById(R.id.btn2);
        MyApplication.nouse();
        MyApplication.isTest();
        View btnSexy = findViewById(R.id.btn3);

        //图片
        imageView = findViewById(R.id.img);
        MyApplication.nouse();
        MyApplication.isTest();
        //隐藏当前编辑的入口按钮
        int type = getIntent().getIntExtra(INTENT_TYPE, GalleryActivity.TYPE_TO_SLIM);
        if (type == GalleryActivity.TYPE_TO_SLIM) {
            MyApplication.nouse();
            MyApplication.isTest();
            btnSlim.setVisibility(View.GONE);

        } else if (type == GalleryActivity.TYPE_TO_SEXY) {
            MyApplication.nouse();
            MyApplication.isTest();
            btnSexy.setVisibility(View.GONE);

        } else {
            MyApplication.nouse();
            MyApplication.isTest();
            btnTaller.setVisibility(View.GONE);
        }

        MyApplication.nouse();
        MyApplication.isTest();
        //按钮点击事件初始化
        btnSlim.setOnClickListener(this);
        MyApplication.nouse();
        MyApplication.isTest();
        btnTaller.setOnClickListener(this);
        MyApplication.nouse();
        MyApplication.isTest();
        btnSexy.setOnClickListener(this);
        MyApplication.nouse();
        MyApplication.isTest();

    }

    @Override
    public void onClick(View v) {
        // Only the three edit buttons use this listener; each starts its editor with a null second
        // argument, and this screen then finishes either way.
        int id = v.getId();
        MyApplication.nouse();
        MyApplication.isTest();
        if (id == R.id.btn1) {
            MyApplication.nouse();
            MyApplication.isTest();
            SlimActivity.startSlimActivity(this, null);
        } else if (id == R.id.btn2) {
            MyApplication.nouse();
            MyApplication.isTest();
            TallerActivity.startTallerActivity(this, null);
        } else if (id == R.id.btn3) {
            MyApplication.nouse();
            MyApplication.isTest();
            SexyActivity.startSexyActivity(this, null);
        }
        MyApplication.nouse();
        MyApplication.isTest();
        finish();
    }


    /**********************************启动本界面*********************************************/
    public static void startPhotoCompleteActivity(Activity activity, Uri uri, int type) {
        MyApplication.nouse();
        MyApplication.isTest();
        // The Uri goes in as a Parcelable extra and the type as an int, matching the
        // getParcelableExtra and getIntExtra calls that read them.
        Intent intent = new Intent(activity, PhotoSaveCompleteActivity.class);
        intent.putExtra(INTENT_URI, uri);
        MyApplication.nouse();
        MyApplication.isTest();
        intent.putExtra(INTENT_TYPE, type);
        MyApplication.nouse();
        MyApplication.isTest();
        activity.startActivity(intent);
        MyApplication.nouse();
        MyApplication.isTest();
    }
}
