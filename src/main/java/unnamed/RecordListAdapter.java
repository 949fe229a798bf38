/*
 * Backs a ListView timeline of RecordWrapper records, mapping recordType to one of four row
 * layouts: steps/calorie chart, exercise track, sleep chart and message. getView inflates a layout
 * once and keeps its views in a holder stored in the view's tag. It then binds the record and
 * attaches a click listener that starts a detail activity from the shared activity field. While
 * animateItems is true, each bound row slides in; the first row also scales and hides its time
 * text until ItemAnimationListener fades it back in. The date field is shared with the chart
 * helpers and the sleep click listener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.home.RecordWrapper;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.widget.exercise.CaloryChartView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public final class RecordListAdapter extends BaseAdapter {

    /**
     * Log tag for the exceptions and info lines written while binding and parsing.
     */
    private static final String TAG = "HomeRecordListAdapter";

    /**
     * Time text of the most recently inflated exercise, sleep or message row; each such inflation
     * overwrites it.
     */
    private TextView timeText;

    /**
     * Rows in display order. It must be non-null at construction, because the constructor reads
     * its size. Listeners read it by index at click time or when the animation ends.
     */
    public ArrayList<RecordWrapper> records;
    /**
     * The constructor overwrites this initial empty list with its argument.
     */
    public ArrayList<SportMinData> sportMinData = new ArrayList<SportMinData>();

    /**
     * Created from the activity in the constructor; it inflates each row layout with no parent.
     */
    private LayoutInflater inflater;

    /**
     * Chart helper of the most recently inflated sleep row. Each sleep row also keeps its own
     * helper in its chart layout's tag, and every bind uses that row's helper.
     */
    private SleepDayChartView sleepHelper;

    /**
     * getView animates bound rows only while this is true; ItemAnimationListener sets it to false
     * when the first row's animation ends.
     */
    public boolean animateItems = false;

    /**
     * Record count taken at construction.
     */
    public int initialCount;

    /**
     * Record count, set at construction and refreshed at the end of each getView call.
     */
    public int itemCount;

    /**
     * Date given to each chart presenter and sleep helper, and passed as the date extra when a
     * sleep row is clicked.
     */
    public String date;

    /**
     * Package-private so the click listeners can start activities from it.
     */
    Activity activity;

    /**
     * Shared loader singleton that fetches the exercise track images.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Built in the constructor; it falls back to the default track image on failure or on an empty
     * URI.
     */
    private DisplayImageOptions displayOptions;

    @Override
    public final int getCount() {
        // Null or empty records give zero rows, so the ListView asks for no views.
        return (records != null && records.size() > 0) ? records.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // With an empty list, the boxed position is returned instead of a record.
        return records.size() <= 0 ? position : records.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // 记录类型 0、1：卡路里-步数，2：运动记录，3：睡眠，4：消息
        int result = 0;
        RecordWrapper recordWrapper = records.get(position);
        // recordType 0 and 1 share the calorie layout, 2 is exercise, 3 sleep and 4 message; any
        // other value falls back to 0. Each result must stay below getViewTypeCount so ListView
        // recycles rows only among views of the same type.
        if(recordWrapper.recordType == 0){
            //卡路里-步数
            result = 0;
        }else if(recordWrapper.recordType == 1){
            //卡路里-步数
            result = 0;
        }else if(recordWrapper.recordType == 2){
            //2：运动记录
            result = 1;
        }else if(recordWrapper.recordType == 3){
            //3：睡眠
            result = 2;
        }else if(4 == recordWrapper.recordType){
            //4：消息
            result = 3;
        }

        return result;
    }

    @Override
    public final int getViewTypeCount() {
        // 分不同的记录类型显示ListView
        return 4;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Only the holder that matches itemType gets set; the others stay null and are not read
        // for this row.
        CalorieViewHolder calorieViewHolder = null;
        TrackerViewHolder trackerViewHolder = null;
        SleepViewHolder sleepViewHolder = null;
        MsgViewHolder certViewHolder = null;
        int itemType = getItemViewType(position);

        // For a fresh row, inflate its layout, look up its child views once and store the holder
        // in the view's tag.
        if (convertView == null) {
            switch (itemType) {
            case ITEM_CALORIE:
                if (records.get(position) != null) {
                    convertView = inflater.inflate(R.layout.list_item_timeline_device_fit_link, null);
                    calorieViewHolder = new CalorieViewHolder(this);
                    calorieViewHolder.stepsText = (TextView) convertView.findViewById(R.id.txt_value_steps);
                    calorieViewHolder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
                    calorieViewHolder.deviceText = (TextView) convertView.findViewById(R.id.txt_device_icon);
                    calorieViewHolder.chartImage = (ImageView) convertView.findViewById(R.id.img_chart);

                    calorieViewHolder.chart = (CaloryChartView) convertView.findViewById(R.id.chart_calory_heart_rate);
                    // Chart colours are set once at inflation, because the presenter reuses the
                    // same chart view on every rebind.
                    calorieViewHolder.chart.setRectBgColor(activity.getResources().getColor(R.color.orange));
                    calorieViewHolder.chart.setBarBgColor(activity.getResources().getColor(R.color.orange_light));
                    calorieViewHolder.chart.setAxisColor(activity.getResources().getColor(R.color.orange));
                    // Converts the height from pixels to dp and rounds it: 240 px at density 2.0
                    // gives 120 + 0.5, which truncates to 120.
                    calorieViewHolder.chart.setCaloryChartHeight((int)(activity.getResources().getDimension(R.dimen.main_dynamics_chart_height) / 
                            (activity.getResources().getDisplayMetrics().density) + 0.5f));
                    // One presenter per inflated row, given the adapter date current at inflation;
                    // later binds pass the current date to loadData.
                    calorieViewHolder.chartBinder = new CaloryChartPresenter(activity, 
                            calorieViewHolder.chart, date);
                    convertView.setTag(calorieViewHolder);
                }
                break;
            case ITEM_EXERCISE:
                trackerViewHolder = new TrackerViewHolder(this);
                convertView = inflater.inflate(R.layout.list_item_timeline_tracker, null);
                trackerViewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
                trackerViewHolder.valueTimeText = (TextView) convertView.findViewById(R.id.txt_value_time);
                trackerViewHolder.trackerImage = (ImageView) convertView.findViewById(R.id.img_tracker);
                trackerViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_timeline_item_tracker);
                trackerViewHolder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
                timeText = trackerViewHolder.timeText;
                convertView.setTag(trackerViewHolder);
                break;
            case ITEM_SLEEP:
                sleepViewHolder = new SleepViewHolder(this);
                convertView = inflater.inflate(R.layout.list_item_timeline_sleep, null);
                sleepViewHolder.chartLayout = (RelativeLayout) convertView.findViewById(R.id.layout_chart);
                sleepViewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
                sleepViewHolder.sleepHourText = (TextView) convertView.findViewById(R.id.txt_value_sleep_hour);
                sleepViewHolder.sleepMinText = (TextView) convertView.findViewById(R.id.txt_value_sleep_min);
                sleepViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_timeline_item_sleep);
                sleepViewHolder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
                timeText = sleepViewHolder.timeText;
                
                // Each inflated sleep layout gets its own helper instance, kept in its chart tag.
                sleepHelper = new SleepDayChartView(activity, sleepViewHolder.chartLayout, date);
                // The tag key R.id.layout_chart keeps the helper apart from the view's plain tag;
                // the bind step reads it back with the same key.
                sleepViewHolder.chartLayout.setTag(R.id.layout_chart, sleepHelper);
                
                convertView.setTag(sleepViewHolder);
                break;

            case ITEM_CERT :
                certViewHolder = new MsgViewHolder(this);
                convertView = inflater.inflate(R.layout.list_item_timeline_msg, null);
                certViewHolder.titleText = (TextView)convertView.findViewById(R.id.txt_timeline_title);
                certViewHolder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
                timeText = certViewHolder.timeText;

                convertView.setTag(certViewHolder);
                break;

            default:
                break;
            }
        } else {
            // A recycled view comes from the same view type, because getItemViewType and
            // getViewTypeCount split the layouts, so casting its tag to the matching holder is
            // valid.
            switch (itemType) {
            case ITEM_CALORIE:
                calorieViewHolder = (CalorieViewHolder) convertView.getTag();
                break;
            case ITEM_EXERCISE:
                trackerViewHolder = (TrackerViewHolder) convertView.getTag();
                break;
            case ITEM_SLEEP:
                sleepViewHolder = (SleepViewHolder) convertView.getTag();
                break;

            case ITEM_CERT :
                certViewHolder = (MsgViewHolder)convertView.getTag();
                break;

            default:
                break;
            }
        }

        // The bind phase runs for fresh and recycled rows alike. Values such as the time text are
        // cleared when the record lacks them, so a recycled row does not keep the previous
        // record's text.
        switch (itemType) {
        case ITEM_CALORIE:
            // steps item
            final RecordWrapper recordWrapper = records.get(position);
            if(recordWrapper != null){
                final TextView deviceText;
                // Watch-type devices show the static chart image. Other devices show the live
                // chart, whose presenter loads data by the record's date, device code and device
                // type, plus the adapter date.
                if (UserBusiness.getInstance().isWatchType(
                		recordWrapper.deviceAppType)) {
                    calorieViewHolder.chart.setVisibility(View.GONE);
                    calorieViewHolder.chartImage.setVisibility(View.VISIBLE);
                } else {
                    calorieViewHolder.chart.setVisibility(View.VISIBLE);
                    calorieViewHolder.chartImage.setVisibility(View.GONE);
                    calorieViewHolder.chartBinder.loadData(recordWrapper.date,
                            recordWrapper.deviceCode,
                            recordWrapper.deviceAppType, this.date);
                }
                calorieViewHolder.stepsText.setText(recordWrapper.steps);
                // A blank or unparsable end time clears the text; any exception while formatting
                // is logged and leaves the text as it was.
                try {
                    if (!TextUtils.isEmpty(recordWrapper.endTime)) {
                        Date endTime = parseDate(recordWrapper.endTime);
                        if(endTime != null){
                            String endTimeStr = DateUtils.formatTime(endTime);
                            calorieViewHolder.timeText.setText(endTimeStr);
                        }else{
                            calorieViewHolder.timeText.setText("");
                        }
                    } else {
                        calorieViewHolder.timeText.setText("");
                    }
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }

                deviceText = calorieViewHolder.deviceText;
                String deviceAppType = recordWrapper.deviceAppType;
                // The label shows only when the device type has a name in connectTypeNames.
                if (DeviceConstants.connectTypeNames
                        .containsKey(deviceAppType)) {
                    deviceText.setVisibility(View.VISIBLE);
                    deviceText.setText(DeviceConstants.connectTypeNames
                            .get(deviceAppType));
                } else {
                    deviceText.setVisibility(View.INVISIBLE);
                }
                // This check runs after the name check and decides the final visibility, so a type
                // without an icon ends up INVISIBLE even if it has a name.
                if (DeviceConstants.deviceIcons.containsKey(deviceAppType)) {
                    deviceText.setVisibility(View.VISIBLE);
                    final Drawable drawable = activity.getResources()
                            .getDrawable(
                                    DeviceConstants.deviceIcons
                                            .get(deviceAppType));
                    // setCompoundDrawables draws nothing without bounds, so the drawable first
                    // gets its minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    deviceText.setCompoundDrawables(drawable, null, null, null);
                } else {
                    deviceText.setVisibility(View.INVISIBLE);
                }

                // A new listener on each bind ties the click to the record now shown, not to one
                // from an earlier use of the row.
                convertView.setOnClickListener(new FitLinkClickListener(
                        this, recordWrapper));

            }
            break;
        case ITEM_EXERCISE:
            // exercise item
            RecordWrapper itemExerciseWrapper = records.get(position);
            if(itemExerciseWrapper != null){
                //运动时间
                try {
                    // Here the end time is parsed with parseDateTime directly. A null end time
                    // clears the text, and a parse or format failure is logged.
                    if(itemExerciseWrapper.endTime != null){
                        String endTimeStr = DateUtils.formatTime(DateUtils.parseDateTime(records.get(position).endTime).getTime());
                        trackerViewHolder.timeText.setText(endTimeStr);
                    } else {
                        trackerViewHolder.timeText.setText("");
                    }
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
                
                // The walk icon is the default. When exerciseType is empty, only the icon is reset
                // and the name text keeps its previous value.
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_timeline_data_walk);
                if (!TextUtils.isEmpty(itemExerciseWrapper.exerciseType)) {
                    // Type "100" maps to walk, "104" to run and "106" to bike; any other non-empty
                    // type shows walk.
                    if("100".equals(itemExerciseWrapper.exerciseType)){
                        drawable = activity.getResources().getDrawable(R.drawable.ic_timeline_data_walk);
                        trackerViewHolder.nameText.setText(R.string.timeline_data_type_walk);
                    }else if("104".equals(itemExerciseWrapper.exerciseType)){
                        trackerViewHolder.nameText.setText(R.string.timeline_data_type_run);
                        drawable = activity.getResources().getDrawable(R.drawable.ic_timeline_data_run);
                    }else if("106".equals(itemExerciseWrapper.exerciseType)){
                        drawable = activity.getResources().getDrawable(R.drawable.ic_timeline_data_bike);
                        trackerViewHolder.nameText.setText(R.string.timeline_data_type_bike);
                    }else{
                        drawable = activity.getResources().getDrawable(R.drawable.ic_timeline_data_walk);
                        trackerViewHolder.nameText.setText(R.string.timeline_data_type_walk);
                    }
                }
                
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                trackerViewHolder.nameText.setCompoundDrawables(drawable, null, null, null);
                
                // Duration text is set only for a positive duration; zero or less leaves the
                // view's current text.
                if (itemExerciseWrapper.duration > 0) {
                    int itemSize = (int) activity.getResources().getDimension(R.dimen.sleep_list_item_size);
                    ExerciseFormatter.setDurationText(activity,trackerViewHolder.valueTimeText,itemExerciseWrapper.duration,itemSize);
                }
                
                // A null URL shows the default track image at once; otherwise the loader shows the
                // image with displayOptions, which fall back to the same default.
                String urlTracker = itemExerciseWrapper.urlTracker;
                if (urlTracker != null) {
                    imageLoader.displayImage(urlTracker, trackerViewHolder.trackerImage, displayOptions);
                } else {
                    trackerViewHolder.trackerImage.setImageResource(R.drawable.ic_track_default);
                }
                // Clicks are attached to the item layout, not to the whole row view.
                trackerViewHolder.itemLayout.setOnClickListener(new ExerciseClickListener(this, itemExerciseWrapper));
            }
            break;
        case ITEM_SLEEP:
            // sleep item
            final RecordWrapper sleepRecordWrapper = records.get(position);
            Logger.info(TAG," getView --> ITEM_SLEEP sleepRecordWrapper = " + sleepRecordWrapper.toString());
            if(sleepRecordWrapper != null){
                // Watch-type devices hide the sleep chart.
                if (UserBusiness.getInstance().isWatchType(sleepRecordWrapper.deviceAppType)) {
                    sleepViewHolder.chartLayout.setVisibility(View.GONE);
                } else {
                    sleepViewHolder.chartLayout.setVisibility(View.VISIBLE);
                }
                
                // Only a positive sleepTime is split into hours and minutes and makes the row
                // clickable. Otherwise both fields show 0 and the click listener is removed, so a
                // recycled row cannot open the previous record.
                if (records.get(position).sleepTime > 0) {
                    // splitHourMinute returns the hour at index 0 and the minute at index 1.
                    int hour = DateUtils.splitHourMinute((long) sleepRecordWrapper.sleepTime)[0];
                    int min = DateUtils.splitHourMinute((long) sleepRecordWrapper.sleepTime)[1];
                    sleepViewHolder.sleepHourText.setText(String.valueOf(hour));
                    sleepViewHolder.sleepMinText.setText(String.valueOf(min));
                    sleepViewHolder.itemLayout.setOnClickListener(new SleepClickListener(this, sleepRecordWrapper));
                    // Same end-time handling as the calorie row: blank or unparsable input clears
                    // the text.
                    if (!TextUtils.isEmpty(sleepRecordWrapper.endTime)) {
                        Date endTime = parseDate(sleepRecordWrapper.endTime);
                        if(endTime != null){
                        	String endTimeStr = DateUtils.formatTime(endTime);
                        	sleepViewHolder.timeText.setText(endTimeStr);
                        }else{
                        	sleepViewHolder.timeText.setText("");
                        }
                    } else {
                        sleepViewHolder.timeText.setText("");
                    }
                } else {
                    sleepViewHolder.sleepHourText.setText("0");
                    sleepViewHolder.sleepMinText.setText("0");
                    sleepViewHolder.itemLayout.setOnClickListener(null);
                }
                
                //Sleep chart
                SleepDayChartView rowSleepHelper = (SleepDayChartView) sleepViewHolder.chartLayout.getTag(R.id.layout_chart);
                // Each rebind updates this row's own helper with the current adapter date.
                rowSleepHelper.date = this.date;
                // Points this row's helper at its chart container before sending it a
                // message.
                rowSleepHelper.container = sleepViewHolder.chartLayout;
                // Drops any message 1 still queued from an earlier bind, so fast rebinds leave a
                // single pending request, then queues message 1 carrying Boolean true for the
                // helper's handler.
                rowSleepHelper.handler.removeMessages(1);
                rowSleepHelper.handler.sendMessage(rowSleepHelper.handler.obtainMessage(1, Boolean.valueOf(true)));
            }
            break;

            case ITEM_CERT :
                Logger.info(TAG,"TimelineMsg push type= "+records.get(position).tType);
                Logger.info(TAG,"TimelineMsg push tTitle= "+records.get(position).tTitle);
                // Message rows show the record's title. When createTime is empty, the time text is
                // not changed.
                certViewHolder.titleText.setText(records.get(position).tTitle);
                if(!TextUtils.isEmpty(records.get(position).createTime)){
                    String endTimeStr = DateUtils.formatTime(DateUtils.parseDateTime(records.get(position).createTime).getTime());
                    certViewHolder.timeText.setText(endTimeStr);
                }
                // The listener stores the position, not the record, and looks up the record in
                // records when it is clicked.
                certViewHolder.titleText.setOnClickListener(new TimelineMsgClickListener(this, position));
                break;

            default:
                break;
        }

        // The entry animation runs on every getView call while animateItems is true.
        if (animateItems) {
            // The first row hides its time text, which the animation listener fades back in after
            // the row has landed.
            if (position == 0) {
                if (records.get(0).recordType == 0 || records.get(0).recordType == 1) {
                    ((CalorieViewHolder) convertView.getTag()).timeText.setVisibility(View.INVISIBLE);

                } else if (records.get(0).recordType == 2) {
                    ((TrackerViewHolder) convertView.getTag()).timeText.setVisibility(View.INVISIBLE);

                } else if (records.get(0).recordType == 3) {
                    ((SleepViewHolder) convertView.getTag()).timeText.setVisibility(View.INVISIBLE);
                } else if (4 == records.get(0).recordType) {
                    ((MsgViewHolder) convertView.getTag()).timeText.setVisibility(View.INVISIBLE);
                }

                // The first row drops in from 40% of its own height above while shrinking from
                // 1.3x about its centre, both over 400 ms and eased in and out.
                AnimationSet set = new AnimationSet(true);
                Animation mOtherAnimation = null;
                Animation mOtherAnimationSecond = null;

                set.setInterpolator(new AccelerateDecelerateInterpolator());
                mOtherAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF,  0.0f,
                        Animation.RELATIVE_TO_SELF, -0.4f, Animation.RELATIVE_TO_SELF,  0.0f);
                mOtherAnimation.setDuration(400);
                set.addAnimation(mOtherAnimation);

                mOtherAnimationSecond = new ScaleAnimation(
                        1.3f, 1.0f, 1.3f, 1.0f,
                        convertView.getWidth() / 2, convertView.getHeight() / 2);
                mOtherAnimationSecond.setDuration(400);
                set.addAnimation(mOtherAnimationSecond);

                // Waits 200 ms before the first row's animation starts.
                set.setStartOffset(TIME_TO_START_TIMELINE_ANIMATION);
                // When it ends, the listener clears animateItems and restores the time text.
                set.setAnimationListener(new ItemAnimationListener(this, convertView));

                convertView.startAnimation(set);
            } else {
                // Other rows slide down a full row height and fade from half to full opacity over
                // 200 ms, starting at once and with no listener.
                AnimationSet set = new AnimationSet(true);
                Animation mOtherAnimation = null;
                Animation mOtherAnimationSecond = null;

                set.setInterpolator(new AccelerateDecelerateInterpolator());
                mOtherAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF,  0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,  0.0f);
                mOtherAnimation.setDuration(200);
                set.addAnimation(mOtherAnimation);

                mOtherAnimationSecond = new AlphaAnimation(0.5f, 1.0f);
                mOtherAnimationSecond.setDuration(200);
                set.addAnimation(mOtherAnimationSecond);

                convertView.startAnimation(set);
            }
        }

        // Keeps itemCount equal to the current list size after each bind.
        itemCount = records.size();

        return convertView;
    }

    /**
     * Null views are skipped; otherwise the view is made visible and faded from transparent to
     * opaque over 1000 ms.
     */
    public static void fadeIn(View timeRight) {
        if(timeRight != null){
            timeRight.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(1000);
            timeRight.startAnimation(fadeIn);
        }
    }

    /**
     * Builds the image display options, then stores the activity, records and sportMinData;
     * records must be non-null, since its size seeds initialCount and itemCount.
     */
    public RecordListAdapter(Activity activity, ArrayList<RecordWrapper> records, ArrayList<SportMinData> sportMinData) {
        DisplayOptionsBuilder builder = new DisplayOptionsBuilder();
        builder.imageResOnFail = R.drawable.ic_track_default;
        builder.imageResForEmptyUri = R.drawable.ic_track_default;
        builder.cacheInMemory = true;
        builder.cacheOnDisk = true;
        builder.considerExifParams = true;
        // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888.
        displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        this.activity = activity;
        // The inflater needs the activity, so it is created after that field is set.
        inflater = LayoutInflater.from(this.activity);
        this.records = records;
        this.sportMinData = sportMinData;
        initialCount = records.size();
        itemCount = records.size();
    }

    /* 热量，步数图表 */
    private static final int ITEM_CALORIE = 0;
    /* 运动记录 */
    private static final int ITEM_EXERCISE = 1;
    /* 睡眠数据 */
    private static final int ITEM_SLEEP = 2;
    /* 消息 */
    private static final int ITEM_CERT = 3;

    /**
     * Start offset in milliseconds for the first row's animation.
     */
    private static final int TIME_TO_START_TIMELINE_ANIMATION = 200;

    // 无时间部分的字符串按日期格式解析，否则按日期时间格式解析
    private static Date parseDate(String dateTimeStr){
        // Returns null for null, empty or unparsable input; parse failures are logged, not thrown,
        // so callers only need to test for null.
        Date dateTime = null;
        if (!TextUtils.isEmpty(dateTimeStr)) {
            try {
                if (dateTimeStr.split(" ").length == 1) {
                    dateTime = DateUtils.getDateFormat().parse(dateTimeStr);
                } else {
                    dateTime = DateUtils.getDateTimeFormat().parse(dateTimeStr);
                }
            } catch (ParseException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
            }
        }
        return dateTime;
    }

}
