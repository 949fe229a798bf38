package com.lorsarex.sports.ui.adapter.connect;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.DeviceApp;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.DeviceTypeHuanyuRainbow;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;
import com.lorsarex.sports.transaction.device.type.DeviceTypeTrackerIbody;
import com.lorsarex.sports.transaction.device.type.DeviceTypeUtrakOne;
import com.lorsarex.sports.ui.activity.connect.BluetoothBindStartActivity;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivity;
import com.lorsarex.sports.ui.activity.connect.FitbitConnectActivity;
import com.lorsarex.sports.ui.activity.connect.JawboneConnectActivity;
import com.lorsarex.sports.ui.activity.connect.fitLink.FitLinkManagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DeviceConstants;

/**
 * 设备连接列表：先列出已绑定的设备/应用（及手机自身 "0000"），再列出还可以添加的连接类型。
 * 点击已绑定的一行进入设备管理（Megor 手环进入手环设置），点击未绑定的类型进入对应的绑定页面。
 */
public class ConnectTypeListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * 列表中的一项。address 为设备码（第三方应用为 openID），未绑定时为空。
     */
    public static class DeviceAppEntity implements Serializable {
        private static final long serialVersionUID = 4519245113522613390L;

        /** 设备/应用类型码（DeviceConstants 的键） */
        public String typeCode;
        /** 设备码或第三方应用的 openID */
        public String address;
        /** 是否为默认设备/应用 */
        public boolean isDefault;
        /** 是否已绑定（手机自身总是已绑定） */
        public boolean isBound;

        @Override
        public String toString() {
            return "DeviceAppEntity{typeCode=" + typeCode + ", address=" + address + ", isDefault=" + isDefault
                    + ", isBound=" + isBound + "}";
        }
    }

    private final Activity activity;
    private final List<DeviceAppEntity> entities = new ArrayList<DeviceAppEntity>();

    public ConnectTypeListAdapter(Activity activity) {
        this.activity = activity;
        setDeviceAppList(null);
    }

    /** 用服务器返回（或缓存）的设备/应用列表重建列表 */
    public void setDeviceAppList(MyDeviceAppListResp resp) {
        entities.clear();
        String defaultType = resp == null ? null : resp.defaultDeviceAppType;
        List<String> boundTypes = new ArrayList<String>();

        DeviceAppEntity phone = new DeviceAppEntity();
        phone.typeCode = "0000";
        phone.isBound = true;
        phone.isDefault = TextUtils.isEmpty(defaultType) || "0000".equals(defaultType);
        entities.add(phone);
        boundTypes.add("0000");

        if (resp != null && resp.deviceAppList != null) {
            for (DeviceApp app : resp.deviceAppList) {
                if (app == null || TextUtils.isEmpty(app.deviceAppType) || "0000".equals(app.deviceAppType)) {
                    continue;
                }
                DeviceAppEntity entity = new DeviceAppEntity();
                entity.typeCode = app.deviceAppType;
                entity.address = !TextUtils.isEmpty(app.openID) ? app.openID
                        : (app.device != null ? app.device.deviceCode : null);
                entity.isDefault = app.deviceAppType.equals(defaultType);
                entity.isBound = true;
                entities.add(entity);
                boundTypes.add(app.deviceAppType);
            }
        }

        for (Map.Entry<String, Integer> type : DeviceConstants.connectTypeNames.entrySet()) {
            if (!boundTypes.contains(type.getKey())) {
                DeviceAppEntity entity = new DeviceAppEntity();
                entity.typeCode = type.getKey();
                entities.add(entity);
            }
        }
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_connect_type, parent, false);
            view.setOnClickListener(this);
        }
        DeviceAppEntity entity = entities.get(position);
        view.setTag(entity);

        ImageView icon = (ImageView) view.findViewById(R.id.img_connect_type_icon);
        TextView name = (TextView) view.findViewById(R.id.txt_connect_type_name);
        TextView state = (TextView) view.findViewById(R.id.txt_connect_type_state);

        Integer iconRes = DeviceConstants.connectTypeIcons.get(entity.typeCode);
        icon.setImageResource(iconRes != null ? iconRes : R.drawable.ic_connect_type_ibody_sport);
        Integer nameRes = DeviceConstants.connectTypeNames.get(entity.typeCode);
        name.setText(nameRes != null ? nameRes : R.string.unknown);

        if (!entity.isBound) {
            state.setText(R.string.information_device_btn_connect);
        } else {
            String text = TextUtils.isEmpty(entity.address) ? "" : entity.address;
            if (entity.isDefault) {
                text = text.length() > 0 ? text + "  " + activity.getString(R.string.connect_default)
                        : activity.getString(R.string.connect_default);
            }
            state.setText(text);
        }
        return view;
    }

    /** 类型码对应的蓝牙设备类型，不是蓝牙设备时为 null */
    private static AbstractDeviceType toDeviceType(String typeCode) {
        if ("000100011".equals(typeCode)) {
            return new DeviceTypeRainbowIbody();
        } else if ("000100012".equals(typeCode)) {
            return new DeviceTypeTrackerIbody();
        } else if ("000200011".equals(typeCode)) {
            return new DeviceTypeHuanyuRainbow();
        } else if ("000300011".equals(typeCode)) {
            return new DeviceTypeMegor();
        } else if ("000900011".equals(typeCode)) {
            return new DeviceTypeUtrakOne();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        DeviceAppEntity entity = (DeviceAppEntity) v.getTag();
        if (entity == null) {
            return;
        }
        Intent intent;
        if (entity.isBound) {
            if ("000300011".equals(entity.typeCode)) {
                // Megor 手环：手环设置
                intent = new Intent(activity, FitLinkManagerActivity.class);
            } else {
                intent = new Intent(activity, DeviceAppManagerActivity.class);
            }
            intent.putExtra("devie_app_entity", entity);
        } else if ("1001".equals(entity.typeCode)) {
            intent = new Intent(activity, FitbitConnectActivity.class);
        } else if ("1002".equals(entity.typeCode)) {
            intent = new Intent(activity, JawboneConnectActivity.class);
        } else {
            AbstractDeviceType deviceType = toDeviceType(entity.typeCode);
            if (deviceType == null) {
                return;
            }
            intent = new Intent(activity, BluetoothBindStartActivity.class);
            intent.putExtra("deviceType", deviceType);
        }
        activity.startActivity(intent);
    }
}
