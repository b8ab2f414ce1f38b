package com.draderen.bodyeditor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.draderen.bodyeditor.host.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What every test starts from: an empty emulated storage with the media store stand-in on it, no
 * preloaded ads and no sticky events left by an earlier test.
 */
final class TestHost {
    static final File STORAGE = new File("target/test-storage").getAbsoluteFile();

    private TestHost() {
    }

    static void setUp() {
        delete(STORAGE);
        STORAGE.mkdirs();
        ReflectionHelpers.setStaticField(AdPreloader.class, "instance", null);
        EventBus.getDefault().removeAllStickyEvents();
        // ButterKnife re-enables clicks from a posted runnable that an ended test may have dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        MediaStoreProvider.install(STORAGE);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Runs the main looper until the condition holds, giving background work time to post back.
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /**
     * A PNG or JPEG gradient photo, added to the media store with the given modification time.
     */
    static File addPhoto(String folder, String name, int width, int height, long modified) throws IOException {
        File file = writePhoto(folder, name, width, height);
        file.setLastModified(modified);
        MediaStoreProvider.addImage(RuntimeEnvironment.getApplication().getContentResolver(), file);
        return file;
    }

    static File writePhoto(String folder, String name, int width, int height) throws IOException {
        File dir = new File(STORAGE, folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            gradient(width, height).compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Red grows from left to right and green from top to bottom, so a pixel's colour tells where
     * it came from.
     */
    static Bitmap gradient(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, Color.rgb(x * 255 / (width - 1), y * 255 / (height - 1), 128));
            }
        }
        return bitmap;
    }
}
