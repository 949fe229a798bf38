package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupTag;
import com.lorsarex.sports.ui.activity.group.GroupTagSelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群标签网格。
 * 模式 0（选标签页）：已选中的标签用彩色背景，其余用默认背景，最后多一格“自定义”；
 * 模式 1（搜索页）：第一格是“本地”（按所在城市搜索），其后是热门标签，背景轮流取色。
 */
public class GroupTagAdapter extends BaseAdapter {

    public static final int MODE_SELECT = 0;
    public static final int MODE_SEARCH = 1;

    private static final int[] SEARCH_BACKGROUNDS = {
            R.drawable.bg_group_tag_item_bg1_selector, R.drawable.bg_group_tag_item_bg2_selector,
            R.drawable.bg_group_tag_item_bg3_selector, R.drawable.bg_group_tag_item_bg4_selector,
            R.drawable.bg_group_tag_item_bg5_selector, R.drawable.bg_group_tag_item_bg6_selector };

    private final Context context;
    private final int mode;
    public List<GroupTag> tags;

    public GroupTagAdapter(Context context, List<GroupTag> tags, int mode) {
        this.context = context;
        this.mode = mode;
        if (mode == MODE_SEARCH) {
            // 第一格固定为“本地”
            List<GroupTag> list = new ArrayList<GroupTag>();
            GroupTag local = new GroupTag();
            local.setTagName(context.getString(R.string.group_tag_local));
            list.add(local);
            if (tags != null) {
                list.addAll(tags);
            }
            this.tags = list;
        } else {
            this.tags = tags == null ? new ArrayList<GroupTag>() : tags;
        }
    }

    @Override
    public int getCount() {
        // 选标签模式最后多一格“自定义”
        return tags.size() + (mode == MODE_SELECT ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < tags.size() ? tags.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            float density = context.getResources().getDisplayMetrics().density;
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * density)));
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine(true);
            cell.setTextColor(0xff333333);
        }
        if (position >= tags.size()) {
            cell.setText(R.string.group_tag_custom);
            cell.setBackgroundResource(R.drawable.bg_group_tag_item_default_selector);
            return cell;
        }
        GroupTag tag = tags.get(position);
        cell.setText(tag.getTagName());
        if (mode == MODE_SEARCH) {
            cell.setBackgroundResource(SEARCH_BACKGROUNDS[position % SEARCH_BACKGROUNDS.length]);
        } else {
            cell.setBackgroundResource(isSelected(tag) ? backgroundOf(position) : R.drawable.bg_group_tag_item_default_selector);
        }
        return cell;
    }

    private boolean isSelected(GroupTag tag) {
        if (!(context instanceof GroupTagSelectActivity)) {
            return false;
        }
        for (GroupTag selected : ((GroupTagSelectActivity) context).selectedTags) {
            if (selected.getTagName() != null && selected.getTagName().equals(tag.getTagName())) {
                return true;
            }
        }
        return false;
    }

    private int backgroundOf(int position) {
        List ids = GroupTagSelectActivity.getBackgroundIds((GroupTagSelectActivity) context);
        if (position < ids.size()) {
            return (Integer) ids.get(position);
        }
        return R.drawable.bg_group_tag_item_bg1_selector;
    }
}
