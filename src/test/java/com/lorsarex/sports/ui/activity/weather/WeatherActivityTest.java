package com.lorsarex.sports.ui.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.ui.activity.city.SettingCityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;
import unnamed.PreferenceHelper;

/**
 * The weather screen shows the backend's weather for the saved city, and for a newly chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Before
    public void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @After
    public void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    private static String text(WeatherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the view shows the text (the request runs on its own thread). */
    private static void waitFor(WeatherActivity activity, int id, String expected) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!expected.equals(text(activity, id)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, text(activity, id));
    }

    @Test
    public void theWeatherOfTheSavedCityThenOfAChosenCity() throws Exception {
        PreferenceHelper.getInstance();
        PreferenceHelper.putString("local_city", "上海");
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        waitFor(activity, R.id.txt_location, "上海");
        assertEquals("晴", text(activity, R.id.txt_weather));
        assertEquals("20℃", text(activity, R.id.txt_temperature_current));

        activity.findViewById(R.id.txt_location).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingCityActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("上海", pick.getStringExtra("cityName"));

        shadowOf(activity).receiveResult(pick, 1000, new Intent().putExtra("cityName", "杭州"));
        assertEquals("杭州", PreferenceHelper.getString("local_city"));
        waitFor(activity, R.id.txt_location, "杭州");
    }

    @Test
    public void aFailedRequestIsToldToTheUser() throws Exception {
        StandInBackend.stop();
        PreferenceHelper.getInstance();
        PreferenceHelper.putString("local_city", "上海");
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.weather_load_failed), ShadowToast.getTextOfLatestToast());
    }
}
