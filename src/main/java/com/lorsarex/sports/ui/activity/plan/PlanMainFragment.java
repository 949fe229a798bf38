/*
 * Runs the plan home screen: a pull-to-refresh scroll view holding a logo area and a three-page
 * ViewPager (schedule, new plans, my plans), where each page's list is driven by its own
 * PlanListBuilder. onActivityCreated builds the views and all three builders once. It then opens
 * the schedule tab if PlanManager already holds the user's programs and the new-plan tab
 * otherwise. Later resumes react to logout or a changed user id by reloading or recreating the
 * builders. Because the lists sit inside a scroll view, measureListHeight sets the list and pager
 * height from the sum of row heights. A second tab bar (topMenuLayout) appears once the scroll
 * passes the logo height, and a PlanMainHandler registered with MessageCenter under id 52 receives
 * the delayed messages sent from here.
 */
package com.lorsarex.sports.ui.activity.plan;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.SportsBaseFragment;
import com.lorsarex.sports.ui.adapter.group.GroupPagerAdapter;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageCenter;
import unnamed.Logger;
import unnamed.MyPlanListBuilder;
import unnamed.NewPlanListBuilder;
import unnamed.PlanListBuilder;
import unnamed.PlanMainHandler;
import unnamed.PlanMainPageChangeListener;
import unnamed.PlanRefreshListener;
import unnamed.PlanManager;
import unnamed.ScheduleListBuilder;

