/*
 * Opens the page named by the PUSH_MSG_URL extra in a WebView with JavaScript and app cache
 * enabled. The page sits under a title bar whose back button goes through PushMsgFinishListener.
 * The pushed message is then marked read from the launching intent.
 */
package com.lorsarex.sports.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.BaseMsgHandler;
import unnamed.PushMsgFinishListener;
import unnamed.PushMsgWebViewClient;
import unnamed.SportsBaseActivity;

public class PushMsgActivity extends SportsBaseActivity {
    private String pushUrl;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_push_msg);

        Intent intent = getIntent();

        // Without an intent no view is set up, but markMsgRead is still called below.
        if (intent != null) {
            pushUrl = intent.getStringExtra("PUSH_MSG_URL");
            String webTitle = getString(R.string.msg_content);

            CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
            titleView.setTitleText(webTitle);
            titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
            titleView.setLeftImgButtonClickListener(new PushMsgFinishListener(this));

            webView = (WebView) findViewById(R.id.webview_push_msg);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.requestFocus();
            // Page navigation inside the WebView is handled by PushMsgWebViewClient, which is
            // given this activity.
            webView.setWebViewClient(new PushMsgWebViewClient(this, (byte) 0));
            webView.loadUrl(pushUrl);
        }

        BaseMsgHandler.markMsgRead(getIntent());
    }
}
