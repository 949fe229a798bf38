package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.group.GroupMsgAdd;
import com.lorsarex.sports.model.group.dto.AddGroupMsgReq;
import com.lorsarex.sports.model.group.dto.DelGroupMsgCmtReq;
import com.lorsarex.sports.model.group.dto.GroupMsgCmdListReq;
import com.lorsarex.sports.model.group.dto.GroupMsgCmdListResp;
import com.lorsarex.sports.model.group.dto.GroupMsgCmtReq;
import com.lorsarex.sports.model.group.dto.GroupMsgCmtResp;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.StandInBackend;

/**
 * The dynamics of a group (send with a picture, list, comment, praise, delete) as the screens send
 * them to GroupMessageManager's handler (the codes of GroupMsgHandler).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMessageManagerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    static GroupMessageManager manager() throws InterruptedException {
        GroupSyncManagerTest.manager();
        GroupMessageManager manager = GroupMessageManager.getInstance();
        long deadline = System.currentTimeMillis() + 10000;
        while (manager.handler == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the core service never bound", manager.handler);
        return manager;
    }

    static void send(int what, Object obj) throws InterruptedException {
        GroupMsgHandler handler = manager().handler;
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /** Loads the first page of the group's dynamics into the database, as the dynamics list does. */
    static List<GroupMsg> firstPage(String groupId) throws InterruptedException {
        GroupSyncManagerTest.Events list = new GroupSyncManagerTest.Events(32);
        manager().requestGroupMessages(groupId, null, true);
        list.await(1);
        MessageCenter.unregister(32, list);
        return manager().groupDataStore.queryGroupMsgs(groupId);
    }

    @Test
    public void aDynamicWithAPictureIsSentListedCommentedPraisedAndDeleted() throws Exception {
        User ann = GroupSyncManagerTest.register("13700000001", "Ann");
        User bob = GroupSyncManagerTest.register("13700000002", "Bob");
        GroupSyncManagerTest.use(ann);
        Group g = GroupSyncManagerTest.addGroup("Runners", "Hangzhou", "run");
        GroupSyncManagerTest.invite(g, bob);

        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AddGroupMsgReq add = new AddGroupMsgReq();
        add.groupIDList = new ArrayList<>(Arrays.asList(g.groupID));
        add.groupMsgAdd = new GroupMsgAdd();
        add.groupMsgAdd.content = "10 km this morning";
        add.groupMsgAdd.orignPicPathList = new ArrayList<>(Arrays.asList(pic.getPath()));
        GroupSyncManagerTest.Events sent = new GroupSyncManagerTest.Events(33);
        send(0, add);
        sent.await(3);

        List<GroupMsg> rows = firstPage(g.groupID);
        assertEquals(1, rows.size());
        GroupMsg msg = rows.get(0);
        assertEquals("10 km this morning", msg.content);
        assertEquals(ann.userID, msg.sender);
        assertEquals(1, msg.markPicList.size());
        assertTrue(msg.markPicList.get(0).url, msg.markPicList.get(0).url.startsWith("http"));

        // Bob comments and praises
        GroupSyncManagerTest.use(bob);
        GroupSyncManagerTest.Events comments = new GroupSyncManagerTest.Events(41);
        GroupMsgCmtReq comment = new GroupMsgCmtReq();
        comment.id = msg.id;
        comment.comment = "Well done";
        comment.positive = 2;
        comment.replyReceiver = bob.userID;
        manager().postComment(comment);
        GroupMsgCmtResp posted = (GroupMsgCmtResp) comments.await(0);
        assertEquals(1, posted.cmtList.size());
        GroupMsgCmtReq praise = new GroupMsgCmtReq();
        praise.id = msg.id;
        praise.positive = 0;
        praise.replyReceiver = bob.userID;
        manager().postComment(praise);

        GroupSyncManagerTest.Events praisers = new GroupSyncManagerTest.Events(40);
        GroupMsgCmdListReq who = new GroupMsgCmdListReq();
        who.id = msg.id;
        who.msgType = 0;
        who.count = 50;
        manager().requestCommentList(who);
        GroupMsgCmdListResp praised = (GroupMsgCmdListResp) praisers.await(3);
        assertEquals(1, praised.positiveUserList.size());
        assertEquals(bob.userID, praised.positiveUserList.get(0).userID);

        GroupMsg again = firstPage(g.groupID).get(0);
        assertEquals(1, again.commentCount);
        assertEquals(1, again.positiveCount);
        assertEquals(1, again.hasSelfPositive);
        assertEquals("Well done", again.commentList.get(0).comment);

        // Bob takes his comment back, Ann deletes her dynamic
        DelGroupMsgCmtReq delComment = new DelGroupMsgCmtReq();
        delComment.dynamicsId = msg.id;
        delComment.id = again.commentList.get(0).id;
        send(4, delComment);
        comments.await(7);
        assertEquals(0, firstPage(g.groupID).get(0).commentCount);

        GroupSyncManagerTest.use(ann);
        GroupSyncManagerTest.Events list = new GroupSyncManagerTest.Events(32);
        manager().deleteGroupMessage(msg.id);
        assertEquals(msg.id, list.await(12));
        assertTrue(manager().groupDataStore.queryGroupMsgs(g.groupID).isEmpty());
        assertTrue(firstPage(g.groupID).isEmpty());
    }
}
