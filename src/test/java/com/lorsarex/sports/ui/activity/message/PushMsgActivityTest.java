package com.lorsarex.sports.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.android.pushservice.PushConstants;
import com.lorsarex.sports.R;
import com.lorsarex.sports.model.message.UserMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.GroupMsgManager;

/**
 * A message pushed to the app becomes a notification; tapped, it opens its web page, and the
 * message counts as read.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMsgActivityTest {

    @Test
    public void thePushedPageIsShownAndTheMessageRead() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the app's managers bind the core service
        UserMsg msg = new UserMsg();
        msg.id = "push-1";
        msg.msgType = 1;
        msg.htmlUrl = "http://127.0.0.1/news/1.html";
        msg.createTime = "2024-03-04 08:00:00";
        GroupMsgManager.getInstance().saveMsg(msg);

        // as the push service delivers it: its message broadcast to the app's receiver
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName()).putExtra(
                PushConstants.EXTRA_PUSH_MESSAGE_STRING, "{\"m\":\"push-1\",\"y\":1,\"t\":\"New routes\",\"u\":\""
                        + msg.htmlUrl + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(1001);
        assertEquals("New routes", shadowOf(shown).getContentText().toString());

        // tapped
        shown.contentIntent.send();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PushMsgActivity.class.getName(), intent.getComponent().getClassName());
        PushMsgActivity activity = Robolectric.buildActivity(PushMsgActivity.class, intent).setup().get();

        WebView page = (WebView) activity.findViewById(R.id.webview_push_msg);
        assertEquals(msg.htmlUrl, shadowOf(page).getLastLoadedUrl());
        assertEquals(1, GroupMsgManager.getInstance().dao.queryMsg(msg.id).isRead);
    }
}
