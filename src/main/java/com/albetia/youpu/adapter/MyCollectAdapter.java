/*
 * Binds the user's list of saved items. Each row shows the company name, the phone, a category
 * label picked from the type code, and a thumbnail loaded through the shared ImageUtils instance.
 * Rows are reused through a ViewHolder kept in the view tag. The image load reports back through a
 * listener that shows either the bitmap or a default picture.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.youpu.R;
import com.albetia.youpu.model.MyCollectListModel;

import java.util.List;

/**
 * 我的收藏
 * 
 *
 */
public class MyCollectAdapter extends SimpleBaseAdapter<MyCollectListModel> {
	private Context context;
	private ImageUtils imageUtils;

	public MyCollectAdapter(Context context, List<MyCollectListModel> list) {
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
					R.layout.list_mycollect, null);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_collect_title);
			viewHolder.phoneTextView = (TextView) convertView
					.findViewById(R.id.tv_collect_phone);
			viewHolder.typeTextView = (TextView) convertView
					.findViewById(R.id.tv_collect_type);
			viewHolder.heandImageView = (ImageView) convertView
					.findViewById(R.id.iv_collect);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MyCollectListModel model = getItem(position);
		viewHolder.titleTextView.setText(model.getKeyName()); // 公司名称
		viewHolder.phoneTextView.setText(context.getString(R.string.dh)// 电话
				+ model.getTelePhone());// 电话
		String type = "";
		// Type codes 1, 2 and 3 choose the hunyan, siyi or sheying label. Any other code leaves
		// the label empty, which also clears the text a recycled row held. A null type throws,
		// since equals is called on it.
		if (model.getType().equals("1")) {
			// 婚礼策划
			type = context.getString(R.string.hunyan);
		}
		if (model.getType().equals("2")) {
			// 丝艺行头
			type = context.getString(R.string.siyi);
		}
		if (model.getType().equals("3")) {
			// 彩妆摄影
			type = context.getString(R.string.sheying);
		}
		viewHolder.typeTextView.setText(type);// 标签
		final ImageView imageView = viewHolder.heandImageView;
		String img = model.getImage();// 图片
		String img_url = "";
		// The image field is split on the pipe character and only the third part is used, so
		// a|b|c.jpg gives c.jpg. With fewer than three parts, or an empty field, the path stays
		// empty and the load runs with the bare server prefix.
		if (!TextUtils.isEmpty(img)) {
			String[] imgUrl = img.split("\\|");
			if (imgUrl.length > 2) {
				img_url = imgUrl[2];

			}
		}
		imageUtils.loadImage(imageView, "http://www.app.example/" + img_url,
				new ImageUtils.OnLoadFinishListener() {

					@Override
					public void onLoadFinishListener(Bitmap bitmap) {
						// A null bitmap shows the default image instead of leaving whatever the
						// reused row last showed.
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							imageView
									.setImageResource(R.drawable.image_load_default);
						}

					}
				});
		return convertView;
	}

	private class ViewHolder {
		private TextView titleTextView, phoneTextView, typeTextView;
		private ImageView heandImageView;
	}
}
