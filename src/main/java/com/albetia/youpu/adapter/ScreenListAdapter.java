/*
 * Adapter that shows each ScreenListModel name, with a letter header above the first row of each
 * group. A group is a run of adjacent rows whose initialLetter starts with the same character, so
 * the list must already be sorted by initial for each letter to appear once.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.youpu.R;
import com.albetia.youpu.model.ScreenListModel;

import java.util.List;

/**
 * 城市列表，按首字母分组（每组第一行显示字母）
 */
public class ScreenListAdapter extends SimpleBaseAdapter<ScreenListModel> {

	public ScreenListAdapter(List<ScreenListModel> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_index, null);
			holder.letterTextView = (TextView) convertView
					.findViewById(R.id.tv_index_letter);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_index_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Example: initials "B", "BJ", "C" give letters B, B, C, so headers show at rows 0 and 2
		// only; rows with an empty initial get "" and share one blank header.
		String letter = getLetter(position);
		// 与上一行首字母不同时显示字母
		if (position == 0 || !letter.equals(getLetter(position - 1))) {
			holder.letterTextView.setVisibility(View.VISIBLE);
			holder.letterTextView.setText(letter);
		} else {
			// Set in both branches because a recycled row keeps the visibility it had at its last
			// position.
			holder.letterTextView.setVisibility(View.GONE);
		}
		holder.nameTextView.setText(getItem(position).getName());
		return convertView;
	}

	private String getLetter(int position) {
		String letter = getItem(position).getInitialLetter();
		// Keeps only the first character; an empty initial yields "" instead of making substring
		// throw.
		return letter.length() > 0 ? letter.substring(0, 1) : "";
	}

	private class ViewHolder {
		private TextView letterTextView, nameTextView;
	}
}
