/*
 * Shows a list of exercise programs, one row per entry in the public programs list, with a
 * PlanViewHolder kept as each row's tag. Each bind loads the icon, picks the name and a
 * pipe-delimited tag line from the program's type and duration, colours the status text by status
 * code, and attaches a fresh PlanItemClickListener that routes taps by type.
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
import com.lorsarex.sports.model.plan.MyExcerciseProgram;

import java.util.ArrayList;
import java.util.List;

public final class PlanListAdapter extends BaseAdapter {

    /**
     * Starts empty, so the list shows no rows until a caller fills it; getCount and getView read
     * it on every call.
     */
    public List<MyExcerciseProgram> programs = new ArrayList<MyExcerciseProgram>();

    /**
     * Package-private so that PlanItemClickListener can launch activities from it.
     */
    Activity                   activity;
    
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions iconOptions = DisplayOptionsFactory.getPlanIconOptions();

    public PlanListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return programs.size();
    }

    @Override
    public final Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        PlanViewHolder vh;
        if (view == null) {
            vh = new PlanViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(activity);
            // The row is inflated against the parent but not attached to it, so the root layout
            // attributes apply while the list view adds the row itself.
            view = inflater.inflate(R.layout.plan_my_plan_item, parent, false);

            vh.icon = (ImageView) view.findViewById(R.id.imgPlanIcon);
            vh.nameText = (TextView) view.findViewById(R.id.txtPlanName);
            vh.statusText = (TextView) view.findViewById(R.id.txtPlanStatus);
            vh.tagText = (TextView) view.findViewById(R.id.txtPlanTag);

            view.setTag(vh);
        } else {
            // A recycled row already carries its holder, so no view lookups are repeated.
            vh = (PlanViewHolder) view.getTag();
        }
        MyExcerciseProgram pg = programs.get(position);

        if (null != pg && !TextUtils.isEmpty(pg.iconUrl)) {
            // A non-empty URL is loaded asynchronously; a null program or empty URL shows the
            // loading placeholder.
            imageLoader.displayImage(pg.iconUrl, vh.icon, iconOptions);
        } else {
            vh.icon.setImageResource(R.drawable.ic_image_loading);
        }

        if (pg != null) {
            // Type 0 shows a fixed name and only the first exercise name; with none, the tag text
            // is cleared.
            if (pg.type == 0) {
                vh.nameText.setText(activity.getString(R.string.the_custom_plan));
                if (pg.exeNames == null || pg.exeNames.isEmpty()) {
                    vh.tagText.setText("");
                } else {
                    String s = pg.exeNames.get(0);
                    String text = activity.getString(R.string.exercise_goal_frequence) + s;
                    vh.tagText.setText(text);
                }

            } else if (pg.duration == 0 && pg.type == 1) {

                // Type 1 with zero duration shows the frequency label, then the names comma-joined
                // between pipes; for example, names a and b give label|a,b|. A null list clears
                // the tag text, while an empty list gives label||.
                vh.nameText.setText(pg.name);
                List<String> names = pg.exeNames;

                StringBuffer b = new StringBuffer();
                b.append(activity.getString(R.string.exercise_goal_frequence));
                b.append("|");
                if (names != null) {
                    for (int i = 0; i < names.size(); i++) {
                        b.append(names.get(i));
                        if (i < names.size() - 1) {
                            b.append(",");
                        }
                    }
                    b.append("|");
                    vh.tagText.setText(b.toString());
                } else {
                    vh.tagText.setText("");
                }

            } else if (pg.duration == 0 && pg.type == 3) {

                // Type 3 with zero duration uses the same layout, with its own duration label in
                // front.
                vh.nameText.setText(pg.name);
                List<String> names = pg.exeNames;

                StringBuffer b = new StringBuffer();
                b.append(activity.getString(R.string.plan_duration_type_3));
                b.append("|");
                if (names != null) {
                    for (int i = 0; i < names.size(); i++) {
                        b.append(names.get(i));
                        if (i < names.size() - 1) {
                            b.append(",");
                        }
                    }
                    b.append("|");
                    vh.tagText.setText(b.toString());
                } else {
                    vh.tagText.setText("");
                }

            } else if (pg.duration == 0 && pg.type == 4) {

                // Type 4 with zero duration uses the same layout, with its own duration label in
                // front.
                vh.nameText.setText(pg.name);
                List<String> names = pg.exeNames;

                StringBuffer b = new StringBuffer();
                b.append(activity.getString(R.string.plan_duration_type_4));
                b.append("|");
                if (names != null) {
                    for (int i = 0; i < names.size(); i++) {
                        b.append(names.get(i));
                        if (i < names.size() - 1) {
                            b.append(",");
                        }
                    }
                    b.append("|");
                    vh.tagText.setText(b.toString());
                } else {
                    vh.tagText.setText("");
                }

            } else {

                // All other cases, including types 1, 3 and 4 with a non-zero duration, lead with
                // the day count; for example, a duration of 30 with names a and b gives 30, the
                // day unit, then |a,b|.
                vh.nameText.setText(pg.name);
                List<String> names = pg.exeNames;

                StringBuffer b = new StringBuffer();
                b.append(pg.duration);
                b.append(activity.getString(R.string.plan_day_unit));
                b.append("|");
                if (names != null) {
                    for (int i = 0; i < names.size(); i++) {
                        b.append(names.get(i));
                        if (i < names.size() - 1) {
                            b.append(",");
                        }
                    }
                    b.append("|");
                    vh.tagText.setText(b.toString());
                } else {
                    vh.tagText.setText("");
                }
            }
            // Status 1 gets the plan colour and statuses 2 and 3 the light black; any other status
            // keeps whatever colour the recycled row last had.
            switch (pg.status) {
            case 1:
                vh.statusText.setTextColor(activity.getResources().getColor(R.color.plan_status));

                break;
            case 2:
                vh.statusText.setTextColor(activity.getResources().getColor(R.color.black_light));

                break;
            case 3:
                vh.statusText.setTextColor(activity.getResources().getColor(R.color.black_light));

                break;

            default:
                break;

            }
            // The status text itself comes from the program, independent of the colour chosen
            // above.
            vh.statusText.setText(pg.getStatusDesc(activity));
        }
        // A new listener is attached on every bind, so a tap acts on the program now at this
        // position rather than the one the row first showed.
        view.setOnClickListener(new PlanItemClickListener(this, pg));
        return view;
    }
}
