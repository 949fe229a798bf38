package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 足迹（GPS 运动）动态：轨迹图或地图占位，以及起止时间。
 */
public class DynamicsTrackerViewHolder extends GroupDynamicsViewHolder {

    public View trackPicParent;
    public ImageView trackPicView;
    public ImageView mapView;
    public View dateLayout;
    public TextView startTimeView;
    public TextView endTimeView;
}
