/*
 * Shows one exercise program's details on a two-page pager (introduction page, then schedule list
 * page) and leads to the start-time screen. onCreate reads programId, programName and pageSource
 * from the intent, starts a plan-detail request through PlanManager, builds both pages, and
 * registers a handler with MessageCenter under id 55; onDestroy removes that handler. Every
 * onResume calls loadProgram, which reads the program from PlanManager, expands its day plans into
 * one map per displayed day for the schedule adapter, switches between list and empty view, and
 * binds the introduction header. The start button may refuse to continue after comparing the
 * stored default device type with the program's device types; otherwise it opens
 * PlanStartTimeActivity_ and may send a tracking event.
 */
package com.lorsarex.sports.ui.activity.plan;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.plan.ExcerciseProgram;
import com.lorsarex.sports.model.plan.ProgramCreator;
import com.lorsarex.sports.ui.adapter.group.GroupPagerAdapter;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BackClickListener;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.MyPlanScheduleAdapter;
import unnamed.PageChangeListener;
import unnamed.PlanDetailsHandler;
import unnamed.PlanHeaderHolder;
import unnamed.PlanManager;
import unnamed.PreferenceHelper;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;

public class NewPlanDetailsActivity extends SportsBaseActivity implements View.OnClickListener {

    public TextView scheduleText;
    public TextView introText;

    public ViewPager planPager;
    public List<View> pageViews;
    public Button btnStartPlan;
    public CustomTitleView mCustomTitleView;

    public ExcerciseProgram program;

    public String programId;
    /**
     * Defaults to 7 when the intent has no "pageSource" extra; the value 8 hides the start button.
     */
    public int pageSource = 0;

    public ListView listView;
    public View emptyView;

    public PlanHeaderHolder headerHolder;

    public View planListView;
    public View introView;
    public MyPlanScheduleAdapter adapter;
    /**
     * Copied from the adapter after each loadProgram and passed to the header binding.
     */
    public int totalDays = 0;

    public String programName;

    public PlanManager planManager;

