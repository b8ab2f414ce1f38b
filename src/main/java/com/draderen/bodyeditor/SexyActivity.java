/*
 * Runs a photo-editing screen that loads one picture, sizes a SexyView to the picture's aspect
 * ratio, and lets the user drive the view's effect with a seek bar, compare against the original,
 * reset, save or leave. onCreate binds the views and configures the editor first. It then takes
 * the picture from the GalleryPhotoBean extra, loaded on a background task, or else from the
 * static PhotoSaveCompleteActivity.mBitmap. Both paths end in start, which shows the bitmap, the
 * first-run guide and a banner request. The view reports its state through statusListener, which
 * toggles the compare, save and reset buttons. Saving writes the view's bitmap through
 * MediaStoreUtils, keeps it in PhotoSaveCompleteActivity.mBitmap and, on success, opens the
 * completion screen and finishes.
 */
package com.draderen.bodyeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.android.facebookads.a_2;
import com.facebook.android.facebookads.b;
import com.draderen.bodyeditor.bean.AllBean;
import com.draderen.bodyeditor.event.RefreshEvents;
import com.draderen.bodyeditor.function.NumberSeekBar;
import com.draderen.bodyeditor.function.sexy.SexyView;
import com.draderen.bodyeditor.utils.AllUtils;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Listens for clicks on the help, reset, exit and save buttons, and for seek bar changes, which it
 * forwards to sexyView; the compare button uses its own touch listener instead.
 */
