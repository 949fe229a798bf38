package com.lorsarex.sports.ui.activity.information;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.Map;

import unnamed.DeviceAppInfoFinishListener;
import unnamed.DeviceConstants;
import unnamed.SportsBaseActivity;

/**
 * 设备信息页面：列出可以连接的设备和应用。
 */
public class DeviceAppInfoActivity extends SportsBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_device_app_info);

        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.device_info_title);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new DeviceAppInfoFinishListener(this));

        LinearLayout list = (LinearLayout) findViewById(R.id.layout_device_app_info_list);
        for (Map.Entry<String, Integer> type : DeviceConstants.connectTypeNames.entrySet()) {
            View row = getLayoutInflater().inflate(R.layout.item_connect_type, list, false);
            Integer icon = DeviceConstants.deviceIcons.get(type.getKey());
            if (icon == null) {
                icon = DeviceConstants.connectTypeIcons.get(type.getKey());
            }
            if (icon != null) {
                ((ImageView) row.findViewById(R.id.img_connect_type_icon)).setImageResource(icon);
            }
            ((TextView) row.findViewById(R.id.txt_connect_type_name)).setText(type.getValue());
            list.addView(row);
        }
    }
}
