package unnamed;

import android.app.Activity;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.ExcerciseProgram;
import com.lorsarex.sports.model.plan.dto.GetProgramListReq;

import java.util.ArrayList;
import java.util.List;

/**
 * "新计划"页：服务器上可以参加的训练计划（事件组 49）.
 */
public final class NewPlanListBuilder extends PlanListBuilder {

    private final ExerciseProgramAdapter programAdapter;

    public NewPlanListBuilder(Activity activity) {
        super(activity, 49);
        programAdapter = new ExerciseProgramAdapter(activity);
        adapter = programAdapter;
    }

    @Override
    protected int loadLocal() {
        List<ExcerciseProgram> programs = PlanManager.getInstance().programStore.getAllPrograms();
        programAdapter.programs = programs == null ? new ArrayList<ExcerciseProgram>() : programs;
        return programAdapter.programs.size();
    }

    @Override
    protected void request(PlanManager manager) {
        GetProgramListReq req = new GetProgramListReq();
        req.startIndex = 0;
        req.num = 20;
        manager.handler.sendMessage(manager.handler.obtainMessage(PlanHandler.ACTION_LOAD_PROGRAM_LIST, req));
    }

    @Override
    protected int getEmptyText() {
        return R.string.plan_new_empty;
    }
}
