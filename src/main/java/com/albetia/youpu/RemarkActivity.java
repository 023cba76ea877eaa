/*
 * Shows a paged list of remarks for the item named by the "id" and "classid" extras, with
 * pull-to-refresh and loading more on scroll. onResume resets to page 1 and calls getRemarkList,
 * which fetches one page on a worker thread and posts the outcome to handler. handler merges the
 * page into list and updates the adapter and the load-more footer. index is the page last
 * requested and pageCount the size of the last page shown; the scroll listener asks for page
 * index+1 only when that page was full (30 rows).
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;
import com.albetia.utils.view.RefreshListView.OnRefreshListener;
import com.albetia.youpu.adapter.RemarkAdapter;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.model.RemarkModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 评论
 */
public class RemarkActivity extends Activity {

	private Button backButton, remarkButton;
	private TextView titleTextView;
	private RefreshListView listView;
	private ArrayList<RemarkModel> list;
	private View listBottomView;
	private int visibleCount = 0, pageCount = 0, index = 1, classid = 1;
	private String id = "";
	private RemarkAdapter adapter;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marry);
		initView();
		initValues();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this is the first load, and returning from
		// AddRemarkActivity reloads from page 1.
		index = 1;
		pageCount = 0;
		if (list == null) {
			list = new ArrayList<RemarkModel>();
		} else if (list.size() > 0) {
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		getRemarkList();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		backButton = (Button) findViewById(R.id.bn_busin_back);
		remarkButton = (Button) findViewById(R.id.bn_busin_remark);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		listView = (RefreshListView) findViewById(R.id.rlv_marry);
		listBottomView = LayoutInflater.from(this).inflate(
				R.layout.view_list_bottom, null);
	}

	/**
	 * 初始化数据
	 */
	private void initValues() {
		Intent intent = this.getIntent();
		id = intent.getStringExtra("id");
		classid = intent.getIntExtra("classid", 1);
		titleTextView.setText(R.string.remark);
		remarkButton.setVisibility(View.VISIBLE);
		// The dialog is cancelable, and handler dismisses it on the first message of any kind.
		progressDialog = ProgressDialog.show(this, "",
				getString(R.string.please_wait), true, true);
	}

	/**
	 * 设置监听器
	 */
	private void initListeners() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(100);
				finish();
			}
		});

		// 发表评论
		remarkButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RemarkActivity.this,
						AddRemarkActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("classid", classid);
				startActivity(intent);
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling stops with the bottom row in view and the last
				// page was full; a page shorter than 30 means there is nothing more to fetch.
				if (adapter != null && visibleCount == adapter.getCount()
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					if (pageCount == 30) {
						// Zeroing pageCount blocks further requests from repeated idle events
						// until handler sets it from the next page.
						pageCount = 0;
						index = index + 1;
						getRemarkList();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listView.setFirstVisibleItem(firstVisibleItem);
				// Position past the last visible row, less 2; e.g. firstVisibleItem 27 with 5 rows
				// visible gives 30, which matches an adapter holding 30 remarks.
				visibleCount = firstVisibleItem + visibleItemCount - 2;
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Page 1 is only cleared from list when its reply arrives, so old rows stay
				// visible during the refresh.
				index = 1;
				getRemarkList();
			}
		});
	}

	/**
	 * 获取评论数据
	 */
	private void getRemarkList() {
		// Copying index makes the request and the reply's arg1 name the same page even if index
		// changes meanwhile.
		final int page = index;
		new Thread() {
			@Override
			public void run() {
				super.run();
				ArrayList<RemarkModel> arrayList = new ArrayList<RemarkModel>();
				String result = new PageDataManage().getRemark(page, id,
						classid);
				Log.i("9", "result=-----" + result);
				// Codes posted to handler: 0 no response, 1 success (code "100") with the page in
				// obj, 2 any other server code, -1 JSON that does not parse.
				if (null == result) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject object = new JSONObject(result);
						if (object.getString("code").equals("100")) {
							arrayList = new PageJsonParse().getRemark(object
									.getString("result"));
							handler.sendMessage(handler.obtainMessage(1, page, 0, arrayList));
						}else{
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with result 100 like the back button, then still passes the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(100);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * UI更新
	 */
	private Handler handler = new Handler() {

		// The Handler is created with the activity on the UI thread, so this runs there and may
		// touch views and list while the worker threads only post messages.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				// On a failed first load an adapter over the empty list is attached, so a later
				// success refreshes it through notifyDataSetChanged instead of creating one.
				if (list != null && list.size() == 0) {
					adapter = new RemarkAdapter(RemarkActivity.this, list);
					listView.setAdapter(adapter);
				}
				listView.onRefreshComplete();
				TipUtils.showToast(RemarkActivity.this, R.string.net_error);
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			case 1:
				// A page asked for before a later refresh or load-more is dropped.
				if (msg.arg1 != index) {
					break;
				}
				ArrayList<RemarkModel> page = (ArrayList<RemarkModel>) msg.obj;
				// pageCount is the size of the page just shown (0 while the next page loads). The
				// footer code below and the scroll listener read it to decide on further pages.
				pageCount = page.size();
				// Page 1 replaces the list; later pages append.
				if (index == 1) {
					if (list != null && list.size() > 0) {
						list.clear();
					}
				}
				list.addAll(page);
				listView.onRefreshComplete();
				// The footer is added once, after a full first page: 30 rows adds it, while 12
				// rows removes it in the next check.
				if (index == 1 && pageCount == 30
						&& listView.getFooterViewsCount() == 0) {
					listView.addFooterView(listBottomView);
					listBottomView.setVisibility(View.VISIBLE);
				}
				if (pageCount < 30) {
					listView.removeFooterView(listBottomView);
				}
				if (adapter == null) {
					adapter = new RemarkAdapter(RemarkActivity.this, list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				if (list != null && list.size() == 0) {
					adapter = new RemarkAdapter(RemarkActivity.this, list);
					listView.setAdapter(adapter);
				}
				listView.onRefreshComplete();
				// No data on page 1 means there are no remarks; on a later page it means the end
				// was passed.
				if (index == 1) {
					TipUtils.showToast(RemarkActivity.this,
							R.string.no_data);
				}else{
					TipUtils.showToast(RemarkActivity.this,
							R.string.no_more_data);
				}
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			case -1:
				if (list != null && list.size() == 0) {
					adapter = new RemarkAdapter(RemarkActivity.this, list);
					listView.setAdapter(adapter);
				}
				listView.onRefreshComplete();
				TipUtils.showToast(RemarkActivity.this, R.string.parse_error);
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			}
		}
	};
}
