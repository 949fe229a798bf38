package com.lorsarex.sports.ui.activity.settings;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.registerAtBackend;

import android.content.Intent;

import com.lorsarex.sports.R;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInBackend;
import unnamed.UserBusiness;

/** Edit the sex: a tap saves it at the server. */
@RunWith(RobolectricTestRunner.class)
public class SetUserSexActivityTest {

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
    public void tappingFemaleSavesItAtTheServer() throws Exception {
        registerAtBackend("13800000071", "secret1");
        UserBusiness.getInstance().login2("13800000071", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetUserSexActivity.class);
        intent.putExtra("data", "0");
        SetUserSexActivity page = Robolectric.buildActivity(SetUserSexActivity.class, intent).setup().get();
        page.findViewById(R.id.female_layout).performClick();

        await(() -> "1".equals(HttpProxy.getProxy(IUser.class).getUserInfo().sex));
    }
}
