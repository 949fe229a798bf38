package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.plan.PlanMainFragment;

/**
 * 计划首页的消息处理：0 按滚动位置显示或隐藏顶部菜单，5 按当前页列表重新计算高度；
 * 事件组 52 的 4（计划已放弃）时重新加载当前页.
 */
public final class PlanMainHandler extends Handler {

    final PlanMainFragment fragment;

    public PlanMainHandler(PlanMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (fragment.getActivity() == null || fragment.pager == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                PlanMainFragment.updateTopMenu(fragment);
                break;
            case 4:
                PlanMainFragment.refreshCurrentTab(fragment);
                break;
            case 5: {
                PlanListBuilder builder;
                switch (fragment.pager.getCurrentItem()) {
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
                if (builder != null && builder.listView != null) {
                    fragment.measureListHeight(builder);
                }
                break;
            }
            default:
                break;
        }
    }
}
