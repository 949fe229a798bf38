/*
 * Holds the state of one calorie chart and starts its loading. loadData stores the date key and
 * date, then posts messages to a CaloryChartHandler, which reads and writes these package-private
 * fields and reports through listener.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.widget.exercise.CaloryChartView;

import java.util.ArrayList;
import java.util.List;

public class CaloryChartPresenter {

    public static final String TAG = CaloryChartPresenter.class.getSimpleName();

    CaloryChartView chartView;

    //获得热量或步数
    int[] calories = new int[7];

    // 心率区间信息

    float[] heartRankValues = new float[5];
    //总的数据
    ExerciseDataInDay dayData;
    // 分钟运动数据
    public List<SportMinData> minDataList = new ArrayList<SportMinData>();

    private String userId;

    // 查询日期
    String dateKey;
    //查询时间
    String date;
    /**
     * Created in a field initializer, so it exists before the constructor body runs and is bound
     * to the looper of the constructing thread.
     */
    Handler handler = new CaloryChartHandler(this);

    // 数据加载监听器
    public CaloryChartListener listener;


    public CaloryChartPresenter(Context context, CaloryChartView chartView, String dateKey) {
        this.chartView = chartView;
        chartView.setAxisColor(context.getResources().getColor(R.color.black_light));
        // An empty key leaves dateKey null until loadData sets it.
        if (!TextUtils.isEmpty(dateKey)) {
            this.dateKey = dateKey;
        }
    }
    /**
     * 刷新热量图表
     *
     * @param pageDateKey 查询日期
     * @param userId 用户id
     * @param dateType 查询时间
     * @param currentDateKey 当前日期，会被pageDateKey覆盖
     */
    public final void loadData(String pageDateKey, String userId, String dateType, String currentDateKey) {
        this.dateKey = currentDateKey;
        this.dateKey = pageDateKey;
        this.userId = userId;
        this.date = dateType;
        if (!UserBusiness.getInstance().isWatchType(dateType)) {
            this.handler.sendEmptyMessage(5);
        } else {
            this.minDataList.clear();
            this.handler.sendEmptyMessage(4);
        }
        // Posted after 5 or 4. For a non-watch date the queue runs 5, 6, 4, 7, 8, 9, because
        // message 5 queues its 4 behind this 6; for a watch date it runs 4, 6, 7, 8, 9.
        this.handler.sendEmptyMessage(6);
    }
}
