/*
 * Binds and updates the heart-rate panel: value and state texts, a scrolling diagram, and a
 * connection icon and label, all found inside a given container layout. showRate colors and labels
 * a rate by comparing it with zone limits computed from the user's age, and saves non-negative
 * rates in offset; the scroll handler later reads offset to shift the diagram and then clears it.
 * The refresh timer and task are public fields assigned by the caller, and stopRefresh cancels
 * them. showConnectStatus blinks the icon while a sensor is connected.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.widget.heartrate.HeartRateView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: HeartRateView - 心率图区域.
 */
public final class HeartRateViewBuilder implements View.OnClickListener {

    /**
     * context
     */
    public Context context;

    /**
     * container
     */
    private LinearLayout container;

    /**
     * diagramView
     */
    public HeartRateView diagramView;

    /**
     * valueText
     */
    public TextView valueText;

    /**
     * stateText
     */
    public TextView stateText;

    /**
     * Timer
     */
    public Timer refreshTimer;

    /**
     * TimerTask
     */
    public TimerTask refreshTask;

    /**
     * Handler
     */
    Handler scrollHandler = new HeartRateViewScrollHandler(this);

    /**
     * offset
     */
    int offset = 0;

    /**
     * textBrightAni
     */
    private AlphaAnimation blinkAnimation;

    /**
     * connectIcon
     */
    public ImageView connectIcon;

    /**
     * connectText
     */
    private TextView connectText;

    /**
     * Constructor
     *
     * @param context
     * @param container
     */
    public HeartRateViewBuilder(Context context, View container) {
        this.context = context;
        // The container must be a LinearLayout or the cast throws ClassCastException; every view
        // is looked up in it once here.
        this.container = (LinearLayout) container;

        this.valueText = (TextView) this.container.findViewById(R.id.txt_heartrate_value);
        this.stateText = (TextView) this.container.findViewById(R.id.txt_heartrate_state);
        this.diagramView = (HeartRateView) this.container.findViewById(R.id.heartRateDiagramView);
        connectText = (TextView) container.findViewById(R.id.txt_fitlink_is_connect);
        connectIcon = (ImageView) container.findViewById(R.id.icon_fitlink_is_connect);
    }

    /**
     * Clicks are accepted but nothing is done with them.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * stopRefresh
     */
    public void stopRefresh() {
        try {
            if (refreshTimer != null) {
                // The timer is cancelled and cleared so a later refresh can assign a new one; the
                // task is only cancelled, and any exception is logged rather than thrown.
                refreshTimer.cancel();
                refreshTimer = null;
            }
            if (refreshTask != null) {
                refreshTask.cancel();
            }
        } catch (Exception e) {
            Logger.exception("HeartRateViewBuilder", e);
        }
    }

    /**
     * showRate
     *
     * @param rate
     */
    public void showRate(int rate) {
        // 负值表示没有心率计存在或者没有连接
        // 0表示心率计上可以获取的心率值还没有刷新
        if (rate >= 0) {
            // Only non-negative rates update offset, so a negative reading leaves offset unchanged
            // for the scroll handler.
            this.offset = rate;
        }
        // Negative means no monitor or no connection, so both texts are blanked and the colors
        // stay as they were.
        if (rate < 0) {
            stateText.setText("");
            valueText.setText("");
        } else {
            DateUtils.fromCalendar(Calendar.getInstance());
            // Age comes from today's date via UserBusiness, and User.calcHeartRankValue returns
            // the five zone upper bounds checked below.
            int age = UserBusiness.getInstance().calculateAge(DateUtils.fromCalendar(Calendar.getInstance()));
            //各心率区间上限:[正常,热身,燃脂,耐力,极速]
            float[] rankArr = User.calcHeartRankValue(age);

            valueText.setText(String.valueOf(rate));
            // Zero means the monitor has no fresh value, so a dash placeholder replaces the
            // number; the final else branch then clears the state text.
            if (rate == 0) {
                valueText.setText("- -");
            }

            // Zones are checked from the highest down, each band inclusive at its top; e.g. with
            // bounds [100,120,140,160,180], a rate of 150 is above index 2 but not above 3 and is
            // labeled endurance, while 181 is over the top.
            if (rate > rankArr[4]) {
                applyTextColor(context.getResources().getColor(R.color.heart_high));
                stateText.setText(R.string.exe_heart_rate_rank_overtop);
            } else if (rate <= rankArr[4] && rate > rankArr[3]) {
                applyTextColor(context.getResources().getColor(R.color.heart_speed));
                stateText.setText(R.string.heart_rate_rank_speed);
            } else if (rate <= rankArr[3] && rate > rankArr[2]) {
                applyTextColor(context.getResources().getColor(R.color.heart_endurance));
                stateText.setText(R.string.heart_rate_rank_endurance);
            } else if (rate <= rankArr[2] && rate > rankArr[1]) {
                applyTextColor(context.getResources().getColor(R.color.heart_cost_fat));
                stateText.setText(R.string.heart_rate_rank_burnfat);
            } else if (rate <= rankArr[1] && rate > rankArr[0]) {
                applyTextColor(context.getResources().getColor(R.color.heart_warm_up));
                stateText.setText(R.string.heart_rate_rank_warmup);
            } else if (rate <= rankArr[0] && rate > 0) {
                applyTextColor(context.getResources().getColor(R.color.green_dark));
                stateText.setText(R.string.heart_rate_rank_normal);
            } else {
                // Reached for a rate of 0, or whenever no band matches.
                stateText.setText("");
                applyTextColor(context.getResources().getColor(R.color.black_dark));
            }
        }
    }

    /**
     * 显示连接状态文字信息
     *
     * @param sensorName
     * @param isConn
     */
    public void showConnectStatus(String sensorName, boolean isConn) {
        if (isConn) {
            // While connected, an animation that has not ended is kept running, so repeated calls
            // don't restart the blink.
            if (null != blinkAnimation && !blinkAnimation.hasEnded()) {
                return;
            }
            // Alpha fades from 1.0 to 0.1 and back, one second each way, repeating until
            // cancelled.
            blinkAnimation = new AlphaAnimation(1.0f, 0.1f);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setDuration(1000);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            connectIcon.startAnimation(blinkAnimation);
        } else {
            // On disconnect a running blink is cancelled; either way the label text is updated
            // below.
            if (null != blinkAnimation && !blinkAnimation.hasEnded()) {
                blinkAnimation.cancel();
            }
        }
        //设置标题区域状态
        connectText.setText(sensorName);
    }

    /**
     * applyTextColor
     *
     * @param color
     */
    private void applyTextColor(int color) {
        // The value and state texts always share one color.
        this.stateText.setTextColor(color);
        this.valueText.setTextColor(color);
    }

}
