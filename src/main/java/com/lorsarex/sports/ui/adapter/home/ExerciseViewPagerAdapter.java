package com.lorsarex.sports.ui.adapter.home;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorsarex.sports.ui.adapter.group.GroupPagerAdapter;

import java.util.List;

/**
 * 运动页面的 ViewPager 适配器：页面列表可以整体替换（public views），替换后 notifyDataSetChanged 会重建全部页面.
 */
public class ExerciseViewPagerAdapter extends GroupPagerAdapter {

    public ExerciseViewPagerAdapter(List<View> views) {
        super(views);
    }

    /**
     * 页面列表替换后按位置取到的可能已不是原来的页面，所以直接移除传入的页面对象.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * 页面列表会被整体替换，所有页面都重新实例化.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
