package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.ExcerciseProgram;

/**
 * 计划详情"介绍"页：图标、名称、天数、标签、介绍、日程说明、注意事项与发起者.
 */
public final class PlanHeaderHolder {

    private final Activity activity;
    private final ImageView iconImage;
    private final TextView nameText;
    private final TextView daysText;
    private final TextView labelsText;
    private final TextView descText;
    private final TextView scheduleDescText;
    private final TextView attentionText;
    private final TextView creatorText;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private final DisplayImageOptions iconOptions = DisplayOptionsFactory.getPlanIconOptions();

    public PlanHeaderHolder(Activity activity, View introView) {
        this.activity = activity;
        iconImage = (ImageView) introView.findViewById(R.id.imgPlanIntroIcon);
        nameText = (TextView) introView.findViewById(R.id.txtPlanIntroName);
        daysText = (TextView) introView.findViewById(R.id.txtPlanIntroDays);
        labelsText = (TextView) introView.findViewById(R.id.txtPlanIntroLabels);
        descText = (TextView) introView.findViewById(R.id.txtPlanIntroDesc);
        scheduleDescText = (TextView) introView.findViewById(R.id.txtPlanIntroSchedule);
        attentionText = (TextView) introView.findViewById(R.id.txtPlanIntroAttention);
        creatorText = (TextView) introView.findViewById(R.id.txtPlanIntroCreator);
    }

    /**
     * @param program 计划
     * @param totalDays 日程中每天的动作数（日程表的列数），为 0 时不显示
     */
    public final void bind(ExcerciseProgram program, int totalDays) {
        if (!TextUtils.isEmpty(program.iconUrl)) {
            imageLoader.displayImage(program.iconUrl, iconImage, iconOptions);
        } else {
            iconImage.setImageResource(R.drawable.ic_image_loading);
        }
        nameText.setText(program.name);
        daysText.setText(activity.getString(R.string.plan_intro_days, program.duration));
        StringBuilder labels = new StringBuilder();
        if (program.textLabels != null) {
            for (String label : program.textLabels) {
                if (labels.length() > 0) {
                    labels.append("  ");
                }
                labels.append(label);
            }
        }
        labelsText.setText(labels);
        labelsText.setVisibility(labels.length() > 0 ? View.VISIBLE : View.GONE);
        descText.setText(program.descb);
        String schedule = program.scheduleDescb;
        if (totalDays > 0) {
            schedule = (TextUtils.isEmpty(schedule) ? "" : schedule + "\n")
                    + activity.getString(R.string.plan_intro_exercises_per_day, totalDays);
        }
        scheduleDescText.setText(schedule);
        attentionText.setText(program.attention);
        attentionText.setVisibility(TextUtils.isEmpty(program.attention) ? View.GONE : View.VISIBLE);
        if (program.creatorInfo != null && !TextUtils.isEmpty(program.creatorInfo.orgName)) {
            creatorText.setText(activity.getString(R.string.plan_intro_creator, program.creatorInfo.orgName));
            creatorText.setVisibility(View.VISIBLE);
        } else {
            creatorText.setVisibility(View.GONE);
        }
    }
}
