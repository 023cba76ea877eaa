/*
 * Shows a paged list of MenuListModel rows for the value passed in the intent extra "id", with
 * pull-to-refresh and load-more on scroll. getMenuList fetches and parses a page on a new thread.
 * It then sends the handler 1 with the page number and rows, 0 for no response, -1 for invalid
 * JSON, or 2 for a server code other than "100". The handler runs on the UI thread: it drops stale
 * pages, replaces or appends rows, toggles the footer, creates the adapter once and dismisses the
 * progress dialog. The screen reuses the activity_marry layout and its view ids.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;
import com.albetia.youpu.adapter.MenuListAdapter;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.model.MenuListModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据大类获取菜名列表
 */
public class MenuListActivity extends Activity {
	/**
	 * Filled by the handler from the page the worker thread parsed; the adapter shares this same
	 * list.
	 */
	private ArrayList<MenuListModel> list;
	private Button backButton;
	private TextView titleTextView;
	private RefreshListView listView;
	private ProgressDialog progressDialog;
	private MenuListAdapter adapter;
	private View listBottomView;
	/**
	 * Page being shown or requested; 1 replaces the list, higher values append.
	 */
	private int index = 1;
	private int visibleCount = 0;
	/**
	 * Size of the last accepted page; load-more needs it to be exactly 30.
	 */
	private int pageCount = 0;
	/**
	 * Sent with every request; read from the intent in initValues.
	 */
	private String id="";
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// A page asked for before a later refresh or load-more is dropped.
				if (msg.arg1 != index) {
					break;
				}
				ArrayList<MenuListModel> page = (ArrayList<MenuListModel>) msg.obj;
				pageCount = page.size();
				// Page 1 clears earlier rows so a refresh does not stack duplicates.
				if (index == 1 && list != null && list.size() > 0) {
					list.clear();
				}
				list.addAll(page);
				listView.onRefreshComplete();
				// The footer goes on once, after a full first page, and only if no footer is
				// attached yet.
				if (index == 1 && pageCount == 30
						&& listView.getFooterViewsCount() == 0) {
					listView.addFooterView(listBottomView);
					listBottomView.setVisibility(View.VISIBLE);
				}
				// A page under 30 rows marks the end, so the footer is removed.
				if(pageCount<30){
					listView.removeFooterView(listBottomView);
				}
				// Created on the first page over the shared list; later pages just notify it.
				if (adapter == null) {
					adapter = new MenuListAdapter(MenuListActivity.this,
							list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case -1:
				listView.onRefreshComplete();
				// With nothing loaded, an empty adapter is still set so a failed first load leaves
				// the list view with one.
				if(list!=null&&list.size()==0){
					adapter = new MenuListAdapter(MenuListActivity.this,
							list);
					listView.setAdapter(adapter);
				}
				TipUtils.showToast(MenuListActivity.this, R.string.parse_error);
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			case 0:
				listView.onRefreshComplete();
				if(list!=null&&list.size()==0){
					adapter = new MenuListAdapter(MenuListActivity.this,
							list);
					listView.setAdapter(adapter);
				}
				TipUtils.showToast(MenuListActivity.this, R.string.net_error);
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			case 2:
				listView.onRefreshComplete();
				if(list!=null&&list.size()==0){
					adapter = new MenuListAdapter(MenuListActivity.this,
							list);
					listView.setAdapter(adapter);
				}
				// The toast tells "no data" on page 1 from "no more data" on later pages.
				if (index == 1) {
					TipUtils.showToast(MenuListActivity.this, R.string.no_data);
				} else {
					TipUtils
							.showToast(MenuListActivity.this, R.string.no_more_data);
				}
				// A failed load-more drops the footer; page 1 rows stay as they were.
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marry);
		initView();
		initValues();
		initListeners();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		backButton = (Button) findViewById(R.id.bn_busin_back);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		listView = (RefreshListView) findViewById(R.id.rlv_marry);
		listBottomView = LayoutInflater.from(this).inflate(
				R.layout.view_list_bottom, null);
	}

	/**
	 * 初始化值
	 */
	private void initValues() {
		id=getIntent().getStringExtra("id");
		titleTextView.setText(R.string.ban_list);
		// These repeat the field defaults, so the first request always asks for page 1.
		index = 1;
		pageCount = 0;
		// The list is created before the request, because the handler appends to it.
		list = new ArrayList<MenuListModel>();
		// The dialog can be cancelled by the user; the handler dismisses it on the first message.
		progressDialog = ProgressDialog.show(this, "",
				getString(R.string.please_wait), true, true);
		getMenuList();
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling is idle, the last row is in
				// view and the last page was full at 30 items. pageCount stays 0 until that next
				// page arrives, so it is asked for only once.
				if (adapter != null && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& pageCount == 30) {
					pageCount = 0;
					index++;
					getMenuList();
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listView.setFirstVisibleItem(firstVisibleItem);
				// The last visible position minus two: first 0 with 32 visible gives 30, which
				// matches one full page in the adapter.
				visibleCount = firstVisibleItem + visibleItemCount - 2;
			}
		});
		listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Restarting at page 1 makes the handler discard any older page still in flight.
				index = 1;
				getMenuList();
			}
		});
	}

	/**
	 * 获取菜名列表
	 */
	private void getMenuList() {
		// Captured so the reply carries the page asked for, which the handler checks against
		// index.
		final int page = index;
		new Thread() {
			public void run() {
				super.run();
				ArrayList<MenuListModel> model = new ArrayList<MenuListModel>();
				PageDataManage dm = new PageDataManage();
				String json=dm.getMenu(page, id);
				// A null response is reported as code 0, a network error.
				if (json == null) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject obj = new JSONObject(json);
						String code = obj.getString("code");
						// Only code 100 is parsed; other codes send 2, and malformed JSON throws
						// and sends -1.
						if (code.equals("100")) {
							json = obj.getString("result");
							PageJsonParse pj=new PageJsonParse();
							model = pj.getMenu(json);
							handler.sendMessage(handler.obtainMessage(1, page, 0, model));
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

}
