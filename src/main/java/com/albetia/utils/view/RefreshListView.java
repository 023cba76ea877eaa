/*
 * Adds pull-to-refresh to a ListView. A header, inflated by resource name, is kept hidden above
 * the first row by negative top padding. Touch moves at the top of the list reveal it by a third
 * of the finger distance. A state machine with the states pull, release, refreshing and done
 * drives the header's arrow, spinner and texts through changeHeaderViewByState. The caller must
 * report the first visible position from its own scroll listener, and must call onRefreshComplete
 * after the listener's refresh to hide the header again.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.utils.tools.SystemUtils;

/**
 * 下拉刷新的列表,第0行是刷新的头部
 */
public class RefreshListView extends ListView {

	/** 下拉刷新 */
	private static final int PULL_TO_REFRESH = 0;
	/** 松开刷新 */
	private static final int RELEASE_TO_REFRESH = 1;
	/** 正在刷新 */
	private static final int REFRESHING = 2;
	/** 刷新完成 */
	private static final int DONE = 3;

	/** 手指移动距离与头部拉出距离的比例 */
	private static final int RATIO = 3;

	private LinearLayout headerView;
	private ImageView arrowImageView;
	private ImageView loadingImageView;
	private TextView titleTextView;
	private TextView timeTextView;

	private RotateAnimation arrowAnimation;
	private RotateAnimation reverseAnimation;
	private RotateAnimation loadingAnimation;

	/**
	 * This is measured once in init. Pull offsets are compared with it, and it sets the hidden
	 * padding.
	 */
	private int headerHeight;
	/**
	 * Starting at DONE makes the header begin hidden.
	 */
	private int state = DONE;
	/** 是否记录了下拉的起点 */
	private boolean isRecord = false;
	/**
	 * The Y of the touch where the current pull began. It is set by the first down or move seen
	 * while the list is at its top.
	 */
	private int startY;
	/** 列表第一个可见的位置,由调用者的OnScrollListener传入 */
	private int firstVisibleItem = 0;
	/** 上次刷新的时间,0为还没有刷新过 */
	private long lastRefreshTime = 0;

	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = (LinearLayout) View.inflate(context, SystemUtils
				.getResourceID(context, "include_pull_to_refreshing_header",
						"layout"), null);
		arrowImageView = (ImageView) headerView.findViewById(getID("refreshing_header_iv_arrow"));
		loadingImageView = (ImageView) headerView.findViewById(getID("refreshing_header_iv_loading"));
		titleTextView = (TextView) headerView.findViewById(getID("refreshing_header_htv_title"));
		timeTextView = (TextView) headerView.findViewById(getID("refreshing_header_htv_time"));

		// 测量头部高度,隐藏在列表顶部之上
		headerView.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measuring with unspecified specs gives the header's natural height before it is
		// attached, so the negative padding hides exactly that much; e.g. a 60 px header gets
		// padding -60.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		// As a list header it becomes row 0, above the caller's rows.
		addHeaderView(headerView);

