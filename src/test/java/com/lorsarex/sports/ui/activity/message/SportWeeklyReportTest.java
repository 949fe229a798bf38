package com.lorsarex.sports.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.message.UserMsg;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.ui.activity.share.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DigestUtil;
import unnamed.GroupMsgManager;
import unnamed.UserDao;

/**
 * The weekly report of a report message: its week, its page, read, and shared to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class SportWeeklyReportTest {

    /** The weekly report message of the week of 2024-03-04 for the receiver, as the push stores it. */
    static UserMsg saveWeeklyReport(String receiver) {
        UserMsg msg = new UserMsg();
        msg.id = "report-1";
        msg.msgType = 203;
        msg.receiver = receiver;
        msg.weeklyReportTime = "20240304";
        msg.createTime = "2024-03-04 08:00:00";
        GroupMsgManager.getInstance().saveMsg(msg);
        return msg;
    }

    @Test
    public void theReportOfTheMessagesWeekIsShownAndShared() throws Exception {
        User user = new User();
        user.userID = "10077";
        user.token = "t-10077";
        user.nickName = "runner";
        UserDao.getInstance().saveUser(user);
        SportApplication.setUser(user);
        shadowOf(Looper.getMainLooper()).idle(); // the app's managers bind the core service

        UserMsg msg = saveWeeklyReport(user.userID);

        // as SystemMsgHandler opens it
        Intent intent = new Intent(SportApplication.getInstance(), SportWeeklyReport.class);
        intent.putExtra("MSG_ID", msg.id);
        SportWeeklyReport activity = Robolectric.buildActivity(SportWeeklyReport.class, intent).setup().get();

        assertEquals("2024/03/04", ((TextView) activity.findViewById(R.id.layout_common_title)
                .findViewById(R.id.txt_second_title)).getText().toString());
        WebView page = (WebView) activity.findViewById(R.id.webview_weekly_report);
        String url = "http://f.sportshare.example/sports/share/weekly/" + DigestUtil.encode("10077,20240304");
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(1, GroupMsgManager.getInstance().dao.queryMsg(msg.id).isRead);

        activity.findViewById(R.id.img_share_weixin).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(0, share.getIntExtra("targetPlatform", -1));
        assertEquals(url, share.getStringExtra("shareLinkUrl"));
    }
}
