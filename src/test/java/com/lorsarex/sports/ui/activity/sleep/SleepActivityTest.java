package com.lorsarex.sports.ui.activity.sleep;

import static com.lorsarex.sports.StandInUsers.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.sport.SleepData;
import com.lorsarex.sports.model.sport.dto.SynSleepDataReq;
import com.lorsarex.sports.model.sync.SynResultMetaData;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExerciseAndSleep;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsSendActivity;
import com.lorsarex.sports.ui.activity.share.ShareActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;
import unnamed.SportDataSyncManager;

/**
 * Sleep of a night: the night the band uploaded is pulled from the backend into the database by the
 * day sync, the sleep screens show it, and its detail is shared.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }


    private static SleepData minute(String start, String end, int quality) {
        SleepData d = new SleepData();
        d.userID = SportApplication.getCurrentUserId();
        d.deviceCode = "band-1";
        d.quality = quality;
        d.startTime = start;
        d.endTime = end;
        return d;
    }

    private static SleepActivity open(String date) {
        Intent intent = new Intent(SportApplication.getInstance(), SleepActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("deviceAppType", "0001");
        SleepActivity activity = Robolectric.buildActivity(SleepActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aNightFromTheBackendIsShownAndOpensItsDetail() throws Exception {
        login("13800000101");
        // what the band uploaded for the night before 2024-03-02: light, deep, awake
        List<SleepData> night = new ArrayList<SleepData>();
        night.add(minute("2024-03-01 23:00:00", "2024-03-02 00:30:00", 5));
        night.add(minute("2024-03-02 00:30:00", "2024-03-02 03:00:00", 12));
        night.add(minute("2024-03-02 03:00:00", "2024-03-02 03:20:00", 1));
        night.add(minute("2024-03-02 03:20:00", "2024-03-02 06:30:00", 6));
        SynSleepDataReq upload = new SynSleepDataReq();
        upload.sleepDataList = night;
        HttpProxy.getProxy(IExerciseAndSleep.class).addSleepData(upload);

        // the day is synced when the home screen shows it, and again on each refresh
        for (int i = 0; i < 2; i++) {
            SynResultMetaData result = new SynResultMetaData();
            SportDataSyncManager.getInstance().syncDataByDate("20240302", result);
            assertTrue(result.isAllsyncSuccess);
        }

        SleepActivity activity = open("20240302");
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutd_sleep_activity_chart).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_sleep_no_data).getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.list_view_sleep_activity);
        assertEquals(1, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SleepDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, ((List<?>) detail.getSerializableExtra("dataSet")).size());

        SleepDetailActivity detailActivity = Robolectric.buildActivity(SleepDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detailActivity.isFinishing());
        // 300 minutes of deep and light sleep
        assertEquals("5", ((TextView) detailActivity.findViewById(R.id.txt_total_value_hour)).getText().toString());
        assertEquals("0", ((TextView) detailActivity.findViewById(R.id.txt_total_value_minute)).getText().toString());

        // share the night to WeChat, then to a sport group
        detailActivity.findViewById(R.id.btn_sleep_detail_share).performClick();
        detailActivity.findViewById(R.id.img_share_weixin).performClick();
        Intent share = shadowOf(detailActivity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(0, share.getIntExtra("targetPlatform", -1));
        assertTrue(share.getStringExtra("shareLinkUrl").startsWith("http://f.example/share/sleep/"));
        detailActivity.findViewById(R.id.img_share_group).performClick();
        Intent post = shadowOf(detailActivity).getNextStartedActivity();
        assertEquals(GroupDynamicsSendActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("send_msg_type"));
        assertEquals("2024-03-01 23:00:00", post.getStringExtra("send_msg_start_time"));
    }

    @Test
    public void aDayWithoutSleepShowsTheNoDataText() throws Exception {
        login("13800000102");
        SleepActivity activity = open("20240305");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_sleep_no_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutd_sleep_activity_chart).getVisibility());
    }
}
