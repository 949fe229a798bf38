/*
 * Binds daily sleep records to recycled rows. Each row shows the sleep period as a start-to-end
 * range, sleep time in hours and minutes, a zero-to-three star quality rating and a divider line.
 * getView reads the record at the row's position and creates or reuses the holder kept in the
 * row's tag. It then overwrites every view from that record.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.SleepDataInDay;

import java.util.List;

public final class SleepDayAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * 15 dp converted to pixels once, the divider inset for every row but the last.
     */
    private int dividerMargin;
    /**
     * Held as the given list, so getCount and getView read whatever it contains at bind time.
     */
    private List<SleepDataInDay> sleepDays;

    public SleepDayAdapter(Context context, List<SleepDataInDay> sleepDays) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sleepDays = sleepDays;
        this.dividerMargin = DensityUtil.dip2px(context, 15);
    }

    @Override
    public int getCount() {
        return sleepDays.size();
    }

    @Override
    public Object getItem(int position) {
        return sleepDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SleepDataInDay sleepDay = sleepDays.get(position);

        // A null record skips all binding and returns convertView as passed in.
        if (null != sleepDay) {
            SleepDayHolder holder;

            if (null == convertView) {
                convertView = inflater.inflate(R.layout.list_item_sleep_activity, null);
                holder = new SleepDayHolder();

                holder.imgDetailArrow = (ImageView) convertView.findViewById(R.id.img_detail_arrow);
                holder.imgQualityStar1 = (ImageView) convertView.findViewById(R.id.img_sleep_quality_star_1);
                holder.imgQualityStar2 = (ImageView) convertView.findViewById(R.id.img_sleep_quality_star_2);
                holder.imgQualityStar3 = (ImageView) convertView.findViewById(R.id.img_sleep_quality_star_3);

                holder.txtEffectiveHour = (TextView) convertView.findViewById(R.id.txt_effective_value_hour);
                holder.txtEffectiveMinute = (TextView) convertView.findViewById(R.id.txt_effective_value_minute);
                holder.txtSleepPeriod = (TextView) convertView.findViewById(R.id.txt_sleep_period);
                holder.dividerLine = (RelativeLayout) convertView.findViewById(R.id.view_item_divider_line);

                convertView.setTag(holder);
            } else {
                holder = (SleepDayHolder) convertView.getTag();
            }

            //set start and end date for summary
            String dayStartTime = DateUtils.formatTime(DateUtils.parseCalendar(sleepDay.startTime).getTime());
            String dayEndTime = DateUtils.formatTime(DateUtils.parseCalendar(sleepDay.endTime).getTime());

            // Every space in each formatted time becomes the sleep_day_unit string before both are
            // joined with a dash.
            dayStartTime = dayStartTime.replace(" ", context.getString(R.string.sleep_day_unit));
            dayEndTime = dayEndTime.replace(" ", context.getString(R.string.sleep_day_unit));
            String dayRangeTime = dayStartTime + " - " + dayEndTime;
            holder.txtSleepPeriod.setText(dayRangeTime);

            /** 汇总 **/
            //设置时间
            Logger.debug("SectionAdapter", "getView--> sleepSection.sleepTime = " + sleepDay.sleepTime);

            // Index 0 of the result follows the fell_into_a_sleep text; index 1 is shown alone in
            // the minute view.
            int[] time = DateUtils.toHoursMinutes(sleepDay.sleepTime);
            holder.txtEffectiveHour.setText(context.getResources().getString(R.string.fell_into_a_sleep) + time[0]);
            holder.txtEffectiveMinute.setText(time[1] + "");

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.dividerLine.getLayoutParams();

            // Both branches set the margin so a recycled row never keeps another row's inset.
            if (position == getCount() - 1) {
                //最后一条无边距
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(dividerMargin, 0, 0, 0);
            }

            //睡眠质量=睡眠有效时长/睡眠时长
            double quality = ((sleepDay.effectiveTime * 100) / sleepDay.sleepTime) * 0.01 * 100;
            // Stars are first reset to the layout's dark star, then lit according to quality.
            holder.imgQualityStar1.setImageResource(R.drawable.ic_general_dark_star);
            holder.imgQualityStar2.setImageResource(R.drawable.ic_general_dark_star);
            holder.imgQualityStar3.setImageResource(R.drawable.ic_general_dark_star);
            // quality is effectiveTime as a percentage of sleepTime, e.g. 90 over 100 gives 90 and
            // three stars. Above 85 lights three stars, above 70 two, above 60 one, and 60 or less
            // leaves all dark.
            if (quality > 85) {//三星
                holder.imgQualityStar1.setImageResource(R.drawable.ic_general_light_star);
                holder.imgQualityStar2.setImageResource(R.drawable.ic_general_light_star);
                holder.imgQualityStar3.setImageResource(R.drawable.ic_general_light_star);

            } else if (quality > 70) {//两星
                holder.imgQualityStar1.setImageResource(R.drawable.ic_general_light_star);
                holder.imgQualityStar2.setImageResource(R.drawable.ic_general_light_star);

            } else if (quality > 60) {//一星
                holder.imgQualityStar1.setImageResource(R.drawable.ic_general_light_star);
            }
        }

        return convertView;
    }
}
