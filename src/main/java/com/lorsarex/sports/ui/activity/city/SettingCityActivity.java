/*
 * Shows a city picker: a list that starts with two placeholder rows, then the hot cities from
 * resources, then every row of a local SQLite city table sorted by a name comparator, with a side
 * letter strip and a floating letter overlay added straight to the WindowManager. onCreate builds
 * the views, fills the list, creates the adapter over it, and only then asks the AMap location
 * proxy for a position by posting a locate runnable and a timeout runnable on one Handler. The
 * current choice lives in cityName, seeded from the launching Intent and returned with result code
 * 1000 when the screen is left by back. Most private fields can also be read or replaced through
 * public static accessors that take the activity as an argument.
 */
package com.lorsarex.sports.ui.activity.city;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Pattern;

import unnamed.CityDbHelper;
import unnamed.CityItem;
import unnamed.CityItemClickListener;
import unnamed.SettingCityBackClickListener;
import unnamed.ConfirmClickListener;
import unnamed.CityNameComparator;
import unnamed.SettingCityLocationListener;
import unnamed.LocateRunnable;
import unnamed.LocateTimeoutRunnable;
import unnamed.LetterTouchListener;
import unnamed.CityListAdapter;
import unnamed.CityLocator;
import unnamed.OverlayHandler;
import unnamed.LocaleUtil;
import unnamed.SportsBaseActivity;

/**
 * 
 * @ClassName: SettingCityActivity
 * @Description: 选择城市
 */
public class SettingCityActivity extends SportsBaseActivity {

    /**
     * Result code used by finishWithResult on every exit through it, whatever the location
     * outcome.
     */
    private static final int NO_LOCATE_RESULT_CODE = 1000;

    /**
     * Backing list handed to the adapter: indices 0 and 1 are placeholders, then the hot cities,
     * then the database cities.
     */
    private ArrayList<CityItem> cityList;

    private BaseAdapter adapter;

    private ListView listView;

    /**
     * Replaced in onCreate by the Intent extra, or by the unknown string when that extra is null
     * or empty, and sent back by finishWithResult.
     */
    private String cityName = "";

    private MyLetterListView letterListView;

    /**
     * Created empty in onCreate; this class only replaces it as a whole through setLetterIndexMap.
     */
    private HashMap<String, Integer> letterIndexMap;

    private String[] sections;

    /**
     * Main-thread Handler that carries both the locate runnable and the timeout runnable.
     */
    private Handler handler;

    private OverlayHandler overlayHandler;

    private CustomTitleView titleView;

    private TextView overlayText;

    /**
     * Starts as an empty string so getLocatingText never returns null before onCreate loads the
     * resource text.
     */
    private String locatingText = "";

    // db city
    private ArrayList<CityItem> dbCities;

    // 定位城市
    private LocationManagerProxy locationManager = null;

    public CityLocator locator;

    private AMapLocation location;

    /**
     * Sorts only the database cities in loadCitiesFromDb; the placeholders and hot cities keep
     * their resource order.
     */
    Comparator cityComparator = new CityNameComparator(SettingCityActivity.this);

    /**
     * stopLocating unregisters this exact instance from the location proxy, so it must be the same
     * object the proxy was given.
     */
    private AMapLocationListener locationListener = new SettingCityLocationListener(
            SettingCityActivity.this);

    /**
     * Posted without delay at the end of onCreate.
     */
    private Runnable locateRunnable = new LocateRunnable(
            SettingCityActivity.this);

    /**
     * Posted 12000 ms after the locate runnable on the same Handler.
     */
    private Runnable timeoutRunnable = new LocateTimeoutRunnable(
            SettingCityActivity.this);

    /**
     * Each static setter assigns the private field and returns the value it assigned, so a caller
     * can use it inside an expression.
     */
    public static AMapLocation setLocation(SettingCityActivity activity, AMapLocation location) {
        activity.location = location;
        return location;
    }

    public static String getLocatingText(SettingCityActivity activity) {
        return activity.locatingText;
    }

    public static String setCityName(SettingCityActivity activity, String cityName) {
        activity.cityName = cityName;
        return cityName;
    }

    public static HashMap<String, Integer> setLetterIndexMap(SettingCityActivity activity,
            HashMap<String, Integer> letterIndexMap) {
        activity.letterIndexMap = letterIndexMap;
        return letterIndexMap;
    }

    public static String[] setSections(SettingCityActivity activity, String[] sections) {
        activity.sections = sections;
        return sections;
    }

