package com.lorsarex.sports.ui.activity.group.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.model.group.dto.PicFile;
import com.lorsarex.sports.widget.picgallery.PicGalleryActivity;
import com.lorsarex.sports.widget.picselect.PicAlbumActivity;
import com.lorsarex.sports.widget.picselect.PicViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;
import unnamed.GroupSyncManagerTest;
import unnamed.MessageCenter;

/**
 * Posting a dynamic from a group's dynamics list: text and two pictures chosen from the phone's
 * album (one looked at in the viewer); the list shows it afterwards and its picture opens in the
 * gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDynamicsSendActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    static String[] albumPictures;

    /** The phone's pictures, as Android's media provider answers the album screen. */
    public static final class Media extends GroupSyncManagerTest.QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String path : albumPictures) {
                c.addRow(new Object[] { path });
            }
            return c;
        }
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * Two pictures in the phone's album (files named by the prefix), and a new user in a group of
     * their own that the user's group list has loaded.
     */
    static Group albumAndGroup(String picPrefix, String phone, String name, String groupName, String sport)
            throws Exception {
        albumPictures = new String[2];
        for (int i = 0; i < 2; i++) {
            File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), picPrefix + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(pic)) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            albumPictures[i] = pic.getPath();
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(Media.class).create(info);

        User user = GroupSyncManagerTest.register(phone, name);
        GroupSyncManagerTest.use(user);
        Group g = GroupSyncManagerTest.addGroup(groupName, "Hangzhou", sport);
        GroupSyncManagerTest.Events myGroups = new GroupSyncManagerTest.Events(10);
        GroupSyncManagerTest.manager().sendFlushMessage();
        myGroups.await(1);
        MessageCenter.unregister(10, myGroups);
        return g;
    }

    /** The group's dynamics list. */
    static ActivityController<GroupDynamicsListActivity> openList(Group g) {
        Intent open = new Intent().putExtra("GROUP_ID", g.groupID).putExtra("GROUP_NAME", g.groupName)
                .putExtra("group", g);
        return Robolectric.buildActivity(GroupDynamicsListActivity.class, open).setup();
    }

    /** The list's send button opens the send screen; the list stops behind it. */
    static ActivityController<GroupDynamicsSendActivity> openSendScreen(
            ActivityController<GroupDynamicsListActivity> listScreen) {
        Activity list = listScreen.get();
        list.findViewById(R.id.btn_send_dynamics).performClick();
        listScreen.pause().stop();
        return Robolectric.buildActivity(GroupDynamicsSendActivity.class, shadowOf(list).getNextStartedActivity())
                .setup();
    }

    @Test
    public void aDynamicWithTextAndAnAlbumPictureReachesTheGroupsList() throws Exception {
        Group g = albumAndGroup("album", "13000000001", "Ann", "Bikers", "bike");
        ActivityController<GroupDynamicsListActivity> listScreen = openList(g);
        Activity list = listScreen.get();
        ActivityController<GroupDynamicsSendActivity> sendScreen = openSendScreen(listScreen);
        GroupDynamicsSendActivity send = sendScreen.get();
        ((EditText) send.findViewById(R.id.editDynaticsContent)).setText("Up the hill");

        // the last cell adds pictures: from the album
        GridView pics = (GridView) send.findViewById(R.id.gridviewDynaticsPic);
        pics.performItemClick(null, pics.getAdapter().getCount() - 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.custom_alert_neutral).performClick();
        Intent albumIntent = shadowOf(send).getNextStartedActivity();
        assertEquals(PicAlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
        sendScreen.pause().stop();
        PicAlbumActivity album = Robolectric.buildActivity(PicAlbumActivity.class, albumIntent).setup().get();
        GridView photos = findGrid(album.getWindow().getDecorView());
        assertEquals(2, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 0);
        View done = ((ViewGroup) ((ViewGroup) photos.getParent()).getChildAt(0)).getChildAt(2);
        done.performClick();
        assertTrue(album.isFinishing());
        sendScreen.restart().start().resume();
        until(() -> pics.getAdapter().getCount() == 3);
        // a chosen picture opens in the viewer
        pics.performItemClick(null, 1, 0);
        Intent view = shadowOf(send).getNextStartedActivity();
        assertEquals(PicViewActivity.class.getName(), view.getComponent().getClassName());
        assertTrue(!Robolectric.buildActivity(PicViewActivity.class, view).setup().get().isFinishing());

        send.findViewById(R.id.btn_right).performClick();
        until(send::isFinishing);
        // back on the group's list, which reloads once the post is sent
        listScreen.restart().start().resume();

        ListView rows = (ListView) list.findViewById(R.id.pull_refresh_list_dynamics);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount()
                + rows.getFooterViewsCount());
        GroupMsg shown = (GroupMsg) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        assertEquals("Up the hill", shown.content);
        assertEquals(2, shown.markPicList.size());

        // its picture opens the gallery
        shadowOf(rows).populateItems();
        GridView rowPics = (GridView) rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.gridview_mark_pic);
        rowPics.performItemClick(null, 0, 0);
        Intent gallery = shadowOf(list).getNextStartedActivity();
        assertEquals(PicGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        Activity pictures = Robolectric.buildActivity(PicGalleryActivity.class, gallery).setup().get();
        assertTrue(!pictures.isFinishing());
        assertEquals(shown.markPicList.get(0).url,
                ((java.util.ArrayList<PicFile>) gallery.getSerializableExtra("PIC_FILES")).get(0).url);
    }

    @Test
    public void aPickedPictureRemovedBeforeLoadingIsLeftOutAndThePostStillGoes() throws Exception {
        // as on a phone, a file that is not there decodes to no picture
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Group g = albumAndGroup("trip", "13000000002", "Bob", "Runners", "run");
        ActivityController<GroupDynamicsListActivity> listScreen = openList(g);
        Activity list = listScreen.get();
        ActivityController<GroupDynamicsSendActivity> sendScreen = openSendScreen(listScreen);
        GroupDynamicsSendActivity send = sendScreen.get();
        ((EditText) send.findViewById(R.id.editDynaticsContent)).setText("Along the lake");
        // a moment passes before the user picks: the screen's first loader pass (nothing picked) ends
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        GridView pics = (GridView) send.findViewById(R.id.gridviewDynaticsPic);
        pics.performItemClick(null, pics.getAdapter().getCount() - 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_neutral).performClick();
        Intent albumIntent = shadowOf(send).getNextStartedActivity();
        sendScreen.pause().stop();
        PicAlbumActivity album = Robolectric.buildActivity(PicAlbumActivity.class, albumIntent).setup().get();
        GridView photos = findGrid(album.getWindow().getDecorView());
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 0);
        ((ViewGroup) ((ViewGroup) photos.getParent()).getChildAt(0)).getChildAt(2).performClick();
        // the first picked picture is deleted before the send screen loads it
        assertTrue(new File(albumPictures[0]).delete());
        sendScreen.restart().start().resume();
        until(() -> pics.getAdapter().getCount() == 2);

        send.findViewById(R.id.btn_right).performClick();
        until(send::isFinishing);
        listScreen.restart().start().resume();
        ListView rows = (ListView) list.findViewById(R.id.pull_refresh_list_dynamics);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount()
                + rows.getFooterViewsCount());
        GroupMsg shown = (GroupMsg) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        assertEquals("Along the lake", shown.content);
        assertEquals(1, shown.markPicList.size());
    }
}
