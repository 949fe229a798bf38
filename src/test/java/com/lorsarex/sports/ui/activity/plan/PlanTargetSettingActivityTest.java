package com.lorsarex.sports.ui.activity.plan;

import static com.lorsarex.sports.StandInUsers.loginAndIdle;
import static com.lorsarex.sports.ui.activity.home.RecordFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.plan.MyExcerciseProgram;
import com.lorsarex.sports.model.plan.dto.AddMyProgramReq;
import com.lorsarex.sports.model.plan.dto.GetMyProgramListReq;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExcerciseProgram;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import standin.backend.StandInBackend;
import unnamed.DateUtils;
import unnamed.PlanManager;

/**
 * Setting a plan's daily target on the ruler, as a row of "my plans" opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTargetSettingActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /** What the screen shows of the ruler: drawing reports the ruler's value. */
    static void draw(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 600, 200);
        v.draw(new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void walkingTargetIsSetOnTheRulerAndSent() throws Exception {
        User user = loginAndIdle("13800000501");
        AddMyProgramReq add = new AddMyProgramReq();
        add.programID = "1001";
        add.startDate = DateUtils.formatDate(Calendar.getInstance().getTime());
        String myId = HttpProxy.getProxy(IExcerciseProgram.class).addProgram(add).id;
        PlanManager.getInstance().requestMyProgramList(0, 0); // what the "my plans" tab loads
        waitFor("my plan is stored", () -> PlanManager.getInstance().programStore.getMyProgramByServerId(myId) != null);

        PlanTargetSettingActivity_ a = Robolectric.buildActivity(PlanTargetSettingActivity_.class,
                PlanTargetSettingActivity_.create(SportApplication.getInstance()).setProgramId(myId).intent
                        .putExtra("pageSouce", 1)).setup().get();
        waitFor("the recommended range is on the ruler", () -> {
            a.findViewById(R.id.mPlanTypeWalk).performClick();
            draw(a.targetRuler);
            return Integer.parseInt(a.targetText.getText().toString()) > 0;
        });
        int goal = Integer.parseInt(a.targetText.getText().toString());
        a.findViewById(R.id.mPlanStart).performClick();
        waitFor("the target is sent", a::isFinishing);

        GetMyProgramListReq req = new GetMyProgramListReq();
        req.status = 1; // in progress
        MyExcerciseProgram current = HttpProxy.getProxy(IExcerciseProgram.class).getMyProgramList(req).proList.get(0);
        DayPlan plan = current.planList.get(0);
        assertEquals(1, plan.exerciseGoalType);
        assertEquals(String.valueOf(goal), plan.exerciseGoal);
    }
}
