/*
 * Shows one group dynamic, passed in the intent as GROUP_DYNAMICS, with a detail fragment chosen
 * by its msgType and a box for commenting on it. A GroupDynamicsBinder fills the shared header
 * views from groupMsg in onCreate, again on every onResume, and whenever updateComments accepts a
 * new comment list. The handler is registered with MessageCenter under 44 for the activity's
 * lifetime and is also handed to the binder. Posting a comment disables the send button, and the
 * static setSendButtonEnabled is how outside code turns it back on.
 */
package com.lorsarex.sports.ui.activity.group.dynamics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.group.GroupMsgCmt;
import com.lorsarex.sports.model.group.dto.GroupMsgCmtReq;
import com.lorsarex.sports.ui.activity.SportsBaseFragmentActivity;
import com.lorsarex.sports.ui.activity.group.fragment.ExerciseStepsDetailFragment;
import com.lorsarex.sports.ui.activity.group.fragment.SleepDynamicsDetailFragment;
import com.lorsarex.sports.ui.activity.group.fragment.TrackerDetailFragment;
import com.lorsarex.sports.widget.scrollView.MyScrollView;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.DetailsBackClickListener;
import unnamed.DetailsHandler;
import unnamed.DetailsTextWatcher;
import unnamed.GroupDynamicsBinder;
import unnamed.GroupDynamicsViewHolder;
import unnamed.ImageLoader;
import unnamed.MessageCenter;
import unnamed.GroupMessageManager;

/**
 * 群聊中单条身动态详情界面
 *
 */
public class GroupDynamicsDetailsActivity extends SportsBaseFragmentActivity implements View.OnClickListener {
    /**
     * Shared ImageLoader instance, handed to the binder for loading images.
     */
    private ImageLoader settings;
    private GroupMsg groupMsg;
    /**
     * Read from IS_GROUP_MANAGER, default false, and passed to the binder.
     */
    private boolean isManager = false;
    private CustomTitleView titleView;


    private Button commentButton;
    private EditText commentEdit;

    private MyScrollView scrollView;



    private GroupDynamicsBinder dynamicsPresenter;
    private GroupDynamicsViewHolder dynamicsHolder;

    private String commentText;
    private String replyNick;
    /**
     * Set in onCreate and exposed through getRequestSender.
     */
    private GroupMessageManager requestSender;
    private TextWatcher textWatcher;
    protected Handler handler;

    private ExerciseStepsDetailFragment exerciseFragment;
    private SleepDynamicsDetailFragment sleepFragment;
    private TrackerDetailFragment trackerFragment;