    public static String setLocatingText(SettingCityActivity activity, String locatingText) {
        activity.locatingText = locatingText;
        return locatingText;
    }

    public static ArrayList<CityItem> getCityList(SettingCityActivity activity) {
        return activity.cityList;
    }

    public static BaseAdapter getAdapter(SettingCityActivity activity) {
        return activity.adapter;
    }

    /**
     * Lets other classes end the screen through the private finishWithResult, with the same result
     * code and extra.
     */
    public static void finishWithResult(SettingCityActivity activity) {
        activity.finishWithResult();
    }

    public static HashMap<String, Integer> getLetterIndexMap(SettingCityActivity activity) {
        return activity.letterIndexMap;
    }

    public static String[] getSections(SettingCityActivity activity) {
        return activity.sections;
    }

    public static String getCityName(SettingCityActivity activity) {
        return activity.cityName;
    }

    public static ListView getListView(SettingCityActivity activity) {
        return activity.listView;
    }

    public static TextView getOverlayText(SettingCityActivity activity) {
        return activity.overlayText;
    }

    public static OverlayHandler getOverlayHandler(SettingCityActivity activity) {
        return activity.overlayHandler;
    }

    public static Handler getHandler(SettingCityActivity activity) {
        return activity.handler;
    }

    public static ArrayList<CityItem> getDbCities(SettingCityActivity activity) {
        return activity.dbCities;
    }

    /**
     * Calling it more than once is harmless, since the proxy reference is null after the first
     * call.
     */
    public static void stopLocating(SettingCityActivity activity) {
        activity.stopLocating();
    }

    public static AMapLocationListener getLocationListener(SettingCityActivity activity) {
        return activity.locationListener;
    }

    public static LocationManagerProxy getLocationManager(SettingCityActivity activity) {
        return activity.locationManager;
    }

    public static AMapLocation getLocation(SettingCityActivity activity) {
        return activity.location;
    }

