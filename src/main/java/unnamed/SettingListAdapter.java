package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsarex.sports.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页列表适配器: 每一项是它标题的字符串资源id(点击时按id区分)
 */
public final class SettingListAdapter extends BaseAdapter {

    /** 设置项(字符串资源id) */
    public final List<Integer> items = new ArrayList<Integer>();

    private final LayoutInflater inflater;

    public SettingListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return items.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_setting, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_setting_item_title)).setText(items.get(position));
        return convertView;
    }
}
