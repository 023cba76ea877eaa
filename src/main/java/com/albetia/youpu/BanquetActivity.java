/*
 * Shows a paged list of banquet venues that the user narrows by area, venue type, sort order, and
 * price and table-count ranges. initValues reads the starting filters from the launching Intent
 * and calls getList. getList, getAreaList and getTypeList each fetch on a new thread and report
 * back through one Handler by message code. The Handler updates the list, the total-count label,
 * the footer and the filter menus on the UI thread. The current page number lives in index, and
 * the filter values live in fields that every getList call reads. A response whose page number no
 * longer matches index is dropped.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;
import com.albetia.utils.view.RefreshListView.OnRefreshListener;
import com.albetia.youpu.SeekBarPressure.OnSeekBarChangeListener;
import com.albetia.youpu.adapter.BanquetListAdapter;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.imp.OnWindowItemClickListener;
import com.albetia.youpu.imp.WindowName;
import com.albetia.youpu.model.BanquetModel;
import com.albetia.youpu.model.ScreenListModel;
import com.albetia.youpu.model.ShopClassModel;
import com.albetia.youpu.model.SortModel;
import com.albetia.youpu.utils.WindowUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宴席
 */
public class BanquetActivity extends Activity implements OnClickListener {

	private Button backButton, rightButton;
	private TextView titleTextView, countTextView;
	private RefreshListView listView;
	private RelativeLayout topLayout;
	private LinearLayout contentLayout;
	private RelativeLayout areaLayout, priceLayout, sortLayout, classLayout;
	/**
	 * Footer row that marks more pages to load. It is inflated here but added to the list only
	 * when the first page comes back full.
	 */
	private View listBottomView;
	/**
	 * One dialog field is shared by every fetch, and the Handler dismisses it on any message it
	 * receives.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Area filter entries. After a fetch, index 0 is a placeholder whose id is "-1", and the data
	 * follows it.
	 */
	private List<ScreenListModel> arrayList;
	/**
	 * Venue type entries, with the same placeholder-at-0 layout as arrayList.
	 */
	private List<ShopClassModel> classModels;
	private List<SortModel> sortModels;
	/**
	 * The same list object is handed to the adapter, so pages are added or cleared in place and
	 * then notifyDataSetChanged is called.
	 */
	private ArrayList<BanquetModel> list;
	/**
	 * menuList and tableList give the slider stops for the price and table-count bars in the price
	 * popup.
	 */
	private List<ShopClassModel> menuList;
	private List<ShopClassModel> tableList;
	private BanquetListAdapter adapter;
	private String cityid = "";		//地区id
	/**
	 * "0" sends no type filter; choosing the "-1" placeholder resets it to "0".
	 */
	private String shopClassId = "0";	//类型id
	private String sort = "0";
	private String count = "";		//总条数
	private int index = 1;			//当前页
	private int visibleCount = 0;	//最后可视条目位置
	private int pageCount = 0;		//当前页条数, 下一页加载中为0
	private SeekBarPressure pricePressure;
	private SeekBarPressure tablePressure;		//滑动条
	/**
	 * Each of the four range bounds stays at "-1" until a slider in the price popup writes a
	 * value. showPop resets all four to "-1" whenever it opens.
	 */
	private String minp = "-1";		// 最低价格
	private String maxp = "-1";		// 最高价格
	private String mint = "-1";		// 最低桌数
	private String maxt = "-1";		// 最高桌数
	private String userid = "";		//用户id
	private double la = 0, lo = 0;	//经度纬度
	private String action = "0";	//活动跳转标识
	/**
	 * areaid is the area filter sent with each list request, while cityid is the city whose
	 * districts are fetched. Choosing the placeholder sets areaid back to cityid.
	 */
	private String areaid = "";		//获取地区id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banque);
		// Views must be bound before initValues, because it writes the title and count label and
		// starts the first fetch.
		initView();
		initValues();
		initListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backButton = (Button) findViewById(R.id.bn_top_back);
		titleTextView = (TextView) findViewById(R.id.tv_top_title);
		rightButton = (Button) findViewById(R.id.bn_top_right);
		countTextView = (TextView) findViewById(R.id.tv_banque_count);
		listView = (RefreshListView) findViewById(R.id.lv_banque);
		listBottomView = LayoutInflater.from(this).inflate(
				R.layout.view_list_bottom, null);
		topLayout = (RelativeLayout) findViewById(R.id.rl_top);
		areaLayout = (RelativeLayout) findViewById(R.id.rl_bottom_area);
		priceLayout = (RelativeLayout) findViewById(R.id.rl_bottom_price);
		sortLayout = (RelativeLayout) findViewById(R.id.rl_bottom_sort);
		classLayout = (RelativeLayout) findViewById(R.id.rl_bottom_type);
		contentLayout = (LinearLayout) findViewById(R.id.ll_banque);
	}

	/**
	 * 初始化数据
	 */
	private void initValues() {
		// The coordinates are read once here and sent with every list request.
		la = ApplicationDemo.la;
		lo = ApplicationDemo.lo;
		// With no stored user id, "0" is sent.
		userid = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_ID);
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}
		// 标题
		titleTextView.setText(R.string.main_find_restaurant);
		// This local shadows the count field and only formats the starting label with "0". The
		// field is filled later from each list response.
		String count = String.format(getString(R.string.ban_count), "0");
		countTextView.setBackgroundResource(R.drawable.hyjddb);
		countTextView.setText(count);

		classModels = new ArrayList<ShopClassModel>();
		sortModels = new ArrayList<SortModel>();

		List<String> classList = Arrays.asList(getResources().getStringArray(
				R.array.class_list));
		// Sort ids are the array positions as strings, so the first entry gets id "0", which
		// matches the default sort. Only that entry is marked to be ignored.
		for (int i = 0; i < classList.size(); i++) {
			SortModel model = new SortModel();
			model.setName(classList.get(i));
			model.setId(i + "");
			model.setSelectIgnore(i == 0);
			sortModels.add(model);
		}
		index = 1;
		pageCount = 0;
		list = new ArrayList<BanquetModel>();
		// The starting filters come from the launching Intent. The area and type lists passed in
		// here are reused as the menus for those filters.
		Intent intent = getIntent();
		arrayList = (List<ScreenListModel>) intent
				.getSerializableExtra("areaList");
		cityid = intent.getStringExtra("area");
		minp = intent.getStringExtra("minp");
		maxp = intent.getStringExtra("maxp");
		mint = intent.getStringExtra("mint");
		maxt = intent.getStringExtra("maxt");
		shopClassId = intent.getStringExtra("site");
		classModels = (List<ShopClassModel>) intent
				.getSerializableExtra("siteList");
		action = intent.getStringExtra("action");
		// With no area given, the city defaults to "108". That value also sends onClick to the
		// getDaLian branch.
		if (TextUtils.isEmpty(cityid)) {
			cityid = "108";
		}
		areaid = cityid;

		// 添加人均菜单
		menuList = new ArrayList<ShopClassModel>();
		List<String> menu = Arrays.asList(getResources().getStringArray(
				R.array.menu_list));
		// Ids start at 1, so a three-item array gets ids "1", "2" and "3".
		for (int i = 0; i < menu.size(); i++) {
			ShopClassModel model = new ShopClassModel();
			model.setName(menu.get(i));
			model.setId(i + 1 + "");
			menuList.add(model);
		}
		tableList = new ArrayList<ShopClassModel>();
		List<String> table = Arrays.asList(getResources().getStringArray(
				R.array.table_list));
		for (int i = 0; i < table.size(); i++) {
			ShopClassModel model = new ShopClassModel();
			model.setName(table.get(i));
			model.setId(i + 1 + "");
			tableList.add(model);
		}
		// 显示数据
		progressDialog = ProgressDialog.show(this, "",
				getString(R.string.please_wait), true, true);
		// The first fetch asks for page 1, because index was just reset above.
		getList();
	}

	/**
	 * 初始化监听
	 */
	private void initListeners() {
		backButton.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		classLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.i("9", "arg2==" + arg2);
				// Position 0 is the pull-to-refresh header and position list.size()+1 is the
				// footer. Data rows are offset by one, so position 3 opens list.get(2).
				if (arg2 == 0) {
					listView.onRefreshComplete();
				} else {
					if (arg2 == list.size() + 1) {
						// 底部加载更多
					} else {
						Intent intent = new Intent(BanquetActivity.this,
								HotelDetailActivity.class);
						intent.putExtra("id", list.get(arg2 - 1).getHotelID());
						intent.putExtra("classid", 1);
						startActivity(intent);
					}
				}
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when the last data row is on screen, scrolling has
				// stopped, and the previous response was a full page of 30. A shorter page means
				// the end was reached. pageCount is 0 while the next page loads, so it is asked for
				// once.
				if (adapter != null && visibleCount == adapter.getCount()
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& pageCount == 30) {
					pageCount = 0;
					index++;
					getList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listView.setFirstVisibleItem(firstVisibleItem);
				// The 2 removes the header and footer rows. For example, with a header, 30 rows
				// and a footer, scrolling to the end gives first+visible = 32, so visibleCount is
				// 30.
				visibleCount = firstVisibleItem + visibleItemCount - 2;
			}
		});

		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the Handler clear the list before it adds the new
				// response.
				index = 1;
				getList();
			}
		});
	}

	// 选择城市
	private void showSelectCityWindow() {
		// The highlight is cleared again in onWindowDismiss below.
		areaLayout.setBackgroundResource(R.drawable.xzl);
		showSelectWindow(arrayList);
	}

	/**
	 * The element type of the list decides which filter a tap sets. ScreenListModel sets the area,
	 * ShopClassModel sets the type, and anything else sets the sort. The lookups read the
	 * arrayList and classModels fields, which are the same lists that onClick passes in.
	 */
	private void showSelectWindow(final List<? extends WindowName> list) {
		WindowUtils.showWindow(contentLayout, topLayout, list,
				new OnWindowItemClickListener() {

					@Override
					public void onWindowItemClick(int position) {
						if (list.get(position) instanceof ScreenListModel) {
							// The "-1" placeholder stands for the whole city, so the area goes
							// back to cityid.
							if (arrayList.get(position).getId().equals("-1")) {
								areaid = cityid;
							} else {
								areaid = arrayList.get(position).getId();
							}
						} else if (list.get(position) instanceof ShopClassModel) {
							if (classModels.get(position).getId().equals("-1")) {
								shopClassId = "0";
							} else {
								shopClassId = classModels.get(position).getId();
							}
						} else {
							// For example, tapping the third sort entry sets sort to "2".
							sort = sortModels.get(position).getId();
						}
						// 数据刷新
						onDefaultRefresh();
					}

					@Override
					public void onWindowDismiss() {
						// All three menu tabs are reset because one dismiss handler serves
						// whichever tab opened the window. The price tab resets in its own popup.
						areaLayout.setBackgroundResource(R.drawable.mxz);
						sortLayout.setBackgroundResource(R.drawable.mxz);
						classLayout.setBackgroundResource(R.drawable.mxz);
					}
				});
	}

	// 手动刷新
	private void onDefaultRefresh() {
		// This triggers the list view's refresh, which then starts a new load from the changed
		// filters.
		listView.onManualRefresh();
	}

	// 请求数据
	private void getList() {

		// The page number is captured at call time and sent back as arg1. The Handler compares it
		// with index, so an older request cannot overwrite a newer one.
		final int page = index;
		new Thread() {
			public void run() {
				super.run();
				List<BanquetModel> arrayList = new ArrayList<BanquetModel>();
				PageDataManage pageDataManage = new PageDataManage();
				// The page size of "30" here must match the 30 used by the scroll listener and the
				// footer checks.
				String string = pageDataManage.getBanquet(page, "30", la + "",
						lo + "", areaid, shopClassId, sort, mint, maxt, minp,
						maxp, action, userid, "");
				// An empty body counts as a network failure (code 0).
				if (TextUtils.isEmpty(string)) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(string);
						String code = jsonObject.getString("code");
						// Only server code "100" carries results. Any other code means no data for
						// that page (code 2).
						if (code.equals("100")) {
							PageJsonParse jsonParse = new PageJsonParse();
							arrayList = jsonParse.getBanquet(jsonObject
									.getString("result"));
							count = jsonObject.getString("count");
							Log.i("9", "count=" + arrayList.size());
							// Message 1 adds the page to list on the UI thread.
							handler.sendMessage(handler.obtainMessage(1, page, 0, arrayList));
						} else {
							handler.sendMessage(handler.obtainMessage(2, page, 0));
						}
					} catch (JSONException e) {
						// A malformed reply gets code -1, which resets the list view state, unlike
						// the filter fetches.
						handler.sendEmptyMessage(-1);
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
	// 获取地区列表
	private void getAreaList() {
		progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true, true);
		// The "-1" placeholder is added before the fetch so it stays at index 0. Case 3 in the
		// Handler keeps it and replaces everything after it.
		ScreenListModel model = new ScreenListModel("-1", getString(R.string.buxian),"");
		model.setSelectIgnore(true);
		arrayList.add(model);
		new Thread(){
			public void run() {
				super.run();
				List<ScreenListModel> list = new ArrayList<ScreenListModel>();
				PageDataManage pageDataManage = new PageDataManage();
				String string = pageDataManage.getScreen(cityid, "");
				// The filter fetches report failures with codes -2, 4 and -3, which only show a
				// toast. Codes 3 and 5 open the menu.
				if (string == null) {
					handler.sendEmptyMessage(-2);
				}else {
					try {
						JSONObject jsonObject = new JSONObject(string);
						String code = jsonObject.getString("code");
						if (code.equals("100")) {
							PageJsonParse jsonParse = new PageJsonParse();
							list = jsonParse.getScreen(jsonObject.getString("result"));
							handler.sendMessage(handler.obtainMessage(3, list));
						}else {
							handler.sendEmptyMessage(4);
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(-3);
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	// 获取类型列表
	private void getTypeList() {
		progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true, true);
		// The type list follows the same rule: a "-1" placeholder first, then Handler case 5
		// replaces the rest.
		ShopClassModel classModel = new ShopClassModel(getString(R.string.buxian), "-1");
		classModel.setSelectIgnore(true);
		classModels.add(classModel);
		new Thread() {
			public void run() {
				super.run();
				List<ShopClassModel> list = new ArrayList<ShopClassModel>();
				PageDataManage pageDataManage = new PageDataManage();
				String string = pageDataManage.getType();
				if (string == null) {
					handler.sendEmptyMessage(-2);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(string);
						String code = jsonObject.getString("code");
						if (code.equals("100")) {
							PageJsonParse jsonParse = new PageJsonParse();
							list = jsonParse.getType(jsonObject
									.getString("result"));
							handler.sendMessage(handler.obtainMessage(5, list));
						} else {
							handler.sendEmptyMessage(4);
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(-3);
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	/**
	 * 大连地区获取
	 */
	private void getDaLian() {
		// Names from the array are paired with these ids by position, so the array can have at
		// most five names. The first name gets 108, which is the default cityid, and is marked to
		// be ignored.
		List<Integer> idList = Arrays.asList(new Integer[] { 108, 1532, 1536,
				1538, 1539 });
		List<String> classList = Arrays.asList(getResources().getStringArray(
				R.array.dalian_quyu));

		// This appends to arrayList without clearing it. onClick only reaches here while the list
		// holds at most one entry.
		for (int i = 0; i < classList.size(); i++) {
			ScreenListModel model = new ScreenListModel();
			model.setName(classList.get(i));
			model.setId(idList.get(i) + "");
			model.setSelectIgnore(i == 0);
			arrayList.add(model);
		}
		showSelectCityWindow();


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// More than one entry means the placeholder and data are already loaded, so the menu opens
		// without fetching again.
		case R.id.rl_bottom_area:
			// 选择地区
			if (arrayList.size() > 1) {
				showSelectCityWindow();
			} else {
				if (cityid.equals("108")) {
					getDaLian();
				} else {
					// A single leftover entry is cleared so that getAreaList can put its own
					// placeholder at index 0.
					if (arrayList != null && arrayList.size() > 0) {
						arrayList.clear();
					}
					getAreaList();
				}
			}
			break;
		case R.id.rl_bottom_price:
			// 人均消费
			showPop(contentLayout, topLayout, new OnWindowItemClickListener() {

				@Override
				public void onWindowItemClick(int position) {

				}

				@Override
				public void onWindowDismiss() {
					priceLayout.setBackgroundResource(R.drawable.mxz);
				}
			});
			// The highlight is set after the popup is shown and cleared by its dismiss listener.
			priceLayout.setBackgroundResource(R.drawable.xzl);
			break;
		case R.id.rl_bottom_type:
			// 酒楼分类
			if (classModels == null || classModels.size() <= 1) {
				if (classModels != null && classModels.size() > 0) {
					classModels.clear();
				}
				// The menu opens only after the fetch, through Handler case 5.
				getTypeList();
			} else {
				classLayout.setBackgroundResource(R.drawable.xzl);
				showSelectWindow(classModels);
			}
			break;
		case R.id.rl_bottom_sort:
			sortLayout.setBackgroundResource(R.drawable.xzl);
			showSelectWindow(sortModels);
			break;
		case R.id.bn_top_right:
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.bn_top_back:
			finish();
			break;
		}
	}

	/**
	 * Builds a new popup on every call, with two range sliders. Slider moves write the bounds
	 * straight into the fields. Confirm restarts from page 1 with them. Cancel only closes the
	 * popup, but any values already written stay and are sent by the next getList.
	 */
	private void showPop(View view, View parent,
			final OnWindowItemClickListener listener) {
		final Context context = view.getContext();
		View popView = View.inflate(context, R.layout.pop_price, null);
		final PopupWindow window = new PopupWindow(popView);
		window.setWidth(ScreenUtils.getScreenWidth(context));
		// The popup takes the content area's height and, placed under the top bar, covers the
		// list.
		window.setHeight(view.getHeight());
		// A background drawable is needed for outside touches and the back key to dismiss a
		// PopupWindow.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setAnimationStyle(R.style.anim_window_select);

		pricePressure = (SeekBarPressure) popView
				.findViewById(R.id.seek_banque_price);
		tablePressure = (SeekBarPressure) popView
				.findViewById(R.id.seek_banque_table);
		Button cancleButton = (Button) popView.findViewById(R.id.bn_pop_cancle);
		Button sureButton = (Button) popView.findViewById(R.id.bn_pop_sure);
		pricePressure.setList(menuList);
		tablePressure.setList(tableList);
		// Opening the popup clears any earlier price and table ranges, so each confirm sends only
		// what the sliders set this time.
		minp = "-1";
		maxp = "-1";
		mint = "-1";
		maxt = "-1";
		cancleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				window.dismiss();
			}
		});
		sureButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				window.dismiss();
				// A confirmed range restarts at page 1, so the Handler replaces the list instead
				// of adding to it.
				index = 1;
				getList();
			}
		});
		pricePressure
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBarPressure seekBar,
							double progressLow, double progressHigh,
							int mprogressLow, int mprogressHigh, double max,
							double min) {
						// Low stops 0 to 3 map to 0, 2000, 3000 and 4000. High stops 1 to 4 map to
						// 2000, 3000, 4000 and 10000. Any other stop leaves the field unchanged.
						// For example, low 1 and high 3 give minp "2000" and maxp "4000".
						switch (mprogressLow) {
						case 0:
							minp = "0";
							break;
						case 1:
							minp = "2000";
							break;
						case 2:
							minp = "3000";
							break;
						case 3:
							minp = "4000";
							break;

						default:
							break;
						}
						switch (mprogressHigh) {
						case 1:
							maxp = "2000";
							break;
						case 2:
							maxp = "3000";
							break;
						case 3:
							maxp = "4000";
							break;
						case 4:
							maxp = "10000";
							break;

						default:
							break;
						}

					}
				});
		tablePressure
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBarPressure seekBar,
							double progressLow, double progressHigh,
							int mprogressLow, int mprogressHigh, double max,
							double min) {
						// Table bounds use the same stop layout: low stops give 0, 10, 20 and 30,
						// and high stops give 10, 20, 30 and 10000.
						switch (mprogressLow) {
						case 0:
							mint = "0";
							break;
						case 1:
							mint = "10";
							break;
						case 2:
							mint = "20";
							break;
						case 3:
							mint = "30";
							break;

						default:
							break;
						}
						switch (mprogressHigh) {
						case 1:
							maxt = "10";
							break;
						case 2:
							maxt = "20";
							break;
						case 3:
							maxt = "30";
							break;
						case 4:
							maxt = "10000";
							break;

						default:
							break;
						}
					}
				});
		// The caller's listener gets only the dismiss callback. Range choices are read from the
		// fields, not passed through onWindowItemClick.
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onWindowDismiss();
				}
			}
		});
		window.showAsDropDown(parent);
	}

	/**
	 * 处理网络请求数据
	 */
	private Handler handler = new Handler() {
		// The Handler is created on the UI thread, so every message from the fetch threads is
		// handled there and can touch views.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			// Code 0 means the list request returned nothing. The empty adapter is set only when
			// nothing has loaded, so the list view still gets an adapter.
			case 0:
				countTextView.setText(R.string.ban_no_count);
				listView.onRefreshComplete();
				TipUtils.showToast(BanquetActivity.this, R.string.net_error);
				if (list != null && list.size() == 0) {
					adapter = new BanquetListAdapter(BanquetActivity.this,
							list);
					listView.setAdapter(adapter);
				}
				// 非第一页时移除底部加载更多
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			case 1:
				// A page asked for before a later refresh or load-more is dropped.
				if (msg.arg1 != index) {
					break;
				}
				// msg.obj is the parsed page built by getList for this same request.
				ArrayList<BanquetModel> page = (ArrayList<BanquetModel>) msg.obj;
				// pageCount keeps the size of the last page only, or 0 while the next page loads.
				// The scroll listener and the footer logic read it to tell a full page from the
				// final one.
				pageCount = page.size();
				// Page 1 replaces the list, which covers both the first load and a refresh. Later
				// pages are added to the end.
				if (index == 1) {
					if (list != null && list.size() > 0) {
						list.clear();
					}
				}
				list.addAll(page);
				listView.onRefreshComplete();
				// 第一页满页时显示底部
				Log.i("9", "in=" + index + "=count=" + pageCount);
				// The footer is added once, and only when the first page is full. The count check
				// keeps it from being added twice.
				if ((index == 1)&&(pageCount == 30)) {
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(listBottomView);
					}
				}
				// A page shorter than 30 is the last one. The footer is removed, and pageCount
				// below 30 stops the scroll listener from asking for more. For example, a third
				// page of 12 rows ends paging.
				if (pageCount < 30) {
					listView.removeFooterView(listBottomView);
				}
				// The adapter is created on the first successful page and then reused, since it
				// holds the same list object.
				if (adapter == null) {
					adapter = new BanquetListAdapter(BanquetActivity.this,
							list);
					listView.setAdapter(adapter);
				} else {
					listView.requestLayout();
					adapter.notifyDataSetChanged();
				}
				// The count comes from the response of this same request and is formatted into the
				// total label.
				if (TextUtils.isEmpty(count)) {
					countTextView.setText(R.string.ban_no_count);
				} else {
					String counts = String.format(
							getString(R.string.ban_count), count);
					countTextView.setText(counts);
				}
				// An action of "1" from the Intent shows its tip once, after the first list loads,
				// and is then reset.
				if (action.equals("1")) {
					TipUtils.showToast(BanquetActivity.this, R.string.kefu_tip);
					action = "0";
				}
				break;
			// Code 2 means the server answered but sent no page. It is checked against index like
			// code 1.
			case 2:
				if (msg.arg1 != index) {
					break;
				}
				listView.onRefreshComplete();
				// An adapter is set here whenever the list is empty. The list can only be
				// non-empty after case 1 has set one, so the notify call below always has an
				// adapter.
				if (list != null && list.size() == 0) {
					adapter = new BanquetListAdapter(BanquetActivity.this,
							list);
					listView.setAdapter(adapter);
				}
				// A failed page 1 empties the list and the total label. A failed later page keeps
				// the loaded rows and reports that no more data exists.
				if (index == 1) {
					if (list != null && list.size() > 0) {
						list.clear();
						adapter.notifyDataSetChanged();
					}
					countTextView.setText(R.string.ban_no_count);
					TipUtils.showToast(BanquetActivity.this, R.string.no_data);
				} else {
					TipUtils.showToast(BanquetActivity.this,
							R.string.no_more_data);
				}
				// 非第一页时移除底部加载更多
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			// Code -3 comes from the area and type fetches when their JSON cannot be parsed.
			case -3:
				TipUtils.showToast(BanquetActivity.this, R.string.parse_error);
				break;
			case -2:
				TipUtils.showToast(BanquetActivity.this, R.string.net_error);
				break;
			// Code -1 is a parse failure on the list fetch. It closes the refresh and shows an
			// empty list if nothing has loaded.
			case -1:
				if (list != null && list.size() == 0) {
					adapter = new BanquetListAdapter(BanquetActivity.this,
							list);
					listView.setAdapter(adapter);
				}
				countTextView.setText(R.string.ban_no_count);
				listView.onRefreshComplete();
				TipUtils.showToast(BanquetActivity.this, R.string.parse_error);
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			// Codes 3 and 5 bring the whole fetched list. It replaces any earlier one after the
			// placeholder, so a fetch started again while one was running adds nothing twice.
			case 3:
				arrayList.subList(1, arrayList.size()).clear();
				arrayList.addAll((List<ScreenListModel>) msg.obj);
				showSelectCityWindow();
				break;
			// Code 4 means the area or type fetch got a non-"100" answer. The menu is not opened.
			case 4:
				TipUtils.showToast(BanquetActivity.this, R.string.no_data);
				break;
			case 5:
				classModels.subList(1, classModels.size()).clear();
				classModels.addAll((List<ShopClassModel>) msg.obj);
				showSelectWindow(classModels);
				break;
			default:
				break;
			}
		};
	};
}
