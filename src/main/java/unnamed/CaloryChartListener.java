/*
 * Callbacks through which the chart handler reports refreshed minute data, the day summary and
 * chart values.
 */
package unnamed;

import com.lorsarex.sports.model.sport.ExerciseDataInDay;

/**
 * 热量图表事件监听
 *
 */
public interface CaloryChartListener {
    void onChartDataLoaded(int[] calories, ExerciseDataInDay dayData);

    void onDataRefreshed();

    void onDayDataLoaded(ExerciseDataInDay data);
}
