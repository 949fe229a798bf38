package com.lorsarex.sports.ui.activity.about;

import android.os.Bundle;
import android.widget.TextView;

import com.lorsarex.sports.R;

import unnamed.AcknowledgementsCloseListener;
import unnamed.SportsBaseActivity;

/**
 * 致谢: 使用到的开源项目
 */
public class AcknowledgementsActivity extends SportsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledgements);
        findViewById(R.id.btn_title_back).setOnClickListener(new AcknowledgementsCloseListener(this));
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.about_acknowledgements);
    }
}
