package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.rank.RankingInfo;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;
import com.lorsarex.sports.ui.activity.group.fragment.NationalRankingFragment;

/**
 * 点击排行榜第二名：进入该成员首页
 */
public final class SecondRankClickListener implements View.OnClickListener {

    /** 本监听对象依存的fragment*/
    final NationalRankingFragment fragment;

    /** 该名次的排名信息*/
    final RankingInfo ranking;

    public SecondRankClickListener(NationalRankingFragment fragment, RankingInfo ranking) {
        this.fragment = fragment;
        this.ranking = ranking;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), GroupMemberHomePageActivity.class);
        // Only the user id is passed, under key "userid".
        intent.putExtra("userid", ranking.userID);
        fragment.startActivity(intent);
    }

}
