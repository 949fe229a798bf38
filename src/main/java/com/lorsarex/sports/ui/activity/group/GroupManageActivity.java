/*
 * Shows one group's settings and sends the current user's edits to GroupSyncManager. onCreate
 * registers groupManageHandler on MessageCenter channel 16 and reads the group id, and onResume
 * posts message 0 to that handler. Static helpers such as loadGroupData, initViews and
 * dissolveOrExitGroup take the activity as an argument, so the handler, listener and callback
 * classes can drive it. initViews decides manager status, which switches the bottom button between
 * dissolve and exit and shows or hides the permission switches. Edits leave either as messages
 * posted to GroupSyncManager's own handler (codes 9, 10 and 20) or through sendModifyGroup or
 * sendDelUserInGroup followed by sendFlushMessage.
 */
package com.lorsarex.sports.ui.activity.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupTag;
import com.lorsarex.sports.model.group.GroupUser;
import com.lorsarex.sports.model.group.dto.DelGroupReq;
import com.lorsarex.sports.model.group.dto.DelUserInGroupReq;
import com.lorsarex.sports.model.group.dto.ModifyGroupReq;
import com.lorsarex.sports.model.group.dto.SetGroupAuthReq;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.city.SettingCityActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight.DialogButtonNumber;
import com.lorsarex.sports.widget.group.SlideButton;
import com.lorsarex.sports.widget.roundedimage.CustomGroupHeaderView;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayOptionsFactory;
import unnamed.FileHashUtil;
import unnamed.GroupManageCloseListener;
import unnamed.GroupManageDismissDialogListener;
import unnamed.GroupManageHandler;
import unnamed.GroupManageRightsCallback;
import unnamed.GroupManageVerifyCallback;
import unnamed.GroupSyncManager;
import unnamed.ImageLoader;
import unnamed.DisplayImageOptions;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;

/**
 * class handles user initiated administrative actions on a group
 */
public class GroupManageActivity extends SportsBaseActivity implements View.OnClickListener {

    /** log tag */
    private static final String TAG4 = GroupManageActivity.class.getSimpleName();

    /** custom title view */
    private CustomTitleView titleView;

    /** group header/avatar image */
    private CustomGroupHeaderView headerView;

    /** group name field */
    private TextView nameView;

    /** group introduction field */
    private TextView introductionView;

    /** View showing current group permissions for joining the group */
    private SlideButton joinPermissionSwitch;

    /** View showing current group permissions for modifying the group */
    private SlideButton modifyPermissionSwitch;

    /** text display count of users in the group */
    private TextView memberCountView;

    /** reference to application group object for this group */
    private Group group;

    /** list of users in the group */
    private ArrayList<GroupUser> members = new ArrayList<GroupUser>();

    /** image loader for the group avatar */
    private ImageLoader headerDisplayOptions = ImageLoader.getInstance();

    /** display options for the group avatar */
    private DisplayImageOptions headerLoaderOptions = DisplayOptionsFactory.getAvatarOptions();

    /** group id value passed in from calling activity*/
    private String groupId = "";

    /** current user id for manager check */
    private String currentUserId;

    /** true if current user is the groups manager */
    private boolean isManager;

    /** handles group management messages*/
    private Handler groupManageHandler = new GroupManageHandler(this);

    //accessors used by the handler and listener classes
    public static CustomTitleView getTitleView(GroupManageActivity activity) {
        return activity.titleView;
    }
    public static ImageLoader getHeaderDisplayOptions(GroupManageActivity activity) {
        return activity.headerDisplayOptions;
    }
    public static DisplayImageOptions getHeaderLoaderOptions(GroupManageActivity activity) {
        return activity.headerLoaderOptions;
    }
    public static CustomGroupHeaderView getHeaderView(GroupManageActivity activity) {
        return activity.headerView;
    }
    /**
     * Only meaningful after initViews has run; before that the field holds its default, false.
     */
    public static boolean isManager(GroupManageActivity activity) {
        return activity.isManager;
    }

