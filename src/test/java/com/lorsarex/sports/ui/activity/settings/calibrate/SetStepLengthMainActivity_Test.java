package com.lorsarex.sports.ui.activity.settings.calibrate;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.registerAtBackend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorsarex.sports.R;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.ui.activity.LoginPageActivity;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;
import com.lorsarex.sports.ui.activity.settings.UserInfomationActivity;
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

    /** Sets the walking length on the input screen and saves it; the page closes once saved. */
    private static void saveWalkingLength(int length) throws Exception {
        SetStepLengthMainActivity_ page = Robolectric.buildActivity(SetStepLengthMainActivity_.class).setup().get();
        page.findViewById(R.id.layout_step_length_walk).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();

        StepLengthInputActivity_ input = Robolectric.buildActivity(StepLengthInputActivity_.class, asked.intent)
                .setup().get();
        ((WheelNumberPicker) input.findViewById(R.id.numberpicker_step_length)).setValue(length);
        input.findViewById(R.id.btn_step_length_ok).performClick();
        shadowOf(page).receiveResult(asked.intent, shadowOf(input).getResultCode(), new Intent());
        page.findViewById(R.id.btn_step_length_save).performClick();
        await(page::isFinishing);
    }

    @Test
    public void walkingLengthIsSavedAtTheServer() throws Exception {
        registerAtBackend("13800000101", "secret1");
        UserBusiness.getInstance().login2("13800000101", "secret1");
        saveWalkingLength(68);

        await(() -> HttpProxy.getProxy(IUser.class).getUserInfo().userConfig.getKeys().contains("WALK_STEP_LENGTH"));
        assertEquals("68", HttpProxy.getProxy(IUser.class).getUserInfo().userConfig.getValues().get(0));
        assertEquals(68, UserBusiness.getStepLengths()[0]);
    }

    @Test
    public void stepLengthAfterQuickRegisterKeepsTheProfile() throws Exception {
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity_.class).setup().get();
        login.findViewById(R.id.txt_login_switch_mode).performClick();
        ((EditText) login.findViewById(R.id.edit_login_account)).setText("13800000102");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("secret1");
        login.findViewById(R.id.btn_login_submit).performClick();
        await(() -> shadowOf(login).getNextStartedActivity());
        UserInfomationActivity profile = Robolectric.buildActivity(UserInfomationActivity.class).setup().get();
        profile.findViewById(R.id.userinfo_height_layout).performClick();
        ((WheelNumberPicker) profile.findViewById(R.id.numberpicker_month_high_weight)).setValue(180);
        profile.findViewById(R.id.btn_select_finish).performClick();
        await(() -> HttpProxy.getProxy(IUser.class).getUserInfo().getUserHealthInfo().height == 180f);

        saveWalkingLength(70);
        await(() -> HttpProxy.getProxy(IUser.class).getUserInfo().userConfig.getKeys().contains("WALK_STEP_LENGTH"));
        assertEquals(180f, HttpProxy.getProxy(IUser.class).getUserInfo().getUserHealthInfo().height, 0.01f);
    }
}
