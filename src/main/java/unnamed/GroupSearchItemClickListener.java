/*
 * Starts GroupSearchResultActivity when a tag in the search list is tapped. The first row counts
 * as the local tag and searches by the current user's city with search_type 1. Any other row
 * searches by the tag's name with search_type 2.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.GroupTag;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.ui.activity.group.GroupSearchActivity;
import com.lorsarex.sports.ui.activity.group.GroupSearchResultActivity;

/**
 * 群标签item监听
 *
 */
public final class GroupSearchItemClickListener implements AdapterView.OnItemClickListener {

    /** 本监听对象依存的activity*/
    final GroupSearchActivity activity;

    public GroupSearchItemClickListener(GroupSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the adapter index, so row 0 must be the local tag.
        GroupTag item = (GroupTag) GroupSearchActivity.getTagAdapter(activity).getItem(position);
        String name = item.getTagName();
        // 跳转群查询结果
        Intent searchIntent = new Intent(activity,
                GroupSearchResultActivity.class);
        activity.hideSoftInput();

        // 点击 「本地」标签
        if (position == 0) {
            User user = SportApplication.getCurrentUser();
            // An empty city is set to the default city on the user object before it is put in the
            // intent.
            if (TextUtils.isEmpty(user.city)) { // 城市为空时默认深圳
                user.city = "深圳";          
            }
            searchIntent.putExtra("group_name", user.city);
            searchIntent.putExtra("search_type", 1);
        } else {
            searchIntent.putExtra("search_type", 2);
            searchIntent.putExtra("group_name", name);
        }
        activity.startActivity(searchIntent);
    }

}
