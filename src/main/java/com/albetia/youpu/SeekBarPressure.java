/*
 * Draws a two-thumb range bar split into equal segments, one per list item, with each item's name
 * centred below its segment, and reports the chosen range on release. Positions are floats in
 * segment units from 0 to the segment count, mapped to x through getLeftX and getSegmentWidth.
 * During a drag the thumb follows the finger; on release, stopAtScale snaps it to the nearest tick
 * with an animation and tells the listener. moveTo keeps the low thumb at least one segment below
 * the high thumb.
 */
package com.albetia.youpu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.albetia.youpu.model.ShopClassModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 双滑块的区间选择条：刻度把滑条分成若干段，每段下面显示一个名称（getList传入），
 * 两个滑块停在刻度上，低端滑块0..n-1，高端滑块1..n
 * 
 */
public class SeekBarPressure extends View {
	/**
	 * Records which thumb the current touch is dragging.
	 */
	private static final int NONE = 0, LOW = 1, HIGH = 2;

	private Drawable underDrawable, rangeDrawable, blockDrawable;
	/**
	 * The value range spread over the ticks when reporting to the listener, read from XML with
	 * defaults of 0 and 100.
	 */
	private double minValue, maxValue;// 最小值、最大值
	private int duration;// 滑块回到刻度的动画时长
	private int blockWidth, blockHeight;// 滑块的宽高
	/**
	 * An empty list still counts as one segment.
	 */
	private List<ShopClassModel> list = new ArrayList<ShopClassModel>();
	// 两个滑块的位置，以刻度为单位（0..段数）
	private float lowPosition, highPosition;
	/**
	 * The ticks the thumbs last snapped to. These are reported to the listener, not the float
	 * positions.
	 */
	private int lowIndex, highIndex;
	private int pressed = NONE;
	private Paint textPaint;
	private OnSeekBarChangeListener listener;

