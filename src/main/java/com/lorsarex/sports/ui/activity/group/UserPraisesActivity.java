/*
 * Shows the users in praises for the user named by the "userid" extra, and opens
 * GroupMemberHomePageActivity for a tapped row. onResume sends message 0 to the handler.
 * startPraisesRequest runs LoadPraisesTask on a new thread. requestPraises fetches received
 * entries (msgType 1) into praisesResp and then sends message 1. The static helpers let the task
 * and handler classes read praisesResp and read or replace praises.
 */
package com.lorsarex.sports.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.model.user.dto.UserCmdListReq;
import com.lorsarex.sports.model.user.dto.UserCmdListResp;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.BaseMsgHandler;
import unnamed.LoadPraisesTask;
import unnamed.PraiseUserAdapter;
import unnamed.SportsBaseActivity;
import unnamed.UserBusiness;
import unnamed.UserPraisesBackClickListener;
import unnamed.UserPraisesHandler;

public class UserPraisesActivity extends SportsBaseActivity implements AdapterView.OnItemClickListener {
    private Handler handler = new UserPraisesHandler(this);

    /**
     * The adapter is built on the list held here in onCreate; setPraises points the field at
     * another list, and onItemClick reads whichever list the field holds at that moment.
     */
    private ArrayList<UserLite> praises;

    private UserCmdListResp praisesResp;

    private PraiseUserAdapter praisesAdapter;

    private CustomTitleView titleView;

    private ListView praisesList;

    private String userId;

    // 供外部的监听器和Handler类访问
    public static ArrayList setPraises(UserPraisesActivity activity, ArrayList praises) {
        activity.praises = praises;
        return praises;
    }

    public static void startPraisesRequest(UserPraisesActivity activity) {
        activity.runInNewThread(new LoadPraisesTask(activity));
    }

    public static UserCmdListResp getPraisesResp(UserPraisesActivity activity) {
        return activity.praisesResp;
    }

    public static ArrayList getPraises(UserPraisesActivity activity) {
        return activity.praises;
    }

    public static PraiseUserAdapter getPraisesAdapter(UserPraisesActivity activity) {
        return activity.praisesAdapter;
    }

    public static void requestPraises(UserPraisesActivity activity) {
        // Unlike the comment request, no count is set here, so the request carries whatever
        // UserCmdListReq holds by default.
        UserCmdListReq req = new UserCmdListReq();
        req.userID = activity.userId;
        // 我收到的
        req.msgType = 1;
        UserBusiness.getInstance();
        activity.praisesResp = UserBusiness.getUserCmdList2(req);
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_praises);

        // userId is null when the caller passes no "userid" extra, and the request then carries a
        // null userID.
        userId = getIntent().getStringExtra("userid");

        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.user_praise);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);

        titleView.setLeftImgButtonClickListener(new UserPraisesBackClickListener(this));

        // When praises has not been set yet, the adapter starts on a new empty list.
        if (praises == null) {
            praises = new ArrayList<>();
        }
        praisesList = (ListView) findViewById(R.id.list_praises);
        praisesList.setOnItemClickListener(this);
        praisesAdapter = new PraiseUserAdapter(this, praises);
        praisesList.setAdapter(praisesAdapter);

        BaseMsgHandler.markMsgRead(this.getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Message 0 goes out on every resume, including the first one after onCreate.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (praises != null) {
            UserLite user = praises.get(position);
            if (user != null) {
                // Opens the member page by the tapped user's id; null entries are ignored.
                Intent intent = new Intent(this, GroupMemberHomePageActivity.class);
                intent.putExtra("userid", user.userID);
                startActivity(intent);
            }
        }
    }
}
