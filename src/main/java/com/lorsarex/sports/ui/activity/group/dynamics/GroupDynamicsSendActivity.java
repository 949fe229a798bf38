/*
 * Composes a group dynamic, either a new post or a repost, and lets the user attach pictures and
 * pick extra groups to sync it to. onCreate checks the launching Intent, fills a GroupMsgAdd from
 * its extras, and wires the title buttons, the picture grid and the sync grid to helper listeners
 * and adapters. Picture paths are kept in the static BitmapLoader.picPaths list, capped at nine.
 * Chosen groups come back from GroupSimpleListActivity through onActivityResult with request code
 * 2. The handler is registered under key 33 and receives message 0 or 1 when a group id or a new
 * selection is present. onDestroy unregisters it and clears the static picture and selection
 * caches.
 */
package com.lorsarex.sports.ui.activity.group.dynamics;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupMsgAdd;
import com.lorsarex.sports.model.group.GroupUser;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.BitmapFileStore;
import unnamed.BitmapLoader;
import unnamed.BleBindDialogHelper;
import unnamed.DateUtils;
import unnamed.DismissDialogClickListener;
import unnamed.GroupDynamicsPicAdapter;
import unnamed.SyncGroupListAdapter;
import unnamed.GroupMessageManager;
import unnamed.InputValidator;
import unnamed.MessageCenter;
import unnamed.PicAlbumClickListener;
import unnamed.PicItemClickListener;
import unnamed.SendButtonClickListener;
import unnamed.SendCloseClickListener;
import unnamed.SendDynamicsHandler;
import unnamed.SportsBaseActivity;
import unnamed.TakePhotoClickListener;

