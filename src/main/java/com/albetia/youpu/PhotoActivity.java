/*
 * Shows a paged, filterable list of shops in one of two modes, picked by the "company" intent
 * extra, which also picks the request, parser, title and detail "classid". getList fetches a page
 * on a background thread and hands the outcome to a main-thread Handler as a message code, and the
 * Handler updates the shared row list, adapter, footer and count text. The area, style and sort
 * filters live in string fields that each request sends; picking one in a popup window sets its
 * field. The area and style choices are fetched the first time their tab is tapped, each behind a
 * "-1" placeholder entry. Every request must set index before calling getList, which snapshots it,
 * and the Handler drops replies for a page that is no longer current.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;
import com.albetia.youpu.adapter.PhotoListAdapter;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.imp.OnWindowItemClickListener;
import com.albetia.youpu.imp.WindowName;
import com.albetia.youpu.model.PhonoListModel;
import com.albetia.youpu.model.PhotoStyleModel;
import com.albetia.youpu.model.ScreenListModel;
import com.albetia.youpu.model.SortModel;
import com.albetia.youpu.utils.WindowUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoActivity extends Activity implements View.OnClickListener  //婚纱拍摄 / 团购
{
	private Button backButton , rightButton;  //头部--左右按钮
	private TextView titleTextView , countTextView;   //标题--数量

	private RefreshListView listView;  //列表
	private View listBottomView;   //列表底部View
	
	private PhotoListAdapter adapter;  //婚纱摄影列表适配器
	private ProgressDialog progressDialog;
	
	/**
	 * Rows shown by the adapter, touched only on the UI thread: a page-1 reply replaces the
	 * contents and a later page appends.
	 */
	private ArrayList<PhonoListModel> list;
	/**
	 * Area choices; once filled, index 0 is the "-1" placeholder and the rest come from getDaLian
	 * or the server.
	 */
	private List<ScreenListModel> arrayList;   //地区
	/**
	 * Style choices, laid out like arrayList with a "-1" placeholder at index 0.
	 */
	private List<PhotoStyleModel> classModels;  // 类别
	/**
	 * Sort choices, built once in initValues, so the sort tab never fetches anything.
	 */
	private List<SortModel> sortModels;   //排序
	private LinearLayout contentLayout;
	private RelativeLayout topLayout,areaLayout, priceLayout, sortLayout ,classLayout;  //顶部布局--地区布局--人均布局--排序布局--类别布局
	
	/**
	 * shopClassId "0" means no style filter and is restored when the placeholder is picked; count
	 * is the total written by the fetch thread from the "count" field of a successful reply.
	 */
	private String cityid = "" ,shopClassId = "0" , sort = "0", count = "";
	/**
	 * index is the 1-based page last asked for; visibleCount is set by onScroll; pageCount is the
	 * row count of the last page, where 30 means full and more may follow.
	 */
	private int index = 1, visibleCount = 0, pageCount = 0;

	private String  userid="" ,areaid="";
	/**
	 * Copied from ApplicationDemo once in initValues and sent as strings with every list request.
	 */
	private double la=0.00,lo=0.00;
	private boolean company = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// initValues starts the first fetch and needs the views from initView; the listeners are
		// attached after that fetch has already started.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banque);
		initView();
		initValues();
		initListeners();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		backButton = (Button) findViewById(R.id.bn_top_back);  //顶部--返回按钮
		titleTextView = (TextView) findViewById(R.id.tv_top_title);  //顶部--标题
		rightButton = (Button) findViewById(R.id.bn_top_right);      //顶部--右侧按钮
		countTextView = (TextView) findViewById(R.id.tv_banque_count); //底部--搜索结果总数量
		listView = (RefreshListView) findViewById(R.id.lv_banque);     //底部--列表
		listBottomView = LayoutInflater.from(this).inflate(R.layout.view_list_bottom, null);  //列表底部
		topLayout = (RelativeLayout) findViewById(R.id.rl_top);        //顶部布局
		areaLayout = (RelativeLayout) findViewById(R.id.rl_bottom_area);  //底部--地区
		priceLayout = (RelativeLayout) findViewById(R.id.rl_bottom_price); //底部--价格布局
		sortLayout = (RelativeLayout) findViewById(R.id.rl_bottom_sort);   //底部--排序
		classLayout = (RelativeLayout) findViewById(R.id.rl_bottom_type);  //底部拍摄布局--类别
		
		contentLayout = (LinearLayout) findViewById(R.id.ll_banque);
	}

	/**
	 * 初始化数据
	 */
	private void initValues() {
		arrayList = new ArrayList<ScreenListModel>();
		company = getIntent().getBooleanExtra("company", false);    //公司
		
		
		la = ApplicationDemo.la;
		lo = ApplicationDemo.lo;
		Log.i("9", "la-"+la+"=lo="+lo);
		
		// The price filter is hidden in both modes, so only area, style and sort can change a
		// request.
		priceLayout.setVisibility(View.GONE);
		userid = UserInfoUtils.getUserProperty(PhotoActivity.this, UserInfoUtils.USER_ID);
		if (TextUtils.isEmpty(userid)) {

			// A missing user id is sent to the server as "0".
			userid = "0";

		}
		//判断出来 是婚纱 或者 团购购买
		if(company)
		{	
			titleTextView.setText(R.string.main_group_purchase); //团购
			countTextView.setBackgroundResource(R.drawable.hqlytb);
		}else
		{
			countTextView.setBackgroundResource(R.drawable.hssytb);
			titleTextView.setText(R.string.main_find_banquet);  //婚纱拍摄
		}
		
		String count = String.format(getString(R.string.ban_count), "0"); //搜索到的结果0家
		countTextView.setText(count);
		
		classModels = new ArrayList<PhotoStyleModel>();    //拍摄风格  
		sortModels = new ArrayList<SortModel>();   //排序

		// Sort ids are positions in the string array, so the first item has id "0", which matches
		// the starting value of sort; only that first item is marked selectIgnore.
		List<String> classList = Arrays.asList(getResources().getStringArray(R.array.class_list));  //用户排序

		for (int i = 0; i < classList.size(); i++) {

			SortModel model = new SortModel();
			model.setName(classList.get(i));   //排序列表
			model.setId(i + ""); //对应的id
			model.setSelectIgnore(i == 0);
			sortModels.add(model);
		}
		index = 1;
		pageCount = 0;
		list = new ArrayList<PhonoListModel>();
		cityid = UserInfoUtils.getUserProperty(PhotoActivity.this, UserInfoUtils.CITY_ID);
		if (TextUtils.isEmpty(cityid)) {

			cityid="108";

		}
		
		 // With no area chosen, the city id itself is sent as the area.
		 areaid=cityid;
		Log.i("9", "diyici");
		// This indeterminate, cancelable dialog is dismissed by the Handler when any message
		// arrives.
		progressDialog = ProgressDialog.show(PhotoActivity.this, "", getString(R.string.please_wait), true, true);
		getList();
	}

	/**
	 * 设置监听器
	 */
	private void initListeners() {
		
		backButton.setOnClickListener(this);

		areaLayout.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		classLayout.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 is not a data row, so the rows are offset by one: with 30 rows,
				// positions 1 to 30 map to list indexes 0 to 29, and position 31 is skipped as the
				// footer.
				if(arg2 == 0)
				{
					listView.onRefreshComplete();
				}
				else if(arg2 != list.size()+1)
				{
					Intent intent ;
					if (company) {  //公司团购
						intent = new Intent(PhotoActivity.this, HotelDetailActivity.class);
						intent.putExtra("id", list.get(arg2-1).getShopID());
						intent.putExtra("classid", 2);
					}
					else {       //婚纱摄影
						intent = new Intent(PhotoActivity.this, HotelDetailActivity.class); 
						intent.putExtra("id", list.get(arg2-1).getShopID());
						intent.putExtra("classid", 3);
					}
					startActivity(intent);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// Loads the next page only when three things hold: the last visible row reaches
				// the adapter count, scrolling has stopped, and the previous
				// page was full. A page of fewer than 30 rows means there is nothing more to
				// fetch.
				if (adapter != null && visibleCount == adapter.getCount() && arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& pageCount == 30) {

					// pageCount is 0 until the next page arrives, so a page in flight is asked
					// for once.
					pageCount = 0;
					index++;
					Log.i("9", "jiazaigengduo");
					progressDialog = ProgressDialog.show(PhotoActivity.this, "",
							getString(R.string.please_wait), true, true);
					getList();
				}

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				listView.setFirstVisibleItem(arg1);
				// The minus two takes away the non-row entries, so with first row 20 and 12 rows
				// on screen, visibleCount is 30, matching an adapter holding 30 rows.
				visibleCount = arg1 + arg2 - 2;
			}
		});

		listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull-down refresh shows no progress dialog; setting index to 1 makes the reply
				// replace the rows and makes any in-flight later page stale.
				index = 1;
				Log.i("9", "xialashuaxin");
				getList();
			}
		});
	}

	/**
	 * 显示选择地区窗口
	 */
	private void showSelectCityWindow() {
		areaLayout.setBackgroundResource(R.drawable.xzl);
		showSelectWindow(arrayList);
	}

	/**
	 * 显示选择窗口
	 * @param list
	 */
	private void showSelectWindow(final List<? extends WindowName> list) {

		WindowUtils.showWindow(contentLayout, topLayout, list, new OnWindowItemClickListener() {

			@Override
			public void onWindowItemClick(int position) {
				// The list passed in is always one of the three fields, so its element type tells
				// which filter to set and position indexes the matching field directly.
				if (list.get(position) instanceof ScreenListModel) {
					
						if (arrayList.get(position).getId().equals("-1")) {

							areaid = cityid;

						} else {

							areaid = arrayList.get(position).getId();

						}
					
				} else if (list.get(position) instanceof PhotoStyleModel) {

					if (classModels.get(position).getStyleID().equals("-1")) {

						shopClassId = "0";

					} else {

						shopClassId = classModels.get(position).getStyleID();

					}
				} else {

					sort = sortModels.get(position).getId();

				}

				// The changed field takes effect only in the next getList call; the popup itself
				// fetches nothing.
				onDefaultRefresh();
			}

			@Override
			public void onWindowDismiss() {
				// Any dismiss resets all three tab backgrounds, whichever one was highlighted.
				areaLayout.setBackgroundResource(R.drawable.mxz);
				sortLayout.setBackgroundResource(R.drawable.mxz);
				classLayout.setBackgroundResource(R.drawable.mxz);
			}
		});
	}
	
	/**
	 * 更新列表数据
	 */
	private void onDefaultRefresh() {

		listView.onManualRefresh();
	}

	/**
	 * 获取列表数据
	 */
	private void getList() {
		// The page is captured before the thread starts, so a later change to index cannot alter
		// this request, and the Handler can compare the two.
		final int page = index;
		new Thread() {

			@Override
			public void run() {
				super.run();
				String result = null;
				// This local list shadows the field; the parsed rows reach the field only through
				// message 1.
				List<PhonoListModel> list = new ArrayList<PhonoListModel>();
				if (company) {      //团购
					Log.i("9", "index="+index+"=area="+areaid+"=shopClassId="+shopClassId+"=sort="+sort+"=userid="+userid);
					// Both modes send the same arguments and differ only in the endpoint, and the
					// last argument is always empty here.
					result = new PageDataManage().getCompany(page, shopClassId ,areaid , sort ,userid ,la+"",lo+"","");
				}
				else{	     //用户点击"婚纱摄影"
					result = new PageDataManage().getPhoto(page, shopClassId ,areaid , sort ,userid ,la+"",lo+"","");

				}
				Log.i("9", "result=-----"+result);
				// Result codes sent to the handler: null response gives 0, code "100" gives 1, any
				// other code gives 2, and a parse failure gives -1. Codes 1 and 2 carry the page
				// asked for in arg1.
				if (result == null) 
				{	
					handler.sendEmptyMessage(0);
					
				} else 
				{
					try 
					{
						JSONObject obj = new JSONObject(result);

						if (obj.getString("code").equals("100")) 
						{
							if (company) {

								list = new PageJsonParse().getCompany(obj
										.getString("result"));

							}
							else
							{

								list = new PageJsonParse().getPhoto(obj
										.getString("result"));

							}

							count = obj.getString("count");
							// The handler adds the rows on the UI thread, where the list view
							// reads them.
							handler.sendMessage(handler.obtainMessage(1, page, 0, list));
							
						} else {
							
							handler.sendMessage(handler.obtainMessage(2, page, 0));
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
	 * 获取地区数据
	 */
	private void getAreaList() {
		progressDialog = ProgressDialog.show(PhotoActivity.this, "", getString(R.string.please_wait), true, true);

		//分类 -全部
		ScreenListModel model = new ScreenListModel("-1", getString(R.string.buxian), "");
		model.setSelectIgnore(true);
		arrayList.add(model);

		new Thread() {

			@Override
			public void run() {
				super.run();
				// Every outcome sends a message, so the Handler can dismiss the dialog: -2 for no
				// response, 4 for a code other than "100", -3 for unparsable JSON.
				String result = new PageDataManage().getScreen(cityid, "");  //抓地区
				Log.i("9", "result=-----"+result);
				if (result == null) {
					
					handler.sendEmptyMessage(-2);
					
				} else {
					try {
						JSONObject obj = new JSONObject(result);

						if (obj.getString("code").equals("100")) {
							
							// On success the parsed districts follow the "不限" entry, added by message 3
							// on the UI thread.
							handler.sendMessage(handler.obtainMessage(3,
									new PageJsonParse().getScreen(obj.getString("result"))));
							
						} else {

							handler.sendEmptyMessage(4);
						}
						
					} catch (JSONException e) {
						handler.sendEmptyMessage(-3);
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	/**
	 * 获取类型数据
	 */
	private void getTypeList() {
		progressDialog = ProgressDialog.show(PhotoActivity.this, "",getString(R.string.please_wait), true, true);

		//拍摄风格 全部
		PhotoStyleModel model = new PhotoStyleModel("-1", getString(R.string.buxian));
		model.setSelectIgnore(true);
		classModels.add(model);

		new Thread() {

			@Override
			public void run() {
				super.run();
				String result = null;
				List<PhotoStyleModel> list = new ArrayList<PhotoStyleModel>();
				if (company)
					{
					   result = new PageDataManage().getCompanyStyleType();
					}
				else{
					
					 result = new PageDataManage().getPhotoStyleType();
					}
				Log.i("9", "result=-----"+result);
				if (result == null) {
					handler.sendEmptyMessage(-2);
					
				} else {
					try {
						JSONObject obj = new JSONObject(result);

						if (obj.getString("code").equals("100")) {

							if(company)
							{

								// Both modes parse the reply with getPhotoStyleType; only the
								// request differs.
								list = new PageJsonParse().getPhotoStyleType(obj.getString("result"));

							}
							else
							{

								list = new PageJsonParse().getPhotoStyleType(obj.getString("result"));

							}
							handler.sendMessage(handler.obtainMessage(5, list));
						} else {

							handler.sendEmptyMessage(4);
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(-3);
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	/**
	 * 大连区域列表
	 */
	private void getDaLian() {
		// Names and ids are paired by position, so the string array must have no more than these
		// five entries or idList.get throws; entry 0 is the "-1" placeholder. No network call and
		// no dialog are used.
		List<Integer> idList = Arrays.asList(-1,1532,1536,1538,1539);
		List<String> list = Arrays.asList(getResources().getStringArray(R.array.dalian_quyu));
		for (int i = 0; i < list.size(); i++) {

			ScreenListModel model = new ScreenListModel();
			model.setName(list.get(i));
			model.setId(String.valueOf(idList.get(i)));
			model.setSelectIgnore(i == 0);
			arrayList.add(model);
		}
		showSelectCityWindow();
	}

	/**
	 * Built during field setup with the no-arg constructor, so it runs on the main thread's
	 * looper, where views and the shared lists may be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			// Whatever dialog is current is dismissed first, for every code including the
			// filter-list codes.
			if (progressDialog != null && progressDialog.isShowing()) {

				progressDialog.dismiss();
			}

			switch (msg.what) {
			
			case 0:
				// After a failure with no rows yet, an adapter over the empty list is attached so
				// the list view shows an empty result rather than nothing.
				if (list != null && list.size() == 0) {

					adapter = new PhotoListAdapter(PhotoActivity.this, list);
					listView.setAdapter(adapter);
				}
				countTextView.setText(R.string.ban_no_count);  //   搜索到的结果0家
				listView.onRefreshComplete();
				TipUtils.showToast(PhotoActivity.this, R.string.net_error);

				// A failed load-more removes the footer, and pageCount stays 0, so scrolling will
				// not retry; a pull-down refresh is needed to load again.
				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			case -1:
				countTextView.setText(R.string.ban_no_count);
				if (list != null && list.size() == 0) {

					adapter = new PhotoListAdapter(PhotoActivity.this, list);
					listView.setAdapter(adapter);
				}
				listView.onRefreshComplete();
				TipUtils.showToast(PhotoActivity.this, R.string.parse_error);

				if (index > 1) {
					listView.removeFooterView(listBottomView);
				}
				break;
			case 1:
				// A page asked for before a later refresh or load-more is dropped.
				if (msg.arg1 != index) {
					break;
				}
				ArrayList<PhonoListModel> page = (ArrayList<PhonoListModel>) msg.obj;
				// This count drives load-more: page 1 with 30 rows adds the footer and allows the
				// next page, and a later page with 12 rows removes the footer and stops further
				// loading.
				pageCount = page.size();
				// A page-1 reply, whether from a refresh or from a filter change, discards the old
				// rows before adding the new ones.
				if (index == 1 && list != null && list.size() > 0) {
					list.clear();
				}
				list.addAll(page);
				listView.onRefreshComplete();

				if (index == 1&&pageCount==30&&listView.getFooterViewsCount() == 0) {
					
					listView.addFooterView(listBottomView);
					listBottomView.setVisibility(View.VISIBLE);
				}
				if (pageCount<30) {

					listView.removeFooterView(listBottomView);
				}

				// The adapter is created once over the field list, and later pages only notify it,
				// because list is the same object the adapter was given.
				if (adapter == null) {
					
					adapter = new PhotoListAdapter(PhotoActivity.this, list);
					listView.setAdapter(adapter);
					
				} else {

					adapter.notifyDataSetChanged();
				}
				// count is read here on the UI thread after the fetch thread wrote it, and an
				// empty value shows the zero-results text.
				if (TextUtils.isEmpty(count)) {

					countTextView.setText(R.string.ban_no_count);
					
				} else {
					
					countTextView.setText(String.format(
							getString(R.string.ban_count), count));
				}
				break;
			case 2:
				if (msg.arg1 != index) {
					break;
				}
				listView.onRefreshComplete();
				
				if (list != null && list.size() == 0) {

					adapter = new PhotoListAdapter(PhotoActivity.this, list);
					listView.setAdapter(adapter);
				}

				// A code other than "100" on page 1 means the filters matched nothing, so old rows
				// are cleared; on a later page it means the end was reached.
				if (index == 1) {
					if (list != null && list.size() > 0) {
						list.clear();
						adapter.notifyDataSetChanged();
					}
					countTextView.setText(R.string.ban_no_count);
					TipUtils.showToast(PhotoActivity.this, R.string.no_data);
				} else {
					TipUtils.showToast(PhotoActivity.this, R.string.no_more_data);
				}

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
			case 4:
				TipUtils.showToast(PhotoActivity.this, R.string.no_data);
				break;
			case -2:
				TipUtils.showToast(PhotoActivity.this, R.string.net_error);
				break;
			case -3:
				TipUtils.showToast(PhotoActivity.this, R.string.parse_error);
				break;
			case 5:
				classModels.subList(1, classModels.size()).clear();
				classModels.addAll((List<PhotoStyleModel>) msg.obj);
				showSelectWindow(classModels);
				break;
			
			}
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_bottom_area:
            Log.i("9", "llsit.size="+arrayList.size());
			// Size above 1 means real areas follow the placeholder; size 1 is the placeholder left
			// by a failed fetch.
			if (arrayList != null&&arrayList.size()>1)
			{
				showSelectCityWindow();
				
			}
			else
			{

				// This city gets its fixed area list from getDaLian; the list is not cleared first
				// because it can only be empty at this point.
				if(cityid.equals("108"))//大连城市id
				{

					getDaLian();
					
				}
				else
				{
					if (arrayList != null && arrayList.size()>0) {

						// Clearing drops a leftover placeholder, because getAreaList adds a new
						// one and would otherwise leave two.
						arrayList.clear();
					
					}
					getAreaList();
					
				}
				
			}
			break;
		case R.id.rl_bottom_type:      //拍摄风格
			// The same check as for areas: only placeholder or empty means fetch again, after
			// clearing so the placeholder is not duplicated.
			if (classModels != null && classModels.size()>1)
			{
				classLayout.setBackgroundResource(R.drawable.xzl);
				showSelectWindow(classModels);
				
			}
			else
			{
				if (classModels != null &&classModels.size()>0) {

					classModels.clear();
				}
				getTypeList();
			}
			break;
		case R.id.rl_bottom_sort:
			sortLayout.setBackgroundResource(R.drawable.xzl);
			showSelectWindow(sortModels);
			break;
		case R.id.bn_top_back:
			finish();
			break;
		case R.id.bn_top_right:
			Intent intent = new Intent(PhotoActivity.this, PhotoSearchActivity.class); //进入 搜索界面
			// The search screen gets the same mode flag, so it searches the same kind of shop.
			intent.putExtra("company", company);
			startActivity(intent);
			
			break;
		}
	
	}
	
}
