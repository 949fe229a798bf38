package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceTypeUtrak;
import com.lorsarex.sports.transaction.device.type.DeviceTypeHuanyuRainbow;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的手环列表；最后一格是“列表中没有我的手环”。
 */
public final class BluetoothDeviceAdapter extends BaseAdapter {

    final Activity activity;
    final AbstractDeviceType deviceType;

    /** 扫描到的设备，按地址去重 */
    public final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

    public BluetoothDeviceAdapter(Activity activity, AbstractDeviceType deviceType) {
        this.activity = activity;
        this.deviceType = deviceType;
    }

    public final void addDevice(BluetoothDevice device) {
        for (BluetoothDevice d : devices) {
            if (d.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        devices.add(device);
    }

    @Override
    public int getCount() {
        return devices.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < devices.size() ? devices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_bluetooth_device, parent, false);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.img_device_icon);
        TextView name = (TextView) view.findViewById(R.id.txt_device_name);
        if (position >= devices.size()) {
            icon.setImageResource(R.drawable.ic_connect_type_ibody_sport);
            name.setText(R.string.connect_by_ble_scan_no_myself);
            return view;
        }
        BluetoothDevice device = devices.get(position);
        if (deviceType instanceof DeviceTypeMegor) {
            icon.setImageResource(R.drawable.ic_connect_type_foyo_f1);
        } else if (deviceType instanceof DeviceTypeHuanyuRainbow) {
            icon.setImageResource(R.drawable.ic_connect_type_huanyu_rainbow);
        } else if (deviceType instanceof AbstractDeviceTypeUtrak) {
            icon.setImageResource(R.drawable.ic_connect_type_jasonic);
        } else {
            icon.setImageResource(R.drawable.ic_connect_type_ibody_rainbow);
        }
        if (deviceType instanceof AbstractDeviceTypeUtrak || TextUtils.isEmpty(device.getName())) {
            name.setText(device.getAddress());
        } else {
            String code = ScanCallback.codeFromName(device.getName());
            name.setText(TextUtils.isEmpty(code) ? device.getName() : code);
        }
        return view;
    }
}
