package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 运动（计步）动态：每小时步数柱状图，没有数据时显示图片。
 */
public class ExerciseViewHolder extends GroupDynamicsViewHolder {

    public RelativeLayout chartParent;
    public StepsChartView exerciseChart;
    public ImageView chartImage;
}
