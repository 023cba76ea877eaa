package com.albetia.utils.adapter;

/**
 * 带右侧字母索引的列表(HHIndexListView)使用的适配器
 */
public interface IndexAdapter {

	/**
	 * 获得索引对应的第一条数据在列表中的位置
	 * 
	 * @param index
	 *            索引(如字母A)
	 * @return 没有对应数据时返回-1
	 */
	public int getSelectItem(String index);
}
