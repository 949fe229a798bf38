package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.StandInUsers;
import com.lorsarex.sports.model.group.Contact;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupRanking;
import com.lorsarex.sports.model.group.GroupTag;
import com.lorsarex.sports.model.group.MyGroup;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.model.group.dto.AddGroupReq;
import com.lorsarex.sports.model.group.dto.DelGroupReq;
import com.lorsarex.sports.model.group.dto.DelUserInGroupReq;
import com.lorsarex.sports.model.group.dto.InviteAddGroupReq;
import com.lorsarex.sports.model.group.dto.ModifyGroupReq;
import com.lorsarex.sports.model.group.dto.MyGroupReq;
import com.lorsarex.sports.model.group.dto.MyGroupResp;
import com.lorsarex.sports.model.group.dto.SearchGroupByCityNameReq;
import com.lorsarex.sports.model.group.dto.SearchGroupByNameReq;
import com.lorsarex.sports.model.group.dto.SearchGroupByTagNameReq;
import com.lorsarex.sports.model.group.dto.SearchGroupReq;
import com.lorsarex.sports.model.group.dto.UserInGroupReq;
import com.lorsarex.sports.model.rank.RankingInfo;
import com.lorsarex.sports.model.rank.dto.UserSevenRankingsInTotalReq;
import com.lorsarex.sports.model.rank.dto.UserSevenRankingsInTotalResp;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.model.sport.dto.SynSportDataReq;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExerciseAndSleep;
import com.lorsarex.sports.network.IGroup;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.backend.StandInBackend;

