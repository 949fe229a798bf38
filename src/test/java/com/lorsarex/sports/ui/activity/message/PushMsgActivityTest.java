package com.lorsarex.sports.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.message.UserMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.GroupMsgManager;

/**
 * A pushed message opens its web page, and the message counts as read.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMsgActivityTest {

    @Test
    public void thePushedPageIsShownAndTheMessageRead() {
        shadowOf(Looper.getMainLooper()).idle(); // the app's managers bind the core service
        UserMsg msg = new UserMsg();
        msg.id = "push-1";
        msg.msgType = 1;
        msg.htmlUrl = "http://127.0.0.1/news/1.html";
        msg.createTime = "2024-03-04 08:00:00";
        GroupMsgManager.getInstance().saveMsg(msg);

        // as SystemMsgHandler opens it
        Intent intent = new Intent(SportApplication.getInstance(), PushMsgActivity.class);
        intent.putExtra("MSG_ID", msg.id);
        intent.putExtra("PUSH_MSG_URL", msg.htmlUrl);
        PushMsgActivity activity = Robolectric.buildActivity(PushMsgActivity.class, intent).setup().get();

        WebView page = (WebView) activity.findViewById(R.id.webview_push_msg);
        assertEquals(msg.htmlUrl, shadowOf(page).getLastLoadedUrl());
        assertEquals(1, GroupMsgManager.getInstance().dao.queryMsg(msg.id).isRead);
    }
}
