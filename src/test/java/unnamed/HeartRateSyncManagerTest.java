package unnamed;

import static com.lorsarex.sports.StandInUsers.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorsarex.sports.model.heart.HeartRate;
import com.lorsarex.sports.model.sync.SynReqMetaData;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;

/**
 * Heart-rate measurements in the local store across the day's data sync.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateSyncManagerTest {

    @Before
    public void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @After
    public void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    @Test
    public void aMeasurementNotYetUploadedSurvivesTheDaySync() throws Exception {
        User user = login("13800000501");

        // measured offline today (as HeartRateActivity.finishMeasure saves it)
        HeartRate heartRate = new HeartRate();
        heartRate.heartRateValue = 70;
        heartRate.createTime = DateUtils.formatDateTime(new Date());
        heartRate.userid = user.userID;
        long id = HeartRateSyncManager.getInstance().addHeartRate(heartRate);

        // the first sync after login: the device list is new, today's data is fetched afresh
        SynReqMetaData today = new SynReqMetaData();
        SyncBusiness.downloadSportData(today);

        HeartRate kept = HeartRateSyncManager.getInstance().getHeartRate(id, null);
        assertNotNull("the measurement was wiped by the sync", kept);
        assertEquals(70, kept.heartRateValue);
    }
}