public class GroupDynamicsSendActivity extends SportsBaseActivity implements
        View.OnClickListener
{
    /**
     * Empty until something sets it; onActivityResult reads it as the camera output file for
     * request code 1.
     */
    public String               cameraPicPath = "";
    public EditText             contentEditText;
    /**
     * Created together with the activity, so onCreate can register it and onDestroy can unregister
     * the same instance.
     */
    public Handler              handler = new SendDynamicsHandler(this);

    private GridView            picGrid;
    private GridView            syncGrid;
    private View                syncLayout;
    private GroupDynamicsPicAdapter  picAdapter;
    private SyncGroupListAdapter        syncAdapter;
    private GroupMessageManager      groupManager;
    private GroupMsgAdd         msgAdd;

    /**
     * Set only from the SELECTED_GROUP_LIST extra returned for request code 2, and null until
     * then.
     */
    private HashMap<String, Group> selectedGroups;
    private String                 deviceAppType;
    private String                 groupId;
    private Group                 group;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The prompt does not stop setup: onCreate carries on with the layout whether or not the
        // user is logged in.
        if (!SportApplication.isLoggedIn())
        {
            BleBindDialogHelper.showPromptDialog(GroupDynamicsSendActivity.this,
                    getString(R.string.share_not_login_or_register), true, true, false);
        }
        setContentView(R.layout.layout_group_dynamics_send);

        MessageCenter.register(33, handler);

        final Intent intent = getIntent();
        // A missing Intent here, or a missing send_msg_type below, finishes the activity before
        // msgAdd, picAdapter or syncAdapter are set. The layout and the handler registration have
        // already happened, so onDestroy still unregisters, and onRestart's null check on
        // picAdapter covers this case.
        if (intent == null)
        {
            finish();
        } else
        {
            final String sendMsgType = intent.getStringExtra("send_msg_type");
            if (TextUtils.isEmpty(sendMsgType))
            {
                finish();
            } else
            {
                msgAdd = new GroupMsgAdd();
                msgAdd.msgType = sendMsgType;
                deviceAppType = intent.getStringExtra("device_app_type");
                msgAdd.recordID = intent.getStringExtra("send_msg_record_id");
                msgAdd.content = intent.getStringExtra("send_msg_content");
                String date = intent.getStringExtra("send_msg_date");
                // When send_msg_date is missing or empty, the current date is formatted instead.
                if (TextUtils.isEmpty(date))
                {
                    date = DateUtils.formatDate(Calendar.getInstance().getTime());
                }
                msgAdd.date = date;
                msgAdd.startTime = intent.getStringExtra("send_msg_start_time");
                msgAdd.endTime = intent.getStringExtra("send_msg_end_time");
                String picPath = intent.getStringExtra("send_pic_path");
                if (!TextUtils.isEmpty(picPath))
                {
                    File file = new File(picPath);
                    // The path is added only if the file exists and the shared list holds fewer
                    // than nine entries; with nine already present, the picture is dropped without
                    // notice. The list is static, so it keeps the paths added so far until
                    // clearCaches runs.
                    if (file.exists() && BitmapLoader.picPaths.size() < 9)
                    {
                        BitmapLoader.picPaths.add(picPath);
                    }
                }

                groupManager =  GroupMessageManager.getInstance();

                CustomTitleView title = (CustomTitleView) findViewById(R.id.layout_common_title);
                // Message type "3" selects the write-dynamics title; any other non-empty type is
                // treated as a repost.
                if (sendMsgType.equals("3"))
                {
                    title.setTitleText(R.string.group_write_dynamics);
                } else
                {
                    title.setTitleText(R.string.group_repost_dynamics);
                }
                title.setLeftTextButtonRes(R.string.cancel);
                title.setLeftTextButtonClickListener(new SendCloseClickListener(this));
                title.setRightTextButtonRes(R.string.feedback_send);
                title.setRightTextButtonClickListener(new SendButtonClickListener(this));
                picGrid = (GridView) findViewById(R.id.gridviewDynaticsPic);
                picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                picAdapter = new GroupDynamicsPicAdapter(this);
                // The picture thread is started here, and onRestart starts it again each time the
                // activity comes back.
                picAdapter.startSendPicThread();
                picGrid.setAdapter(picAdapter);
                picGrid.setOnItemClickListener(new PicItemClickListener(this));

                syncLayout = findViewById(R.id.layout_dynamics_send_sync);
                syncLayout.setOnClickListener(this);
                syncGrid = (GridView) findViewById(R.id.gridviewSyncGroup);
                syncGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                syncAdapter = new SyncGroupListAdapter(this);
                syncGrid.setAdapter(syncAdapter);

                // Same split as the title: "3" shows the sync-to label, and every other type shows
                // the share-to label.
                if (sendMsgType.equals("3"))
                {
                    ((TextView) findViewById(R.id.text_dynamics_send_to))
                            .setText(R.string.group_dynamics_sync_to);
                } else
                {
                    ((TextView) findViewById(R.id.text_dynamics_send_to))
                            .setText(R.string.group_dynamics_share_to);
                }

                contentEditText = (EditText) findViewById(R.id.editDynaticsContent);
                // Prefilled text puts the cursor at its end, so typing appends to it.
                if (!TextUtils.isEmpty(msgAdd.content))
                {
                    contentEditText.setText(msgAdd.content);
                    contentEditText.setSelection(contentEditText.getText().length());
                }
                // Called with null so the avatar line and the sync grid stay hidden until groups
                // are chosen.
                showSyncGroups((ArrayList<Group>) null);
                groupId = intent.getStringExtra("GROUP_ID");
                // Message 0 is posted only when the Intent names a group; the same groupId is
                // later passed to GroupSimpleListActivity.
                if (!TextUtils.isEmpty(groupId))
                {
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        MessageCenter.unregister(33, handler);
        // Empties static stores shared with other screens, so the next send screen starts with no
        // pictures and no selected groups.
        clearCaches();
    }

    @Override
    protected void onRestart()
    {
        // picAdapter is null when onCreate finished early because the Intent was unusable.
        if (picAdapter != null)
        {
            picAdapter.startSendPicThread();
        }
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // resultCode is not checked: case 1 relies only on a file existing at cameraPicPath, and
        // case 2 relies only on data being present.
        switch (requestCode)
        {
            case 1:
                File file = new File(cameraPicPath);
                if (file.exists() && BitmapLoader.picPaths.size() < 9)
                {
                    BitmapLoader.picPaths.add(cameraPicPath);
                }
                break;
            case 2:
                if (data != null)
                {
                    // GroupSimpleListActivity puts its static LinkedHashMap in this extra, and a
                    // LinkedHashMap is a HashMap, so the cast holds. Message 1 is posted only
                    // after selectedGroups has been set.
                    selectedGroups = (HashMap<String, Group>) data.getSerializableExtra("SELECTED_GROUP_LIST");
                    handler.sendEmptyMessage(1);
                }
                break;
        }
    }

    private void showSyncGroups(ArrayList<Group> groups)
    {
        // A null or empty list hides both the divider and the grid, and leaves the adapter's data
        // as it was.
        if (groups == null || groups.isEmpty())
        {
            findViewById(R.id.line_group_avatar).setVisibility(View.GONE);
            findViewById(R.id.gridviewSyncGroup).setVisibility(View.GONE);
        } else
        {
            findViewById(R.id.line_group_avatar).setVisibility(View.VISIBLE);
            findViewById(R.id.gridviewSyncGroup).setVisibility(View.VISIBLE);
            // Collect the head picture urls of every group's members, keyed by group id
            SyncGroupListAdapter adapter = this.syncAdapter;
            // Avatar urls are gathered for every group id the adapter's manager knows, not only
            // for the groups passed in. For example, group g1 with users u1 (url a) and u2 (no
            // userEX) yields {g1: {u1: a}}. A group with no users gets no entry, and a repeated
            // userID keeps the last url.
            ArrayList<String> groupIds = adapter.manager.getGroupIdList();
            if (groupIds != null && groupIds.size() != 0)
            {
                // A new map is built on each call, so urls from an earlier call do not remain; if
                // the id list is null or empty, the previous map is kept.
                adapter.groupPicMap = new HashMap<>();
                for (String id : groupIds)
                {
                    ArrayList<GroupUser> users = adapter.manager.getGroupUsers(id);
                    if (users != null && users.size() > 0)
                    {
                        HashMap<String, String> headUrls = new HashMap<>();
                        for (GroupUser user : users)
                        {
                            if (user.userEX != null && !InputValidator.isEmpty(user.userEX.getHeadPicUrl()))
                            {
                                headUrls.put(user.userID, user.userEX.getHeadPicUrl());
                            }
                        }
                        adapter.groupPicMap.put(id, headUrls);
                    }
                }
            }
            // Swaps in the new list, then notifyDataSetChanged redraws the grid.
            syncAdapter.groups = groups;
            syncAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static, so clearSendCaches can run it without an activity instance.
     */
    private static void clearCaches()
    {
        BitmapFileStore.clear();
        BitmapLoader.clear();
        GroupSimpleListActivity.selectedGroups.clear();
    }

    public static Group setGroup(GroupDynamicsSendActivity dynamicsSendActivity,
                                      Group group)
    {
        dynamicsSendActivity.group = group;
        return group;
    }

    public static String getGroupId(GroupDynamicsSendActivity dynamicsSendActivity)
    {
        return dynamicsSendActivity.groupId;
    }

    public static void clearSendCaches()
    {
        clearCaches();
    }

    public static void updateSyncGroups(GroupDynamicsSendActivity dynamicsSendActivity, ArrayList<Group> groups)
    {
        dynamicsSendActivity.showSyncGroups(groups);
    }

    public static Group getGroup(GroupDynamicsSendActivity dynamicsSendActivity)
    {
        return dynamicsSendActivity.group;
    }

    public static HashMap getSelectedGroups(GroupDynamicsSendActivity dynamicsSendActivity)
    {
        return dynamicsSendActivity.selectedGroups;
    }

    public static SyncGroupListAdapter getSyncAdapter(GroupDynamicsSendActivity dynamicsSendActivity)
    {
        return dynamicsSendActivity.syncAdapter;
    }

    public static GroupMsgAdd getMsgAdd(GroupDynamicsSendActivity dynamicsSendActivity)
    {
        return dynamicsSendActivity.msgAdd;
    }

    public static String getDeviceAppType(GroupDynamicsSendActivity dynamicsSendActivity)
    {
        return dynamicsSendActivity.deviceAppType;
    }

    public static GroupMessageManager getGroupManager(GroupDynamicsSendActivity dynamicsSendActivity)
    {
        return dynamicsSendActivity.groupManager;
    }

    /**
     * Offers three buttons: camera, album and cancel. Each listener is given both the activity and
     * the dialog.
     */
    public static void showPhotoDialog(GroupDynamicsSendActivity context)
    {
        final CustomAlertDialogLight dialog = new CustomAlertDialogLight(context,
                CustomAlertDialogLight.DialogButtonNumber.THREE);
        dialog.setTopButton(R.string.camera, new TakePhotoClickListener(context, dialog));
        dialog.setMiddleButton(R.string.group_select_pic_from_album, new PicAlbumClickListener(context, dialog));
        dialog.setBottomButton(R.string.cancel, new DismissDialogClickListener(context, dialog));
        dialog.show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_dynamics_send_sync:
                // Request code 2 sends the result to case 2 of onActivityResult; groupId is passed
                // along so the list can leave out the current group.
                Intent intent = new Intent(this, GroupSimpleListActivity.class);
                intent.putExtra("GROUP_ID", groupId);
                startActivityForResult(intent, 2);
                break;
        }
    }

}
