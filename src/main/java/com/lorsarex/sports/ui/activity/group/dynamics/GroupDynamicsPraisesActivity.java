/*
 * Shows the list of users who praised one group dynamic. onCreate reads the user and dynamic ids
 * from the launching Intent, registers the handler with MessageCenter under key 40, and wires the
 * pull-to-refresh list to the adapter and helper listeners. onDestroy removes that registration.
 * Each onResume posts message 0 to the handler, and requestPraises builds a list request for the
 * stored dynamic id and hands it to GroupMessageManager. Tapping a row opens that user's member
 * home page, and the static accessors let code holding an activity reference read or replace its
 * private list, adapter and view.
 */
package com.lorsarex.sports.ui.activity.group.dynamics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.dto.GroupMsgCmdListReq;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.model.user.dto.UserCmdListResp;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshBase;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshListView;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.BaseMsgHandler;
import unnamed.GroupMessageManager;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.PraiseUserAdapter;
import unnamed.PraisesCloseClickListener;
import unnamed.PraisesHandler;
import unnamed.PraisesEndOfListListener;
import unnamed.PraisesListLoader;
import unnamed.SportsBaseActivity;

public class GroupDynamicsPraisesActivity extends SportsBaseActivity implements
        AdapterView.OnItemClickListener
{
    private static final String TAG7 = GroupDynamicsPraisesActivity.class.getSimpleName();

    public PraiseUserAdapter           praiseAdapter;
    public ArrayList<UserLite>         praises;

    private PullToRefreshListView      listView;
    private String                     dynamicId;
    private CustomTitleView            titleView;

    private UserCmdListResp            response;
    private String                     userId;

    /**
     * Created together with the activity, so it exists before onCreate registers it; the same
     * instance must be passed to unregister in onDestroy.
     */
    private Handler                    handler                         = new PraisesHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dynamics_praise);
        // Must stay paired with the unregister call in onDestroy, which uses the same key and the
        // same handler.
        MessageCenter.register(40, handler);


        // 通过Intent获得用户ID
        userId = getIntent().getStringExtra("userid");
        // 圈子动态ID
        dynamicId = getIntent().getStringExtra("dynamic_id");

        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.user_praise);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new PraisesCloseClickListener(this));

        // A list already assigned to praises is kept; only a missing one is replaced with an empty
        // list, so the adapter is never given null.
        if (praises == null)
        {
            praises = new ArrayList<UserLite>();
        }
        praiseAdapter = new PraiseUserAdapter(this, praises);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_praises);
        // Pull gestures are turned off, yet the refresh and last-item listeners below are still
        // attached.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(new PraisesListLoader(this));
        listView.setOnLastItemVisibleListener(new PraisesEndOfListListener(this));
        listView.setAdapter(praiseAdapter);
        listView.setOnItemClickListener(this);
        BaseMsgHandler.markMsgRead(this.getIntent());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Posted on every resume, including the first one right after onCreate, so whatever the
        // handler does for message 0 runs again each time the screen returns to the foreground.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position counts the list's header row, so the row's user is read through the list;
        // a null entry is skipped rather than opening an empty profile.
        if (praises != null) {
            UserLite lite = (UserLite) parent.getItemAtPosition(position);
            if (lite == null) {
                return;
            }
            Intent grpMemberInfo = new Intent(GroupDynamicsPraisesActivity.this, GroupMemberHomePageActivity.class);
            grpMemberInfo.putExtra("userid", lite.userID);
            startActivity(grpMemberInfo);
        }
    }

    /**
     * Builds a request with msgType 0, the dynamic id taken from the Intent and count 50, then
     * hands it to the shared GroupMessageManager; nothing is returned here. If the Intent had no
     * dynamic_id extra, the null id goes into the request unchanged.
     */
    public static void requestPraises(GroupDynamicsPraisesActivity context)
    {
        Logger.info(TAG7, "start download praise");
        GroupMsgCmdListReq req = new GroupMsgCmdListReq();
        req.msgType = 0;
        req.id = context.dynamicId;
        req.count = 50;

        GroupMessageManager.getInstance().requestCommentList(req);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        MessageCenter.unregister(40, handler);
    }

    /**
     * Replaces the field and returns the same list, so a caller can assign and use it in one
     * expression.
     */
    public static ArrayList setPraises(GroupDynamicsPraisesActivity praisesActivity,
            ArrayList temPraises)
    {
        praisesActivity.praises = temPraises;
        return temPraises;
    }

    public static UserCmdListResp getResponse(GroupDynamicsPraisesActivity praisesActivity)
    {
        return praisesActivity.response;
    }

    public static ArrayList getPraises(GroupDynamicsPraisesActivity praisesActivity)
    {
        return praisesActivity.praises;
    }

    public static PraiseUserAdapter getPraiseAdapter(GroupDynamicsPraisesActivity praisesActivity)
    {
        return praisesActivity.praiseAdapter;
    }

    public static PullToRefreshListView getListView(GroupDynamicsPraisesActivity praisesActivity)
    {
        return praisesActivity.listView;
    }
}
