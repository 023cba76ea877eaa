/*
 * Binds rows that show an organisation's name, address, working hours, phone and distance, reusing
 * inflated rows through a ViewHolder kept in the view tag. getView formats the distance into one
 * of three unit bands and sets up two taps. Tapping the phone line opens the dialer with the
 * number filled in, and tapping the distance line opens PointMapActivity at the organisation's
 * coordinates. Each tap handler captures the model of the row as it was when bound.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.youpu.PointMapActivity;
import com.albetia.youpu.R;
import com.albetia.youpu.model.MarryListModel;

import java.util.List;

/**
 * 结婚地点
 *
 */
public class MarryListAdapter extends SimpleBaseAdapter<MarryListModel> {
	private Context context;

	public MarryListAdapter(Context context, List<MarryListModel> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates the layout and looks up its views, while a recycled row takes
		// them back from its tag. Every field below is therefore set on each call, or values from
		// the previous item would stay visible.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_marry, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_marry_name);
			holder.addrTextView = (TextView) convertView
					.findViewById(R.id.tv_marry_addr);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_marry_time);
			holder.phoneTextView = (TextView) convertView
					.findViewById(R.id.tv_marry_phone);
			holder.disTextView = (TextView) convertView
					.findViewById(R.id.tv_marry_dis);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MarryListModel model = getItem(position);
		holder.nameTextView.setText(model.getOrganName());// 组织名字
		holder.addrTextView.setText(context.getString(R.string.bgdz)// 组织地址
				+ model.getAddress());
		holder.timeTextView.setText(context.getString(R.string.gzsj)// 工作时间
				+ model.getWorktime());
		holder.phoneTextView.setText(context.getString(R.string.dh)// 联系电话
				+ model.getTelephone());
		// The distance text must be a whole number or parseInt throws. It is held as a double so
		// the later divisions keep their fractions.
		double dis = Integer.parseInt(model.getDistance());// 距离
		Log.i("9",""+"dis=="+dis);
		String juli = "";
		// Three bands. Below 1000 the raw value shows with the mi string, so 850 gives 850.0. Up
		// to 10,000,000 it is divided by 1000 and rounded to one decimal with km, so 12345 gives
		// 12.3. Above that it is divided by 10,000,000 and rounded the same way with wkm, so
		// 25,000,000 gives 2.5.
		if (dis < 1000) {
			juli = dis + context.getResources().getString(R.string.mi);
		} else if (dis >= 1000 && dis <= 1000 * 10000) {
			 dis = dis /1000;
			 dis = (double)Math.round(dis*10) / 10;
			juli = dis + context.getResources().getString(R.string.km);
		} else if(dis>=1000*10000){
			dis = dis / (1000 * 10000);
			dis = (double) Math.round(dis*10) / 10;
			juli = dis + context.getResources().getString(R.string.wkm);
		}
		Log.i("9",""+"dis=="+dis);
		// The listener is replaced on every bind, so a recycled row dials the number of the item
		// it now shows. ACTION_DIAL only fills in the dialer and does not place the call itself.
		holder.phoneTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打电话
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + model.getTelephone()));
				context.startActivity(intent);
			}
		});
		holder.disTextView.setText(juli);
		holder.disTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Latitude and longitude are parsed only on tap, and an office without them opens no
				// map.
				if (TextUtils.isEmpty(model.getLat()) || TextUtils.isEmpty(model.getLng())) {
					return;
				}
				// Coordinates that are present but not numeric make parseDouble throw here. The
				// values are passed to the map screen as doubles under la and lo.
				double la = Double.parseDouble(model.getLat());// 纬度
				double lo = Double.parseDouble(model.getLng());// 经度
				Intent intent = new Intent(context, PointMapActivity.class);
				intent.putExtra("la", la);
				intent.putExtra("lo", lo);
				intent.putExtra("name", model.getOrganName());
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	/**
	 * Holds the five looked-up views so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView nameTextView, addrTextView, timeTextView,
				phoneTextView, disTextView;
	}
}
