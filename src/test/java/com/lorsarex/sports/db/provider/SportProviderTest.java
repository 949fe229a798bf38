package com.lorsarex.sports.db.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SportProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void insertReturnsRowIdAndNotifiesObserversOfTheTable() {
        final List<Uri> changes = new ArrayList<Uri>();
        resolver.registerContentObserver(GroupProvider.MSG_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        ContentValues values = new ContentValues();
        values.put("USER_ID", "u1");
        values.put("MSG_ID", "m1");
        Uri first = resolver.insert(GroupProvider.USER_MSG_URI, values);
        values.put("MSG_ID", "m2");
        Uri second = resolver.insert(GroupProvider.USER_MSG_URI, values);
        ShadowLooper.idleMainLooper();

        assertEquals(ContentUris.parseId(first) + 1, ContentUris.parseId(second));
        Cursor cursor = resolver.query(GroupProvider.MSG_URI, new String[] { "MSG_ID" }, "_id = ?",
                new String[] { second.getLastPathSegment() }, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("m2", cursor.getString(0));
        cursor.close();
        assertEquals(2, changes.size());
    }

    @Test
    public void rawSqlSelectionReachesTheTable() {
        for (String start : new String[] { "2014-05-01 08:00:00", "2014-05-02 09:30:00" }) {
            ContentValues values = new ContentValues();
            values.put("START_TIME", start);
            resolver.insert(SportProvider.SPORT_RECORD_URI, values);
        }
        int deleted = resolver.delete(SportProvider.EXERCISE_RECORD_URI,
                "STRFTIME('%Y%m%d',START_TIME) LIKE ? ", new String[] { "20140502%" });
        assertEquals(1, deleted);
        Cursor cursor = resolver.query(SportProvider.SPORT_RECORD_TABLE_URI, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
