/*
 * Shows an image through a matrix that starts fitted and centred, then lets one finger pan and two
 * fingers pinch-zoom. Each gesture saves the current matrix when it starts. Every move rebuilds
 * the matrix from that saved copy plus the total translation or scale since then, so changes do
 * not compound. fitCenter runs again whenever the drawable or the view size changes, which resets
 * any pan or zoom.
 */
package com.albetia.utils.view.scaleimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可以双指缩放、单指拖动的图片,图片显示时按比例缩放到控件内并居中
 */
public class ScaleImageView extends ImageView {

	// 不同状态的表示：
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;

	public ScaleImageView(Context context) {
		super(context);
		// The MATRIX scale type makes the view draw through the image matrix set in code.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	/**
	 * 取宽高缩放比例中较小的一个,使整张图片显示在控件内并居中
	 */
	private void fitCenter() {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Fitting is skipped until the view has a size and the drawable has known dimensions.
		// onSizeChanged retries once the view is laid out.
		if (drawable == null || width == 0 || height == 0
				|| drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		// e.g. a 400x200 image in a 200x200 view gets scale min(0.5, 1) = 0.5, which makes it
		// 200x100, and is then shifted down 50 px to centre it.
		float scale = Math.min((float) width / drawable.getIntrinsicWidth(),
				(float) height / drawable.getIntrinsicHeight());
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate((width - drawable.getIntrinsicWidth() * scale) / 2,
				(height - drawable.getIntrinsicHeight() * scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: // 单指触屏
			// Starting from the matrix on screen lets a new drag continue from the last pan or
			// zoom.
			matrix.set(getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // 双指触屏
			oldDist = spacing(event);
			// Fingers closer than 10 px are ignored, since a tiny base distance would make the
			// later scale ratio huge.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				// 缩放时不让ViewPager翻页
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				// 平移
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The scale is relative to the finger distance when the second finger went
					// down, e.g. spreading from 100 to 150 px zooms 1.5 times about the midpoint.
					float tScale = newDist / oldDist;
					matrix.postScale(tScale, tScale, mid.x, mid.y); // 縮放
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting a finger ends both modes. Moves then do nothing until a new touch starts a
			// mode.
			mode = NONE;
			break;
		}
		setImageMatrix(matrix);
		// Consuming every event keeps the rest of each gesture coming to this view.
		return true;
	}

	/**
	 * 计算两点之间的距离
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 计算两个触摸点的中点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
