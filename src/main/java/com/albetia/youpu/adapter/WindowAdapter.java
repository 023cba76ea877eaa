/*
 * Lists WindowName entries, each with its display name and a check image shown only for the
 * selected entry. It reads context and list from SimpleBaseAdapter instead of keeping its own
 * copies.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.youpu.R;
import com.albetia.youpu.imp.WindowName;

import java.util.List;

public class WindowAdapter extends SimpleBaseAdapter<WindowName> {

	public WindowAdapter(Context context, List<WindowName> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.item_window, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_window_name);
			holder.selectTextView = (ImageView) convertView.findViewById(R.id.tv_window_select);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		WindowName model = list.get(position);
		// The mark is hidden first so that a recycled row never keeps the mark of an earlier item.
		// INVISIBLE keeps its space, so names line up whether or not a row is marked.
		holder.selectTextView.setVisibility(View.INVISIBLE);
		holder.nameTextView.setText(model.getWindowShowName());
		if(model.getSelectState()) {
			holder.selectTextView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView nameTextView;
		ImageView selectTextView;
	}
}
