package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.rank.RankingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表适配器（前三名在列表头中，这里是第四名起）。
 * 列表数据是自己的副本：页面读库时会改动它的列表，只有setData时才换成新数据并刷新。
 */
public final class RankingListAdapter extends BaseAdapter {

    private static final String TAG = "NationRankingListAdapter";

    /** 页面读到新数据后置为true：下一次setData必定刷新*/
    public boolean needRefresh;

    /** 页面重新显示或下拉刷新时置为true：下一次setData必定刷新*/
    public boolean forceRefresh;

    private final ArrayList<RankingInfo> rankings = new ArrayList<RankingInfo>();

    /** 群组ID（全国排行为 NATIONAL_RANKING）*/
    private final String groupId;

    private final Context context;

    private final LayoutInflater inflater;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions displayOptions = DisplayOptionsFactory.getUserHeadOptions();

    public RankingListAdapter(List<RankingInfo> rankings, String groupId, Context context) {
        this.context = context;
        this.groupId = groupId;
        this.inflater = LayoutInflater.from(context);
        if (rankings != null) {
            this.rankings.addAll(rankings);
        }
    }

    /**
     * 换成新的排名数据；数据没变且没有要求刷新时不重画
     */
    public final void setData(List<RankingInfo> data) {
        if (data == null) {
            data = new ArrayList<RankingInfo>();
        }
        if (!needRefresh && !forceRefresh && sameAs(data)) {
            return;
        }
        Logger.debug(TAG, "refresh " + groupId + ", " + data.size() + " rows");
        rankings.clear();
        rankings.addAll(data);
        needRefresh = false;
        forceRefresh = false;
        notifyDataSetChanged();
    }

    private boolean sameAs(List<RankingInfo> data) {
        if (data.size() != rankings.size()) {
            return false;
        }
        for (int i = 0; i < data.size(); i++) {
            RankingInfo a = data.get(i);
            RankingInfo b = rankings.get(i);
            if (a.grank != b.grank || a.steps != b.steps || !TextUtils.equals(a.userID, b.userID)
                    || !TextUtils.equals(a.nickName, b.nickName)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        return rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_group_ranking, parent, false);
            holder = new RankingViewHolder();
            holder.position = (TextView) convertView.findViewById(R.id.txt_ranking_item_position);
            holder.head = (ImageView) convertView.findViewById(R.id.img_ranking_item_head);
            holder.name = (TextView) convertView.findViewById(R.id.txt_ranking_item_name);
            holder.pedometer = (ImageView) convertView.findViewById(R.id.img_ranking_item_pedometer);
            holder.steps = (TextView) convertView.findViewById(R.id.txt_ranking_item_steps);
            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }

        RankingInfo r = rankings.get(position);
        // 名次为0表示没有名次
        holder.position.setText(r.grank > 0 ? String.valueOf(r.grank) : "-");
        holder.name.setText(r.nickName);
        holder.steps.setText(String.valueOf(r.steps));
        if (!TextUtils.isEmpty(r.deviceCode)) {
            holder.pedometer.setVisibility(View.VISIBLE);
            TrackerUtils.setPedometerIcon(holder.pedometer, r.deviceCode);
        } else {
            holder.pedometer.setVisibility(View.INVISIBLE);
        }
        String headUrl = r.userEX != null ? r.userEX.getHeadPicUrl() : null;
        imageLoader.displayImage(headUrl, holder.head, displayOptions);

        // 自己的那一行用蓝色标出
        int color = context.getResources().getColor(
                TextUtils.equals(r.userID, SportApplication.getCurrentUserId()) ? R.color.text_blue : R.color.black_dark);
        holder.position.setTextColor(color);
        holder.name.setTextColor(color);
        holder.steps.setTextColor(color);

        // 点击进入该成员首页
        convertView.setOnClickListener(new RankingRowClickListener(context, r));
        return convertView;
    }
}
