/*
 * Lets the user pick a birthday with a date picker and save it. The birthday field holds an
 * eight-digit yyyyMMdd string, while the label shows yyyy/MM/dd. onCreate loads the value,
 * onResume and touch-ups open the picker through showDatePicker, and onDateSet writes the chosen
 * date back. The save click either stores it locally when offline, or puts it on the in-memory
 * current user and starts a sync when logged in. The handler is registered under key 38 in
 * onCreate and unregistered under the same key in onDestroy.
 */
package com.lorsarex.sports.ui.activity.settings;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.SportsBaseActivity;
import unnamed.BirthdayHandler;
import unnamed.BirthdayTitleBackListener;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.PreferenceHelper;
import unnamed.InputValidator;
import unnamed.UserBusiness;
import unnamed.SummaryUploader;

/**
 * 出生日期设置
 */
public class SetUserBirthdayActivity extends SportsBaseActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener{
    private static final String TAG = SetUserBirthdayActivity.class.getSimpleName();
    /* 出生日期   */
    private String birthday;
    /* 出生日期  */
    private TextView birthdayText;
    /**
     * Only onDateSet uses this calendar; showDatePicker builds the dialog from its own local
     * Calendar instead.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * This is the storage format, e.g. "19900507"; displayFormat renders the same date as
     * "1990/05/07".
     */
    private SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy/MM/dd");
    private Handler handler = new BirthdayHandler(this);

    /** The picker shown last; showDatePicker closes it before opening a new one. */
    private DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_settings_user_birthday);
        MessageCenter.register(38, handler);
        CustomTitleView titleView = (CustomTitleView) this.findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.birthday);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new BirthdayTitleBackListener(this));
        birthdayText = (TextView) this.findViewById(R.id.change_birthday);
        Button saveButton = (Button) this.findViewById(R.id.button_save);
        saveButton.setOnClickListener(this);
        
        // birthday must be set here, before onResume calls showDatePicker. When logged in it comes
        // from the in-memory current user, otherwise from UserBusiness, falling back to "19800101"
        // when that lookup throws.
        if(SportApplication.isLoggedIn()){
        	birthday = SportApplication.getCurrentUser().birthday;
        }else{
            try {
                birthday = UserBusiness.getInstance().getCurrentUser().birthday;
            } catch (ExecWithErrorCode e) {
                e.printStackTrace();
                birthday = "19800101";
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the picker opens when the screen first appears and again each
        // time it returns to the foreground.
        showDatePicker();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    private void showDatePicker(){
		String time = "";
		// This local Calendar hides the calendar field. It starts at the current date and moves to
		// the birthday only when parsing succeeds.
		Calendar calendar = Calendar.getInstance();

        // An empty birthday, as InputValidator judges it, is replaced with the default before
        // parsing.
        if(InputValidator.isEmpty(birthday)){
            birthday = "19800101";
        }
		try {
			Date date = compactFormat.parse(birthday);
			if(date!=null){ 
				calendar.setTime(date);
			}
            time = displayFormat.format(date);
		} catch (ParseException e) {
            Logger.error(TAG, "115---生日格式转换");
            // On a parse failure the label gets this literal string, and the picker stays at the
            // local Calendar's current date.
            time = "19800101";
		}

        Logger.info(TAG, "101 birthday：" + time);
        birthdayText.setText(time);
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }

        int year   = calendar.get(Calendar.YEAR);
        int month   = calendar.get(Calendar.MONTH);
        int day   = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so "19900507" opens the
        // dialog at year 1990, month 4, day 7.
        DatePickerDialog dialog = new DatePickerDialog(this, this, year, month, day);
        datePickerDialog = dialog;
        // Dates after the current moment cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_birthday:
                try {
                    // If the label text does not parse as yyyy/MM/dd, birthday keeps the trimmed
                    // label text, and showDatePicker then handles it as above.
                    birthday = birthdayText.getText().toString().trim();//显示的时间是显示格式，所以要转换成传输格式
                    Date date = displayFormat.parse(birthday);
                    birthday = compactFormat.format(date);
                }
                catch (ParseException e) {
                    Logger.error(TAG, "236---生日格式转换:传输格式");
                }
                Logger.info(TAG, "143 change_birthday" + birthday);
                showDatePicker();
                break;
            case R.id.button_save:
                    // When offline, this writes birthday into the user from UserBusiness, saves it
                    // and sets the userinfo_has_offline preference to true. The activity finishes
                    // even when the lookup or save throws.
                    if(!SportApplication.isLoggedIn()){//离线
                        try {
                            User user = UserBusiness.getInstance().getCurrentUser();
                            user.birthday = birthday;
                            UserBusiness.getInstance().saveUser(user);
                            PreferenceHelper.getInstance();
                            PreferenceHelper.putBoolean("userinfo_has_offline", true);
                        } catch (ExecWithErrorCode e) {
                            Logger.error(TAG, Log.getStackTraceString(e));
                        }
                        finish();
                    }else{
                        // Only an unchanged birthday goes to finish and skips the upload; a
                        // missing stored one is saved.
                        if(! birthday.equals(SportApplication.getCurrentUser().birthday)){
                            // When connected, message 2 goes to the handler, the current user
                            // takes the new birthday and syncUserInfo starts, and the activity is
                            // not finished here. Without a connection, message 1 is sent and the
                            // current user is left unchanged.
                            if(isNetworkConnected()){
                                handler.sendEmptyMessage(2);
                                SportApplication.getCurrentUser().birthday = String.valueOf(birthday);
                                Logger.info(TAG, "birthday:"+SportApplication.getCurrentUser().birthday);
                                SummaryUploader.getInstance().syncUserInfo();
                            }else{
                                handler.sendEmptyMessage(1);
                            }
                        }else{
                            finish();
                        }
                    }
                break; 
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Only ACTION_UP reopens the picker, so one tap opens it once rather than again on down
    	// and move events. The event still goes to the superclass.
    	switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			showDatePicker();
			break;
		default:
			break;
		}
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(38, handler);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Example: year 1990, monthOfYear 4, day 7 gives the label "1990/05/07" and birthday
        // "19900507". The time-of-day fields keep whatever calendar held, but neither format
        // prints them.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String date = displayFormat.format(calendar.getTime());
        Logger.info(TAG, "125 birthday:" + date);
        birthday = compactFormat.format(calendar.getTime());
        birthdayText.setText(date);
    } 
}
