/*
 * Shows a list of group avatars, one per entry in groups. getView reuses rows through
 * SyncGroupViewHolder and hands each group to CustomGroupHeaderView. A group with its own picture
 * URL shows that picture; otherwise the header gets the member picture URLs, looked up by group id
 * in groupPicMap. All images load through the shared ImageLoader with default display options.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.widget.roundedimage.CustomGroupHeaderView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小组头像列表适配器
 * 
 *
 */
public final class SyncGroupListAdapter extends BaseAdapter {
    
    private final LayoutInflater inflater;
    
    public ArrayList<Group> groups = new ArrayList<Group>();
    
    public GroupSyncManager manager;
    
    // image loader and options
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    
    public SyncGroupListAdapter(Context context) {
        imageLoader = ImageLoader.getInstance();
        displayOptions = DisplayOptionsFactory.getDefaultOptions();
        inflater = LayoutInflater.from(context);
        manager = GroupSyncManager.getInstance();
    }

    @Override
    public final int getCount() {
        return groups.size();
    }
    
    /**
     * Maps a group id to an inner map whose values are member picture URLs; only those values are
     * read, in the inner map's iteration order. The field starts null, and getView reads it for
     * any group without a picture URL, so it must be set before such a group is shown.
     */
    public HashMap<String, HashMap<String, String>> groupPicMap = null;

    @Override
    public final Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports -1 as its id, so ids cannot tell rows apart.
        return -1;
    }

    /**
     * 显示小组头像，无小组头像时使用成员头像组合。
     * @param position
     *            int
     * @param convertView
     *            View
     * @param parent
     *            ViewGroup
     * 
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SyncGroupViewHolder holder = null;
        if (convertView == null) {
            holder = new SyncGroupViewHolder();
            convertView = inflater.inflate(R.layout.layout_sync_group_list_item, parent, false);
            holder.header = (CustomGroupHeaderView) convertView.findViewById(R.id.view_sync_group_header);
            convertView.setTag(holder);
        } else {
            holder = (SyncGroupViewHolder) convertView.getTag();
        }

        Group group = groups.get(position);
        // A null group leaves the recycled row's earlier avatar untouched.
        if (holder != null && group != null) {
        	if (!TextUtils.isEmpty(group.groupPicUrl)) {
                holder.header.showGroupPic(group.groupPicUrl, imageLoader, displayOptions);
			} else {
				HashMap<String, String> picMap = groupPicMap.get(group.groupID);
				if (picMap == null) {
					// A group with no entry in groupPicMap still reaches showMemberPics, with a
					// null array instead of skipping the call.
					holder.header.showMemberPics((String[])null, imageLoader, displayOptions);
				} else {
					// Passing new String[0] lets toArray allocate an array sized to the values:
					// three member URLs give a three-element array.
					holder.header.showMemberPics(picMap.values().toArray(new String[0]), imageLoader, displayOptions);
				}
			}
        }

        return convertView;
    }

}
