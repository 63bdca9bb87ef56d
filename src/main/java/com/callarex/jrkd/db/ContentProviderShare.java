package com.callarex.jrkd.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContentProviderShare extends ContentProvider {

    private ShareDbHelper dbHelper;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public static String contentUri = "content://com.weiying.jrkd.db/share";

    static {
        uriMatcher.addURI("com.weiying.jrkd.db", "share", 1);
        uriMatcher.addURI("com.weiying.jrkd.db", "share/#", 2);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        if (dbHelper == null) {
            dbHelper = new ShareDbHelper(getContext());
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
        case 1:
            count = db.delete(ShareDbHelper.TB_NAME, selection, selectionArgs);
            break;
        case 2:
            String where = "shareid = " + ContentUris.parseId(uri);

            if (selection == null || "".equals(selection)) {
                selection = where;
            } else {
                selection = selection + " and " + where;
            }
            count = db.delete(ShareDbHelper.TB_NAME, selection, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
        return count;
    }

    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)) {
        case 1:
            type = "vnd.android.cursor.dir/share";
            break;
        case 2:
            type = "vnd.android.cursor.item/share";
            break;

        default:
            throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }

        return type;
    }

    // 客户端利用ContentValues对象来把数据传送给ContentProvider
    // 然后再由ContentProvider进一步的去传入数据库中
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
        case 1:
            // The table holds one row: the old one goes before the new one is put in.
            delete(uri, null, null);
            // ContentUris.withAppendedId 把 db.insert 返回的行ID追加到uri上
            Uri insertUri = ContentUris.withAppendedId(uri, db.insert(ShareDbHelper.TB_NAME, ShareDbHelper.INSERT_COL, values));

            getContext().getContentResolver().notifyChange(uri, null);
            return insertUri;

        default:
            throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new ShareDbHelper(getContext());
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        switch (uriMatcher.match(uri)) {
        case 1:
            cursor = db.query(ShareDbHelper.TB_NAME, projection, selection, selectionArgs, null, null, sortOrder);
            break;
        case 2:
            String where = "shareid = " + ContentUris.parseId(uri);

            if (selection == null || "".equals(selection)) {
                selection = where;
            } else {
                selection = selection + " and " + where;
            }

            cursor = db.query(ShareDbHelper.TB_NAME,
                    projection, selection, selectionArgs, null, null, sortOrder);
            break;
        default:
            throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }

        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriMatcher.match(uri)) {
        case 1:
            count = db.update(ShareDbHelper.TB_NAME, values, selection, selectionArgs);
            break;
        case 2:
            String where = "shareid = " + ContentUris.parseId(uri);
            if (selection == null || "".equals(selection)) {
                selection = where;
            } else {
                selection = selection + " and " + where;
            }
            count = db.update(ShareDbHelper.TB_NAME, values, selection, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }

        return count;
    }
}
