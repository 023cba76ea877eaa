/*
 * Makes a rounded-corner image into a circle by setting the corner radius to half its shorter side
 * after each layout.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片(头像),圆角为宽高较小值的一半
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// e.g. a 100 by 80 pixel view gets radius 40.
		setRectAdius(Math.min(getWidth(), getHeight()) / 2f);
	}

}
