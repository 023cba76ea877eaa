/*
 * Gives every screen a shared frame. onCreate sets a common layout found by resource name and
 * wires its parent, top, container, body and bottom regions plus an inflated header bar. It then
 * calls the subclass hooks initView, initValues and initListeners in that order. Subclasses reach
 * the header views and the body frame through protected fields, and can run code ahead of the
 * framework onCreate through initBeforeOnCreate. One progress dialog is built on first show and
 * reused afterwards, so the dialog and its text view stay paired for the activity's lifetime.
 */
package com.albetia.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.ExpendLinearLayout;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {
	/** 上下文 */
	protected Context context;
	/** 整个通用布局控件 */
	protected LinearLayout parentBaseLayout;
	/* 顶部控件 */
	protected TextView backBaseTextView;
	protected TextView titleBaseTextView;
	protected LinearLayout moreBaseLayout;
	protected TextView moreBaseTextView;
	/** 整个中间布局 */
	protected ExpendLinearLayout containerBaseLayout;
	/**
	 * Null until the first showProgressDialog; from then on the same dialog and
	 * contentBaseTextView are reused.
	 */
	private Dialog progressBaseDialog;
	private TextView contentBaseTextView;
	protected FrameLayout bodyBaseLayout;
	protected LinearLayout topBaseLayout,bottomBaseLayout;
	
	protected RelativeLayout topHeaderLayout;
	/**
	 * 在调用super.onCreate（）之前调用的方法
	 */
	protected void initBeforeOnCreate() {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// context is set before initBeforeOnCreate so that hook and every later resource lookup
		// can use it.
		context = this;
		initBeforeOnCreate();
		// initBeforeOnCreate runs ahead of super.onCreate, before any content view exists, so it
		// must not touch views.
		super.onCreate(savedInstanceState);
		// 设置布局
		int layoutID = SystemUtils.getResourceID(context, "activity_base", "layout");
		setContentView(layoutID);
		// initBaseView must follow setContentView because it finds the base regions in that
		// layout. It must precede initView so subclasses can already use bodyBaseLayout and the
		// header fields.
		initBaseView();
		// 获取子类布局
		initView();
		// 初始化数据
		initValues();
		// 初始化监听
		initListeners();
	}
	@SuppressWarnings("unchecked")
	protected  <T>T getView(int rsID){
		return (T) findViewById(rsID);
	}
	protected void initBaseView() {
		// 整个通用布局控件
		
		int parent_layout_id=SystemUtils.getResourceID(context, "ll_base_parent", "id");
		int bottom_layout_id=SystemUtils.getResourceID(context, "ll_base_bottom", "id");
		int top_layout_id=SystemUtils.getResourceID(context, "ll_base_top", "id");
		int container_layout_id=SystemUtils.getResourceID(context, "ll_base_container", "id");
		int body_layout_id=SystemUtils.getResourceID(context, "fl_base_body", "id");
		
		int top_layout_resource_id=SystemUtils.getResourceID(context, "include_layout_base_top", "layout");
		
		int back_text_view_id=SystemUtils.getResourceID(context, "tv_base_top_back", "id");
		int title_text_view_id=SystemUtils.getResourceID(context, "tv_base_top_title", "id");
		int more_text_view_id=SystemUtils.getResourceID(context, "tv_base_top_more", "id");
		int more_layout_id=SystemUtils.getResourceID(context, "ll_base_top_more", "id");
		int top_header_layout_id=SystemUtils.getResourceID(context, "rl_base_top", "id");
		parentBaseLayout = (LinearLayout) findViewById(parent_layout_id);
		
		topBaseLayout = (LinearLayout) findViewById(top_layout_id);
		bottomBaseLayout = (LinearLayout) findViewById(bottom_layout_id);
		containerBaseLayout = (ExpendLinearLayout) findViewById(container_layout_id);

		bodyBaseLayout = (FrameLayout) findViewById(body_layout_id);
		//顶部布局
		View top_layout = View.inflate(context, top_layout_resource_id, null);
		backBaseTextView = (TextView) top_layout.findViewById(back_text_view_id);
		titleBaseTextView = (TextView) top_layout.findViewById(title_text_view_id);
		moreBaseTextView = (TextView) top_layout.findViewById(more_text_view_id);
		moreBaseLayout=(LinearLayout) top_layout.findViewById(more_layout_id);
		topHeaderLayout=(RelativeLayout) top_layout.findViewById(top_header_layout_id);
		topBaseLayout.addView(top_layout);

		// The back text closes the screen through finish; a subclass can replace this listener
		// once initBaseView has run.
		backBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 此方法一定要在super.onCreate()后调用
	 */
	protected abstract void initView();

	/**
	 * 
	 * <p>
	 * this method will run in UI thread<br/>
	 */
	protected abstract void initValues();

	/**
	 * 初始化监听
	 */
	protected abstract void initListeners();


	/**
	 * 显示一个进度的dialog
	 */
	protected void showProgressDialog(int tip_id) {
		if (null == progressBaseDialog) {
			int dialog_theme_id=SystemUtils.getResourceID(context, "albetia_dialog", "style");
			progressBaseDialog = new Dialog(context,dialog_theme_id);
			
			int dialog_layout_id=SystemUtils.getResourceID(context, "dialog_albetia_custom", "layout");
			
			View dialogView = View.inflate(context, dialog_layout_id, null);
			int dialog_text=SystemUtils.getResourceID(context, "tv_dialog_content", "id");
			contentBaseTextView = (TextView) dialogView.findViewById(dialog_text);
			progressBaseDialog.setContentView(dialogView);
		}
		// A tip_id of 0 or less falls back to the loadding string, so showProgressDialog() passes
		// 0 and gets the default text; a positive id is shown as a string resource.
		if (tip_id <= 0) {
			int loadding_tip_id=SystemUtils.getResourceID(context, "loadding", "string");
			contentBaseTextView.setText(loadding_tip_id);
		} else {
			contentBaseTextView.setText(tip_id);
		}
		progressBaseDialog.show();
	}
	protected void showProgressDialog(){
		showProgressDialog(0);
	}
	protected void showToast (int toas_text_id){
		TipUtils.showToast(context, toas_text_id);
	}
	protected void dismissProgressDialog() {
		// Does nothing before the first showProgressDialog, while the dialog is still null, or
		// when the dialog is already hidden.
		if (null != progressBaseDialog && progressBaseDialog.isShowing()) {
			progressBaseDialog.dismiss();
		}
	}

}
