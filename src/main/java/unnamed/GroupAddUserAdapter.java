/*
 * Shows a list of UserLite entries, one row per user with an avatar and a nickname. getView reuses
 * recycled rows through a GroupAddUserViewHolder kept in the row's tag, then loads the avatar
 * through the shared image loader or falls back to a default drawable. The list is the caller's
 * own object, so callers change it in place and then notify the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.UserLite;

import java.util.ArrayList;

public final class GroupAddUserAdapter extends BaseAdapter {

    /**
     * Public and shared with the caller; getCount reads its size on every call, so it must be
     * non-null once the adapter is attached.
     */
    public ArrayList<UserLite> users;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions = DisplayOptionsFactory.getUserHeadOptions();

    public GroupAddUserAdapter(Context context, ArrayList<UserLite> users) {

        this.users = users;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return this.users.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the boxed position, not the UserLite; read users by index from users instead.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GroupAddUserViewHolder holder;
        if (null == convertView) {

            convertView = this.inflater.inflate(R.layout.layout_group_add_user_list_item, null);

            holder = new GroupAddUserViewHolder();

            holder.avatar = (ImageView) convertView.findViewById(R.id.picImage);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameText);

            // Storing the holder as the tag lets the recycled branch below skip the findViewById
            // lookups.
            convertView.setTag(holder);
        }
        else {

            holder = (GroupAddUserViewHolder) convertView.getTag();
        }

        String headPic = null;
        // A URL is used only when both userEX and its head picture URL are non-null; otherwise the
        // default avatar branch runs.
        if (null != this.users.get(position).userEX && null != this.users.get(position).userEX.getHeadPicUrl()) {
            headPic = this.users.get(position).userEX.getHeadPicUrl();
        }

        if (null != headPic) {

            this.imageLoader.displayImage(headPic, holder.avatar, this.imageOptions);
        }
        else {

            // Cancelling first stops a load started while this recycled view showed another user
            // from later replacing the default avatar.
            this.imageLoader.cancelDisplayTask(holder.avatar);
            holder.avatar.setImageResource(R.drawable.ic_general_header_default);
        }

        if (null == this.users.get(position).nickName) {
            // Only a null nickname shows the literal "default"; an empty string is shown as empty
            // text.
            holder.nameText.setText("default");
        }
        else {
            holder.nameText.setText(this.users.get(position).nickName);
        }

        return convertView;
    }

}
