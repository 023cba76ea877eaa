/*
 * Runs the home screen: an ad carousel with page dots, the current city, and shortcuts to other
 * screens. getPictures fetches the ad list on a worker thread and passes a result code to the UI
 * handler; on success, loadData builds one page and one dot per ad. loadData also starts a thread
 * that advances the pager through viewHandler every six seconds. That thread shares isContinue,
 * isDestroy and currentItem with the UI thread. Choosing a city opens ScreenActivity, and the
 * result updates and saves the city.
 */
package com.albetia.youpu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.youpu.adapter.MainAdListAdapter;
import com.albetia.youpu.common.CommonParam;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.model.MainAdListModel;
import com.albetia.youpu.model.ScreenListModel;
import com.albetia.youpu.model.ShopClassModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, View.OnTouchListener {

	private LinearLayout searchLayout, linearLayout;
	private RelativeLayout topLayout, pageLayout;
	private ViewPager viewPager;
	private Intent intent;
	private ScrollView scrollView;
	private ArrayList<MainAdListModel> adArrayList;
	private ImageUtils imageUtils;
	private MainAdListAdapter adapter;
	private TextView cityTextView, hssyTextView, jhdjTextView, hqlyTextView,
			hyjdTextView;
	private List<ShopClassModel> classModels;
	private List<ScreenListModel> areaList;
	private ImageView[] dotsImageViews;
	/**
	 * The touch listener sets this and the auto-scroll thread reads it. While it is false, no page
	 * advance is requested.
	 */
	private boolean isContinue = true;
	/**
	 * volatile so the auto-scroll thread sees the change made in onDestroy and leaves its loop.
	 */
	private volatile boolean isDestroy = false;
	private ArrayList<View> pics;
	private ImageView defaultImageView;

	/**
	 * The pager position that the scroll thread sends as the message code.
	 */
	private Integer currentItem = 0;
	private int pageindex = 0;
	private String cityid = "", cityname = "";
	private int width = 0;

	@Override
	protected void initListeners() {
		hyjdTextView.setOnClickListener(this);
		hssyTextView.setOnClickListener(this);
		jhdjTextView.setOnClickListener(this);
		hqlyTextView.setOnClickListener(this);
		cityTextView.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(this);
	}

	@Override
	protected void initValues() {

		pics = new ArrayList<View>();
		adArrayList = new ArrayList<MainAdListModel>();
		width = getResources().getDisplayMetrics().widthPixels;
		// The division happens before the multiplication, so the height is rounded down in tenths:
		// width 1080 gives 108*6=648, and width 1075 gives 107*6=642.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width / 10 * 6);
		pageLayout.setLayoutParams(layoutParams);

		areaList = new ArrayList<ScreenListModel>();
		classModels = new ArrayList<ShopClassModel>();
		// An unsaved city falls back to a string resource for the name and "108" for the id.
		cityid = UserInfoUtils.getUserProperty(context, UserInfoUtils.CITY_ID);
		cityname = UserInfoUtils.getUserProperty(context,
				UserInfoUtils.CIYT_NAME);
		if (TextUtils.isEmpty(cityname)) {
			cityname = getString(R.string.test_location);
		}
		if (TextUtils.isEmpty(cityid)) {
			cityid = "108";
		}
		cityTextView.setText(cityname);
		// The ad fetch starts only after pageLayout and the lists are set up.
		getPictures();
	}

	@Override
	protected void initView() {

		// The image cache directory is set before the shared instance is fetched.
		ImageUtils.init(CommonParam.IMAGE_CACHEDIR);
		imageUtils = ImageUtils.getInstance();
		setContentView(R.layout.activity_main);
		scrollView = (ScrollView) findViewById(R.id.sv_main_content);
		hssyTextView = (TextView) findViewById(R.id.tv_main_hssy);
		jhdjTextView = (TextView) findViewById(R.id.tv_main_jhdj);
		hqlyTextView = (TextView) findViewById(R.id.tv_main_hqly);
		hyjdTextView = (TextView) findViewById(R.id.tv_main_hyjd);
		topLayout = (RelativeLayout) findViewById(R.id.rl_main_top);
		cityTextView = (TextView) findViewById(R.id.tv_main_top_city);
		searchLayout = (LinearLayout) findViewById(R.id.ll_main_top_search);
		viewPager = (ViewPager) findViewById(R.id.vp_main);
		linearLayout = (LinearLayout) findViewById(R.id.linear_main_doc);
		defaultImageView = (ImageView) findViewById(R.id.img_main_top_default);
		pageLayout = (RelativeLayout) findViewById(R.id.relative_main_pic);

	}

	/**
	 * Codes: 0 means no response, 1 means the ad list is parsed and the pager is built, 2 means
	 * the server refused it or sent no ads and the default image is shown, -1 means the reply
	 * could not be parsed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TipUtils.showToast(MainActivity.this, R.string.net_error);
				break;
			case 1:
				loadData();
				break;
			case 2:
				if (defaultImageView.getVisibility() == View.GONE) {
					defaultImageView.setVisibility(View.VISIBLE);
				}
				break;
			case -1:
				TipUtils.showToast(MainActivity.this, R.string.parse_error);
				break;
			}
		}

	};

	private void getPictures() {

		new Thread() {
			public void run() {
				super.run();
				// The network call runs off the UI thread. A null result means no reply and is
				// reported as code 0.
				String result = new PageDataManage().getAdList();
				if (null == result) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.getString("code").equals("100")) {
							PageJsonParse pageJsonParse = new PageJsonParse();
							// The list is replaced on the worker thread and read by loadData only
							// after message 1 arrives on the UI thread. An empty list shows the
							// default image.
							adArrayList = pageJsonParse.getAdList(jsonObject
									.getString("result"));
							handler.sendEmptyMessage(adArrayList.size() > 0 ? 1 : 2);
						} else {
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(-1);
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {

		// The default image is hidden because at least one ad exists whenever loadData runs.
		defaultImageView.setVisibility(View.GONE);
		// Old dots and pages are removed first, so a reload does not add them a second time.
		if (linearLayout.getChildCount() != 0) {
			linearLayout.removeAllViews();
		}
		dotsImageViews = new ImageView[adArrayList.size()];
		if (null != pics && pics.size() > 0) {
			pics.clear();
		}
		for (int i = 0; i < adArrayList.size(); i++) {
			dotsImageViews[i] = addDotImageView();
			// Dots are added to the layout only when there are two or more ads, so a single ad
			// shows no indicator.
			if (adArrayList.size() > 1) {
				linearLayout.addView(dotsImageViews[i]);
				dotsImageViews[i].setEnabled(true);
				dotsImageViews[i].setTag(i);
			}
			View view = addView(adArrayList.get(i), i);
			pics.add(view);
		}
		pageindex = 0;
		// The disabled state marks the current page's dot. At the start that is the first dot.
		dotsImageViews[pageindex].setEnabled(false);

		adapter = new MainAdListAdapter(this, pics, adArrayList);
		viewPager.setAdapter(adapter);
		if (pics.size() > 1) {
			// With more than one ad, the pager starts far from position 0, at a multiple of the ad
			// count, so the user can swipe both ways. For example, 3 ads start at 1500, and 1500 %
			// 3 = 0 selects the first ad.
			viewPager.setCurrentItem(pics.size() * 500);
			currentItem = viewPager.getCurrentItem();
		}
		// This is the auto-scroll loop. Every 6 seconds, while the adapter has more than one page
		// and no drag is active, it asks viewHandler to advance. It ends once the activity is
		// destroyed.
		new Thread(new Runnable() {

			@Override
			public void run() {

				while (!isDestroy && adapter.getCount() > 1) {
					if (isContinue) {
						try {
							// An interrupt is ignored. The loop simply goes on to the next check.
							Thread.sleep(6 * 1000);
						} catch (InterruptedException e) {
						}

						// The value sent is not used as a target. viewHandler reads the pager's
						// own current position.
						viewHandler.sendEmptyMessage(currentItem);
					}
				}
			}
		}).start();
	}

	/**
	 * 添加动态生成的ImageView
	 * 
	 * @param adListModel
	 *            动态添加图片bean
	 * @param i
	 *            计数器
	 * @return view布局对象
	 */
	private View addView(MainAdListModel adListModel, int i) {

		LinearLayout view = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		final ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(layoutParams);
		// FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image name is appended to a fixed base path. If the load returns no bitmap, the
		// default drawable is shown.
		imageUtils.loadImage(imageView, "http://www.shop.example/uploadimage/" + adListModel.getImage(),
				new ImageUtils.OnLoadFinishListener() {

					@Override
					public void onLoadFinishListener(Bitmap bitmap) {
						if (null != bitmap) {
							imageView.setImageBitmap(bitmap);
						} else {
							imageView.setImageResource(R.drawable.image_load_default);
						}
					}

				});
		view.addView(imageView);
		return view;
	}

	/**
	 * 添加动态生成的下部小按钮按钮
	 * 
	 * @return ImageView对象
	 */
	private ImageView addDotImageView() {
		LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView image = new ImageView(this);
		image.setLayoutParams(dotLayoutParams);
		// The padding is in pixels and spaces the dots apart.
		image.setPadding(5, 5, 5, 5);
		image.setImageResource(R.drawable.selector_img_main_point);
		return image;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_main_hssy:
			intent = new Intent(context, PhotoActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_jhdj:
			intent = new Intent(context, MarryActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_hqly:
			intent = new Intent(context, PhotoActivity.class);
			// This opens the same photo screen as the first shortcut, with the "company" flag set.
			intent.putExtra("company", true);
			startActivity(intent);
			break;
		case R.id.tv_main_hyjd:
			intent = new Intent(context, BanquetActivity.class);
			// The banquet screen gets the city id, "-1" and "0" strings for its filter extras, and
			// the lists as they stand after initValues.
			intent.putExtra("area", cityid);
			intent.putExtra("areaList", (Serializable) areaList);
			intent.putExtra("mint", "-1");
			intent.putExtra("minp", "-1");
			intent.putExtra("maxt", "-1");
			intent.putExtra("maxp", "-1");
			intent.putExtra("site", "0");
			intent.putExtra("siteList", (Serializable) classModels);
			intent.putExtra("action", "0");
			startActivity(intent);
			break;
		case R.id.tv_main_top_city:
			intent = new Intent(context, ScreenActivity.class);
			// Request code 15 is sent, but onActivityResult checks only the result code.
			startActivityForResult(intent, 15);
			break;
		case R.id.ll_main_top_search:
			intent = new Intent(context, SearchActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 100 carries the chosen city's "id" and "name". They are saved in two slots of the
		// long overload, and the other slots are blank.
		if (resultCode == 100) {
			cityid = data.getStringExtra("id");
			cityname = data.getStringExtra("name");
			cityTextView.setText(cityname);
			UserInfoUtils.saveUserInfo(this, "", "", "", "", cityid, cityname,
					"", "", "", "", "", "", "", "");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	private final Handler viewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The next page is worked out from the pager's actual position, so a manual swipe is
			// kept and the carousel moves on from there.
			currentItem = viewPager.getCurrentItem() + 1;
			viewPager.setCurrentItem(currentItem, true);
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {

		// The modulo maps the large pager position to an ad index. For example, with 3 ads,
		// position 1501 gives 1501 % 3 = 2.
		pageindex = arg0 % pics.size();
		dotsImageViews[pageindex].setEnabled(false);
		// Every other dot is re-enabled, so exactly one dot marks the current page.
		for (int i = 0; i < dotsImageViews.length; i++) {
			if (i != pageindex) {
				dotsImageViews[i].setEnabled(true);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			// 启动图片自动轮播
			isContinue = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// 停止图片自动轮播
			isContinue = false;
			break;
		default:
			// 启动图片自动轮播
			isContinue = true;
			break;
		}
		// Returning false leaves the touch event to the ViewPager, so swiping still works.
		return false;
	}

}
