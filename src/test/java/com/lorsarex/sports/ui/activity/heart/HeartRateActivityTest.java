package com.lorsarex.sports.ui.activity.heart;

import static com.lorsarex.sports.StandInUsers.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.heart.HeartRate;
import com.lorsarex.sports.model.heart.dto.QueryHeartRateDataWraper;
import com.lorsarex.sports.model.heart.dto.QueryHeartRateReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IHealthExamination;

import android.text.TextUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.StandInBackend;
import unnamed.HeartRateSyncManager;

/**
 * Measuring the heart rate from the camera preview: the finger on the lens darkens the red of the
 * frames at each beat. Robolectric never creates the preview surface, so the test plays the
 * surface's arrival (what Android does once the window shows) and feeds the frames through
 * Robolectric's camera shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateActivityTest {

    private static final int W = 320;
    private static final int H = 240;

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }


    /** An NV21 frame of one brightness, no colour. */
    private static byte[] frame(int luma) {
        byte[] data = new byte[W * H * 3 / 2];
        java.util.Arrays.fill(data, 0, W * H, (byte) luma);
        java.util.Arrays.fill(data, W * H, data.length, (byte) 128);
        return data;
    }

    private static HeartRateActivity startMeasuring() {
        HeartRateActivity activity = Robolectric.buildActivity(HeartRateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog start = ShadowDialog.getLatestDialog();
        assertTrue(start.isShowing());
        start.findViewById(R.id.item_button_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the preview surface appears
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.surface_heart_rate_preview);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, W, H);
        }
        return activity;
    }

    @Test
    public void aMeasurementIsSavedUploadedAndShown() throws Exception {
        login("13800000201");
        HeartRateActivity activity = startMeasuring();
        Camera camera = HeartRateActivity.getCamera();
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());

        // 10 frames a second, one darker frame every 0.8 s: 75 beats a minute. The measurement
        // counts real time (20 s), so the frames come at the camera's real pace.
        byte[] bright = frame(200);
        byte[] dark = frame(190);
        for (int i = 0; i < 240 && !activity.isFinishing(); i++) {
            shadowOf(camera).invokePreviewCallback(i % 8 == 7 ? dark : bright);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeartDetailActivity.class.getName(), next.getComponent().getClassName());
        long id = next.getLongExtra("heart_rate_id", 0);
        HeartRate saved = HeartRateSyncManager.getInstance().getHeartRate(id, null);
        assertTrue("measured " + saved.heartRateValue, saved.heartRateValue >= 65 && saved.heartRateValue <= 85);
        assertEquals(SportApplication.getCurrentUserId(), saved.userid);

        // the upload runs on the core service's download thread
        long deadline = System.currentTimeMillis() + 10000;
        while (TextUtils.isEmpty(HeartRateSyncManager.getInstance().getHeartRate(id, null).heartServerId)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        QueryHeartRateReq query = new QueryHeartRateReq();
        query.dataKeyList = new String[] { "heartRate" };
        QueryHeartRateDataWraper stored = HttpProxy.getProxy(IHealthExamination.class).getData(query);
        assertEquals(1, stored.dataList.size());
        assertEquals(String.valueOf(saved.heartRateValue), stored.dataList.get(0).dataMap.get("heartRate"));
        assertEquals(HeartRateSyncManager.getInstance().getHeartRate(id, null).heartServerId,
                stored.dataList.get(0).id);
    }
}
