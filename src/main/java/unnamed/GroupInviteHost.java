package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Contact;
import com.lorsarex.sports.widget.roundedimage.RoundImageView;

import java.util.ArrayList;

/**
 * 通讯录联系人列表（建群/加成员时从通讯录选人）。
 * 已注册的联系人（fromManager 为 true 时显示）可勾选加入成员队列（handler 的 1 加、2 减），点头像看主页；
 * 未注册的联系人显示“邀请”按钮（inviteHandler 的 4，邀请注册）。按首字母分段，每段第一行显示字母。
 */
public final class GroupInviteHost extends BaseAdapter implements SectionIndexer {

    final Context context;
    /** 勾选成员：what 1 加入、2 移除，obj 为 UserLite。 */
    final Handler handler;
    /** 邀请注册：what 4，obj 为号码列表。 */
    final Handler inviteHandler;
    public ArrayList<Contact> members = new ArrayList<Contact>();
    public AlphabetIndexer indexer;
    public boolean fromManager;

    private final LayoutInflater inflater;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private final DisplayImageOptions displayOptions = DisplayOptionsFactory.getUserHeadOptions();

    public GroupInviteHost(Context context, Handler selectHandler, Handler inviteHandler) {
        this.context = context;
        this.handler = selectHandler;
        this.inviteHandler = inviteHandler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ContactViewHolder holder;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.list_item_group_contact, parent, false);
            holder = new ContactViewHolder();
            holder.layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_contact_item);
            holder.txtTitle = (TextView) itemView.findViewById(R.id.txt_contact_section);
            holder.txtSubtitle = (TextView) itemView.findViewById(R.id.txt_contact_name);
            holder.txtDetails = (TextView) itemView.findViewById(R.id.txt_contact_details);
            holder.imgAvatar = (RoundImageView) itemView.findViewById(R.id.img_contact_avatar);
            holder.layoutLine1 = (LinearLayout) itemView.findViewById(R.id.view_contact_line1);
            holder.layoutLine2 = (LinearLayout) itemView.findViewById(R.id.view_contact_line2);
            holder.cbSelected = (CheckBox) itemView.findViewById(R.id.cb_contact_selected);
            holder.btnAction = (Button) itemView.findViewById(R.id.btn_contact_invite);
            itemView.setTag(holder);
        } else {
            holder = (ContactViewHolder) itemView.getTag();
        }
        Contact contact = members.get(position);

        // 每段的第一行显示段首字母
        boolean firstOfSection = indexer == null
                || getPositionForSection(getSectionForPosition(position)) == position;
        holder.txtTitle.setVisibility(firstOfSection ? View.VISIBLE : View.GONE);
        holder.txtTitle.setText(contact.sortKey);
        holder.layoutLine1.setVisibility(firstOfSection ? View.GONE : View.VISIBLE);
        holder.layoutLine2.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);

        if (fromManager) {
            // 已注册：昵称、通讯录名与号码，可勾选
            holder.txtSubtitle.setText(TextUtils.isEmpty(contact.userNickName) ? contact.name : contact.userNickName);
            holder.txtDetails.setText(contact.name + "  " + contact.number);
            holder.btnAction.setVisibility(View.GONE);
            holder.cbSelected.setVisibility(View.VISIBLE);
            holder.cbSelected.setChecked(contact.userID != null
                    && GroupMemberSelectActivity.selectedMembers.containsKey(contact.userID));
            holder.cbSelected.setOnClickListener(new ContactSelectListener(this, contact, holder));
            if (!TextUtils.isEmpty(contact.headerPicUrl)) {
                imageLoader.displayImage(contact.headerPicUrl, holder.imgAvatar, displayOptions);
            } else {
                imageLoader.cancelDisplayTask(holder.imgAvatar);
                holder.imgAvatar.setImageResource(R.drawable.ic_general_header_default);
            }
            holder.imgAvatar.setOnClickListener(new ContactHomeClickListener(this, contact));
        } else {
            // 未注册：通讯录名与号码，可邀请注册
            holder.txtSubtitle.setText(contact.name);
            holder.txtDetails.setText(contact.number);
            holder.cbSelected.setVisibility(View.GONE);
            holder.cbSelected.setOnClickListener(null);
            holder.btnAction.setVisibility(View.VISIBLE);
            if (contact.inviteStatus == 1) {
                holder.btnAction.setText(R.string.group_invited);
                holder.btnAction.setEnabled(false);
                holder.btnAction.setOnClickListener(null);
            } else {
                holder.btnAction.setText(R.string.group_invite);
                holder.btnAction.setEnabled(true);
                holder.btnAction.setOnClickListener(new InviteClickListener(this, contact));
            }
            imageLoader.cancelDisplayTask(holder.imgAvatar);
            holder.imgAvatar.setImageResource(R.drawable.ic_general_header_default);
            holder.imgAvatar.setOnClickListener(null);
        }
        return itemView;
    }

    @Override
    public Object[] getSections() {
        return indexer == null ? new Object[0] : indexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        return indexer == null ? 0 : indexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return indexer == null ? 0 : indexer.getSectionForPosition(position);
    }
}
