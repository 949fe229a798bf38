package unnamed;

import android.widget.ScrollView;

import com.lorsarex.sports.ui.activity.plan.PlanMainFragment;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshBase;

/**
 * 计划首页下拉刷新：向服务器请求当前页的数据.
 */
public final class PlanRefreshListener implements PullToRefreshListener<ScrollView> {

    final PlanMainFragment fragment;

    public PlanRefreshListener(PlanMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        PlanListBuilder builder;
        switch (PlanMainFragment.getViewPager(fragment).getCurrentItem()) {
            case 0:
                builder = PlanMainFragment.getScheduleBuilder(fragment);
                break;
            case 1:
                builder = PlanMainFragment.getNewPlanBuilder(fragment);
                break;
            default:
                builder = PlanMainFragment.getMyPlanBuilder(fragment);
                break;
        }
        if (builder != null) {
            builder.refresh();
        } else {
            refreshView.onRefreshComplete();
        }
    }
}
