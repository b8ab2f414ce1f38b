/*
 * Shows one photo in a TallerView and lets the user change the effect with a seek bar, hold a
 * button to see the unedited image, reset, and save. The photo comes from a GalleryPhotoBean in
 * the launching intent and is decoded off the UI thread; when no bean is given, it comes from the
 * bitmap that PhotoSaveCompleteActivity keeps in a static field. After each user move, the save,
 * compare and reset buttons follow the view's isChanged, and a reset turns them off. Saving writes
 * the current bitmap on a background task, then opens the completion screen and finishes. An
 * interstitial is taken from AdPreloader on create and on a confirmed exit, and a banner is
 * requested once the photo is shown.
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
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.android.facebookads.a_2;
import com.facebook.android.facebookads.b;
import com.draderen.bodyeditor.bean.AllBean;
import com.draderen.bodyeditor.event.RefreshEvents;
import com.draderen.bodyeditor.function.NumberSeekBar;
import com.draderen.bodyeditor.function.taller.TallerView;
import com.draderen.bodyeditor.utils.AllUtils;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class TallerActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Intent key under which startTallerActivity stores the Parcelable photo bean and onCreate
     * reads it back.
     */
    public static final String EXTRA_PHOTO_BEAN = "res_bean";
    private ImageView exitButton;

    private TallerView tallerView;

    private NumberSeekBar seekBar;


    private ImageView compareButton;

    private ImageView saveButton;

    private ImageView resetButton;

    private AlertDialog exitDialog;

    /**
     * Bitmap handed to the view by start(). A null or recycled value ends the screen instead.
     */
    private Bitmap srcBitmap;

    private AllBean.GalleryPhotoBean sourceBean;

    /**
     * Overlay shown while the photo loads and again while a save runs. start() and onSaveFailed
     * hide it.
     */
    private View loadingLayout;


    /**
     * Container that adListener fills with the banner ad.
     */
    private FrameLayout adLayout;

    public ImageView getSave() {
        return saveButton;
    }

    public void setSave(ImageView save) {
        saveButton = save;
    }

    public ImageView getReset() {
        return resetButton;
    }

    public void setReset(ImageView reset) {
        resetButton = reset;
    }

    public AllBean.GalleryPhotoBean getSourceBean() {
        return sourceBean;
    }

    public void setSourceBean(AllBean.GalleryPhotoBean sourceBean) {
        this.sourceBean = sourceBean;
    }

    public View getLoadingLayout() {
        return loadingLayout;
    }

    public void setLoadingLayout(View loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }

    public AlertDialog getExitDialog() {
        return exitDialog;
    }

    public void setExitDialog(AlertDialog exitDialog) {
        this.exitDialog = exitDialog;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.nouse();
        MyApplication.nouse();
        setContentView(R.layout.activity_taller);
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        // Requested before the photo is read, so this happens even when the screen finishes
        // straight away for lack of an image.
        AdPreloader.getInstance().obtainInterstitial();
        sourceBean = getIntent().getParcelableExtra(EXTRA_PHOTO_BEAN);

        // Views must be looked up before either branch below, because start() uses loadingLayout
        // and tallerView.
        initViews();
        MyApplication.nouse();
        MyApplication.isTest();

        // With no bean, the static bitmap that saveImage also writes is used. A recycled bitmap
        // cannot be drawn, so that case finishes just like a missing one.
        if (sourceBean == null) {
            MyApplication.nouse();
            MyApplication.nouse();
            if (PhotoSaveCompleteActivity.mBitmap != null && !PhotoSaveCompleteActivity.mBitmap.isRecycled()) {
                MyApplication.nouse();
                MyApplication.isTest();
                start(PhotoSaveCompleteActivity.mBitmap);
            } else {
                MyApplication.nouse();
                MyApplication.isTest();
                finish();
            }
            return;
        }
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        loadSourceBitmap();
        MyApplication.nouse();
        MyApplication.isTest();
    }

    private void loadSourceBitmap() {
        MyApplication.nouse();
        MyApplication.isTest();
        // Decoding runs in doInBackground. The result reaches start() through onPostExecute, and
        // start() touches views, so it has to run on the UI thread.
        new AllUtils.AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
                // A null result still reaches start(), which reports the failure and finishes.
                return AllUtils.BitmapLoader.loadBitmap(sourceBean);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
                start(bitmap);
                MyApplication.nouse();
                MyApplication.isTest();
            }
        }.execute();
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * Both photo sources end here. On a null or recycled bitmap it shows a toast and finishes, or
     * returns quietly if the activity is already finishing. The overlay is hidden and the banner
     * requested only for a usable bitmap.
     */
    public void start(Bitmap bitmap) {
        MyApplication.nouse();
        MyApplication.isTest();
        srcBitmap = bitmap;
        MyApplication.nouse();
        MyApplication.isTest();
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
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
        MyApplication.isTest();
        loadingLayout.setVisibility(View.GONE);
        MyApplication.nouse();
        MyApplication.isTest();
        tallerView.setImageBitmap(srcBitmap);
        // adListener is a field, so it stays reachable through AdPreloader's weak hold for as long
        // as this activity object does.
        AdPreloader.getInstance().requestBannerAd(adListener);
    }

    /**
     * Turns all three action buttons off together, as after a reset.
     */
    private void disableActions() {
        MyApplication.nouse();
        setResetEnable(false);
        setCompareEnable(false);
        setSaveEnable(false);
        MyApplication.nouse();
    }

    /**
     * Reset is hidden with INVISIBLE, which keeps its layout space so the other controls do not
     * shift, and it is also dimmed to 30% alpha. Compare and save are only disabled and dimmed.
     */
    public void setResetEnable(boolean enable) {
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        resetButton.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        resetButton.setEnabled(enable);
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        resetButton.setAlpha(enable ? 1.0f : 0.3f);
    }

    public void setCompareEnable(boolean enable) {
        MyApplication.nouse();
        MyApplication.isTest();
        compareButton.setEnabled(enable);
        MyApplication.nouse();
        MyApplication.isTest();
        compareButton.setAlpha(enable ? 1.0f : 0.3f);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    public void setSaveEnable(boolean enable) {
        MyApplication.nouse();
        MyApplication.isTest();
        saveButton.setEnabled(enable);
        MyApplication.nouse();
        MyApplication.isTest();
        saveButton.setAlpha(enable ? 1.0f : 0.3f);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        adLayout = findViewById(R.id.ad_layout);
        tallerView = findViewById(R.id.taller_view);
        MyApplication.nouse();
        MyApplication.isTest();
        loadingLayout = findViewById(R.id.loading_layout);
        MyApplication.nouse();
        MyApplication.isTest();
        seekBar = findViewById(R.id.number_seekbar);
        MyApplication.nouse();
        MyApplication.isTest();
        compareButton = findViewById(R.id.edit_compare);
        saveButton = findViewById(R.id.edit_save);
        MyApplication.nouse();
        MyApplication.isTest();
        resetButton = findViewById(R.id.edit_reset);

        exitButton = findViewById(R.id.edit_exit);
        MyApplication.nouse();
        MyApplication.isTest();
        exitButton.setOnClickListener(this);
        MyApplication.nouse();
        MyApplication.isTest();
        resetButton.setOnClickListener(this);
        MyApplication.nouse();
        MyApplication.isTest();
        saveButton.setOnClickListener(this);
        // Compare works while held rather than on click. ACTION_MASK strips the pointer-index
        // bits, so multi-touch variants of an action still match. Down shows the original, and up
        // or cancel both restore the effect, so a gesture taken away by a parent view still ends
        // on the effect. Returning true keeps the rest of the gesture coming here after
        // ACTION_DOWN.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MyApplication.nouse();
                MyApplication.isTest();
                int action = event.getAction();
                int actionCode = action & MotionEvent.ACTION_MASK;
                if (actionCode == MotionEvent.ACTION_DOWN) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    tallerView.showOriginalBitmap();
                } else if (actionCode == MotionEvent.ACTION_UP || actionCode == MotionEvent.ACTION_CANCEL) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    tallerView.showEffect();
                }
                MyApplication.nouse();
                MyApplication.isTest();
                return true;
            }
        });
        seekBar.setOnSeekbarChangeListener(this);
        MyApplication.nouse();
        MyApplication.isTest();
        // The bar starts at 50, the same value the view hands back on reset.
        seekBar.setProgress(50);
        MyApplication.nouse();
        MyApplication.isTest();
        // Progress changes made by the view are copied onto the bar.
        tallerView.setProgressListener(new TallerView.ProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                MyApplication.nouse();
                MyApplication.isTest();
                seekBar.setProgress(progress);
                MyApplication.nouse();
                MyApplication.isTest();
            }
        });

    }

    /**
     * Launches the editor with the bean carried as a Parcelable extra under EXTRA_PHOTO_BEAN.
     */
    public static void startTallerActivity(Activity activity, AllBean.GalleryPhotoBean sourceBean) {
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        Intent intent = new Intent(activity, TallerActivity.class);
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        intent.putExtra(EXTRA_PHOTO_BEAN, sourceBean);
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        activity.startActivity(intent);
        MyApplication.nouse();
    }

    /**
     * Dispatches by view id. Compare is not handled here, because it uses the touch listener
     * instead.
     */
    @Override
    public void onClick(View view) {
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        int id = view.getId();
        MyApplication.nouse();
        MyApplication.isTest();
        if (id == R.id.edit_reset) {
            MyApplication.nouse();
            MyApplication.isTest();
            tallerView.reset();
            MyApplication.nouse();
            MyApplication.isTest();
            // The view's reset hands 50 to the bar, and disableActions() then treats the photo as
            // unchanged.
            disableActions();
            MyApplication.nouse();
            MyApplication.isTest();
        } else if (id == R.id.edit_exit) {
            MyApplication.nouse();
            MyApplication.isTest();
            showExitDialog();
            MyApplication.nouse();
            MyApplication.isTest();
        } else if (id == R.id.edit_save) {
            MyApplication.nouse();
            MyApplication.isTest();
            saveImage();
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    /**
     * Back asks for confirmation through the same dialog instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    public void showExitDialog() {
        MyApplication.nouse();
        MyApplication.isTest();
        // The dialog is built once and then reused, so later calls only show it again.
        if (exitDialog == null) {
            MyApplication.nouse();
            MyApplication.isTest();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            MyApplication.nouse();
            MyApplication.isTest();
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    exitDialog.dismiss();
                }
            });

            MyApplication.nouse();
            MyApplication.isTest();
            builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // A confirmed exit resets the view, takes an interstitial and finishes without
                    // saving.
                    tallerView.reset();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    AdPreloader.getInstance().obtainInterstitial();
                    finish();
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            });
            MyApplication.nouse();
            MyApplication.isTest();
            builder.setMessage(R.string.edit_exit_dialog_content);
            exitDialog = builder.create();
            MyApplication.nouse();
            MyApplication.isTest();
            // Back dismisses the dialog, but a touch outside it does not.
            exitDialog.setCancelable(true);
            MyApplication.nouse();
            MyApplication.isTest();
            exitDialog.setCanceledOnTouchOutside(false);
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
     * The save result can arrive two ways: saveBitmap's Boolean return goes to onPostExecute, and
     * its callback reports success together with the Uri.
     */
    private void saveImage() {
        MyApplication.nouse();
        MyApplication.isTest();
        new AllUtils.AsyncTask<String, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                MyApplication.nouse();
                MyApplication.isTest();
                // Runs before doInBackground, on the UI thread, so the overlay is up before the
                // bitmap is read.
                loadingLayout.setVisibility(View.VISIBLE);
                MyApplication.nouse();
                MyApplication.isTest();
            }

            @Override
            protected Boolean doInBackground(String... paths) {
                MyApplication.nouse();
                MyApplication.isTest();

                // The saved bitmap is also stored in PhotoSaveCompleteActivity.mBitmap, the field
                // that onCreate falls back to when started without a bean.
                Bitmap bitmap = tallerView.getCurBitmap(true);
                PhotoSaveCompleteActivity.mBitmap = bitmap;
                MyApplication.nouse();
                MyApplication.isTest();
                return AllUtils.MediaStoreUtils.saveBitmap(TallerActivity.this, bitmap, new AllUtils.SaveCallback() {
                    @Override
                    public void onSaved(boolean success, final Uri uri) {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        // The callback may run off the UI thread, so UI work is posted with
                        // runOnUiThread. isFinishing is checked before posting and again inside
                        // the runnable, because the activity can start finishing in between.
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyApplication.nouse();
                                MyApplication.isTest();
                                if (isFinishing()) {
                                    return;
                                }
                                // A failed callback shows the same message and hides the overlay,
                                // as a false return does.
                                if (!success) {
                                    onSaveFailed();
                                    return;
                                }
                                MyApplication.nouse();
                                MyApplication.isTest();
                                Toast.makeText(MyApplication.getApplication(), R.string.success, Toast.LENGTH_SHORT).show();
                                // Both refresh events are sticky, so subscribers that register
                                // later still receive the latest one.
                                EventBus.getDefault().postSticky(new RefreshEvents());
                                MyApplication.nouse();
                                MyApplication.isTest();
                                EventBus.getDefault().postSticky(new RefreshEvents.RefreshDataEvent());
                                MyApplication.nouse();
                                MyApplication.isTest();
                                // The completion screen receives the saved Uri and the
                                // TYPE_TO_TALLER marker, and this editor finishes so that back
                                // does not return to it.
                                PhotoSaveCompleteActivity.startPhotoCompleteActivity(TallerActivity.this, uri, GalleryActivity.TYPE_TO_TALLER);
                                finish();
                                MyApplication.nouse();
                                MyApplication.isTest();
                            }
                        });
                    }
                });
            }

            @Override
            protected void onPostExecute(Boolean success) {
                MyApplication.nouse();
                MyApplication.isTest();
                // false: the file was not written, and no callback follows.
                if (!success) {
                    onSaveFailed();
                }
            }
        }.execute();
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * A failed save is told, and the editor stays open without its overlay so the user can try
     * again.
     */
    private void onSaveFailed() {
        loadingLayout.setVisibility(View.GONE);
        Toast.makeText(MyApplication.getApplication(), R.string.save_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts a loaded banner into adLayout, clearing any earlier children first, and passes the
     * container to the ad's a() method. reInit is posted to the view so that it runs on a later
     * main-loop turn, after the container has become visible. Click and error callbacks are
     * ignored, so on an error the container stays as it was.
     */
    b adListener = new b() {
        @Override
        public void onAdLoaded(@NotNull a_2 nativeAd) {
            if (adLayout != null) {
                adLayout.setVisibility(View.VISIBLE);
                adLayout.removeAllViews();
                nativeAd.a(adLayout);
                if (tallerView != null) {
                    tallerView.post(new Runnable() {
                        @Override
                        public void run() {
                            tallerView.reInit();
                        }
                    });
                }
            }
        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdError(@NotNull String e) {

        }
    };

    /**
     * Only user moves reach the view. Calls made from code arrive with fromUser false and are
     * ignored here, so copying the view's progress onto the bar does not loop back into the view.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MyApplication.nouse();
        MyApplication.isTest();
        if (fromUser) {
            MyApplication.isTest();
            int progressChecked = tallerView.setProgress(progress);
            MyApplication.nouse();
            MyApplication.isTest();
            // The view may accept a different value than requested
            if (progressChecked != progress) {
                // Example: if a request for 80 returns 70, then 70 is applied a second time,
                // leaving the view at the value it accepted.
                tallerView.setProgress(progressChecked);
            }
            MyApplication.nouse();
            MyApplication.isTest();
            // Each button follows isChanged, so moving back to an unchanged state disables them
            // again.
            setSaveEnable(tallerView.isChanged());
            MyApplication.nouse();
            MyApplication.isTest();
            setCompareEnable(tallerView.isChanged());
            setResetEnable(tallerView.isChanged());
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    /**
     * Neither the start nor the end of a drag needs any action. Only progress changes matter.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.isTest();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        MyApplication.nouse();
        MyApplication.isTest();
    }
}
