/*
 * Hosts the home screen. It asks for the storage write permission at start, binds a settings icon,
 * three edit entries and an ad container through ButterKnife, and fills the container with a
 * native ad once AdPreloader delivers one. A denied permission leads to one of two non-cancelable
 * dialogs, chosen by shouldShowRequestPermissionRationale: one requests again and feeds back into
 * onRequestPermissionsResult, and the other opens the system settings and finishes the activity.
 * The dialog fields and settingsDialogShown outlive single calls, so repeated denials reuse or
 * skip dialogs instead of stacking them. Taps on the bound views arrive in onViewClicked, which
 * opens the about screen or the gallery with an edit type.
 */
package com.draderen.bodyeditor;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.android.facebookads.e;
import com.facebook.android.facebookads.f;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MainActivity extends AppCompatActivity {
    //按钮
    @BindView(R.id.home_setting)
    ImageView homeSetting;
    //苗条
    @BindView(R.id.home_slim_layout)
    LinearLayout homeSlimLayout;
    //丰满
    @BindView(R.id.home_sexy_layout)
    LinearLayout homeSexyLayout;
    //身高
    @BindView(R.id.home_taller_layout)
    LinearLayout homeTallerLayout;
    //广告
    @BindView(R.id.ad_layout)
    FrameLayout adLayout;

    /**
     * The rationale dialog, kept so showDialog(List) can skip building a new one while this one is
     * still showing; each new dialog built there replaces it.
     */
    private AlertDialog permissionTipDialog;
    /**
     * Built on the first call to showSettingsDialog and reused afterwards, with only its message
     * and visibility changed on later calls.
     */
    private AlertDialog settingsDialog;
    /**
     * True from the moment the settings dialog is shown until its dismiss listener runs; while
     * true, showSettingsDialog shows nothing even though the dialog object exists.
     */
    private boolean settingsDialogShown;
    /**
     * Request code shared by the first request and the rationale dialog's retry, so both answers
     * are handled by the same branch of onRequestPermissionsResult.
     */
    public static final int STORAGE_PERMISSON_REQUESTCODE = 1;
    /**
     * Holds a single permission; the result handling reads only index 0 of this array and of
     * grantResults.
     */
    String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Callback handed to AdPreloader.requestNativeAd; only the load callback does anything, while
     * the click and error callbacks are empty.
     */
    f adListener = new f() {
        @Override
        public void onAdLoaded(@NotNull e ad) {
            // adLayout is set to null by MainActivity_ViewBinding.unbind, so a late callback is
            // dropped instead of touching a released view.
            if (adLayout != null) {
                // Clearing first leaves only the newest ad in the container if loads arrive more
                // than once.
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

    /**
     * Plain accessors; a setter replaces what ButterKnife bound, and unbind later sets these
     * fields to null regardless.
     */
    public ImageView getHomeSetting() {
        return homeSetting;
    }

    public void setHomeSetting(ImageView homeSetting) {
        this.homeSetting = homeSetting;
    }

    public LinearLayout getHomeSlimLayout() {
        return homeSlimLayout;
    }

    public void setHomeSlimLayout(LinearLayout homeSlimLayout) {
        this.homeSlimLayout = homeSlimLayout;
    }

    public LinearLayout getHomeSexyLayout() {
        return homeSexyLayout;
    }

    public void setHomeSexyLayout(LinearLayout homeSexyLayout) {
        this.homeSexyLayout = homeSexyLayout;
    }

    public LinearLayout getHomeTallerLayout() {
        return homeTallerLayout;
    }

    public void setHomeTallerLayout(LinearLayout homeTallerLayout) {
        this.homeTallerLayout = homeTallerLayout;
    }

    public FrameLayout getAdLayout() {
        return adLayout;
    }

    public void setAdLayout(FrameLayout adLayout) {
        this.adLayout = adLayout;
    }

    public AlertDialog getPermissionTipDialog() {
        return permissionTipDialog;
    }

    public void setPermissionTipDialog(AlertDialog permissionTipDialog) {
        this.permissionTipDialog = permissionTipDialog;
    }

    public static void startMainActivityClearTop(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought forward,
        // every activity above it is finished, and that instance gets the intent in onNewIntent
        // instead of being recreated; without one, a new instance starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.nouse();
        MyApplication.isTest();
        setContentView(R.layout.activity_main);
        MyApplication.nouse();
        MyApplication.isTest();
        // Runs before ButterKnife.bind; the request only starts here, and its answer arrives later
        // in onRequestPermissionsResult, after onCreate has returned.
        checkStoragePermission();
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        //初始化控件
        ButterKnife.bind(this);
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        //预先加载广告
        AdPreloader.getInstance().init(MainActivity.this, true, true);

        // The native ad request is scheduled with a delay argument of 2 * 1000 through
        // MyApplication.postDelayedRunOnUiThread, after init has already run on the same
        // AdPreloader instance.
        MyApplication.postDelayedRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdPreloader.getInstance().requestNativeAd(adListener);
            }
        }, 2 * 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes go only to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty results
        if (requestCode == STORAGE_PERMISSON_REQUESTCODE && grantResults.length > 0) {
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.nouse();
            MyApplication.isTest();
            // Runtime grants exist only from Android M on; below it the result is ignored, which
            // matches checkStoragePermission never requesting there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.nouse();
                MyApplication.isTest();
                // Only the first result is checked, because requiredPermissions holds one entry.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    MyApplication.nouse();
                    // This returns true after a plain denial, so the rationale dialog asks again;
                    // it returns false once the user has chosen not to be asked again, which leads
                    // to the settings dialog.
                    if (shouldShowRequestPermissionRationale(requiredPermissions[0])) {
                        MyApplication.nouse();
                        // Arrays.asList wraps the array, so the list's toString is
                        // "[android.permission.WRITE_EXTERNAL_STORAGE]", which the dialog code
                        // tests for that substring.
                        showDialog(Arrays.asList(requiredPermissions));
                        MyApplication.nouse();
                    } else {
                        // permission permanently denied: send the user to the settings
                        MyApplication.nouse();
                        showSettingsDialog(Arrays.asList(requiredPermissions));
                        MyApplication.nouse();
                    }
                } else {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    MyApplication.nouse();
                    onPermissionGranted();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    MyApplication.nouse();
                }
            }
        }
    }

    /**
     * Shows the settings dialog at most once at a time: it returns when the dialog is already on
     * screen or the activity is finishing, builds the dialog only while settingsDialog is null,
     * and otherwise reuses it.
     */
    private void showSettingsDialog(List<String> rejectedPermissions) {
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        if ((settingsDialog != null && settingsDialog.isShowing()) || isFinishing()) {
            return;
        }
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        if (settingsDialog == null) {
            MyApplication.nouse();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.open_permission), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MyApplication.nouse();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    try {
                        MyApplication.nouse();
                        MyApplication.isTest();
                        // Tries the app's own details page first; any exception while starting it
                        // falls back to the general Settings screen.
                        MainActivity.this.startActivity(getAppDetailsSettingsIntent(getPackageName()));
                    } catch (Exception e) {
                        MyApplication.nouse();
                        e.printStackTrace();
                        MainActivity.this.startActivity(getSettingIntent());
                    }
                    //提示用户权限被拒绝，该权限为App必要权限，app即将退出
                    MainActivity.this.finish();
                    MyApplication.nouse();
                    // finish and dismiss run after either start call, so the positive button
                    // always closes this activity.
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //提示用户权限被拒绝，该权限为App必要权限，app即将退出
                    MainActivity.this.finish();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    dialog.dismiss();
                    MyApplication.nouse();
                }
            });

            alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MyApplication.nouse();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    // Clearing the flag here is what lets a later denial show the reused dialog
                    // again; without it the dialog would appear only once per activity instance.
                    settingsDialogShown = false;
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            });

            MyApplication.nouse();
            MyApplication.isTest();
            settingsDialog = alertDialogBuilder.create();
            MyApplication.nouse();
            MyApplication.isTest();
        }
        if (!settingsDialogShown) {
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            // The message is set only when the rejected list names the storage permission, e.g.
            // "[android.permission.WRITE_EXTERNAL_STORAGE]" contains the tested text; any other
            // list keeps whatever message the dialog already had.
            if (rejectedPermissions.toString().contains("WRITE_EXTERNAL_STORAGE")) {
                MyApplication.nouse();
                MyApplication.isTest();
                settingsDialog.setMessage(getResources().getString(R.string.home_open_setting));
                MyApplication.nouse();
                MyApplication.isTest();
            }
            MyApplication.nouse();
            MyApplication.isTest();
            MyApplication.nouse();
            MyApplication.isTest();
            // Not cancelable, so back presses and outside taps do not dismiss it, and the user
            // must pick one of the two buttons.
            settingsDialog.setCancelable(false);
            MyApplication.nouse();
            MyApplication.isTest();
            settingsDialog.show();
            MyApplication.nouse();
            MyApplication.isTest();
            settingsDialogShown = true;
        }
    }

    /**
     * Reached from checkStoragePermission when the permission is already held or the device is
     * below M, and from onRequestPermissionsResult on a grant; it does nothing beyond the two
     * MyApplication calls.
     */
    private void onPermissionGranted() {
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * Opens this app's own settings page, e.g. "package:com.draderen.bodyeditor". NEW_TASK lets
     * it start from any Context, not only an Activity.
     */
    public static Intent getAppDetailsSettingsIntent(String packageName) {
        MyApplication.nouse();
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.isTest();
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Guards the two-argument overload against stacking: if a rationale dialog is still on screen
     * or the activity is finishing, nothing new is built.
     */
    public void showDialog(final List<String> permissions) {
        MyApplication.nouse();
        MyApplication.isTest();
        if ((permissionTipDialog != null && permissionTipDialog.isShowing()) || isFinishing()) {
            return;
        }
        MyApplication.nouse();
        MyApplication.isTest();
        // The isShowing check above relies on this stored dialog the next time it runs.
        permissionTipDialog = showDialog(permissions, this);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * Builds and shows a new non-cancelable rationale dialog on every call, with no showing check
     * of its own, and returns it.
     */
    public AlertDialog showDialog(final List<String> permissions, final Activity activity) {
        MyApplication.nouse();
        MyApplication.isTest();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        MyApplication.nouse();
        MyApplication.isTest();
        builder.setMessage(MyApplication.getApplication().getText(R.string.home_check_app_per));
        MyApplication.nouse();
        MyApplication.isTest();
        builder.setPositiveButton(MyApplication.getApplication().getText(R.string.home_open_per), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.nouse();
                MyApplication.isTest();
                MyApplication.nouse();
                MyApplication.isTest();
                // Requests again with the same request code, so the answer comes back through
                // onRequestPermissionsResult and may show this dialog or the settings dialog
                // again.
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), STORAGE_PERMISSON_REQUESTCODE);
                MyApplication.nouse();
                MyApplication.isTest();
            }
        });

        // Uses the same substring test as showSettingsDialog: a list naming the storage permission
        // gets a button that finishes the passed activity, and any other list gets a back button
        // that dismisses the dialog and finishes MainActivity.this.
        if (permissions.toString().contains("WRITE_EXTERNAL_STORAGE")) {
            builder.setNegativeButton(MyApplication.getApplication().getText(R.string.home_close_app), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    activity.finish();
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            });
        } else {
            builder.setNegativeButton(MyApplication.getApplication().getText(R.string.back), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    dialog.dismiss();
                    MyApplication.nouse();
                    MyApplication.isTest();
                    MainActivity.this.finish();
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            });
        }
        AlertDialog alertDialog = builder.create();
        // Not cancelable, so the dialog stays until one of its buttons is pressed.
        alertDialog.setCancelable(false);
        alertDialog.show();

        return alertDialog;
    }

    /**
     * 获取设置的Intent
     *
     * @return Intent
     */
    public static Intent getSettingIntent() {
        MyApplication.nouse();
        MyApplication.isTest();
        // Opens the general Settings screen; it is used only as the fallback when starting the app
        // details intent throws.
        return new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 检测权限
     */
    private void checkStoragePermission() {
        MyApplication.nouse();
        MyApplication.isTest();
        // Below M, permissions are granted at install, so the method goes straight to
        // onPermissionGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MyApplication.nouse();
            MyApplication.isTest();
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                MyApplication.nouse();
                MyApplication.isTest();
                // Asynchronous: the system dialog appears, and the choice is delivered to
                // onRequestPermissionsResult with request code 1.
                ActivityCompat.requestPermissions(this, requiredPermissions, STORAGE_PERMISSON_REQUESTCODE);
                MyApplication.nouse();
                MyApplication.isTest();
            } else {
                MyApplication.nouse();
                MyApplication.isTest();
                onPermissionGranted();
                MyApplication.nouse();
                MyApplication.isTest();
            }
        } else {
            MyApplication.nouse();
            MyApplication.isTest();
            onPermissionGranted();
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    @OnClick({R.id.home_setting, R.id.home_slim_layout, R.id.home_sexy_layout, R.id.home_taller_layout,
            R.id.ad_layout})
    public void onViewClicked(View view) {
        MyApplication.nouse();
        MyApplication.isTest();
        MyApplication.nouse();
        MyApplication.isTest();
        int type;
        // The settings icon opens the about screen and returns, while each of the three edit
        // entries picks a GalleryActivity type.
        switch (view.getId()) {
            case R.id.home_setting:
                MyApplication.nouse();
                MyApplication.isTest();
                AboutActivity.startAboutActivity(MainActivity.this);
                return;
            case R.id.home_slim_layout:
                MyApplication.nouse();
                MyApplication.isTest();
                type = GalleryActivity.TYPE_TO_SLIM;
                break;
            case R.id.home_sexy_layout:
                MyApplication.nouse();
                MyApplication.isTest();
                type = GalleryActivity.TYPE_TO_SEXY;
                break;
            case R.id.home_taller_layout:
                MyApplication.nouse();
                MyApplication.isTest();
                type = GalleryActivity.TYPE_TO_TALLER;
                break;
            default:
                // Among the bound ids only ad_layout reaches here, so a tap on the ad container
                // still opens the gallery, with type -1.
                type = -1;
                break;
        }
        MyApplication.nouse();
        MyApplication.isTest();
        GalleryActivity.startGalleryActivity(MainActivity.this, type);
    }
}
