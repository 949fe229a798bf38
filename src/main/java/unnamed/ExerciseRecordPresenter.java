/*
 * Backs the day's exercise record list. It holds the records and the hourly minute data, builds a
 * RecordListAdapter on the list view, and resizes that list to the full height of its rows. The
 * constructor only stores its inputs and posts message 0 to a RecordLoadHandler. The static
 * helpers take the presenter as an argument and work on its fields. initListView must run before
 * resetScroll or measureListHeight, which use adapter and listView without checking them.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.home.RecordWrapper;
import com.lorsarex.sports.model.sport.SportMinData;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 运动数据日统计界面myPresenter
 *
 */
public class ExerciseRecordPresenter {

    final static String TAG = ExerciseRecordPresenter.class.getSimpleName();

    View view;
    Activity activity;
    ListView listView;
    SportDataSyncManager syncManager;
    /**
     * Initialized before the constructor body runs, so it is ready when the constructor posts
     * message 0.
     */
    public Handler handler = new RecordLoadHandler(this);

    ArrayList<RecordWrapper> records = new ArrayList<RecordWrapper>();
    ArrayList<SportMinData> minDataList = new ArrayList<SportMinData>();
    public RecordListAdapter adapter;

    // 当前日期
    public String date;

    /**
     * 初始化列表和适配器
     */
    static void initListView(ExerciseRecordPresenter presenter) {
        // The adapter is given the current lists; lists assigned later reach it only through
        // refreshList.
        presenter.listView = (ListView) presenter.view.findViewById(R.id.pull_refresh_list);
        presenter.adapter = new RecordListAdapter(presenter.activity, presenter.records, presenter.minDataList);
        presenter.listView.setAdapter(presenter.adapter);
        presenter.measureListHeight();
        presenter.adapter.date = presenter.date;
    }

    /**
     * 读取当前日期的分钟数据
     */
    static void loadMinData(ExerciseRecordPresenter presenter) {
        ExerciseBusiness business = ExerciseBusiness.getInstance();
        String userId = SportApplication.getCurrentUserId();
        String date = presenter.date;
        ArrayList<SportMinData> list;
        // An empty date yields a null list rather than an empty one. The constructor defaults date
        // to today, but the field is public and can be reset.
        if (TextUtils.isEmpty(date)) {
            list = null;
        } else {
            // The date is expanded to a start and an end bound for that day, and queryHourlySums
            // reads the user's rows between them.
            Calendar calendar = DateUtils.parseCalendar(date);
            String startDate = DateUtils.formatDate(calendar);
            String endDate = DateUtils.formatEndDate(calendar);
            list = business.dbManager.queryHourlySums(userId, startDate, endDate);
        }
        // Only the presenter's field changes here; the adapter keeps its previous list until
        // refreshList runs.
        presenter.minDataList = list;
    }

    /**
     * 用新数据刷新列表
     */
    static void refreshList(ExerciseRecordPresenter presenter) {
        Logger.log(TAG, "--mRecordWrapperList.size=" + presenter.records.size());
        // Before initListView has run there is nothing to update, so the call only logs.
        if (presenter.listView != null && presenter.adapter != null) {
            RecordListAdapter adapter = presenter.adapter;
            adapter.records = presenter.records;
            adapter.sportMinData = presenter.minDataList;
            presenter.adapter.date = presenter.date;
            presenter.adapter.notifyDataSetChanged();
            // Rows may have changed in number or size, so the list height is measured again after
            // notifying.
            presenter.measureListHeight();
        }
    }

    /**
     * 创建UI的构造函数
     *
     * @param view  根视图
     * @param activity 调用的Activity
     * @param date 日期，为空时使用今天
     */
    public ExerciseRecordPresenter(View view,Activity activity,String date) {
        if (TextUtils.isEmpty(date)) {
            this.date = DateUtils.formatDay(Calendar.getInstance().getTime());
        } else {
            this.date = date;
        }
        this.syncManager = SportDataSyncManager.getInstance();
        this.view = view;
        this.activity = activity;
        // Posted last, after date, view and activity are set, for the handler that reads them.
        this.handler.sendEmptyMessage(0);
    }
    /**
     * 重置listview以及其他滚动信息
     */
    public final void resetScroll() {
        // Requires initListView to have created the adapter.
        this.adapter.initialCount = 0;
        this.adapter.itemCount = 0;
    }

    /**
     * 清空当前显示的记录（切换日期后新数据到来之前）
     */
    public final void clear() {
        // New empty lists replace the old ones rather than clearing them, and refreshList then
        // hands them to the adapter.
        this.records = new ArrayList<RecordWrapper>();
        this.minDataList = new ArrayList<SportMinData>();
        refreshList(this);
    }

    /**
     * 测量listview高度以便外层scrollview可以把listview内的所有记录都进行显示，而不会显示不完整
     */
    final void measureListHeight() {
        // UNSPECIFIED lets each row take its natural height with no width limit.
        int widthMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int itemHeightTotal = 0;
        View itemView;
        for (int i = 0; i < ExerciseRecordPresenter.this.adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, only for
            // measuring.
            itemView = ExerciseRecordPresenter.this.adapter.getView(i, null, ExerciseRecordPresenter.this.listView);
            if (itemView != null) {
                itemView.measure(widthMeasure, heightMeasure);
                itemHeightTotal += itemView.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams layoutParams = ExerciseRecordPresenter.this.listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one. For example, three rows of 100 px
        // with a 2 px divider give 300 + 2 × 2 = 304 px.
        layoutParams.height = itemHeightTotal
                + (ExerciseRecordPresenter.this.adapter.getCount() - 1 ) * ExerciseRecordPresenter.this.listView.getDividerHeight();
        ExerciseRecordPresenter.this.listView.setLayoutParams(layoutParams);
    }

}