		// The arrow flips 180 degrees about its centre when the pull passes the threshold, and
		// reverseAnimation turns it back. fillAfter keeps the rotated pose after the animation
		// ends.
		arrowAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		arrowAnimation.setDuration(250);
		arrowAnimation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
		// The spinner turns once per second at constant speed and keeps going until it is cleared.
		loadingAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		loadingAnimation.setDuration(1000);
		loadingAnimation.setRepeatCount(Animation.INFINITE);
		loadingAnimation.setInterpolator(new LinearInterpolator());
		// Sets the header's done state: hidden, showing the pull text.
		changeHeaderViewByState(false);
	}

	/**
	 * Ids are looked up by name in the app's package at run time, so the header layout must define
	 * views with these names.
	 */
	private int getID(String name) {
		return SystemUtils.getResourceID(getContext(), name, "id");
	}

	private String getString(String name) {
		return getContext().getString(SystemUtils.getResourceID(getContext(), name, "string"));
	}

	/**
	 * 设置第一个可见的位置,只有在列表顶部时才能下拉
	 * 
	 * @param firstVisibleItem
	 */
	public void setFirstVisibleItem(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can start only when the list's first row is visible.
			if (firstVisibleItem == 0) {
				isRecord = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// If the list reaches the top during this gesture, the pull starts from the current
			// point instead of the down point.
			if (!isRecord && firstVisibleItem == 0) {
				isRecord = true;
				startY = tempY;
			}
			if (state != REFRESHING && isRecord) {
				// Finger distance is divided by RATIO, e.g. a 180 px drag moves the header by 60
				// px.
				int offset = (tempY - startY) / RATIO;
				boolean back = false;
				if (state == RELEASE_TO_REFRESH) {
					// Keeps the list scrolled to its top while the header is being pulled.
					setSelection(0);
					// Pushing back above the start ends the pull. Dropping below the header height
					// returns to pull state and sets back so the arrow turns back.
					if (offset <= 0) {
						state = DONE;
					} else if (offset < headerHeight) {
						state = PULL_TO_REFRESH;
						back = true;
					}
				} else if (state == PULL_TO_REFRESH) {
					setSelection(0);
					if (offset <= 0) {
						state = DONE;
					} else if (offset >= headerHeight) {
						state = RELEASE_TO_REFRESH;
					}
				} else if (state == DONE && offset > 0) {
					state = PULL_TO_REFRESH;
				}
				changeHeaderViewByState(back);
				// Padding of offset minus headerHeight slides the header with the finger: an
				// offset of 0 keeps it hidden, and an offset equal to headerHeight shows it fully.
				if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
					headerView.setPadding(0, offset - headerHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel is handled like a release. An armed pull starts the refresh, and a short
			// pull snaps the header back.
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState(false);
				onRefresh();
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState(false);
			}
			// Clearing the flag makes the next gesture record a fresh start point.
			isRecord = false;
			break;
		}
		// The event is always passed on, so normal list scrolling and clicks still work.
		return super.onTouchEvent(event);
	}

	/**
	 * 根据状态改变头部的显示
	 * 
	 * @param back
	 *            是否从松开刷新回到下拉刷新
	 */
	private void changeHeaderViewByState(boolean back) {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			loadingImageView.clearAnimation();
			loadingImageView.setVisibility(View.GONE);
			if (back) {
				break;
			}
			// Entering release state flips the arrow and shows the release text.
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(arrowAnimation);
			titleTextView.setText(getString("realse_refresh"));
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			loadingImageView.clearAnimation();
			loadingImageView.setVisibility(View.GONE);
			// Only a return from release state turns the arrow back; a fresh pull leaves it
			// unrotated.
			if (back) {
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseAnimation);
			}
			titleTextView.setText(getString("pull_refresh"));
			showLastRefreshTime();
			break;
		case REFRESHING:
			// Zero padding shows the whole header during the refresh, wherever the finger stopped.
			headerView.setPadding(0, 0, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			loadingImageView.setVisibility(View.VISIBLE);
			loadingImageView.startAnimation(loadingAnimation);
			titleTextView.setText(getString("refresh_ing"));
			break;
		case DONE:
			// Negative padding of the full height hides the header above the list again.
			headerView.setPadding(0, -headerHeight, 0, 0);
			arrowImageView.clearAnimation();
			loadingImageView.clearAnimation();
			loadingImageView.setVisibility(View.GONE);
			titleTextView.setText(getString("pull_refresh"));
			break;
		}
	}

	/**
	 * 显示距上次刷新的时间
	 */
	private void showLastRefreshTime() {
		// Before the first completed refresh, the time line stays hidden.
		if (lastRefreshTime == 0) {
			timeTextView.setVisibility(View.GONE);
			return;
		}
		// Elapsed whole minutes. Under an hour they are shown as minutes, otherwise as whole
		// hours, e.g. 135 minutes shows as 2 hours.
		long minutes = (System.currentTimeMillis() - lastRefreshTime) / 60000;
		String dif = minutes < 60 ? String.format(getString("minute_time_dif"), minutes)
				: String.format(getString("hour_time_dif"), minutes / 60);
		timeTextView.setText(String.format(getString("last_refresh"), dif));
		timeTextView.setVisibility(View.VISIBLE);
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 刷新完成,隐藏头部
	 */
	public void onRefreshComplete() {
		// Recording the time here lets the next pull show how long ago the last refresh happened.
		lastRefreshTime = System.currentTimeMillis();
		state = DONE;
		changeHeaderViewByState(false);
	}

	/**
	 * 手动刷新:显示正在刷新的头部并回调刷新监听
	 */
	public void onManualRefresh() {
		// Enters refreshing without a pull, shows the full header, scrolls to the top so it is
		// visible, then calls the listener. onRefreshComplete must follow.
		state = REFRESHING;
		changeHeaderViewByState(false);
		setSelection(0);
		onRefresh();
	}
}
