/*
 * Lists group members, each row drawing a round avatar and a nickname. When canManage or addMode
 * is set, the last list entry is drawn as a "+" tile instead of its avatar, and
 * GroupMemberClickListener and GroupMemberLongClickListener read the same flags and the same
 * last-position rule. Each bind attaches fresh listeners carrying that row's position; they reach
 * back into members, activity and groupID to open screens or to remove a member.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupUser;
import com.lorsarex.sports.widget.roundedimage.RoundImageView;

import java.util.ArrayList;

/**
 * 运动圈成员列表适配器
 *
 */
public class GroupMemberAdapter extends BaseAdapter {

    private static final String TAG = GroupMemberAdapter.class.getSimpleName();
    public ArrayList<GroupUser> members;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions = DisplayOptionsFactory.getUserHeadOptions();
    Activity activity;
    /**
     * The add-tile bitmap; it is loaded at construction and reloaded each time the add tile is
     * bound.
     */
    private Bitmap defaultHead = null;
    /**
     * Together with addMode, this turns the last entry into the add tile; only canManage enables
     * the long-press delete.
     */
    boolean canManage;
    public boolean addMode = false;

    /**
     * The group a member is removed from when GroupMemberDeleteConfirmListener builds its request.
     */
    String groupID;

    public GroupMemberAdapter(Context context, ArrayList<GroupUser> users, boolean canManage, String groupID) {

        // The context must be an Activity, otherwise this cast throws; the listeners use it to
        // start activities, including one that returns a result.
        this.activity = (Activity) context;
        this.members = users;
        this.canManage = canManage;
        this.inflater = LayoutInflater.from(this.activity);
        this.groupID = groupID;
        this.defaultHead = FileHashUtil.getAddBitmap(this.activity);
    }

    @Override
    public int getCount() {

        return this.members.size();
    }

    @Override
    public Object getItem(int position) {

        return this.members.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GroupMemberViewHolder holder;
        if (null == convertView) {

            convertView = this.inflater.inflate(R.layout.list_item_group_member, null);

            holder = new GroupMemberViewHolder();

            holder.headImage = (RoundImageView) convertView.findViewById(R.id.img_member_head);

            holder.nameText = (TextView) convertView.findViewById(R.id.txt_member_name);

            convertView.setTag(holder);
        }
        else {

            holder = (GroupMemberViewHolder) convertView.getTag();
        }

        String headPic = null;
        // headPic stays null when the entry has no userEX.
        if (null != this.members.get(position).userEX) {
            headPic = this.members.get(position).userEX.getHeadPicUrl();
        }

        // Example: with 5 members and canManage true, position 4 shows the add bitmap and that
        // entry's avatar URL is ignored, although its nickname is still written below.
        if (position == this.members.size() - 1 && (this.canManage || this.addMode)) {
            // 默认的"+"
            this.defaultHead = FileHashUtil.getAddBitmap(this.activity);
            holder.headImage.setImageBitmap(this.defaultHead);
        }
        else {

            this.imageLoader.displayImage(headPic, holder.headImage, this.imageOptions);
        }

        // New listeners are made on every bind, so after a removal and notifyDataSetChanged each
        // row's listeners hold its updated position.
        holder.headImage.setOnClickListener(new GroupMemberClickListener(this, position));
        holder.headImage.setOnLongClickListener(new GroupMemberLongClickListener(this, position));

        if (null == this.members.get(position)) {

            holder.nameText.setText(R.string.unknown);
        }
        else if (TextUtils.isEmpty(this.members.get(position).nickname)) {

            // A null or empty nickname falls back to the unknown string resource.
            holder.nameText.setText(R.string.unknown);
        }
        else {

            holder.nameText.setText(this.members.get(position).nickname);
        }

        return convertView;
    }

}
