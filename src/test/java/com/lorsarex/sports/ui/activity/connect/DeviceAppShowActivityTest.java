package com.lorsarex.sports.ui.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.Device;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.iDevice;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.ui.adapter.connect.ConnectTypeListAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.backend.StandInBackend;
import unnamed.PreferenceHelper;

/** My devices and apps: the list the backend holds, and where each row leads. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAppShowActivityTest {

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
    public void listShowsTheBoundBandAndOpensItsManagerOrABindPage() throws Exception {
        DeviceAppManagerActivityTest.login("13900000041");
        // bound elsewhere (another phone): nothing cached here yet
        Device band = new Device();
        band.deviceCode = "0101A1B5";
        band.connectionType = "000100011";
        HttpProxy.getProxy(iDevice.class).bindDevice(band);
        PreferenceHelper.putObject("pref_bind_device_app_list", null);

        DeviceAppShowActivity page = Robolectric.buildActivity(DeviceAppShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceAppShowActivity.class)).setup().get();
        ListView list = (ListView) page.findViewById(R.id.listview_connect_type);
        long deadline = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() < 2 || ((ConnectTypeListAdapter.DeviceAppEntity) list.getAdapter()
                .getItem(1)).isBound == false) {
            assertTrue("the list never comes", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // the phone, then the band (default), then the types still to add
        ConnectTypeListAdapter.DeviceAppEntity phone = (ConnectTypeListAdapter.DeviceAppEntity) list.getAdapter().getItem(0);
        assertEquals("0000", phone.typeCode);
        View bandRow = list.getAdapter().getView(1, null, list);
        assertEquals(page.getString(R.string.connect_type_rainbow),
                ((TextView) bandRow.findViewById(R.id.txt_connect_type_name)).getText().toString());
        assertEquals("0101A1B5  " + page.getString(R.string.connect_default),
                ((TextView) bandRow.findViewById(R.id.txt_connect_type_state)).getText().toString());
        assertNotNull(PreferenceHelper.getObject("pref_bind_device_app_list"));

        bandRow.performClick();
        Intent manager = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceAppManagerActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals("0101A1B5",
                ((ConnectTypeListAdapter.DeviceAppEntity) manager.getSerializableExtra("devie_app_entity")).address);

        int megorRow = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("000300011".equals(((ConnectTypeListAdapter.DeviceAppEntity) list.getAdapter().getItem(i)).typeCode)) {
                megorRow = i;
            }
        }
        View addMegor = list.getAdapter().getView(megorRow, null, list);
        assertEquals(page.getString(R.string.information_device_btn_connect),
                ((TextView) addMegor.findViewById(R.id.txt_connect_type_state)).getText().toString());
        addMegor.performClick();
        Intent bind = shadowOf(page).getNextStartedActivity();
        assertEquals(BluetoothBindStartActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getSerializableExtra("deviceType") instanceof DeviceTypeMegor);
    }
}
