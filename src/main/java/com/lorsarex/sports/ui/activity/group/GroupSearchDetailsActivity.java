/*
 * Shows one searched group, received as a serializable SearchGroup under "group_info", and
 * finishes at once if none was passed. bindGroupInfo fills the header image, name, city, tags,
 * creation date, creator, description, member count and join button from that object. Clicking the
 * description opens group dynamics only for members. Clicking members opens the member list unless
 * the group's addGroupUserAuth is 2 and the user has not joined. The join button posts message 6
 * or 3 with the group ID to the inherited handler. showGroup takes an updated SearchGroup, and
 * when its ID matches it copies the join status, rebinds, and opens dynamics once joined.
 */
package com.lorsarex.sports.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.model.user.UserEX;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;
import com.lorsarex.sports.widget.roundedimage.CustomGroupHeaderView;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.BleBindDialogHelper;
import unnamed.DateUtils;
import unnamed.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.GroupSearchDetailsCloseListener;
import unnamed.GroupSearchResultBaseActivity;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.ToastUtil;

public class GroupSearchDetailsActivity extends GroupSearchResultBaseActivity implements View.OnClickListener {
    
    private View groupDescLayout;
    private View membersLayout;
    
    private CustomGroupHeaderView groupHeader;
    private TextView groupNameText;
    private TextView createTimeText;
    private TextView descText;
    private TextView creatorText;
    private TextView membersText;
    private Button addButton;
    
