package com.lorsarex.sports.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;
import unnamed.GroupMemberSelectActivity;
import unnamed.GroupSyncManagerTest;

/**
 * Inviting from the phone's address book: the contacts read through ContactsContract are
 * uploaded, the registered ones are listed with their nick names, and ticking one selects them as
 * a member of the new group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateAddContactActivityTest {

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
    public void theRegisteredContactsAreListedAndCanBeSelected() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.contacts";
        Robolectric.buildContentProvider(GroupSyncManagerTest.Contacts.class).create(info);
        User jim = GroupSyncManagerTest.register("13900000051", "Jimmy");
        User me = GroupSyncManagerTest.register("12600000001", "Me");
        GroupSyncManagerTest.use(me);
        GroupSyncManagerTest.manager();
        GroupMemberSelectActivity.selectedMembers.clear();

        GroupCreateAddContactActivity contacts = Robolectric.buildActivity(GroupCreateAddContactActivity.class)
                .setup().get();
        ListView list = GroupCreateAddContactActivity.getListView(contacts);
        GroupSearchDetailsActivityTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("Jimmy", ((TextView) row.findViewById(R.id.txt_contact_name)).getText().toString());
        assertEquals("J", ((TextView) row.findViewById(R.id.txt_contact_section)).getText().toString());

        row.findViewById(R.id.cb_contact_selected).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GroupMemberSelectActivity.selectedMembers.containsKey(jim.userID));
    }
}
