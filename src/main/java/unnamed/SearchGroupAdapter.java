package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.model.user.UserEX;
import com.lorsarex.sports.widget.roundedimage.CustomGroupHeaderView;

import java.util.ArrayList;

/**
 * 群搜索结果（及热门群）列表：群头像、群名、成员数、城市和加入按钮。
 * 加入按钮向 handler 发消息：需要验证的群（addGroupUserAuth == 2）发 6，其余发 3，obj 为群 ID。
 */
public class SearchGroupAdapter extends BaseAdapter {

    private final Context context;
    private final Handler handler;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private final DisplayImageOptions options = DisplayOptionsFactory.getGroupHeadOptions();

    public ArrayList<SearchGroup> items = new ArrayList<SearchGroup>();

    public SearchGroupAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchGroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_search_group, parent, false);
            holder = new SearchGroupViewHolder();
            holder.header = (CustomGroupHeaderView) convertView.findViewById(R.id.view_group_header);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_group_name);
            holder.countText = (TextView) convertView.findViewById(R.id.txt_group_member_count);
            holder.cityText = (TextView) convertView.findViewById(R.id.txt_group_city);
            holder.joinButton = (Button) convertView.findViewById(R.id.btn_group_join);
            convertView.setTag(holder);
        } else {
            holder = (SearchGroupViewHolder) convertView.getTag();
        }
        final SearchGroup item = items.get(position);
        holder.nameText.setText(item.group == null ? "" : item.group.groupName);
        holder.countText.setText(context.getString(R.string.group_member_count, item.userNum));
        holder.cityText.setText(item.group == null || item.group.city == null ? "" : item.group.city);

        if (item.group != null && !TextUtils.isEmpty(item.group.groupPicUrl)
                && item.group.groupPicUrl.startsWith("http")) {
            holder.header.loadImage(item.group.groupPicUrl, imageLoader, options);
        } else {
            ArrayList<String> heads = new ArrayList<String>();
            if (item.userExList != null) {
                for (UserEX user : item.userExList) {
                    if (!TextUtils.isEmpty(user.getHeadPicUrl()) && heads.size() < 4) {
                        heads.add(user.getHeadPicUrl());
                    }
                }
            }
            holder.header.loadImage(heads.toArray(new String[0]), imageLoader, options);
        }

        if (item.joinStatus == 1) {
            holder.joinButton.setText(R.string.group_joined);
            holder.joinButton.setEnabled(false);
            holder.joinButton.setOnClickListener(null);
        } else {
            holder.joinButton.setText(item.joinStatus == 0 ? R.string.group_join_again : R.string.group_join);
            holder.joinButton.setEnabled(true);
            holder.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.group == null) {
                        return;
                    }
                    int what = item.gAuth != null && item.gAuth.addGroupUserAuth == 2 ? 6 : 3;
                    handler.sendMessage(handler.obtainMessage(what, item.group.groupID));
                }
            });
        }
        return convertView;
    }

    static final class SearchGroupViewHolder {
        CustomGroupHeaderView header;
        TextView nameText;
        TextView countText;
        TextView cityText;
        Button joinButton;
    }
}
