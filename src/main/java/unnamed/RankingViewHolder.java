package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 排行榜列表行
 */
final class RankingViewHolder {

    /** 名次*/
    TextView position;

    /** 头像*/
    ImageView head;

    /** 昵称*/
    TextView name;

    /** 计步器图标*/
    ImageView pedometer;

    /** 步数*/
    TextView steps;
}
