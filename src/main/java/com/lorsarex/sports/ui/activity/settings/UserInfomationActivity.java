/*
 * Screen where the signed-in user views and edits their profile: avatar, nickname, sex, height,
 * weight and birthday. onStart loads the user from SportApplication and showUserInfo fills the
 * rows. Nickname and sex open separate activities. Height, weight and birthday open a sliding
 * wheel panel in which the month wheel serves as the single value wheel for height and weight. On
 * finish, the panel edits a clone of the user and posts it to the SummaryUploader handler. An
 * avatar from the gallery or camera is cropped into the face image file, decoded, shown and
 * uploaded. Static accessors let outside helper objects reach the private views and state.
 */
package com.lorsarex.sports.ui.activity.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.widget.WheelNumberPicker;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.roundedimage.RoundedImageView;
import com.lorsarex.sports.widget.title.CustomTitleView;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.UserInfoHandler;
import unnamed.UserInfoBackClickListener;
import unnamed.BirthdayPickerListener;
import unnamed.WheelValueListener;
import unnamed.HideViewAnimationListener;
import unnamed.BleBindDialogHelper;
import unnamed.ToastUtil;
import unnamed.AppLogger;
import unnamed.Logger;
import unnamed.DisplayImageOptions;
import unnamed.DisplayOptionsBuilder;
import unnamed.ImageLoader;
import unnamed.FileHashUtil;
import unnamed.InputValidator;
import unnamed.DateUtils;
import unnamed.PreferenceHelper;
import unnamed.MessageCenter;
import unnamed.SportUserDataManager;
import unnamed.SummaryUploader;
import unnamed.UserBusiness;
import unnamed.SportsBaseActivity;

/**
 * 类功能: 用户信息设置界面
 * 
 */
