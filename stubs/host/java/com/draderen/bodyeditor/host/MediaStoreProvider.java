// Stand-in for Android's media provider (Robolectric has none): the images table of the media
// store on SQLite, answering MediaStore.Images.Media.EXTERNAL_CONTENT_URI under authority "media".
package com.draderen.bodyeditor.host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.support.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Rows live in an unnamed SQLite database, which is held in memory and created on first open, so
 * nothing persists between runs. install registers the provider, and addImage and importAlbums
 * fill it through the resolver's insert.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "images";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Only the columns listed here exist, far fewer than the device's images table, so
                // a projection or selection naming any other column fails.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " datetaken INTEGER, date_modified INTEGER, orientation INTEGER DEFAULT 0,"
                        + " width INTEGER, height INTEGER, mime_type TEXT, bucket_id TEXT,"
                        + " bucket_display_name TEXT, title TEXT, _display_name TEXT, _size INTEGER,"
                        + " latitude REAL, longitude REAL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * The builder wraps the selection in parentheses, as the device's provider does, so a
     * "group by" written inside a selection groups.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE);
        String id = rowId(uri);
        if (id != null) {
            selection = "_id = ?";
            selectionArgs = new String[]{id};
        }
        return builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Fills in what the device derives from the file: the bucket from its folder and the
     * modification date.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String path = row.getAsString(ImageColumns.DATA);
        if (path != null) {
            File file = new File(path);
            File folder = file.getParentFile();
            if (!row.containsKey(ImageColumns.BUCKET_ID)) {
                row.put(ImageColumns.BUCKET_ID, String.valueOf(folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
                row.put(ImageColumns.BUCKET_DISPLAY_NAME, folder.getName());
            }
            if (!row.containsKey(ImageColumns.DATE_MODIFIED)) {
                row.put(ImageColumns.DATE_MODIFIED, file.lastModified() / 1000);
            }
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike the device's provider, update ignores a row id at the end of the uri and sends no
        // change notification, so callers must name rows in the selection.
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Like update, delete ignores a row id in the uri and notifies no observer, unlike the
        // device's provider.
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{ImageColumns.DATA}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    private static String rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }

    /**
     * Points the emulated external storage at root and registers the provider with Robolectric.
     */
    public static MediaStoreProvider install(File root) {
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Adds an image file as the media scanner would: bucket from its folder, dates from the file,
     * size from its decoded bounds, mime type from its extension, orientation in degrees from its
     * EXIF.
     */
    public static Uri addImage(ContentResolver resolver, File image) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), bounds);
        String name = image.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        ContentValues values = new ContentValues();
        values.put(ImageColumns.DATA, image.getAbsolutePath());
        values.put(ImageColumns.DISPLAY_NAME, name);
        values.put(ImageColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put(ImageColumns.DATE_TAKEN, image.lastModified());
        values.put(ImageColumns.DATE_MODIFIED, image.lastModified() / 1000);
        values.put(ImageColumns.WIDTH, bounds.outWidth);
        values.put(ImageColumns.HEIGHT, bounds.outHeight);
        values.put(ImageColumns.MIME_TYPE, "jpg".equals(extension) ? "image/jpeg" : "image/" + extension);
        values.put(ImageColumns.SIZE, image.length());
        values.put(ImageColumns.ORIENTATION, new ExifInterface(image.getAbsolutePath()).getRotationDegrees());
        return resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Copies each album folder of photos under the external storage, the Camera album into
     * DCIM/Camera and the others into Pictures, and adds every image to the store.
     */
    public static void importAlbums(ContentResolver resolver, File root, File photos) throws IOException {
        File[] albums = photos.listFiles(File::isDirectory);
        if (albums == null) {
            return;
        }
        for (File album : albums) {
            File target = "Camera".equalsIgnoreCase(album.getName())
                    ? new File(root, "DCIM/Camera") : new File(root, "Pictures/" + album.getName());
            target.mkdirs();
            File[] images = album.listFiles(File::isFile);
            for (File image : images == null ? new File[0] : images) {
                File copy = new File(target, image.getName());
                Files.copy(image.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.COPY_ATTRIBUTES);
                addImage(resolver, copy);
            }
        }
    }
}
