package com.lorsarex.sports.db.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import unnamed.SportDatabaseHelper;

/**
 * 按表访问本地数据库的 ContentProvider：URI 的第一段路径即表名（content://授权/表名），
 * 查询条件原样交给 SQLite；写入后通知该 URI 的观察者。
 */
abstract class TableProvider extends ContentProvider {

    protected static Uri tableUri(String authority, String table) {
        return Uri.parse("content://" + authority + "/" + table);
    }

    private SportDatabaseHelper helper() {
        return SportDatabaseHelper.getInstance(getContext());
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper().query(table(uri), projection, selection, selectionArgs, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper().insert(table(uri), values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = helper().delete(table(uri), selection, selectionArgs);
        notifyChange(uri);
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = helper().update(table(uri), values, selection, selectionArgs);
        notifyChange(uri);
        return rows;
    }
}
