/*
 * GridView that measures every row, giving its full content height.
 */
package com.albetia.youpu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的GridView（放在ScrollView中使用）
 * 
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，按全部内容测量
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 (536870911) fits in a MeasureSpec's size bits, since the top two
		// bits hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