    /**
     * Added to the list in initListView; loadProgram removes it once a loaded program has a
     * non-zero duration.
     */
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_new_plan_details);
        // The handler field is set by its initializer while the object is constructed, so it is
        // already non-null when registered here.
        MessageCenter.addHandler(55, handler);

        scheduleText = (TextView) findViewById(R.id.txtSchedule);
        introText = (TextView) findViewById(R.id.txtIntroduction);
        planPager = (ViewPager) findViewById(R.id.viewPagerPlan);
        btnStartPlan = (Button) findViewById(R.id.btnStartPlan);
        mCustomTitleView = (CustomTitleView) findViewById(R.id.mCustomTitleView);

        programId = this.getIntent().getStringExtra("programId");
        programName = this.getIntent().getStringExtra("programNAME");
        pageSource = this.getIntent().getIntExtra("pageSource", 7);
        planManager = PlanManager.getInstance();

        mCustomTitleView.setTitleText(programName);
        mCustomTitleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        mCustomTitleView.setLeftImgButtonClickListener(new BackClickListener(this));

        pageViews = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        planListView = mInflater.inflate(R.layout.plan_list, null);
        introView = mInflater.inflate(R.layout.plan_intraduction, null);
        // This only starts the request; the pages are filled later by loadProgram, which runs in
        // onResume after onCreate.
        planManager.requestPlanDetail(programId, pageSource);
        // Insertion order fixes the pager indexes used in onClick: 0 is the introduction page, 1
        // is the schedule list.
        pageViews.add(introView);
        pageViews.add(planListView);

        // Must run before the first onResume, because loadProgram uses the adapter created here
        // without a null check.
        initListView(planListView);
        scheduleText.setOnClickListener(this);
        introText.setOnClickListener(this);
        btnStartPlan.setOnClickListener(this);

        planPager.setAdapter(new GroupPagerAdapter(pageViews));
        planPager.setCurrentItem(0);
        planPager.setOnPageChangeListener(new PageChangeListener(this));

        if (pageSource == 8) {
            btnStartPlan.setVisibility(View.GONE);
        }
    }

    public static int getColor(NewPlanDetailsActivity act, int color) {
        return act.getResources().getColor(color);
    }

    /**
     * Returns the program held by PlanManager for programId and pageSource, or null; with null,
     * only the empty view is shown and the header is not bound.
     */
    public final ExcerciseProgram loadProgram() {
        // 获取ExcerciseProgram
        program = planManager.getProgram(programId, pageSource);
        if (program != null) {
            if (program.duration != 0 && listView != null) {
                listView.removeFooterView(footerView);
            }
            // The adapter receives the program before its day list is rebuilt below.
            MyPlanScheduleAdapter _ad = adapter;
            ExcerciseProgram _program = program;
            _ad.program = _program;
            int exT = 0;
            int repeatDaysCount = 0;
            int cDayIndex = -1;

            Logger.d("buildDayPlan", "buildDayPlan currentPage = " + cDayIndex);
            // build daily plan

            List<DayPlan> dayPlanList = _program.planList;
            // One map per displayed day, keyed by each DayPlan's eIndex; a later DayPlan with the
            // same dIndex and eIndex replaces an earlier one in the map.
            List<Map<Integer, Object>> dayPlans = new ArrayList<Map<Integer, Object>>();

            if (_program.planList != null && _program.planList.size() > 0) {

                DayPlan restExcercisePlan = null;
                // For types 3 and 4 some days show a rest entry: a clone of the first day plan
                // with its type set to "2", or a new DayPlan if that first entry is null. The type
                // is set on the clone() result rather than on the list element itself.
                if (program != null && (program.type == 3 || program.type == 4)) { // 组合运动特殊处理，获取运动休息的数据
                    restExcercisePlan = dayPlanList.get(0);
                    if (restExcercisePlan != null) {
                        restExcercisePlan = (DayPlan) restExcercisePlan.clone();
                    } else {
                        restExcercisePlan = new DayPlan();
                    }

                    restExcercisePlan.execerciseType = "2"; // 都是重复次数休息类型
                }

                // A duration of 0 is treated as 10 days for the expansion below.
                if (_program.duration == 0) {
                    _program.duration = 10;
                }

                // Collects the distinct dIndex values in first-seen order and finds the largest
                // sIndex.
                List<Integer> eDayIndex = new ArrayList<Integer>();
                _ad.totalDays = 0;
                for (int i = 0; i < dayPlanList.size(); i++) {
                    DayPlan dayPlan = dayPlanList.get(i);
                    if (!eDayIndex.contains(dayPlan.dIndex)) {
                        eDayIndex.add(dayPlan.dIndex);
                    }
                    if (dayPlan.sIndex > _ad.totalDays) {
                        _ad.totalDays = dayPlan.sIndex;
                    }
                }

                // Turns the largest sIndex into a count, e.g. sIndex values 0 to 6 give 7; if
                // every sIndex is 0 or less, totalDays stays 0.
                if (_ad.totalDays > 0) {
                    _ad.totalDays++;
                }

                // planList is non-empty here, so eDayIndex holds at least one value and the
                // division cannot be by zero. Example: duration 10 with 3 distinct day indexes
                // gives 3 full cycles (9 maps) and a remainder of 1.
                repeatDaysCount = _program.duration / eDayIndex.size();

                // i counts whole cycles. Type 3 shows real plans in cycles 0, 2, 4 and rest
                // entries in cycles 1, 3; type 4 shows real plans in cycles 0, 3, 6 and rest
                // entries in the others; any other type always shows real plans.
                for (int i = 0; i < repeatDaysCount; i++) {
                    for (Integer _i : eDayIndex) {
                        Map<Integer, Object> dayPlan = new HashMap<Integer, Object>();

                        for (DayPlan dPlan : dayPlanList) {
                            if (_i == dPlan.dIndex) {
                                if (_program.type == 3) { // 交替
                                    if (i % 2 == 0) {
                                        dayPlan.put(dPlan.eIndex, dPlan);
                                    } else {
                                        dayPlan.put(dPlan.eIndex, restExcercisePlan);
                                    }
                                } else if (_program.type == 4) { // 循环
                                    if (i % 3 == 0) {
                                        dayPlan.put(dPlan.eIndex, dPlan);
                                    } else {
                                        dayPlan.put(dPlan.eIndex, restExcercisePlan);
                                    }
                                } else {
                                    dayPlan.put(dPlan.eIndex, dPlan);
                                }
                            }
                        }

                        dayPlans.add(dayPlan);
                    }

                }

                // Leftover days after the full cycles, e.g. 1 for duration 10 over 3 indexes. Each
                // one collects the plans whose dIndex equals the loop counter, and no rest entries
                // are used.
                if ((_program.duration % eDayIndex.size()) != 0) {
                    exT = _program.duration % eDayIndex.size();
                    for (int i = 0; i < exT; i++) {

                        Map<Integer, Object> dayPlan = new HashMap<Integer, Object>();

                        for (DayPlan dayPlan2 : dayPlanList) {
                            if (i == dayPlan2.dIndex) {
                                dayPlan.put(dayPlan2.eIndex, dayPlan2);
                            }
                        }

                        dayPlans.add(dayPlan);

                    }

                }
            }

            // The adapter gets the new list and is then told to redraw; the empty view appears
            // whenever the adapter reports no rows.
            _ad.dayPlans = dayPlans;
            adapter.notifyDataSetChanged();

            totalDays = adapter.totalDays;
            if (adapter.getCount() > 0) {

                showEmptyView(false);

            } else {

                showEmptyView(true);

            }
        } else {

            showEmptyView(true);
        }

        // The header holder is created once on the introduction page and reused on later resumes.
        if (headerHolder == null) {
            headerHolder = new PlanHeaderHolder(this, introView);
        }

        if (this.program != null) {
            headerHolder.bind(this.program, this.totalDays);
        }

        return program;
    }

    /**
     * Finds the list and its empty view on the schedule page, attaches the footer and adapter, and
     * starts with the empty view shown when there is no network connection.
     */
    public void initListView(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.mPullRefreshListView);
        emptyView = contentView.findViewById(R.id.empty_view);

        footerView = getLayoutInflater().inflate(R.layout.new_plan_schedule_footer, null);
        // The footer is added before setAdapter, since ListView on older platform versions only
        // accepts footers added before the adapter is set.
        listView.addFooterView(footerView);
        adapter = new MyPlanScheduleAdapter(this);
        listView.setAdapter(adapter);
        boolean isNetworkCon = isNetworkConnected();
        showEmptyView(isNetworkCon ? false : true);
    }

    /**
     * Keeps the list and the empty view mutually exclusive: exactly one of them is visible.
     */
    private void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            Logger.d("PlanListBuilder", "setEmptyView= true");
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the program is read again each time the user comes back to this
        // screen.
        loadProgram();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.txtSchedule:

            planPager.setCurrentItem(1);
            break;
        case R.id.txtIntroduction:

            planPager.setCurrentItem(0);
            break;
        case R.id.btnStartPlan:

            // 默认设备类型为1001或1002时，检查计划支持的设备类型
            PreferenceHelper.load();
            MyDeviceAppListResp myDeviceAppListResp = (MyDeviceAppListResp) PreferenceHelper
                    .getObject("pref_bind_device_app_list");
            // The check only applies when the default device app type is "1001" or "1002". It
            // refuses to start only when the program lists exactly one device type and that type
            // is "0000"; a null program or list passes.
            if (myDeviceAppListResp != null
                    && ("1001".equals(myDeviceAppListResp.defaultDeviceAppType) || "1002"
                            .equals(myDeviceAppListResp.defaultDeviceAppType))) {
                boolean supportOnlyLifestyleApp = false;
                if (null != program) {
                    if (program.deviceAppTypeList != null && program.deviceAppTypeList.size() == 1) {
                        String onlySupportGuestApp = program.deviceAppTypeList.get(0);
                        if ("0000".equals(onlySupportGuestApp)) {
                            supportOnlyLifestyleApp = true;
                        }
                    }
                }
                if (supportOnlyLifestyleApp) { // 计划只支持0000类型时，不能开始计划
                    ToastUtil.show(this, R.string.plan_start_text);
                    // Returning here skips both the start-time screen and the tracking event.
                    return;
                }
            }

            // Opens the start-time screen with programId as an extra; the tracking below runs
            // after the launch call.
            PlanStartTimeActivity_.intent(this).programId(programId).start();
            String programID = this.programId;
            Logger.d("ProgramBaiduStat", "selectePlanBaiduStat, " + "programID = " + programID);
            // Only these program ids send a tracking event; any other id sends nothing.
            if ("3104000Oyqu5JX01".equals(programID)) {
                EventTracker.track(this, "plan_light_lose_weight_choose");
            }
            else if ("A104000OyquDRk01".equals(programID)) {
                EventTracker.track(this, "plan_mid_lose_weight_choose");
            }
            else if ("d104000OyquIDy01".equals(programID)) {
                EventTracker.track(this, "plan_high_lose_weight_choose");
            }
            else if ("H104000Oqb1OQS01".equals(programID)) {
                EventTracker.track(this, "plan_lose_weight_90_choose");
            }
            else if ("Q104000OzEprPE01".equals(programID)) {
                EventTracker.track(this, "plan_blood_presure_choose");
            }
            else if ("v104000OzEqUlV01".equals(programID)) {
                EventTracker.track(this, "plan_asian_keep_health_choose");
            }
            break;
        default:
            // do nothing
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the handler registered in onCreate under the same id.
        MessageCenter.removeHandler(55, handler);
    }

    Handler handler = new PlanDetailsHandler(this);
}
