/*
 * Shows comments a user has received and lets the viewer post one, optionally as a reply to a
 * chosen sender. Network work runs on CommentRequestTask threads, started with mode 0 by the send
 * button and mode 1 by refreshComments. loadComments reports through handler messages 5 and 1. The
 * handler is registered under message 22 from onCreate to onDestroy. userId, replyUserId,
 * commentContent and commentsResp are shared with the listener, handler and task classes through
 * the static helpers.
 */
package com.lorsarex.sports.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.UserCmt;
import com.lorsarex.sports.model.user.dto.UserCmdListReq;
import com.lorsarex.sports.model.user.dto.UserCmdListResp;
import com.lorsarex.sports.model.user.dto.UserCmtReq;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.BaseMsgHandler;
import unnamed.CommentRequestTask;
import unnamed.CommentTextWatcher;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;
import unnamed.UserBusiness;
import unnamed.UserCommentAdapter;
import unnamed.UserCommentsBackClickListener;
import unnamed.UserCommentsHandler;

public class UserCommentsActivity extends SportsBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String logTag = UserCommentsActivity.class.getSimpleName();

    private Handler handler = new UserCommentsHandler(this);

    private TextWatcher textWatcher = new CommentTextWatcher(this);

    private UserCommentAdapter commentAdapter;

    private CustomTitleView titleView;

    private EditText commentEdit;

    private Button commentButton;

    private ListView commentList;

    /**
     * Set by onClick from the trimmed text just before the send task starts; postComment sends
     * this value rather than reading the edit box.
     */
    private String commentContent;

    private boolean showSoftInput;

    private String userId;

    /**
     * Reply target: taken from the "reply_user_id" extra, then overwritten by the sender of any
     * tapped comment; may stay null.
     */
    private String replyUserId;

    private String nickname;

    /**
     * Starts as an empty response in onCreate; loadComments replaces it with a new object rather
     * than filling the existing one.
     */
    private UserCmdListResp commentsResp;

    // 供外部的监听器和Handler类访问
    public static EditText getCommentEdit(UserCommentsActivity activity) {
        return activity.commentEdit;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static void enableSendButton(UserCommentsActivity activity, boolean enable) {
        activity.updateSendButton(enable);
    }

    public static void refreshComments(UserCommentsActivity activity) {
        // Without a connection nothing is requested and only a toast is shown.
        if (isNetworkConnected()) {
            activity.runInNewThread(new CommentRequestTask(activity, 1));
        } else {
            ToastUtil.showToast(activity, R.string.error_network);
        }
    }

    public static UserCmdListResp getCommentsResp(UserCommentsActivity activity) {
        return activity.commentsResp;
    }

    public static UserCommentAdapter getCommentAdapter(UserCommentsActivity activity) {
        return activity.commentAdapter;
    }

    public static void postComment(UserCommentsActivity activity) {
        UserCmtReq req = new UserCmtReq();
        // Posts use msgType 2, while loadComments reads with msgType 1.
        req.msgType = 2;
        req.content = activity.commentContent;
        req.receiver = activity.userId;
        req.replyReceiver = activity.replyUserId;
        UserBusiness.getInstance();
        UserBusiness.addUserComment(req);
    }

    /**
     * Touches no views itself: it sends message 5 before the request and message 1 after
     * commentsResp is replaced, leaving UI work to the handler. It asks for a count of 30.
     */
    public static void loadComments(UserCommentsActivity activity) {
        activity.handler.sendEmptyMessage(5);
        UserCmdListReq req = new UserCmdListReq();
        req.userID = activity.userId;
        // 我收到的
        req.msgType = 1;
        req.count = 30;
        UserBusiness.getInstance();
        activity.commentsResp = UserBusiness.getUserCmdList2(req);
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_comments);

        // Registered before any task can start, so messages under 22 can reach this handler while
        // the activity lives.
        MessageCenter.register(22, handler);

        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userid");
            nickname = getIntent().getStringExtra("nickname");
            replyUserId = getIntent().getStringExtra("reply_user_id");
            showSoftInput = getIntent().getBooleanExtra("show_soft_input", false);
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(logTag, "mUserID= " + userId);
        }

        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.user_comment);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);

        titleView.setLeftImgButtonClickListener(new UserCommentsBackClickListener(this));

        commentButton = (Button) findViewById(R.id.btn_comment);
        commentButton.setOnClickListener(this);
        commentEdit = (EditText) findViewById(R.id.edit_comment);
        commentEdit.addTextChangedListener(textWatcher);
        // With a nickname extra the box starts as "@" + nickname + " ", and the cursor is moved
        // past the trailing space.
        if (!TextUtils.isEmpty(nickname)) {
            commentEdit.setText("@" + nickname + " ");
            commentEdit.setSelection(commentEdit.getText().length());
        }

        commentList = (ListView) findViewById(R.id.list_comments);
        commentList.setOnItemClickListener(this);
        // On a fresh activity commentsResp is still null here, so the adapter starts on an empty
        // response object.
        if (commentsResp == null) {
            commentsResp = new UserCmdListResp();
        }
        commentAdapter = new UserCommentAdapter(this, commentsResp);
        commentList.setAdapter(commentAdapter);

        if (showSoftInput) {
            handler.sendEmptyMessageDelayed(4, 100);
        }

        BaseMsgHandler.markMsgRead(this.getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Message 2 goes out on every resume, including the first one after onCreate.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment:
                commentContent = commentEdit.getText().toString().trim();
                // Blank or whitespace-only text does nothing. Disabling the button before the task
                // starts stops a second tap from starting another post until enableSendButton
                // turns it back on.
                if (!TextUtils.isEmpty(commentContent)) {
                    updateSendButton(false);
                    showLoadingDialog(false, null);
                    runInNewThread(new CommentRequestTask(this, 0));
                    hideSoftInput();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(22, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (commentsResp != null && commentsResp.cmtList != null) {
            // position indexes cmtList directly; tapping a comment makes its sender the reply
            // target and replaces any typed text with "@" + nickName + " ".
            UserCmt comment = commentsResp.cmtList.get(position);
            if (comment != null) {
                replyUserId = comment.sender;
                commentEdit.setText("@" + comment.nickName + " ");
                commentEdit.setSelection(commentEdit.getText().length());
            }
        }

    }

    /**
     * Switches the text colour and the enabled state together.
     */
    private void updateSendButton(boolean enable) {
        if (enable) {
            commentButton.setTextColor(getResources().getColor(R.color.text_white));
            commentButton.setEnabled(true);
        } else {
            commentButton.setTextColor(getResources().getColor(R.color.comment_btn_text));
            commentButton.setEnabled(false);
        }
    }
}
