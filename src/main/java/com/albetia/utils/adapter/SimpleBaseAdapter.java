/*
 * Gives list adapters a shared base that holds the context and data list, answers count, item and
 * id from that list, and leaves getView to subclasses.
 */
package com.albetia.utils.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.albetia.utils.tools.ImageUtils;

import java.util.List;

/**
 * 列表适配器基类,子类只需实现getView
 * 
 * @param <T>
 *            列表中数据的类型
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

	protected Context context;

	protected List<T> list;

	protected ImageUtils imageUtils = ImageUtils.getInstance();

	public SimpleBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
