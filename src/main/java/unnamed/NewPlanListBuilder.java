package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.ExcerciseProgram;
import com.lorsarex.sports.model.plan.dto.GetProgramListReq;
import com.lorsarex.sports.ui.activity.plan.NewPlanDetailsActivity;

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

    /** 点一行打开计划详情（公开计划，pageSource 7），在那里可以参加 */
    @Override
    public void setPlaceholder(View view) {
        super.setPlaceholder(view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ExcerciseProgram) {
                    ExcerciseProgram program = (ExcerciseProgram) item;
                    Intent intent = new Intent(activity, NewPlanDetailsActivity.class);
                    intent.putExtra("programId", program.id);
                    intent.putExtra("programNAME", program.name);
                    intent.putExtra("pageSource", 7);
                    activity.startActivity(intent);
                }
            }
        });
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
