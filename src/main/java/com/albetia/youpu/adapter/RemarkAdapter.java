/*
 * Binds comment rows showing the commenter's nickname, post time, text and star rating. Inflated
 * rows are reused through a ViewHolder kept in the view tag, so the layout lookups happen once per
 * row view.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.youpu.R;
import com.albetia.youpu.model.RemarkModel;

import java.util.List;

/**
 * 评论
 *
 */
public class RemarkAdapter extends SimpleBaseAdapter<RemarkModel>{
private Context context;
	public RemarkAdapter(Context context, List<RemarkModel> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row inflates list_remark and finds its four views; later binds read them
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_remark, null);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_remark_name);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_remark_time);
			viewHolder.contentTextView = (TextView) convertView
					.findViewById(R.id.tv_remark_content);
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.rbr_remark);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		RemarkModel model = getItem(position);
		viewHolder.nameTextView.setText(model.getNickName());
		viewHolder.timeTextView.setText(model.getPubTime());
		viewHolder.contentTextView.setText(model.getContent());
		// The star grade arrives as text and must parse as a float, so an empty or non-numeric
		// grade makes parseFloat throw during binding. The other fields are set as given.
		float score = Float.parseFloat(model.getStarGrade());
		viewHolder.ratingBar.setRating(score);
		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView, timeTextView, contentTextView;
		private RatingBar ratingBar;
	}
}
