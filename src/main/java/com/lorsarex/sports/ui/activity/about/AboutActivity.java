package com.lorsarex.sports.ui.activity.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsarex.sports.R;

import unnamed.AboutCloseListener;
import unnamed.Logger;
import unnamed.SportsBaseActivity;
import unnamed.VersionUpdater;

/**
 * 关于: 版本号、检查更新、致谢、意见反馈
 */
public class AboutActivity extends SportsBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        findViewById(R.id.btn_title_back).setOnClickListener(new AboutCloseListener(this));
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.about);

        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException("AboutActivity", e);
        }
        ((TextView) findViewById(R.id.txt_about_version)).setText(getString(R.string.about_version, versionName));

        findViewById(R.id.txt_about_check_version).setOnClickListener(this);
        findViewById(R.id.txt_about_acknowledgements).setOnClickListener(this);
        findViewById(R.id.txt_about_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_about_check_version:
                new VersionUpdater(this).checkVersion(false);
                break;
            case R.id.txt_about_acknowledgements:
                startActivity(new Intent(this, AcknowledgementsActivity.class));
                break;
            case R.id.txt_about_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            default:
                break;
        }
    }
}
