/*
 * Collects the user's sex, birthday, height and weight on one screen, fills them from the
 * inherited current user, and on "next" writes them back to that user before opening the
 * step-length screen. A single slide-up panel serves all three pickers: showPicker sets up the
 * wheels for the chosen field and records it in pickerMode, and the finish button reads the wheels
 * back according to that mode. The displayed text views hold the state between steps: onCreate
 * fills them, finish overwrites them, and both showPicker and the "next" handler parse them back.
 * The year and month listener classes reach private fields through the static helpers at the end.
 */
package com.lorsarex.sports.ui.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.UserHealthInfo;
import com.lorsarex.sports.ui.activity.settings.calibrate.SetStepLengthMainActivity_;
import com.lorsarex.sports.widget.WheelNumberPicker;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.DateUtils;
import unnamed.InformationAnimationListener;
import unnamed.InformationFinishListener;
import unnamed.InformationPickerListener;
import unnamed.InformationYearListener;
import unnamed.LocaleUtil;
import unnamed.Logger;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;

/**
 * 完善个人信息
 */

public class InformationActivity extends SportsBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
    public final static String TAG = InformationActivity.class.getSimpleName();
    private RadioGroup rgSex;
    private TextView mHeight;
    private TextView mWeight;
    private TextView mBirthday;
    private RadioButton rbFemale;
    private RadioButton rbMale;
    /**
     *日期控件选择面板 
     */
    private RelativeLayout pickerPanel;
    
    /**
     *日期控件选择面板底盘
     */
    private RelativeLayout pickerPanelBottom;
    
    /**
     *日期控件选择面板边缘
     */
    private RelativeLayout pickerPanelEdge;
    
    /**
     *选择日期完成 
     */
    private Button btnFinish;
    
    /**
     *日期选择-月或体重-身高选择的NumberPicker
     */
    private WheelNumberPicker numberPickerMonth;
    
    /**
     *日期选择的年的NumberPicker
     */
    private WheelNumberPicker numberPickerYear;
    
    /**
     *日期选择的日的NumberPicker
     */
    private WheelNumberPicker numberPickerDay;
    
    /**
     *日期选择的年的文本
     */
    private TextView tvPickerYear;
    
    /**
     *日期选择的月的文本
     */
    private TextView tvPickerMonth;
    
    /**
     *日期选择的日的文本
     */
    private TextView tvPickerDay;
    
    /**
     * Unit label shown beside the single wheel in height or weight mode; it is hidden while the
     * birthday wheels are shown.
     */
    private TextView mUnit;
    
    /**
     * 是否是闰年
     */
    private boolean isLeapYear;
    private CustomTitleView titleView;
    /**
     * Picker modes. pickerMode holds one of these, or -1 before any picker has opened, in which
     * case finish changes no text.
     */
    private final int HEIGHT_PICKER_CODE = 1;
    private final int WEIGHT_PICKER_CODE = 2;
    private final int BIRTHDAY_PICKER_CODE = 3;
    /**
     * Bounds for the single value wheel: height runs from 100 to 252 cm and weight from 20 to 250
     * kg, as set in showPicker.
     */
    private final int MAX_HEIGHT_CM = 252;
    private final int MIN_HEIGHT_CM = 100;
    private final int MAX_WEIGHT_KG = 250;
    private final int MIN_WEIGHT_KG = 20;
    private final int MIN_MONTH = 1;
    /**
     * MIN_DAY works as an offset. MIN_DAY - 1 gives the first day, 1. In updateDayRange,
     * MAX_DAY_LEAP_FEBRUARY + MIN_DAY gives 31, and one less gives 30.
     */
    private final int MIN_DAY = 2;
    private final int MONTH_FEBRUARY = 2;
    private final int MAX_DAY_LEAP_FEBRUARY = 29;
    private final int MAX_DAY_FEBRUARY = 28;
    private User user = null;
    /**
     * Sex code written to the user on "next": "1" is female and "0" is male. It starts as "1" and
     * changes through onCheckedChanged or the user's stored value.
     */
    private String sex = "1";
    private int pickerMode = -1;
    
    /**
     * 有31天的月份
     */
    private Integer[] months = { 1, 3, 5, 7, 8, 10, 12 };
    /**
     * Fixed-size list view over months. contains() compares boxed values, so updateDayRange can
     * pass an int month.
     */
    private List<Integer> longMonthList = Arrays.asList(months);
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_information);
		LocaleUtil.apply(this);

		// currentUser comes from the base activity. When it is null, none of the text views or
		// radio buttons are set here.
		user = currentUser;
		titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		titleView.setBackgroundResource(R.color.transparent_background);
        titleView.setTitleText("个人资料2/3");
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new InformationFinishListener(this));
		
		Button mNext = (Button) findViewById(R.id.btn_next);
		mNext.setOnClickListener(this);
		
		RelativeLayout mBirthdayLayout = (RelativeLayout) findViewById(R.id.layout_birthday);
		RelativeLayout mHeightLayout = (RelativeLayout) findViewById(R.id.layout_height);
		RelativeLayout mWeightLayout = (RelativeLayout) findViewById(R.id.layout_weight);
		mBirthdayLayout.setOnClickListener(this);
		mHeightLayout.setOnClickListener(this);
		mWeightLayout.setOnClickListener(this);
		
		rgSex = (RadioGroup) findViewById(R.id.radiogroup_sex);
		rgSex.setOnCheckedChangeListener(this);
		
		mBirthday = (TextView) findViewById(R.id.txt_birthday_value);
		mHeight = (TextView) findViewById(R.id.txt_height_value);
		mWeight = (TextView) findViewById(R.id.txt_weight_value);
		rbFemale = (RadioButton) findViewById(R.id.radio_female);
		rbMale = (RadioButton) findViewById(R.id.radio_male);
		
		pickerPanel = (RelativeLayout) findViewById(R.id.rl_select_date_heigh_weight);
		pickerPanel.setOnClickListener(this);

		pickerPanelBottom = (RelativeLayout) findViewById(R.id.rl_select_date_heigh_weight_bottom);
		pickerPanelEdge = (RelativeLayout) findViewById(R.id.rl_select_date_heigh_weight_bottom_out);
		pickerPanelEdge.setOnClickListener(this);

		btnFinish = (Button) findViewById(R.id.btn_select_finish);
		btnFinish.setOnClickListener(this);

		numberPickerYear = (WheelNumberPicker) findViewById(R.id.numberpicker_year);
		numberPickerMonth = (WheelNumberPicker) findViewById(R.id.numberpicker_month_high_weight);
		numberPickerDay = (WheelNumberPicker) findViewById(R.id.numberpicker_day);
		tvPickerYear = (TextView) findViewById(R.id.tv_numberpicker_year);
		tvPickerMonth = (TextView) findViewById(R.id.tv_numberpicker_month);
		tvPickerDay = (TextView) findViewById(R.id.tv_numberpicker_day);
		mUnit = (TextView) findViewById(R.id.tv_unit);

		if(user != null){
			if(user.userHealthInfo != null){
				// Stored values are floats, and the cast drops the fraction, so 172.6 shows as
				// "172". This keeps the text parseable by Integer.valueOf in showPicker.
				mHeight.setText((int) user.userHealthInfo.height+"");
				mWeight.setText((int) user.userHealthInfo.weight+"");
			} else{
				// Without health info the screen shows 160 and 50 as starting values. They are
				// saved on "next" like any chosen value.
				mHeight.setText("160");
				mWeight.setText("50");
			}
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			// The stored birthday is converted to the display format. The birthday picker and the
			// "next" step both parse that displayed text back.
			// A new account has no birthday yet: it starts from the default 1980-01-01.
			Date date = DateUtils.toCalendar(TextUtils.isEmpty(user.birthday) ? "19800101" : user.birthday).getTime();
			calendar.setTime(date);
			String birthday = DateUtils.formatDisplayDate(date);
			mBirthday.setText(birthday);
			
			// Any sex code other than "1" or "0" leaves both buttons unchecked and sex at its
			// default "1".
			if ("1".equals(user.sex)) {
				rbFemale.setChecked(true);
				sex = "1";
			} else if ("0".equals(user.sex)) {
				rbMale.setChecked(true);
				sex = "0";
			}
		}
	}

	@Override
	public void onClick(View v) {
	    String birthDay = "";
	    int value = 0;
		switch (v.getId()) {
		// The screen is saved into the user even if nothing changed. The step-length screen is
		// opened afterwards in every case, also when user is null.
		case R.id.btn_next:
			if(user !=null){
				user.sex = sex;
				birthDay = mBirthday.getText().toString();
				if(TextUtils.isEmpty(birthDay) == false){
					// The displayed text is converted back to the stored birthday format.
					user.birthday = DateUtils.toStoredDate(birthDay);
				}
				String height = mHeight.getText().toString();
				if(user.userHealthInfo == null){
					// A missing health record is created here so that height and weight have
					// somewhere to go.
					user.userHealthInfo = new UserHealthInfo();
				}
				if(TextUtils.isEmpty(height) == false){
					// The text is expected to be numeric; onCreate and the finish handler write
					// only integers here.
					user.userHealthInfo.height = Float.valueOf(height);
				}
				String weight = mWeight.getText().toString();
				if(TextUtils.isEmpty(weight) == false){
					user.userHealthInfo.weight = Float.valueOf(weight);
				}				
				// Assigns the updated user back to the inherited currentUser.
				currentUser = user;
				Logger.debug(TAG, "next user = " + user.toString());
			}
			// The head-picture flag received from the caller is passed on unchanged, together with
			// a flag marking this screen as the origin.
			boolean isSetHeadPic = getIntent().getBooleanExtra("is_set_head_picture", false);
			
			Intent  setIntent = SetStepLengthMainActivity_.intent(InformationActivity.this).intent;
	        setIntent.putExtra("FROM_INFORMATION_ACTIVITY", true);
	        setIntent.putExtra("is_set_head_picture", isSetHeadPic);
	        startActivity(setIntent);
			break;
        // Tapping the area around the panel closes it without applying the wheels.
        case R.id.rl_select_date_heigh_weight_bottom_out:
            togglePickerPanel(2);
            break;
        case R.id.btn_select_finish:
            // In every mode the main value comes from numberPickerMonth, which holds the month,
            // the height or the weight.
            value = numberPickerMonth.getValue();
            if(BIRTHDAY_PICKER_CODE == pickerMode){
                int year = numberPickerYear.getValue();
                int day = numberPickerDay.getValue();
                Calendar dateCalendar = Calendar.getInstance(Locale.getDefault());
                dateCalendar.set(Calendar.YEAR, year);
                // Calendar months are zero-based, so choosing month 3 stores MONTH 2.
                dateCalendar.set(Calendar.MONTH, value-1);
                dateCalendar.set(Calendar.DAY_OF_MONTH, day);
                birthDay = DateUtils.formatDisplayDate(dateCalendar.getTime());
                mBirthday.setText(birthDay);
            }
            if(HEIGHT_PICKER_CODE == pickerMode){				    
                mHeight.setText(String.valueOf(value));
            }
            if(WEIGHT_PICKER_CODE == pickerMode){
                mWeight.setText(String.valueOf(value));
            }
            // Closes the panel after applying, whatever the mode.
            togglePickerPanel(2);
            break;
		case R.id.layout_birthday:
			showPicker(BIRTHDAY_PICKER_CODE);
			break;
		case R.id.layout_height:
			showPicker(HEIGHT_PICKER_CODE);
			break;
		case R.id.layout_weight:
			showPicker(WEIGHT_PICKER_CODE);
			break;
        }
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
        case R.id.radio_female:
            //女性sex:1
            sex = "1";
            break;
        case R.id.radio_male:
            //男性sex:0
            sex = "0";
            break;
        }
	}

    /**
     * 显示选择器面板
     * @param selectId   日期:值为BIRTHDAY_PICKER_CODE
                                               身高：值为 HEIGHT_PICKER_CODE
                                               体重：值为 WEIGHT_PICKER_CODE
     */
    private void showPicker(int selectId) {
        if (BIRTHDAY_PICKER_CODE == selectId) {
            setDateFieldsVisible(true);
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());
            int currentYear = current.get(Calendar.YEAR);
            // Reads the last chosen birthday back from the text view, so reopening the picker
            // starts from it.
            String birthDayString = mBirthday.getText().toString().trim();
            Calendar birthCalendar = DateUtils.parseDisplayDate(birthDayString);
            if (birthCalendar == null) {
                // An empty birthday starts from the default 1980-01-01, as onCreate does.
                birthCalendar = DateUtils.toCalendar("19800101");
            }
            
            //设置年份选择器值范围
            numberPickerYear.setMinValue(1900);
            // Years run from 1900 to the year before the current one, so the current year cannot
            // be chosen.
            numberPickerYear.setMaxValue(currentYear - 1);
            int year = birthCalendar.get(Calendar.YEAR);
            numberPickerYear.setValue(year); //设置为上次选择的年份
            
            numberPickerMonth.setMinValue(1);
            numberPickerMonth.setMaxValue(12);
            int month = birthCalendar.get(Calendar.MONTH) + 1;
            numberPickerMonth.setValue(month); //设置为上次选择的月份
            
            numberPickerDay.setMinValue(MIN_DAY - 1);
            // Gregorian leap rule: 2000 and 1996 are leap years, 1900 is not. The flag decides
            // February's length in updateDayRange.
            if(year % 4 == 0 && year % 100 != 0 || year % 400 == 0){
                isLeapYear = true;
            }
            // The day range must match this month before the stored day is restored into the day
            // wheel.
            this.updateDayRange(numberPickerDay, month);
            numberPickerDay.setValue(birthCalendar.get(Calendar.DAY_OF_MONTH)); //设置为上次选择的日
            
            //设置numberPickerYear value改变监听器，根据不同年份动态改变月的范围和日的范围
            numberPickerYear.setOnValueChangedListener(new InformationYearListener(this));
            
            //设置numberPickerMonth value改变监听器，根据不同月份动态改变日的范围
            numberPickerMonth.setOnValueChangedListener(new InformationPickerListener(this));
            
            // Remembered so the finish button knows which text view to update.
            pickerMode = BIRTHDAY_PICKER_CODE;
        }
        
        if (HEIGHT_PICKER_CODE == selectId) {
            setDateFieldsVisible(false);
            // The month wheel is reused as a single value wheel. Its minimum is 1 + 100 - 1 = 100
            // cm.
            numberPickerMonth.setMinValue(MIN_MONTH + MIN_HEIGHT_CM - 1);
            numberPickerMonth.setMaxValue(MAX_HEIGHT_CM);
            
            // Expects the height text to be empty or a whole number. onCreate and finish only ever
            // write integers there.
            String heightText = mHeight.getText().toString().trim();
            if (!TextUtils.isEmpty(heightText)) {
                numberPickerMonth.setValue(Integer.valueOf(heightText));
            }
            
            mUnit.setText(R.string.unit_cm);
            pickerMode = HEIGHT_PICKER_CODE;
        }
        
        if (WEIGHT_PICKER_CODE == selectId) {
            setDateFieldsVisible(false);
            // Same reuse as for height: the minimum is 1 + 20 - 1 = 20 kg, the maximum 250 kg, and
            // the weight text becomes the current value.
            numberPickerMonth.setMinValue(MIN_MONTH + MIN_WEIGHT_KG - 1);
            numberPickerMonth.setMaxValue(MAX_WEIGHT_KG);
            String weightText = mWeight.getText().toString().trim();
            if (!TextUtils.isEmpty(weightText)) {
                numberPickerMonth.setValue(Integer.valueOf(weightText));
            }
            
            mUnit.setText(R.string.unit_kg);            
            pickerMode = WEIGHT_PICKER_CODE;
        }
        
        // Every mode ends by sliding the panel in.
        togglePickerPanel(1);
    }
    
    /**
     *显示与隐藏选择面板(动画)
     *@param animationType 1:进入动画
                                                     2:移除动画
     */
    private void togglePickerPanel(int animationType) {
        Animation animation = null;
        // Type 2 gives InformationAnimationListener this activity; through getPickerPanel it can
        // reach the panel when the animation ends.
        if (2 == animationType) {
            animation = AnimationUtils.loadAnimation(InformationActivity.this, R.anim.slide_int_to_bottom);
            animation.setAnimationListener(new InformationAnimationListener(this));
        }
        if (1 == animationType) {
            animation = AnimationUtils.loadAnimation(InformationActivity.this, R.anim.slide_out_to_bottom);
            // Type 1 makes the panel visible before animating and sets this activity as its click
            // listener. onClick has no case for the panel's id, so taps on it do nothing.
            pickerPanel.setVisibility(View.VISIBLE);
            pickerPanel.setOnClickListener(this);
        }
        pickerPanelBottom.startAnimation(animation);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1000 carries a cityName extra, which is shown as a toast; other results are
        // ignored.
        if (resultCode == 1000) {
            String cityName = data.getStringExtra("cityName");
            ToastUtil.show(this, cityName);
        }
    }

    /**
     * 设置出生日期相关控件是否可见
     * @param isVisible 是否可见
     */
    private void setDateFieldsVisible(boolean isVisible){
        // The month wheel stays visible in both modes. Only the year and day wheels, the three
        // date labels and the unit label switch.
        if(isVisible){
            numberPickerYear.setVisibility(View.VISIBLE);
            numberPickerDay.setVisibility(View.VISIBLE);
            tvPickerYear.setVisibility(View.VISIBLE);
            tvPickerMonth.setVisibility(View.VISIBLE);
            tvPickerDay.setVisibility(View.VISIBLE);
            mUnit.setVisibility(View.GONE);
        } else {
            numberPickerYear.setVisibility(View.GONE);
            numberPickerDay.setVisibility(View.GONE);
            tvPickerYear.setVisibility(View.GONE);
            tvPickerMonth.setVisibility(View.GONE);
            tvPickerDay.setVisibility(View.GONE);
            mUnit.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     *更改日的范围 
     * @param dayPicker 日的NumberPicker对象
     * @param month 月份值 
     */
    private void updateDayRange(WheelNumberPicker dayPicker, int month) {
        // Example: month 4 gives 29 + 2 - 1 = 30 days and month 7 gives 29 + 2 = 31. February
        // gives 29 or 28, depending on isLeapYear.
        if (longMonthList.contains(month)) {
            dayPicker.setMaxValue(MAX_DAY_LEAP_FEBRUARY + MIN_DAY);
        } else if (MONTH_FEBRUARY == month) {
            if (isLeapYear) {
                dayPicker.setMaxValue(MAX_DAY_LEAP_FEBRUARY);
            } else {
                dayPicker.setMaxValue(MAX_DAY_FEBRUARY);
            }
        } else {
            dayPicker.setMaxValue(MAX_DAY_LEAP_FEBRUARY + MIN_DAY - 1);
        }
    }

    // --------------简写------------------
    public static RelativeLayout getPickerPanel(InformationActivity activity) {
        return activity.pickerPanel;
    }

    /**
     * Returns the value it stores, so a caller can set it and use it in one expression.
     */
    public static boolean setLeapYear(InformationActivity activity, boolean b) {
        activity.isLeapYear = b;
        return b;
    }

    public static WheelNumberPicker getValuePicker(InformationActivity activity) {
        return activity.numberPickerMonth;
    }

    public static WheelNumberPicker getDayPicker(InformationActivity activity) {
        return activity.numberPickerDay;
    }

    public static void accessUpdateDayRange(InformationActivity activity, WheelNumberPicker dayPicker, int month) {
        activity.updateDayRange(dayPicker, month);
    }
    // --------------简写-------------------
}
