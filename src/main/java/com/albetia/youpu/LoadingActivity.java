/*
 * Launch screen that shows either a first-run guide or a one-second splash, while it starts
 * location updates and checks for a newer app version. initValues picks the branch from the stored
 * COUNT property. If COUNT is empty, it shows a four-page ViewPager with tappable dots and a start
 * button on the last page. Otherwise a splash thread opens the login or main tab screen.
 * getVersion fetches version data on a worker thread and posts to handler, which offers an update
 * dialog when the server number exceeds the installed version code.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.adapter.FirstPagerAdapter;
import com.albetia.youpu.common.CommonParam;
import com.albetia.youpu.common.UpdateUtils;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;

import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONObject;

public class LoadingActivity extends Activity implements ViewPager.OnPageChangeListener {

	ViewPager vp;
	private RelativeLayout firstLayout;
	private ImageView imageView;
	/**
	 * One guide page per drawable; initDots and the bounds checks all rely on its length of four.
	 */
	private int[] pics = { R.drawable.load1, R.drawable.load2,
			R.drawable.load3, R.drawable.load4 };
	private ImageView[] dots;
	private int currentIndex;
	boolean isShow = true;
	boolean isScroll = false;
	/**
	 * Index of the selected guide page; 3 is the last one, which shows the start button.
	 */
	int pageindex = 0;
	private LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
	private String tempcoor = "gcj02";
	private String name = "";
	/**
	 * Server version name, number and download address, written by the getVersion thread before it
	 * posts 1001 and read by the handler.
	 */
	private int num = 0;
	private URL url = null;

	private Button startButton;

	FirstPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		initView();
		initValues();
		getVersion();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		startButton = (Button) findViewById(R.id.bn_loading_start);
		// The location client is shared through the application object; initValues configures and
		// starts it, so this must run first.
		ApplicationDemo appDemo = (ApplicationDemo) getApplication();
		mLocationClient = appDemo.mLocationClient;
		firstLayout = (RelativeLayout) findViewById(R.id.relative_first);
		imageView = (ImageView) findViewById(R.id.img_first);
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoadingActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initValues() {

		/**
		 * 这里判读 数据文件夹是否被建立，如果没有就建立
		 */
		CommonParam.createDir();

		String count = UserInfoUtils.getUserProperty(this,
				UserInfoUtils.COUNT);
		if (TextUtils.isEmpty(count)) {
			firstLayout.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			vp = (ViewPager) findViewById(R.id.vp_load);
			pagerAdapter = new FirstPagerAdapter(pics, this);
			vp.setAdapter(pagerAdapter);
			vp.setOnPageChangeListener(this);
			initDots();
			// Saves a record whose only non-empty value is "1" as soon as the guide is shown.
			UserInfoUtils.saveUserInfo(this, "", "", "", "", "", "", "", "",
					"1", "", "", "", "", "");
		} else {
			firstLayout.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.loading);
			showLoad();
		}

		InitLocation();
		mLocationClient.start();

	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 设置坐标类型
		// 360000 ms is one request every six minutes.
		int span = 360000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为360000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	private void initDots() {
		LinearLayout linear = (LinearLayout) findViewById(R.id.linear_doc);
		dots = new ImageView[pics.length];
		for (int i = 0; i < pics.length; i++) {
			// The dots are the first four children of linear_doc. Each is tagged with its index
			// for DocOnClickListener, and a disabled dot marks the current page.
			dots[i] = (ImageView) linear.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(new DocOnClickListener());
			dots[i].setTag(i);
		}
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);
	}

	public void showLoad() {
		new Thread() {
			public void run() {
				try {
					// An interrupt is ignored, and navigation goes ahead at once.
					sleep(1000);
				} catch (InterruptedException e) {
				}
				Intent intent = new Intent();

				if (!UserInfoUtils.isLogin(LoadingActivity.this)) {
					intent.setClass(LoadingActivity.this, LoginActivity.class);
				} else {
					intent.setClass(LoadingActivity.this, MainTabActivity.class);
				}

				startActivity(intent);
				finish();
			}
		}.start();
	}

	/**
	 * Only 1001 and -1 are handled; 1000 (no response) and 1002 (a non-"100" code) fall through
	 * with no visible effect.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				UpdateUtils updateUtils = new UpdateUtils(LoadingActivity.this,
						url);
				// For example, installed version code 3 and EditionNum 4 show the dialog; equal
				// values show nothing.
				int vcode = SystemUtils.getVerCode(LoadingActivity.this,
						"com.albetia.youpu");
				// the splash may have finished before the answer came: no dialog on a finished activity
				if (vcode < num && !isFinishing()) {
					updateUtils.getVersionUpdateDialog(name);
				}
				break;
			case -1:
				TipUtils.showToast(LoadingActivity.this, R.string.parse_error);
				break;
			}
		}

	};

	private void getVersion() {
		new Thread() {
			public void run() {
				super.run();
				PageDataManage dataManage = new PageDataManage();
				String str = dataManage.getVersion();
				Log.i("9", "result=-----" + str);
				if (str == null) {
					handler.sendEmptyMessage(1000);
				} else {
					try {
						JSONObject object = new JSONObject(str);
						if (object.getString("code").equals("100")) {
							JSONObject jObject = new JSONObject(
									object.getString("result"));
							name = jObject.getString("EditionName");
							num = Integer.parseInt(jObject
									.getString("EditionNum"));
							url = new URL(URLDecoder.decode(jObject
									.getString("Address")));
							handler.sendEmptyMessage(1001);
						} else {
							handler.sendEmptyMessage(1002);
						}

					} catch (Exception e) {
						handler.sendEmptyMessage(-1);
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	private void setCurView(int position) {
		if (position < 0 || position >= pics.length) {
			return;
		}

		vp.setCurrentItem(position);
	}

	/**
	 * 切换选中的圆点
	 **/
	private void setCurDot(int positon) {
		// Out-of-range or unchanged positions are ignored. Otherwise the new dot is disabled and
		// the previous one re-enabled, so exactly one dot stays disabled.
		if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
			return;
		}
		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// The start button's visibility is updated only on scroll-state changes: it is shown while
		// the last page is the selected one and hidden otherwise. isScroll is set once, when a
		// drag starts on that page.
		if (pageindex == 3 && !isScroll && arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
			isScroll = true;
		}

		if (pageindex == 3) {
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		pageindex = arg0;
		setCurDot(arg0);
	}

	class DocOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);
		}

	}

}
