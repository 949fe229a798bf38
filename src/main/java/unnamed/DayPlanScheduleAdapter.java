/*
 * Groups a flat list of day plans by their date string and renders one row per distinct date.
 * setPlans builds dayGroups, and getView reads each row's date back out of its map and formats the
 * date column. getView then hands the row's plans to bindPlanStatus, which sets the background and
 * badge, and to bindPlanNames, which adds one label per plan. getView and bindPlanStatus both
 * parse the row's date into the shared calendar field, so after a bind it holds the last bound
 * row's date.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.plan.ExerciseCompletion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Schedule list adapter showing day plans grouped by their completion date.
 */
public final class DayPlanScheduleAdapter extends BaseAdapter {
    /**
     * Overwritten by getView and again by bindPlanStatus on every bind: the parsed date of the row
     * bound last, or the current time when that row had no date.
     */
    public Calendar calendar;

    private Activity activity;
    /**
     * Built by setPlans: each entry maps one date string to every plan with that date, in the
     * order each date first appears in the input.
     */
    public List<Map<String, List<DayPlan>>> dayGroups;

    public DayPlanScheduleAdapter(Activity activity) {
        this.activity = activity;
        dayGroups = new ArrayList<Map<String, List<DayPlan>>>();
    }

    /**
     * For each plan whose completion date is non-empty and not yet grouped, scans the whole input
     * again to collect every plan with an equal date. Example: dates A, B, A, empty give [A: plans
     * 0 and 2], [B: plan 1], and the empty-dated plan is dropped. Every plan's completion must be
     * non-null, since its date is read without a check. Null or empty input leaves dayGroups
     * empty. Only dayGroups is replaced; observers are not notified here.
     */
    public final void setPlans(List<DayPlan> dayPlans) {
        List<Map<String, List<DayPlan>>> retList = new ArrayList<Map<String, List<DayPlan>>>();

        Map<String, List<DayPlan>> dateMap = new HashMap<String, List<DayPlan>>();

        if (dayPlans != null && dayPlans.size() > 0) {
            for (int i = 0; i < dayPlans.size(); i++) {
                Map<String, List<DayPlan>> map = new HashMap<String, List<DayPlan>>();
                List<DayPlan> list = new ArrayList<DayPlan>();

                DayPlan dayPlan = dayPlans.get(i);
                ExerciseCompletion completion = dayPlan.completion;

                // dateMap records dates already grouped, so a repeated date yields no second row.
                if (!TextUtils.isEmpty(completion.date) && !dateMap.containsKey(completion.date)) {
                    for (int j = 0; j < dayPlans.size(); j++) {
                        if (completion.date.equals(dayPlans.get(j).completion.date)) {
                            list.add(dayPlans.get(j));
                        }
                    }

                    dateMap.put(completion.date, list);
                    map.put(completion.date, list);
                    retList.add(map);
                }
            }
        }

        dateMap.clear();
        dayGroups = retList;
    }

    @Override
    public int getCount() {
        return dayGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return dayGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and keeps its views in a holder set as the tag; a recycled
        // row gets the holder back, so every view below must be rewritten on each bind.
        DayPlanScheduleHolder holder;
        if (convertView == null) {
            holder = new DayPlanScheduleHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.plan_schedule_list_item, parent, false);

            holder.txtPlanPhase = (TextView) convertView.findViewById(R.id.txtPlanPhase);
            holder.txtPlanName = (TextView) convertView.findViewById(R.id.txtPlanName);
            holder.txtPlanTime = (TextView) convertView.findViewById(R.id.txtPlanTime);
            holder.layoutContent = (LinearLayout) convertView.findViewById(R.id.layoutContent);
            holder.txtPlanStatus = (TextView) convertView.findViewById(R.id.txtPlanStatus);
            convertView.setTag(holder);
        } else {
            holder = (DayPlanScheduleHolder) convertView.getTag();
        }