    /** dissolve or exit group button */
    private Button dissolveButton;

    //views to display location and tags
    private TextView locationView;
    private TextView tagsView;
    /** layout views that contain location and tags*/
    private LinearLayout locationLayout;
    private LinearLayout tagsLayout;
    //The switch values for change modified and join permission
    private int modifyPermissionValue;
    private int joinPermissionValue;

    /** indicates whether the group avatar image has changed*/
    private boolean avatarChanged = false;

    /**
     * loads the group and its members and triggers view update
     */
    public static void loadGroupData(GroupManageActivity activity) {
        // Messages 2 and 3 bracket the reads, so the handler receives 2 before group and members
        // are replaced and 3 after.
        activity.groupManageHandler.sendEmptyMessage(2);

        GroupSyncManager groupManager = GroupSyncManager.getInstance();
        // Both fields are overwritten on every call; initViews and refreshView check group for
        // null before reading it.
        activity.group = groupManager.getGroup(activity.groupId);
        activity.members = groupManager.getGroupUsers(activity.groupId);

        activity.groupManageHandler.sendEmptyMessage(3);
    }

    /**
     * this method sets user set group permissions to the server
     * @param isOn  on or off permissions are selected by user
     * @param type  the required permission command
     */
    public static void setGroupPermission(GroupManageActivity activity, boolean isOn, int type){
        // Static wrapper that lets outside classes holding only the activity reach the private
        // setGroupAuth.
        activity.setGroupAuth(isOn, type);
    }

    /**
     * initialize group management views upon request
     */
    public static void initViews(GroupManageActivity activity) {
        // Without a group the user is treated as a non-manager, so the screen falls back to the
        // exit text and hides the permission controls.
        if (activity.group == null) {
            if (Logger.isDebugEnabled()){
                Logger.debug(TAG4, "group is empty");
            }
            activity.isManager = false;
        }
        else {
            // Manager means the current user id equals the group's creator; currentUserId is read
            // in onCreate, so this must run after onCreate.
            activity.isManager = activity.currentUserId.equals(activity.group.creator);
        }

        // One button serves both roles; its click opens a confirmation dialog in onClick rather
        // than acting at once.
        activity.dissolveButton = (Button) activity.findViewById(R.id.btn_dissolve_group);
        activity.dissolveButton.setOnClickListener(activity);

        // Only managers see the permission rows; onClick separately rejects permission taps from
        // non-managers.
        LinearLayout permissionLayout = (LinearLayout) activity.findViewById(R.id.layout_permission);
        if (activity.isManager) {
            activity.dissolveButton.setText(R.string.group_dissolve);
            permissionLayout.setVisibility(View.VISIBLE);
        } else {
            activity.dissolveButton.setText(R.string.group_exit);
            permissionLayout.setVisibility(View.GONE);
        }

        ((RelativeLayout) activity.findViewById(R.id.layout_group_name)).setOnClickListener(activity);
        ((RelativeLayout) activity.findViewById(R.id.layout_group_head)).setOnClickListener(activity);
        ((RelativeLayout) activity.findViewById(R.id.layout_group_introduction)).setOnClickListener(activity);
        ((RelativeLayout) activity.findViewById(R.id.layout_group_member)).setOnClickListener(activity);
        ((RelativeLayout) activity.findViewById(R.id.layout_group_permission_modify)).setOnClickListener(activity);
        ((RelativeLayout) activity.findViewById(R.id.layout_group_permission_join)).setOnClickListener(activity);

        //get references to the TextViews of location and tags
        activity.locationView = (TextView) activity.findViewById(R.id.txt_location);
        activity.tagsView = (TextView) activity.findViewById(R.id.txt_tags);
        activity.locationLayout = (LinearLayout)activity.findViewById(R.id.linear_location);
        activity.tagsLayout = (LinearLayout)activity.findViewById(R.id.linear_tags);

        // Both rows route to onClick, which checks edit rights and then opens the city or tag
        // picker for a result.
        activity.locationLayout.setOnClickListener(activity);
        activity.tagsLayout.setOnClickListener(activity);

        //get city and tags information from group object and set TextViews
        if(null != activity.group){
            // An empty city leaves the layout's default text in the view.
            if(!TextUtils.isEmpty(activity.group.city)){
                activity.locationView.setText(activity.group.city);
            }
            // Joins each tag's string form with commas and no trailing comma: three tags run,
            // swim, ride give "run,swim,ride". onActivityResult case 4 compares a newly built
            // string against this text, so both must use the same format.
            if(null != activity.group.tagList && activity.group.tagList.size() > 0){
                StringBuffer sb = new StringBuffer();
                for(int i = 0; i < activity.group.tagList.size(); i++){
                    sb.append(activity.group.tagList.get(i));
                    if(i != activity.group.tagList.size() - 1){
                        sb.append(",");
                    }
                }
                activity.tagsView.setText(sb.toString());
            }
        }

        activity.introductionView = (TextView) activity.findViewById(R.id.txt_group_introduction_content);
        activity.nameView = (TextView) activity.findViewById(R.id.txt_group_name_content);
        activity.memberCountView = (TextView) activity.findViewById(R.id.txt_group_member_count);
        // Looked up here because refreshView writes the name, introduction, member count and
        // avatar into these views.
        activity.headerView = (CustomGroupHeaderView)activity.findViewById(R.id.img_group_avatar);

        activity.joinPermissionSwitch = (SlideButton) activity.findViewById(R.id.btn_permission_join);
        // Each switch gets its own callback holding this activity; the join switch and the modify
        // switch use different callback classes.
        activity.joinPermissionSwitch.setOnSwitchListener(new GroupManageRightsCallback(activity));

        activity.modifyPermissionSwitch = (SlideButton) activity.findViewById(R.id.btn_permission_modity);
        activity.modifyPermissionSwitch.setOnSwitchListener(new GroupManageVerifyCallback(activity));

        // Must come last, since refreshView writes into views assigned just above and reads the
        // permission switches.
        activity.refreshView();
    }

