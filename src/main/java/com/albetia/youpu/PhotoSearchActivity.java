/*
 * Shows a searchable, paged list of either companies or photos, chosen by the boolean "company"
 * intent extra. A tapped row opens HotelDetailActivity with classid 2 for a company and 3 for a
 * photo. Tapping the search icon, pulling to refresh or scrolling to the end calls getList, which
 * fetches one page on a worker thread and posts the outcome to handler. The handler runs on the
 * main thread, dismisses any progress dialog and merges the page into list, which backs the
 * adapter. index is the page wanted now and pageCount the size of the last accepted page; together
 * they decide when more is loaded and which replies are dropped.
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
import com.albetia.youpu.adapter.PhotoListAdapter;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.model.PhonoListModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片搜索
 *
 */

public class PhotoSearchActivity extends Activity implements
		View.OnClickListener {

	private Button backButton, rightButton;
	private ImageView searchImageView;
	private TextView titleTextView;
	private EditText searchEditText;
	private RefreshListView listView;
	private ArrayList<PhonoListModel> list;
	private PhotoListAdapter adapter;
	/**
	 * Sent with every request; key is re-read from the search box each time getList runs.
	 */
	private String userid = "", cityid = "", key = "";
	/**
	 * index is the 1-based page number; pageCount is 30 only after a full page arrives, which is
	 * the one state that allows loading more.
	 */
	private int index = 1, visibleCount = 0, pageCount = 0;
	/**
	 * Coordinates copied from ApplicationDemo and sent as strings built by concatenation.
	 */
	private double la = 0, lo = 0;
	private ProgressDialog progressDialog;
	/**
	 * Footer row inflated once; it is attached only when a full first page arrives.
	 */
	private View listBottomView;
	private boolean company = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_hotel);
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		backButton = (Button) findViewById(R.id.bn_top_back);
		rightButton = (Button) findViewById(R.id.bn_top_right);
		searchImageView = (ImageView) findViewById(R.id.iv_search);
		titleTextView = (TextView) findViewById(R.id.tv_top_title);
		searchEditText = (EditText) findViewById(R.id.et_search_hotel);
		listView = (RefreshListView) findViewById(R.id.rlv_search);
		listBottomView = LayoutInflater.from(PhotoSearchActivity.this).inflate(R.layout.view_list_bottom, null);
	}

	private void initValues() {
		company = getIntent().getBooleanExtra("company", false);
		la = ApplicationDemo.la;
		lo = ApplicationDemo.lo;
		userid = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_ID);
		// A user with no stored id is sent as "0".
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}
		rightButton.setVisibility(View.GONE);
		if(company){
			titleTextView.setText(R.string.search_company);
		}else{
			titleTextView.setText(R.string.search_photo);
		}
		searchEditText.setHint(R.string.hiti_photo);
		cityid = UserInfoUtils
				.getUserProperty(this, UserInfoUtils.CITY_ID);
		// Fallback city id used when none is stored for the user.
		if (TextUtils.isEmpty(cityid)) {
			cityid = "108";
		}
		index = 1;
		pageCount = 0;
		list = new ArrayList<PhonoListModel>();
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		searchImageView.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the refresh header, so list item i sits at position i+1, and
				// position list.size()+1 is the footer, which is ignored.
				if (position == 0) {
					listView.onRefreshComplete();
				} else if (position != list.size() + 1) {
					Intent intent;
					if(company){
						intent = new Intent(PhotoSearchActivity.this,
								HotelDetailActivity.class);
						intent.putExtra("id", list.get(position - 1).getShopID());
						intent.putExtra("classid", 2);
					}else{
						intent = new Intent(PhotoSearchActivity.this,
								HotelDetailActivity.class);
						intent.putExtra("id", list.get(position - 1)
								.getShopID());
						intent.putExtra("classid", 3);
					}
					startActivity(intent);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load more only when the list has come to rest with its last row in view.
				if (adapter != null && visibleCount == adapter.getCount()
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (pageCount == 30) {
						// pageCount is 0 until the next page arrives, so a page in flight is
						// asked for once.
						pageCount = 0;
						index++;
						Log.i("9", "jiazaigengduo");
						progressDialog = ProgressDialog.show(
								PhotoSearchActivity.this, "",
								getString(R.string.please_wait), true, true);
						getList();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listView.setFirstVisibleItem(firstVisibleItem);
				// Subtracting 2 removes the header and counts up to the row before the last
				// visible one; with 30 items, firstVisibleItem 25 and 7 visible rows gives 30,
				// which matches a fully scrolled list.
				visibleCount = firstVisibleItem + visibleItemCount - 2;
			}

		});
		listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Restarts from page one; the old rows stay until page one arrives, because the
				// handler clears the list only then.
				index = 1;
				Log.i("9", "xialashuaxin");
				getList();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests made after returning to the screen use the coordinates current at that point.
		la = ApplicationDemo.la;
		lo = ApplicationDemo.lo;
	}
	//获取列表
	private void getList() {
		// Read on the main thread before the worker starts, so each request uses the text in the
		// box at the moment it was made.
		key = searchEditText.getText().toString().trim();
		// The page number is fixed now and returned in arg1, so the handler can compare it with
		// index when the reply arrives.
		final int page = index;
		new Thread() {
			public void run() {
				super.run();
				ArrayList<PhonoListModel> resultList = new ArrayList<PhonoListModel>();
				String result;
				if (company) {
					result = new PageDataManage().getCompany(page, "0",
							cityid, "0", userid, la+"", lo+"", key);
				} else {
					result = new PageDataManage().getPhoto(page, "0", cityid,
							"0", userid, la+"", lo+"", key);
				}
				Log.i("9", "result=-----" + result);
				// Outcomes map to message codes: null gives 0, code "100" gives 1 with the parsed
				// page, any other code gives 2, bad JSON gives -1.
				if (result == null) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject jobj = new JSONObject(result);
						String code = jobj.getString("code");
						if (code.equals("100")) {
							if (company) {
								resultList = new PageJsonParse()
										.getCompany(jobj.getString("result"));
							} else {
								resultList = new PageJsonParse().getPhoto(jobj
										.getString("result"));
							}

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_top_back:
			finish();
			break;
		case R.id.iv_search:
			// Clears the shown rows at once; rows are only added in case 1, which creates the
			// adapter, so adapter exists whenever the list is non-empty.
			if (list != null && list.size() > 0) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			index = 1;
			progressDialog = ProgressDialog.show(PhotoSearchActivity.this, "",
					getString(R.string.please_wait), true, true);
			getList();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every outcome ends the wait, whichever request started the dialog.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				listView.onRefreshComplete();
				// An empty list still gets an adapter, so the view shows an empty list after a
				// failed first load.
				if (list != null && list.size() == 0) {
					adapter = new PhotoListAdapter(PhotoSearchActivity.this, list);
					listView.setAdapter(adapter);
				}
				TipUtils.showToast(PhotoSearchActivity.this, R.string.net_error);
				// A failed load-more takes away the footer row.
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			case -1:
				listView.onRefreshComplete();
				if (list != null && list.size() == 0) {
					adapter = new PhotoListAdapter(PhotoSearchActivity.this, list);
					listView.setAdapter(adapter);
				}
				TipUtils.showToast(PhotoSearchActivity.this, R.string.parse_error);
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			case 1:
				// A page asked for before a later search, refresh or load-more is dropped.
				if (msg.arg1 != index) {
					break;
				}
				ArrayList<PhonoListModel> page = (ArrayList<PhonoListModel>) msg.obj;
				pageCount = page.size();
				// Page one replaces the contents; later pages are appended.
				if (index == 1 && list != null && list.size() > 0) {
					list.clear();
				}
				list.addAll(page);
				listView.onRefreshComplete();

				// The footer is added only for a full first page and removed for any short page;
				// for example page 3 with 12 rows removes it and sets pageCount to 12, so
				// scrolling loads nothing more.
				if (index == 1 && pageCount == 30
						&& listView.getFooterViewsCount() == 0) {
					listView.addFooterView(listBottomView);
					listBottomView.setVisibility(View.VISIBLE);
				}
				if (pageCount < 30) {
					listView.removeFooterView(listBottomView);
				}
				if (adapter == null) {
					adapter = new PhotoListAdapter(PhotoSearchActivity.this,
							list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				listView.onRefreshComplete();
				if (list != null && list.size() == 0) {
					adapter = new PhotoListAdapter(PhotoSearchActivity.this,
							list);
					listView.setAdapter(adapter);
				}
				// An empty first page means no results; on later pages it means the end was
				// reached.
				if (index == 1) {
					TipUtils.showToast(PhotoSearchActivity.this, R.string.no_data);
				} else {
					TipUtils.showToast(PhotoSearchActivity.this,
							R.string.no_more_data);
				}
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			}
		};
	};
}
