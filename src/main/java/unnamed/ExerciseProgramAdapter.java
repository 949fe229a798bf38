/*
 * Binds exercise programs to recycled rows showing name, duration, a comma-joined list of exercise
 * names and an icon. The caller fills the public programs list. getView reads the entry at the
 * row's position and overwrites the holder's views. Icons load through the shared image loader,
 * using options built once in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.ExcerciseProgram;

import java.util.ArrayList;
import java.util.List;

public final class ExerciseProgramAdapter extends BaseAdapter {

    private Activity activity;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public List<ExcerciseProgram> programs;

    public ExerciseProgramAdapter(Activity activity) {
        this.activity = activity;
        programs = new ArrayList<ExcerciseProgram>();
        // One loader instance and one options object serve every row.
        imageLoader = ImageLoader.getInstance();
        displayOptions = DisplayOptionsFactory.create();
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExerciseProgramHolder holder;
        if (convertView == null) {
            holder = new ExerciseProgramHolder(this);

            convertView = LayoutInflater.from(activity).inflate(R.layout.plan_new_plan_list_item, parent, false);

            holder.txtPlanName = (TextView) convertView.findViewById(R.id.txtPlanName);
            holder.txtPlanTime = (TextView) convertView.findViewById(R.id.txtPlanTime);
            holder.txtPlanTag = (TextView) convertView.findViewById(R.id.txtPlanTag);
            holder.imgPlanIcon = (ImageView) convertView.findViewById(R.id.imgPlanIcon);
            convertView.setTag(holder);
        } else {
            holder = (ExerciseProgramHolder) convertView.getTag();
        }

        ExcerciseProgram program = programs.get(position);
        holder.txtPlanName.setText(program.name);

        // A zero duration picks a fixed string by program type: 1, 3 and 4 each map to their own,
        // and other types set no text here.
        if (program.duration == 0) {
            if (program.type == 1) {//days of week frequence plan
                holder.txtPlanTime.setText(activity.getString(R.string.exercise_goal_frequence));
            } else if (program.type == 3) {
                holder.txtPlanTime.setText(activity.getString(R.string.plan_duration_type_3));
            } else if (program.type == 4) {
                holder.txtPlanTime.setText(activity.getString(R.string.plan_duration_type_4));
            }
        } else {
            // A nonzero duration shows the number then the day unit, e.g. 30 followed by
            // plan_day_unit.
            holder.txtPlanTime.setText(String.valueOf(program.duration) + activity.getString(R.string.plan_day_unit));
        }

        if (program.exeNames != null) {
            List<String> exeNames = program.exeNames;
            StringBuffer buffer = new StringBuffer();
            // Joins names with commas and no spaces, e.g. Run, Swim, Bike gives Run,Swim,Bike; an
            // empty list gives empty text and a null list leaves the tag untouched.
            for (int i = 0; i < exeNames.size(); i++) {
                buffer.append(exeNames.get(i));

                //last exercise type no comma
                if (i < exeNames.size() - 1) {
                    buffer.append(",");
                }
            }

            holder.txtPlanTag.setText(buffer.toString());
        }

        //load image
        if (null != program && !TextUtils.isEmpty(program.iconUrl)) {
            imageLoader.displayImage(program.iconUrl, holder.imgPlanIcon, displayOptions);
        } else {
            // Without an icon URL the loading drawable is set, which also replaces an icon left on
            // a recycled row.
            holder.imgPlanIcon.setImageResource(R.drawable.ic_image_loading);
        }

        return convertView;
    }
}
