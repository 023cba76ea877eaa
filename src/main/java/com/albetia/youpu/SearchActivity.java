/*
 * Runs a paged search of banquet results and shows them in a pull-to-refresh list. Tapping the
 * search icon, pulling to refresh or scrolling past the end of a full page calls getList. getList
 * reads the search box, fetches one page of 30 on a background thread and posts the outcome to the
 * handler as a message code. The handler runs on the thread that built the activity and drops any
 * page whose number no longer equals index. Otherwise it replaces the list for page 1 or appends
 * to it, and adds or removes the footer by whether the page was full.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;
import com.albetia.youpu.adapter.BanquetListAdapter;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.model.BanquetModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索
 */
public class SearchActivity extends Activity implements View.OnClickListener {
	private ProgressDialog progressDialog;
	private View listBottomView;
	private ArrayList<BanquetModel> list;
	private BanquetListAdapter adapter;
	private Button backButton, rightButton;
	private TextView titleTextView;
	private EditText searchEditText;
	private ImageView searchImageView;
	private RefreshListView listView;
	/**
	 * 接口传入
	 */
	private String cityid = "", shopClassId = "0", orderType = "0";
	/**
	 * 分页的滑动参数. pageCount is the size of the last loaded page, 0 while a later page is loading.
	 */
	private int index = 1, visibleCount = 0, pageCount = 0;
	/**
	 * These filters are sent unchanged with every request; key is overwritten from the search box
	 * each time getList runs.
	 */
	private String minp = "-1", maxp = "-1", mint = "-1", maxt = "-1", key = "", userid = "";
	/**
	 * Copied from ApplicationDemo in initValues and onResume, then sent as decimal strings.
	 */
	private double la = 0, lo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_hotel);
		initView();
		initValues();
		initListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backButton = (Button) findViewById(R.id.bn_top_back);
		rightButton = (Button) findViewById(R.id.bn_top_right);
		searchImageView = (ImageView) findViewById(R.id.iv_search);
		titleTextView = (TextView) findViewById(R.id.tv_top_title);
		searchEditText = (EditText) findViewById(R.id.et_search_hotel);
		listView = (RefreshListView) findViewById(R.id.rlv_search);
		listBottomView = LayoutInflater.from(this).inflate(R.layout.view_list_bottom, null);
	}

	/**
	 * 初始化数据,并设置界面标题
	 */
	private void initValues() {
		la = ApplicationDemo.la;
		lo = ApplicationDemo.lo;
		userid = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_ID);
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}
		rightButton.setVisibility(View.GONE);
		titleTextView.setText(R.string.search_hotel);
		// When no city is stored, the fixed fallback id is used.
		cityid = UserInfoUtils.getUserProperty(this, UserInfoUtils.CITY_ID);
		if (TextUtils.isEmpty(cityid)) {
			cityid = "108";
		}
		list = new ArrayList<BanquetModel>();

	}

	/**
	 * 设置按钮监听器
	 */
	private void initListeners() {
		backButton.setOnClickListener(this);
		searchImageView.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Log.i("9", "arg2==" + arg2);
				// Position 0 is the refresh header and position list.size() + 1 is the footer, so
				// a data row at position p maps to list.get(p - 1); with 30 items, position 5
				// opens list.get(4) and position 31 does nothing.
				if (arg2 == 0) {
					listView.onRefreshComplete();
				} else if (arg2 != list.size() + 1) {
					Intent intent = new Intent(SearchActivity.this, HotelDetailActivity.class);
					intent.putExtra("id", list.get(arg2 - 1).getHotelID());
					startActivity(intent);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when the last visible data row reaches the adapter's count,
				// scrolling has stopped and the last page was full; resetting pageCount to 0 keeps
				// another idle event from starting a second load while this one runs.
				if (adapter != null && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && pageCount == 30) {

					pageCount = 0;
					index++;
					progressDialog = ProgressDialog.show(SearchActivity.this, "", getString(R.string.please_wait), true, true);
					getList();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listView.setFirstVisibleItem(firstVisibleItem);
				// Subtracting 2 leaves out the header and footer rows: with firstVisibleItem 10
				// and 22 visible rows, visibleCount is 30, matching an adapter of 30 items.
				visibleCount = firstVisibleItem + visibleItemCount - 2;

			}
		});
		listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The list is not cleared here; the handler clears it when page 1 arrives, so old
				// rows stay visible until then.
				index = 1;
				getList();
			}
		});
	}

	/**
	 * 当ApplicationDemo 中经纬度跟新后重新赋值
	 */
	protected void onResume() {
		super.onResume();
		la = ApplicationDemo.la;
		lo = ApplicationDemo.lo;
	}

	private void getList() {
		key = searchEditText.getText().toString().trim();
		Log.i("9", "search");
		// The page number is fixed before the thread starts and travels in arg1, so the handler
		// can tell a reply for an older request from the current one.
		final int page = index;
		new Thread() {

			public void run() {
				super.run();
				ArrayList<BanquetModel> resultList = new ArrayList<BanquetModel>();
				// The page size of 30 must match the full-page checks in the scroll listener and
				// the handler.
				String result = new PageDataManage().getBanquet(page, "30", la + "", lo + "", cityid, shopClassId, orderType, mint, maxt, minp, maxp, "0", "0", key);
				Log.i("9", "result=----====-" + result);
				// Message codes: 0 for no response, 1 for a parsed page, 2 for any code other than
				// "100", and -1 when the JSON cannot be read.
				if (result == null) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String resultCode = jsonObject.getString("code");
						if (resultCode.equals("100")) {
							resultList = new PageJsonParse().getBanquet(jsonObject.getString("result"));
							// The page goes to the handler, which changes the list on the UI thread.
							handler.sendMessage(handler.obtainMessage(1, page, 0, resultList));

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

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every message, a dropped page included.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// A page asked for before a later refresh, search or load-more is dropped.
				if (msg.arg1 != index) {
					break;
				}
				ArrayList<BanquetModel> page = (ArrayList<BanquetModel>) msg.obj;
				pageCount = page.size();
				// Page 1 replaces the current rows; later pages are appended.
				if (index == 1 && list != null && list.size() > 0) {
					list.clear();
				}
				list.addAll(page);
				Log.i("9", "list.size=" + list.size());
				listView.onRefreshComplete();
				// The footer is added only for a full first page and only once; a page shorter
				// than 30 removes it, marking the end of the results.
				if (index == 1&&pageCount == 30) {
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(listBottomView);
						listBottomView.setVisibility(View.VISIBLE);
					}
				}
				if (pageCount < 30) {
					listView.removeFooterView(listBottomView);
				}
				Log.i("9", "list.size=" + list.size());
				// The adapter wraps the same list object, so later in-place changes need only
				// notifyDataSetChanged.
				if (adapter == null) {
					adapter = new BanquetListAdapter(SearchActivity.this, list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				listView.onRefreshComplete();
				// When nothing is loaded, a new adapter over the empty list is set, so the list
				// view still gets its header and footer handling.
				if (list != null && list.size() == 0) {
					adapter = new BanquetListAdapter(SearchActivity.this, list);
					listView.setAdapter(adapter);
				}
				if (index == 1) {
					TipUtils.showToast(SearchActivity.this, R.string.no_data);
				} else {
					TipUtils.showToast(SearchActivity.this, R.string.no_more_data);
				}
				// After a failed later page pageCount stays 0, so scrolling cannot start another
				// load until a refresh or new search resets index.
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			case -1:
				listView.onRefreshComplete();
				if (list != null && list.size() == 0) {
					adapter = new BanquetListAdapter(SearchActivity.this, list);
					listView.setAdapter(adapter);
				}
				TipUtils.showToast(SearchActivity.this, R.string.parse_error);
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			case 0:
				listView.onRefreshComplete();
				if (list != null && list.size() == 0) {
					adapter = new BanquetListAdapter(SearchActivity.this, list);
					listView.setAdapter(adapter);
				}
				TipUtils.showToast(SearchActivity.this, R.string.net_error);
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_top_back:
			finish();
			break;
		case R.id.iv_search:
			// A new search starts at page 1 and takes the earlier results away at once, so a
			// search with no match or a failure does not leave them shown.
			index = 1;
			list.clear();
			listView.removeFooterView(listBottomView);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// The dialog can be cancelled by the user; the handler also dismisses it when the
			// reply arrives.
			progressDialog = ProgressDialog.show(SearchActivity.this, "", getString(R.string.please_wait), true, true);
			getList();
			break;

		default:
			break;
		}
	}

}
