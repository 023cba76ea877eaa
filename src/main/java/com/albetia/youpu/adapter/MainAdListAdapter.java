/*
 * Feeds the home-page ad carousel. A ViewPager asks getCount for the page count, then calls
 * instantiateItem for each page it needs. That method maps the pager position onto an ad, taking
 * it modulo the pics count, and has addView build a full-size image page whose tap opens a hotel
 * screen. With more than one view the count is effectively endless, so the carousel wraps around,
 * and destroyItem removes pages the pager no longer keeps. No pager state is saved or restored.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.utils.tools.ImageUtils;
import com.albetia.youpu.HotelDetailActivity;
import com.albetia.youpu.HotelInfoActivity;
import com.albetia.youpu.model.MainAdListModel;

import java.util.ArrayList;

/**
 * 主页广告滚动栏适配器
 * 
 */
public class MainAdListAdapter extends PagerAdapter {
	/**
	 * Highest view count for which getCount reports the real size; above it getCount returns the
	 * endless count.
	 */
	public static final int DEFAULT_SIZE = 1;
	private Context context;
	private ArrayList<View> pics = null;
	/**
	 * Ads paired by index with pics. It must hold at least as many entries as pics has views,
	 * because instantiateItem indexes it with the same modulus.
	 */
	private ArrayList<MainAdListModel> list;
	private ImageUtils imageUtils = ImageUtils.getInstance();

	public MainAdListAdapter(Context context, ArrayList<View> pics,
			ArrayList<MainAdListModel> list) {
		this.context = context;
		this.list = list;
		this.pics = pics;
	}

	@Override
	public int getCount() {
		// Any view count above DEFAULT_SIZE reports Integer.MAX_VALUE so the pager can be swiped
		// without end. instantiateItem folds positions back into range. A single view gives a
		// count of 1, so one ad does not loop, and no views give 0.
		if (pics.size() > DEFAULT_SIZE) {
			return Integer.MAX_VALUE;
		}
		return pics.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Left empty to match saveState returning null, so the pager keeps no adapter state when it is
	 * recreated.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The modulus folds the huge pager position back into range: position 7 with 3 views gives
		// ad 1. Each call builds a new page through addView rather than adding a view held in
		// pics.
		View item = addView(list.get(position % pics.size()), position
				% pics.size());
		((ViewPager) container).addView(item);
		return item;
	}

	@Override
	public void finishUpdate(View container) {

	}

	/**
	 * Builds one page: a LinearLayout that fills the pager and holds an ImageView stretched with
	 * FIT_XY, so the ad fills it whatever its aspect ratio. The model's image path is appended to
	 * the upload prefix and loaded with no finish listener.
	 */
	private View addView(final MainAdListModel model, int position) {
		LinearLayout itemLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		itemLayout.setLayoutParams(layout);
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(layout);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageUtils.loadImage(imageView, "http://www.app.example/uploadimage/"
				+ model.getImage(), null);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The type text picks the target, and an empty type means 1. Type 1 opens
				// HotelInfoActivity with the ad id, the title and a fixed classid of 5. Any other
				// number opens HotelDetailActivity with the key id and a classid one less, so type
				// 3 passes 2. Text that is not a whole number makes parseInt throw on the tap.
				int classid = 1;
				if(!TextUtils.isEmpty(model.getType())){
					classid = Integer.parseInt(model.getType());
				}
				if(classid == 1) {
					Intent goodsInfoIntent = new Intent(context,
							HotelInfoActivity.class);
					goodsInfoIntent.putExtra("id", model.getId());
					goodsInfoIntent.putExtra("name", model.getTitle());
					goodsInfoIntent.putExtra("classid", 5);
					context.startActivity(goodsInfoIntent);
				}else {
					Intent goodsInfoIntent = new Intent(context,
							HotelDetailActivity.class);
					goodsInfoIntent.putExtra("id", model.getKeyID());
					goodsInfoIntent.putExtra("classid", classid-1);
					context.startActivity(goodsInfoIntent);
				}
			}
		});
		itemLayout.addView(imageView);
		return itemLayout;
	}
}
