package com.lorsarex.sports.ui.activity.user;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.registerAtBackend;
import static org.junit.Assert.assertEquals;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;
import unnamed.UserBusiness;

/** Daily goal: the picked step count is saved at the server and locally. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMovementTargetActivityTest {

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
    public void pickedGoalIsSavedAtTheServerAndLocally() throws Exception {
        registerAtBackend("13800000091", "secret1");
        UserBusiness.getInstance().login2("13800000091", "secret1");
        SettingsMovementTargetActivity page = Robolectric.buildActivity(SettingsMovementTargetActivity.class)
                .setup().get();
        // what the tape's scroll listener (MovementTargetPickListener) reports
        SettingsMovementTargetActivity.updateTarget(page, 12000);
        page.findViewById(R.id.txt_title_right).performClick();

        await(() -> page.isFinishing());
        User server = HttpProxy.getProxy(IUser.class).getUserInfo();
        assertEquals("12000", server.getUserHealthInfo().getExerciseGoal());
        assertEquals("1", server.getUserHealthInfo().getExerciseGoalType());
        assertEquals("12000", UserBusiness.getInstance().getCurrentUser().getUserHealthInfo().getExerciseGoal());
    }
}
