/*
 * Checks the home screen's storage permission flow, its three editor tiles and the About screen.
 * TestHost.setUp resets shared state before each test. Tests that need the home screen without a
 * request grant the permission first; the others let MainActivity ask on start and replay the
 * user's reply through answer. Delayed work such as ad loading runs by idling the main looper.
 */
package com.draderen.bodyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 1 to 4: start, storage permission, home tiles and About.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The permission the home screen requests and every test grants or denies.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Delivers the user's answer to the request in flight, as the system's permission screen does.
     */
    private static void answer(MainActivity activity, int result) {
        // Cleared before the result is delivered, so the activity sees no request pending while it
        // handles the reply.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(MainActivity.STORAGE_PERMISSON_REQUESTCODE,
                new String[]{STORAGE}, new int[]{result});
    }

    /**
     * With the permission already granted there is no request and no dialog, and the ad slot fills
     * only after three seconds.
     */
    @Test
    public void startShowsThreeTilesAndANativeAd() {
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_slim_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_sexy_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_taller_layout).getVisibility());
        assertEquals(0, activity.getAdLayout().getChildCount());
        idle(3);
        assertEquals(1, activity.getAdLayout().getChildCount());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Without the permission, MainActivity requests it on start with its own request code.
     */
    @Test
    public void plainDenialExplainsAndAsksAgainOrCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.STORAGE_PERMISSON_REQUESTCODE, request.requestCode);
        assertEquals(STORAGE, request.requestedPermissions[0]);

        // With a rationale due, a denial shows the explanation dialog instead of closing.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answer(activity, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = activity.getPermissionTipDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.home_check_app_per),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive button issues a new request, so the recorded request changes; the negative
        // button then closes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertTrue(activity.isFinishing());
    }

    /**
     * When a rationale is not due after a denial, the reply is treated as permanent and the
     * settings are offered.
     */
    @Test
    public void dontAskAgainDenialOffersTheSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops earlier starts, so the next started activity is the settings screen.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        answer(activity, PackageManager.PERMISSION_DENIED);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.home_open_setting),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The app-details screen is opened for this package, and the activity finishes behind it.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    /**
     * Tile i opens the gallery with extra_type i+1: slim 1, sexy 2 and taller 3.
     */
    @Test
    public void tilesOpenTheGalleryForTheirEditorAndTheIconOpensAbout() {
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tiles = {R.id.home_slim_layout, R.id.home_sexy_layout, R.id.home_taller_layout};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            idle(1);
            Intent gallery = shadowOf(activity).getNextStartedActivity();
            assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
            assertEquals(i + 1, gallery.getIntExtra("extra_type", 0));
        }
        activity.getHomeSetting().performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The version name is a fixed string, and the ad is present without any idling, unlike on the
     * home screen.
     */
    @Test
    public void aboutShowsTheVersionOpensThePrivacyPageAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("version 1.0.1.0529", about.getAppVersionname().getText().toString());

        // No browser: the tap opens nothing and does not crash.
        about.getPrivacy().performClick();
        // With no app able to handle the page, no activity is started.
        idle(1);
        assertNull(shadowOf(about).getNextStartedActivity());

        // Registers one default handler for that exact view intent; the started intent must carry
        // the same data and be pinned to that package.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.isDefault = true;
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(view, browser);
        about.getPrivacyTip().performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("https://privacy.example/policy", opened.getDataString());
        assertEquals("com.example.browser", opened.getPackage());

        assertEquals(1, about.getAdLayout().getChildCount());
        idle(1);
        // Back only finishes About; no intent is checked.
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}
