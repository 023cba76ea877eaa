/*
 * Pages through image paths at full screen, each in a ScaleImageView added at match-parent size.
 * An empty path shows the default drawable and makes no request. Otherwise the first load's bitmap
 * is shown, and the same path is then requested again through the loader's other overload.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.albetia.utils.adapter.SimplePagerAdapter;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.view.scaleimage.ScaleImageView;
import com.albetia.youpu.R;

import java.util.List;

/**
 * 图片浏览
 */
public class ImageBrowerAdapter extends SimplePagerAdapter<String> {

	public ImageBrowerAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ScaleImageView imageView = new ScaleImageView(container.getContext());
		// Blank entries are allowed and show only the placeholder.
		if(TextUtils.isEmpty(list.get(position))){
			imageView.setImageResource(R.drawable.image_load_default);
		}else{
			imageUtils.loadImage(imageView, "http://www.app-host.example/"+list.get(position), new ImageUtils.OnLoadFinishListener() {
				@Override
				public void onLoadFinishListener(Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
					imageUtils.loadImage(true,imageView, "http://www.app-host.example/"+list.get(position), null);
				}
			});
		}
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

}
