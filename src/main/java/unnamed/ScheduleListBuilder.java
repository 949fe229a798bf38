package unnamed;

import android.app.Activity;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.DayPlan;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * "日程"页：今天起 5 天的每日计划（事件组 51）.
 */
public final class ScheduleListBuilder extends PlanListBuilder {

    private final DayPlanScheduleAdapter scheduleAdapter;

    public ScheduleListBuilder(Activity activity) {
        super(activity, 51);
        scheduleAdapter = new DayPlanScheduleAdapter(activity);
        adapter = scheduleAdapter;
    }

    @Override
    protected int loadLocal() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        String today = DateUtils.format(calendar.getTime());
        calendar.add(Calendar.DATE, 4);
        List<DayPlan> plans = PlanManager.getInstance().getDayPlansInRange(today, DateUtils.format(calendar.getTime()));
        scheduleAdapter.setPlans(plans);
        return scheduleAdapter.getCount();
    }

    @Override
    protected void request(PlanManager manager) {
        manager.requestUpcomingPlans();
    }

    @Override
    protected int getEmptyText() {
        return R.string.plan_schedule_empty;
    }
}
