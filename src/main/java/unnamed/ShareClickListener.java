package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupRankingShareActivity;
import com.lorsarex.sports.ui.activity.group.fragment.NationalRankingFragment;

/**
 * 分享我的排名：进入排名分享页面（步数、名次、群组）
 */
public final class ShareClickListener implements View.OnClickListener {

    /** 本监听对象依存的fragment*/
    final NationalRankingFragment fragment;

    public ShareClickListener(NationalRankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), GroupRankingShareActivity.class);
        intent.putExtra("STEPS", fragment.mySteps);
        intent.putExtra("GROUP_ID", fragment.groupId);
        intent.putExtra("GROUP_NAME", fragment.groupName);
        intent.putExtra("POSITION", fragment.myRank);
        fragment.startActivity(intent);
    }

}
