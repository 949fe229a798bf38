package com.lorsarex.sports.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.dto.ModifyGroupReq;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.GroupIntroductionHandler;
import unnamed.IntroductionBackListener;
import unnamed.MessageCenter;
import unnamed.GroupSyncManager;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;

/**
 * This class handles user editing of a group's introduction and group name
 */
public class GroupIntroductionActivity extends SportsBaseActivity implements View.OnClickListener {

    /** custom title view */
    private CustomTitleView titleView;

    /** edit text of a group's introduction */
    private EditText introductionEdit;

    /** edit text of a group name*/
    private EditText nameEdit;

    /** save button */
    private Button saveButton;

    /** handles edit messages*/
    private Handler groupIntroductionHandler = new GroupIntroductionHandler(this);

    /**
     * The existing text version of the sub activities data,
     * based on type value, gets value from other activity
     */
    private String originalText;

    /**
     * 0 edits the group name, any other value edits the introduction
     */
    private int groupType;

    /** string representation of the group id value*/
    private String groupId;

    /**
     * Shows either the group name or the introduction editor, depending on the type
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
    // The title bar and editor depend on the extras read below, so the layout must be set before
    // any findViewById call.
    super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_group_introduction);

        //register the handler to receive the events for this screen
        MessageCenter.register(30,
                groupIntroductionHandler);

        // Initiate the title bar
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(
                new IntroductionBackListener(this));

        // The text the screen opened with. Save compares the edited text against it and sends a
        // request only when they differ.
        originalText = getIntent().getStringExtra("data");
        // A missing "type" extra defaults to 0, which opens the group name editor.
        groupType = getIntent().getIntExtra("type", 0);
        groupId = getIntent().getStringExtra("GROUP_ID");
        // Only one editor is looked up and shown. The other field stays null, so onClick must
        // branch on the same groupType value.
        if (groupType == 0) {
            titleView.setTitleText(R.string.group_name_title);
            nameEdit = 	(EditText) findViewById(R.id.edt_group_name);
            nameEdit.setVisibility(View.VISIBLE);
            nameEdit.setText(originalText);
        } else {
            titleView.setTitleText(R.string.group_introduction);
            introductionEdit = (EditText) findViewById(R.id.edt_group_introduction);
            introductionEdit.setVisibility(View.VISIBLE);
            introductionEdit.setText(originalText);
        }

        // save button
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled. Checks run in order: network, then non-empty text, then
        // whether the text changed.
        switch (v.getId()) {

        case R.id.btn_save:

            if (!isNetworkConnected()) {
                ToastUtil.showToast(GroupIntroductionActivity.this,
                        R.string.error_network);
                return;
            }

            // get current entry into group name or introduction
            ModifyGroupReq groupReq = new ModifyGroupReq();
            // If the trimmed text equals the original, nothing is sent and the screen stays open.
            boolean changedEntry = false;
            if (groupType == 0) {
                // Trimming means text of only spaces counts as empty. Added leading or trailing
                // spaces also do not count as a change.
                String groupName = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtil.showToast(GroupIntroductionActivity.this,
                            R.string.group_name_null_hint);
                    return;
                }
                groupReq.groupName = groupName;
                if (!originalText.equals(groupName))
                    changedEntry = true;
            } else {
                String introduction = introductionEdit.getText().toString().trim();
                if (TextUtils.isEmpty(introduction)) {
                    ToastUtil.showToast(GroupIntroductionActivity.this,
                            R.string.group_introduction_null);
                    return;
                }
                groupReq.groupDesc = introduction;
                if (!originalText.equals(introduction))
                    changedEntry = true;
            }

            if (changedEntry) {
                // Message 2 is posted to this screen's handler before the request is queued.
                groupIntroductionHandler.sendEmptyMessage(
                        2);
                // The group id is attached only on the path that actually sends the request.
                groupReq.groupID = groupId;
                GroupSyncManager.getInstance().sendModifyGroup(groupReq);
                // Each queued modify request is followed by a flush, as in the other group
                // screens.
                GroupSyncManager.getInstance().sendFlushMessage();
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call for id 30 in onCreate. Without it, the message center
        // would keep the handler and this finished activity reachable.
        MessageCenter.unregister(30,
                groupIntroductionHandler);
    }
}
