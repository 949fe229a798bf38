/*
 * Shows a group's step ranking as a pull-to-refresh list, with the top three entries in a header
 * and the user's own rank on a share button. onCreate picks the group from the GROUP_ID and
 * GROUP_NAME arguments, falling back to the national ranking. It also registers the handler with
 * MessageCenter and takes the GroupSyncManager instance. onActivityCreated then wires the views,
 * registers a content observer, loads the locally held ranking and asks the manager for a fresh
 * sync. updateRankingView renders whatever loadRankings last stored, so loadRankings must have run
 * first; onDestroy undoes both registrations, and the static accessors expose private fields to
 * code outside the class.
 */
package com.lorsarex.sports.ui.activity.group.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.GroupProvider;
import com.lorsarex.sports.model.rank.RankingInfo;
import com.lorsarex.sports.widget.pulltorefresh.PullToRefreshListView;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.FirstRankClickListener;
import unnamed.LastItemVisibleListener;
import unnamed.RankingContentObserver;
import unnamed.RankingHandler;
import unnamed.RankingListAdapter;
import unnamed.RankingRefreshListener;
import unnamed.SecondRankClickListener;
import unnamed.ShareClickListener;
import unnamed.ThirdRankClickListener;
import unnamed.Logger;
import unnamed.DisplayOptionsFactory;
import unnamed.DisplayImageOptions;
import unnamed.ImageLoader;
import unnamed.MessageCenter;
import unnamed.GroupSyncManager;
import unnamed.TrackerUtils;

public class NationalRankingFragment extends Fragment
{
    private static final String TAG = NationalRankingFragment.class.getSimpleName();

    public Context context;
    private View rootView; // 缓存Fragment view
    /**
     * Makes the setup in onActivityCreated run once: rootView is cached, so a later
     * onActivityCreated on the same instance would otherwise register a second observer and add a
     * second list header.
     */
    private boolean initialized;
    private PullToRefreshListView listView;
    private View headerView;
    private TextView shareText;
    protected RankingListAdapter adapter;
    /**
     * Rows shown below the header; passed to the adapter at construction, refilled in place by
     * loadRankings and handed to the adapter again by updateRankingView.
     */
    protected List<RankingInfo> listItems = new ArrayList<RankingInfo>();
    private RankingContentObserver observer;
    /**
     * Full ranking from the manager, null until loadRankings first runs; updateRankingView and
     * updateMyRank read it without a null check.
     */
    protected List<RankingInfo> rankingList;
    protected GroupSyncManager rankingManager;
    public String groupId;
    public String groupName;
    private CustomTitleView titleView;
    /**
     * myRank and mySteps come from the current user's entry in updateMyRank and keep their earlier
     * values, 0 at first, when that user is not in the list.
     */
    public long myRank;
    public long mySteps;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions = DisplayOptionsFactory.getDefaultOptions();
    /**
     * Only set through markRefreshed and read through isRefreshed; nothing in this class resets
     * it.
     */
    private boolean refreshed = false;
    /**
     * Receives the delayed messages 0 and 1 from loadRankings and, once registered in onCreate,
     * message 26 from MessageCenter.
     */
    private Handler handler = new RankingHandler(this);
    
    public static Handler getHandler(NationalRankingFragment fragment)
    {
        return fragment.handler;
    }
    
    public static boolean isRefreshed(NationalRankingFragment fragment)
    {
        return fragment.refreshed;
    }
    
    /**
     * Returns true on every call.
     */
    public static boolean markRefreshed(NationalRankingFragment fragment)
    {
        fragment.refreshed = true;
        return true;
    }

    public static CustomTitleView getTitleView(NationalRankingFragment fragment)
    {
        return fragment.titleView;
    }