        // Hidden first because bindPlanStatus shows the badge only for today and past days, so
        // future rows never show a stale badge.
        holder.txtPlanStatus.setVisibility(View.GONE);

        Map<String, List<DayPlan>> map = dayGroups.get(position);

        String yyyyMMdd = "";
        List<DayPlan> list = new ArrayList<DayPlan>();
        Iterator<String> it = map.keySet().iterator();
        // Only the first key is read; an empty map leaves the date empty and the plan list empty.
        if (it.hasNext()) {
            yyyyMMdd = it.next();
            list = map.get(yyyyMMdd);
        }

        if (!TextUtils.isEmpty(yyyyMMdd)) {
            calendar = DateUtils.parseDate(yyyyMMdd);
        } else {
            calendar = Calendar.getInstance();
        }

        // Calendar months count from 0, so 2 becomes 3; months[month - 1] turns it back into an
        // index.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        String canlendarString = "";
        // Both branches build three lines: month, day of month and weekday name.
        if (LocaleUtil.isChinese(SportApplication.getInstance().getContext())) {
            String[] months = activity.getResources().getStringArray(R.array.months);
            canlendarString = months[month - 1] + "\n" + day + "\n" + getWeekdayName(dayOfWeek);
        } else {
            canlendarString = month + activity.getResources().getString(R.string.month) + "\n" + day + "\n" + getWeekdayName(dayOfWeek);
        }

