/*
 * Lets the user choose group tags on a grid. Names from the comma-separated "KEY_TAGLIST" extra
 * become selectedTags, and shownTags lists them first, followed by the current user's stored tags
 * whose names differ. onCreate registers the handler under message 43 and calls
 * sendIndexMessage(43). loadTags merges in the database tags and calls refreshGrid, which rebuilds
 * backgroundIds, hands shownTags to the adapter and sends message 3. The static helpers give the
 * listener and handler classes the same live lists.
 */
package com.lorsarex.sports.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.GridView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.GroupTag;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomTagConfirmListener;
import unnamed.GroupDbManager;
import unnamed.GroupSyncManager;
import unnamed.GroupTagAdapter;
import unnamed.GroupTagBackClickListener;
import unnamed.GroupTagFinishClickListener;
import unnamed.GroupTagItemClickListener;
import unnamed.GroupTagSelectHandler;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;

public class GroupTagSelectActivity extends SportsBaseActivity {

    private CustomTitleView titleView;

    private GridView tagGridView;

    private GroupTagAdapter tagAdapter;

    /**
     * Registered with MessageCenter under message 43 in onCreate and unregistered in onDestroy.
     */
    Handler handler = new GroupTagSelectHandler(this);

    private GroupSyncManager tagManager;

    /**
     * The adapter gets this same list instance in onCreate and again in refreshGrid, so changes
     * made in loadTags, or through getShownTags (which returns it, not a copy), appear after the
     * next refresh.
     */
    private List<GroupTag> shownTags = new ArrayList<GroupTag>();      //显示在GridView上的标签列表

    /**
     * Public, and filled only in onCreate with one tag per comma-separated name; loadTags puts
     * these ahead of the stored tags.
     */
    public ArrayList<GroupTag> selectedTags = new ArrayList<GroupTag>();      //用户自定义的标签列表

    private List<Integer> backgroundIds = new ArrayList<Integer>();   //标签颜色

    // 供外部的监听器和Handler类访问
    public static GridView getTagGridView(GroupTagSelectActivity activity) {
        return activity.tagGridView;
    }

    // 读取全部标签,去掉与已选标签同名的,排在已选标签之后
    public static void loadTags(GroupTagSelectActivity activity) {
        List<GroupTag> allTags = GroupDbManager.getGroupTags(activity, SportApplication.getCurrentUserId());
        activity.shownTags.clear();
        activity.shownTags.addAll(activity.selectedTags);
        List<GroupTag> duplicateTags = new ArrayList<GroupTag>();
        for (int i = 0; i < allTags.size(); i++) {
            GroupTag tag = allTags.get(i);
            // Every stored tag gets the default selector, including tags about to be dropped as
            // duplicates; selected tags keep the background chosen in onCreate.
            tag.setBackgroundId(R.drawable.bg_group_tag_item_default_selector);
            for (int j = 0; j < activity.selectedTags.size(); j++) {
                GroupTag selectedTag = activity.selectedTags.get(j);
                // Matching is by exact, case-sensitive name, and the break keeps a tag from being
                // collected twice. Example: selected "run","swim" and stored "swim","ball" give
                // shownTags run, swim, ball.
                if (tag.getTagName().equals(selectedTag.getTagName())) {
                    duplicateTags.add(tag);
                    break;
                }
            }
        }
        allTags.removeAll(duplicateTags);
        activity.shownTags.addAll(allTags);
        activity.refreshGrid();
    }

    public static List getShownTags(GroupTagSelectActivity activity) {
        return activity.shownTags;
    }

