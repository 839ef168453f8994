package de.mivelix.notesappnotizen.imagetools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageTools {

    /**
     * The file path (MediaStore DATA column) behind a content URI. A URI that the resolver does not
     * know, or a row without the column, throws; the cursor is closed in every case.
     */
    public static String getRealPathFromURI(Uri contentUri, Context context) {
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
