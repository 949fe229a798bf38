package com.lorsarex.sports.ui.activity.about;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.awaitAlert;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.network.HttpProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;

/** About: the manual version check, when the server knows no newer version. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    @Test
    public void versionCheckSaysTheAppIsUpToDate() throws Exception {
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class).setup().get();
        page.findViewById(R.id.txt_about_check_version).performClick();

        Dialog dialog = awaitAlert();
        assertEquals(page.getString(R.string.about_check_version_msg),
                ((TextView) dialog.findViewById(R.id.custom_alert_message)).getText().toString());
    }
}