    public static void showCustomTagDialog(GroupTagSelectActivity activity) {
        CustomAlertDialogLight dialog = new CustomAlertDialogLight(activity,
                CustomAlertDialogLight.DialogButtonNumber.TWO);
        dialog.showInputView();
        dialog.hideMessageView();
        dialog.setTitleText(R.string.please_entry_custom_label);
        dialog.setInput(activity.getString(R.string.please_enter), "");
        // The positive button reuses the title string as its label, and CustomTagConfirmListener
        // receives both the activity and the dialog.
        dialog.setPositiveButton(R.string.please_entry_custom_label, new CustomTagConfirmListener(activity, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    public static GroupTagAdapter getTagAdapter(GroupTagSelectActivity activity) {
        return activity.tagAdapter;
    }

    public static List getBackgroundIds(GroupTagSelectActivity activity) {
        return activity.backgroundIds;
    }

    public static void refreshTagGrid(GroupTagSelectActivity activity) {
        activity.refreshGrid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_tags_grid);

        // Registration comes before sendIndexMessage(43), so the handler is already registered
        // under that number when the call is made.
        MessageCenter.register(43, handler);
        tagManager = GroupSyncManager.getInstance();
        tagManager.sendIndexMessage(43);

        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.group_tag);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);

        titleView.setLeftImgButtonClickListener(new GroupTagBackClickListener(this));

        titleView.setRightTextButtonRes(R.string.finish);
        titleView.setRightTextButtonClickListener(new GroupTagFinishClickListener(this));

        // These twelve ids are used only for the selected tags built here; buildBackgroundIds uses
        // its own list of five.
        List<Integer> backImgIds = new ArrayList<Integer>();
        // 预加载了12个背景图
        backImgIds.add(R.drawable.bg_group_tag_item_bg1_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg2_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg3_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg4_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg5_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg6_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg7_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg8_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg9_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg10_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg11_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg12_selector);

        String tagNames = getIntent().getStringExtra("KEY_TAGLIST");
        if (!TextUtils.isEmpty(tagNames)) {
            // A string with no comma, or one whose split yields a single piece such as "run,"
            // (Java drops trailing empty strings), goes to the else branch, which keeps the whole
            // string, comma included, as one name. Empty pieces, as in "a,,b", still become tags
            // with empty names.
            if (tagNames.split(",").length > 1) {
                String[] names = tagNames.split(",");
                for (int i = 0; i < names.length; i++) {
                    // the backgrounds are used in turn: name 13 takes the first one again
                    int temp = i % backImgIds.size();
                    if (i % backImgIds.size() == 0) {
                        temp = 0;
                    }
                    GroupTag tag = new GroupTag();
                    tag.setTagName(names[i]);
                    tag.setBackgroundId(backImgIds.get(temp));
                    selectedTags.add(tag);
                }
            } else {
                GroupTag tag = new GroupTag();
                tag.setTagName(tagNames);
                tag.setBackgroundId(backImgIds.get(0));
                selectedTags.add(tag);
            }
        }

        shownTags.clear();
        shownTags.addAll(selectedTags);  //先把用户自定义的标签放入标签列表

        // Run before the adapter is created, so backgroundIds already has one entry per shown tag.
        buildBackgroundIds();

        tagGridView = (GridView) findViewById(R.id.group_tag_gridview);
        tagAdapter = new GroupTagAdapter(this, shownTags, 0);
        tagGridView.setAdapter(tagAdapter);
        tagGridView.setOnItemClickListener(new GroupTagItemClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(43, handler);
    }

    /**
     * backgroundIds is rebuilt before the adapter is notified, so its size equals shownTags' size
     * again when message 3 goes out.
     */
    private void refreshGrid() {
        buildBackgroundIds();
        tagAdapter.tags = shownTags;
        tagAdapter.notifyDataSetChanged();

        handler.sendEmptyMessage(3);
    }

    /**
     * Cycles through five backgrounds, one per shown tag: 7 tags give bg1 to bg5, then bg1, bg2; 3
     * tags give bg1 to bg3; no tags leave the list empty.
     */
    private void buildBackgroundIds() {

        List<Integer> backImgIds = new ArrayList<Integer>();

        backImgIds.add(R.drawable.bg_group_tag_item_bg1_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg2_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg3_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg4_selector);
        backImgIds.add(R.drawable.bg_group_tag_item_bg5_selector);

        int count = shownTags.size();
        backgroundIds.clear();
        if (count < backImgIds.size()) {
            for (int i = 0; i < count; i++) {
                backgroundIds.add(backImgIds.get(i));
            }
        } else {
            for (int i = 0, j = 0; i < count; i++, j++) {
                // j is reset at each multiple of five, so it never exceeds 4 and get stays in
                // range.
                if (i % backImgIds.size() == 0) {
                    j = 0;
                }
                backgroundIds.add(backImgIds.get(j));
            }
        }

    }

}
