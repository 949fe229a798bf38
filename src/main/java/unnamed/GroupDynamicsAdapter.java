/*
 * Feeds a list of group posts to a list view, choosing one of four row layouts by each post's
 * msgType: 0 tracker, 1 sleep, 2 exercise, and anything else the custom layout. Every new row gets
 * a GroupDynamicsBinder stored as its tag. The binder finds and fills the fields shared by all
 * posts through findViews and fillMessage, while this adapter finds and fills the parts specific
 * to each type. Posts live in the public msgs list, and updateMsgComments edits matching posts in
 * place and refreshes the list.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.group.GroupMsgCmt;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 小组动态
 */
public final class GroupDynamicsAdapter extends BaseAdapter {

    public Activity  activity;
    /**
     * Passed to each binder this adapter creates; not used directly here.
     */
    private Handler  handler;
    /**
     * Shared with every binder and also used here to load track pictures.
     */
    private ImageLoader imageLoader;
    private final LayoutInflater inflater;
    /**
     * Used only for track pictures; built once in the constructor.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Passed on to each binder; not read here otherwise.
     */
    private boolean isSelfPage;
    /**
     * Read directly by getCount and getView, so changes to it reach the screen only after
     * notifyDataSetChanged.
     */
    public ArrayList<GroupMsg> msgs = new ArrayList<GroupMsg>();

    /**
     * Builds the track-picture options: the loading drawable for loading, failure and empty URLs,
     * memory and disk caching, no EXIF handling, and RGB_565 bitmaps at two bytes per pixel.
     */
    public GroupDynamicsAdapter(Handler handler,
            Activity activity, boolean isSelfPage, ImageLoader imageLoader) {
    	super();
        DisplayOptionsBuilder optionsBuilder = new DisplayOptionsBuilder();
        optionsBuilder.imageResOnFail = R.drawable.ic_image_loading;
        optionsBuilder.imageResForEmptyUri = R.drawable.ic_image_loading;
        optionsBuilder.imageResOnLoading = R.drawable.ic_image_loading;
        optionsBuilder.cacheInMemory = true;
        optionsBuilder.cacheOnDisk = true;
        optionsBuilder.displayer = new SimpleBitmapDisplayer();
        optionsBuilder.considerExifParams = false;
        imageOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
        this.handler = handler;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.isSelfPage = isSelfPage;
        this.imageLoader = imageLoader;
    }

