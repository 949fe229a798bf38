/*
 * Renders one row per program day, where each row's map holds that day's DayPlan objects. getView
 * joins those plans into a multi-line description, then fills the time column in a way chosen by
 * viewMode. Mode 0 derives the row's date from the program's start date plus the row position and
 * styles today specially; any other value shows a day number. Before date-mode rows are bound,
 * program must be set and be a MyExcerciseProgram. Each date-mode bind rewrites the calendar
 * field.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.plan.ExcerciseProgram;
import com.lorsarex.sports.model.plan.MyExcerciseProgram;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schedule list adapter showing the day plans of a program, by date or by day number.
 */
public final class MyPlanScheduleAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * Values are cast to DayPlan when read; the key set's iteration order fixes the order of plans
     * in the text, and its first plan supplies the day's sIndex.
     */
    public List<Map<Integer, Object>> dayPlans;
    /**
     * 0 selects date mode; the constructor default of 1, like any nonzero value, selects
     * day-number mode.
     */
    public int viewMode;
    /**
     * In date mode, each row sets this calendar to the program start plus the row position in days.
     */
    public Calendar calendar;
    public ExcerciseProgram program;

    /**
     * A positive value makes getView fill the phase label's text from the first plan's sIndex.
     */
    public int totalDays = 0;

    public MyPlanScheduleAdapter(Activity activity) {
        this.activity = activity;

        dayPlans = new ArrayList<Map<Integer, Object>>();
        viewMode = 1;
    }

    @Override
    public int getCount() {
        return dayPlans.size();
    }

    @Override
    public Object getItem(int position) {
        return dayPlans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the holder from its tag, so each view below is rewritten on every
        // bind.
        MyPlanScheduleHolder holder;
        if (convertView == null) {
            holder = new MyPlanScheduleHolder(this);

            convertView = LayoutInflater.from(activity).inflate(R.layout.plan_schedule_list_item, parent, false);

            holder.txtPlanPhase = (TextView) convertView.findViewById(R.id.txtPlanPhase);
            holder.txtPlanName = (TextView) convertView.findViewById(R.id.txtPlanName);
            holder.txtPlanTime = (TextView) convertView.findViewById(R.id.txtPlanTime);
            holder.layoutContent = (LinearLayout) convertView.findViewById(R.id.layoutContent);
            holder.txtPlanStatus = (TextView) convertView.findViewById(R.id.txtPlanStatus);
            convertView.setTag(holder);
        } else {
            holder = (MyPlanScheduleHolder) convertView.getTag();
        }

        // Hidden first because only the date-mode today branch shows the badge.
        holder.txtPlanStatus.setVisibility(View.GONE);
        Logger.debug("buildView", "position=" + position);
        Map<Integer, Object> dayPlan = dayPlans.get(position);

        //当天健身计划描述
        StringBuffer buffer = new StringBuffer();
        // The text opens and closes with a newline, each plan adds name, goal and goal type, and
        // plans are separated by a blank line. Example: Run with goal 5 in km, then the stop-go
        // plan, gives newline, Run 5 km, blank line, stop-go plus a space, newline. An empty map
        // gives two newlines and leaves sIndex at 0.
        buffer.append("\n");

        Set<Integer> set = dayPlan.keySet();
        Iterator<Integer> it = set.iterator();

        String txtStopGo = activity.getResources().getString(R.string.stopgo);
        int sIndex = 0;
        int idx = 0;
        while (it.hasNext()) {
            DayPlan obj = (DayPlan) dayPlan.get(it.next());
            if (idx == 0) {
                sIndex = obj.sIndex;
            }

            String name = obj.getExerciseTypeDesc(activity);
            buffer.append(name + " ");
            if (!txtStopGo.equals(name)) {
                buffer.append(obj.exerciseGoal + " ");
                buffer.append(obj.getExerciseGoalTypeDesc(activity));
            }

            //最后一个健身计划后面没有换行
            if (idx < set.size() - 1) {
                buffer.append("\n\n");
            }

            idx++;
        }

        //append one line
        buffer.append("\n");

        if (totalDays <= 0) {
            holder.txtPlanPhase.setVisibility(View.GONE);
        } else {
            if (position > 0) {
                Map<Integer, Object> previousPlan = dayPlans.get(position - 1);

                Set<Integer> previousPlanIndexSet = previousPlan.keySet();
                Iterator<Integer> previousPlanIndexIt = previousPlanIndexSet.iterator();
                previousPlan.get(previousPlanIndexIt.next());
            }

            holder.txtPlanPhase.setVisibility(View.GONE);

            //普通天计划
            String phaseText = String.format(activity.getResources().getString(R.string.day_plan_sindex), sIndex + 1);
            holder.txtPlanPhase.setText(phaseText);
        }

        holder.txtPlanName.setText(buffer.toString());
        // Time style and background are reset each bind because the today branch below changes
        // them on recycled rows.
        holder.txtPlanTime.setTextColor(activity.getResources().getColor(R.color.bg_gray));
        holder.txtPlanTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.plan_schedule_time));
        convertView.setBackgroundResource(R.drawable.btn_standard_white_selector);

        if (viewMode == 0) {//自动排期
            MyExcerciseProgram myProgram = (MyExcerciseProgram) program;

            //获取每一条计划日历
            String dateTime = myProgram.startDate;
            // The start date is parsed afresh per row, or now if empty, then moved forward by the
            // position; Calendar.add carries across month ends, e.g. the 30th of a 30-day month at
            // position 2 gives the 2nd of the next month.
            if (!TextUtils.isEmpty(dateTime)) {
                calendar = DateUtils.parseDate(dateTime);
            } else {
                calendar = Calendar.getInstance();
            }
            calendar.add(Calendar.DATE, position);

            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            String canlendarString = "";
            if (LocaleUtil.isChinese(SportApplication.getInstance().getContext())) {
                String[] months = activity.getResources().getStringArray(R.array.months);
                canlendarString = months[month - 1] + "\n" + day + "\n" + getWeekdayName(dayOfWeek);
            } else {
                canlendarString = month + activity.getResources().getString(R.string.month) + "\n" + day + "\n" + getWeekdayName(dayOfWeek);
            }

            // A day offset of 0 shows the current-day background, the in-progress badge and the
            // orange date_today text in place of the three-line date.
            if (DateUtils.getDayOffset(calendar.getTime()) == 0) {
                convertView.setBackgroundResource(R.drawable.my_schedule_current_selector);

                holder.txtPlanStatus.setVisibility(View.VISIBLE);
                holder.txtPlanStatus.setText(activity.getResources().getString(R.string.my_plan_status_ing));
                TextViewDrawableUtil.setDrawable(activity, holder.txtPlanStatus, Color.WHITE);

                //当前日期
                holder.txtPlanTime.setText("\n" + activity.getResources().getString(R.string.date_today) + "\n");
                holder.txtPlanTime.setTextColor(activity.getResources().getColor(R.color.text_orange_dark));
                holder.txtPlanTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.plan_today_size));
            } else {
                //set date text
                int index1 = canlendarString.indexOf("\n");
                // The span enlarges and darkens the day-of-month line, from the first newline to
                // the weekday name.
                int index2 = canlendarString.indexOf(getWeekdayName(dayOfWeek));
                SpannableString ss = new SpannableString(canlendarString);
                ss.setSpan(new RelativeSizeSpan(1.7F), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.black_dark)), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txtPlanTime.setText(ss);
            }

        } else {//手动排期
            //设置第几天计划
            String canlendarString = String.format(activity.getResources().getString(R.string.day_plan_dindex), position + 1);
            int index1 = canlendarString.indexOf(String.valueOf(position + 1));
            int index2 = canlendarString.indexOf(activity.getResources().getString(R.string.plan_day_unit2));
            if (index2 == -1) {
                index2 = canlendarString.length();
            }
            SpannableString ss = new SpannableString(canlendarString);
            ss.setSpan(new RelativeSizeSpan(1.7F), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.black_dark)), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtPlanTime.setText(ss);
        }

        return convertView;
    }

    /**
     * Maps a Calendar DAY_OF_WEEK constant to its localized name; any other value gives an empty
     * string.
     */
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
}
