/*
 * Collects a banquet search (site type, price and table ranges, and area) and then opens
 * BanquetActivity with the chosen values. Each onResume rebuilds the site-type and area lists,
 * each with a preselected "unlimited" entry at index 0, and starts the fetches. The fetches run on
 * worker threads and report back through the handler by message code. Grid taps, list dialogs and
 * the two range sliders write the chosen ids and bounds into fields. The search button then reads
 * those fields into the intent extras.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.adapter.DemandAdapter;
import com.albetia.youpu.adapter.DemandAreaAdapter;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.model.ScreenListModel;
import com.albetia.youpu.model.ShopClassModel;
import com.albetia.youpu.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DemandActivity extends Activity implements View.OnClickListener {

	/**
	 * The sliders get their step lists in initValues; their listeners translate thumb positions
	 * into the price and table bounds.
	 */
	private SeekBarPressure tablePressure, pricePressure;// 自定义的进度条对象
	private MyGridView typeGridView, areaGridView;
	private List<ShopClassModel> classModels, menuList, tableList; // 场地类型集合
	private RelativeLayout siteLayout, menuLayout, tableLayout, areaLayout;
	private List<ScreenListModel> areaList; // 区域集合
	private DemandAdapter adapter; // 类别适配器
	private DemandAreaAdapter areaAdapter; // 区域适配器
	private String cityid = "", userid = ""; // 城市id

	private TextView titleTextView, siteTextView, menuTextView, tableTextView,
			areaTextView;
	private Button backButton, searchButton;
	private int width = 0;
	/**
	 * Bounds start at "-1", the same values getPrice and getTable set for id 0. initValues does
	 * not reset them, so they keep their values across resumes.
	 */
	private String maxt = "-1", mint = "-1", maxp = "-1", minp = "-1";
	private Dialog dialog;
	/**
	 * siteData and areaData turn false once the server reports no data. After that, taps on the
	 * rows open the dialog instead of fetching again.
	 */
	private boolean frist = false, siteData = true, areaData = true;
	/**
	 * siteid starts at "0", the id of the site placeholder entry.
	 */
	private String siteid = "0", areaid = "";
	private ProgressDialog progressDialog, pDialog;

	/**
	 * Every message first closes both wait dialogs. The first reply to arrive closes the opening
	 * dialog even if the other fetch is still running.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			switch (msg.what) {
			// Code 1 brings the whole fetched list. It replaces any earlier one after the
			// placeholder, so a fetch started again while one was running adds nothing twice.
			case 1:
				classModels.subList(1, classModels.size()).clear();
				classModels.addAll((List<ShopClassModel>) msg.obj);
				// A new adapter wraps the rebuilt list rather than notifying the old one.
				adapter = new DemandAdapter(DemandActivity.this, classModels);
				typeGridView.setAdapter(adapter);
				break;
			case 2:
				// Marks the site types as having no data, so the site row and the search button
				// stop refetching. The toast shows only while frist is false.
				siteData = false;
				if (!frist) {
					TipUtils.showToast(DemandActivity.this, R.string.no_data);
				}
				break;
			case 0:
				frist = true;
				break;
			case -2:
				TipUtils.showToast(DemandActivity.this, R.string.net_error);
				break;
			case -3:
				TipUtils.showToast(DemandActivity.this, R.string.parse_error);
				break;
			// Code 3 rebuilds the area grid. It follows both the local list and a fetched one, which
			// comes as the message's list and replaces any earlier one after the placeholder.
			case 3:
				if (msg.obj != null) {
					areaList.subList(1, areaList.size()).clear();
					areaList.addAll((List<ScreenListModel>) msg.obj);
				}
				areaAdapter = new DemandAreaAdapter(DemandActivity.this,
						areaList);
				areaGridView.setAdapter(areaAdapter);
				break;
			case 5:
				// Same as code 2, but for areas, and the toast always shows.
				areaData = false;
				TipUtils.showToast(DemandActivity.this, R.string.no_data);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand);
		initView();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so selections in the grids and the fetched lists
		// start over each time.
		initValues();
	}

	private void initView() {
		tablePressure = (SeekBarPressure) findViewById(R.id.seek_table);
		pricePressure = (SeekBarPressure) findViewById(R.id.seek_price);
		typeGridView = (MyGridView) findViewById(R.id.mgv_demand_type);
		areaGridView = (MyGridView) findViewById(R.id.mgv_demand_area);

		backButton = (Button) findViewById(R.id.bn_busin_back);
		searchButton = (Button) findViewById(R.id.bn_demand_search);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		siteTextView = (TextView) findViewById(R.id.tv_dema_site);
		menuTextView = (TextView) findViewById(R.id.tv_dema_menu);
		tableTextView = (TextView) findViewById(R.id.tv_dema_table);
		areaTextView = (TextView) findViewById(R.id.tv_dema_area);

		siteLayout = (RelativeLayout) findViewById(R.id.rl_dema_site);
		menuLayout = (RelativeLayout) findViewById(R.id.rl_dema_menu);
		tableLayout = (RelativeLayout) findViewById(R.id.rl_dema_table);
		areaLayout = (RelativeLayout) findViewById(R.id.rl_dema_area);
	}

	private void initValues() {
		areaGridView.setSelector(new ColorDrawable(0));
		typeGridView.setSelector(new ColorDrawable(0));

		// The dialog width is the screen width less 30 pixels, e.g. 1080 gives 1050.
		width = getResources().getDisplayMetrics().widthPixels - 30;

		userid = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_ID);
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}

		cityid = UserInfoUtils.getUserProperty(this, UserInfoUtils.CITY_ID);
		if (TextUtils.isEmpty(cityid)) {
			// When no city is stored, this default id is used, and getAreaList then builds the
			// area list from local resources instead of fetching it.
			cityid = "108";
		}
		// areaid starts as the city id, the same value that tapping the "unlimited" area entry
		// gives.
		areaid = cityid;
		// The lists below are rebuilt with "unlimited" preselected, so the site choice and the
		// labels of both start over with them.
		siteid = "0";
		siteTextView.setText(R.string.buxian);
		areaTextView.setText(R.string.buxian);

		classModels = new ArrayList<ShopClassModel>();
		areaList = new ArrayList<ScreenListModel>();
		// The grids would keep showing the old lists until messages 1 and 3 wrap the new ones.
		typeGridView.setAdapter(null);
		areaGridView.setAdapter(null);
		menuList = new ArrayList<ShopClassModel>();

		List<String> menu = Arrays.asList(getResources().getStringArray(
				R.array.menu_list));
		for (int i = 0; i < menu.size(); i++) {
			ShopClassModel model = new ShopClassModel();
			model.setName(menu.get(i));
			// Ids are one-based positions in the string array, e.g. the first entry gets "1".
			// getPrice and getTable later parse them.
			model.setId((i + 1) + "");
			menuList.add(model);
		}
		pricePressure.setList(menuList);

		tableList = new ArrayList<ShopClassModel>();
		List<String> table = Arrays.asList(getResources().getStringArray(
				R.array.table_list));
		for (int i = 0; i < table.size(); i++) {
			ShopClassModel model = new ShopClassModel();
			model.setName(table.get(i));
			model.setId((i + 1) + "");
			tableList.add(model);
		}

		tablePressure.setList(tableList);

		backButton.setVisibility(View.GONE);
		titleTextView.setText(R.string.ban_need);
		// The opening wait dialog is shown before both fetches, so getSite and getAreaList skip
		// their own pDialog while it is up. It is cancelable with back.
		progressDialog = ProgressDialog.show(this, "",
				getString(R.string.please_wait), true, true);

		getSite();

		getAreaList();

	}

	private void initListeners() {
		siteLayout.setOnClickListener(this);
		menuLayout.setOnClickListener(this);
		tableLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		areaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 is the "unlimited" entry. It maps to the city id rather than its own
				// id, which is "-1" in the fetched list.
				if (arg2 == 0) {
					areaid = cityid;
				} else {
					areaid = areaList.get(arg2).getId();
				}
				for (int i = 0; i < areaList.size(); i++) {
					areaList.get(i).setSelectIgnore(i == arg2);
				}
				areaAdapter.notifyDataSetChanged();
			}
		});
		typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The placeholder at index 0 yields siteid "0". Any other position yields the
				// fetched id.
				siteid = classModels.get(arg2).getId();
				for (int i = 0; i < classModels.size(); i++) {
					classModels.get(i).setSelectIgnore(i == arg2);
				}
				adapter.notifyDataSetChanged();
			}
		});

		pricePressure
				.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBarPressure seekBar,
							double progressLow, double progressHigh,
							int mprogressLow, int mprogressHigh, double max,
							double min) {
						// Thumb positions map to fixed bounds, e.g. low 1 and high 3 give minp
						// "2000" and maxp "4000". Positions outside the cases leave the previous
						// value.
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
				.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBarPressure seekBar,
							double progressLow, double progressHigh,
							int mprogressLow, int mprogressHigh, double max,
							double min) {
						// Same mapping for tables, e.g. low 2 and high 4 give mint "20" and maxt
						// "10000".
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
	}

	// 获取分类类型
	private void getSite() {
		// A second wait dialog opens only when the opening one is gone, so two are never stacked.
		if (progressDialog == null || !progressDialog.isShowing()) {
			pDialog = ProgressDialog.show(this, "",
					getString(R.string.please_wait), true, true);
		}
		ShopClassModel model = new ShopClassModel(getString(R.string.buxian),
				"0");
		model.setSelectIgnore(true);
		// The placeholder goes in before the thread starts, because message 1 keeps index 0 and
		// replaces only what follows it.
		classModels.add(model);
		new Thread() {
			public void run() {
				super.run();
				List<ShopClassModel> list = new ArrayList<ShopClassModel>();
				String json = new PageDataManage().getType();
				if (json == null) {// 网络判断
					// Errors are posted only once the opening dialog is no longer showing, so a
					// failure during the first load is silent while that dialog is up.
					if (!progressDialog.isShowing()) {
						handler.sendEmptyMessage(-2);
					}

				} else {
					try {
						JSONObject jsonObject = new JSONObject(json);
						// Only code "100" leads to parsing the "result" field. Any other code is
						// treated as no data. A missing key also throws JSONException and lands in
						// the catch.
						if (jsonObject.getString("code").equals("100")) {
							list = new PageJsonParse().getType(jsonObject
									.getString("result"));
							// Message 1 adds the list to classModels and builds the adapter on the UI
							// thread.
							handler.sendMessage(handler.obtainMessage(1, list));

						} else {
							if (!progressDialog.isShowing()) {
								handler.sendEmptyMessage(2);
							}

						}

					} catch (JSONException e) {
						if (!progressDialog.isShowing()) {
							handler.sendEmptyMessage(-3);
						}
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	// 获取区域
	private void getAreaList() {
		if (cityid.equals("108")) {
			// Ids pair with the string array entries by index, so the array must not have more
			// entries than these five ids.
			List<Integer> idList = Arrays.asList(108, 1532, 1536, 1538, 1539);
			List<String> classList = Arrays.asList(getResources()
					.getStringArray(R.array.dalian_quyu));
			for (int i = 0; i < classList.size(); i++) {
				ScreenListModel model = new ScreenListModel();
				model.setName(classList.get(i));
				model.setId(idList.get(i) + "");
				model.setSelectIgnore(i == 0);
				areaList.add(model);
			}
			// Message 3 without an object only builds the adapter over the list filled here.
			handler.sendEmptyMessage(3);
		} else {
			if (progressDialog == null || !progressDialog.isShowing()) {
				pDialog = ProgressDialog.show(this, "",
						getString(R.string.please_wait), true, true);
			}
			// Fetched areas also start with a preselected "unlimited" entry, so size 1 again means
			// not loaded. Its id "-1" is the placeholder id that BanquetActivity maps to the city.
			ScreenListModel model = new ScreenListModel("-1",
					getString(R.string.buxian), "");
			model.setSelectIgnore(true);
			areaList.add(model);
			new Thread() {
				public void run() {
					super.run();
					List<ScreenListModel> list = new ArrayList<ScreenListModel>();
					String json = new PageDataManage().getScreen(cityid, "");
					if (json == null) {// 网络判断
						// Unlike getSite, the area thread posts its errors whether or not the
						// opening dialog is showing.
						handler.sendEmptyMessage(-2);

					} else {
						try {
							JSONObject jsonObject = new JSONObject(json);
							if (jsonObject.getString("code").equals("100")) {
								list = new PageJsonParse().getScreen(jsonObject
										.getString("result"));
								handler.sendMessage(handler.obtainMessage(3, list));
							} else {
								handler.sendEmptyMessage(5);
							}

						} catch (JSONException e) {
							handler.sendEmptyMessage(-3);
							e.printStackTrace();
						}
					}
				};
			}.start();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_dema_site:
			// A size of 1 means only the placeholder is present. The list is cleared first because
			// getSite adds the placeholder again.
			if (classModels.size() == 1 && siteData) {
				classModels.clear();
				getSite();
			} else {
				getDialog(this, classModels, null, 0);
			}
			break;
		case R.id.rl_dema_menu:
			getDialog(this, menuList, null, 1);
			break;
		case R.id.rl_dema_table:
			getDialog(this, tableList, null, 2);
			break;
		case R.id.rl_dema_area:
			// Same rule for areas: a lone placeholder triggers a refetch unless the server already
			// reported no areas.
			if (areaList.size() == 1 && areaData) {
				areaList.clear();
				getAreaList();
			} else {
				getDialog(this, null, areaList, 3);
			}
			break;
		case R.id.bn_demand_search:
			Log.i("9", "area.size=" + areaList.size() + "=classe="
					+ classModels.size());
			// Opening progressDialog here makes getAreaList skip its own pDialog. It also lets the
			// handler close this dialog on the first reply.
			if (areaList.size() < 2) {
				progressDialog = ProgressDialog.show(this, "",
						getString(R.string.please_wait), true, true);
				areaList.clear();
				getAreaList();
			}
			// The confirm dialog opens only when site types are loaded or the server reported none.
			// Otherwise this tap only refetches, and the user must tap search again.
			if (classModels.size() < 2 && siteData) {
				classModels.clear();
				getSite();
			} else {
				getDialogShow();
			}
			break;
		}
	}

	// 选择对话框
	public void getDialog(Context context, final List<ShopClassModel> list,
			final List<ScreenListModel> areaList, final int index) {
		// The field is replaced on each call. The row listener below dismisses through it, so it
		// always closes the dialog opened last.
		dialog = new Dialog(this, R.style.dema_dialog);
		dialog.setTitle(R.string.choose);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_demand,
				null);
		ListView listView = (ListView) view.findViewById(R.id.lv_dialog);
		// Index 0 is site, 1 price, 2 table and 3 area. For index 3 only the area list is passed
		// and list is null; for the others it is the reverse.
		if (index == 3) {
			listView.setAdapter(new DemandAreaAdapter(context, areaList));
		} else {
			listView.setAdapter(new DemandAdapter(context, list));
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (index) {
				case 0:
					siteTextView.setText(list.get(arg2).getName());
					siteid = list.get(arg2).getId();
					break;
				case 1:
					menuTextView.setText(list.get(arg2).getName());
					// The ids are the one-based positions set in initValues, e.g. the second menu
					// entry passes 2 to getPrice.
					getPrice(Integer.parseInt(list.get(arg2).getId()));
					break;
				case 2:
					tableTextView.setText(list.get(arg2).getName());
					getTable(Integer.parseInt(list.get(arg2).getId()));
					break;
				case 3:
					areaTextView.setText(areaList.get(arg2).getName());
					if (arg2 == 0) {
						areaid = cityid;
					} else {
						areaid = areaList.get(arg2).getId();
					}
					break;
				default:
					break;
				}
				// Marking the tapped row in the shared list preselects it the next time the dialog
				// opens. The same list objects are also sent to BanquetActivity.
				if (index == 3) {
					for (int i = 0; i < areaList.size(); i++) {
						areaList.get(i).setSelectIgnore(i == arg2);
					}
				} else {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setSelectIgnore(i == arg2);
					}
				}

				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		setDialogSize(dialog);
		dialog.show();
	}

	/**
	 * 设置对话框的大小
	 * 
	 * @param dialog
	 *            dialog
	 */
	private void setDialogSize(Dialog dialog) {
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		// The width comes from initValues. The height is a fixed 400 pixels regardless of screen
		// density.
		layoutParams.width = width;
		layoutParams.height = 400;
		dialog.getWindow().setAttributes(layoutParams);

	}

	// 获取价格范围
	private void getPrice(int id) {
		// Maps a menu id to a price range, e.g. id 2 gives minp "1000" and maxp "2000". Id 4
		// leaves maxp as an empty string rather than "-1". Unknown ids keep the current values.
		switch (id) {
		case 0:
			minp = "-1";
			maxp = "-1";
			break;
		case 1:
			minp = "0";
			maxp = "1000";
			break;
		case 2:
			minp = "1000";
			maxp = "2000";
			break;
		case 3:
			minp = "2000";
			maxp = "3000";
			break;
		case 4:
			minp = "3000";
			maxp = "";
			break;
		default:
			break;

		}
	}

	// 桌数
	private void getTable(int id) {
		// Same scheme for table counts, e.g. id 3 gives mint "20" and maxt "30", and id 4 leaves
		// maxt empty.
		switch (id) {
		case 0:
			mint = "-1";
			maxt = "-1";
			break;
		case 1:
			mint = "0";
			maxt = "10";
			break;
		case 2:
			mint = "10";
			maxt = "20";
			break;
		case 3:
			mint = "20";
			maxt = "30";
			break;
		case 4:
			mint = "30";
			maxt = "";
			break;

		default:
			break;

		}
	}

	private void getDialogShow() {
		// Both buttons open BanquetActivity with the same extras. Only "action" differs: "1" for
		// confirm and "0" for cancel.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.tishi));
		builder.setMessage(getString(R.string.dema_dialog));
		builder.setPositiveButton(getString(R.string.sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(DemandActivity.this,
								BanquetActivity.class);
						intent.putExtra("area", areaid);
						// The lists themselves are passed along with their current selection
						// flags, so the next screen sees what was chosen here.
						intent.putExtra("areaList", (Serializable) areaList);
						intent.putExtra("mint", mint);
						intent.putExtra("minp", minp);
						intent.putExtra("maxt", maxt);
						intent.putExtra("maxp", maxp);
						intent.putExtra("site", siteid);
						intent.putExtra("siteList", (Serializable) classModels);
						intent.putExtra("action", "1");
						startActivity(intent);
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(DemandActivity.this,
								BanquetActivity.class);
						intent.putExtra("area", areaid);
						intent.putExtra("areaList", (Serializable) areaList);
						intent.putExtra("mint", mint);
						intent.putExtra("minp", minp);
						intent.putExtra("maxt", maxt);
						intent.putExtra("maxp", maxp);
						intent.putExtra("site", siteid);
						intent.putExtra("siteList", (Serializable) classModels);
						intent.putExtra("action", "0");
						startActivity(intent);
					}
				});
		builder.create().show();
	}
}
