/*
 * Drives the share provider the way another app would, through the application's ContentResolver,
 * in one Robolectric test. It inserts a shareappid twice, reads the table and the row uri the
 * second insert returned, deletes that row by id, and queries a path the provider does not serve.
 * Each read goes through shareAppIds, which flattens the cursor into one string.
 */
package com.callarex.jrkd.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app's view of the share ids: the provider declared in the manifest, through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class ContentProviderShareTest {

    private static final Uri SHARE = Uri.parse("content://com.weiying.jrkd.db/share");

    /**
     * Appends column 0 of each row followed by ';': one row "a" gives "a;", and an empty table
     * gives "". Try-with-resources closes the cursor.
     */
    private static String shareAppIds(ContentResolver resolver, Uri uri) {
        StringBuilder ids = new StringBuilder();
        try (Cursor cursor = resolver.query(uri, new String[]{"shareappid"}, null, null, null)) {
            while (cursor.moveToNext()) {
                ids.append(cursor.getString(0)).append(';');
            }
        }
        return ids.toString();
    }

    @Test
    public void insertReplacesQueryReadsDeleteByIdRemovesUnknownUriRefused() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("shareappid", "wx-first");
        resolver.insert(SHARE, values);
        assertEquals("wx-first;", shareAppIds(resolver, SHARE));

        values.put("shareappid", "wx-second");
        Uri row = resolver.insert(SHARE, values);
        // After the second insert only "wx-second;" is read, so the table still holds one row. The
        // second value replaced the first instead of adding a row.
        assertEquals("wx-second;", shareAppIds(resolver, SHARE));
        assertEquals("wx-second;", shareAppIds(resolver, row));
        // A uri that names a single row reports the item MIME type.
        assertEquals("vnd.android.cursor.item/share", resolver.getType(row));

        // The id is parsed from the returned uri and appended again to the table uri, so the
        // delete goes through the by-id path. A count of 1 means exactly that row was removed.
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(SHARE, ContentUris.parseId(row)), null, null));
        assertEquals("", shareAppIds(resolver, SHARE));

        try {
            resolver.query(Uri.parse("content://com.weiying.jrkd.db/user"), null, null, null, null);
            fail("unknown uri answered");
        } catch (IllegalArgumentException expected) {
            // The refusal's message must name the unserved path.
            assertTrue(expected.getMessage().contains("/user"));
        }
    }
}
