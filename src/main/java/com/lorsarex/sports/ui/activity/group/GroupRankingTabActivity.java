/*
 * Hosts a ranking screen with two tabs in the title bar's middle radio group and a container that
 * shows one fragment at a time. onCreate wires the back and manage buttons and the tab-change
 * listener to listener objects built around this activity, then shows the ranking fragment first.
 * Those listeners reach this activity's private state through the static helpers: the title view,
 * the fragment and tab-colour switch, and the middle-tab flag. Here the flag is only stored and
 * read back, never acted on.
 */
package com.lorsarex.sports.ui.activity.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.SportsBaseFragmentActivity;
import com.lorsarex.sports.ui.activity.group.fragment.GroupRankingFragment;
import com.lorsarex.sports.ui.activity.group.fragment.GroupTrendFragment;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.GroupRankingTabCheckListener;
import unnamed.GroupRankingTabCloseListener;
import unnamed.GroupRankingTabManageClickListener;

public class GroupRankingTabActivity extends SportsBaseFragmentActivity {
    public static final String className = GroupRankingTabActivity.class.getName();
    private CustomTitleView titleView;
    /**
     * Starts false and is read and written only through the static helpers below.
     */
    private boolean middleTabChecked = false;
    private GroupRankingFragment rankingFragment;
    
    /**
     * Public and never assigned in this class, so it stays null unless code elsewhere sets it.
     */
    public GroupTrendFragment trendFragment;
    
    /**
     * Also stores the new fragment in rankingFragment. It receives the launching intent's extras
     * as its arguments, so it sees the same keys the activity was started with.
     */
    public final GroupRankingFragment createRankingFragment() {
        rankingFragment = new GroupRankingFragment();
        Bundle rankBundle = getIntent().getExtras();
        rankingFragment.setArguments(rankBundle);
        return rankingFragment;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_group_ranking_tab);
        
        //设置title
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        
        //切换时切换fragment
        titleView.getRadioMiddleGroup().setOnCheckedChangeListener(new GroupRankingTabCheckListener(this));
        
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new GroupRankingTabCloseListener(this));
        
        //增加一个管理按钮
        titleView.setRightImageButtonRes(R.drawable.btn_group_member_selector);
        titleView.setRightImgButtonClickListener(new GroupRankingTabManageClickListener(this));
        
        //默认显示排名的fragment
        setTabColorsAndFragment(R.color.global_color_green_blue_light, R.color.text_white, createRankingFragment());
    }
    
    /**
     * Both colours are colour resource IDs, resolved through getResources().getColor(). replace()
     * removes whatever fragment is in the container. commit() applies the swap asynchronously, not
     * before this method returns.
     */
    private void setTabColorsAndFragment(int leftColor, int rightColor, Fragment fragment) {
        titleView.getRadioMiddleLeftButton().setTextColor(getResources().getColor(leftColor));
        titleView.getRadioMiddleRightButton().setTextColor(getResources().getColor(rightColor));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.layout_group_ranking_tab, fragment);
        ft.commit();
    }
    
    public static CustomTitleView getTitleView(GroupRankingTabActivity obj) {
        return obj.titleView;
    }
    
    public static void switchTabFragment(GroupRankingTabActivity obj, int leftColor, int rightColor, Fragment fragment) {
        obj.setTabColorsAndFragment(leftColor, rightColor, fragment);
    }
    
    /**
     * Returns the value just stored, so callers can assign and test in one expression.
     */
    public static boolean setMiddleTabChecked(GroupRankingTabActivity obj, boolean flag) {
        obj.middleTabChecked = flag;
        return obj.middleTabChecked;
    }
    
    public static boolean isMiddleTabChecked(GroupRankingTabActivity obj) {
        return obj.middleTabChecked;
    }

}
