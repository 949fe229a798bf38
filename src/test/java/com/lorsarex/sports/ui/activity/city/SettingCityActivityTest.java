package com.lorsarex.sports.ui.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing a city: the list of hot cities and of the cities in the shipped city.db, or the city
 * the phone is located in. (A located city cannot be had here: the AMap stand-in asks a Geocoder of
 * its own, which Robolectric answers with no address.)
 */
@RunWith(RobolectricTestRunner.class)
public class SettingCityActivityTest {

    private static SettingCityActivity open() {
        Intent intent = new Intent(SportApplication.getInstance(), SettingCityActivity.class);
        intent.putExtra("cityName", "北京");
        SettingCityActivity activity = Robolectric.buildActivity(SettingCityActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int positionOf(ListView list, String city) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView name = (TextView) adapter.getView(i, null, list).findViewById(R.id.txt_city_name);
            if (city.equals(name.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(city + " is not in the list");
    }

    private static String chosen(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(1000, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("cityName");
    }

    @Test
    public void aCityOfTheShippedListIsChosen() {
        SettingCityActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // two title rows, the hot cities, then the 185 cities of city.db
        String[] hot = activity.getResources().getStringArray(R.array.hot_city);
        assertEquals(2 + hot.length + 185, list.getAdapter().getCount());

        int row = positionOf(list, "Hangzhou");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertEquals("Hangzhou", chosen(activity));
    }

    @Test
    public void noFixIn12SecondsShowsThatLocatingFailed() {
        SettingCityActivity activity = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        TextView located = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_city_name);
        assertEquals(activity.getString(R.string.city_locate_failed), located.getText().toString());
        // tapping it chooses nothing
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(!activity.isFinishing());
    }
}