        // A day offset of 0 replaces the three-line date with the date_today text, padded by
        // newlines, in orange at a pixel size from resources.
        if (DateUtils.getDayOffset(calendar.getTime()) == 0) {
            holder.txtPlanTime.setText("\n" + activity.getResources().getString(R.string.date_today) + "\n");
            holder.txtPlanTime.setTextColor(activity.getResources().getColor(R.color.text_orange_dark));
            holder.txtPlanTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.plan_today_size));

        } else {
            // The span runs from the first newline to the start of the weekday name, so in a
            // string like month, newline, 15, newline, weekday only the 15 line is enlarged 1.7
            // times and darkened.
            int index1 = canlendarString.indexOf("\n");
            int index2 = canlendarString.indexOf(getWeekdayName(dayOfWeek));
            SpannableString ss = new SpannableString(canlendarString);
            ss.setSpan(new RelativeSizeSpan(1.7F), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.black_dark2)), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtPlanTime.setText(ss);
            // Color and size are set again here so a recycled row drops the today style; 16 is in
            // scaled pixels.
            holder.txtPlanTime.setTextColor(activity.getResources().getColor(R.color.black_light));
            holder.txtPlanTime.setTextSize(16f);
        }

        bindPlanStatus(convertView, holder, yyyyMMdd, list);
        bindPlanNames(holder, list);

        return convertView;
    }

    private String getWeekdayName(int dayOfWeek) {
        String weekdayName = "";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                weekdayName = activity.getResources().getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                weekdayName = activity.getResources().getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                weekdayName = activity.getResources().getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekdayName = activity.getResources().getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                weekdayName = activity.getResources().getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                weekdayName = activity.getResources().getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                weekdayName = activity.getResources().getString(R.string.saturday);
                break;
        }
        return weekdayName;
    }

    /**
     * Today gets the current-day background and the in-progress badge with a white drawable. Other
     * days get the white background, and past days also get a finish icon or an unfinished label.
     * In both branches, a row with exactly one plan whose execerciseType is the string 300 ends
     * with empty badge text.
     */
    private void bindPlanStatus(View convertView, DayPlanScheduleHolder holder, String yyyyMMdd, List<DayPlan> list) {
        if (!TextUtils.isEmpty(yyyyMMdd)) {
            calendar = DateUtils.parseDate(yyyyMMdd);
        } else {
            calendar = Calendar.getInstance();
        }

        if (DateUtils.getDayOffset(calendar.getTime()) == 0) {
            convertView.setBackgroundResource(R.drawable.my_schedule_current_selector);

            holder.txtPlanStatus.setVisibility(View.VISIBLE);
            holder.txtPlanStatus.setText(activity.getResources().getString(R.string.my_plan_status_ing));
            TextViewDrawableUtil.setDrawable(activity, holder.txtPlanStatus, Color.WHITE);

            if (null != list && list.size() == 1) {
                DayPlan dayPlan = list.get(0);
                if ("300".equals(dayPlan.execerciseType)) {
                    holder.txtPlanStatus.setText("");
                }
            }

        } else {
            //set background and status description
            convertView.setBackgroundResource(R.drawable.btn_standard_white_selector);

            //1. 有一次计划没有完成，标识"计划未完成"
            //2. 所有计划都完成则显示完成按钮
            //3. 当前天则显示"进行中"

            //plan complete state
            boolean isPlanComplete = true;
            // Complete unless some plan with a non-null completion has isComplete other than 1;
            // null plans and completions are skipped, and an empty or null list counts as
            // complete.
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    DayPlan dayPlan = list.get(i);
                    ExerciseCompletion completion = dayPlan != null ? dayPlan.completion : null;

                    if (dayPlan != null && completion != null && completion.isComplete != 1) {
                        isPlanComplete = false;
                        break;
                    }
                }
            }

            // Later dates only clear the text; the badge stays hidden from the reset in getView.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {//已经过去的天
                if (isPlanComplete) { //plan completed
                    holder.txtPlanStatus.setVisibility(View.VISIBLE);
                    holder.txtPlanStatus.setText("");

                    TextViewDrawableUtil.setDrawable(activity, holder.txtPlanStatus, R.drawable.plan_finish_icon);
                } else { //plan incomplete
                    holder.txtPlanStatus.setVisibility(View.VISIBLE);
                    holder.txtPlanStatus.setTextColor(activity.getResources().getColor(R.color.black_light));
                    holder.txtPlanStatus.setText(activity.getResources().getString(R.string.plan_unfinished));
                    holder.txtPlanStatus.setCompoundDrawables(null, null, null, null);
                }
            } else {
                holder.txtPlanStatus.setText("");
            }

            if (null != list && list.size() == 1) {
                DayPlan dayPlan = list.get(0);
                if ("300".equals(dayPlan.execerciseType)) {
                    holder.txtPlanStatus.setText("");
                }
            }
        }
    }

    /**
     * Removes the old child views first so a recycled row keeps no previous labels, then adds one
     * TextView per plan; the list must be non-null. A plan named Run with goal 5 and goal type km
     * reads Run 5 km. The stop-go name shows alone, and type 300 shows plan_not_plan_text.
     */
    private void bindPlanNames(DayPlanScheduleHolder holder, List<DayPlan> list) {
        StringBuffer buffer = new StringBuffer();
        holder.layoutContent.removeAllViews();
        String txtStopGo = activity.getResources().getString(R.string.stopgo);

        for (DayPlan dayPlan : list) {
            // One buffer serves every plan, so it is emptied before each label.
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }

            TextView mTxt = new TextView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 0, 0);
            params.gravity = Gravity.CENTER;
            mTxt.setLayoutParams(params);

            mTxt.setTextColor(activity.getResources().getColor(R.color.black_dark));
            mTxt.setTextSize(18);

            String name = dayPlan.getExerciseTypeDesc(activity);
            buffer.append(name);

            if (!txtStopGo.equals(name)) {
                buffer.append(" " + dayPlan.exerciseGoal + " ");
                buffer.append(dayPlan.getExerciseGoalTypeDesc(activity));
            }

            if ("300".equals(dayPlan.execerciseType)) {
                mTxt.setText(R.string.plan_not_plan_text);
            } else {
                mTxt.setText(buffer.toString());
            }

            holder.layoutContent.addView(mTxt);
        }
    }
}
