package com.lorsarex.sports.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.GroupTag;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.backend.StandInBackend;
import unnamed.GroupSyncManagerTest;

/**
 * Searching groups: by name from the search box, by the user's city ("local") and by a hot tag from
 * the tag grid; a search without result says so.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSearchActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
        ann = GroupSyncManagerTest.register("13300000001", "Ann");
    }

    static User ann;
    static boolean seeded;

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /** Runs the result screen the search screen started, and returns the names it lists. */
    static List<String> results(Intent search) throws InterruptedException {
        GroupSearchResultActivity result = Robolectric.buildActivity(GroupSearchResultActivity.class, search).setup().get();
        ListView list = GroupSearchResultActivity.getResultList(result).getRefreshableView();
        TextView empty = (TextView) result.findViewById(R.id.txt_data_empty);
        GroupSearchDetailsActivityTest.until(() -> empty.getText().length() > 0
                || (list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
        List<String> names = new ArrayList<>();
        if (empty.getText().length() > 0) {
            names.add(empty.getText().toString());
            return names;
        }
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            names.add(((SearchGroup) list.getAdapter().getItem(i)).group.groupName);
        }
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent details = shadowOf(result).getNextStartedActivity();
        assertEquals(GroupSearchDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(names.get(0), ((SearchGroup) details.getSerializableExtra("group_info")).group.groupName);
        return names;
    }

    static GroupSearchActivity openSearch() throws Exception {
        GroupSyncManagerTest.use(ann);
        if (!seeded) {
            GroupSyncManagerTest.addGroup("River rowers", "Suzhou", "row");
            GroupSyncManagerTest.addGroup("Canal rowers", "Wuxi", "row", "boat");
            GroupSyncManagerTest.addGroup("Tea walkers", "Hangzhou", "walk");
            seeded = true;
        }
        GroupSyncManagerTest.manager();
        return Robolectric.buildActivity(GroupSearchActivity.class).setup().get();
    }

    @Test
    public void searchByNameListsTheMatchingGroups() throws Exception {
        GroupSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.edit_search)).setText("rowers");
        search.findViewById(R.id.btn_search).performClick();
        List<String> found = results(shadowOf(search).getNextStartedActivity());
        assertEquals(2, found.size());
        assertEquals(true, found.contains("River rowers") && found.contains("Canal rowers"));
    }

    @Test
    public void aNameNobodyUsesShowsTheEmptyTip() throws Exception {
        GroupSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.edit_search)).setText("Chess");
        search.findViewById(R.id.btn_search).performClick();
        List<String> found = results(shadowOf(search).getNextStartedActivity());
        assertEquals(search.getString(R.string.group_search_group_empty_tips, "Chess"), found.get(0));
    }

    @Test
    public void theLocalCellAndTheHotTagsSearchByCityAndTag() throws Exception {
        GroupSearchActivity search = openSearch();
        SportApplication.getCurrentUser().city = "Hangzhou";
        GridView grid = (GridView) search.findViewById(R.id.group_tag_gridview);
        GroupSearchDetailsActivityTest.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        assertEquals(search.getString(R.string.group_tag_local), ((GroupTag) grid.getAdapter().getItem(0)).getTagName());
        assertEquals("row", ((GroupTag) grid.getAdapter().getItem(1)).getTagName());

        grid.performItemClick(null, 0, 0);
        assertEquals(listOf("Tea walkers"), results(shadowOf(search).getNextStartedActivity()));

        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            if ("boat".equals(((GroupTag) grid.getAdapter().getItem(i)).getTagName())) {
                grid.performItemClick(null, i, i);
            }
        }
        assertEquals(listOf("Canal rowers"), results(shadowOf(search).getNextStartedActivity()));
    }

    static List<String> listOf(String name) {
        List<String> l = new ArrayList<>();
        l.add(name);
        return l;
    }

}
