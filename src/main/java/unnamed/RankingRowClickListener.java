package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.rank.RankingInfo;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;

/**
 * 点击排行榜的一行：进入该成员首页
 */
final class RankingRowClickListener implements View.OnClickListener {

    final Context context;

    /** 该行的排名信息*/
    final RankingInfo ranking;

    RankingRowClickListener(Context context, RankingInfo ranking) {
        this.context = context;
        this.ranking = ranking;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(context, GroupMemberHomePageActivity.class);
        // Only the user id is passed, under key "userid".
        intent.putExtra("userid", ranking.userID);
        context.startActivity(intent);
    }
}
