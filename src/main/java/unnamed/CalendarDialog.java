package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 首页记录的日历: 选择要查看的日期(yyyyMMdd).
 * 选中今天或以前的日期时向 handler 发送 2(obj 为日期), 选中将来的日期时发送 6.
 */
public final class CalendarDialog {

    /** 日历对话框(DialogFragment), 显示中 isVisible() 为 true */
    public final CalendarFragment calendarFragment;

    /** 同 calendarFragment */
    public final CalendarFragment dialog;

    private final Activity activity;

    public CalendarDialog(Activity activity, Handler handler, String currentDay) {
        this.activity = activity;
        calendarFragment = new CalendarFragment();
        calendarFragment.handler = handler;
        Bundle args = new Bundle();
        args.putString("day", currentDay);
        calendarFragment.setArguments(args);
        dialog = calendarFragment;
    }

    public final void show() {
        showCalendar();
    }

    public final void showCalendar() {
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            calendarFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "calendar");
        }
    }

    /**
     * 日期选择对话框
     */
    public static final class CalendarFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        Handler handler;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            String day = getArguments() != null ? getArguments().getString("day") : null;
            Calendar parsed = day != null ? DateUtils.toCalendar(day) : null;
            if (parsed != null) {
                calendar = parsed;
            }
            DatePickerDialog picker = new DatePickerDialog(getActivity(), this,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            picker.getDatePicker().setMaxDate(System.currentTimeMillis());
            return picker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (handler == null) {
                return;
            }
            Calendar picked = Calendar.getInstance();
            picked.set(year, monthOfYear, dayOfMonth);
            String day = DateUtils.formatDay(picked.getTime());
            String today = DateUtils.formatDay(Calendar.getInstance().getTime());
            if (day.compareTo(today) > 0) {
                handler.sendEmptyMessage(6);
            } else {
                handler.sendMessage(handler.obtainMessage(2, day));
            }
        }
    }
}
