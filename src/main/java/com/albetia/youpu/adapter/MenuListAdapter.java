/*
 * Shows menu rows with a name and price that expand and collapse a detail text when tapped. The
 * open or closed state lives in each model's selection flag, not in the row, so a recycled row
 * shows the right state when getView binds it again. The tap handler flips that flag and updates
 * the row's arrow image and detail text directly, without asking the list to redraw.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.youpu.R;
import com.albetia.youpu.model.MenuListModel;

import java.util.List;

public class MenuListAdapter extends SimpleBaseAdapter<MenuListModel> {
	private Context context;

	public MenuListAdapter(Context context, List<MenuListModel> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only fresh rows inflate and look up their views once; recycled rows read them back from
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_menu, null);
			viewHolder.priceTextView = (TextView) convertView
					.findViewById(R.id.tv_menu_price);
			viewHolder.rightImageView = (ImageView) convertView
					.findViewById(R.id.iv_menu_right);
			viewHolder.infoTextView = (TextView) convertView
					.findViewById(R.id.tv_list_menu);
			viewHolder.infoLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_menu_info);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_list_menu_name);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final MenuListModel model = getItem(position);
		viewHolder.nameTextView.setText(model.getName());
		viewHolder.priceTextView.setText(model.getPrice());
		final ImageView imageView = viewHolder.rightImageView;
		final TextView infoText = viewHolder.infoTextView;
		// Both branches set the arrow and the visibility, so a recycled row never keeps the
		// previous item's expanded state. The up arrow marks an open row.
		if(model.isSelection()) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.new_jiantou_up));
			infoText.setVisibility(View.VISIBLE);
			infoText.setText(model.getDetail());
		}else {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.new_jiantou_down));
			infoText.setVisibility(View.GONE);
		}
		// The captured imageView and infoText belong to this row's holder. The listener is set
		// anew on each bind, so a tap always acts on the item the row currently shows. The opening
		// branch sets the detail text again because a collapsed row may still hold text from an
		// earlier item.
		viewHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(model.isSelection()) {
					imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.new_jiantou_down));
					infoText.setVisibility(View.GONE);
					model.setSelection(false);
				}else {
					model.setSelection(true);
					imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.new_jiantou_up));
					infoText.setVisibility(View.VISIBLE);
					infoText.setText(model.getDetail());
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView, priceTextView,infoTextView;
		private ImageView rightImageView;
		private RelativeLayout infoLayout;
	}
}
