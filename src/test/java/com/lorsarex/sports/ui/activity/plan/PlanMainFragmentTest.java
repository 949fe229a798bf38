package com.lorsarex.sports.ui.activity.plan;

import static com.lorsarex.sports.StandInUsers.loginAndIdle;
import static com.lorsarex.sports.ui.activity.home.RecordFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.MyExcerciseProgram;
import com.lorsarex.sports.model.plan.dto.AddMyProgramReq;
import com.lorsarex.sports.model.plan.dto.GetMyProgramListReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExcerciseProgram;
import com.lorsarex.sports.ui.activity.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import standin.backend.StandInBackend;
import unnamed.DateUtils;
import unnamed.PlanManager;

/**
 * Training plans: the backend's catalogue, join with a start day, my plan's details and abandon.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanMainFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /** The plan tab of the home screen, with the guide screen the home screen starts put aside. */
    static PlanMainFragment planTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the guide
        }
        return (PlanMainFragment) home.getSupportFragmentManager().findFragmentByTag("home_tab_1");
    }

    static List<MyExcerciseProgram> myProgramsOnServer() throws Exception {
        GetMyProgramListReq req = new GetMyProgramListReq();
        req.status = 0; // in progress
        return HttpProxy.getProxy(IExcerciseProgram.class).getMyProgramList(req).proList;
    }

    @Test
    public void catalogueIsBrowsedAndAPlanJoinedFromTomorrow() throws Exception {
        loginAndIdle("13800000401");
        PlanMainFragment f = planTab();
        Activity home = f.getActivity();
        waitFor("the catalogue is listed", () -> f.newPlanBuilder.adapter.getCount() == 3);

        ListView list = f.newPlanBuilder.listView;
        View row = f.newPlanBuilder.adapter.getView(0, null, list);
        assertEquals("14 days", ((TextView) row.findViewById(R.id.txtPlanTime)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent detailsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewPlanDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        assertEquals("1001", detailsIntent.getStringExtra("programId"));

        NewPlanDetailsActivity details = Robolectric.buildActivity(NewPlanDetailsActivity.class, detailsIntent).setup().get();
        waitFor("the program's detail is stored", () -> PlanManager.getInstance().getProgram("1001", 7) != null);
        details.findViewById(R.id.btnStartPlan).performClick();
        Intent startIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(PlanStartTimeActivity_.class.getName(), startIntent.getComponent().getClassName());

        Activity start = Robolectric.buildActivity(PlanStartTimeActivity_.class, startIntent).setup().get();
        start.findViewById(R.id.btnToMorrow).performClick();
        start.findViewById(R.id.btnFinish).performClick();
        waitFor("joined", start::isFinishing);

        List<MyExcerciseProgram> mine = myProgramsOnServer();
        assertEquals(1, mine.size());
        assertEquals("1001", mine.get(0).programID);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(DateUtils.formatDate(tomorrow.getTime()), DateUtils.formatDate(DateUtils.parse(mine.get(0).startDate)));
        f.getView().findViewById(R.id.txtMyPlan).performClick();
        waitFor("the plan is among my plans", () -> f.myPlanBuilder.adapter.getCount() == 1);
    }

    @Test
    public void myPlanIsShownAndAbandoned() throws Exception {
        loginAndIdle("13800000402");
        AddMyProgramReq add = new AddMyProgramReq();
        add.programID = "1003";
        add.startDate = DateUtils.formatDate(Calendar.getInstance().getTime());
        String id = HttpProxy.getProxy(IExcerciseProgram.class).addProgram(add).id;

        PlanMainFragment f = planTab();
        Activity home = f.getActivity();
        f.getView().findViewById(R.id.txtSchedule).performClick();
        waitFor("the schedule shows the plan's next 5 days", () -> f.scheduleBuilder.adapter.getCount() == 5);
        f.getView().findViewById(R.id.txtMyPlan).performClick();
        waitFor("my plan is listed", () -> f.myPlanBuilder.adapter.getCount() == 1);

        f.myPlanBuilder.adapter.getView(0, null, f.myPlanBuilder.listView).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyPlanDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("programId"));

        MyPlanDetailsActivity details = Robolectric.buildActivity(MyPlanDetailsActivity.class, intent).setup().get();
        details.mCustomTitleView.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive).performClick();
        waitFor("abandoned", details::isFinishing);
        assertEquals(3, myProgramsOnServer().get(0).status); // abandoned
        f.getView().findViewById(R.id.txtSchedule).performClick();
        waitFor("the schedule, reloaded, has no day of it", () -> f.scheduleBuilder.adapter.getCount() == 0);
    }
}
