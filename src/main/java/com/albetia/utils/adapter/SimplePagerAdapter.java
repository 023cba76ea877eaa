/*
 * Gives ViewPager adapters a shared base over a data list. The page count comes from the list.
 * Each page's key object is the page View itself: subclasses add that View to the container in
 * instantiateItem, and destroyItem removes it.
 */
package com.albetia.utils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.albetia.utils.tools.ImageUtils;

import java.util.List;

/**
 * ViewPager适配器基类,子类在instantiateItem中添加并返回页面的View
 * 
 * @param <T>
 *            每页数据的类型
 */
public abstract class SimplePagerAdapter<T> extends PagerAdapter {

	protected Context context;

	protected List<T> list;

	protected ImageUtils imageUtils = ImageUtils.getInstance();

	public SimplePagerAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This matches only because instantiateItem returns the added View as the page's key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
