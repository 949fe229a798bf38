package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.dto.ExerciseDistanceRecord;

import java.util.List;

/**
 * 每公里用时列表：公里数、本公里用时（分'秒"）、与上一公里相比的快慢.
 * 用时为空的一行是正在进行的一公里，其用时文字交给 titleViewBinder 实时刷新.
 */
public final class DistanceAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<ExerciseDistanceRecord> records;

    /** 正在进行的一公里的用时文字的接收者，可为空 */
    public TitleViewBinder titleViewBinder;

    public DistanceAdapter(Activity activity, List<ExerciseDistanceRecord> records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_time_per_km, parent, false);
        }
        TextView indexText = (TextView) convertView.findViewById(R.id.txt_km_index);
        TextView timeText = (TextView) convertView.findViewById(R.id.txt_km_time);
        TextView improveText = (TextView) convertView.findViewById(R.id.txt_km_improve);
        ExerciseDistanceRecord record = records.get(position);

        indexText.setText(record.distance + activity.getString(R.string.distance_unit));
        improveText.setText("");
        improveText.setTextColor(activity.getResources().getColor(R.color.text_black));
        timeText.setTextColor(activity.getResources().getColor(R.color.text_black));
        if (record.comsumingTimes == null || record.comsumingTimes.length() == 0) {
            // 正在进行的一公里
            timeText.setText("");
            if (titleViewBinder != null) {
                titleViewBinder.bindTitleView(timeText);
            }
        } else if (record.comsumingTimes.startsWith("-")) {
            // "-0" 表示这一公里没有测到用时
            timeText.setText("--");
        } else {
            timeText.setText(formatPace(parseLong(record.comsumingTimes)));
            if (record.improveTimes != null && record.improveTimes.length() > 0) {
                long improve = parseLong(record.improveTimes);
                // 比上一公里快显示绿色的 -，慢显示橙色的 +
                improveText.setText((improve > 0 ? "+" : "-") + formatPace(Math.abs(improve)));
                improveText.setTextColor(activity.getResources().getColor(
                        improve > 0 ? R.color.orange : R.color.green_dark));
            }
        }
        return convertView;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** 秒数显示为 分'秒"，例如 330 显示为 5'30" */
    private static String formatPace(long seconds) {
        long sec = seconds % 60;
        return (seconds / 60) + "'" + (sec < 10 ? "0" + sec : String.valueOf(sec)) + "\"";
    }
}
