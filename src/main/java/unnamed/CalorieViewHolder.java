/*
 * Caches a steps/calorie row's views and its chart presenter, made once per inflated row and
 * reused whenever ListView recycles that row for another record.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.widget.exercise.CaloryChartView;

final class CalorieViewHolder {

    CalorieViewHolder(RecordListAdapter adapter){
        this.adapter = adapter;
    }
    
    // 步数item
    TextView stepsText;
    // 设备名称
    TextView deviceText;
    // 时间
    TextView timeText;
    // 热量，步数曲线图
    CaloryChartView chart;

    CaloryChartPresenter chartBinder;

    ImageView chartImage;

    final RecordListAdapter adapter;
}
