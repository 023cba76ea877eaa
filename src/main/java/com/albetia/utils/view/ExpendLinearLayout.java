/*
 * A LinearLayout subclass that adds no behaviour, with only the code and XML inflation
 * constructors.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 页面主体的容器
 */
public class ExpendLinearLayout extends LinearLayout {

	public ExpendLinearLayout(Context context) {
		super(context);
	}

	public ExpendLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
