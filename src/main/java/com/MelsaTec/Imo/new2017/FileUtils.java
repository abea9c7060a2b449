package com.MelsaTec.Imo.new2017;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class FileUtils {

    /**
     * Asks the media scanner to scan the app's photo folder, so the photos taken show in the
     * phone's gallery.
     */
    public static void refreshGallery(Context context) {
        Global global = (Global) context.getApplicationContext();
        MediaScannerConnection.scanFile(context, new String[]{global.getFilePath()}, null, null);
    }

    /**
     * The file behind a file:// Uri.
     */
    public static File getFile(Context context, Uri uri) {
        return new File(uri.getPath());
    }
}