    private TextView locationText;
    private TextView tagsText;
    
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions = DisplayOptionsFactory.getDefaultOptions();
    /**
     * Set once in onCreate. Binding and click code read searchGroup.group without a null check, so
     * the passed object must carry a non-null group.
     */
    private SearchGroup searchGroup;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_search_details);
        
        if(Logger.isDebug()) {
            Logger.debug("GroupSearchDetailsActivity", "onCreate...");
        }
        
        // Runs before the extras check, so the inherited titleView is set up even when the screen
        // finishes straight away.
        loadContent();
        
        if (getIntent() != null && getIntent().getExtras() != null) {
            searchGroup = (SearchGroup) getIntent().getExtras().getSerializable("group_info");
        } 
        // Returning here skips the view lookups, so bindGroupInfo is never called on a finished
        // screen.
        if (searchGroup == null) {
            finish();
            return;
        }
        
        groupDescLayout = findViewById(R.id.layout_group_desc);
        membersLayout = findViewById(R.id.layout_group_members);
        groupHeader = (CustomGroupHeaderView) findViewById(R.id.view_group_header);
        groupNameText = (TextView) findViewById(R.id.txt_group_name);
        createTimeText = (TextView) findViewById(R.id.txt_group_create_time);
        descText = (TextView) findViewById(R.id.txt_group_desc);
        creatorText = (TextView) findViewById(R.id.txt_group_creator);
        membersText = (TextView) findViewById(R.id.txt_group_members);
        addButton = (Button) findViewById(R.id.btn_add);
        locationText = (TextView) findViewById(R.id.txt_location);
        tagsText = (TextView) findViewById(R.id.txt_tags);
        
        // addButton gets its listener in bindGroupInfo, and only when the user has not joined.
        groupDescLayout.setOnClickListener(this);
        membersLayout.setOnClickListener(this);
        bindGroupInfo();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void loadContent() {
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.group_desc_name);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new GroupSearchDetailsCloseListener(this));
    }

    @Override
    public final void showGroup(SearchGroup searchGroup) {
        if (searchGroup.group != null) {
            if (this.searchGroup.group.groupID.equals(searchGroup.group.groupID)) {
                this.searchGroup.joinStatus = searchGroup.joinStatus;
                bindGroupInfo();
                // 用户已经加入群组，则打开群动态页面
                if (this.searchGroup.joinStatus == 1) {
                    openDynamics();
                }
            }
        }
    }
    
    /**
     * May run more than once, from onCreate and again from showGroup. Fields left empty by the new
     * data keep their earlier text, as with the city below. The header is loaded first from the
     * raw picture URL, then loaded again further down.
     */
    private void bindGroupInfo() {
        groupHeader.loadImage(searchGroup.group.groupPicUrl, imageLoader, displayOptions);
        groupNameText.setText(searchGroup.group.groupName);
        if (!TextUtils.isEmpty(searchGroup.group.city)) {
            locationText.setText(searchGroup.group.city);
        }
        
        // Elements are joined with a bare comma using their string form, so a list of run and swim
        // gives "run,swim".
        if (searchGroup.group.tagList != null && searchGroup.group.tagList.size() > 0) {
            StringBuffer sb = new StringBuffer();        
            for (int i = 0; i < searchGroup.group.tagList.size(); i++) {
                sb.append(searchGroup.group.tagList.get(i));
                if (i != searchGroup.group.tagList.size() - 1) {
                    sb.append(",");
                }
            }   
            tagsText.setText(sb.toString());
        }
        
        // The stored time text is parsed to milliseconds, reformatted by DateUtils, and then
        // placed into the create-time string resource.
        long timeInMillis = DateUtils.parseTime(searchGroup.group.createTime).getTime();
        String createTime = DateUtils.formatDate(timeInMillis);
        createTimeText.setText(getString(R.string.group_search_group_create_time, createTime));
        creatorText.setText(searchGroup.group.nickName);
        if (TextUtils.isEmpty(searchGroup.group.groupDesc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(searchGroup.group.groupDesc);
        }
        membersText.setText(String.valueOf(searchGroup.userNum));
        
        // joinStatus 1 means joined: the button is disabled and grey. 0 shows the join-again text,
        // and any other value shows the plain join text. Both of those cases enable the button and
        // make it blue.
        if (searchGroup.joinStatus == 1) {
            addButton.setText(R.string.group_joined);
            addButton.setEnabled(false);
            addButton.setBackgroundResource(R.drawable.btn_general_gray_selector);
        } else {
            if (searchGroup.joinStatus == 0) {
                addButton.setText(R.string.group_join_again);
            } else {
                addButton.setText(R.string.group_join);
            }
            addButton.setEnabled(true);
            addButton.setOnClickListener(this);
            addButton.setBackgroundResource(R.drawable.btn_general_blue_selector);
        }
        // startsWith("http") also accepts https URLs. Any other value, including an empty one,
        // falls back to member avatars.
        if (!TextUtils.isEmpty(searchGroup.group.groupPicUrl) && searchGroup.group.groupPicUrl.startsWith("http")) {
            groupHeader.loadImage(searchGroup.group.groupPicUrl, imageLoader, displayOptions);
        } else {
            ArrayList<String> list = new ArrayList<String>();
            // Keeps the first four non-empty avatar URLs. With six members whose second avatar is
            // empty, members one, three, four and five are used. With no usable avatars an empty
            // array is passed.
            if (searchGroup.userExList != null && searchGroup.userExList.size() > 0) {
                for (UserEX user : searchGroup.userExList) {
                    if (!TextUtils.isEmpty(user.getHeadPicUrl())) {
                        list.add(user.getHeadPicUrl());
                        if (list.size() == 4) {
                            break;
                        }
                    }
                }
            }
            groupHeader.loadImage(list.toArray(new String[0]), imageLoader, displayOptions);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_group_desc:
                if (searchGroup.joinStatus == 1) {
                    openDynamics();
                } else {
                    ToastUtil.showToast(this, R.string.group_dynamics_no_access_right);
                }
                break;
            case R.id.layout_group_members:
                if (isNetworkConnected()) {
                    // When addGroupUserAuth is 2, only members may view the member list. In every
                    // other case anyone online may view it.
                    if (searchGroup.gAuth != null && searchGroup.gAuth.addGroupUserAuth == 2 
                            && searchGroup.joinStatus != 1) {
                        ToastUtil.showToast(this, R.string.error_no_right_view_member);
                    } else {
                        Intent intent = new Intent(this, GroupMemberActivity.class);
                        intent.putExtra("GROUP_ID", searchGroup.group.groupID);
                        // Opened from search, so the member screen is never in manager mode here.
                        intent.putExtra("is_manager", false);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showToast(this, R.string.error_network);
                }
                break;
            case R.id.btn_add:
                if (isNetworkConnected()) {
                    // An empty current user ID is treated as not logged in, and a login prompt is
                    // shown instead of joining.
                    if (!TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
                        // Groups with addGroupUserAuth 2 post message 6, and all others post
                        // message 3. Both carry the group ID as the message object for the
                        // inherited handler.
                        if (searchGroup.gAuth != null && searchGroup.gAuth.addGroupUserAuth == 2) {
                            handler.sendMessage(handler.obtainMessage(6, searchGroup.group.groupID));
                        } else {
                            handler.sendMessage(handler.obtainMessage(3, searchGroup.group.groupID));
                        }
                    } else {
                        BleBindDialogHelper.showConfirmDialog(this, getString(R.string.group_not_login_or_register), true, false, true);
                    }
                } else {
                    ToastUtil.showToast(this, R.string.error_network);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 打开群组留言
     */
    private void openDynamics() {
        Intent intent = new Intent(this, GroupDynamicsListActivity.class);
        intent.putExtra("GROUP_ID", searchGroup.group.groupID);
        intent.putExtra("GROUP_NAME", searchGroup.group.groupName);
        intent.putExtra("group", searchGroup.group);
        startActivity(intent);
    }

}