    /**
     * dissolves the group when the user is its manager, otherwise leaves it,
     * then returns to the home screen
     */
    public static void dissolveOrExitGroup(GroupManageActivity activity) {
        // A manager dissolves the group by posting message 10 with a DelGroupReq to the sync
        // manager's handler; this branch does no network check of its own, while the dissolve
        // button click checks the network before the dialog is shown.
        if (activity.isManager) {
            DelGroupReq delGroupReq = new DelGroupReq();
            delGroupReq.groupID = activity.groupId;
            GroupSyncManager groupManager = GroupSyncManager.getInstance();
            groupManager.handler.sendMessage(
                    groupManager.handler.obtainMessage(10, delGroupReq));
        } else if (!isNetworkConnected()) {
            ToastUtil.showToast(activity, R.string.error_network);
        } else {
            // A one-element list holding the current user's id, read from SportApplication rather
            // than from currentUserId.
            ArrayList<String> userIds = new ArrayList<String>();
            userIds.add(SportApplication.getCurrentUserId());
            DelUserInGroupReq delUserReq = new DelUserInGroupReq();
            delUserReq.groupID = activity.groupId;
            delUserReq.userIDList = userIds;
            GroupSyncManager.getInstance().sendDelUserInGroup(delUserReq);
            GroupSyncManager.getInstance().sendFlushMessage();
        }
        // Every branch, including the offline toast, goes on to the home screen.
        // FLAG_ACTIVITY_CLEAR_TOP closes activities stacked above an existing HomeActivity, and
        // the extra "tab" carries 2.
        Intent homeIntent = new Intent(activity, HomeActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("tab", 2);
        activity.startActivity(homeIntent);
        // Closes this screen so the back key does not return to a group that was just dissolved or
        // left.
        activity.finish();
    }

    /**
     * initialize group management activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_group_manage);
        // Registration on channel 16 is undone in onDestroy with the same id and handler; the two
        // must stay in step.
        MessageCenter.register(16,
                groupManageHandler);

        // getStringExtra returns null when the extra is absent, replacing the "" default; the
        // dissolve path checks with TextUtils.isEmpty, which covers both null and empty.
        groupId = getIntent().getStringExtra("GROUP_ID");

        // Read once per creation and used by initViews for the manager check.
        currentUserId =SportApplication.getCurrentUserId();

        // Initiate the title bar
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.group_manage);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(
                new GroupManageCloseListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted 200 ms after every resume, including returns from the editing screens started in
        // onClick, so the handler runs again each time the screen comes back.
        groupManageHandler.sendEmptyMessageDelayed(0,
                200L);
    }

    /**
     * update display fields from underlying group object
     */
    private void refreshView() {
        // With no group loaded the views keep whatever they last showed.
        if (null != group) {
            nameView.setText(group.groupName);
            introductionView.setText(group.groupDesc);
            memberCountView.setText(group.memberCount);

            // Auth value 2 turns a switch off and any other value turns it on. For example,
            // addGroupUserAuth 2 with modGroupNameAuth 1 shows join off and modify on.
            if (null != group.gAuth){
                //group join permission
                if (group.gAuth.addGroupUserAuth == 2)
                    joinPermissionSwitch.setSwitchState(false);
                else
                    joinPermissionSwitch.setSwitchState(true);

                //modify permission
                if (group.gAuth.modGroupNameAuth == 2)
                    modifyPermissionSwitch.setSwitchState(false);
                else
                    modifyPermissionSwitch.setSwitchState(true);
            }

            // With no group picture, the avatar is built from member head pictures. Members with
            // no userEX or an empty URL are skipped, so three members where one has no picture
            // give a two-URL array, and no usable pictures give an empty array.
            if (TextUtils.isEmpty(group.groupPicUrl)) {
                // no group picture: compose the avatar from the members' head pictures
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < members.size(); i++) {
                    if (null != members.get(i).userEX && !TextUtils.isEmpty(members.get(i).userEX.getHeadPicUrl()))
                        list.add(members.get(i).userEX.getHeadPicUrl());
                }
                String[] images = list.toArray(new String[0]);
                headerView.setAvatarByUrls(images, headerDisplayOptions, headerLoaderOptions);
            } else {
                // A set group picture URL takes precedence over member pictures.
                headerView.setAvatarByUrl(group.groupPicUrl, headerDisplayOptions, headerLoaderOptions);
            }
        }
    }

