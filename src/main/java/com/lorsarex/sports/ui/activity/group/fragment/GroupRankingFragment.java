/*
 * Group variant of the national ranking screen. On resume and on pull-to-refresh it requests
 * rankings for groupId and marks any existing adapter for a forced refresh. It also chooses which
 * entries fill the list after the top three.
 */
package com.lorsarex.sports.ui.activity.group.fragment;

import unnamed.Logger;

/**
 * @description 集团排名界面
 */
public class GroupRankingFragment extends NationalRankingFragment {
    /**
     * 日志
     */
    private static final String TAG = GroupRankingFragment.class.getName();

    /**
     * 刷新
     */
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// 刷新
    	rankingManager.sendStringMessage(groupId);
        // 强制刷新
        if (adapter != null) {// 刷新数据
        	adapter.forceRefresh = true;
		}
    }

    /**
     * 刷新
     */
	@Override
	public final void pullToRefresh() {
        // 记录日志
        Logger.log(TAG, "pull to refresh on " + TAG);
        // 刷新数据
        rankingManager.sendStringMessage(groupId);
        // 强制刷新
        if (adapter != null) {// 刷新数据
        	adapter.forceRefresh = true;
		}
	}
    
    /**
     * 将排名数据填充到列表
     * @param myRanking
     */
	@Override
	protected final void onMyPositionResolved(int myRanking) {
		// 记录日志
        Logger.log(TAG, "doListViewDataSet " + TAG);
        // Past fourth place, the list shows index 3, then skips to index myRanking onward, e.g.
        // myRanking 6 with 10 entries adds indices 3, 6, 7, 8, 9; with 3 or fewer entries nothing
        // is added. Otherwise every entry from index 3 is added.
        if (myRanking > 4) {
        	if (rankingList.size() > 3) {
        		// 第四条
        		listItems.add(rankingList.get(3));
        		// 自己及以下
        		for (int i = myRanking; i < rankingList.size(); i++) {
        			listItems.add(rankingList.get(i));
                }
			}
		} else {
			// 从第四条起全部
			for (int i = 3; i < rankingList.size(); i++) {
				listItems.add(rankingList.get(i));
		    }
		}
	}
}