public class UserInfomationActivity extends SportsBaseActivity implements
		View.OnClickListener
{
	/**
	 * 日志对象
	 */
	private static final String TAG = UserInfomationActivity.class
			.getSimpleName();

	/** 从相册打开 **/
	private static final int ACTION_PICK = 0;
	
	/** 从相机打开 **/
	private static final int ACTION_CAMERA = 1;
	
	/** 剪切图像 **/
	private static final int ACTION_CROP = 2;

	/** 修改头像消息 **/
	private static final int MODIFY_HEADPIC_PARTITION_LINE = 5;

	/** 更新用户信息消息 **/
	private static final int UPDATE_USERINFO = 6;

	/** 上传个人资料消息 **/
	private static final int HANDLE_UPLOADPROFILE = 7;
	
	/** 请求码参数 **/
	private static final int REQUEST_CODE = 4;

	/** 身高 */
	private final int MODE_HEIGHT = 1;
	
	/** 体重*/
	private final int MODE_WEIGHT = 2;
	
	/** 生日*/
	private final int MODE_BIRTH = 3;
	
	/** 二月 */
	private final int FEBRUARY = 2;
	
	/** 闰年2月天数 */
	private final int LEAP_FEB_DAYS = 29;
	
	/** 非闰年2月天数 */
	private final int FEB_DAYS = 28;
	
	/**
	 * Height wheel bounds in centimetres (the unit label is set to unit_cm), used as the month
	 * wheel's min and max in height mode.
	 */
	private final int MAX_HEIGHT_CM = 252;

	private final int MIN_HEIGHT_CM = 100;
	
	/**
	 * Weight wheel bounds in kilograms: 25 * 10 = 250 and 2 * 10 = 20, shown with the unit_kg
	 * label.
	 */
	private final int MAX_WEIGHT = 25 * 10;
	
	private final int MIN_WEIGHT = 2 * 10;
	
	/** 显示面板 */
	private final int FIRST_WEIGHT = 1;
	
	/** 隐藏面板 */
	private final int SECOND_WEIGHT = 2;
	
	/** 昵称布局 **/
	private RelativeLayout nickname_layout;

	/** 性别布局 **/
	private RelativeLayout sex_layout;

	/** 身高布局 **/
	private RelativeLayout height_layout;

	/** 体重布局 **/
	private RelativeLayout weight_layout;

	/** 生日布局 **/
	private RelativeLayout birthday_layout;

	/** 当前用户 **/
	private User currentUser2;

	/** 昵称 **/
	private TextView nickname;

	/** 性别 **/
	private TextView sex;

	/** 身高 **/
	private TextView height;

	/** 体重 **/
	private TextView weight;

	/** 生日 **/
	private TextView birthday;

	/** 头像 **/
	private RoundedImageView headPic;

	/** 剪切后头像的临时文件 **/
	private Uri tempImageUri;

	/** 图片加载器 **/
	private ImageLoader imageLoader;

	/** 头像显示配置 **/
	private DisplayImageOptions options;

	/** UI更新处理器 **/
	private Handler handler;

	/** 偏好设置帮助类 **/
	private PreferenceHelper settingsHelper;

	/** 日期选择面板 **/
	private RelativeLayout mLayoutSelectDate;

	/** 日期选择面板内容区域 **/
	private RelativeLayout mLayoutSelectDateContent;

	/** 日期选择面板内容区域外的透明区域 **/
	private RelativeLayout mLayoutSelectDateContentOut;

	/** 继续完成按钮 */
	private Button mBtnFinish;

	/** 年月日滚轮 */
	private WheelNumberPicker mNpYear, mNpMonth, mNpDay;

	/** 单位显示区域 */
	private TextView year, month, day, unit;

	/** 是否闰年 默认为非闰年 */
	private boolean isLeapYear;
	
	/**模式*/
	private int mode = -1;
	
	/** 长月份数字容器 */
	private Integer[] longMonthNums = { 1, 3, 5, 7, 8, 10, 12 };
	
	/** 长月份数字列表 */
	private List<Integer> longMonthList = Arrays.asList(longMonthNums);

	/** 用户信息服务类 **/
	public SummaryUploader userService;

	/** 底层服务服务类 **/
	UserBusiness helper;

	{
		// Runs before onCreate, so the options and the handler exist before onCreate registers the
		// handler. The same drawable covers the loading, failure and empty-URL cases, and avatars
		// are cached in memory and on disk as ARGB_8888 bitmaps.
		imageLoader = ImageLoader.getInstance();
		DisplayOptionsBuilder displayOptionsBuilder = new DisplayOptionsBuilder();
		displayOptionsBuilder.imageResOnFail = R.drawable.ic_sex_female_select;
		displayOptionsBuilder.imageResForEmptyUri = R.drawable.ic_sex_female_select;
		displayOptionsBuilder.imageResOnLoading = R.drawable.ic_sex_female_select;
		displayOptionsBuilder.cacheInMemory = true;
		displayOptionsBuilder.cacheOnDisk = true;
		displayOptionsBuilder.considerExifParams = true;
		displayOptionsBuilder.displayer = new SimpleBitmapDisplayer();
		options = displayOptionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		handler = new UserInfoHandler(this);
	}

	/** 获取当前用户 */
	public static User getCurrentUser(UserInfomationActivity activity)
	{
		// These static accessors take the activity as an argument, so code outside this class can
		// read or replace its private fields without direct field access.
		return activity.currentUser2;
	}

	/** 设置当前用户 */
	public static User setCurrentUser(UserInfomationActivity activity, User user)
	{
		activity.currentUser2 = user;
		return user;
	}

	/** 获取日志标签 */
	public static String getTag()
	{
		return TAG;
	}

	/** 根据月份设置日期滚轮的最大值 */
	public static void applyDayRange(UserInfomationActivity activity, WheelNumberPicker picker, int monthOfYear)
	{
		// Delegates to updateDayRange, which reads isLeapYear, so callers should update the leap
		// flag with setLeapYear before calling this when the year changes.
		activity.updateDayRange(picker, monthOfYear);
	}

	/** 设置是否闰年 */
	public static boolean setLeapYear(UserInfomationActivity activity, boolean leapYear)
	{
		activity.isLeapYear = leapYear;
		// Returns the value it was given, so callers can assign and test in one expression.
		return leapYear;
	}

	/** 显示保存失败对话框 */
	public static void showSaveFailedDialog(UserInfomationActivity activity)
	{
		// The dialog gets only a title and a message. It is shown on this activity, so it must be
		// called while the activity is alive.
		CustomAlertDialogLight light = new CustomAlertDialogLight(activity, null);
		light.setTitleRes(R.string.save_fail);
		light.setMessageRes(R.string.information_modify_failed);
		light.show();
	}

	public static TextView getHeightView(UserInfomationActivity activity)
	{
		return activity.height;
	}

	public static TextView getWeightView(UserInfomationActivity activity)
	{
		return activity.weight;
	}

	public static TextView getBirthdayView(UserInfomationActivity activity)
	{
		return activity.birthday;
	}

	public static RoundedImageView getHeadPicView(UserInfomationActivity activity)
	{
		return activity.headPic;
	}

	public static DisplayImageOptions getOptions(UserInfomationActivity activity)
	{
		return activity.options;
	}

	public static ImageLoader getImageLoader(UserInfomationActivity activity)
	{
		return activity.imageLoader;
	}

	public static WheelNumberPicker getMonthPicker(UserInfomationActivity activity)
	{
		return activity.mNpMonth;
	}

	public static WheelNumberPicker getDayPicker(UserInfomationActivity activity)
	{
		return activity.mNpDay;
	}

	public static RelativeLayout getSelectDateLayout(UserInfomationActivity activity)
	{
		return activity.mLayoutSelectDate;
	}
	
	/**
	 * 用户信息界面
	 * 初始化视图，绑定页面元素到控件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Every findViewById below assumes this layout is already set. Swapping the layout or
		// reordering these steps would leave the fields null.
		setContentView(R.layout.layout_settings_user_infomation);
		
		CustomTitleView titleView = (CustomTitleView) this.findViewById(R.id.layout_common_title);
		titleView.setTitleText(R.string.settings_userinfo);
		titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
		titleView.setLeftImgButtonClickListener(new UserInfoBackClickListener(this));
		
		nickname_layout = (RelativeLayout) this
				.findViewById(R.id.userinfo_nickname_layout);
		nickname_layout.setOnClickListener(this);
		sex_layout = (RelativeLayout) this.findViewById(R.id.userinfo_sex_layout);
		sex_layout.setOnClickListener(this);
		height_layout = (RelativeLayout) this
				.findViewById(R.id.userinfo_height_layout);
		height_layout.setOnClickListener(this);
		weight_layout = (RelativeLayout) this
				.findViewById(R.id.userinfo_weight_layout);
		weight_layout.setOnClickListener(this);
		birthday_layout = (RelativeLayout) this
				.findViewById(R.id.userinfo_birthday_layout);
		birthday_layout.setOnClickListener(this);

		nickname = (TextView) findViewById(R.id.nickname_value);
		sex = (TextView) findViewById(R.id.sex_value);
		height = (TextView) findViewById(R.id.height_value);
		weight = (TextView) findViewById(R.id.weight_value);
		birthday = (TextView) findViewById(R.id.birthday_value);
		headPic = (RoundedImageView) findViewById(R.id.headPic);
		RelativeLayout settings_head_pic_layout = (RelativeLayout) this
				.findViewById(R.id.userinfo_head_layout);
		settings_head_pic_layout.setOnClickListener(this);

		mLayoutSelectDate = (RelativeLayout) this
				.findViewById(R.id.rl_select_date_heigh_weight);
		mLayoutSelectDate.setOnClickListener(this);

		mLayoutSelectDateContent = (RelativeLayout) this
				.findViewById(R.id.rl_select_date_heigh_weight_bottom);

		mLayoutSelectDateContentOut = (RelativeLayout) this
				.findViewById(R.id.rl_select_date_heigh_weight_bottom_out);
		mLayoutSelectDateContentOut.setOnClickListener(this);

		mBtnFinish = (Button) this.findViewById(R.id.btn_select_finish);
		mBtnFinish.setOnClickListener(this);

		mNpYear = (WheelNumberPicker) this
				.findViewById(R.id.numberpicker_year);

		mNpMonth = (WheelNumberPicker) this
				.findViewById(R.id.numberpicker_month_high_weight);

		mNpDay = (WheelNumberPicker) this.findViewById(R.id.numberpicker_day);

		year = (TextView) this.findViewById(R.id.tv_numberpicker_year);
		month = (TextView) this.findViewById(R.id.tv_numberpicker_month);
		day = (TextView) this.findViewById(R.id.tv_numberpicker_day);
		unit = (TextView) this.findViewById(R.id.tv_unit);

		// Subscribes the handler to UPDATE_USERINFO broadcasts. onDestroy removes it, so the
		// activity is not kept reachable after it is destroyed.
		MessageCenter.register(UPDATE_USERINFO, handler);

		settingsHelper = PreferenceHelper.getInstance();
		userService = SummaryUploader.getInstance();
		helper = new UserBusiness();
		
		// A failure here is only logged, and the screen still opens.
		try
		{
			// 请求底层服务
			SportUserDataManager.getInstance().deleteDataByType(3);
		}
		catch (ExecWithErrorCode e)
		{
			Logger.error(TAG, android.util.Log.getStackTraceString(e));
		}
	}

	// 获取当前用户并显示
	@Override
	protected void onStart()
	{
		super.onStart();
		// Reloaded each time the activity becomes visible, so edits made in the nickname or sex
		// activities appear on return without any result handling.
		currentUser2 = SportApplication.getCurrentUser();
		showUserInfo(currentUser2);
	}

	/**
	 * Does nothing for a null user. Text views whose data is missing keep their previous or layout
	 * text.
	 */
	public final void showUserInfo(User userinfo)
	{
		if (userinfo != null)
		{
			SimpleDateFormat formatter;
			formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			String headPicUrl = currentUser2.getUserEX().getHeadPicUrl();
			imageLoader.displayImage(headPicUrl, headPic, options);
			nickname.setText(userinfo.nickName);
			// Sex is stored as a string code: "0" shows male and "1" shows female. Any other
			// value, including null, shows the secret label.
			if ("0".equals(userinfo.sex))
			{
				sex.setText(R.string.male);
			}
			else if ("1".equals(userinfo.sex))
			{
				sex.setText(R.string.female);
			}
			else
			{
				sex.setText(R.string.secret);
			}
			if (userinfo.getUserHealthInfo() != null)
			{
				// The cast to int drops any fractional part, so a stored 175.8 shows as "175".
				// showPickerMode later parses this text back with Integer.valueOf.
				height.setText(String.valueOf((int) userinfo.getUserHealthInfo().height));
				weight.setText(String.valueOf((int) userinfo.getUserHealthInfo().weight));
			}
			if (!InputValidator.isEmpty(userinfo.getBirthday()))
			{
				try
				{
					Logger.info(TAG, "userinfo.getBirthday() = "+userinfo.getBirthday());
					
					// Birthday is stored as yyyyMMdd and shown as yyyy-MM-dd. For example,
					// "19900315" displays as "1990-03-15". On a parse error the old text stays.
					Date date = formatter.parse(userinfo
							.getBirthday());
					birthday.setText(DateFormat.format("yyyy-MM-dd",
							date));
				}
				catch (ParseException e)
				{
					Logger.error(TAG,
							android.util.Log.getStackTraceString(e));
				}

			}
			else
			{
				// With no stored birthday, the row shows this default. showPickerMode also starts
				// the birthday wheels from the row text, so the wheels open at 1 January 1980.
				birthday.setText("1980-01-01");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled picker, camera or crop only reaches the superclass. None of the cases below
		// run, and tempImageUri is left unchanged.
		if (resultCode == RESULT_CANCELED)
		{
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		switch (requestCode)
		{
			
		// The gallery result URI is the crop source. The crop output goes to the application's
		// face image path, which the ACTION_CROP branch later reads through tempImageUri.
		case ACTION_PICK:
			if (data.getData() != null)
			{ 
				// 从相册取回照片
				String imagePath = SportApplication.getInstance().getFaceImagePath();
				tempImageUri = Uri.fromFile(new File(imagePath));
				startCropImageWithOutput(data.getData(), tempImageUri);				
			}
			break;
		case ACTION_CAMERA:
			// The camera branch only starts a crop when external storage is present. Otherwise it
			// shows a toast, and no crop result will follow.
			if (FileHashUtil.hasSdCard())// 判断是否有SD卡
			{
				// the camera wrote the photo to tempHeaderPath (CameraCaptureClickListener)
				Uri cameraUri = Uri.fromFile(new File(tempHeaderPath));
				String imagePath = SportApplication.getInstance().getFaceImagePath();
				tempImageUri = Uri.fromFile(new File(imagePath));
				startCropImageWithOutput(cameraUri, tempImageUri);
			}
			else
			{
				ToastUtil.show(UserInfomationActivity.this,
						R.string.error_no_sdcard);
			}
			break;
		case ACTION_CROP:
			Bitmap head_image = null;
			try
			{
				// tempImageUri is set only by the two branches above in this class, so a crop
				// result without a prior pick or camera result decodes nothing and falls to the
				// failure toast.
				if (tempImageUri != null)
				{
					head_image = BitmapFactory.decodeStream(this.getContentResolver()
							.openInputStream(tempImageUri));

				}
			}
			catch (Exception e)
			{
				AppLogger.getInstance().log(e.toString());
			}
			if (head_image == null)
			{
				Logger.error("11", "bitmap is NULL !");
				ToastUtil.show(UserInfomationActivity.this, R.string.settings_userinfo_head_cut_fail);
			}
			else
			{
				// The new avatar is shown locally before the network check. Offline, the image
				// stays on screen but is not uploaded, and the toast reports the change failed.
				headPic.setImageBitmap(head_image);// 显示图像
				if (!isNetworkConnected())
				{
					ToastUtil.show(UserInfomationActivity.this, R.string.information_modify_failed);
					break;
				}
				if (SportApplication.getCurrentUser() != null)
				{
					// The handler message is queued before the upload call, and both are skipped
					// when no user is signed in.
					handler.sendEmptyMessage(MODIFY_HEADPIC_PARTITION_LINE);
					userService.uploadHeadPic(Integer.valueOf(2));
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_select_finish:
		{
			//score为每次滚轮选择的值
			int score = mNpMonth.getValue();
			//复制当前用户信息对象
			User userinfo = currentUser2.clone();
			//判断时间模式
			if (MODE_BIRTH == mode)
			{
				//year滚轮选择的年份
				int year = mNpYear.getValue();
				//day滚轮选择的每月的日期
				int day = mNpDay.getValue();
				Calendar   selectedDate   =   Calendar.getInstance(Locale.getDefault());
				//滚轮时间设置成日历时间
				selectedDate.set(Calendar.YEAR, year);   
				//滚轮月设置成日历月，注意日历中从0-11:score的值从1-12需要减一
				selectedDate.set(Calendar.MONTH, score - 1); 
				// Example: wheels 1990 / 3 / 15 set YEAR 1990, MONTH 2 and DAY_OF_MONTH 15. The
				// time of day stays at the current clock time, and the date is then formatted by
				// DateUtils.
				selectedDate.set(Calendar.DAY_OF_MONTH, day); 
				java.util.Date datetime = selectedDate.getTime();
				//滚轮控件获取的时间转换为String格式
				String time = DateUtils.formatDate(datetime);
				userinfo.birthday = time;  
			}
			//判断模式是否为身高
			if (MODE_HEIGHT == mode)
			{
				userinfo.userHealthInfo.height = score;
			}
			//判断模式是否为体重
			if (MODE_WEIGHT == mode)
			{
				userinfo.userHealthInfo.weight = score;
			}
		
			// When offline, the method returns before the loading dialog and before the panel is
			// hidden, so the picker stays open with its values.
			if (!isNetworkConnected())
			{
				ToastUtil.show(this, R.string.information_modify_failed);
				return;
			}
			showLoadingDialog(true, getString(
									R.string.save_settings_waiting));
						
			
			// 上传个人资料
			SummaryUploader sync = SummaryUploader.getInstance();
			if (userinfo != null)
			{
				if (sync.handler != null)
				{
					// The edited user travels as the message object to the uploader's handler. If
					// that handler is null, nothing is sent, but the loading dialog is already
					// showing.
					Message msg = sync.handler.obtainMessage(HANDLE_UPLOADPROFILE, userinfo);
					sync.handler.sendMessage(msg);
				}
			}
			animatePickerPanel(SECOND_WEIGHT);
		}
			break;

		// Tapping the transparent area around the panel closes it without saving anything.
		case R.id.rl_select_date_heigh_weight_bottom_out://选择器以外的地方

			animatePickerPanel(SECOND_WEIGHT);
			break;

		
		case R.id.userinfo_head_layout:
			showPhotoPickerDialog();
			break;

		// Both editors get the current value under the "data" key and share REQUEST_CODE.
		// onActivityResult has no case for that code, and the refresh happens in onStart instead.
		case R.id.userinfo_nickname_layout:
			Intent intent = new Intent();
			intent.putExtra("data", currentUser2.nickName);
			intent.setClass(this, SetUserNicknameActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.userinfo_sex_layout:
			Intent intent2 = new Intent();
			intent2.putExtra("data", currentUser2.sex);
			intent2.setClass(this, SetUserSexActivity.class);
			startActivityForResult(intent2, REQUEST_CODE);
			break;
		case R.id.userinfo_height_layout:
			showPickerMode(MODE_HEIGHT);
			break;
		case R.id.userinfo_weight_layout:
			showPickerMode(MODE_WEIGHT);
			break;
		case R.id.userinfo_birthday_layout:
			showPickerMode(MODE_BIRTH);
			break;
		default:
			break;
		}
	}

	/**显示选择面板
	 * @param modeOfPick
	 */
	private void showPickerMode(final int modeOfPick)
	{
	
		// Years run from 1900 to last year, so the current year cannot be chosen. The wheels start
		// from the date parsed from the birthday row's text.
		if (MODE_BIRTH == modeOfPick)
		{
			setPickerVisibility(true);
			final Calendar date = Calendar.getInstance();
			date.setTimeInMillis(System.currentTimeMillis());
			int maxyear = date.get(Calendar.YEAR);  // 获取当前年份  
			Calendar cal = DateUtils.toCalendar(birthday.getText().toString().trim());
			mNpYear.setMinValue(1900);
			mNpYear.setMaxValue(maxyear-1);
			int year = cal.get(Calendar.YEAR);
			mNpYear.setValue(year);
			mNpMonth.setMinValue(1);
			mNpMonth.setMaxValue(12);
			int month = cal.get(Calendar.MONTH)+1;
			mNpMonth.setValue(month);
			// 设置日期最小值为1
			mNpDay.setMinValue(1);
			// 判断是否是闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
			{
				isLeapYear = true;
			}

			// The day maximum is fixed for the starting month before the day value is set, so the
			// stored day fits the wheel's range.
			updateDayRange(mNpDay, month);
			// 设置日期滚轮放置当前日期
			mNpDay.setValue(cal.get(Calendar.DAY_OF_MONTH));
			// 监听年变化
			mNpYear.setOnValueChangedListener(new BirthdayPickerListener(this));
			// 监听月变化设置日
			mNpMonth.setOnValueChangedListener(new WheelValueListener(this));
			// 设置模式为生日选择模式
			mode = MODE_BIRTH;
		}

		// Height and weight reuse the month wheel. Min and max are set before setValue so the
		// value parsed from the row text falls inside the new range.
		if (MODE_HEIGHT == modeOfPick)
		{
			setPickerVisibility(false);
			mNpMonth.setMinValue(MIN_HEIGHT_CM);
			mNpMonth.setMaxValue(MAX_HEIGHT_CM);
			mNpMonth.setValue(Integer.valueOf(height.getText().toString().trim()));
			// 设置单位
			unit.setText(R.string.unit_cm);
			// mode tells the finish button which user field receives the wheel value.
			mode = MODE_HEIGHT;
		}

		if (MODE_WEIGHT == modeOfPick)
		{
			setPickerVisibility(false);
			mNpMonth.setMinValue(MIN_WEIGHT);
			mNpMonth.setMaxValue(MAX_WEIGHT);
			mNpMonth.setValue(Integer.valueOf(weight.getText().toString().trim()));
			// 设置单位
			unit.setText(R.string.unit_kg);
			mode = MODE_WEIGHT;
		}
		animatePickerPanel(FIRST_WEIGHT);
	}

	/**
	 * @param isVisible
	 */
	private void setPickerVisibility(boolean isVisible)
	{
		if (isVisible)
		{
			mNpYear.setVisibility(View.VISIBLE);
			mNpDay.setVisibility(View.VISIBLE);
			year.setVisibility(View.VISIBLE);
			month.setVisibility(View.VISIBLE);
			day.setVisibility(View.VISIBLE);
			unit.setVisibility(View.GONE);
		}
		else
		{
			mNpYear.setVisibility(View.GONE);
			mNpDay.setVisibility(View.GONE);
			year.setVisibility(View.GONE);
			month.setVisibility(View.GONE);
			day.setVisibility(View.GONE);
			unit.setVisibility(View.VISIBLE);
		}

	}

	/**判断日期
	 * @param npDay
	 * @param monthOfYear
	 */
	private void updateDayRange(WheelNumberPicker npDay, int monthOfYear)
	{
	
		if (longMonthList.contains(monthOfYear))
		{
			npDay.setMaxValue(31);
		}
		else if (2 == monthOfYear)
		{
			if (isLeapYear)
			{
				npDay.setMaxValue(LEAP_FEB_DAYS);
			}
			else
			{
				npDay.setMaxValue(FEB_DAYS);
			}
		}
		else
		{
			npDay.setMaxValue(30);
		}

	}

	/**界面滑出效果
	 * @param mark
	 */
	private void animatePickerPanel(int mark)
	{
	
		Animation animation = null;
		if (SECOND_WEIGHT == mark)// 滑出面板
		{
			animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_int_to_bottom);
			animation.setAnimationListener(new HideViewAnimationListener(this));
		}

		// 显示面板并设置点击事件
		if (FIRST_WEIGHT == mark)
		{
			// 加载动画
			animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_out_to_bottom);
			mLayoutSelectDate.setVisibility(View.VISIBLE);
			// Registering the listener makes the overlay clickable, so taps on it are consumed
			// instead of reaching the rows beneath. onClick has no case for its id.
			mLayoutSelectDate.setOnClickListener(this);
		}
		// The animation runs on the content area only, while the outer overlay's visibility is set
		// separately.
		mLayoutSelectDateContent.startAnimation(animation);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Undoes the registration made in onCreate, so UPDATE_USERINFO messages stop reaching this
		// handler.
		MessageCenter.unregister(UPDATE_USERINFO, handler);
	}

}
