package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.ExerciseRecord;

/**
 * 运动详情中一组运动（layout_exercise_details_go_run）的视图与数据：时长、步数、步频、距离、速度、配速、热量，
 * 以及各项的有效值。距离与热量在这里填好，其余由详情界面按运动类型填写.
 */
public final class ExerciseDetailHolder {

    public static final String TAG = ExerciseDetailHolder.class.getSimpleName();

    public final Context context;
    /** 这一组的汇总（距离为米） */
    public final ExerciseRecord record;

    public final TextView txtHours;
    public final TextView txtHoursUnit;
    public final TextView txtMinutes;
    public final TextView txtSeconds;
    public final TextView txtEffectiveDuration;
    public final View stepLayout;
    public final TextView txtSteps;
    public final TextView txtEffectiveSteps;
    public final View stepFrequencyLayout;
    public final TextView txtStepFrequency;
    public final TextView txtDistance;
    public final TextView txtEffectiveDistance;
    public final TextView txtSpeedAverage;
    public final LinearLayout paceLayout;
    public final TextView txtPaceMinutes;
    public final TextView txtPaceSeconds;
    public final TextView txtCalories;
    public final TextView txtEffectiveCalories;
    public final TextView txtCalorieLevel;
    public final ImageView imgCalorieLevel;
    public final TextView txtCalorieCompare;
    public final View calorieCompareLabel;

    public ExerciseDetailHolder(Context context, View view, ExerciseRecord record) {
        this.context = context;
        this.record = record;
        txtHours = (TextView) view.findViewById(R.id.txt_detail_hours);
        txtHoursUnit = (TextView) view.findViewById(R.id.txt_detail_hours_unit);
        txtMinutes = (TextView) view.findViewById(R.id.txt_detail_minutes);
        txtSeconds = (TextView) view.findViewById(R.id.txt_detail_seconds);
        txtEffectiveDuration = (TextView) view.findViewById(R.id.txt_detail_effective_duration);
        stepLayout = view.findViewById(R.id.layout_detail_steps);
        txtSteps = (TextView) view.findViewById(R.id.txt_detail_steps);
        txtEffectiveSteps = (TextView) view.findViewById(R.id.txt_detail_effective_steps);
        stepFrequencyLayout = view.findViewById(R.id.layout_detail_step_frequency);
        txtStepFrequency = (TextView) view.findViewById(R.id.txt_detail_step_frequency);
        txtDistance = (TextView) view.findViewById(R.id.txt_detail_distance);
        txtEffectiveDistance = (TextView) view.findViewById(R.id.txt_detail_effective_distance);
        txtSpeedAverage = (TextView) view.findViewById(R.id.txt_detail_speed_average);
        paceLayout = (LinearLayout) view.findViewById(R.id.layout_detail_pace);
        txtPaceMinutes = (TextView) view.findViewById(R.id.txt_detail_pace_minutes);
        txtPaceSeconds = (TextView) view.findViewById(R.id.txt_detail_pace_seconds);
        txtCalories = (TextView) view.findViewById(R.id.txt_detail_calories);
        txtEffectiveCalories = (TextView) view.findViewById(R.id.txt_detail_effective_calories);
        txtCalorieLevel = (TextView) view.findViewById(R.id.txt_detail_calorie_level);
        imgCalorieLevel = (ImageView) view.findViewById(R.id.img_detail_calorie_level);
        txtCalorieCompare = (TextView) view.findViewById(R.id.txt_detail_calorie_compare);
        calorieCompareLabel = view.findViewById(R.id.txt_detail_calorie_compare_label);

        ExerciseFormatter.applyNumberTypeface(txtHours);
        ExerciseFormatter.applyNumberTypeface(txtMinutes);
        ExerciseFormatter.applyNumberTypeface(txtSeconds);
        ExerciseFormatter.applyNumberTypeface(txtSteps);
        ExerciseFormatter.applyNumberTypeface(txtDistance);
        ExerciseFormatter.applyNumberTypeface(txtCalories);
        if (record != null) {
            String effective = context.getString(R.string.effective);
            float meters = TextUtils.isEmpty(record.distance) ? 0.0F : Float.parseFloat(record.distance);
            txtDistance.setText(InputValidator.formatDecimal(meters / 1000.0F));
            txtEffectiveDistance.setText(effective + InputValidator.formatDecimal(record.effectiveDistance / 1000.0F));
            txtCalories.setText(TextUtils.isEmpty(record.calories) ? "0"
                    : NumberFormatUtils.formatCalories(record.calories));
            txtEffectiveCalories.setText(effective + NumberFormatUtils.formatCalories(String.valueOf(record.effectiveCalories)));
        }
    }
}
