/*
 * Binds a list of DayPlan entries to list rows, one row per plan in list order. getView inflates a
 * row once and caches its views in a DayPlanViewHolder stored as the view tag. It then refills the
 * texts from the plan at that position on every call, so recycled rows show the current plan.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.DayPlan;

import java.util.List;

public final class DayPlanAdapter extends BaseAdapter {

  private Context context;
  
  private LayoutInflater inflater;

  /**
   * Read on every getCount, getItem and getView call; after changing it, call notifyDataSetChanged
   * so the list refreshes.
   */
  public List<DayPlan> plans;

  public DayPlanAdapter(Context context, List<DayPlan> plans) {
    inflater = LayoutInflater.from(context);
    this.plans = plans;
    this.context = context;
  }

  @Override
  public final int getCount() {
    return plans.size();
  }

  @Override
  public final Object getItem(int position) {
    return plans.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // The position doubles as the id, so an id follows the slot, not the plan.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    DayPlanViewHolder holder = null;
    if (convertView == null) {
      // Inflated with a null parent, so the list does not supply layout params for the row's root.
      convertView = inflater.inflate(R.layout.home_exercise_to_do_task, null);
      holder = new DayPlanViewHolder();
      holder.orderText = (TextView) convertView.findViewById(R.id.mTaskOrderTxt);
      holder.typeDescText = (TextView) convertView.findViewById(R.id.mExerciseTypeDescTxt);
      holder.durationText = (TextView) convertView.findViewById(R.id.mExerciseDuringTxtTxt);
      holder.lockImage = (ImageView) convertView.findViewById(R.id.mLockImg);
      convertView.setTag(holder);
    }
    // Read back for fresh and recycled rows alike; fresh rows were tagged just above.
    holder = (DayPlanViewHolder) convertView.getTag();
    DayPlan plan = plans.get(position);
    // A null plan leaves the row's earlier texts in place.
    if (plan != null) {
      // Task numbers are shown one-based: eIndex 0 appears as the plan_task string followed by 1.
      holder.orderText.setText(context.getString(R.string.plan_task) + (plan.eIndex + 1));
      holder.typeDescText.setText(plan.getNewPlanTypeGoalDesc(context));
      holder.durationText.setText(plan.exerciseGoal + plan.getExerciseGoalTypeDesc(context));
    }

    return convertView;
  }

}
