/*
 * Shows the comment list of one group dynamic, identified by the intent's dynamic_id, and lets the
 * user post a new comment on it. Its handler is registered with MessageCenter under 41 from
 * onCreate until onDestroy, and the listener and handler classes reach back into the activity
 * through the static accessors at the bottom. onResume posts message 2 to that handler.
 * loadComments sends a list request with an optional paging cursor, and handleCommentsResult folds
 * the returned page into commentResp, whose lists the adapter shares, before one redraw. Posting a
 * comment disables the send button, and only the static setSendButtonEnabled turns it back on from
 * outside.
 */
package com.lorsarex.sports.ui.activity.group.dynamics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.GroupMsgCmt;
import com.lorsarex.sports.model.group.dto.GroupMsgCmdListReq;
import com.lorsarex.sports.model.group.dto.GroupMsgCmdListResp;
import com.lorsarex.sports.model.group.dto.GroupMsgCmtReq;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshListView;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.BackClickListener;
import unnamed.CommentItemClickListener;
import unnamed.CommentTextWatcher;
import unnamed.CommentsHandler;
import unnamed.CommentsLoadMoreListener;
import unnamed.CommentsRefreshListener;
import unnamed.GroupCommentAdapter;
import unnamed.GroupMessageManager;
import unnamed.BaseMsgHandler;
import unnamed.SportsBaseActivity;
import unnamed.MessageCenter;
import unnamed.Logger;
import unnamed.ToastUtil;

/**
 * 群聊中所有动态评论列表界面
 *
 */
