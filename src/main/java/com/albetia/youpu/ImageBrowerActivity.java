/*
 * Full-screen pager over a list of image strings passed in the "list" extra, starting at the
 * "posi" extra. initView inflates the pager layout into the inherited container, and initValues
 * sizes the top bar and fills the adapter. The page listener keeps the dot indicator, position and
 * title in step with the page shown.
 */
package com.albetia.youpu;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.SelectCircleView;
import com.albetia.youpu.adapter.ImageBrowerAdapter;

import java.util.ArrayList;

public class ImageBrowerActivity extends BaseActivity {
	private ViewPager viewPager;
	private int position = 0;
	private ImageBrowerAdapter adapter;
	private ArrayList<String> list;
	private SelectCircleView circleView;

	@Override
	protected void initListeners() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int posi) {
				// The title shows a 1-based page number; for example, page 0 of 3 images formats
				// with 1 and 3.
				position = posi;
				Log.i("9", "poiiiii=" + position);
				circleView.setSelected(posi);
				String string = String.format(getString(R.string.image_brower),
						posi + 1, list.size());
				titleBaseTextView.setText(string);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	protected void initValues() {
		// The inherited top bar is set to the full screen width and to the height of the
		// height_base_top dimension.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top));
		topBaseLayout.setLayoutParams(params);
		position = getIntent().getIntExtra("posi", 0);
		list = getIntent().getStringArrayListExtra("list");
		// With no list or an empty one, the pager gets no adapter and the title is formatted with
		// 0 and 0. This relies on viewPager and circleView already bound by initView.
		if (list == null || list.size() == 0) {
			String string = String.format(getString(R.string.image_brower), 0,
					0);
			titleBaseTextView.setText(string);
		} else {
			if (list != null && list.size() > 0) {
				adapter = new ImageBrowerAdapter(context, list);
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(position);
				circleView.setCount(list.size());
				circleView.setSelected(position);
				String string = String.format(getString(R.string.image_brower),
						position + 1, list.size());
				titleBaseTextView.setText(string);
			}
		}

	}

	@Override
	protected void initView() {
		View contentview = View
				.inflate(context, R.layout.activity_image_brower, null);
		viewPager = (ViewPager) contentview.findViewById(R.id.viewpager);
		circleView = (SelectCircleView) contentview
				.findViewById(R.id.scv_view_posi);
		containerBaseLayout.addView(contentview);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}
}
