/*
 * Pages through images whose paths come in the "path" extra and lets the user drag and pinch-zoom
 * the one in imgview. InitPage inflates one item view per path and hands the views and paths to
 * BBSPageAdapter; page changes update the "n/total" title. onTouch drives a three-state machine
 * (NONE, DRAG, ZOOM) that rebuilds matrix from savedMatrix on every move and applies it to
 * imgview. setImageMatrix loads a page's bitmap, makes it the touch target and shifts it toward
 * the screen centre.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ImageUtils;
import com.albetia.youpu.adapter.BBSPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageControlActivity extends Activity implements View.OnTouchListener,
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ImageView imgview;
	/**
	 * matrix is the transform applied to imgview; savedMatrix holds the transform in effect when
	 * the current gesture started.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	/**
	 * Screen size in pixels, read in InitPage and used to centre loaded bitmaps.
	 */
	private int width = 0;
	private int height = 0;
	// 不同状态的表示：
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spacing in pixels when the second finger went down; it is the base of the zoom ratio.
	 */
	float oldDist = 1f;
	private ViewPager viewPager;
	private List<String> imagePathList;
	private ImageUtils imageUtils;
	private List<View> views;
	private BBSPageAdapter adapter;
	private Button backButton;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagecontrolactivity);
		InitPage();
		imageUtils = ImageUtils.getInstance();
	}

	private void InitPage() {
		width = this.getResources().getDisplayMetrics().widthPixels;
		height = this.getResources().getDisplayMetrics().heightPixels;
		imgview = (ImageView) findViewById(R.id.image);
		viewPager = (ViewPager) findViewById(R.id.viewpager_image_control);
		backButton = (Button) findViewById(R.id.bn_busin_back);
		title = (TextView) findViewById(R.id.tv_busin_title);
		backButton.setOnClickListener(this);
		// 根据传过来的图片地址，创建Image的View对象并添加到集合中
		imagePathList = new ArrayList<String>();
		imagePathList = getIntent().getStringArrayListExtra("path");
		int posi = getIntent().getIntExtra("posi", 0);
		views = new ArrayList<View>();
		for (int i = 0; i < imagePathList.size(); i++) {
			View v = View.inflate(this, R.layout.bbs_view_item, null);
			views.add(v);
		}
		// 适配器设配
		adapter = new BBSPageAdapter(views, this, imagePathList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(posi);
		title.setText((posi + 1) + "/" + imagePathList.size());
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Uses pointers 0 and 1, so it is only called while two fingers are down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: // 单指触屏
				// Starting from the view's current matrix keeps the transforms from earlier
				// gestures.
				matrix.set(imgview.getImageMatrix());
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting one of two fingers ends the gesture; the remaining finger does not drag
				// until a new ACTION_DOWN.
				mode = NONE;
				break;
			case MotionEvent.ACTION_POINTER_DOWN: // 双指触屏
				oldDist = spacing(event);
				// Fingers 10 pixels apart or less never enter ZOOM, which keeps oldDist away from
				// zero in the ratio below.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					// Each move restarts from savedMatrix and applies the total offset from start,
					// so moves do not accumulate. For example, a start at (100,200) and a move at
					// (130,180) translate by (30,-20).
					matrix.set(savedMatrix);
					// 平移
					matrix.postTranslate(event.getX() - start.x, event.getY()
							- start.y);
				} else if (mode == ZOOM) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						// For example, fingers 100 pixels apart at ACTION_POINTER_DOWN and 150
						// apart now give a scale of 1.5 about the midpoint.
						float tScale = newDist / oldDist;
						matrix.postScale(tScale, tScale, mid.x, mid.y); // 縮放
					}
				}
				break;
			}
		imgview.setImageMatrix(matrix);
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	public void back(View view) {
		this.finish();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		title.setText((index + 1) + "/" + imagePathList.size());
		posiImage = index;
	}

	private int posiImage = 0;

	private void setImageMatrix(int index) {
		View view = views.get(index);
		final ImageView imageView = (ImageView) view.findViewById(R.id.image);
		this.imgview = imageView;
		final LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.layout_bbs_view_item);

		// Only a view whose image is still hidden is loaded, and only a non-null bitmap swaps the
		// placeholder layout for the image.
		if (imageView.getVisibility() == View.GONE) {
			imageUtils.loadImage(imageView, imagePathList.get(index),
					new ImageUtils.OnLoadFinishListener() {

						@Override
						public void onLoadFinishListener(Bitmap bm) {
							if (bm != null) {
								imageView
										.setVisibility(View.VISIBLE);
								layout.setVisibility(View.GONE);
								imageView.setImageBitmap(bm);
								imageView
										.setOnTouchListener(ImageControlActivity.this);
								imageView.setLongClickable(true);
								matrix = imageView.getImageMatrix();
								savedMatrix.set(matrix);
								// Centres on each axis where the bitmap is smaller than the
								// screen, taking the usable height as height minus 100. For
								// example, height 1920 and an 800-pixel-tall bitmap shift down by
								// (1920 - 800 - 100) / 2 = 510. Other size combinations, such as
								// larger on both axes, are left in place.
								if (bm.getWidth() > width
										&& bm.getHeight() < height - 100) {
									matrix.set(savedMatrix);
									matrix.postTranslate(0,
											(height - bm.getHeight() - 100) / 2);

								} else if (bm.getWidth() < width
										&& bm.getHeight() > height - 100) {
									matrix.set(savedMatrix);
									matrix.postTranslate(
											(width - bm.getWidth()) / 2, 0);

								} else if (bm.getWidth() < width
										&& bm.getHeight() < height - 100) {
									matrix.set(savedMatrix);
									matrix.postTranslate(
											(width - bm.getWidth()) / 2,
											(height - bm.getHeight() - 100) / 2);
								}
								imageView.setImageMatrix(matrix);
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_busin_back:
			finish();
			break;
		}
	}
}