public class GroupDynamicsCommentsActivity extends SportsBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Returned by getLogTag so outside classes log under the same tag.
     */
    private final static String LOG_TAG = GroupDynamicsCommentsActivity.class.getSimpleName();

    /**
     * Read from the intent and, in this class, only written to the debug log.
     */
    private String userId;

    /**
     * When non-empty, onCreate prefills the comment box with a mention of this name.
     */
    private String nickname;
    /**
     * When true, onCreate schedules handler message 4 100 ms later; it defaults to false if the
     * extra is missing.
     */
    private boolean showSoftInput;
    private CustomTitleView titleView;

    private EditText commentEdit;

    private Button commentButton;
    /**
     * Built in the constructor so it already exists when onCreate attaches it to the comment box.
     */
    private TextWatcher textWatcher;

    private PullToRefreshListView refreshListView;

    private GroupCommentAdapter adapter;
	private String commentText;
    /**
     * Id of the dynamic being shown; it goes into both the list request and the post request and
     * is handed to the adapter.
     */
    private String dynamicId;

    /**
     * Backing data for the list. It starts as an empty response so the adapter never gets null.
     * Load-more appends to its lists; a refresh replaces its lists with the new ones, which the
     * adapter shares.
     */
    private GroupMsgCmdListResp commentResp;
    /**
     * Written by loadComments and read by handleCommentsResult, so a result is handled according
     * to the latest request: 1 replaces the list, 0 asks for older comments with an endTime
     * cursor, and any value other than 1 appends.
     */
    private int loadType;

    /**
     * Created at field initialisation so it exists before onCreate registers it and passes it to
     * the adapter.
     */
    private Handler handler = new CommentsHandler(this);

    public GroupDynamicsCommentsActivity() {
        super();
        textWatcher = new CommentTextWatcher(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dynamics_comment);

        // onDestroy unregisters this same handler under the same number; the two calls must stay
        // paired.
        MessageCenter.register(41, this.handler);

        // If there is no intent, the ids and nickname stay null and showSoftInput stays false.
        if(getIntent() != null) {
            userId = getIntent().getStringExtra("userid");
            nickname = getIntent().getStringExtra("nickname");
            showSoftInput = getIntent().getBooleanExtra("show_soft_input", false);
            dynamicId = getIntent().getStringExtra("dynamic_id");
        }

        if(Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "mUserID= " + userId);
        }

        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.user_comment);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new BackClickListener(this));

        this.commentButton = (Button)this.findViewById(R.id.btn_comment);
        this.commentButton.setOnClickListener(this);

        this.commentEdit = (EditText)this.findViewById(R.id.edit_comment);
        this.commentEdit.addTextChangedListener(textWatcher);
        // The cursor is moved to the end so typing continues after the mention; for example,
        // nickname "Amy" gives "@Amy " with the cursor at 5.
        if (!TextUtils.isEmpty(nickname)) {
            this.commentEdit.setText("@"+nickname+" ");
            this.commentEdit.setSelection(commentEdit.getText().length());
        }
        if (commentResp==null) {
            commentResp = new GroupMsgCmdListResp();
        }
        this.adapter = new GroupCommentAdapter(this, commentResp, handler, dynamicId);

        if (showSoftInput) {
            // 打开软键盘
            handler.sendEmptyMessageDelayed(4, 100L);
        }
        this.refreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list_praises);
        // The empty view is inflated without a parent and shown by the list while the adapter has
        // no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_comments_empty, null);
        this.refreshListView.setEmptyView(emptyView);
        ((ListView)refreshListView.getRefreshableView()).setOnItemClickListener(new CommentItemClickListener(this));
        this.refreshListView.setOnRefreshListener(new CommentsRefreshListener(this));
        this.refreshListView.setOnLastItemVisibleListener(new CommentsLoadMoreListener(this));
        refreshListView.setAdapter(this.adapter);
        BaseMsgHandler.markMsgRead(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, not only the first, with arg1 and arg2 both 1, so returning to
        // this screen runs the handler's case for message 2 again.
        handler.sendMessage(handler.obtainMessage(2, 1, 1));
    }

    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
            case R.id.btn_comment:
                // Trimmed first, so a whitespace-only entry counts as empty and nothing is sent.
                commentText = this.commentEdit.getText().toString().trim();
                if(!TextUtils.isEmpty(commentText)) {
                    // The dialog and the disabled button come before the post, so a second tap
                    // cannot send a duplicate while the first is in flight.
                    showLoadingDialog(false, null);
                    setSendButtonEnabled(false);
                    GroupMsgCmtReq req = new GroupMsgCmtReq();
                    req.id = dynamicId;
                    req.comment = commentText;
                    req.positive = 2;
                    // The reply receiver is the current user's id.
                    req.replyReceiver = SportApplication.getCurrentUserId();
                    GroupMessageManager.getInstance().postComment(req);
                    // The keyboard is hidden after posting, but the text is not cleared here.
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
    	// Pairs with the register call in onCreate.
    	MessageCenter.unregister(41, this.handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as an index into cmtList, so it must fall inside
        // that list.
        if(commentResp != null && commentResp.cmtList != null) {
            GroupMsgCmt comment = commentResp.cmtList.get(position);
            if(comment != null) {
                // Replaces whatever was typed with a mention of the tapped comment's author, e.g.
                // "@Bob ", and puts the cursor after it.
                commentEdit.setText("@"+comment.nickName+" ");
                commentEdit.setSelection(commentEdit.getText().length());
            }
        }
    }

    /**
     * 评论任务
     */
    public static void loadComments(GroupDynamicsCommentsActivity activity, int requestType) {
        // Message 5 goes to the handler before any request is built, including when the device is
        // offline.
        activity.handler.sendEmptyMessage(5);
        // Stored on the activity because the result arrives later in handleCommentsResult, which
        // branches on it.
        activity.loadType = requestType;

        String endTime = null;
        // Only a load-more (0) with comments already loaded gets a cursor; a refresh or an empty
        // list sends endTime null. The cursor is the last comment's createTime minus one, e.g.
        // "1500" becomes "1499", so createTime must parse as a long.
        if(activity.loadType == 0 && activity.commentResp !=null
                && activity.commentResp.cmtList != null && activity.commentResp.cmtList.size() > 0) {
            endTime = String.valueOf(Long.parseLong(activity.commentResp.cmtList.get(activity.commentResp.cmtList.size()-1).createTime) - 1);
        }

        // 检查网络状态
        if (isNetworkConnected()) {
            GroupMsgCmdListReq req = new GroupMsgCmdListReq();
            req.msgType = 2;
            req.id = activity.dynamicId;
            // Each page asks for up to 50 comments.
            req.count = 50;
            req.endTime = endTime;

            GroupMessageManager.getInstance().requestCommentList(req);
        } else {
            ToastUtil.show(activity, R.string.error_network);
        }
    }

    /**
     * 评论返回数据
     * @param msg
     */
    public static void handleCommentsResult(GroupDynamicsCommentsActivity activity, Message msg) {
        // A result with a null obj is ignored: no data change and no redraw.
        if(msg.obj != null) {
            if(activity.commentResp == null) {
                activity.commentResp = new GroupMsgCmdListResp();
            }
            GroupMsgCmdListResp comments = (GroupMsgCmdListResp) msg.obj;
            if(comments != null && comments.cmtList != null && comments.cmtList.size() != 0) {
                // A refresh replaces both commentResp's and the adapter's lists, so onItemClick
                // and load-more read what is shown.
                if(activity.loadType == 1) {
                    // 刷新时替换数据
                    activity.commentResp.cmtList = comments.cmtList;
                    activity.commentResp.cmtUserList = comments.cmtUserList;
                    activity.adapter.comments = comments.cmtList;
                    activity.adapter.users = comments.cmtUserList;
                } else {
                    // 加载更多则合并数据
                    if(activity.commentResp.cmtList==null || activity.commentResp.cmtList.size() == 0) {
                        activity.commentResp.cmtList = comments.cmtList;
                        activity.adapter.comments = activity.commentResp.cmtList;
                    } else {
                        if(comments.cmtList != null) {
                            for (int i = 0; i < comments.cmtList.size(); i++) {
                                activity.commentResp.cmtList.add(comments.cmtList.get(i));
                            }
                            activity.adapter.comments = activity.commentResp.cmtList;
                        }
                    }
                    // The user list is merged the same way, independently of the comment list.
                    if(activity.commentResp.cmtUserList==null || activity.commentResp.cmtUserList.size() == 0) {
                        activity.commentResp.cmtUserList = comments.cmtUserList;
                        activity.adapter.users = activity.commentResp.cmtUserList;
                    } else {
                        if(comments.cmtUserList != null) {
                            for (int i = 0; i < comments.cmtUserList.size(); i++) {
                                activity.commentResp.cmtUserList.add(comments.cmtUserList.get(i));
                            }
                            activity.adapter.users = activity.commentResp.cmtUserList;
                        }
                    }
                }
            } else {
                // An empty page on load-more only shows a toast and returns before
                // notifyDataSetChanged, so the shown list stays as it is.
                if(activity.loadType != 1) {
                    ToastUtil.show(activity, R.string.group_dynamics_comments_no_more);
                    return;
                }

                // 刷新时数据为空则清空列表
                if(comments == null) {
                    comments = new GroupMsgCmdListResp();
                }
                if(comments.cmtList == null) {
                    comments.cmtList = new ArrayList<GroupMsgCmt>();
                }
                activity.commentResp.cmtList = comments.cmtList;
                activity.adapter.comments = comments.cmtList;
            }

            // One redraw covers every branch that changed the data.
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * These static accessors give the outside handler and listener classes access to private state
     * and to the private button toggle.
     */
    public static EditText getCommentEdit(GroupDynamicsCommentsActivity activity) {
        return activity.commentEdit;
    }

    public static void setSendButtonEnabled(GroupDynamicsCommentsActivity activity, boolean enabled) {
        activity.setSendButtonEnabled(enabled);
    }

    public static PullToRefreshListView getRefreshListView(GroupDynamicsCommentsActivity activity) {
        return activity.refreshListView;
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

    public static Handler getHandler(GroupDynamicsCommentsActivity activity) {
        return activity.handler;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }
}
