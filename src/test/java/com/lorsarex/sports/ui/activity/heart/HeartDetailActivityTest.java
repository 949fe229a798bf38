package com.lorsarex.sports.ui.activity.heart;

import static com.lorsarex.sports.StandInUsers.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.heart.HeartRate;
import com.lorsarex.sports.model.heart.dto.QueryHeartRateReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IHealthExamination;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.share.ShareActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.StandInBackend;
import unnamed.DateUtils;
import unnamed.HeartRateSyncManager;

/**
 * A saved heart-rate measurement: shown, its type edited, deleted here and on the backend.
 */
@RunWith(RobolectricTestRunner.class)
// a delete starts a background sync that outlives its test: it runs last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HeartDetailActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }


    /** What HeartRateActivity.finishMeasure saves. */
    private static long measured(int value) {
        HeartRate heartRate = new HeartRate();
        heartRate.heartRateValue = value;
        heartRate.createTime = DateUtils.formatDateTime(new java.util.Date());
        heartRate.userid = SportApplication.getCurrentUserId();
        return HeartRateSyncManager.getInstance().addHeartRate(heartRate);
    }

    private static HeartDetailActivity open(long id) {
        Intent intent = new Intent(SportApplication.getInstance(), HeartDetailActivity.class);
        intent.putExtra("heart_rate_id", id);
        HeartDetailActivity activity = Robolectric.buildActivity(HeartDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps delete, confirms, and waits for the download thread's answer. */
    private static void delete(HeartDetailActivity activity) throws InterruptedException {
        activity.findViewById(R.id.img_btn_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.custom_alert_positive).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static int storedOnBackend() throws Exception {
        QueryHeartRateReq query = new QueryHeartRateReq();
        query.dataKeyList = new String[] { "heartRate" };
        return HttpProxy.getProxy(IHealthExamination.class).getData(query).dataList.size();
    }

    @Test
    public void aMeasurementIsShownAndItsTypeSaved() throws Exception {
        login("13800000301");
        long id = measured(95);
        HeartDetailActivity activity = open(id);
        assertEquals("95", ((TextView) activity.findViewById(R.id.heart_beat_number)).getText().toString());
        assertEquals(activity.getString(R.string.heart_state_fast),
                ((TextView) activity.findViewById(R.id.tv_heart_state)).getText().toString());

        activity.findViewById(R.id.type_after_sport).performClick();
        assertEquals(1, HeartRateSyncManager.getInstance().getHeartRate(id, null).heartTestType);

        // sharing it to WeChat opens the share page with the measurement
        activity.findViewById(R.id.img_share_weixin).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(0, share.getIntExtra("targetPlatform", -1));
        assertEquals("95 bpm", share.getStringExtra("shareContent"));
    }

    /** Uploaded or not yet uploaded, a deleted measurement is gone and the screen closes. */
    @Test
    public void deletingRemovesTheMeasurementHereAndOnTheBackend() throws Exception {
        login("13800000302");
        long uploaded = measured(72);
        assertNotNull(HeartRateSyncManager.getInstance().uploadHeartRate(uploaded));
        assertEquals(1, storedOnBackend());
        HeartDetailActivity activity = open(uploaded);
        delete(activity);
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(HeartRateSyncManager.getInstance().getHeartRate(uploaded, null));
        assertEquals(0, storedOnBackend());

        long local = measured(66);
        activity = open(local);
        delete(activity);
        assertTrue(activity.isFinishing());
        assertNull(HeartRateSyncManager.getInstance().getHeartRate(local, null));
    }
}
