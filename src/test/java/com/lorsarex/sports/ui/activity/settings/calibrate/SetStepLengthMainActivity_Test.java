package com.lorsarex.sports.ui.activity.settings.calibrate;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.registerAtBackend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorsarex.sports.R;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.widget.WheelNumberPicker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.StandInBackend;
import unnamed.UserBusiness;

/** Step length: the walking length typed on the input screen is saved in the user's config. */
@RunWith(RobolectricTestRunner.class)
public class SetStepLengthMainActivity_Test {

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
    public void walkingLengthIsSavedAtTheServer() throws Exception {
        registerAtBackend("13800000101", "secret1");
        UserBusiness.getInstance().login2("13800000101", "secret1");
        SetStepLengthMainActivity_ page = Robolectric.buildActivity(SetStepLengthMainActivity_.class).setup().get();
        page.findViewById(R.id.layout_step_length_walk).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();

        StepLengthInputActivity_ input = Robolectric.buildActivity(StepLengthInputActivity_.class, asked.intent)
                .setup().get();
        ((WheelNumberPicker) input.findViewById(R.id.numberpicker_step_length)).setValue(68);
        input.findViewById(R.id.btn_step_length_ok).performClick();
        shadowOf(page).receiveResult(asked.intent, shadowOf(input).getResultCode(), new Intent());
        page.findViewById(R.id.btn_step_length_save).performClick();

        await(() -> HttpProxy.getProxy(IUser.class).getUserInfo().userConfig.getKeys().contains("WALK_STEP_LENGTH"));
        assertEquals("68", HttpProxy.getProxy(IUser.class).getUserInfo().userConfig.getValues().get(0));
        assertEquals(68, UserBusiness.getStepLengths()[0]);
    }
}
