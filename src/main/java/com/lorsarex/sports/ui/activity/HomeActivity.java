package com.lorsarex.sports.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.guide.FuncGuideFirstLaunchActivity;
import com.lorsarex.sports.ui.activity.guide.GuideHomePageActivity;
import com.lorsarex.sports.ui.activity.home.GroupMainFragment;
import com.lorsarex.sports.ui.activity.home.RecordFragment;
import com.lorsarex.sports.ui.activity.home.SettingFragment;
import com.lorsarex.sports.ui.activity.plan.PlanMainFragment;

import unnamed.BaseMsgHandler;
import unnamed.FunctionGuideManager;
import unnamed.HostCallback;
import unnamed.MessageCenter;
import unnamed.UserBusiness;

/**
 * 首页: 四个tab(0 运动记录, 1 计划, 2 圈子, 3 设置)
 * <p>
 * Intent参数: "tab" 要显示的tab; "KEY_DATE" 记录tab显示的日期(yyyyMMdd);
 * 通知栏消息("SYNC_DEVICE_DATA" 类型, "INTENT_KEY_MSG_ID", "MSG_ID").
 */
public class HomeActivity extends SportsBaseFragmentActivity implements HostCallback, View.OnClickListener {

    public static final int TAB_RECORD = 0;
    public static final int TAB_PLAN = 1;
    public static final int TAB_GROUP = 2;
    public static final int TAB_SETTING = 3;

    /** 计划tab(记录页的"创建计划"提示指向它) */
    public View addPlanView;

    private final Fragment[] fragments = new Fragment[4];

    private View[] tabViews;

    private int currentTab = -1;

    /** 等待记录页创建完成后显示的日期 */
    private String pendingDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        tabViews = new View[]{
                findViewById(R.id.tab_home_record),
                findViewById(R.id.tab_home_plan),
                findViewById(R.id.tab_home_group),
                findViewById(R.id.tab_home_setting)
        };
        for (View tab : tabViews) {
            tab.setOnClickListener(this);
        }
        addPlanView = tabViews[TAB_PLAN];

        // 页面重建时FragmentManager已恢复各tab的Fragment
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = manager.findFragmentByTag(tabTag(i));
        }

        handleIntent(getIntent());

        // 第一次启动: 新功能引导页; 之后第一次进入首页: 功能引导蒙层
        if (savedInstanceState == null) {
            if (FunctionGuideManager.getInstance().queryFunctionGuide("6") != null) {
                startActivity(new Intent(this, GuideHomePageActivity.class));
            } else if (FunctionGuideManager.getInstance().queryFunctionGuide("1") != null) {
                startActivity(new Intent(this, FuncGuideFirstLaunchActivity.class));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPendingDate();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * 令牌失效: 注销并回到登录页
     */
    @Override
    public void onAuthFailed() {
        finish();
        UserBusiness.getInstance().logout();
        MessageCenter.send(0, 21);
        Intent intent = new Intent(this, LoginPageActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int tab = intent.getIntExtra("tab", currentTab < 0 ? TAB_RECORD : currentTab);
        if (tab < 0 || tab >= fragments.length) {
            tab = TAB_RECORD;
        }
        selectTab(tab);

        String date = intent.getStringExtra("KEY_DATE");
        if (!TextUtils.isEmpty(date)) {
            pendingDate = date;
            showPendingDate();
        }

        // 通知栏消息: 同步设备数据/标记消息已读
        if ("SYNC_DEVICE_DATA".equals(intent.getType()) || intent.hasExtra("INTENT_KEY_MSG_ID")) {
            RecordFragment.handleSyncIntent(intent);
        }
        BaseMsgHandler.markMsgRead(intent);
    }

    private void showPendingDate() {
        Fragment record = fragments[TAB_RECORD];
        if (pendingDate != null && record instanceof RecordFragment && record.getView() != null) {
            ((RecordFragment) record).setCurrentDay(pendingDate);
            pendingDate = null;
        }
    }

    /**
     * 切换到指定tab, Fragment在第一次显示时创建
     */
    private void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[tab] == null) {
            fragments[tab] = createFragment(tab);
            transaction.add(R.id.home_content, fragments[tab], tabTag(tab));
        } else {
            transaction.show(fragments[tab]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }
        currentTab = tab;
    }

    private static Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_PLAN:
                return new PlanMainFragment();
            case TAB_GROUP:
                return new GroupMainFragment();
            case TAB_SETTING:
                return new SettingFragment();
            default:
                return new RecordFragment();
        }
    }

    private static String tabTag(int tab) {
        return "home_tab_" + tab;
    }
}
