package com.lorsarex.sports.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;
import com.lorsarex.sports.ui.activity.SportsBaseFragment;
import com.lorsarex.sports.ui.activity.settings.UserInfomationActivity;

import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.LogoutClickListener;
import unnamed.MessageCenter;
import unnamed.SettingItemClickListener;
import unnamed.SettingListAdapter;
import unnamed.UserBusiness;

/**
 * 首页 "设置" tab: 用户信息、设置项列表、注销/登录
 */
public class SettingFragment extends SportsBaseFragment implements View.OnClickListener {

    private static final String TAG = SettingFragment.class.getSimpleName();

    /** 设置项列表的适配器 */
    public SettingListAdapter adapter;

    private ImageView headImage;
    private TextView nicknameText;
    private TextView accountText;
    private Button logoutButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting, container, false);
        headImage = (ImageView) root.findViewById(R.id.img_setting_head);
        nicknameText = (TextView) root.findViewById(R.id.txt_setting_nickname);
        accountText = (TextView) root.findViewById(R.id.txt_setting_account);
        logoutButton = (Button) root.findViewById(R.id.btn_setting_logout);
        root.findViewById(R.id.layout_setting_user).setOnClickListener(this);

        adapter = new SettingListAdapter(getActivity());
        ListView listView = (ListView) root.findViewById(R.id.list_setting);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SettingItemClickListener(this));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_setting_user) {
            startActivity(new Intent(getActivity(), UserInfomationActivity.class));
        }
    }

    /**
     * 按登录状态刷新用户信息、设置项和底部按钮
     */
    private void refresh() {
        if (getView() == null) {
            return;
        }
        boolean loggedIn = SportApplication.isLoggedIn();
        User user = SportApplication.getCurrentUser();
        if (!loggedIn) {
            try {
                user = UserBusiness.getInstance().getCurrentUser();
            } catch (ExecWithErrorCode e) {
                Logger.logException(TAG, e);
            }
        }
        nicknameText.setText(user != null && !TextUtils.isEmpty(user.nickName) ? user.nickName : "");
        if (loggedIn) {
            accountText.setText(!TextUtils.isEmpty(user.mobile) ? user.mobile
                    : (!TextUtils.isEmpty(user.email) ? user.email : ""));
            if (user.getUserEX() != null && !TextUtils.isEmpty(user.getUserEX().getHeadPicUrl())) {
                ImageLoader.getInstance().displayImage(user.getUserEX().getHeadPicUrl(), headImage);
            }
        } else {
            accountText.setText(R.string.setting_not_logged_in);
            headImage.setImageResource(R.drawable.ic_home_round_default);
        }

        adapter.items.clear();
        if (loggedIn) {
            adapter.items.add(R.string.settings_account);
        }
        adapter.items.add(R.string.settings_target);
        adapter.items.add(R.string.step_len_calc_title);
        adapter.items.add(R.string.my_device_application);
        adapter.items.add(R.string.about);
        adapter.notifyDataSetChanged();

        if (loggedIn) {
            logoutButton.setText(R.string.setting_logout);
            logoutButton.setOnClickListener(new LogoutClickListener(this));
        } else {
            logoutButton.setText(R.string.setting_login);
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), LoginPageActivity_.class)
                            .putExtra("INTENT_EXTRA_SUCCESS_TO_HOME", false));
                }
            });
        }
    }

    /**
     * 没有录制中的运动、没有手环同步时直接注销
     */
    public final void logout() {
        performLogout(this);
    }

    /**
     * 注销并回到登录页面(首页由事件0/21关闭)
     */
    public static void performLogout(SettingFragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
        UserBusiness.getInstance().logout();
        MessageCenter.send(0, 21);
        Intent intent = new Intent(activity, LoginPageActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
