/*
 * Click handler that opens group search from the group main fragment, but only for a signed-in
 * user; without a current user id it shows the fragment's login prompt with the need-login message
 * instead.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.group.GroupSearchActivity;
import com.lorsarex.sports.ui.activity.home.GroupMainFragment;

/**
 * @title：SearchClickListener
 * @description: 群组搜索按钮监听事件
 */
public final class GroupSearchClickListener implements View.OnClickListener {

  /**
   * fragment
   */
  final GroupMainFragment fragment;

  /**
   * Constructor
   *
   * @param fragment
   */
  public GroupSearchClickListener(GroupMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    String userId = SportApplication.getCurrentUserId();
    // A null or empty user id stops here, so the search screen is never started for anonymous
    // users.
    if (TextUtils.isEmpty(userId)) {
      fragment.showLoginDialog(fragment.getString(R.string.error_need_login));
      return;
    }
    // The explicit intent uses the fragment's host activity as its Context.
    Intent intent = new Intent(fragment.getActivity(), GroupSearchActivity.class);
    fragment.startActivity(intent);
  }
}
