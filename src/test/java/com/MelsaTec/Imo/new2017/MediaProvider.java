/*
 * Answers any query with a one-row cursor whose only column, _data, holds the data field, so a
 * test sets the file a content Uri resolves to. call wraps its argument as a file Uri under
 * EXTRA_STREAM, and the write operations change nothing.
 */
package com.MelsaTec.Imo.new2017;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/** Android's media provider, which Robolectric lacks: it answers a scan and a query for _data. */
public class MediaProvider extends ContentProvider {

    /**
     * Left null until a test sets it, in which case the row's _data value is null.
     */
    String data;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // Treats arg as a file path; a null arg makes new File throw NullPointerException.
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The Uri, projection, selection and sort order are ignored, so every query gets the same
        // single row.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        cursor.addRow(new Object[]{data});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