    /**
     * Replaces the comment list of every post with the given id and adds or removes one from its
     * count. A null list changes nothing; an empty list clears the post's comments.
     */
    public void updateMsgComments(String id, ArrayList<GroupMsgCmt> comments,
            boolean add) {
        if (comments == null) {
            return;
        }

        // Every post with a matching id is updated, and notifyDataSetChanged runs once per match.
        // The count moves by one per call whatever the list's length; for example, a count of 3
        // becomes 4 with add true or 2 with add false. hasSelfComment is set to 1 in both cases.
        Iterator<GroupMsg> it = msgs.iterator();
        while (it.hasNext()) {
            GroupMsg msg = (GroupMsg) it.next();
            if (msg.id.equals(id)) {
                msg.commentList = comments;
                if (add) {
                    msg.commentCount = msg.commentCount + 1;

                } else {
                    msg.commentCount = msg.commentCount - 1;
                }
                msg.hasSelfComment = 1;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return getMsg(position);
    }

    private GroupMsg getMsg(int position) {
        return (GroupMsg) msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, -1.
        return -1L;
    }

    /**
     * Android requires this value to lie in 0 to getViewTypeCount() - 1, so msgType must be 0..3.
     */
    @Override
    public int getItemViewType(int position) {
        return getMsg(position).msgType;
    }

    @Override
    public int getViewTypeCount() {
        // 图片、运动、睡眠、足迹四种类型
        return 4;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {

        // The type drives inflation, holder lookup and binding alike; only one of the four holder
        // locals below is set per call.
        int type = getItemViewType(position);
        
        View view = null;
        
        DynamicsTrackerViewHolder trackerHolder = null;
        DynamicsSleepViewHolder sleepHolder = null;
        ExerciseViewHolder exerciseHolder = null;
        CustomPicViewHolder customHolder = null;

        GroupMsg msg = getMsg(position);
        

        GroupDynamicsBinder dynBinder;

        // For a new row, a fresh binder is made for that row. Its shared views are found, the
        // type's extra views are looked up, and the holder is stored on the binder, which becomes
        // the view's tag.
        if (convertview == null) {
        	dynBinder = new GroupDynamicsBinder(this, activity, imageLoader, isSelfPage, handler);
        	
            switch (type) {
                case 0:
                	trackerHolder = new DynamicsTrackerViewHolder();	
                    view = inflater.inflate(R.layout.list_item_dynamics_type_tracker, parent, false);
                    dynBinder.findViews(view, trackerHolder);
                    
                    trackerHolder.trackPicParent = view.findViewById(R.id.layout_tracker_pic_parent);
                    trackerHolder.trackPicView = (ImageView) view.findViewById(R.id.img_track_pic);
                    trackerHolder.mapView = (ImageView) view.findViewById(R.id.img_map);
                    trackerHolder.dateLayout = view.findViewById(R.id.layout_date);
                    trackerHolder.startTimeView = (TextView) view.findViewById(R.id.txt_start_time);
                    trackerHolder.endTimeView = (TextView) view.findViewById(R.id.txt_end_time);
                	
                	dynBinder.holder = trackerHolder;
                    break;
                case 1:
                    sleepHolder = new DynamicsSleepViewHolder();
                    view = inflater.inflate(R.layout.list_item_dynamics_type_sleep, parent, false);
                    dynBinder.findViews(view, sleepHolder);
                    
                    sleepHolder.chartParent = view.findViewById(R.id.layout_sleep_chart_parent);
                    // The sleep chart is created in code and added to the chart parent, which is
                    // cast to LinearLayout, so the layout must declare that parent as one.
                    SleepChartView sleepChart = new SleepChartView(activity);
                    LinearLayout sleepParent = (LinearLayout) sleepHolder.chartParent;
                    sleepParent.addView(sleepChart);
                    sleepHolder.sleepChart = sleepChart;
                    
                    dynBinder.holder = sleepHolder;
                    break;
                case 2:
                    exerciseHolder = new ExerciseViewHolder();
                    view = inflater.inflate(R.layout.list_item_dynamics_type_exercise, parent, false);
                    dynBinder.findViews(view, exerciseHolder);
                    
                    exerciseHolder.chartParent = (RelativeLayout) view.findViewById(R.id.layout_exercise_chart_parent);
                    // The steps chart is likewise built in code and added to a RelativeLayout
                    // parent. The static chart image found next is shown when there is no data.
                    StepsChartView stepChart = new StepsChartView(activity);
                    exerciseHolder.chartParent.addView(stepChart);
                    exerciseHolder.exerciseChart = stepChart;
                    
                    exerciseHolder.chartImage = (ImageView) view.findViewById(R.id.img_chart);
                    
                    dynBinder.holder = exerciseHolder;
                    break;
                default:
                	customHolder = new CustomPicViewHolder();
                	view = inflater.inflate(R.layout.list_item_dynamics_type_custom, parent, false);
                	dynBinder.findViews(view, customHolder);
                	
                	customHolder.markPicsParent = view.findViewById(R.id.layout_mark_pics_parent);
                	
                	view.setTag(customHolder);
                	
                	// The binder replaces this tag just below, so the row's tag is always the
                	// binder.
                	dynBinder.holder = customHolder;
            }
            view.setTag(dynBinder);
        } else {
        	// The list recycles rows only within the same view type, so the binder's holder can be
        	// cast to this type's holder class. A type outside 0..3 takes no holder here and is
        	// not bound below.
        	view = convertview;
        	dynBinder = (GroupDynamicsBinder) view.getTag();
        	switch (type) {
	        case 0:
	        	trackerHolder = (DynamicsTrackerViewHolder) dynBinder.holder;	
	            break;
	        case 2:
	        	exerciseHolder = (ExerciseViewHolder) dynBinder.holder;	
	            break;
	        case 1:
	        	sleepHolder = (DynamicsSleepViewHolder) dynBinder.holder;	
	            break;
	        case 3:
                customHolder = (CustomPicViewHolder) dynBinder.holder;
                break;
	        default:
                break;
                
        	}
        }

        // 设置数据
        switch (type) {
	        case 0:
	        	dynBinder.fillMessage(trackerHolder, msg);
	        	// With a track picture URL, the downloaded picture shows and the map image hides;
	        	// otherwise the map image shows instead.
	        	if (msg.exerciseRecord != null && !TextUtils.isEmpty(msg.exerciseRecord.trackPicURL)) {
					trackerHolder.mapView.setVisibility(View.GONE);
					trackerHolder.trackPicView.setVisibility(View.VISIBLE);
					imageLoader.displayImage(msg.exerciseRecord.trackPicURL, trackerHolder.trackPicView, imageOptions);
				} else {
					trackerHolder.mapView.setVisibility(View.VISIBLE);
					trackerHolder.trackPicView.setVisibility(View.GONE);
				}
	        	
	        	// Start and end times are parsed and reformatted by DateUtils. A missing record or
	        	// empty time clears the text so a recycled row does not keep an earlier post's
	        	// time.
	        	if (msg.exerciseRecord != null && !TextUtils.isEmpty(msg.exerciseRecord.startTime)) {
	        		String start = DateUtils.formatTime(DateUtils.parseDate(msg.exerciseRecord.startTime).getTime());
					trackerHolder.startTimeView.setText(start);
				} else {
					trackerHolder.startTimeView.setText("");
				}
	        	
	        	if (msg.exerciseRecord != null && !TextUtils.isEmpty(msg.exerciseRecord.endTime)) {
	        		String end = DateUtils.formatTime(DateUtils.parseDate(msg.exerciseRecord.endTime).getTime());
					trackerHolder.endTimeView.setText(end);
				} else {
					trackerHolder.endTimeView.setText("");
				}
	            break;
	        case 2:
	        	dynBinder.fillMessage(exerciseHolder, msg);
	        	// With per-hour step data, the chart is drawn and the static image hidden;
	        	// otherwise the image shows and the chart hides.
	        	if (msg.exercisePicData != null && !msg.exercisePicData.isEmpty()) {
					exerciseHolder.exerciseChart.setStepsInHour(msg.exercisePicData);
					exerciseHolder.exerciseChart.setVisibility(View.VISIBLE);
					exerciseHolder.chartImage.setVisibility(View.GONE);
				} else {
					exerciseHolder.exerciseChart.setVisibility(View.GONE);
					exerciseHolder.chartImage.setVisibility(View.VISIBLE);
				}
	            break;
	        case 1:
	        	dynBinder.fillMessage(sleepHolder, msg);
	        	// The sleep chart needs both sleepDataInDay and a non-empty sleepPicData;
	        	// otherwise the whole chart parent is hidden.
	        	if (msg.sleepDataInDay != null && msg.sleepPicData != null
						&& !msg.sleepPicData.isEmpty()) {
					sleepHolder.sleepChart.setDataList(msg.sleepPicData);
					sleepHolder.chartParent.setVisibility(View.VISIBLE);
				} else {
					sleepHolder.chartParent.setVisibility(View.GONE);
				}
	            break;
	        case 3:
	        	dynBinder.fillMessage(customHolder, msg);
	            // 隐藏标记图片
                customHolder.markPicsParent.setVisibility(View.GONE);
                break;
	        default:
	            break;
	    }

        return view;
    }

}
