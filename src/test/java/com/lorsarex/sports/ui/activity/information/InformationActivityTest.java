package com.lorsarex.sports.ui.activity.information;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.widget.WheelNumberPicker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;
import unnamed.UserBusiness;

/** The profile set-up after registering: nickname, then sex and height, then step length saves it all. */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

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
    public void setUpProfileIsSavedAtTheServerAndHomeOpens() throws Exception {
        new UserBusiness().register2("setup141@example.com", "secret1");
        FaceCityInfoActivity face = Robolectric.buildActivity(FaceCityInfoActivity.class).setup().get();
        ((EditText) face.findViewById(R.id.edit_face_city_nickname)).setText("Setup141");
        face.findViewById(R.id.btn_face_city_next).performClick();

        InformationActivity info = Robolectric.buildActivity(InformationActivity.class,
                shadowOf(face).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.radio_female).performClick();
        info.findViewById(R.id.layout_height).performClick();
        ((WheelNumberPicker) info.findViewById(R.id.numberpicker_month_high_weight)).setValue(166);
        info.findViewById(R.id.btn_select_finish).performClick();
        info.findViewById(R.id.btn_next).performClick();

        Intent stepIntent = shadowOf(info).getNextStartedActivity();
        com.lorsarex.sports.ui.activity.settings.calibrate.SetStepLengthMainActivity_ step = Robolectric
                .buildActivity(com.lorsarex.sports.ui.activity.settings.calibrate.SetStepLengthMainActivity_.class,
                        stepIntent).setup().get();
        step.findViewById(R.id.btn_step_length_save).performClick();

        Intent home = await(() -> shadowOf(step).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        User server = HttpProxy.getProxy(IUser.class).getUserInfo();
        assertEquals("Setup141", server.nickName);
        assertEquals("1", server.sex);
        assertEquals(166f, server.getUserHealthInfo().height, 0.01f);
    }
}
