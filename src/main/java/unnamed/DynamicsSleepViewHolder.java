package unnamed;

import android.view.View;

/**
 * 睡眠动态：睡眠分段图。
 */
public class DynamicsSleepViewHolder extends GroupDynamicsViewHolder {

    public View chartParent;
    public SleepChartView sleepChart;
}