    /**
     * The handler and watcher are built here so they exist before onCreate registers the handler,
     * passes it to the binder and attaches the watcher.
     */
    public GroupDynamicsDetailsActivity() {
        super();
        this.settings = ImageLoader.getInstance();
        this.handler = new DetailsHandler(this);
        textWatcher = new DetailsTextWatcher(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_dynamics_details);

        // Registration comes before the null check below; when finish() is called from onCreate,
        // Android still calls onDestroy, so the unregister there still runs.
        MessageCenter.register(44, this.handler);

        this.requestSender = GroupMessageManager.getInstance();

        Intent intent = this.getIntent();
        this.groupMsg = (GroupMsg) intent.getSerializableExtra("GROUP_DYNAMICS");
        this.isManager = intent.getBooleanExtra("IS_GROUP_MANAGER", false);

        // The return is needed because the code below reads groupMsg.msgType and would throw on
        // null.
        if(this.groupMsg == null) {
            finish();
            return;
        }

        this.titleView = (CustomTitleView) this.findViewById(R.id.layout_common_title);
        this.titleView.setTitleText(R.string.details);
        this.titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        this.titleView.setLeftImgButtonClickListener(new DetailsBackClickListener(this));

        //根据消息类型构造不同的界面显示
        this.dynamicsHolder = new GroupDynamicsViewHolder();
        this.dynamicsPresenter = new GroupDynamicsBinder(null, this, settings, isManager, handler);
        this.dynamicsPresenter .findViews(this.findViewById(R.id.layout_dynamics_details), dynamicsHolder);
        this.dynamicsPresenter.fillMessage(dynamicsHolder, groupMsg);
        // Every type except 3 shows two light separators, hides the bottom one and gets a white
        // background. The top padding is set to the bottom padding value; for example, paddings
        // 10, 0, 10, 8 (left, top, right, bottom) become 10, 8, 10, 8.
        if(groupMsg.msgType != 3) {
            LinearLayout infoLayout = (LinearLayout) findViewById(R.id.layout_prise);
            this.findViewById(R.id.gray_light_dynamic_detail_top).setVisibility(View.VISIBLE);
            this.findViewById(R.id.gray_light_dynamic_detail_praise_bottom).setVisibility(View.VISIBLE);
            this.findViewById(R.id.gray_light_dynamic_detail_bottom).setVisibility(View.GONE);
            infoLayout.setBackgroundColor(getResources().getColor(R.color.global_color_white));
            infoLayout.setPadding(infoLayout.getPaddingLeft(), infoLayout.getPaddingBottom(),
                    infoLayout.getPaddingRight(), infoLayout.getPaddingBottom());
        }
        scrollView = (MyScrollView) findViewById(R.id.scroll_dynamics_content);

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Type 2 gets the exercise-steps fragment, 1 the sleep fragment and 0 the tracker
        // fragment, each with all intent extras as arguments, replacing the container's content.
        // For any other type the transaction is begun but never committed, so no fragment is
        // added.
        if (groupMsg.msgType == 2) {
            exerciseFragment = new ExerciseStepsDetailFragment();
            Bundle bundle = getIntent().getExtras();
            exerciseFragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.layout_dynamics_details_parent, exerciseFragment);
            fragmentTransaction.commit();

        }else if (groupMsg.msgType == 1) {
            sleepFragment = new SleepDynamicsDetailFragment();
            Bundle bundle = getIntent().getExtras();
            sleepFragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.layout_dynamics_details_parent, sleepFragment);
            fragmentTransaction.commit();

        }else if (groupMsg.msgType == 0) {
            trackerFragment = new TrackerDetailFragment();
            Bundle bundle = getIntent().getExtras();
            trackerFragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.layout_dynamics_details_parent, trackerFragment);
            fragmentTransaction.commit();
        }

        this.commentButton = (Button)this.findViewById(R.id.btn_comment);
        this.commentButton.setOnClickListener(this);

        this.commentEdit = (EditText)this.findViewById(R.id.edit_comment);
        this.commentEdit.addTextChangedListener(textWatcher);
        if (!TextUtils.isEmpty(replyNick)) {
            this.commentEdit.setText("@"+replyNick+" ");
            this.commentEdit.setSelection(commentEdit.getText().length());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the current fields of groupMsg on every resume, so changes made to that
        // object while the screen was away show up.
        this.dynamicsPresenter.fillMessage(dynamicsHolder, groupMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(44, this.handler);
    }

    /**
     * Called with the current comment list for a message. Null lists, and lists for another
     * message id, are ignored. up adds one to the count and false subtracts one.
     * hasSelfComment is set to 1 in both cases.
     */
    public final void updateComments(String msgId, ArrayList<GroupMsgCmt> comments, boolean up) {
        if(comments == null) {
            return;
        }
        if(!this.groupMsg.id.equals(msgId)) {
            return;
        }

        this.groupMsg.commentList = comments;
        if(up) {
            this.groupMsg.commentCount++;
        } else {
            this.groupMsg.commentCount--;
        }

        this.groupMsg.hasSelfComment = 1;
        // Redraws so the new list, count and self-comment flag become visible at once.
        this.dynamicsPresenter.fillMessage(this.dynamicsHolder, this.groupMsg);
    }

    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
            case R.id.btn_comment:
                // Trimmed first, so a whitespace-only entry counts as empty and nothing is sent.
                commentText = this.commentEdit.getText().toString().trim();
                if(!TextUtils.isEmpty(commentText)) {
                    // The cast selects the String overload of showLoadingDialog for the null
                    // argument.
                    this.showLoadingDialog((String) null);
                    // Disabled before posting so a second tap cannot send the same comment again
                    // while the first is pending.
                    setSendButtonEnabled(false);

                    GroupMsgCmtReq req = new GroupMsgCmtReq();
                    // The comment targets the shown dynamic's id, and the reply receiver is the
                    // current user.
                    req.id = groupMsg.id;
                    req.comment = commentText;
                    req.positive = 2;
                    req.replyReceiver = SportApplication.getCurrentUserId();
                    GroupMessageManager.getInstance().postComment(req);

                    InputMethodManager imm = (InputMethodManager)this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // getCurrentFocus returns null when no view has focus; the keyboard is only
                    // hidden when a focused view supplies a window token.
                    if(this.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                break;
            default:
            	break;
    	}
    }

    /**
     * The enabled state and the text colour are changed together, so the button looks disabled
     * exactly while it ignores taps.
     */
    private void setSendButtonEnabled(boolean enabled) {
        if(enabled) {
            this.commentButton.setEnabled(true);
            this.commentButton.setTextColor(this.getResources().getColor(R.color.text_white));
        } else {
            this.commentButton.setEnabled(false);
            this.commentButton.setTextColor(this.getResources().getColor(R.color.comment_btn_text));
        }
    }

    /**
     * These static accessors give outside handler and listener classes access to private views,
     * the request sender and the private button toggle.
     */
    public static EditText getCommentEdit(GroupDynamicsDetailsActivity activity) {
        return activity.commentEdit;
    }

    public static void setSendButtonEnabled(GroupDynamicsDetailsActivity activity, boolean enabled) {
        activity.setSendButtonEnabled(enabled);
    }

    public static MyScrollView getScrollView(GroupDynamicsDetailsActivity activity) {
        return activity.scrollView;
    }

    public static GroupMessageManager getRequestSender(GroupDynamicsDetailsActivity activity) {
        return activity.requestSender;
    }
}
