/*
 * Opens a screen for a tapped plan row. Type 0 programs go to the target-setting activity via its
 * builder with the program id, while every other type starts MyPlanDetailsActivity with the id,
 * name and a page-source extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.plan.MyExcerciseProgram;
import com.lorsarex.sports.ui.activity.plan.MyPlanDetailsActivity;
import com.lorsarex.sports.ui.activity.plan.PlanTargetSettingActivity_;

final class PlanItemClickListener implements View.OnClickListener {
    final PlanListAdapter adapter;
    
    final MyExcerciseProgram pg;

    PlanItemClickListener(PlanListAdapter adapter1, MyExcerciseProgram pg) {
        adapter = adapter1;
        this.pg = pg;
    }

    @Override
    public final void onClick(View v) {
        switch (pg.type) {
            case 0:
                // The adapter's activity serves as the launching context for both paths.
                ProgramTargetIntentBuilder builder = PlanTargetSettingActivity_.create(adapter.activity).setProgramId(pg.id);
                // The extra is written straight into the builder's intent before start, so the
                // target activity receives it along with the program id.
                builder.intent.putExtra("pageSouce", 1);
                builder.start();
                break;
            default:
                Intent intent = new Intent();

                intent.setClass(adapter.activity, MyPlanDetailsActivity.class);
                intent.putExtra("programId", pg.id);
                intent.putExtra("programNAME", pg.name);
                intent.putExtra("pageSource", 8);
                adapter.activity.startActivity(intent);
                break;
        }
    }
}