    /**
     * perform user initiated action on group authorization operations
     * @param isOn    current switch on state
     * @param type   permission to be altered: 1 for join, otherwise modify group
     */
    private void setGroupAuth(boolean isOn, int type) {
        // Maps the switch state to the server code that refreshView reads back: on becomes 1 and
        // off becomes 2. Type 1 means join; any other type means modify.
        if (type == 1) {
            if (isOn)
                joinPermissionValue = 1;
            else
                joinPermissionValue = 2;
        } else {
            if (isOn)
                modifyPermissionValue = 1;
            else
                modifyPermissionValue = 2;
        }

        // Both permission values are sent on every call; the one not being changed keeps the value
        // last stored by this method, which starts at 0.
        SetGroupAuthReq groupAuthReq = new SetGroupAuthReq();
        groupAuthReq.addGroupUserAuth = joinPermissionValue;
        groupAuthReq.modGroupNameAuth = modifyPermissionValue;
        groupAuthReq.groupID = groupId;
        GroupSyncManager groupManager = GroupSyncManager.getInstance();
        // Posted to the sync manager's handler as message 9 with the request object, then followed
        // by a flush.
        groupManager.handler.sendMessage(
                groupManager.handler.obtainMessage(
                        9,
                        groupAuthReq));
        GroupSyncManager.getInstance().sendFlushMessage();
    }