    public static PullToRefreshListView getListView(NationalRankingFragment fragment)
    {
        return fragment.listView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated once and reused; a reused view can still be attached to the old
        // container, and since a View may have only one parent it is detached before being
        // returned.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.layout_group_ranking_main, null, false);
        }
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null)
        {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public static String getLogTag()
    {
        return TAG;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (!initialized)
        {
            initialized = true;
            // The observer is tied to this groupId, and passing true also reports changes to URIs
            // below GroupProvider.f.
            observer = new RankingContentObserver(this, new Handler(), groupId);
            getActivity().getContentResolver().registerContentObserver(GroupProvider.f, true, observer);

            // updateMyRank reads resources through context, which is null until this line runs.
            context = getActivity();
            
            String title = groupName;
            titleView = ((CustomTitleView)rootView.findViewById(R.id.layout_common_title));
            // Only the national ranking shows its own title bar, with groupName as text; other
            // groups hide it.
            if ("NATIONAL_RANKING".equals(groupId))
            {
                titleView.setVisibility(View.VISIBLE);
                titleView.setTitleText(title);
            }
            else
            {
                titleView.setVisibility(View.GONE);
            }
            listView = (PullToRefreshListView)rootView.findViewById(R.id.layout_group_ranking_list);
            listView.setOnRefreshListener(new RankingRefreshListener(this));
            listView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // The header holds the top three entries that updateRankingView fills in; it is added
            // before setAdapter, which older ListView versions require.
            headerView = inflater.inflate(R.layout.layout_group_ranking_header, null);
            ((ListView)listView.getRefreshableView()).addHeaderView(headerView);
            adapter = new RankingListAdapter(listItems, groupId, getActivity());
            listView.setAdapter(adapter);
            shareText = (TextView)rootView.findViewById(R.id.btn_group_ranking_share);
            shareText.setOnClickListener(new ShareClickListener(this));
            // Shows the locally held ranking first; pullToRefresh below then asks the manager for
            // newer data.
            loadRankings(groupId);
            if (adapter != null)
            {
                adapter.needRefresh = true;
            }

            pullToRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        Logger.debug(TAG, "onActivityCreated bundle=" + arguments);
        // An empty or missing GROUP_ID selects the national ranking with its localized name; when
        // GROUP_ID is set, a missing GROUP_NAME leaves groupName null.
        if (arguments != null && !TextUtils.isEmpty(arguments.getString("GROUP_ID")))
        {
            groupId = arguments.getString("GROUP_ID");
            groupName = arguments.getString("GROUP_NAME");
        }
        else
        {
            groupId = "NATIONAL_RANKING";
            groupName = getString(R.string.group_national_group_name);
        }
        // Paired with the unregister call in onDestroy.
        MessageCenter.register(26, handler);
        rankingManager = GroupSyncManager.getInstance();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Looks up the first entry whose userID equals the signed-in user and shows its grank on the
     * share button, using the alternate button text when grank is 0. With no signed-in user the
     * button is hidden. When the user is absent from the list, the text, myRank and mySteps stay
     * unchanged.
     */
    private void updateMyRank()
    {
        String currentUid = SportApplication.getCurrentUserId();
        if (!TextUtils.isEmpty(currentUid))
        {
            Iterator<RankingInfo> it = rankingList.iterator();
            while (it.hasNext())
            {
                RankingInfo r = it.next();
                if (currentUid.equals(r.userID))
                {
                    String displayText =
                        String.format(context.getResources().getString(R.string.group_ranking_share),
                            r.grank);
                    if (r.grank == 0)
                    {
                    	displayText = context.getResources()
                                .getString(R.string.group_ranking_share_btn_text);
                    }
                    
                    shareText.setText(displayText);
                    myRank = r.grank;
                    mySteps =r.steps;
                    break;
                }
            }
        }
        else
        {
            shareText.setVisibility(View.GONE);
        }
    }

    public static void callLoadRankings(NationalRankingFragment rankingFragment, String listType)
    {
        rankingFragment.loadRankings(listType);
    }
    
    /**
     * Both delayed messages are posted on every call, whether or not the list is empty. The list
     * is fetched for listType, but how it is split into rows depends on the groupId field.
     */
    private void loadRankings(String listType)
    {
        handler.sendEmptyMessageDelayed(0, 200);
        rankingList = rankingManager.getRankingList(listType);
        handler.sendEmptyMessageDelayed(1, 500);
        // An empty result leaves listItems and its earlier rows untouched.
        if (!rankingList.isEmpty())
        {
            listItems.clear();
            // pos stays 0 when no user is signed in or the user is not found, which is the same
            // value as a user ranked first.
            int pos = 0;
            String currentUid = SportApplication.getCurrentUserId();
            if (!TextUtils.isEmpty(currentUid))
            {
                Iterator<RankingInfo> it = rankingList.iterator();
                while (it.hasNext())
                {
                    RankingInfo r = it.next();
                    if (currentUid.equals(r.userID))
                    {
                        pos = rankingList.indexOf(r);
                        break;
                    }
                }
            }

            if ("NATIONAL_RANKING".equals(groupId))
            {
                // Indices 0 to 2 go to the header, so the rows are indices 3 up to min(size, 10)
                // minus 1. A list of 7 gives indices 3 to 6, four rows; a list of 25 gives 3 to 9,
                // seven rows; three or fewer entries give none.
                for (int i = 3; i < (rankingList.size() < 10 ? rankingList.size() : 10); i++)
                {
                    listItems.add(rankingList.get(i));
                }
            }
            else
            {
                // For other groups listItems stays cleared here; building the rows is left to
                // onMyPositionResolved, which does nothing in this class.
                onMyPositionResolved(pos);
            }
        }
    }

    /**
     * Hook that receives the current user's index in rankingList; subclasses can override it to
     * build listItems around that position.
     */
    protected void onMyPositionResolved(int pos)
    {
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Undoes the registrations made in onActivityCreated and onCreate.
        getActivity().getContentResolver().unregisterContentObserver(observer);
        MessageCenter.unregister(26, handler);
    }

    public void pullToRefresh()
    {
        // Starts a sync through the manager and flags the adapter; it does not reload rankingList
        // itself.
        Logger.debug(TAG, "pull to refresh on " + TAG);
        rankingManager.sendSyncMessage();
        if (adapter != null)
        {
            adapter.needRefresh = true;
        }
    }
    

    /**
     * 刷新排名信息
     * @param fragment NationalRankingFragment
     */
    public static void updateRankingView(NationalRankingFragment fragment)
    {
        // Each of the three header slots is filled only when the list has that many entries; a
        // slot with no entry keeps what it showed before.
        if (fragment.rankingList.size() > 0)
        {
            if (fragment.rankingList.size() > 0)
            {
                RankingInfo r = fragment.rankingList.get(0);
                ImageView img = (ImageView)fragment.headerView.findViewById(R.id.img_sport_group_first_faceimg);
                TextView firstNickName = (TextView)fragment.headerView.findViewById(R.id.txt_sport_group_first_user_name);
                firstNickName.setText(r.nickName);
                ImageView deviceIcon = (ImageView)fragment.headerView.findViewById(R.id.img_sport_group_first_pedometer);
                TextView firstSteps = (TextView)fragment.headerView.findViewById(R.id.txt_sport_group_first_steps);
                firstSteps.setText(r.steps + "");
                // Without a device code the pedometer icon is made INVISIBLE rather than GONE, so
                // the slot keeps its layout space.
                if (!TextUtils.isEmpty(r.deviceCode))
                {
                    TrackerUtils.setPedometerIcon(deviceIcon, r.deviceCode);
                }
                else
                {
                    deviceIcon.setVisibility(View.INVISIBLE);
                }
                // The avatar URL comes from userEX, which must be non-null for every shown entry;
                // the image loader applies the shared default display options.
                fragment.imageLoader.displayImage(r.userEX.getHeadPicUrl(), img, fragment.displayOptions);
                // The listener is given this entry, so a tap on the slot refers to the user shown
                // in it.
                fragment.headerView.findViewById(R.id.layout_sport_group_first).setOnClickListener(new FirstRankClickListener(fragment,r));
            }
            if (fragment.rankingList.size() > 1)
            {
                RankingInfo r = fragment.rankingList.get(1);
                ImageView img = (ImageView)fragment.headerView.findViewById(R.id.img_sport_group_second_faceimg);
                TextView secondNickName = (TextView)fragment.headerView.findViewById(R.id.txt_sport_group_second_user_name);
                secondNickName.setText(r.nickName);
                ImageView deviceIcon = (ImageView)fragment.headerView.findViewById(R.id.img_sport_group_second_pedometer);
                TextView secondSteps = (TextView)fragment.headerView.findViewById(R.id.txt_sport_group_second_steps);
                secondSteps.setText(r.steps + "");
                if (!TextUtils.isEmpty(r.deviceCode))
                {
                    TrackerUtils.setPedometerIcon(deviceIcon, r.deviceCode);
                }
                else
                {
                    deviceIcon.setVisibility(View.INVISIBLE);
                }
                fragment.imageLoader.displayImage(r.userEX.getHeadPicUrl(), img, fragment.displayOptions);
                fragment.headerView.findViewById(R.id.layout_sport_group_second).setOnClickListener(new SecondRankClickListener(fragment,r));
            }
            if (fragment.rankingList.size() > 2)
            {
                RankingInfo r = fragment.rankingList.get(2);
                ImageView img = (ImageView)fragment.headerView.findViewById(R.id.img_sport_group_third_faceimg);
                TextView thirdNickName = (TextView)fragment.headerView.findViewById(R.id.txt_sport_group_third_user_name);
                thirdNickName.setText(r.nickName);
                ImageView deviceIcon = (ImageView)fragment.headerView.findViewById(R.id.img_sport_group_third_pedometer);
                TextView thirdSteps = (TextView)fragment.headerView.findViewById(R.id.txt_sport_group_third_steps);
                thirdSteps.setText(r.steps + "");
                if (!TextUtils.isEmpty(r.deviceCode))
                {
                    TrackerUtils.setPedometerIcon(deviceIcon, r.deviceCode);
                }
                else
                {
                    deviceIcon.setVisibility(View.INVISIBLE);
                }
                fragment.imageLoader.displayImage(r.userEX.getHeadPicUrl(), img, fragment.displayOptions);
                fragment.headerView.findViewById(R.id.layout_sport_group_third).setOnClickListener(new ThirdRankClickListener(fragment,r));
            }
        }
        // Runs even with an empty list, so the share button still reflects the user's rank or is
        // hidden.
        fragment.updateMyRank();
        Logger.debug("NationRankingListAdapter", "call from refreshView");
        // Hands the rows built by loadRankings to the adapter.
        fragment.adapter.setData(fragment.listItems);
    }
}
