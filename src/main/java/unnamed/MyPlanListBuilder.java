package unnamed;

import android.app.Activity;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.MyExcerciseProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的计划"页：已参加的计划（事件组 50）.
 */
public final class MyPlanListBuilder extends PlanListBuilder {

    private final PlanListAdapter planAdapter;

    public MyPlanListBuilder(Activity activity) {
        super(activity, 50);
        planAdapter = new PlanListAdapter(activity);
        adapter = planAdapter;
    }

    @Override
    protected int loadLocal() {
        List<MyExcerciseProgram> programs = PlanManager.getInstance().programStore.getMyPrograms();
        planAdapter.programs = programs == null ? new ArrayList<MyExcerciseProgram>() : programs;
        return planAdapter.programs.size();
    }

    @Override
    protected void request(PlanManager manager) {
        // 状态 0：正在进行的计划
        manager.requestMyProgramList(0, 0);
    }

    @Override
    protected int getEmptyText() {
        return R.string.plan_my_empty;
    }
}
