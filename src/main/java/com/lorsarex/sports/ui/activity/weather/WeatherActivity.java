/*
 * Shows a full-screen weather screen for one city and fills it from the weather object that
 * WeatherManager holds. onCreate binds the views and picks a simple or a detailed row layout from
 * a locale check. It also builds a map from weather text to icon and asks WeatherManager for the
 * saved city's weather, or the local weather when no city is saved. updateViews reads
 * WeatherManager.getWeather() and sets the texts, spans, icons and backgrounds; it runs at the end
 * of onCreate and whenever refreshViews is called. Tapping the location opens the city picker, and
 * a result code of 1000 saves the chosen city and requests its weather. Close and back both return
 * to HomeActivity.
 */
package com.lorsarex.sports.ui.activity.weather;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.weather.WeaData;
import com.lorsarex.sports.model.weather.WeaIndex;
import com.lorsarex.sports.model.weather.Weather;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.city.SettingCityActivity;

import java.util.HashMap;

import unnamed.WeatherHandler;
import unnamed.WeatherManager;
import unnamed.ExerciseFormatter;
import unnamed.LocaleUtil;
import unnamed.DensityUtil;
import unnamed.PreferenceHelper;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;

public class WeatherActivity extends SportsBaseActivity implements
		OnClickListener {

	private LinearLayout row2Layout;
	private LinearLayout row3Layout;
	private LinearLayout row4Layout;
	private LinearLayout row5Layout;

	private RelativeLayout mainLayout;
	private ImageButton closeButton;
	private TextView pm25Value;
	private TextView pm25Description;
	private TextView windText;
	private TextView weatherText;
	private TextView currentTemperature;
	private TextView movementIndex;
	private TextView ultravioletIndex;
	private TextView movementIndexDescription;
	private TextView airTemperature;
	private TextView locationText;
	private ImageView weatherIcon;
	/**
	 * True when LocaleUtil.isForeignLocale reports a foreign locale; it picks the visible rows and
	 * whether updateViews reads weatherFlag or weather.
	 */
	private boolean isSimpleMode;

	/**
	 * Filled from R.array.weather_case; updateViews compares against fixed positions in it (0, 1,
	 * 2, 6, 18, 20, 29 to 32), so the order of that resource array matters.
	 */
	private String[] weatherCases;
	private String[] pm25States;
	private TextView visibilityText;
	private TextView humidityText;
	/**
	 * Six backgrounds in step with pm25States: a pm25Index of n uses entry n - 1.
	 */
	private int[] pm25Backgrounds;
	private WeatherManager weatherManager;
	private HashMap<String, Integer> weatherIconMap;
	private ImageView sportIndexIcon;

	/**
	 * Lets the handler refresh the weather views of the given activity.
	 */
	public static void refreshViews(WeatherActivity activity) {
		// Gives outside code a way to run the private updateViews; it touches views, so it must be
		// called on the main thread.
		activity.updateViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, or Android throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_weather);

		// Registered under id 46 here and unregistered under the same id in onDestroy, so each
		// registration is matched.
		MessageCenter.registerHandler(46, handler);
		isSimpleMode = LocaleUtil.isForeignLocale(SportApplication.getInstance()
				.getContext());
		pm25States = getResources().getStringArray(R.array.weather_pm25_state);

		pm25Backgrounds = new int[] {

		R.drawable.bg_color_weather_pm01, R.drawable.bg_color_weather_pm02,
				R.drawable.bg_color_weather_pm03,
				R.drawable.bg_color_weather_pm04,

				R.drawable.bg_color_weather_pm05,
				R.drawable.bg_color_weather_pm06,

		};

		String[] strArrays = getResources()
				.getStringArray(R.array.weather_case);
		weatherCases = strArrays;

		mainLayout = (RelativeLayout) findViewById(R.id.layout_weather_main);
		row2Layout = (LinearLayout) findViewById(R.id.layout_weather_row2);
		row3Layout = (LinearLayout) findViewById(R.id.layout_weather_row3);
		row4Layout = (LinearLayout) findViewById(R.id.layout_weather_row4);
		row5Layout = (LinearLayout) findViewById(R.id.layout_weather_row5);

		// Simple mode hides rows 2 to 4 and shows only row 5 (visibility and humidity); detailed
		// mode does the reverse.
		if (isSimpleMode) {
			row2Layout.setVisibility(View.GONE);
			row3Layout.setVisibility(View.GONE);
			row4Layout.setVisibility(View.GONE);
			row5Layout.setVisibility(View.VISIBLE);
		} else {
			row2Layout.setVisibility(View.VISIBLE);
			row3Layout.setVisibility(View.VISIBLE);
			row4Layout.setVisibility(View.VISIBLE);
			row5Layout.setVisibility(View.GONE);
		}

		closeButton = (ImageButton) findViewById(R.id.btn_close);

		closeButton.setOnClickListener(this);

		pm25Value = (TextView) findViewById(R.id.txt_pm25_value);
		pm25Description = (TextView) findViewById(R.id.txt_pm25_des);
		windText = (TextView) findViewById(R.id.txt_wind);
		weatherText = (TextView) findViewById(R.id.txt_weather);
		currentTemperature = (TextView) findViewById(R.id.txt_temperature_current);

		movementIndex = (TextView) findViewById(R.id.txt_movement_index);
		movementIndexDescription = (TextView) findViewById(R.id.txt_movement_index_des);
		ultravioletIndex = (TextView) findViewById(R.id.txt_ultraviolet_index);
		airTemperature = (TextView) findViewById(R.id.txt_temperature_air);
		locationText = (TextView) findViewById(R.id.txt_location);
		locationText.setOnClickListener(this);
		weatherIcon = (ImageView) findViewById(R.id.img_weather_ic);
		sportIndexIcon = (ImageView) findViewById(R.id.img_weather_sport_index);

		// Looked up inside row5Layout, which is the row shown only in simple mode.
		visibilityText = (TextView) row5Layout.findViewById(R.id.txt_visibility);
		humidityText = (TextView) row5Layout.findViewById(R.id.txt_humidity);
		
		// The returned instance is not kept; the static getString after it reads the saved city
		// under "local_city".
		PreferenceHelper.getInstance();
		String cityName = PreferenceHelper
				.getString("local_city");
		weatherManager = new WeatherManager(this);
		Resources res = weatherManager.context.getResources();
		// Pairs each weather_case string with the icon at the same position in
		// WeatherManager.getWeatherIcons(), so the icon array must be at least as long. If a
		// string repeats, the later icon wins. This local map shadows the weatherCases field only
		// inside onCreate.
		String[] weatherCaseArrays = res
				.getStringArray(R.array.weather_case);
		int[] weatherCaseIcons = WeatherManager.getWeatherIcons();
		HashMap<String, Integer> weatherCases = new HashMap<String, Integer>();
		for (int i = 0; i < weatherCaseArrays.length; i++) {
			weatherCases.put(weatherCaseArrays[i], weatherCaseIcons[i]);
		}
		weatherIconMap = weatherCases;
		handler.sendEmptyMessage(1);
		// A null or empty saved city means local weather is requested; otherwise the named city
		// is.
		if (TextUtils.isEmpty(cityName)) {
			weatherManager.requestLocalWeather();
		} else {
			weatherManager.requestWeather(cityName);
		}

		ExerciseFormatter.applyFont(pm25Value);
		ExerciseFormatter.applyFont(weatherText);
		ExerciseFormatter.applyFont(currentTemperature);
		ExerciseFormatter.applyFont(airTemperature);
		// Fills the views at once from whatever WeatherManager already holds.
		updateViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.unregisterHandler(46, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Needs weatherList to have at least one entry and indexList at least two (movement first,
	 * ultraviolet second), or get throws IndexOutOfBoundsException.
	 */
	private void updateViews() {
		Weather weather = WeatherManager.getWeather();
		WeaData wea = weather.weatherList.get(0);
		WeaIndex movement = weather.indexList.get(0);
		WeaIndex ultravioletIndx = weather.indexList.get(1);

		String weatherStr = null;
		if (isSimpleMode) {
			weatherStr = wea.weatherFlag;
		} else {
			weatherStr = wea.weather;
		}

		if (!TextUtils.isEmpty(weatherStr)) {
			String flag = getString(R.string.weather_zhuan);
			int flagIndex = weatherStr.indexOf(flag);
			// A flag at index 0 is left in place. For a text like "AfB" whose flag f sits at index
			// 1, the icon key becomes "B", so only the condition after the flag picks the icon.
			if (flagIndex > 0) {
				weatherStr = weatherStr.substring(flagIndex + 1,
						weatherStr.length());
			}
		}

		// Anything without an exact key match, including null, gets the default icon.
		if (weatherIconMap.containsKey(weatherStr)) {
			weatherIcon.setImageResource(weatherIconMap.get(weatherStr));
		} else {
			weatherIcon.setImageResource(R.drawable.ic_weather_default);
		}

		pm25Value.setText(weather.pm25);

		if (isSimpleMode) {
			// For a wind of "12", the text becomes "12km/h" and the span covers indices 2 to 6, so
			// only the unit is drawn at 14dp.
			String text = wea.wind + "km/h";
			String unit = "km/h";
			SpannableString ss = new SpannableString(text);
			AbsoluteSizeSpan normalSpan = new AbsoluteSizeSpan(
					DensityUtil.dpToPx(this, 14.0F));
			ss.setSpan(normalSpan, text.indexOf(unit), text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			windText.setText(ss);
		} else {
			windText.setText(wea.wind);
		}

		weatherText.setText(wea.weather);
		String temText = wea.currentTemp;
		// Null, empty and "0" are shown unchanged. Otherwise only the last character is raised and
		// shown at half size: for "25X" (length 3) both spans cover index 2 to 3.
		if (temText != null && !TextUtils.isEmpty(temText)
				&& !temText.equals("0")) {
			SpannableString spannableString = new SpannableString(temText);
			int length = wea.currentTemp.length();
			SuperscriptSpan ssp = new SuperscriptSpan();
			spannableString.setSpan(ssp, length - 1, length,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			RelativeSizeSpan rsp = new RelativeSizeSpan(0.5f);
			spannableString.setSpan(rsp, length - 1, length,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			currentTemperature.setText(spannableString);
		} else {
			currentTemperature.setText(temText);
		}
		movementIndex.setText(movement.zs);
		ultravioletIndex.setText(ultravioletIndx.zs);
		movementIndexDescription.setText(movement.des);
		airTemperature.setText(wea.temperature);
		locationText.setText(weather.currentCity);

		// Matches zs against four level strings; any other value, null included, gets the fifth
		// background.
		if (ultravioletIndx != null) {
			if (getString(R.string.weather_ultraviolet_level_01).equals(
					ultravioletIndx.zs)) {
				ultravioletIndex
						.setBackgroundResource(R.drawable.bg_weather_uv01);
			} else if (getString(R.string.weather_ultraviolet_level_02).equals(
					ultravioletIndx.zs)) {
				ultravioletIndex
						.setBackgroundResource(R.drawable.bg_weather_uv02);
			} else if (getString(R.string.weather_ultraviolet_level_03).equals(
					ultravioletIndx.zs)) {
				ultravioletIndex
						.setBackgroundResource(R.drawable.bg_weather_uv03);
			} else if (getString(R.string.weather_ultraviolet_level_04).equals(
					ultravioletIndx.zs)) {
				ultravioletIndex
						.setBackgroundResource(R.drawable.bg_weather_uv04);
			} else {
				ultravioletIndex
						.setBackgroundResource(R.drawable.bg_weather_uv05);
			}
		}

		// Expects 0 to 6: pm25Index 3 shows pm25States[2] on bg_color_weather_pm03. A value of 0
		// shows "- -" and leaves the background as it was.
		if (weather.pm25Index != 0) {
			pm25Description.setText(pm25States[weather.pm25Index - 1]);
			pm25Description.setBackgroundResource(pm25Backgrounds[weather.pm25Index - 1]);
		} else {
			pm25Description.setText("- -");
		}

		// The first matching branch wins. Bad air (pm25Index 5 or more) or any of six listed cases
		// comes first, then cases 0 or 1 or text containing both, then case 2, then snow unless
		// case 6, then rain. Text with both snow and rain therefore gets the snow theme. This
		// reads wea.weather even in simple mode.
		if (wea.weather != null) {
			if (weather.pm25Index >= 5
					|| wea.weather.equals(weatherCases[18])
					|| wea.weather.equals(weatherCases[20])
					|| wea.weather.equals(weatherCases[29])
					|| wea.weather.equals(weatherCases[30])
					|| wea.weather.equals(weatherCases[31])
					|| wea.weather.equals(weatherCases[32])) {
				mainLayout.setBackgroundResource(R.drawable.bg_weather01);
				sportIndexIcon.setImageResource(R.drawable.ic_weather_sport_index01);

			} else if (wea.weather.equals(weatherCases[0])
					|| wea.weather.equals(weatherCases[1])
					|| (wea.weather.contains(weatherCases[0]) && wea.weather
							.contains(weatherCases[1]))) {
				mainLayout.setBackgroundResource(R.drawable.bg_weather02);
				sportIndexIcon.setImageResource(R.drawable.ic_weather_sport_index02);
			} else if (wea.weather.equals(weatherCases[2])) {
				mainLayout.setBackgroundResource(R.drawable.bg_weather03);
				sportIndexIcon.setImageResource(R.drawable.ic_weather_sport_index03);
			} else if (wea.weather.contains(getResources().getString(
					R.string.weather_snow))
					&& !wea.weather.equals(weatherCases[6])) {
				mainLayout.setBackgroundResource(R.drawable.bg_weather04);
				sportIndexIcon.setImageResource(R.drawable.ic_weather_sport_index04);
			} else if (wea.weather.contains(getResources().getString(
					R.string.weather_rain))) {
				mainLayout.setBackgroundResource(R.drawable.bg_weather05);
				sportIndexIcon.setImageResource(R.drawable.ic_weather_sport_index05);
			} else {
				mainLayout.setBackgroundResource(R.drawable.bg_weather);
				sportIndexIcon.setImageResource(R.drawable.ic_weather_sport_index);
			}
		}

		// Visibility and humidity change only when non-empty, so earlier text stays otherwise;
		// each unit suffix is shrunk to 14dp, as with the wind.
		if (!TextUtils.isEmpty(wea.visibility)) {
			String text = wea.visibility + "km";
			String unit = "km";
			SpannableString ss = new SpannableString(text);
			AbsoluteSizeSpan normalSpan = new AbsoluteSizeSpan(
					DensityUtil.dpToPx(this, 14.0F));
			ss.setSpan(normalSpan, text.indexOf(unit), text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			visibilityText.setText(ss);
		}

		if (!TextUtils.isEmpty(wea.humidity)) {
			// For a humidity of "60", the text becomes "60%" and the span covers index 2 to 3.
			String text = wea.humidity + "%";
			String unit = "%";
			SpannableString ss = new SpannableString(text);
			AbsoluteSizeSpan normalSpan = new AbsoluteSizeSpan(
					DensityUtil.dpToPx(this, 14.0F));
			ss.setSpan(normalSpan, text.indexOf(unit), text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			humidityText.setText(ss);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_close:
			goHome();
			break;

		case R.id.txt_location:
			// The current trimmed city name is passed on; request code 0 is not checked in
			// onActivityResult.
			String location = locationText.getText().toString().trim();
			Intent cityIntent = new Intent(this, SettingCityActivity.class);
			cityIntent.putExtra("cityName", location);
			this.startActivityForResult(cityIntent, 0);
			break;
		default:
			break;

		}

	}

	@Override
	public void onBackPressed() {
		// Back works like the close button: it opens HomeActivity and finishes this screen instead
		// of only popping it.
		goHome();
	}

	private void goHome() {
		Intent homeIntent = new Intent(this, HomeActivity.class);
		this.startActivity(homeIntent);
		// overridePendingTransition has to follow startActivity directly for the fade to apply to
		// this switch.
		this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1000 is handled, and data is then expected to be non-null. Saving under
		// "local_city" makes the next onCreate request this city too.
		if (resultCode == 1000) {
			String location = data
					.getStringExtra("cityName");
			locationText.setText(location);
			PreferenceHelper.getInstance();
			PreferenceHelper.putString(
					"local_city", location);
			weatherManager.requestWeather(location);
		}
	}

	/**
	 * A field initializer runs before onCreate, so the handler already exists when it is
	 * registered and sent message 1.
	 */
	private Handler handler = new WeatherHandler(this);

}