public class SexyActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Intent key under which startSexyActivity stores the photo bean and onCreate reads it back; a
     * missing extra leaves photoBean null.
     */
    public static final String EXTRA_PHOTO_BEAN = "res_bean";
    // 首次进来？显示引导
    public static final String PRE_SEXY_KEY = "Pre_Sexy_key";
    /**
     * Computed once, when the class loads, from the application context, and used by initEditor as
     * the view's starting progress; at a density of 2 this is about 25 pixels.
     */
    private static final int circleRadius = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 12.5f);
    private ImageView backButton;
    private ImageView resetButton;
    private ImageView saveButton;
    private ImageView compareButton;
    private ImageView helpButton;
    /**
     * Built on the first showExitDialog call and reused for every later one.
     */
    private AlertDialog exitDialog;
    /**
     * Set by start; both runnables posted in showBitmap read this field, not their parameter.
     */
    private Bitmap bitmap;
    private NumberSeekBar seekBar;
    private FrameLayout adLayout;
    /**
     * Overlay hidden once a bitmap is shown, shown again while saving, and hidden after a failed
     * save.
     */
    private View loadingView;
    private SexyView sexyView;
    private AllBean.GalleryPhotoBean photoBean;
    /**
     * Created on the first showGuideDialog call and kept, so the same dialog is reused.
     */
    private AllUtils.GifGuideDialog guideDialog;

    /**
     * Registered on sexyView in initEditor; onChecked(true) disables and dims compare, save and
     * reset, and onChecked(false) enables all three.
     */
    private AllUtils.ToggleCallback statusListener = new AllUtils.ToggleCallback() {
        @Override
        public void onChecked(boolean checked) {
            MyApplication.nouse();
            MyApplication.isTest();
            setCompareEnable(!checked);
            setSaveEnable(!checked);
            MyApplication.nouse();
            MyApplication.isTest();
            setResetEnable(!checked);
            MyApplication.nouse();
            MyApplication.isTest();
        }

        @Override
        public void onUnchecked(boolean checked) {
            MyApplication.nouse();
            MyApplication.nouse();
            // Only a true argument resets the seek bar to 0; false changes nothing here.
            if (checked) {
                MyApplication.nouse();
                MyApplication.isTest();
                seekBar.setProgress(0);
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }
    };

    /**
     * Passed to requestBannerAd in start. On load, the container is shown and emptied before
     * nativeAd.a gets it, so nothing from an earlier load is left inside it.
     */
    b adListener = new b() {
        @Override
        public void onAdLoaded(@NotNull a_2 nativeAd) {
            if (adLayout != null) {
                adLayout.setVisibility(View.VISIBLE);
                adLayout.removeAllViews();
                nativeAd.a(adLayout);
            }
        }

        @Override
        public void onAdError(@NotNull String s) {

        }

        @Override
        public void onAdClick() {

        }
    };

    /**
     * These accessors only read or replace the fields; a setter does not attach the listeners that
     * bindViews adds to the views it finds.
     */
    public NumberSeekBar getSeekBar() {
        return seekBar;
    }

    public void setSeekBar(NumberSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public ImageView getHelpIv() {
        return helpButton;
    }

    public void setHelpIv(ImageView helpButton) {
        this.helpButton = helpButton;
    }

    public AllUtils.GifGuideDialog getGifGuideDialog() {
        return guideDialog;
    }

    public void setGifGuideDialog(AllUtils.GifGuideDialog guideDialog) {
        this.guideDialog = guideDialog;
    }

    public ImageView getCompare() {
        return compareButton;
    }

    public void setCompare(ImageView compareButton) {
        this.compareButton = compareButton;
    }

    public ImageView getBack() {
        return backButton;
    }

    public void setBack(ImageView backButton) {
        this.backButton = backButton;
    }

    public ImageView getSave() {
        return saveButton;
    }

    public void setSave(ImageView saveButton) {
        this.saveButton = saveButton;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.nouse();
        MyApplication.nouse();
        setContentView(R.layout.activity_sexy);
        MyApplication.nouse();
        MyApplication.nouse();
        photoBean = getIntent().getParcelableExtra(EXTRA_PHOTO_BEAN);

        // Order matters: bindViews must run first, because initEditor and resetButtons use
        // sexyView and the buttons it finds, and start later uses loadingView.
        bindViews();
        initEditor();

        AdPreloader.getInstance().obtainInterstitial();

        // With a bean the bitmap is decoded off the main thread, and start runs when it is ready.
        if (null != photoBean) {
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.nouse();
            loadPhotoBitmap();
            MyApplication.nouse();
            MyApplication.isTest();
        } else {
            MyApplication.nouse();
            MyApplication.nouse();
            // Without an extra, the editor reopens the bitmap last stored by saveImage; if that is
            // missing or recycled there is nothing to edit, so the activity closes without a
            // message.
            if (PhotoSaveCompleteActivity.mBitmap == null || PhotoSaveCompleteActivity.mBitmap.isRecycled()) {
                MyApplication.nouse();
                MyApplication.isTest();
                finish();
            } else {
                MyApplication.nouse();
                MyApplication.isTest();
                start(PhotoSaveCompleteActivity.mBitmap);
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }
    }

    /**
     * Builds the dialog with the raw sexy animation and slim guide strings on first use, then
     * shows the cached instance.
     */
    private void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new AllUtils.GifGuideDialog(this);
            guideDialog.setGuideContent(R.raw.sexy, getString(R.string.slim_guide_title), getString(R.string.slim_guide_content), getString(R.string.slim_guide_botton));
        }
        guideDialog.show();
    }

    /**
     * Loads the bean's bitmap in doInBackground and passes the result, possibly null, to start,
     * which handles the failure case.
     */
    private void loadPhotoBitmap() {
        MyApplication.nouse();
        MyApplication.nouse();
        new AllUtils.AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
                return AllUtils.BitmapLoader.loadBitmap(photoBean);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                MyApplication.nouse();
                MyApplication.isTest();
                start(result);
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }.execute();
    }

    /**
     * Common entry point for both sources of the picture; a null or recycled bitmap ends the
     * screen with a load-failed toast instead of showing anything.
     */
    public void start(Bitmap originalBitmap) {
        MyApplication.nouse();
        MyApplication.nouse();
        this.bitmap = originalBitmap;

        if (bitmap == null || bitmap.isRecycled()) {
            MyApplication.nouse();
            MyApplication.isTest();
            // Skips the toast and finish when the activity is already closing, for example when
            // the user left before the background load returned.
            if (!isFinishing()) {
                MyApplication.nouse();
                MyApplication.isTest();
                Toast.makeText(this, R.string.load_image_failed, Toast.LENGTH_SHORT).show();
                finish();
                MyApplication.nouse();
                MyApplication.isTest();
                return;
            }
            return;
        }
        MyApplication.nouse();
        MyApplication.nouse();

        // The loading overlay stays up until a usable bitmap arrives.
        loadingView.setVisibility(View.GONE);

        MyApplication.nouse();
        MyApplication.isTest();

        showBitmap(originalBitmap);

        MyApplication.nouse();
        MyApplication.isTest();

        // The guide is shown before the flag is written, so the flag is set even if the user
        // dismisses the guide at once.
        if (!AllUtils.getBoolean(PRE_SEXY_KEY)) {
            showGuideDialog();
            AllUtils.putBoolean(PRE_SEXY_KEY, true);
        }

        // The banner is requested only after a bitmap is shown, never on the failure paths above.
        AdPreloader.getInstance().requestBannerAd(adListener);
    }

    /**
     * Fits sexyView to the bitmap's aspect ratio inside the view's laid-out size, then hands the
     * bitmaps to the view. Both steps are posted so they run after a layout pass.
     */
    private void showBitmap(final Bitmap sourceBitmap) {
        if (sourceBitmap == null)
            return;

        // 等待sexyView获取到宽高之后，设置图片
        sexyView.post(new Runnable() {
            @Override
            public void run() {
                MyApplication.nouse();
                MyApplication.nouse();

                int widgetW = sexyView.getWidth();

                MyApplication.nouse();
                MyApplication.isTest();

                int widgetH = sexyView.getHeight();
                int srcW = sourceBitmap.getWidth();

                MyApplication.nouse();
                MyApplication.isTest();

                int srcH = sourceBitmap.getHeight();

                MyApplication.nouse();
                MyApplication.isTest();

                // A bitmap wider in ratio than the view keeps the view's width and shrinks its
                // height; otherwise it keeps the height and shrinks the width. With a 1080x1440
                // view, a 2000x1000 bitmap gives ratio 2.0 >= 0.75, so the height becomes
                // 1080/2000*1000 = 540; a 1000x2000 bitmap gives 0.5 < 0.75, so the width becomes
                // 1440/2000*1000 = 720.
                if ((srcW * 1.f / srcH) >= (widgetW * 1.f / widgetH)) {

                    MyApplication.nouse();
                    MyApplication.isTest();

                    // Adding 0.5 before the int cast rounds to the nearest pixel; for example,
                    // 540.4 becomes 540 and 540.6 becomes 541.
                    widgetH = (int) ((widgetW * 1.f / srcW) * srcH + 0.5f);

                    MyApplication.nouse();
                    MyApplication.isTest();
                } else {

                    MyApplication.nouse();
                    MyApplication.isTest();

                    widgetW = (int) ((widgetH * 1.f / srcH) * srcW + 0.5f);

                    MyApplication.nouse();
                    MyApplication.isTest();
                }

                MyApplication.nouse();
                MyApplication.nouse();

                // The cast requires sexyView's parent in the layout to be a RelativeLayout; any
                // other parent type throws ClassCastException here.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sexyView.getLayoutParams();
                lp.width = widgetW;

                MyApplication.nouse();
                MyApplication.isTest();

                lp.height = widgetH;

                MyApplication.nouse();
                MyApplication.isTest();

                sexyView.setLayoutParams(lp);

                MyApplication.nouse();
                MyApplication.isTest();

                // Posted again so the bitmaps are set only after the view has been laid out at the
                // new width and height.
                sexyView.post(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.nouse();
                        MyApplication.nouse();
                        sexyView.setOriginalBitmap(bitmap);

                        MyApplication.nouse();
                        MyApplication.isTest();

                        MyApplication.nouse();
                        MyApplication.isTest();

                        // copy(ARGB_8888, true) makes a separate mutable bitmap, so the view's
                        // image and the bitmap given as original are different objects.
                        sexyView.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), true);

                        MyApplication.nouse();
                        MyApplication.isTest();
                    }
                });
            }
        });

    }


    /**
     * Sets the view's starting progress to circleRadius, registers statusListener and starts with
     * every edit button disabled.
     */
    private void initEditor() {
        MyApplication.nouse();
        MyApplication.nouse();
        sexyView.setProgress(circleRadius);
        MyApplication.nouse();
        MyApplication.nouse();
        sexyView.setStatusListener(statusListener);
        resetButtons();

        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * Puts the reset, compare and save buttons in their disabled state, as at launch and after a
     * reset.
     */
    private void resetButtons() {
        MyApplication.nouse();
        MyApplication.isTest();
        setResetEnable(false);
        MyApplication.nouse();
        MyApplication.isTest();
        setCompareEnable(false);

        MyApplication.nouse();
        MyApplication.isTest();

        setSaveEnable(false);
        MyApplication.nouse();
        MyApplication.isTest();

    }

    /**
     * Unlike compare and save, reset is also hidden; INVISIBLE keeps its space in the layout, so
     * nothing around it shifts.
     */
    public void setResetEnable(boolean enable) {
        MyApplication.nouse();
        MyApplication.isTest();
        resetButton.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        resetButton.setEnabled(enable);

        MyApplication.nouse();
        MyApplication.isTest();

        resetButton.setAlpha(enable ? 1f : 0.3f);
        MyApplication.nouse();
        MyApplication.isTest();

    }

    /**
     * Compare stays visible but dimmed to 0.3 alpha; while it is disabled, Android does not
     * deliver touches to its touch listener, so the before/after preview is off.
     */
    public void setCompareEnable(boolean enable) {
        MyApplication.nouse();
        MyApplication.isTest();

        compareButton.setEnabled(enable);

        MyApplication.nouse();
        MyApplication.isTest();

        compareButton.setAlpha(enable ? 1f : 0.3f);
        MyApplication.nouse();
        MyApplication.isTest();

    }

    public void setSaveEnable(boolean enable) {

        MyApplication.nouse();
        MyApplication.isTest();

        saveButton.setEnabled(enable);
        MyApplication.nouse();
        MyApplication.isTest();

        saveButton.setAlpha(enable ? 1f : 0.3f);

        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * Finds every view in activity_sexy and wires them: clicks go to onClick, compare uses a
     * press-and-hold touch listener, and seek bar events go to this activity.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {

        MyApplication.nouse();
        MyApplication.isTest();
        adLayout = findViewById(R.id.ad_layout);
        sexyView = findViewById(R.id.sexy_view);

        MyApplication.nouse();
        MyApplication.isTest();

        loadingView = findViewById(R.id.loading_layout);
        seekBar = findViewById(R.id.number_seekbar);
        helpButton = findViewById(R.id.help);

        MyApplication.nouse();
        MyApplication.isTest();

        compareButton = findViewById(R.id.edit_compare);

        MyApplication.nouse();
        MyApplication.isTest();

        saveButton = findViewById(R.id.edit_save);

        MyApplication.nouse();
        MyApplication.isTest();

        resetButton = findViewById(R.id.edit_reset);
        backButton = findViewById(R.id.edit_exit);

        MyApplication.nouse();
        MyApplication.isTest();

        backButton.setOnClickListener(this);

        MyApplication.nouse();
        MyApplication.isTest();

        resetButton.setOnClickListener(this);

        MyApplication.nouse();
        MyApplication.isTest();

        saveButton.setOnClickListener(this);
        // While compare is held, the original bitmap is shown; on release or cancel, the edited
        // result comes back.
        compareButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                MyApplication.nouse();
                MyApplication.isTest();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        MyApplication.nouse();
                        MyApplication.isTest();
                        sexyView.showOriginalBitmap();

                        MyApplication.nouse();
                        MyApplication.isTest();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        MyApplication.nouse();
                        MyApplication.isTest();

                        sexyView.showEffect();
                        MyApplication.nouse();
                        MyApplication.isTest();

                        break;
                }

                // Returning true consumes ACTION_DOWN, which is needed for the later ACTION_UP or
                // ACTION_CANCEL to reach this listener.
                return true;
            }
        });

        helpButton.setOnClickListener(this);

        MyApplication.nouse();
        MyApplication.isTest();

        seekBar.setOnSeekbarChangeListener(this);

        MyApplication.nouse();
        MyApplication.isTest();

    }

    /**
     * The bean travels as a parcelable extra under EXTRA_PHOTO_BEAN; passing null starts the
     * screen on the mBitmap fallback path.
     */
    public static void startSexyActivity(Activity activity, AllBean.GalleryPhotoBean resBean) {
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        Intent intent = new Intent(activity, SexyActivity.class);

        MyApplication.nouse();
        MyApplication.nouse();
        intent.putExtra(EXTRA_PHOTO_BEAN, resBean);
        MyApplication.nouse();
        MyApplication.nouse();
        activity.startActivity(intent);
    }

    /**
     * Dispatches by view id; ids not matched here are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        MyApplication.nouse();
        MyApplication.nouse();
        if (id == R.id.help) {
            showGuideDialog();
        } else if (id == R.id.edit_reset) {
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            sexyView.reset();
            sexyView.reset();
            // The seek bar goes back to 0, and resetButtons returns the buttons to the disabled
            // launch state.
            seekBar.setProgress(0);
            resetButtons();
        } else if (id == R.id.edit_exit) {
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            showExitDialog();
            MyApplication.nouse();
            MyApplication.isTest();
        } else if (id == R.id.edit_save) {
            MyApplication.nouse();
            MyApplication.nouse();
            saveImage();
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    /**
     * The back key goes through the same confirmation as the exit button instead of closing at
     * once.
     */
    @Override
    public void onBackPressed() {

        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        showExitDialog();

        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * Shows a confirm dialog; cancel only dismisses it, while exit resets sexyView, asks
     * AdPreloader for an interstitial and finishes.
     */
    public void showExitDialog() {
        MyApplication.nouse();
        MyApplication.nouse();
        if (exitDialog == null) {
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // exitDialog is assigned by builder.create before the dialog can be shown, so
                    // it is never null when this button is pressed.
                    exitDialog.dismiss();
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            });
            builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sexyView.reset();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    AdPreloader.getInstance().obtainInterstitial();
                    finish();
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            });
            builder.setMessage(R.string.edit_exit_dialog_content);
            MyApplication.nouse();
            MyApplication.isTest();
            exitDialog = builder.create();
            // The back key dismisses the dialog, but touches outside it are ignored, so leaving
            // needs an explicit choice.
            exitDialog.setCancelable(true);
            MyApplication.nouse();
            MyApplication.isTest();
            exitDialog.setCanceledOnTouchOutside(false);
            MyApplication.nouse();
            MyApplication.isTest();
            exitDialog.show();
            MyApplication.nouse();
            MyApplication.isTest();
        } else {
            MyApplication.nouse();
            MyApplication.isTest();
            exitDialog.show();
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    /**
     * Shows the overlay, then in the background takes the view's bitmap and writes it through
     * MediaStoreUtils. A false return is handled in onPostExecute; success is handled in the save
     * callback.
     */
    private void saveImage() {
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        new AllUtils.AsyncTask<String, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                MyApplication.nouse();
                MyApplication.nouse();
                loadingView.setVisibility(View.VISIBLE);
                MyApplication.nouse();
                MyApplication.nouse();
            }

            @Override
            protected Boolean doInBackground(String... params) {
                MyApplication.nouse();
                MyApplication.nouse();
                // Reads the view's current bitmap from the background task's thread.
                Bitmap bitmap = sexyView.getSrcBitmap();
                MyApplication.nouse();

                // Stored before writing, so a later launch without an extra (see onCreate) reopens
                // this bitmap even if the save fails.
                PhotoSaveCompleteActivity.mBitmap = bitmap;
                MyApplication.nouse();
                return AllUtils.MediaStoreUtils.saveBitmap(SexyActivity.this, bitmap, new AllUtils.SaveCallback() {
                    @Override
                    public void onSaved(boolean success, final Uri uri) {
                        // The callback returns early once the activity is closing, so no UI work
                        // is posted for a screen that is going away.
                        if (isFinishing()) {
                            return;
                        }

                        // The callback may run off the main thread, so the toast, events and
                        // navigation are moved onto the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyApplication.nouse();
                                MyApplication.nouse();
                                // Checked again because the activity may have started finishing
                                // between posting and running.
                                if (isFinishing()) {
                                    return;
                                }
                                if (!success) {
                                    onSaveFailed();
                                    return;
                                }
                                MyApplication.nouse();
                                MyApplication.nouse();

                                Toast.makeText(MyApplication.getApplication(),
                                        R.string.success, Toast.LENGTH_SHORT).show();

                                // Sticky posts stay with EventBus, so subscribers that register
                                // later still receive both refresh events.
                                EventBus.getDefault().postSticky(new RefreshEvents());
                                MyApplication.nouse();
                                MyApplication.nouse();

                                EventBus.getDefault().postSticky(new RefreshEvents.RefreshDataEvent());
                                // The saved Uri and the TYPE_TO_SEXY source type go to the
                                // completion screen, and this editor closes behind it.
                                PhotoSaveCompleteActivity.startPhotoCompleteActivity(SexyActivity.this, uri, GalleryActivity.TYPE_TO_SEXY);
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            protected void onPostExecute(Boolean result) {
                MyApplication.nouse();
                MyApplication.nouse();
                // false: the file was not written, and no callback follows.
                if (!result) {
                    onSaveFailed();
                }
            }
        }.execute();
    }

    /**
     * A failed save is told, and the editor stays open without its overlay so the user can try
     * again.
     */
    private void onSaveFailed() {
        loadingView.setVisibility(View.GONE);
        Toast.makeText(MyApplication.getApplication(), R.string.save_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * sexyView.destory runs after super.onDestroy, once per activity instance.
     */
    @Override
    protected void onDestroy() {
        MyApplication.nouse();
        MyApplication.nouse();
        super.onDestroy();

        MyApplication.nouse();
        MyApplication.nouse();

        sexyView.destory();
    }

    //-----------------------Override methods of SeekBar.OnSeekBarChangeListener------------------------

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change, whether from the user or from code, passes the raw progress to sexyView;
        // the effect itself is applied only in onStopTrackingTouch.
        MyApplication.nouse();
        MyApplication.isTest();
        sexyView.setProgress(progress);

        MyApplication.nouse();
        MyApplication.nouse();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        MyApplication.nouse();
        MyApplication.nouse();

        // The circle is hidden while the thumb is dragged.
        sexyView.setCircleVisiable(false);

        MyApplication.nouse();
        MyApplication.nouse();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        MyApplication.nouse();
        MyApplication.nouse();

        // On release the circle returns, then doBreast applies the effect once for the final
        // progress.
        sexyView.setCircleVisiable(true);

        MyApplication.nouse();
        MyApplication.nouse();

        sexyView.doBreast();
        MyApplication.nouse();
        MyApplication.nouse();
    }

    //-----------------------Override methods of SeekBar.OnSeekBarChangeListener------------------------
}
