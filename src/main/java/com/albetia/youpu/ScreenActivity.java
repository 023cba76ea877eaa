/*
 * Lets the user pick a region and returns its name and id to the caller with result code 100.
 * getList fetches the regions on a worker thread into list and posts a code to handler, which on
 * the UI thread regroups them by initial letter A to Z into sortList, the list the adapter shows
 * and that clicks and getPosi index into. A side index of "GPS" plus A–Z scrolls the main list to
 * a letter's first entry. The search icon refetches with the typed key, and tapping the located
 * city returns it when its name is found in list.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.adapter.IndexesListAdapter;
import com.albetia.youpu.adapter.ScreenListAdapter;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.model.ScreenListModel;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 地域
 */
public class ScreenActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	private TextView locaTextView, titleTextView, cityTextView;
	private Button backButton, rightButton;
	private ListView listView, indexesListView;
	private EditText searchEditText;
	private ImageView searchImageView, xxImageView;
	private ScreenListAdapter adapter;
	/**
	 * list holds the latest reply in server order; sortList holds the same entries grouped by
	 * letter and is the one object the adapter wraps, so it is cleared and refilled rather than
	 * replaced.
	 */
	private ArrayList<ScreenListModel> list, sortList;
	private ArrayList<String> arrayList;
	/**
	 * id is sent with every request and is not reassigned in this class; key is the search text,
	 * empty for the full list.
	 */
	private String cityname = "", id = "0", key = "";
	/**
	 * Row the last letter tap scrolled to; tapping "GPS" returns to it, which is 0 before any
	 * letter tap.
	 */
	private int posi = 0;
	private ProgressDialog progressDialog;
	private IndexesListAdapter indexesListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen);
		initPage();
		initValues();
		initListeners();
	}

	/**
	 * 初始化数据
	 */
	private void initValues() {
		cityname = ApplicationDemo.CITY_NAME;
		sortList = new ArrayList<ScreenListModel>();
		locaTextView.setText(cityname);
		titleTextView.setText(R.string.choose_city);
		cityTextView.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		list = new ArrayList<ScreenListModel>();
		arrayList = new ArrayList<String>();
		// "GPS" is row 0 of the side index, so letter rows start at position 1.
		String[] str = { "GPS", "A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
				"V", "W", "X", "Y", "Z" };
		for (int x = 0; x < str.length; x++) {
			arrayList.add(str[x]);
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// E.g. a 1920-pixel-high display gives the side index 1920 - 180 = 1740.
		int height = dm.heightPixels - 180;
		indexesListAdapter = new IndexesListAdapter(this, arrayList, height);
		indexesListView.setAdapter(indexesListAdapter);
		getList();
	}

	/**
	 * 设置监听器
	 */
	private void initListeners() {
		locaTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		searchImageView.setOnClickListener(this);
		xxImageView.setOnClickListener(this);
		indexesListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				if (position == 0) {
					listView.setSelection(posi);
				} else {
					String str = arrayList.get(position);
					posi = getPosi(str);
					Log.i("9", "posi=" + posi + "=str=" + arrayList.get(position));
					listView.setSelection(posi);
				}
			}
		});
	}

	/**
	 * 获取控件
	 */
	private void initPage() {
		locaTextView = (TextView) findViewById(R.id.text_screen_ding_city);
		backButton = (Button) findViewById(R.id.bn_top_back);
		titleTextView = (TextView) findViewById(R.id.tv_top_title);
		cityTextView = (TextView) findViewById(R.id.tv_top_city);
		rightButton = (Button) findViewById(R.id.bn_top_right);
		searchEditText = (EditText) findViewById(R.id.edit_screen);
		searchImageView = (ImageView) findViewById(R.id.img_screen_sch);
		xxImageView = (ImageView) findViewById(R.id.img_screen_xx);
		listView = (ListView) findViewById(R.id.list_screen);
		indexesListView = (ListView) findViewById(R.id.lv_screen);
	}

	/**
	 * 获取列表数据
	 */
	private void getList() {
		// Shown here rather than in initValues so every search shows it too; handler dismisses it
		// on any reply.
		progressDialog = ProgressDialog.show(ScreenActivity.this, "",
				getString(R.string.please_wait), true, true);
		new Thread() {
			@Override
			public void run() {
				super.run();
				Log.i("9", "id=" + id + "=key=" + key);
				String result = new PageDataManage().getScreen(id, key);
				Log.i("9", "result=-----" + result);
				if (null == result) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject object = new JSONObject(result);
						if (object.getString("code").equals("100")) {
							// list is replaced on the worker thread and read by handler only after
							// message 1 arrives.
							list = new PageJsonParse().getScreen(object
									.getString("result"));
							handler.sendEmptyMessage(1);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		Intent intent = new Intent();
		// position indexes sortList because that is the list the adapter shows.
		intent.putExtra("name", sortList.get(position).getName());
		intent.putExtra("id", sortList.get(position).getId());
		setResult(100, intent);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.img_screen_sch:
			key = searchEditText.getText().toString();
			// Emptying sortList first keeps handler from appending the new results to the old
			// ones.
			if (sortList != null && sortList.size() > 0) {
				sortList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			getList();
			break;
		// 清除数据
		case R.id.img_screen_xx:
			// Only the text and key are reset; the shown list stays until the next search.
			key = "";
			searchEditText.setText("");
			break;
		// 定位城市
		case R.id.text_screen_ding_city:
			// An empty id means cityname was not found in list, which after a search holds only
			// the search results.
			if (getId().equals("")) {
				TipUtils.showToast(ScreenActivity.this, R.string.no_city_data);
			} else {
				Intent intent = new Intent();
				intent.putExtra("name", cityname);
				intent.putExtra("id", getId());
				setResult(100, intent);
				this.finish();
			}
			break;
		// 返回
		case R.id.bn_top_back:
			// Finishes without setResult, so the caller gets the default cancelled result.
			ScreenActivity.this.finish();
			break;
		}
	}

	/**
	 * 获取地区id
	 */
	private String getId() {
		// Returns the id of the first list entry whose URL-decoded name equals cityname, or ""
		// when none matches or list is empty.
		String departid = "";
		for (int i = 0; i < list.size(); i++) {
			if (URLDecoder.decode(list.get(i).getName()).equals(cityname)) {
				departid = list.get(i).getId();
				break;
			}
		}
		return departid;
	}

	/**
	 * 获取首字母在列表中的位置
	 * 
	 * @param str
	 *            首字母
	 */
	private int getPosi(String str) {
		// Because sortList is grouped by letter, the first match is the start of that letter's
		// group; -1 when no entry starts with str.
		int posi = -1;
		for (int i = 0; i < sortList.size(); i++) {
			String result = sortList.get(i).getInitialLetter()
					.substring(0, 1);
			if (str.equals(result)) {
				posi = i;
				return posi;
			}
		}
		return posi;
	}

	/**
	 * UI更新
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				TipUtils.showToast(ScreenActivity.this, R.string.net_error);
				// Failures only redraw the existing rows, which after a search shows the emptied
				// sortList.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				// Walks A to Z and appends each list entry whose initial's first character
				// matches, keeping server order within a letter; entries starting with anything
				// else are left out. E.g. initials B, A, Bx give sortList A, B, Bx.
				String[] str = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
						"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
						"U", "V", "W", "X", "Y", "Z" };
				for (int x = 0; x < str.length; x++) {
					for (int i = 0; i < list.size(); i++) {
						String res = list.get(i).getInitialLetter()
								.substring(0, 1);
						if (str[x].equals(res)) {
							sortList.add(list.get(i));
						}
					}
				}

				// Rebuilt when missing or empty, otherwise refreshed in place, since it already
				// wraps sortList.
				if (adapter == null || adapter.getCount() == 0) {
					adapter = new ScreenListAdapter(sortList, ScreenActivity.this);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				TipUtils.showToast(ScreenActivity.this, R.string.no_data);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case -1:
				TipUtils.showToast(ScreenActivity.this, R.string.parse_error);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
}
