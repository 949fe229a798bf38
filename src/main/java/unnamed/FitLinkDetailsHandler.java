/*
 * Runs the details screen's display steps as messages. Code 0 sends the activity back. Code 1
 * shows the chart, sets the device label and icon from the device type, fades the chart in and
 * posts code 2 after 200 ms through the activity's handler. Code 2 then refreshes the chart
 * selection and shows child data for the value from getMaxCalory, so data is drawn only after the
 * fade has begun.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.FitLinkDetailsActivity;

/**
 * The Class FitLinkDetailsHandler.
 */
public final class FitLinkDetailsHandler extends Handler {
    
    /** The activity. */
    final FitLinkDetailsActivity activity;
      
    /**
     * Instantiates a new fit link details handler.
     *
     * @param activity the activity
     */
    public FitLinkDetailsHandler(FitLinkDetailsActivity activity) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it,
        // so messages run on that thread.
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
        case 0:
            this.activity.goBack();
            break;
            //Draw data in view.
        case 1:
            FitLinkDetailsActivity.getChartView(this.activity).setVisibility(View.VISIBLE);
            FitLinkDetailsActivity fitLinkDetailsActivity = this.activity;
            if (DeviceConstants.connectTypeNames.containsKey(fitLinkDetailsActivity.deviceType)) {
                fitLinkDetailsActivity.deviceText.setVisibility(View.VISIBLE);
                fitLinkDetailsActivity.deviceText.setText(DeviceConstants.connectTypeNames.get(fitLinkDetailsActivity.deviceType));
            } else {
                fitLinkDetailsActivity.deviceText.setVisibility(View.INVISIBLE);
            }
            //Draw Device Icon
            if (DeviceConstants.deviceIcons.containsKey(fitLinkDetailsActivity.deviceType)) {
                fitLinkDetailsActivity.deviceText.setVisibility(View.VISIBLE);
                Drawable deviceIcon = fitLinkDetailsActivity.getResources().getDrawable(DeviceConstants.deviceIcons.get(fitLinkDetailsActivity.deviceType));
                // setCompoundDrawables uses the drawable's own bounds, so they are set here to its
                // minimum size; unset bounds would draw nothing.
                deviceIcon.setBounds(0, 0, deviceIcon.getMinimumWidth(), deviceIcon.getMinimumHeight());
                fitLinkDetailsActivity.deviceText.setCompoundDrawables(deviceIcon, null, null, null);
            } else {
                fitLinkDetailsActivity.deviceText.setVisibility(View.INVISIBLE);
            }
            this.activity.playAlphaAnim(FitLinkDetailsActivity.getChartView(this.activity));
            //Set Data
            FitLinkDetailsActivity.getHandler(this.activity).sendEmptyMessageDelayed(2, 200);
            break;
        case 2:
            FitLinkDetailsActivity.getChartView(this.activity).updateSelection();
            
            //Draw Data
            FitLinkDetailsActivity.showChildData(this.activity, FitLinkDetailsActivity.getChartView(this.activity).getMaxCalory());
            break;
        // Unknown message codes are ignored.
        default:
            break;
        }
    }
}