	public SeekBarPressure(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		float density = res.getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SeekBarPressure);
		minValue = a.getFloat(R.styleable.SeekBarPressure_minValue, 0);
		maxValue = a.getFloat(R.styleable.SeekBarPressure_maxValue, 100);
		duration = a.getInt(R.styleable.SeekBarPressure_duration, 200);
		blockWidth = a.getDimensionPixelSize(R.styleable.SeekBarPressure_width,
				(int) (24 * density));
		blockHeight = a.getDimensionPixelSize(
				R.styleable.SeekBarPressure_height, (int) (24 * density));
		a.recycle();
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.slider_bar_bg);
		}
		underDrawable = res.getDrawable(R.drawable.slider_bar_under);
		rangeDrawable = res.getDrawable(R.drawable.slider_bar_range);
		blockDrawable = res.getDrawable(R.drawable.slider_bar_block);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * res.getDisplayMetrics().scaledDensity);
		// With the list still empty there is one segment, so the high thumb starts at tick 1.
		highIndex = getSegments();
		highPosition = highIndex;
	}

	/**
	 * 设置各段的名称，滑块回到两端
	 */
	public void setList(List<ShopClassModel> list) {
		// The list is kept and read when drawing. Both thumbs reset to the full range, e.g. four
		// names give ticks 0 and 4.
		this.list = list;
		lowIndex = 0;
		highIndex = getSegments();
		lowPosition = lowIndex;
		highPosition = highIndex;
		requestLayout();
		invalidate();
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		this.listener = listener;
	}

	private int getSegments() {
		// An empty list still gives one segment, so the segment width and the value step never
		// divide by zero.
		return Math.max(list.size(), 1);
	}

	private float getLeftX() {
		// Tick 0 sits half a thumb inside the left padding so the thumb does not hang over the
		// edge.
		return getPaddingLeft() + blockWidth / 2f;
	}

	private float getSegmentWidth() {
		float right = getWidth() - getPaddingRight() - blockWidth / 2f;
		// e.g. width 300, no padding, 24 px thumbs and 4 segments: ticks run from 12 to 288, and
		// each segment is 69 px wide.
		return (right - getLeftX()) / getSegments();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits the thumb plus two text heights for the labels; the width takes whatever
		// the parent offers.
		int height = getPaddingTop() + blockHeight
				+ (int) (textPaint.getTextSize() * 2) + getPaddingBottom();
		setMeasuredDimension(
				getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getLeftX();
		float segment = getSegmentWidth();
		int centerY = getPaddingTop() + blockHeight / 2;
		// The bar is a quarter of the thumb height, at least 2 px, centred on the thumbs.
		int barHeight = Math.max(blockHeight / 4, 2);
		int top = centerY - barHeight / 2;
		float lowX = left + lowPosition * segment;
		float highX = left + highPosition * segment;
		// 滑条、选中区间
		underDrawable.setBounds((int) left, top,
				(int) (left + segment * getSegments()), top + barHeight);
		underDrawable.draw(canvas);
		rangeDrawable.setBounds((int) lowX, top, (int) highX, top + barHeight);
		rangeDrawable.draw(canvas);
		// 每段的名称
		float textY = getPaddingTop() + blockHeight + textPaint.getTextSize()
				* 1.5f;
		// Each label sits under its segment's centre, left plus (i + 0.5) segment widths.
		for (int i = 0; i < list.size(); i++) {
			canvas.drawText(list.get(i).getName(), left + segment * (i + 0.5f),
					textY, textPaint);
		}
		// 两个滑块
		drawBlock(canvas, lowX, centerY);
		// The high thumb is drawn last, so it covers the low one where they overlap.
		drawBlock(canvas, highX, centerY);
	}

	private void drawBlock(Canvas canvas, float x, int centerY) {
		int l = (int) (x - blockWidth / 2f);
		int t = centerY - blockHeight / 2;
		blockDrawable.setBounds(l, t, l + blockWidth, t + blockHeight);
		blockDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar ignores touches and lets them pass on.
		if (!isEnabled()) {
			return false;
		}
		// The touch x in segment units. It may fall outside 0 to the segment count; moveTo clamps
		// it.
		float position = (event.getX() - getLeftX()) / getSegmentWidth();
		switch (event.getAction()) {
		// Picks the nearer thumb, with ties going to the low one, and jumps it straight to the
		// finger.
		case MotionEvent.ACTION_DOWN:
			// 按下离哪个滑块近就拖动哪个
			pressed = Math.abs(position - lowPosition) <= Math.abs(position
					- highPosition) ? LOW : HIGH;
			// 在ScrollView中时不让父控件拦截横向拖动
			getParent().requestDisallowInterceptTouchEvent(true);
			moveTo(position);
			break;
		case MotionEvent.ACTION_MOVE:
			moveTo(position);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pressed != NONE) {
				stopAtScale();
			}
			pressed = NONE;
			// Lets a scrolling parent intercept touches again.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return true;
	}

	/**
	 * 拖动滑块，两个滑块至少相隔一段
	 */
	private void moveTo(float position) {
		if (pressed == LOW) {
			// e.g. with the high thumb at 3, the low thumb is held within 0 to 2.
			lowPosition = Math.max(0, Math.min(position, highPosition - 1));
		} else if (pressed == HIGH) {
			// The high thumb is held between the low thumb plus one and the segment count.
			highPosition = Math.min(getSegments(),
					Math.max(position, lowPosition + 1));
		}
		invalidate();
	}

	/**
	 * 松开后滑块停到最近的刻度，并通知监听
	 */
	private void stopAtScale() {
		final boolean isLow = pressed == LOW;
		float from = isLow ? lowPosition : highPosition;
		// Rounds to the nearest tick, e.g. 2.6 snaps to 3.
		int index = Math.round(from);
		if (isLow) {
			lowIndex = index;
		} else {
			highIndex = index;
		}
		// Animates the float position from where the thumb was released to the tick, redrawing
		// each frame. The index is already set, so the listener gets the final tick at once.
		ValueAnimator animator = ValueAnimator.ofFloat(from, index);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				if (isLow) {
					lowPosition = value;
				} else {
					highPosition = value;
				}
				invalidate();
			}
		});
		animator.start();
		if (listener != null) {
			// The value per tick, e.g. 0 to 100 over 4 segments gives 25, so ticks 1 and 3 report
			// 25 and 75.
			double step = (maxValue - minValue) / getSegments();
			listener.onProgressChanged(this, minValue + step * lowIndex,
					minValue + step * highIndex, lowIndex, highIndex,
					maxValue, minValue);
		}
	}

	/**
	 * 滑块位置改变的监听
	 */
	public interface OnSeekBarChangeListener {
		/**
		 * @param progressLow
		 *            低端的值
		 * @param progressHigh
		 *            高端的值
		 * @param mprogressLow
		 *            低端滑块所在刻度
		 * @param mprogressHigh
		 *            高端滑块所在刻度
		 */
		public void onProgressChanged(SeekBarPressure seekBar,
				double progressLow, double progressHigh, int mprogressLow,
				int mprogressHigh, double max, double min);
	}
}