    /**
     * True only when the group grants modGroupNameAuth exactly 1; a null group or gAuth gives
     * false. This one check gates editing of the name, introduction, city, tags and avatar.
     */
    private boolean hasModifyNameAuth() {
        return group != null && group.gAuth != null && group.gAuth.modGroupNameAuth == 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // manager, or group member authorized to modify group name
        case R.id.layout_group_name:
            // Passes for the manager, or for a member whose group grants modify rights; everyone
            // else sees a toast.
            if (!isManager && !hasModifyNameAuth()) {
                ToastUtil.showToast(GroupManageActivity.this,
                        R.string.error_group_modify_permission);
                return;
            }
            // The trimmed displayed name goes in as "data"; GroupIntroductionActivity sends a
            // modify request only when the saved text differs from it.
            String groupName = nameView.getText().toString().trim();

            // open group name editing screen
            Intent nameIntent = new Intent(this, GroupIntroductionActivity.class);
            // Type 0 opens the name editor; type 1 below opens the introduction editor.
            nameIntent.putExtra("type", 0);
            nameIntent.putExtra("data", groupName);
            nameIntent.putExtra("GROUP_ID", groupId);
            startActivity(nameIntent);

            break;
        case R.id.linear_location:
            if (!isManager && !hasModifyNameAuth()) {
                ToastUtil.showToast(GroupManageActivity.this,
                        R.string.error_group_modify_permission);
                return;
            }
            // Request code 3 returns to onActivityResult case 3; the current city text is passed
            // as a CharSequence under "cityName".
            Intent locationIntent = new Intent(this, SettingCityActivity.class);
            locationIntent.putExtra("cityName", locationView.getText());
            startActivityForResult(locationIntent, 3);
            break;
        case R.id.linear_tags:
            if (!isManager && !hasModifyNameAuth()) {
                ToastUtil.showToast(GroupManageActivity.this,
                        R.string.error_group_modify_permission);
                return;
            }
            // Request code 4 returns to onActivityResult case 4; the current comma-joined tag text
            // is passed under "KEY_TAGLIST".
            Intent tagsIntent = new Intent(this, GroupTagSelectActivity.class);
            tagsIntent.putExtra("KEY_TAGLIST", tagsView.getText());
            startActivityForResult(tagsIntent, 4);
            break;
        case R.id.layout_group_head:
            if (!isManager && !hasModifyNameAuth()) {
                ToastUtil.showToast(GroupManageActivity.this,
                        R.string.error_group_modify_permission);
                return;
            }
            // Picking or taking a photo and cropping it come back through onActivityResult under
            // request codes 0, 1 and 2.
            showPhotoPickerDialog();
            break;

            // manager, or group member authorized to modify introduction
        case R.id.layout_group_introduction:
            if (!isManager && !hasModifyNameAuth()) {
                ToastUtil.showToast(GroupManageActivity.this,
                        R.string.error_group_modify_permission);
                return;
            }
            String introduction = introductionView.getText().toString().trim();

            // open group introduction editing screen
            Intent introductionIntent = new Intent(this, GroupIntroductionActivity.class);
            introductionIntent.putExtra("type", 1);
            introductionIntent.putExtra("data", introduction);
            introductionIntent.putExtra("GROUP_ID", groupId);
            startActivity(introductionIntent);
            break;

            // to start group-member activity
        case R.id.layout_group_member:
            // The member screen gets the manager flag so it can decide what the user may do there.
            Intent memberIntent = new Intent(this, GroupMemberActivity.class);
            memberIntent.putExtra("GROUP_ID", groupId);
            memberIntent.putExtra("is_manager", isManager);
            startActivity(memberIntent);
            break;

            // permission modification for changing group info
        case R.id.layout_group_permission_modify:
            // Permission rows check the network first and manager status second, so a non-manager
            // who is offline sees the network toast.
            if (!isNetworkConnected()) {
                ToastUtil.showToast(GroupManageActivity.this, R.string.error_network);
                return;
            }

            if (!isManager) {
                ToastUtil.showToast(GroupManageActivity.this,
                        R.string.group_error_manage);
               return;
            }
            // The switch is flipped on screen before the request goes out; passing 2 selects the
            // modify permission in setGroupAuth.
            boolean slideState = modifyPermissionSwitch.getSwitchState();
            modifyPermissionSwitch.setSwitchState(!slideState);
            setGroupAuth(!slideState, 2);
            break;

            // permission modification for group joins
        case R.id.layout_group_permission_join:
            if (!isNetworkConnected()) {
                ToastUtil.showToast(GroupManageActivity.this, R.string.error_network);
                return;
            }

            if (!isManager) {
                ToastUtil.showToast(GroupManageActivity.this,
                        R.string.group_error_manage);
               return;
            }

            // slideState was declared in the previous case; all cases of a switch share one scope,
            // so it is assigned here rather than declared again.
            slideState = joinPermissionSwitch.getSwitchState();
            joinPermissionSwitch.setSwitchState(!slideState);
            setGroupAuth(!slideState, 1);
            break;

            // group dissolution
        case R.id.btn_dissolve_group:
            if (!isNetworkConnected()) {
                ToastUtil.showToast(GroupManageActivity.this, R.string.error_network);
                return;
            }

            // Dissolving or leaving needs both a loaded group and a group id; otherwise the tap
            // only logs and returns.
            if (group == null) {

                if (Logger.isDebugEnabled())
                    Logger.debug(TAG4, "group is empty");

                return;
            }

            if (TextUtils.isEmpty(groupId)) {

                if (Logger.isDebugEnabled())
                    Logger.debug(TAG4, "group is groupID");

                return;
            }

            String dismissTitle, dismissContent;

            // Title and message are picked by role so the dialog matches the button's dissolve or
            // exit text.
            if (isManager) {
                dismissTitle = getResources().getString(R.string.group_dissolve_dialog_title);
                dismissContent = getResources().getString(R.string.group_dissolve_dialog_text);
            } else {
                dismissTitle = getResources().getString(R.string.group_exit_dialog_title);
                dismissContent = getResources().getString(R.string.group_exit_dialog_text);
            }

            // dismiss group dialog
            CustomAlertDialogLight dismissDialog = new CustomAlertDialogLight(
                    this, DialogButtonNumber.TWO);
            dismissDialog.setTitleText(dismissTitle);
            dismissDialog.setMessageText(dismissContent);
            // Confirm hands control to GroupManageDismissDialogListener with this activity and the
            // dialog; cancel has no listener.
            dismissDialog.setPositiveButton(R.string.confirm,
                    new GroupManageDismissDialogListener(this, dismissDialog));
            dismissDialog.setNegativeButton(R.string.cancel, null);
            dismissDialog.show();
            break;
        default:
            break;
        }
    }

    /**
     * unregisters the message handler
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same handler on channel 16 so MessageCenter no longer delivers to a
        // destroyed screen.
        MessageCenter.unregister(16,
                groupManageHandler);
    }

    /**
     * receives the results of avatar picking and cropping, city and tag selection
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored for every request code, before any extras are read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 0:
                if (data.getData() != null){
                    Logger.debug(TAG4, "--data.getData()-" + data.getData().getPath());
                }
                // Case 0 passes the picked image's URI on to cropping; its crop result comes back
                // as case 2.
                startCropImage(data.getData());
                break;
                // crop the photo taken by the camera
            case 1:
                // Case 1 crops the camera photo stored at tempHeaderPath, which needs an SD card;
                // without one the user only gets a toast.
                if (FileHashUtil.isSdCardAvailable()) {
                    File originFileName = new File(tempHeaderPath);
                    startCropImage(Uri.fromFile(originFileName));
                } else {
                    ToastUtil.showToast(GroupManageActivity.this,
                            R.string.error_no_sdcard);
                }
                break;
                // save the cropped avatar locally and upload it
            case 2:
                // Case 2 reads the cropped bitmap from the extras under "data", writes it to
                // tempHeaderPath as PNG at quality 100 and shows it at once.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap.CompressFormat formatPNG = Bitmap.CompressFormat.PNG;
                        FileOutputStream fos = null;
                        try {
                            // If the stream cannot be opened the error is logged and fos stays
                            // null, so the bitmap is neither saved nor shown.
                            fos = new FileOutputStream(tempHeaderPath);
                        } catch (Exception e) {
                            Logger.error(TAG4, Log.getStackTraceString(e));
                        }

                        Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                        if (bitmap != null && fos != null) {
                            bitmap.compress(formatPNG, 100, fos);
                            headerView.setAvatarByBitmap(bitmap);
                            avatarChanged = true;
                        }
                    } else {
                        avatarChanged = false;
                        ToastUtil.showToast(GroupManageActivity.this,
                                R.string.settings_userinfo_head_cut_fail);
                    }

                    // send change to server if changed
                    if (avatarChanged) {
                        // The upload message 20 carries a new Group holding only the id and the
                        // local file path, not the loaded group object.
                        final Group newGroup = new Group();
                        newGroup.groupID = groupId;
                        newGroup.groupPicUrl = tempHeaderPath;
                        GroupSyncManager groupManager = GroupSyncManager.getInstance();
                        groupManager.handler.sendMessage(groupManager.handler
                                .obtainMessage(
                                        20,
                                        newGroup));
                    }
                }
                break;
            case 3:
                // Case 3 always shows the returned city but sends a modify request only when it
                // differs from the trimmed old text; changing "Paris" to "Paris" sends nothing.
                String cityName = data.getStringExtra("cityName");
                String oldCityName = locationView.getText().toString().trim();
                locationView.setText(cityName);
                ModifyGroupReq groupReq = new ModifyGroupReq();
                groupReq.city = cityName;
                if (!oldCityName.equals(cityName)) { // changed
                    groupReq.groupID = groupId;
                    GroupSyncManager.getInstance().sendModifyGroup(groupReq);
                    GroupSyncManager.getInstance().sendFlushMessage();
                }

                break;
            case 4:
                // Case 4 also requires RESULT_OK, not only a result that was not cancelled.
                if(null != data && resultCode == RESULT_OK){
                    ArrayList<GroupTag> tagList = (ArrayList<GroupTag>) data.getExtras().getSerializable("tag_selected");
                    StringBuffer sb = new StringBuffer();
                    List<String> tagNames = new ArrayList<String>();
                    // Builds the comma string for display and comparison, and the plain name list
                    // for the request; tags run and swim give "run,swim" and a two-name list.
                    if(tagList.size() > 0){
                        for(int i = 0; i < tagList.size(); i++){
                            GroupTag tag = tagList.get(i);
                            sb.append(tag.getTagName());
                            if(i != tagList.size() - 1){
                                sb.append(",");
                            }
                            tagNames.add(tag.getTagName());
                        }
                    }
                    String oldTags = tagsView.getText().toString();
                    ModifyGroupReq groupReq2 = new ModifyGroupReq();
                    groupReq2.tagList = tagNames;
                    // Compares with the displayed text, built in the same comma format by
                    // initViews or by an earlier result, so reselecting the same tags in the same
                    // order sends nothing.
                    if (!oldTags.equals(sb.toString())) { // changed
                        groupReq2.groupID = groupId;
                        GroupSyncManager.getInstance().sendModifyGroup(groupReq2);
                        GroupSyncManager.getInstance().sendFlushMessage();
                    }
                    // The view is updated whether or not a request was sent, so the next
                    // comparison uses the newest selection.
                    tagsView.setText(sb.toString());
                }
                break;
        }
    }

}
