// Stand-in for the native half of android-gif-drawable (its .so files are Android builds and
// cannot load on this host; the library's Java half stays real): a Robolectric shadow of
// GifInfoHandle that decodes the GIF with the JDK's image reader and draws its first frame.
package com.draderen.bodyeditor.host;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    private static final Map<Long, Gif> gifs = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    private static final class Gif {
        final BufferedImage firstFrame;
        final int frameCount;

        Gif(BufferedImage firstFrame, int frameCount) {
            this.firstFrame = firstFrame;
            this.frameCount = frameCount;
        }
    }

    /**
     * The real initializer loads the native library.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Reads the GIF that starts at offset in the file, as a resource's descriptor gives it.
     */
    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginal) throws IOException {
        FileChannel channel = new FileInputStream(fd).getChannel();
        channel.position(offset);
        try (ImageInputStream in = ImageIO.createImageInputStream(Channels.newInputStream(channel))) {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
            ImageReader reader = readers.next();
            reader.setInput(in);
            Gif gif = new Gif(reader.read(0), reader.getNumImages(true));
            reader.dispose();
            long handle = nextHandle.getAndIncrement();
            gifs.put(handle, gif);
            return handle;
        }
    }

    @Implementation
    protected static int getWidth(long handle) {
        return gifs.get(handle).firstFrame.getWidth();
    }

    @Implementation
    protected static int getHeight(long handle) {
        return gifs.get(handle).firstFrame.getHeight();
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        return gifs.get(handle).frameCount;
    }

    /**
     * Draws the first frame into the buffer; -1 tells the drawable that no later frame follows.
     */
    @Implementation
    protected static long renderFrame(long handle, Bitmap buffer) {
        BufferedImage frame = gifs.get(handle).firstFrame;
        int width = Math.min(frame.getWidth(), buffer.getWidth());
        int height = Math.min(frame.getHeight(), buffer.getHeight());
        int[] pixels = frame.getRGB(0, 0, width, height, null, 0, width);
        buffer.setPixels(pixels, 0, width, 0, 0, width, height);
        return -1;
    }
}
