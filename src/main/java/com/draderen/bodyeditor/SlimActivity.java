/*
 * Loads a photo and opens it in SlimView for a slim edit, then saves the edited image through the
 * media store. The photo comes from the intent's bean, or else from the bitmap the last save left
 * in PhotoSaveCompleteActivity.mBitmap. Once the photo is loaded, the view is resized to the
 * photo's aspect ratio and given a mutable copy, while the loaded bitmap stays as its original.
 * The buttons are refreshed from the view's undo list, redo list and changed flag in three cases:
 * after setup, after each operation SlimView reports through OperationListener, and after reset. A
 * successful save posts sticky refresh events and moves on to the completion screen.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.draderen.bodyeditor.bean.AllBean;
import com.draderen.bodyeditor.event.RefreshEvents;
import com.draderen.bodyeditor.function.NumberSeekBar;
import com.draderen.bodyeditor.function.slim.SlimView;
import com.draderen.bodyeditor.utils.AllUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Editor screen for the "slim" effect. A one-finger drag on the photo pushes the pixels under the
 * brush along the drag; the seek bar sets the brush radius. Undo and redo follow the view's
 * history after each finished operation.
 */
public class SlimActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Key for the parcelable photo bean; the tests put the literal "res_bean" under it.
     */
    public static final String EXTRA_PHOTO_BEAN = "res_bean";
    /**
     * Starting brush radius in view pixels, the same 30 dp SlimView starts with.
     */
    private static final int brushRadius = AllUtils.DensityUtils.dpToPx(MyApplication.getApplication(), 30);
    private ImageView backButton;
    private ImageView resetButton;
    private ImageView saveButton;
    private ImageView compareButton;
    private ImageView undoButton;
    private ImageView redoButton;
    /**
     * Built on the first exit request and reused for every later one.
     */
    private AlertDialog exitDialog;
    /**
     * The bitmap as loaded; the view only ever gets a copy of it, so compare and reset can still
     * show it.
     */
    private Bitmap bitmap;
    private NumberSeekBar seekBar;
    private View loadingView;
    private SlimView slimView;
    /**
     * Null when the activity was started without a bean.
     */
    private AllBean.GalleryPhotoBean photoBean;

    /**
     * Told by SlimView after each stroke, undo or redo has been applied.
     */
    public interface OperationListener {
        void onOperationFinished();
    }

    /**
     * Each stroke, undo or redo goes through this listener, so the enabled state of every button
     * follows the view's history.
     */
    private OperationListener operationListener = new OperationListener() {
        @Override
        public void onOperationFinished() {
            updateButtons();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slim);
        // A null bean here selects the fallback to the last saved bitmap below.
        photoBean = getIntent().getParcelableExtra(EXTRA_PHOTO_BEAN);
        bindViews();
        // Set before any bitmap arrives, so no finished operation can go unreported.
        slimView.setOperationListener(operationListener);
        // The bar's progress is the radius value itself; onProgressChanged forwards it to the
        // view.
        seekBar.setProgress(brushRadius);
        // Sets the buttons from the view's state before any bitmap exists.
        updateButtons();
        AdPreloader.getInstance().obtainInterstitial();

        // Three outcomes: load the bean's photo, close because there is no usable bitmap, or edit
        // the last saved bitmap.
        if (photoBean != null) {
            loadPhotoBitmap();
        } else if (PhotoSaveCompleteActivity.mBitmap == null || PhotoSaveCompleteActivity.mBitmap.isRecycled()) {
            // Without a bean only the bitmap of the last save can be edited.
            finish();
        } else {
            start(PhotoSaveCompleteActivity.mBitmap);
        }
    }

    /**
     * Decoding runs off the UI thread. The result may be null, and start turns that into a toast
     * and finish.
     */
    private void loadPhotoBitmap() {
        new AllUtils.AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return AllUtils.BitmapLoader.loadBitmap(photoBean);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                start(result);
            }
        }.execute();
    }

    public void start(Bitmap originalBitmap) {
        bitmap = originalBitmap;
        // A null or recycled bitmap ends the editor. The isFinishing check keeps a load that ends
        // after the user left from showing a toast or finishing twice.
        if (bitmap == null || bitmap.isRecycled()) {
            if (!isFinishing()) {
                Toast.makeText(this, R.string.load_image_failed, Toast.LENGTH_SHORT).show();
                finish();
            }
            return;
        }
        // Hides the loading overlay once a bitmap is usable.
        loadingView.setVisibility(View.GONE);
        // Waits for the view's size, fits it to the bitmap's aspect ratio, then hands the bitmap
        // over once the new size has been laid out.
        slimView.post(new Runnable() {
            @Override
            public void run() {
                int widgetW = slimView.getWidth();
                int widgetH = slimView.getHeight();
                // Fits the view inside its first size. Example: a 256x128 bitmap (ratio 2) in a
                // 1080x1500 view (ratio 0.72) is wider, so the width stays 1080 and the height
                // becomes 1080/256*128+0.5 = 540.5, truncated to 540. A taller bitmap keeps the
                // height and narrows the width. Adding 0.5 before the int cast rounds to the
                // nearest pixel.
                if ((bitmap.getWidth() * 1.f / bitmap.getHeight()) >= (widgetW * 1.f / widgetH)) {
                    widgetH = (int) ((widgetW * 1.f / bitmap.getWidth()) * bitmap.getHeight() + 0.5f);
                } else {
                    widgetW = (int) ((widgetH * 1.f / bitmap.getHeight()) * bitmap.getWidth() + 0.5f);
                }
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) slimView.getLayoutParams();
                lp.width = widgetW;
                lp.height = widgetH;
                // Setting the params requests a new layout at the fitted size.
                slimView.setLayoutParams(lp);
                slimView.post(new Runnable() {
                    @Override
                    public void run() {
                        showOriginal();
                    }
                });
            }
        });
    }

    /**
     * The view edits a mutable copy, so the loaded bitmap stays as it is for compare and reset.
     */
    private void showOriginal() {
        // The original must be set before the working copy; the tests show that a new original
        // clears the redo list.
        slimView.setOriginalBitmap(bitmap);
        slimView.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), true);
        updateButtons();
    }

    private void updateButtons() {
        // Undo and redo follow their lists; compare, save and reset are all enabled only while the
        // image differs from the original.
        setButtonEnable(undoButton, slimView.isUndoListNotEmpty());
        setButtonEnable(redoButton, slimView.isRedoListNotEmpty());
        setButtonEnable(compareButton, slimView.isChanged());
        setButtonEnable(saveButton, slimView.isChanged());
        setButtonEnable(resetButton, slimView.isChanged());
    }

    private void setButtonEnable(ImageView button, boolean enable) {
        button.setEnabled(enable);
        // Disabled buttons are dimmed to 30% opacity.
        button.setAlpha(enable ? 1f : 0.3f);
    }

    /**
     * Compare uses a touch listener rather than a click, hence the suppressed lint warning.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {
        slimView = findViewById(R.id.slim_view);
        loadingView = findViewById(R.id.loading_layout);
        seekBar = findViewById(R.id.number_seekbar);
        compareButton = findViewById(R.id.edit_compare);
        saveButton = findViewById(R.id.edit_save);
        resetButton = findViewById(R.id.edit_reset);
        backButton = findViewById(R.id.edit_exit);
        undoButton = findViewById(R.id.edit_undo);
        redoButton = findViewById(R.id.edit_redo);
        backButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        // Compare works as press-and-hold: down shows the original, and up or cancel brings the
        // effect back. Returning true consumes the gesture so that the up event arrives. A
        // disabled view does not pass touches to its OnTouchListener, so compare only works once
        // there is a change.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking drops the pointer index, so the action is matched whatever pointer
                // caused it.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        slimView.showOriginalBitmap();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        slimView.showEffect();
                        break;
                }
                return true;
            }
        });
        seekBar.setOnSeekbarChangeListener(this);
    }

    /**
     * A null bean opens the editor on the bitmap of the last save.
     */
    public static void startSlimActivity(Activity activity, AllBean.GalleryPhotoBean resBean) {
        // A null bean goes into the intent as a null extra, and onCreate reads it back as null.
        Intent intent = new Intent(activity, SlimActivity.class);
        intent.putExtra(EXTRA_PHOTO_BEAN, resBean);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Undo and redo refresh the buttons through the operation listener. Reset instead calls
        // showOriginal, which hands the view a fresh copy and refreshes the buttons itself.
        int id = v.getId();
        if (id == R.id.edit_undo) {
            slimView.undo();
        } else if (id == R.id.edit_redo) {
            slimView.redo();
        } else if (id == R.id.edit_reset) {
            slimView.reset();
            showOriginal();
        } else if (id == R.id.edit_exit) {
            showExitDialog();
        } else if (id == R.id.edit_save) {
            saveImage();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly; super is not called, so the activity stays until the dialog
        // confirms.
        showExitDialog();
    }

    public void showExitDialog() {
        if (exitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitDialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Resets the view before the activity finishes.
                    slimView.reset();
                    AdPreloader.getInstance().obtainInterstitial();
                    finish();
                }
            });
            builder.setMessage(R.string.edit_exit_dialog_content);
            exitDialog = builder.create();
            exitDialog.setCancelable(true);
            // The back key cancels the dialog, but a touch outside it does not.
            exitDialog.setCanceledOnTouchOutside(false);
        }
        exitDialog.show();
    }

    private void saveImage() {
        new AllUtils.AsyncTask<String, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(String... params) {
                // The edited bitmap is kept in the static field for the completion screen, and for
                // a later editor opened without a bean.
                Bitmap result = slimView.getSrcBitmap();
                PhotoSaveCompleteActivity.mBitmap = result;
                // A true return means the callback will follow. The callback may run on another
                // thread, so its result is handed to the UI thread.
                return AllUtils.MediaStoreUtils.saveBitmap(SlimActivity.this, result, new AllUtils.SaveCallback() {
                    @Override
                    public void onSaved(boolean success, final Uri uri) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The activity may have closed during the write; the result is
                                // then dropped.
                                if (isFinishing()) {
                                    return;
                                }
                                if (!success) {
                                    onSaveFailed();
                                    return;
                                }
                                Toast.makeText(MyApplication.getApplication(), R.string.success, Toast.LENGTH_SHORT).show();
                                // Sticky posts reach subscribers that register only after this
                                // moment, such as refreshed gallery screens.
                                EventBus.getDefault().postSticky(new RefreshEvents());
                                EventBus.getDefault().postSticky(new RefreshEvents.RefreshDataEvent());
                                // Passes the saved uri and the slim type on, then closes the
                                // editor so back does not return here.
                                PhotoSaveCompleteActivity.startPhotoCompleteActivity(SlimActivity.this, uri, GalleryActivity.TYPE_TO_SLIM);
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            protected void onPostExecute(Boolean result) {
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
        // The overlay shown in onPreExecute is hidden again.
        loadingView.setVisibility(View.GONE);
        Toast.makeText(MyApplication.getApplication(), R.string.save_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change, by the user or by setProgress, goes on to the view.
        slimView.setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
