/*
 * Serves a fixed list of prebuilt views as ViewPager pages, with each view doubling as its page
 * key. instantiateItem adds the view at the given position to the container and returns it, and
 * destroyItem removes that same view. No state is saved or restored.
 */
package com.lorsarex.sports.ui.adapter.group;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GroupPagerAdapter extends PagerAdapter {

	public List<View> views;
	
	public GroupPagerAdapter(List<View> views) {
		this.views = views;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewGroup) container).addView(views.get(position),0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return container == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {


	}

	@Override
	public Parcelable saveState() {

		return null;
	}

	@Override
	public void startUpdate(View container) {
		

	}

}
