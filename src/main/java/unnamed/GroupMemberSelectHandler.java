/*
 * Main-thread handler that keeps the member selection bar in step with the shared maps. Message 1
 * adds a user and message 2 removes one. Both also update the recommended map when the screen was
 * opened with the user_recommend marker, then send message 0. Message 0 hides the bar when nothing
 * is selected; otherwise it resizes the single-row grid and scrolls to the newest member.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorsarex.sports.model.user.UserLite;

import java.util.ArrayList;

/**
 * handler to let us update UI in main thread
 *
 */
final class GroupMemberSelectHandler extends Handler {

    /** activity */
    final GroupMemberSelectActivity activity;

    /**
     * @param activity activity.
     */
    GroupMemberSelectHandler(final GroupMemberSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {

        switch (msg.what) {
            case 0:
                if (activity.selectedMembers.size() == 0) {
                    activity.galleryLayout.setVisibility(View.GONE);
                    activity.numberLayout.setVisibility(View.GONE);
                } else {
                    activity.galleryLayout.setVisibility(View.VISIBLE);
                    activity.numberLayout.setVisibility(View.VISIBLE);
                    activity.addedNumberText.setText(String
                            .valueOf(activity.selectedMembers.size()));
                    // The grid is sized to fit every member in one row. For example, 3 members
                    // with an itemWidth of 160 px give a 480 px grid with 3 fixed columns, which
                    // the horizontal scroll view can scroll.
                    int width = activity.selectedMembers.size() * activity.itemWidth;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    activity.gridView.setLayoutParams(params);
                    activity.gridView.setColumnWidth(activity.itemWidth);
                    activity.gridView
                            .setStretchMode(GridView.NO_STRETCH);
                    activity.gridView.setNumColumns(activity.selectedMembers
                            .size());
                    // A fresh copy of the map values replaces the adapter's list before it is
                    // notified, so the grid keeps the order in which members were added.
                    activity.adapter.users = new ArrayList<UserLite>(activity.selectedMembers
                            .values());
                    activity.adapter.notifyDataSetChanged();

                    // Both runnables read view widths, so they are posted to run after this layout
                    // change; the margin adjustment waits a further 100 ms.
                    activity.scrollView.post(new ScrollToEndRunnable(activity));
                    activity.addUserContainer.postDelayed(
                            new AdjustListMarginRunnable(activity), 100L);
                }

                break;
            case 1:
                if (msg.obj != null) {
                    UserLite userLite = (UserLite) msg.obj;
                    // A user who is already selected is left in place, so a repeated add keeps the
                    // original position.
                    if (!activity.selectedMembers.containsKey(userLite.userID)) {
                    	activity.selectedMembers.put(userLite.userID, userLite);
                    }

                    // Only screens opened with user_account set to user_recommend also track the
                    // user as recommended.
                    if ("user_recommend".equals(activity.getIntent()
                            .getStringExtra("user_account"))) {
                        if (!activity.recommendMembers.containsKey(userLite.userID)) {
                        	activity.recommendMembers.put(userLite.userID,
                                    userLite);
                        }
                    }
                }
                // Message 0 is sent after every change, even with a null payload, so the bar is
                // redrawn from the current maps.
                sendEmptyMessage(0);
                break;
            case 2:
                if (msg.obj != null) {
                    UserLite userLite = (UserLite) msg.obj;
                    if (activity.selectedMembers.containsKey(userLite.userID)) {
                    	activity.selectedMembers.remove(userLite.userID);
                    }

                    if ("user_recommend".equals(activity.getIntent()
                            .getStringExtra("user_account"))) {
                        if (activity.recommendMembers
                                .containsKey(userLite.userID)) {
                        	activity.recommendMembers
                                    .remove(userLite.userID);
                        }
                    }
                }
                sendEmptyMessage(0);
                break;
            default:
                break;
        }
    }
}
