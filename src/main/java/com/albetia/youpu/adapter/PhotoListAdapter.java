/*
 * Binds shop rows in the photo list: name, style names, a distance band, discount and rebate
 * badges, a star rating and a thumbnail. Rows are reused through a ViewHolder kept in the view
 * tag, so every field is set on each bind. The thumbnail path comes from the third pipe-separated
 * part of the image field. It is loaded through the shared ImageUtils instance, which calls back
 * with the bitmap.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.youpu.R;
import com.albetia.youpu.model.PhonoListModel;

import java.util.List;

/**
 * 相片
 * 
 */
public class PhotoListAdapter extends SimpleBaseAdapter<PhonoListModel> {

	private Context context;
	private ImageUtils imageUtils;

	public PhotoListAdapter(Context context, List<PhonoListModel> list) {
		super(context, list);
		this.context = context;
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_photo, null);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_list_photo_title);
			viewHolder.countTextView = (TextView) convertView
					.findViewById(R.id.tv_list_photo_style);
			viewHolder.farTextView = (TextView) convertView
					.findViewById(R.id.tv_list_photo_far);
			viewHolder.heandImageView = (ImageView) convertView
					.findViewById(R.id.iv_list_photo);
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.rbr_photo);
			viewHolder.youhuiImageView = (ImageView) convertView
					.findViewById(R.id.iv_photo_youhui);
			viewHolder.zhexianImageView = (ImageView) convertView
					.findViewById(R.id.iv_photo_zhexian);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PhonoListModel model = getItem(position);
		viewHolder.titleTextView.setText(model.getShopName());// 相片标题
		viewHolder.countTextView.setText(model.getStyleNames());// 标题
		// An empty distance counts as 0 and falls in the metre band. Any other text must be a
		// whole number or parseInt throws.
		int far;
		// 判断距离
		if (TextUtils.isEmpty(model.getDistance())) {
			far = 0;
		} else {
			far = Integer.parseInt(model.getDistance());
		}

		// 判断距离
		if (far < 1000) {
			viewHolder.farTextView.setText(context.getString(R.string.far)
					+ far + context.getString(R.string.mi));
		} else if (far >= 1000 && far < 1*1000*1000*10) {
			viewHolder.farTextView.setText(context.getString(R.string.far)
					+ (far/1000) + context.getString(R.string.km));
		} else {
			viewHolder.farTextView.setText(context.getString(R.string.far)
					+ (far/(1*1000*1000*10)) + context.getString(R.string.wkm));
		}

		// Only the exact text 1 shows the badge, and any other value hides it, which also resets a
		// recycled row. Both flags must be non-null, since equals is called on them.
		if (model.getIsPre().equals("1")) {
			viewHolder.youhuiImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.youhuiImageView.setVisibility(View.GONE);
		}

		if (model.getIsRebate().equals("1")) {
			viewHolder.zhexianImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.zhexianImageView.setVisibility(View.GONE);
		}

		// 设置星级
		float score = Float.parseFloat(model.getStarGrade());
		viewHolder.ratingBar.setRating(score);

		final ImageView imageView = viewHolder.heandImageView;
		String img = model.getImage();
		String img_url = "";
		// The field is split on the pipe character and the third part is taken, so a|b|c.jpg gives
		// c.jpg. A field with fewer parts leaves the path empty even though the field itself is
		// not empty, and the load below still runs.
		if (!TextUtils.isEmpty(img)) {
			String[] imgUrl = img.split("\\|");
			if (imgUrl.length > 2) {
				img_url = imgUrl[2];

			}
		}
		// With an empty image field no load starts: the default picture shows instead of the one a
		// recycled row still holds, and a load still running for that row is dropped.
		if (!TextUtils.isEmpty(img)) {
			imageUtils.loadImage(imageView,
					"http://www.app.example/" + img_url,
					new ImageUtils.OnLoadFinishListener() {

						@Override
						public void onLoadFinishListener(Bitmap bitmap) {
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							} else {
								imageView
										.setImageResource(R.drawable.image_load_default);
							}
						}
					});
		} else {
			ImageUtils.removeCacheView(imageView);
			imageView.setImageResource(R.drawable.image_load_default);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView titleTextView, countTextView, farTextView;
		private ImageView heandImageView, youhuiImageView, zhexianImageView;
		private RatingBar ratingBar;
	}
}