public class PlanMainFragment extends SportsBaseFragment implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = PlanMainFragment.class.getName();

    private View rootView;

    private TextView scheduleText;
    private TextView newPlanText;
    private TextView myPlanText;
    public TextView topScheduleText;
    public TextView topNewPlanText;
    public TextView topMyPlanText;

    private List<View> pageViews;

    private View newPlanListView;
    private View myPlanListView;
    private View scheduleListView;

    public ViewPager pager;

    public PullToRefreshScrollView scrollView;

    /**
     * Each builder is created lazily by its obtain method, and all three are replaced when the
     * logged-in user changes; onDestroy releases them.
     */
    public PlanListBuilder myPlanBuilder;

    public PlanListBuilder newPlanBuilder;

    public PlanListBuilder scheduleBuilder;

    private View topMenuLayout;

    private View logoLayout;

    /**
     * Minimum pager height from the plan_viewpage_height dimension; used whenever the measured
     * list is shorter or no user is logged in.
     */
    private int pageHeight;

    /**
     * Becomes true only in the first onResume; until then onActivityCreated still builds the
     * views.
     */
    private boolean initialized = false;

    private int pendingTab = 0;

    /**
     * User id seen at the last resume, compared with the current one to detect an account change.
     */
    public String lastUserId = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and cached, so fields bound to its children stay valid
        // when the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.plan_index, null, false);
        }

        // A view can have only one parent, so the cached root is detached from its old container
        // before being returned; adding it otherwise throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.d(TAG, "onActivityCreated...");
        MessageCenter.addHandler(52, handler);

        // Skipped after the first resume, so a recreated fragment view reuses the cached root and
        // the builders already bound to it.
        if (initialized == false) {

            scheduleText = (TextView) rootView.findViewById(R.id.txtSchedule);
            newPlanText = (TextView) rootView.findViewById(R.id.txtNewPlan);
            myPlanText = (TextView) rootView.findViewById(R.id.txtMyPlan);
            pager = (ViewPager) rootView.findViewById(R.id.viewPagerPlan);
            scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.scrollViewPlan);
            topMenuLayout = rootView.findViewById(R.id.layoutMenuTop);
            topMenuLayout.setVisibility(View.GONE);
            logoLayout = rootView.findViewById(R.id.layoutLogo);
            topScheduleText = (TextView) rootView.findViewById(R.id.txtScheduleTop);
            topNewPlanText = (TextView) rootView.findViewById(R.id.txtNewPlanTop);
            topMyPlanText = (TextView) rootView.findViewById(R.id.txtMyPlanTop);

            pageViews = new ArrayList<View>();
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            newPlanListView = mInflater.inflate(R.layout.plan_list, null);
            myPlanListView = mInflater.inflate(R.layout.plan_list, null);
            scheduleListView = mInflater.inflate(R.layout.plan_list, null);

            // Page order sets the pager indexes used throughout: 0 schedule, 1 new plan, 2 my
            // plan.
            pageViews.add(scheduleListView);
            pageViews.add(newPlanListView);
            pageViews.add(myPlanListView);

            scrollView.setOnRefreshListener(new PlanRefreshListener(this));

            scheduleText.setTextColor(getColor(R.color.orange));
            newPlanText.setTextColor(getColor(R.color.black_dark));
            myPlanText.setTextColor(getColor(R.color.black_dark));

            pager.setAdapter(new GroupPagerAdapter(pageViews));
            pager.setOnPageChangeListener(new PlanMainPageChangeListener(this));

            pageHeight = (int) getActivity().getResources().getDimension(R.dimen.plan_viewpage_height);

            topScheduleText.setOnClickListener(this);
            topNewPlanText.setOnClickListener(this);
            topMyPlanText.setOnClickListener(this);
            scheduleText.setOnClickListener(this);
            newPlanText.setOnClickListener(this);
            myPlanText.setOnClickListener(this);

            // Touch events on the inner ScrollView drive the second tab bar and the delayed
            // handler messages; onTouch returns false, so scrolling itself is unaffected.
            ScrollView scollview = (ScrollView) scrollView.getRefreshableView();
            scollview.setOnTouchListener(this);

            // create all the viewbuilder
            obtainNewPlanBuilder();
            obtainMyPlanBuilder();
            obtainScheduleBuilder();

            // Picks the starting tab based on whether any of the user's own programs are already
            // stored.
            if (PlanManager.getInstance().programStore.getMyPrograms().size() > 0) { // 有我的计划
                pager.setCurrentItem(0);
                selectTabInternal(R.id.txtSchedule);
            } else {
                pager.setCurrentItem(1);// 显示推荐
                selectTabInternal(R.id.txtNewPlan);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.d(TAG, TAG + " onResume");

        // The first resume only marks the fragment as initialized and records the current user,
        // because onActivityCreated has just loaded everything. Later resumes react to logout or
        // an account change.
        if (initialized == false) {

            initialized = true;
            lastUserId = SportApplication.getCurrentUserId();

        } else {
            String userId = SportApplication.getCurrentUserId();

            // 1.用户退出了App后，需要显示所有builder的无网络占位View
            if (TextUtils.isEmpty(userId)) { // 用户没有登录

                obtainNewPlanBuilder();
                obtainMyPlanBuilder();
                obtainScheduleBuilder();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager.getLayoutParams();
                params.height = pageHeight;
                pager.setLayoutParams(params);

            } else if (!TextUtils.isEmpty(userId) && !userId.equals(lastUserId)) { // 用户更换了登录账号
                newPlanBuilder = null;
                myPlanBuilder = null;
                scheduleBuilder = null;

                // 按当前tab重新创建所有builder
                int id = pager.getCurrentItem();

                switch (id) {
                case 0: // schedule

                    obtainNewPlanBuilder();
                    obtainMyPlanBuilder();
                    obtainScheduleBuilder();
                    scheduleBuilder.reload(null);
                    break;
                case 1: // new plan

                    obtainMyPlanBuilder();
                    obtainScheduleBuilder();
                    scheduleBuilder.reload(null);
                    obtainNewPlanBuilder();

                    break;
                case 2: // my plan

                    obtainNewPlanBuilder();
                    obtainScheduleBuilder();
                    scheduleBuilder.reload(null);
                    obtainMyPlanBuilder();

                    break;

                default:
                    break;
                }

            }
            // Recorded in every branch, including when the user id is unchanged.
            lastUserId = userId;

            if (handler != null) {
                // Posts message 0 to the handler after 500 ms.
                handler.sendEmptyMessageDelayed(0, 500);
            }
        }
    }

    /**
     * Requires the fragment to be attached, since it reads resources through getActivity().
     */
    private int getColor(int color) {
        return getActivity().getResources().getColor((color));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:

            // Sends message 0 eleven times, at 0, 100, …, 1000 ms after the finger is lifted or
            // the gesture is cancelled.
            for (int i = 0; i <= 10; i++) {
                handler.sendEmptyMessageDelayed(0, i * 100);
            }
            break;
        case MotionEvent.ACTION_MOVE:

            updateTopMenuVisibility();
            break;
        default:
            break;
        }
        return false;
    }

    private void updateTopMenuVisibility() {

        ScrollView scollview = (ScrollView) scrollView.getRefreshableView();

        // Example: with a 200 px logo, a scroll offset of 200 px or more shows the second tab bar
        // and 199 px hides it.
        if (scollview.getScrollY() >= logoLayout.getHeight()) {

            topMenuLayout.setVisibility(View.VISIBLE);
        } else {

            topMenuLayout.setVisibility(View.GONE);
        }
    }

    public Handler handler = new PlanMainHandler(this);

    /**
     * Builds each row with a null convertView and measures it with both MeasureSpecs 0
     * (unspecified, no limit), adding one divider height per row. Example: three 120 px rows with
     * a 2 px divider give 366 px. If pageHeight is 500, the list is set to 366 px and the pager to
     * 500 px.
     */
    public final void measureListHeight(PlanListBuilder planBuilder) {
        int h = 0;

        int maxH = 0;
        // 以所有行的高度之和计算总高度
        int totalH = 0;
        for (int i = 0; i < planBuilder.adapter.getCount(); i++) {

            View item = planBuilder.adapter.getView(i, null, null);
            if (item != null) {
                item.measure(0, 0);
                h = item.getMeasuredHeight();
                h += planBuilder.listView.getDividerHeight();
                totalH += h;

                if (h > maxH) {
                    maxH = h;
                }
                Logger.d("list item height = ", "row h = " + h + ", " + ", maxh = " + maxH + ", " + "total h = " + 0);
            }

        }

        Logger.d("list item height = ",
                " total h = " + totalH + "  dividerHeight =" + planBuilder.listView.getDividerHeight());

        ViewGroup.LayoutParams lp = planBuilder.listView.getLayoutParams();
        lp.height = totalH;
        planBuilder.listView.setLayoutParams(lp);

        LinearLayout.LayoutParams pagerParms = (LinearLayout.LayoutParams) pager.getLayoutParams();

        // While no user is logged in, the pager always keeps pageHeight, whatever the lists
        // measure.
        if (totalH < pageHeight || TextUtils.isEmpty(SportApplication.getCurrentUserId())) {

            pagerParms.height = pageHeight;
        } else {

            pagerParms.height = totalH;
        }

        pager.setLayoutParams(pagerParms);

        Logger.d(TAG, "height=" + pagerParms.height + " planListBuilder = " + planBuilder.getClass().toString());
    }

    /**
     * Greys all six tab labels, then highlights the chosen pair in both bars and marks that
     * builder active and refreshes it; an unknown id leaves every label grey. In all cases message
     * 5 is sent after 500 ms.
     */
    private void selectTabInternal(int what) {

        scheduleText.setTextColor(getColor(R.color.black_dark));
        newPlanText.setTextColor(getColor(R.color.black_dark));
        myPlanText.setTextColor(getColor(R.color.black_dark));

        topScheduleText.setTextColor(getColor(R.color.black_dark));
        topNewPlanText.setTextColor(getColor(R.color.black_dark));
        topMyPlanText.setTextColor(getColor(R.color.black_dark));

        switch (what) {
        case R.id.txtSchedule:

            scheduleText.setTextColor(getColor(R.color.orange));
            topScheduleText.setTextColor(getColor(R.color.orange));

            scheduleBuilder.active = true;
            scheduleBuilder.refresh();

            break;
        case R.id.txtNewPlan:
            newPlanBuilder.active = true;
            newPlanText.setTextColor(getColor(R.color.orange));
            topNewPlanText.setTextColor(getColor(R.color.orange));
            newPlanBuilder.refresh();

            break;
        case R.id.txtMyPlan:
            myPlanText.setTextColor(getColor(R.color.orange));
            topMyPlanText.setTextColor(getColor(R.color.orange));

            myPlanBuilder.active = true;
            myPlanBuilder.refresh();

            break;
        default:
            break;
        }

        handler.sendEmptyMessageDelayed(5, 500);
    }

    @Override
    public void onDestroy() {

        // Releases only builders that were created, then unregisters the handler before the
        // superclass call.
        Log.e(getTag(), "onDestroy");

        if (scheduleBuilder != null) {

            scheduleBuilder.release();
        }

        if (newPlanBuilder != null) {

            newPlanBuilder.release();
        }

        if (myPlanBuilder != null) {

            myPlanBuilder.release();
        }
        MessageCenter.removeHandler(52, handler);
        super.onDestroy();
    }

    /**
     * Creates the builder on first use, bound to the new-plan page as its placeholder, and reloads
     * it on every call, including the first.
     */
    private PlanListBuilder obtainNewPlanBuilder() {
        if (newPlanBuilder == null) {
            newPlanBuilder = new NewPlanListBuilder(this.getActivity());
            newPlanBuilder.active = true;
            newPlanBuilder.owner = this;
            newPlanBuilder.setPlaceholder(newPlanListView);
        }
        newPlanBuilder.reload(null);
        return newPlanBuilder;
    }

    /**
     * Same pattern as obtainNewPlanBuilder, for the my-plan page.
     */
    private PlanListBuilder obtainMyPlanBuilder() {
        if (myPlanBuilder == null) {
            myPlanBuilder = new MyPlanListBuilder(this.getActivity());
            myPlanBuilder.active = true;
            myPlanBuilder.owner = this;
            myPlanBuilder.setPlaceholder(myPlanListView);
        }
        myPlanBuilder.reload(null);
        return myPlanBuilder;
    }

    /**
     * Unlike the other two, a newly created schedule builder is neither reloaded nor measured
     * here; an existing one is reloaded and its list height applied at once.
     */
    private PlanListBuilder obtainScheduleBuilder() {
        if (scheduleBuilder == null) {
            scheduleBuilder = new ScheduleListBuilder(this.getActivity());
            scheduleBuilder.active = true;
            scheduleBuilder.owner = this;
            scheduleBuilder.setPlaceholder(scheduleListView);
            scheduleBuilder.setRequestName("getMyDayPlanListImpl");
        } else {
            scheduleBuilder.reload(null);
            measureListHeight(scheduleBuilder);
        }
        return scheduleBuilder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.txtSchedule:

            pager.setCurrentItem(0);

            break;
        case R.id.txtNewPlan:
            pager.setCurrentItem(1);
            break;
        case R.id.txtMyPlan:
            pager.setCurrentItem(2);
            break;

        // Clicks in the second tab bar also scroll the inner ScrollView to exactly the logo
        // height, which still meets the threshold in updateTopMenuVisibility, so that bar stays
        // visible.
        case R.id.txtNewPlanTop:
            ScrollView scrollview = (ScrollView) scrollView.getRefreshableView();
            scrollview.setScrollY(logoLayout.getHeight());
            pager.setCurrentItem(1);
            break;
        case R.id.txtScheduleTop:
            ScrollView scrollview1 = (ScrollView) scrollView.getRefreshableView();
            scrollview1.setScrollY(logoLayout.getHeight());
            pager.setCurrentItem(0);
            break;
        case R.id.txtMyPlanTop:
            ScrollView scrollview2 = (ScrollView) scrollView.getRefreshableView();
            scrollview2.setScrollY(logoLayout.getHeight());
            pager.setCurrentItem(2);
            break;
        default:

            break;
        }

    }

    /**
     * Static entry point to the private visibility update for other classes.
     */
    public static void updateTopMenu(PlanMainFragment planFragment) {

        planFragment.updateTopMenuVisibility();
    }

    /**
     * 切换到指定的tab。
     */
    public static void selectTab(PlanMainFragment planFragment, int what) {

        planFragment.selectTabInternal(what);
    }

    /**
     * Reloads only the builder of the visible page; the schedule page is also measured again
     * because obtainScheduleBuilder does that for an existing builder.
     */
    public static void refreshCurrentTab(PlanMainFragment planFragment) {

        // 刷新当前的tab页面
        int id = planFragment.pager.getCurrentItem();
        switch (id) {
        case 0: // schedule

            planFragment.obtainScheduleBuilder();
            break;
        case 1: // new plan

            planFragment.obtainNewPlanBuilder();
            break;
        case 2: // my plan

            planFragment.obtainMyPlanBuilder();
            break;

        default:
            break;
        }

    }

    /**
     * Static accessors for the pager and builders; the builders are null until onActivityCreated
     * has created them.
     */
    public static ViewPager getViewPager(PlanMainFragment planFragment) {

        return planFragment.pager;
    }

    public static PlanListBuilder getScheduleBuilder(PlanMainFragment planFragment) {

        return planFragment.scheduleBuilder;
    }

    public static PlanListBuilder getNewPlanBuilder(PlanMainFragment planFragment) {

        return planFragment.newPlanBuilder;
    }

    public static PlanListBuilder getMyPlanBuilder(PlanMainFragment planFragment) {

        return planFragment.myPlanBuilder;
    }
}
