/*
 * Shows one message's weekly sport report in a WebView and offers sharing it to three targets. The
 * message is looked up by the MSG_ID extra. Its report time labels the title, and joined with the
 * current user id it goes through DigestUtil.encode to build the report address. All three share
 * views route through onClick, which checks the network first. shareReport then hands the same
 * title, text, address and icon to ShareUtils with a target code.
 */
package com.lorsarex.sports.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.message.UserMsg;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.Date;

import unnamed.BaseMsgHandler;
import unnamed.DateUtils;
import unnamed.DigestUtil;
import unnamed.GroupMsgManager;
import unnamed.Logger;
import unnamed.ShareUtils;
import unnamed.SportsBaseActivity;
import unnamed.SportWeeklyReportFinishListener;
import unnamed.SportWeeklyReportWebViewClient;
import unnamed.ToastUtil;

public class SportWeeklyReport extends SportsBaseActivity implements View.OnClickListener {
    private WebView webView;
    private String reportUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sport_week_report_share);
        Intent intent = getIntent();
        String msgId = "";

        if (intent != null) {
            msgId = intent.getStringExtra("MSG_ID");
        }

        // msgId stays "" without an intent and is null if the extra is missing. When queryMsg
        // finds no message, the fixed fallback time is kept.
        UserMsg msg = GroupMsgManager.getInstance().dao.queryMsg(msgId);
        String weeklyReportTime = "20130313";

        if (msg != null) {
            weeklyReportTime = msg.weeklyReportTime;
        }

        // 标题显示的日期，周报时间为空时使用当天
        String displayTime = weeklyReportTime;
        if (TextUtils.isEmpty(weeklyReportTime)) {
            displayTime = DateUtils.formatCompactDate(new Date());
        }

        // The time is split into four characters, two characters and the rest, then joined with
        // slashes, so an eight-character yyyyMMdd string shows as yyyy/MM/dd. It needs at least
        // six characters.
        String year = displayTime.substring(0, 4);
        String month = displayTime.substring(4, 6);
        String date = displayTime.substring(6, displayTime.length());
        String weeklyReportDate = year + "/" + month + "/" + date;
        CustomTitleView title = (CustomTitleView) findViewById(R.id.layout_common_title);
        title.setTitleText(R.string.share_title_bar_text);
        title.setSecondTitleText(weeklyReportDate);
        title.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        title.setLeftImgButtonClickListener(new SportWeeklyReportFinishListener(this));
        webView = (WebView) findViewById(R.id.webview_weekly_report);
        // The address uses weeklyReportTime, not displayTime, so an empty report time is encoded
        // as an empty part after the comma.
        reportUrl = "http://f.sportshare.example/sports/share/weekly/" + DigestUtil.encode(SportApplication.getCurrentUserId() + "," + weeklyReportTime);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.requestFocus();
        webView.setWebViewClient(new SportWeeklyReportWebViewClient(this, (byte) 0));
        webView.loadUrl(reportUrl);
        TextView shareToSina = (TextView) findViewById(R.id.img_share_sina);
        shareToSina.setOnClickListener(this);
        findViewById(R.id.img_share_weixin);
        ((TextView) findViewById(R.id.img_share_weixin)).setOnClickListener(this);
        TextView shareToMoments = (TextView) findViewById(R.id.img_share_friend_group);
        shareToMoments.setOnClickListener(this);
        // Marks the message read from the launching intent once the views are set up.
        BaseMsgHandler.markMsgRead(getIntent());
    }

    @Override
    public void onClick(View v) {
        // While offline, every click only shows the network error toast.
        if (!isNetworkConnected()) {
            ToastUtil.showRes(this, R.string.error_network);
        } else {
            switch (v.getId()) {
                case R.id.img_share_weixin:
                    // Target codes 0, 1 and 2 follow the three share views in the order of these
                    // cases.
                    shareReport(0);

                    break;
                case R.id.img_share_friend_group:
                    shareReport(1);

                    break;
                case R.id.img_share_sina:
                    shareReport(2);

                    break;
                default:
                    break;
            }
        }
    }

    private void shareReport(int toWhere) {
        // Any exception from starting the share is logged and swallowed, so a failed share leaves
        // the screen as it is.
        try {
            ShareUtils.startShare(this, toWhere, this.getString(R.string.msg_center_share_weekly_report_title),
                    this.getString(R.string.msg_center_share_weekly_report_text), reportUrl, R.drawable.ic_msg_share_week_report);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
