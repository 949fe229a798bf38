/*
 * Switches the ranking screen between its two title tabs when the radio selection changes. The
 * left tab shows a newly created ranking fragment and the group-member button on the title's
 * right. The right tab hides that button and shows a new trend fragment built from the activity's
 * intent extras. Each branch swaps the two tab colours and records whether the middle tab is
 * checked, a flag that GroupRankingTabManageClickListener reads.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.group.GroupRankingTabActivity;
import com.lorsarex.sports.ui.activity.group.fragment.GroupTrendFragment;

/**
 * 切换页面监听
 *
 */
public final class GroupRankingTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    /** 本监听对象依存的activity*/
    final GroupRankingTabActivity activity;

    public GroupRankingTabCheckListener(GroupRankingTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.radio_title_left:
            // The colour arguments are reversed between the branches: the left tab passes
            // green-blue then white, and the right tab passes white then green-blue.
            GroupRankingTabActivity.switchTabFragment(activity, R.color.global_color_green_blue_light, R.color.text_white,
                    activity.createRankingFragment());
            // 显示群设置按钮
            GroupRankingTabActivity.getTitleView(activity).setRightImgVisibility(View.VISIBLE);
            GroupRankingTabActivity.getTitleView(activity).setRightImageButtonRes(R.drawable.btn_group_member_selector);
            GroupRankingTabActivity.setMiddleTabChecked(activity, false);
            break;
        case R.id.radio_title_right:
            Logger.log(GroupRankingTabActivity.className, activity.getIntent().getExtras() + "");
            GroupRankingTabActivity.getTitleView(activity).setRightImgVisibility(View.INVISIBLE);         
            // A new fragment is created on every switch to this tab and stored on the activity. It
            // gets the same extras the activity was started with.
            activity.trendFragment = new GroupTrendFragment();

            Bundle data = activity.getIntent().getExtras();
            activity.trendFragment.setArguments(data);
           
            GroupRankingTabActivity.switchTabFragment(activity, R.color.text_white, R.color.global_color_green_blue_light,
                    activity.trendFragment);
            GroupRankingTabActivity.setMiddleTabChecked(activity, true);
            break;
        }

    }

}
