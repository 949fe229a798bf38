/*
 * Lists the users who praised a post, one row each with avatar and nickname, reusing rows through
 * a PraiseUserViewHolder stored as the tag. The users list is held by reference. Tapping an avatar
 * goes through PraiseUserClickListener, which opens that user's member home page.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.widget.roundedimage.RoundImageView;

import java.util.ArrayList;

/**
 * 点赞人适配器
 */
public final class PraiseUserAdapter extends BaseAdapter {
    private ImageLoader                 imageLoader   = ImageLoader.getInstance();
    private DisplayImageOptions                 imageOptions  = DisplayOptionsFactory.getAvatarOptions();
    Context                     context;
    private LayoutInflater      inflater;
    public ArrayList<UserLite>  users;

    /**
     * The list must be non-null, since getCount reads its size directly.
     */
    public PraiseUserAdapter(Context context, ArrayList<UserLite> users) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PraiseUserViewHolder holder = null;
        if (convertView == null) {
            holder = new PraiseUserViewHolder(this);
            convertView = inflater.inflate(R.layout.list_item_user_praises, null);
            holder.avatar = (RoundImageView) convertView
                    .findViewById(R.id.img_head);
            holder.nickname = (TextView) convertView
                    .findViewById(R.id.txt_nickname);
            convertView.setTag(holder);
        } else {
            holder = (PraiseUserViewHolder) convertView.getTag();
        }
        
        // Both stay null when the entry is null, and the avatar stays null when userEX is null. In
        // that case the name text is cleared and the image loader receives a null URL.
        String nickName = null;
        String avatarURL = null;
        if (users != null && users.size() > 0) {
            UserLite praise = users.get(position);
            if (praise != null) {
                nickName = praise.nickName;
                if (praise.userEX != null) {
                    avatarURL = praise.userEX.getHeadPicUrl();
                }
            }
        }
        holder.nickname.setText(nickName);

        // 显示头像
        imageLoader.displayImage(avatarURL, holder.avatar, imageOptions);

        // 点击查看用户主页
        holder.avatar.setOnClickListener(new PraiseUserClickListener(this,
                position));
        return convertView;
    }
}
