/*
 * Shows a paged list of MarryListModel rows for the user's stored area and coordinates, with
 * pull-to-refresh and load-more on scroll. getMarryList runs the request and JSON parsing on a new
 * thread and reports back to the handler with a message code. The handler runs on the UI thread:
 * it merges the page into list, manages the footer view and the adapter, and shows toasts on
 * failure. index is the page shown or requested, and pageCount is the size of the last page
 * accepted. Refresh resets index to 1, and the scroll listener advances it only after a full page
 * of 30. The handler dismisses the progress dialog opened in initValues on every message.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;
import com.albetia.youpu.adapter.MarryListAdapter;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.model.MarryListModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MarryActivity extends Activity {
	private ArrayList<MarryListModel> list;
	private Button backButton;
	private TextView titleTextView;
	private RefreshListView listView;
	private ProgressDialog progressDialog;
	private MarryListAdapter adapter;
	private View listBottomView;
	/**
	 * Page number, starting at 1; page 1 replaces the rows in list, and later pages append to
	 * them.
	 */
	private int index = 1;
	/**
	 * Rows in the last accepted page; 30 means more may follow, while 0 blocks load-more until the
	 * next page arrives.
	 */
	private int pageCount = 0;
	/**
	 * Derived in onScroll and compared with the adapter's row count to tell when the last row is
	 * on screen.
	 */
	private int visibleCount = 0;
	/**
	 * Request coordinates; initValues overwrites these defaults with stored user properties before
	 * the first request.
	 */
	private String la = "0.0";
	private String lo = "0.0";
	private String areaid="";
	/**
	 * Message codes: 1 page loaded (arg1 the page asked for, obj its rows), 0 no response, -1
	 * response not valid JSON, 2 server code other than "100". Messages are handled on the thread
	 * that created this handler.
	 */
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
				ArrayList<MarryListModel> page = (ArrayList<MarryListModel>) msg.obj;
				pageCount = page.size();
				// Page 1 replaces earlier rows, so a refresh shows fresh data instead of appending
				// it again.
				if (index == 1 && list != null && list.size() > 0) {
					list.clear();
				}
				list.addAll(page);
				listView.onRefreshComplete();
				// The footer is added once, only when the first page is full, which signals that
				// more rows may follow.
				if (index == 1 && pageCount == 30
						&& listView.getFooterViewsCount() == 0) {
					listView.addFooterView(listBottomView);
					listBottomView.setVisibility(View.VISIBLE);
				}
				// A short page ends the data, so the footer goes; a first page of 12 rows never
				// shows it.
				if(pageCount<30){
					listView.removeFooterView(listBottomView);
				}
				// The adapter is built once over list itself, so later pages only need a change
				// notification.
				if (adapter == null) {
					adapter = new MarryListAdapter(MarryActivity.this,
							list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case -1:
				listView.onRefreshComplete();
				// When nothing has loaded yet, an adapter over the empty list is still set, so a
				// failed first load leaves the list view with an adapter.
				if(list!=null&&list.size()==0){
					adapter = new MarryListAdapter(MarryActivity.this,
							list);
					listView.setAdapter(adapter);
				}
				TipUtils.showToast(MarryActivity.this, R.string.parse_error);
				// A failed load-more removes the footer; on page 1 the rows already shown stay.
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			case 0:
				listView.onRefreshComplete();
				if(list!=null&&list.size()==0){
					adapter = new MarryListAdapter(MarryActivity.this,
							list);
					listView.setAdapter(adapter);
				}
				TipUtils.showToast(MarryActivity.this, R.string.net_error);
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			case 2:
				listView.onRefreshComplete();
				if(list!=null&&list.size()==0){
					adapter = new MarryListAdapter(MarryActivity.this,
							list);
					listView.setAdapter(adapter);
				}
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				// A code other than 100 reads as no data on page 1 and as the end of the list on
				// later pages.
				if (index == 1) {
					TipUtils.showToast(MarryActivity.this, R.string.no_data);
				} else {
					TipUtils
							.showToast(MarryActivity.this, R.string.no_more_data);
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
		la=UserInfoUtils.getUserProperty(this, UserInfoUtils.LA);
		lo=UserInfoUtils.getUserProperty(this, UserInfoUtils.LO);
		areaid=UserInfoUtils.getUserProperty(this, UserInfoUtils.CITY_ID);
		// An empty stored city id falls back to a fixed default area.
		if(TextUtils.isEmpty(areaid)){
			areaid="108";
		}
		titleTextView.setText(R.string.marry);
		// list must exist before the request starts, because the handler adds rows to it.
		list = new ArrayList<MarryListModel>();
		// The last argument makes the dialog cancelable by the user; the handler also dismisses it
		// on whatever message arrives first.
		progressDialog = ProgressDialog.show(this, "",
				getString(R.string.please_wait), true, true);
		getMarryList();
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
				// The next page is requested only when scrolling has stopped,
				// the last row is in view and the previous page held exactly 30 items. A shorter
				// page ends paging.
				if (adapter != null && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& pageCount == 30) {
					// pageCount is 0 until the next page arrives, so a page in flight is asked
					// for once.
					pageCount = 0;
					index++;
					getMarryList();
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listView.setFirstVisibleItem(firstVisibleItem);
				// The last visible position minus two; with first 0 and 32 visible it is 30, which
				// equals an adapter holding one full page.
				visibleCount = firstVisibleItem + visibleItemCount - 2;
			}
		});
		listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Refresh restarts at page 1; the handler's index check then drops any older page
				// still in flight.
				index = 1;
				getMarryList();
			}
		});
	}

	/**
	 * 获取婚庆列表
	 */
	private void getMarryList() {
		Log.i("9","index="+index+"=areaid="+areaid+"=la="+la+"=lo="+lo);
		final int page = index;
		new Thread() {
			public void run() {
				super.run();
				ArrayList<MarryListModel> model = new ArrayList<MarryListModel>();
				PageDataManage dm = new PageDataManage();
				// The page is taken when the request starts, so a later change of index does not
				// alter it.
				String json=dm.getMarryList(page, areaid, la, lo);
				// A null response becomes code 0, which the handler shows as a network error.
				if (json == null) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject obj = new JSONObject(json);
						String code = obj.getString("code");
						// Only code 100 carries a result to parse. Any other code gives message 2,
						// and JSON lacking a code or a result throws and gives message -1.
						if (code.equals("100")) {
							json = obj.getString("result");
							PageJsonParse pj=new PageJsonParse();
							model = pj.getMarry(json);
							// The handler adds the rows on the UI thread, where the list view
							// reads them.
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