/**
 * The group jobs as the screens send them to GroupSyncManager's handler (the codes of GroupHandler),
 * against the stand-in backend, with the events and rows they must produce.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSyncManagerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /** The handler of one MessageCenter event, on the main thread, keeping what it receives. */
    public static final class Events extends Handler {
        final int event;
        public final List<Message> got = new ArrayList<>();

        public Events(int event) {
            super(Looper.getMainLooper());
            this.event = event;
            MessageCenter.register(event, this);
        }

        @Override
        public void handleMessage(Message msg) {
            Message copy = Message.obtain();
            copy.copyFrom(msg);
            got.add(copy);
        }

        /** Waits for state {@code what} of the event and returns its data. */
        public Object await(int what) throws InterruptedException {
            long deadline = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < deadline) {
                for (Message m : got) {
                    if (m.what == what) {
                        return m.obj;
                    }
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            fail("event " + event + " state " + what + " never came; got " + states());
            return null;
        }

        List<Integer> states() {
            List<Integer> s = new ArrayList<>();
            for (Message m : got) {
                s.add(m.what);
            }
            return s;
        }
    }

    public static User register(String mobile, String nickName) throws Exception {
        return StandInUsers.register(mobile, nickName);
    }

    /** Makes the user the app's logged-in user, as the login does. */
    public static void use(User user) throws Exception {
        SportApplication.setUser(user);
    }

    public static GroupSyncManager manager() throws InterruptedException {
        GroupSyncManager manager = GroupSyncManager.getInstance();
        long deadline = System.currentTimeMillis() + 10000;
        while (manager.handler == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the core service never bound", manager.handler);
        return manager;
    }

    static void send(int what, Object obj) throws InterruptedException {
        GroupHandler handler = manager().handler;
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /** A group made by the logged-in user straight at the server (the data the jobs start from). */
    public static Group addGroup(String name, String city, String... tags) throws Exception {
        AddGroupReq req = new AddGroupReq();
        req.groupName = name;
        req.groupDesc = name + " desc";
        req.city = city;
        req.tagList = Arrays.asList(tags);
        return HttpProxy.getProxy(IGroup.class).addGroup(req);
    }

    public static void invite(Group group, User... users) throws Exception {
        InviteAddGroupReq req = new InviteAddGroupReq();
        req.groupID = group.groupID;
        req.userIDList = new ArrayList<>();
        for (User u : users) {
            req.userIDList.add(u.userID);
        }
        HttpProxy.getProxy(IGroup.class).inviteAddGroup(req);
    }

    /** The logged-in user's steps of a day ago (0 = today), uploaded as minute data. */
    public static void uploadSteps(int daysAgo, int steps) throws Exception {
        SportMinData row = new SportMinData();
        row.steps = steps;
        row.deviceCode = "phone";
        row.startTime = new SimpleDateFormat("yyyyMMdd", Locale.US)
                .format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)) + "000100";
        row.endTime = row.startTime;
        SynSportDataReq req = new SynSportDataReq();
        req.exerciseDataList = new ArrayList<>(Arrays.asList(row));
        HttpProxy.getProxy(IExerciseAndSleep.class).addExerciseData(req);
    }

    @Test
    public void myGroupsSyncWritesTheUsersGroupsAndTheirMembers() throws Exception {
        User ann = register("13900000001", "Ann");
        User bob = register("13900000002", "Bob");
        use(ann);
        Group g = addGroup("Morning runners", "Hangzhou", "run");
        invite(g, bob);
        use(bob);

        Events myGroups = new Events(10);
        manager().sendFlushMessage();
        myGroups.await(1);

        List<Group> rows = GroupDbManager.getInstance().getGroups(bob.userID);
        assertEquals(1, rows.size());
        assertEquals("Morning runners", rows.get(0).groupName);
        assertEquals(Arrays.asList(g.groupID), manager().getGroupIdList());
        assertEquals(2, manager().getGroupUsers(g.groupID).size());
    }

    @Test
    public void hotGroupsAndHotTagsAreCountedFromTheStoredGroups() throws Exception {
        User cat = register("13900000011", "Cat");
        User dan = register("13900000012", "Dan");
        use(cat);
        addGroup("Small", "Xian", "yoga");
        Group big = addGroup("Big", "Xian", "swim", "yoga");
        invite(big, dan);

        Events hot = new Events(42);
        manager().sendRefreshMessage();
        hot.await(1);
        assertEquals("Big", SportApplication.getInstance().hotGroups.get(0).group.groupName);

        Events tags = new Events(11);
        manager().sendIndexMessage(11);
        tags.await(2);
        List<String> names = new ArrayList<>();
        for (GroupTag tag : GroupDbManager.getGroupTags(RuntimeEnvironment.getApplication(), cat.userID)) {
            names.add(tag.getTagName());
        }
        assertTrue(names.toString(), names.indexOf("yoga") >= 0 && names.contains("swim"));
        assertTrue(names.toString(), names.indexOf("yoga") < names.indexOf("swim"));
    }

    @Test
    public void searchFindsGroupsByNameCityAndTag() throws Exception {
        User eve = register("13900000021", "Eve");
        use(eve);
        addGroup("Lakeside walkers", "Suzhou", "walk");
        addGroup("Hill climbers", "Wuxi", "climb");

        SearchGroupByNameReq byName = new SearchGroupByNameReq();
        byName.groupName = "lakeside";
        SearchGroupByCityNameReq byCity = new SearchGroupByCityNameReq();
        byCity.city = "Wuxi";
        SearchGroupByTagNameReq byTag = new SearchGroupByTagNameReq();
        byTag.tagName = "walk";
        SearchGroupReq[] reqs = { byName, byCity, byTag };
        String[] expected = { "Lakeside walkers", "Hill climbers", "Lakeside walkers" };
        for (int i = 0; i < reqs.length; i++) {
            reqs[i].startIndex = 0;
            reqs[i].endIndex = 9;
            Events result = new Events(12);
            send(2, reqs[i]);
            @SuppressWarnings("unchecked")
            List<SearchGroup> found = (List<SearchGroup>) result.await(1);
            MessageCenter.unregister(12, result);
            assertEquals(1, found.size());
            assertEquals(expected[i], found.get(0).group.groupName);
            assertEquals(1, found.get(0).joinStatus);
        }
    }

    @Test
    public void manageEditsRemovesAMemberAndDismissesTheGroup() throws Exception {
        User fay = register("13900000031", "Fay");
        User gus = register("13900000032", "Gus");
        use(fay);
        Group g = addGroup("Old name", "Nanjing", "run");
        invite(g, gus);
        Events myGroups = new Events(10);
        manager().sendFlushMessage();
        myGroups.await(1);

        Events intro = new Events(30);
        ModifyGroupReq modify = new ModifyGroupReq();
        modify.groupID = g.groupID;
        modify.groupName = "New name";
        send(8, modify);
        intro.await(0);
        assertEquals("New name", GroupDbManager.getInstance().getGroup(g.groupID).groupName);

        DelUserInGroupReq remove = new DelUserInGroupReq();
        remove.groupID = g.groupID;
        remove.userIDList = new ArrayList<>(Arrays.asList(gus.userID));
        Events members = new Events(19);
        send(13, remove);
        UserInGroupReq who = new UserInGroupReq();
        who.groupID = g.groupID;
        send(14, who);
        @SuppressWarnings("unchecked")
        List<UserLite> left = (List<UserLite>) members.await(2);
        assertEquals(1, left.size());
        assertEquals(fay.userID, left.get(0).userID);

        Events manage = new Events(16);
        DelGroupReq dismiss = new DelGroupReq();
        dismiss.groupID = g.groupID;
        send(10, dismiss);
        manage.await(4);
        myGroups.got.clear();
        myGroups.await(1);
        assertTrue(GroupDbManager.getInstance().getGroups(fay.userID).isEmpty());
    }

    @Test
    public void memberHomePageComparesStepsAndListsTheMembersGroups() throws Exception {
        User hal = register("13900000041", "Hal");
        User ivy = register("13900000042", "Ivy");
        use(ivy);
        uploadSteps(1, 3000);
        use(hal);
        uploadSteps(1, 5000);
        Group g = addGroup("Cyclists", "Ningbo", "bike");
        invite(g, ivy);

        Events home = new Events(20);
        UserSevenRankingsInTotalReq steps = new UserSevenRankingsInTotalReq();
        steps.userIDList = new ArrayList<>(Arrays.asList(ivy.userID, hal.userID));
        steps.type = 1;
        send(16, steps);
        UserSevenRankingsInTotalResp compared = (UserSevenRankingsInTotalResp) home.await(0);
        assertEquals(hal.userID, compared.rankings.get(0).userID);
        assertEquals(5000, compared.rankings.get(0).steps);
        assertEquals(3000, compared.rankings.get(1).steps);

        MyGroupReq groupsOf = new MyGroupReq();
        groupsOf.userID = ivy.userID;
        groupsOf.joinStatus = 1;
        send(17, groupsOf);
        MyGroupResp resp = (MyGroupResp) home.await(4);
        assertEquals(1, resp.myGroupList.size());
        MyGroup mine = resp.myGroupList.get(0);
        assertEquals("Cyclists", mine.group.groupName);
    }

    /** A stand-in for one of Android's providers that the app only queries. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's address book, as Android's contacts provider answers GroupDbManager. */
    public static final class Contacts extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] { "Jim", "jim", "+86 139 0000 0051" });
            c.addRow(new Object[] { "Kim", "kim", "139 0000 0099" });
            c.addRow(new Object[] { "No number", "no", "" });
            return c;
        }
    }

    @Test
    public void phoneContactsAreUploadedAndTheRegisteredOnesKept() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.contacts";
        Robolectric.buildContentProvider(Contacts.class).create(info);
        User jim = register("13900000051", "Jim");
        User lea = register("13900000052", "Lea");
        use(lea);

        Events contacts = new Events(21);
        send(19, null);
        @SuppressWarnings("unchecked")
        List<Contact> read = (List<Contact>) contacts.await(1);
        assertEquals(2, read.size());
        assertEquals("13900000051", read.get(0).number);

        ArrayList<Contact> registered = GroupSyncManager.getRegisteredContacts();
        assertEquals(1, registered.size());
        assertEquals(jim.userID, registered.get(0).userID);
        assertEquals("Jim", registered.get(0).userNickName);
    }

    @Test
    public void groupRankingTrendAndNationalRankingComeFromTheStoredSteps() throws Exception {
        User max = register("13900000061", "Max");
        User ned = register("13900000062", "Ned");
        use(ned);
        uploadSteps(0, 9000);
        uploadSteps(2, 1000);
        use(max);
        uploadSteps(0, 4000);
        uploadSteps(2, 2000);
        Group g = addGroup("Step counters", "Hefei", "walk");
        invite(g, ned);

        Events ranking = new Events(26);
        manager().sendStringMessage(g.groupID);
        ranking.await(1);
        List<RankingInfo> rows = manager().getRankingList(g.groupID);
        assertEquals(2, rows.size());
        assertEquals(ned.userID, rows.get(0).userID);
        assertEquals(9000 + 1000, rows.get(0).steps);
        assertEquals(2, rows.get(1).grank);

        Events trend = new Events(45);
        send(21, new ArrayList<>(Arrays.asList(g.groupID)));
        trend.await(0);
        ArrayList<GroupRanking> days = GroupDbManager.getInstance().getGroupRankings(g.groupID);
        assertEquals(7, days.size());
        GroupRanking today = days.get(6);
        GroupRanking twoDaysAgo = days.get(4);
        assertEquals(4000, today.steps);
        assertEquals(2, today.rank);
        assertEquals(2000, twoDaysAgo.steps);
        assertEquals(1, twoDaysAgo.rank);

        ranking.got.clear();
        manager().sendSyncMessage();
        ranking.await(1);
        List<RankingInfo> national = manager().getRankingList("NATIONAL_RANKING");
        assertFalse(national.isEmpty());
        assertEquals(ned.userID, national.get(0).userID);
    }
}
