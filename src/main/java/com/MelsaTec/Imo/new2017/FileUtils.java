package com.MelsaTec.Imo.new2017;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    /**
     * Asks the media scanner to scan the app's photo folder, so the photos taken show in the
     * phone's gallery.
     */
    public static void refreshGallery(Context context) {
        Global global = (Global) context.getApplicationContext();
        // Scans the folder path itself; no MIME types are given, and no callback reports when the
        // scan ends.
        MediaScannerConnection.scanFile(context, new String[]{global.getFilePath()}, null, null);
    }

    /**
     * The file behind a file:// Uri, or behind a MediaStore content:// Uri (its _data column).
     * Null when the provider has no row for the Uri.
     */
    public static File getFile(Context context, Uri uri) {
        // Any scheme other than content is read as a plain file path.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // query gives null when no provider answers for the Uri.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row counts; the finally closes the cursor on every path.
            return cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }
}
