package com.lorsarex.sports.ui.activity.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.SportsBaseFragment;
import com.lorsarex.sports.ui.adapter.group.GroupPagerAdapter;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupCreateClickListener;
import unnamed.GroupMainLoginListener;
import unnamed.GroupSearchClickListener;
import unnamed.HotGroupsPage;
import unnamed.Logger;
import unnamed.MyGroupsPage;
import unnamed.TabClickListener;
import unnamed.TabPageChangeListener;

/**
 * 首页“运动圈”tab：左页是我的运动圈（及我的全国排名），右页是热门运动圈；
 * 标题栏有搜索群与创建群按钮，未登录时提示登录。
 */
public class GroupMainFragment extends SportsBaseFragment {

    static final String TAG = GroupMainFragment.class.getSimpleName();

    private View rootView;
    private TextView leftTab;
    private TextView rightTab;
    private View indicatorView;
    private int indicatorWidth;
    private Animation indicatorAnimation;
    private ViewPager viewPager;
    private MyGroupsPage leftPage;
    private HotGroupsPage rightPage;

    public static TextView getLeftTab(GroupMainFragment f) {
        return f.leftTab;
    }

    public static TextView getRightTab(GroupMainFragment f) {
        return f.rightTab;
    }

    public static int getColor(GroupMainFragment f, int colorRes) {
        return f.getResources().getColor(colorRes);
    }

    public static void setIndicatorAnimation(GroupMainFragment f, TranslateAnimation animation) {
        f.indicatorAnimation = animation;
    }

    public static Animation getIndicatorAnimation(GroupMainFragment f) {
        return f.indicatorAnimation;
    }

    public static int getIndicatorWidth(GroupMainFragment f) {
        return f.indicatorWidth;
    }

    public static View getIndicatorView(GroupMainFragment f) {
        return f.indicatorView;
    }

    public static ViewPager getViewPager(GroupMainFragment f) {
        return f.viewPager;
    }

    public static MyGroupsPage getLeftPageController(GroupMainFragment f) {
        return f.leftPage;
    }

    public static HotGroupsPage getRightPageController(GroupMainFragment f) {
        return f.rightPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView 只创建一次，重建 fragment 视图时先从旧父视图上摘下
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_group_main, null, false);
            initViews(inflater);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        leftTab = (TextView) rootView.findViewById(R.id.txt_group_tab_left);
        rightTab = (TextView) rootView.findViewById(R.id.txt_group_tab_right);
        indicatorView = rootView.findViewById(R.id.img_group_tab_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_group);
        rootView.findViewById(R.id.btn_group_search).setOnClickListener(new GroupSearchClickListener(this));
        rootView.findViewById(R.id.btn_group_create).setOnClickListener(new GroupCreateClickListener(this));

        // 指示条宽度为半屏，初始在左 tab 下
        indicatorWidth = getResources().getDisplayMetrics().widthPixels / 2;
        ViewGroup.LayoutParams lp = indicatorView.getLayoutParams();
        lp.width = indicatorWidth;
        indicatorView.setLayoutParams(lp);

        View leftView = inflater.inflate(R.layout.layout_group_main_page_mine, null, false);
        View rightView = inflater.inflate(R.layout.layout_group_main_page_hot, null, false);
        leftPage = new MyGroupsPage(this, leftView);
        rightPage = new HotGroupsPage(this, rightView);
        List<View> pages = new ArrayList<View>();
        pages.add(leftView);
        pages.add(rightView);
        viewPager.setAdapter(new GroupPagerAdapter(pages));
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

        // 右 tab 的监听后建，再建左 tab 的，使初始高亮在左 tab
        rightTab.setOnClickListener(new TabClickListener(this, 1));
        leftTab.setOnClickListener(new TabClickListener(this, 0));
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        leftPage.refresh();
        leftPage.sync();
        if (viewPager.getCurrentItem() == 1) {
            rightPage.refreshDelayed(0L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (leftPage != null) {
            leftPage.release();
        }
        if (rightPage != null) {
            rightPage.release();
        }
    }

    /** 未登录时的提示框：确定去登录页，取消关闭。 */
    public void showLoginDialog(String msg) {
        CustomAlertDialogLight dialog = new CustomAlertDialogLight(getActivity(),
                CustomAlertDialogLight.DialogButtonNumber.TWO);
        dialog.setMessage(msg);
        dialog.setPositiveButton(R.string.login_submit, new GroupMainLoginListener(this, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }
}