    /**
     * 生命周期
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: cityList must exist before initCityList fills it and before the
        // adapter wraps it, and locating starts last, once the list is in place.
        super.onCreate(savedInstanceState);
        // set content view
        setContentView(R.layout.layout_setting_city);
        // locatingText
        locatingText = getResources().getString(
                R.string.information_location);
        // handle the intent
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats
            // null and empty alike.
            this.cityName = getIntent().getStringExtra("cityName");
            if (TextUtils.isEmpty(this.cityName)) {
                this.cityName = getResources().getString(R.string.unknown);
            }
        }
        // title
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.information_city);
        // 左按钮
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new SettingCityBackClickListener(this));
        // 右按钮
        titleView.setRightTextButtonRes(R.string.confirm);
        titleView
                .setRightTextButtonClickListener(new ConfirmClickListener(this));
        listView = (ListView) findViewById(R.id.list_view);
        cityList = new ArrayList<CityItem>();
        letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
        letterListView
                .setOnTouchingLetterChangedListener(new LetterTouchListener(
                        this));
        letterIndexMap = new HashMap<String, Integer>();
        handler = new Handler();
        overlayHandler = new OverlayHandler(SettingCityActivity.this);

        listView.setOnItemClickListener(new CityItemClickListener(
                SettingCityActivity.this));

        // 显示被选中字母的浮层
        overlayText = (TextView) LayoutInflater.from(this).inflate(
                R.layout.layout_city_list_overlay, null);
        // Hidden until a letter is touched; the flags below keep it from taking focus or touches
        // away from the list.
        overlayText.setVisibility(View.INVISIBLE);
        // 把显示被选中字母的浮层放到WindowManager里
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        WindowManager mWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Because it is added to the WindowManager rather than to the layout, it outlives the view
        // tree and must be removed in onDestroy.
        mWindowManager.addView(overlayText, lp);

        // init cityList from db
        initCityList();
        // set adapter
        adapter = new CityListAdapter(SettingCityActivity.this,
                SettingCityActivity.this, cityList);
        listView.setAdapter(adapter);

        /*
         * below goes to the location service
         **/
        // location
        locationManager = LocationManagerProxy
                .getInstance(SettingCityActivity.this);
        // Starts locating on the next Handler pass instead of inline in onCreate.
        handler.post(locateRunnable);
        // 12秒后执行定位超时处理
        handler.postDelayed(timeoutRunnable, 12000);
    }

    /**
     * 生命周期
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WindowManager mWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        if (overlayText != null) {
            // Detaches the overlay at once so the window manager keeps no view tied to the
            // destroyed activity.
            mWindowManager.removeViewImmediate(overlayText);
        }
    }

    /**
     * 生命周期
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 生命周期
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Location updates end whenever the screen loses the foreground; onResume does not restart
        // them, and locationManager stays null afterwards.
        stopLocating();
    }

    /**
     * 生命周期
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the result and calls finish before the default back handling runs.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * finish result
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("cityName", cityName);
        // Result code 1000 with the city name, which is the Intent value unless replaced through
        // setCityName.
        setResult(NO_LOCATE_RESULT_CODE, intent);
        finish();
    }

    /**
     * 
     * @Title: initCityList
     * @Description: 初始化城市数据，包括db 和hot city
     */
    private void initCityList() {
        // hot city
        final String[] hotArray;
        hotArray = getResources().getStringArray(R.array.hot_city);
        // Two placeholder rows with an empty first value and "-" as second value fill positions 0
        // and 1, ahead of the hot cities.
        CityItem dummyItem1 = new CityItem("", "-");
        cityList.add(dummyItem1);
        CityItem dummyItem2 = new CityItem("", "-");
        cityList.add(dummyItem2);
        String city;
        // 语言环境
        boolean isZh = LocaleUtil.isChineseLocale(SportApplication.getInstance()
                .getContext());
        // 中文
        if (isZh) {
            for (int i = 0; i < hotArray.length; i++) {
                city = hotArray[i];
                CityItem item = new CityItem("", city);
                cityList.add(item);
            }
        }
        // 英文
        else {
            for (int i = 0; i < hotArray.length; i++) {
                city = hotArray[i];
                CityItem item = new CityItem(city, "");
                cityList.add(item);
            }
        }

        // db city
        dbCities = loadCitiesFromDb();
        // Database cities follow the hot cities; with 10 hot cities the first database city sits
        // at index 2 + 10 = 12.
        cityList.addAll(dbCities);
    }

    /**
     * 
     * @Title: loadCitiesFromDb
     * @Description: 从db中提供城市数据
     * @return ArrayList<CityItem>
     */
    private ArrayList<CityItem> loadCitiesFromDb() {

        CityDbHelper dbHelper = new CityDbHelper(SettingCityActivity.this);
        ArrayList<CityItem> list = new ArrayList<CityItem>();
        // When the database is missing, the directory is made, any file already at DB_PATH +
        // DB_NAME is deleted, an empty database is opened there, and CityDbHelper.createDatabase
        // fills it.
        boolean dbExist = CityDbHelper.databaseExists();
        if (!dbExist) {
            try {
                // 创建数据库
                File file = new File(CityDbHelper.DB_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File dbfile = new File(CityDbHelper.DB_PATH
                        + CityDbHelper.DB_NAME);
                if (dbfile.exists()) {
                    dbfile.delete();
                }
                SQLiteDatabase.openOrCreateDatabase(dbfile, null);
                dbHelper.createDatabase();
            } catch (IOException e) {
                // An IOException is rethrown as an unchecked Error with a fixed message instead of
                // leaving the list empty.
                throw new Error("数据库创建失败");
            }
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Reads every row of the city table; columns 1 and 2 become the two CityItem fields and
        // column 0 is not read.
        Cursor cursor = db.rawQuery("select * from city", null);
        while (cursor.moveToNext()) {
            CityItem item = new CityItem(cursor.getString(1),
                    cursor.getString(2));
            list.add(item);
        }
        cursor.close();
        db.close();

        // 排序
        Collections.sort(list, cityComparator);
        return list;
    }

    /**
     * 取字符串首字母作为索引：null或"-"返回"&"，首字符不是字母返回"#"
     */
    public static String hasNonZeroValue(String str) {
        // Worked cases: null skips every branch and keeps "&"; "-" gives "&"; "   " gives "#"; "
        // beijing" is trimmed to "b" and returns "B"; a name starting with a Chinese character
        // fails the pattern and returns "#".
        String ch = "&";
        if (str == null) {
        } else if (str.equals("-")) {
            ch = "&";
        } else if (str.trim().length() == 0) {
            ch = "#";
        } else {
            // substring(0, 1) cannot fail here because the earlier branch already rejected a blank
            // string.
            String s = str.trim().substring(0, 1);
            ch = "#";
            char firstChar = s.charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(String.valueOf(firstChar)).matches()) {
                return String.valueOf(firstChar).toUpperCase();
            }
        }
        return ch;
    }

    /**
     * stop locating and remove update
     */
    private void stopLocating() {
        // 停止定位，并释放所有定位资源
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Nulled even if it was null already, so later calls skip removeUpdates.
        locationManager = null;
    }
}
