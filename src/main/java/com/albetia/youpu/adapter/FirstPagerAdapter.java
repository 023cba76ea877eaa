/*
 * ViewPager adapter that shows one full-page image per resource id in pics. Each page's ImageView
 * is both the child added to the container and the key returned to the pager, so isViewFromObject
 * compares by identity and destroyItem casts the key back to a View to remove it.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 首次启动的引导页适配器，每页一张图片
 * 
 */
public class FirstPagerAdapter extends PagerAdapter {
	private int[] pics;
	private Context context;

	public FirstPagerAdapter(int[] pics, Context context) {
		this.pics = pics;
		this.context = context;
	}

	@Override
	public int getCount() {
		return pics.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the picture to the page bounds without keeping its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(pics[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
