/*
 * Entry screen of group creation, with three ways to add members: a search by account keyword, the
 * phone contacts, and recommended users. Each way opens either the add-contact screen or the
 * add-user screen. onCreate registers the handler with MessageCenter under key 18, clears the
 * shared selectedMembers and recommendMembers so each new group starts empty, and sends message 1
 * to the handler after 500 ms. onDestroy unregisters the handler under the same key. Every launch
 * first checks the network and shows a toast instead when it is down.
 */
package com.lorsarex.sports.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorsarex.sports.R;

import unnamed.GroupMemberSelectActivity;
import unnamed.CreateGroupMainHandler;
import unnamed.ToastUtil;
import unnamed.MessageCenter;

/**
 * create组首页
 *
 */
public class GroupCreateMainActivity extends GroupMemberSelectActivity implements View.OnClickListener
{
    private EditText searchEdit;
    private Handler handler = new CreateGroupMainHandler(this);

    public static EditText getSearchEdit(GroupCreateMainActivity host)
    {
        return host.searchEdit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_create_main);
        MessageCenter.register(18, handler);
        super.initView();
        findViewById(R.id.btn_search).setOnClickListener(this);
        searchEdit = (EditText)findViewById(R.id.edit_search);
        findViewById(R.id.layout_add_from_contacts).setOnClickListener(this);
        findViewById(R.id.layout_add_from_challenge).setOnClickListener(this);
        // The confirm screen rejects a save when selectedMembers is empty, so clearing it here
        // drops any members picked in an earlier creation.
        GroupMemberSelectActivity.selectedMembers.clear();
        GroupMemberSelectActivity.recommendMembers.clear();
        handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        MessageCenter.unregister(18, handler);
    }

    /**
     * 点击空白处 去除键盘输入状态
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only ACTION_UP hides the keyboard, so a tap on an empty area dismisses it once; the
        // event then still goes to the default handling.
        if (MotionEvent.ACTION_UP == event.getAction())
        {
            hideSoftInput();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
        case R.id.layout_add_from_contacts:
            if (!isNetworkConnected())
            {
                ToastUtil.show(this, R.string.error_network);
                break;
            }
            startActivity(new Intent(this, GroupCreateAddContactActivity.class));
            break;

        case R.id.btn_search:
            // The keyboard is hidden before the network check, so it closes even when the search
            // is refused.
            hideSoftInput();
            if (!isNetworkConnected())
            {
                ToastUtil.show(this, R.string.error_network);
                break;
            }
            String keyname = searchEdit.getEditableText().toString();
            if (!TextUtils.isEmpty(keyname))
            {
                Intent intent = new Intent(this, GroupCreateAddUserActivity.class);
                // The typed keyword goes in "user_account", which the add-user screen reads as its
                // search term.
                intent.putExtra("user_account", keyname);
                startActivity(intent);
            }
            else
            {
                ToastUtil.show(this, R.string.group_search_name_empty);
            }
            break;
        case R.id.layout_add_from_challenge:
            if (!isNetworkConnected())
            {
                ToastUtil.show(this, R.string.error_network);
                break;
            }
            Intent intent = new Intent(this, GroupCreateAddUserActivity.class);
            // The literal "user_recommend" puts the add-user screen into recommendation mode,
            // which changes its title, adds recommendMembers to the results and changes its
            // empty-state text.
            intent.putExtra("user_account", "user_recommend");
            startActivity(intent);
            break;
        }

    }

}
