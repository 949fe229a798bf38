package com.lorsarex.sports.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupTag;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.backend.StandInBackend;
import unnamed.GroupMemberSelectActivity;
import unnamed.GroupSyncManagerTest;

/**
 * Creating a group: name, description, city, tags picked from the hot tags plus a custom one, a
 * picture, one selected member; the server keeps them all and the group's dynamics open. A group
 * without members is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateConfirmActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    @Test
    public void aNewGroupKeepsItsNameDescriptionCityTagsPictureAndMembers() throws Exception {
        User ann = GroupSyncManagerTest.register("13500000001", "Ann");
        User bob = GroupSyncManagerTest.register("13500000002", "Bob");
        GroupSyncManagerTest.use(ann);
        GroupSyncManagerTest.addGroup("Someone else's", "Xian", "trail");
        GroupSyncManagerTest.manager();
        UserLite member = new UserLite();
        member.userID = bob.userID;
        GroupMemberSelectActivity.selectedMembers.put(bob.userID, member);

        GroupCreateConfirmActivity create = Robolectric.buildActivity(GroupCreateConfirmActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.edit_group_name)).setText("Dawn patrol");
        ((EditText) create.findViewById(R.id.edit_group_desc)).setText("Runs at six");

        create.findViewById(R.id.linear_location).performClick();
        Intent city = shadowOf(create).getNextStartedActivity();
        shadowOf(create).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("cityName", "Hangzhou"));

        // the tag picker: one hot tag and one of our own
        create.findViewById(R.id.linear_tags).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        GroupTagSelectActivity tags = Robolectric.buildActivity(GroupTagSelectActivity.class, pick).setup().get();
        GridView grid = (GridView) tags.findViewById(R.id.group_tag_gridview);
        GroupSearchDetailsActivityTest.until(() -> grid.getAdapter().getCount() > 1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            GroupTag tag = (GroupTag) grid.getAdapter().getItem(i);
            if (tag == null) {
                grid.performItemClick(null, i, i);
                break;
            }
            if ("trail".equals(tag.getTagName())) {
                grid.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog custom = ShadowDialog.getLatestDialog();
        ((EditText) custom.findViewById(R.id.custom_alert_input)).setText("sunrise");
        custom.findViewById(R.id.custom_alert_positive).performClick();
        tags.findViewById(R.id.btn_right).performClick();
        assertTrue(tags.isFinishing());
        shadowOf(create).receiveResult(pick, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("trail,sunrise", ((TextView) create.findViewById(R.id.txt_tags)).getText().toString());

        // the cropped picture comes back from the crop screen
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        create.onActivityResult(2, Activity.RESULT_OK, cropped);

        create.findViewById(R.id.btn_save).performClick();
        GroupSearchDetailsActivityTest.until(() -> shadowOf(create).peekNextStartedActivity() != null);
        assertEquals(GroupDynamicsListActivity.class.getName(),
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());

        SearchGroup made = GroupSearchDetailsActivityTest.found("Dawn patrol");
        assertEquals("Runs at six", made.group.groupDesc);
        assertEquals("Hangzhou", made.group.city);
        assertEquals(Arrays.asList("trail", "sunrise"), made.group.tagList);
        assertTrue(made.group.groupPicUrl, made.group.groupPicUrl.startsWith("http"));
        assertEquals(2, made.userNum);
        assertEquals(ann.userID, made.group.creator);
    }

    @Test
    public void aGroupWithoutMembersIsRefused() throws Exception {
        User cat = GroupSyncManagerTest.register("13500000011", "Cat");
        GroupSyncManagerTest.use(cat);
        GroupSyncManagerTest.manager();
        GroupMemberSelectActivity.selectedMembers.clear();

        GroupCreateConfirmActivity create = Robolectric.buildActivity(GroupCreateConfirmActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.edit_group_name)).setText("Lonely");
        ((EditText) create.findViewById(R.id.edit_group_desc)).setText("Just me");
        create.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(create.getString(R.string.error_no_group_member), ShadowToast.getTextOfLatestToast());
        assertEquals(0, GroupSearchDetailsActivityTest.searchCount("Lonely"));
        assertTrue(!create.isFinishing());
    }
}
