/*
 * Draws a row of page dots centred in the view, with the selected dot white and the others grey.
 * Setting the count or the selection triggers a redraw.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.albetia.utils.tools.DensityUtils;

/**
 * 图片浏览的页码圆点,当前页的圆点高亮
 */
public class SelectCircleView extends View {

	/** 圆点个数 */
	private int count = 0;

	/** 当前选中的位置 */
	private int selectPosition = 0;

	/** 圆点半径 */
	private int radius;

	private Paint paint = new Paint();

	public SelectCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp converted to pixels for the current screen.
		radius = DensityUtils.dip2px(context, 4);
		paint.setAntiAlias(true);
	}

	/**
	 * 设置圆点个数
	 * 
	 * @param count
	 */
	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	/**
	 * 设置选中的位置
	 * 
	 * @param position
	 */
	public void setSelected(int position) {
		this.selectPosition = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 圆点间隔一个直径,整体居中
		int space = radius * 4;
		// Centres are four radii apart, which leaves one diameter of gap between dots. e.g. width
		// 200, radius 8 and three dots give a spacing of 32 and a first centre at 68.
		float startX = (getWidth() - space * (count - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selectPosition ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(startX + space * i, y, radius, paint);
		}
	}

}
