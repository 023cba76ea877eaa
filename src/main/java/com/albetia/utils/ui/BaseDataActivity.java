/*
 * Gives the data screen a three-state body: a loading view, an error or no-data view, and the
 * container holding the real content. Each state method makes exactly one of them visible.
 * initBaseView hides the container, inflates the two extra views into bodyBaseLayout and takes the
 * loading image's background as an AnimationDrawable, which onResume starts once. Subclasses call
 * onFirstLoadSuccess, onFirstLoadDataFailed or onFirstLoadNoData when their first load ends, and
 * onLoad returns the screen to the loading state.
 */
package com.albetia.utils.ui;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.SystemUtils;

/**
 * 数据加载，无数据和有数据，一般使用这个Activity
 */
public abstract class BaseDataActivity extends  BaseActivity{
	private static final String tag="BaseDataActivity";
	/** 加载中的view */
	protected View loaddingView, errorView;
	/** 动画图 */
	public AnimationDrawable animationDrawable;
	/** 无数据显示内容控件 */
	private TextView errorTextView;
	protected ImageView errorImageView;
	/** 加载中的图片 */
	private ImageView loaddingImageView;
    private  LinearLayout errorLayout;
    /** 是否已经开启了加载动画*/
    private  boolean   isStart=false;
	@Override
	protected void initBaseView() {
		// super.initBaseView must run first because it assigns containerBaseLayout and
		// bodyBaseLayout, which are used below.
		super.initBaseView();
		containerBaseLayout.setVisibility(View.GONE);

		int loadding_layout_id=SystemUtils.getResourceID(context, "include_layout_loadding", "layout");
		int error_layout_id=SystemUtils.getResourceID(context, "include_layout_loadding_error", "layout");
		int error_image_id=SystemUtils.getResourceID(context, "img_layout_loadding_error", "id");
		int loadding_image_id=SystemUtils.getResourceID(context, "img_layout_loadding", "id");
		int error_tip_id=SystemUtils.getResourceID(context, "tv_loadding_error_tip", "id");
		int error_layout_view_id=SystemUtils.getResourceID(context, "ll_loadding_error", "id");
		loaddingView = View.inflate(context, loadding_layout_id, null);
		errorView = View.inflate(context, error_layout_id, null);
		errorView.setVisibility(View.GONE);

		errorImageView = (ImageView) errorView.findViewById(error_image_id);
		loaddingImageView = (ImageView) loaddingView
				.findViewById(loadding_image_id);

		errorTextView = (TextView) errorView.findViewById(error_tip_id);
		errorLayout = (LinearLayout) errorView.findViewById(error_layout_view_id);
		// errorView is added first, so the loading view lies above it in the frame; visibility,
		// not drawing order, decides which one is seen.
		bodyBaseLayout.addView(errorView);
		bodyBaseLayout.addView(loaddingView);
		// The cast requires the loading image's background to be an AnimationDrawable; any other
		// background throws ClassCastException here.
		animationDrawable = (AnimationDrawable) loaddingImageView
				.getBackground();

	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i(tag, "start animation ===");
	}
	
	@Override
protected void onResume() {
	super.onResume();
	// isStart limits the automatic start to the first onResume; after that the animation is
	// restarted only by onLoad.
	if(!isStart){
		animationDrawable.start();
		isStart=true;
	}
	
}
	private void initBaseListener() {
		// A click on the error area calls onLoad. The onLoad here only switches views and restarts
		// the animation, so any real reload has to come from an override.
		errorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLoad();
			}
		});
	}

	/**
	 * 加载
	 */
	protected void onLoad() {
		loaddingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		animationDrawable.start();
	}

	/**
	 * 第一次加载数据失败
	 */
	public void onFirstLoadDataFailed() {
		// The animation is stopped before its view is hidden. Only this path attaches the retry
		// listener, so the failure view can be clicked to retry.
		animationDrawable.stop();
		loaddingView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		initBaseListener();
	}

	/**
	 * 
	 * <p>
	 * this method will run in UI thread<br/>
	 * 第一次加载成功
	 */
	public void onFirstLoadSuccess() {
		loaddingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * <p>
	 * this method will run in UI thread<br/>
	 * 第一次加载无数据
	 */
	public void onFirstLoadNoData(int no_data_tip_id, int img_id) {
		loaddingView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorTextView.setText(no_data_tip_id);
		// Clearing the listener makes the no-data view ignore clicks, unlike the failure view,
		// which retries.
		errorLayout.setOnClickListener(null);
		// An img_id of 0 or less selects the loadding_error drawable; for example,
		// onFirstLoadNoData() passes 0 and gets that default image.
		if (img_id <= 0) {
            int img_id_res=SystemUtils.getResourceID(context, "loadding_error", "drawable");
            errorImageView.setBackgroundResource(img_id_res);
		} else {
			errorImageView.setBackgroundResource(img_id);
		}
	}

	public void onFirstLoadNoData(String no_data_tip, int img_id) {
		loaddingView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorLayout.setOnClickListener(null);
		errorTextView.setText(no_data_tip);
		if (img_id <= 0) {
			int img_id_res=SystemUtils.getResourceID(context, "loadding_error", "drawable");
			errorImageView.setBackgroundResource(img_id_res);
		} else {
			errorImageView.setBackgroundResource(img_id);
		}
	}

	public void onFirstLoadNoData() {
		int tip_text_id=SystemUtils.getResourceID(context, "no_data", "string");
		// Delegates with the no_data string and img_id 0, so the default error image is shown.
		onFirstLoadNoData(tip_text_id, 0);
	}
}
