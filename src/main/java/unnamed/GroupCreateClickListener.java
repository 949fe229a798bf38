/*
 * Click handler that opens the group-creation screen from the group main fragment, but only when a
 * current user id is set; otherwise it asks the fragment to show its login prompt with the
 * need-login message.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.group.GroupCreateMainActivity;
import com.lorsarex.sports.ui.activity.home.GroupMainFragment;

/**
 * @title：CreateClickListener
 * @description: 创建群组点击按钮
 */
public final class GroupCreateClickListener implements View.OnClickListener {

  /**
   * fragment
   */
  final GroupMainFragment fragment;

  /**
   * Constructor
   *
   * @param fragment
   */
  public GroupCreateClickListener(GroupMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    String userId = SportApplication.getCurrentUserId();
    // A null or empty user id means no one is signed in, so the method returns early and the
    // screen is never opened.
    if (TextUtils.isEmpty(userId)) {
      fragment.showLoginDialog(fragment.getString(R.string.error_need_login));
      return;
    }
    // The fragment's host activity supplies the Context for this explicit intent.
    Intent intent = new Intent(fragment.getActivity(), GroupCreateMainActivity.class);
    fragment.startActivity(intent);
  }
}
