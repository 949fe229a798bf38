package com.lorsarex.sports.ui.activity.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.SportProvider;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;
import com.lorsarex.sports.model.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.SportDbManager;
import unnamed.UserDao;

/**
 * A past workout's details, read from SPORT_RECORD and SPORT_RECORD_MIN.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseDetailsActivityTest {

    @Test
    public void showsTheWorkoutsDateTimesAndDistance() throws Exception {
        User user = new User();
        user.userID = "20001";
        user.token = "t";
        UserDao.getInstance().saveUser(user);
        SportApplication.setUser(user);

        ExerciseRecord record = new ExerciseRecord();
        record.startTime = "2026-12-10 07:00:00";
        record.endTime = "2026-12-10 07:30:00";
        record.distance = "2.5"; // km, as the workout saves it
        record.duration = 1800;
        record.steps = 3000;
        record.calories = "150";
        record.exerciseType = "104";
        record.isSend = 1;
        Uri uri = SportApplication.getInstance().getContentResolver()
                .insert(SportProvider.SPORT_RECORD_URI, SportDbManager.recordToValues(record));
        long id = Long.parseLong(uri.getLastPathSegment());
        SportRecordMin min = new SportRecordMin();
        min.time = record.endTime;
        min.distance = 2500; // m
        min.duration = 1800;
        min.steps = 3000;
        min.calories = 150;
        min.track = "39.9,116.3;39.91,116.31;";
        min.exerciseType = "104"; // the minute's move type, as the workout saves it
        SportDbManager.getInstance().insertRecordMin(id, min);

        ExerciseDetailsActivity a = Robolectric.buildActivity(ExerciseDetailsActivity.class,
                new Intent().putExtra("_id", id)).setup().get();
        long deadline = System.currentTimeMillis() + 10000;
        TextView date = (TextView) a.findViewById(R.id.txt_sport_date);
        while (date.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("2026-12-10", date.getText().toString());
        assertEquals("07:00 ~ 07:30", ((TextView) a.findViewById(R.id.txt_sport_time)).getText().toString());
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        assertTrue(pager.getAdapter().getCount() > 0);
        TextView distance = (TextView) pager.findViewById(R.id.txt_detail_distance);
        assertEquals("2.50", distance.getText().toString());
    }
}
