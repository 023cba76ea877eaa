/*
 * Shows the detail page for one listing whose kind comes from the intent's classid (1, 2 or 3).
 * getHotelDetail fetches the record on a background thread, parses it into model and posts a
 * numbered message to handler, which runs on the main thread, dismisses the progress dialog and
 * fills the views. When the record lists images, loadData builds the pager and starts a thread
 * that posts to viewHandler every six seconds to advance a page, while touches on the pager set
 * the volatile isContinue flag to pause or resume it. The favourite icon sends an add or remove
 * request chosen by the model's isStore value, which handler updates on success. Taps on the rows
 * open the dialer, a map, a share menu or other screens, most only after model has loaded.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.adapter.HotelDetailPageAdapter;
import com.albetia.youpu.common.ShareUtils;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.model.HotelDetailModel;
import com.albetia.youpu.model.ShareModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, page-change and touch listeners itself, and registers this for all of them
 * in initListeners; the three page-change callbacks are empty.
 */
public class HotelDetailActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener {
	private Button backButton, shareButton;
	private ImageView collImageView, leftImageView, rightImageView, defaultImageView, mbImageView;
	private RelativeLayout phoneLayout, addressLayout, briefLayout, menuLayout, remarkLayout, fxLayout, ispLayout;
	private TextView titleTextView, countTextView, nameTextView, priceTextView, tableTextView, phoneTextView, addressTextView,
					briefTextView, caiTextView, remarkTextView;
	private ShareModel share = null;
	private ViewPager viewPager;
	private HotelDetailPageAdapter adapter;
	private HotelDetailModel model;
	private ProgressDialog progressDialog;
	private String id = "", userid = "";
	private ArrayList<View> pics;
	/**
	 * currentItem is shared by the arrows, viewHandler and the auto-play thread; classid defaults
	 * to 1 when the intent has none, and width holds the screen width in pixels for sizing the
	 * pager.
	 */
	private int currentItem = 0, width = 0, classid = 1;
	/**
	 * Volatile because onTouch and onDestroy write it on the main thread while the auto-play
	 * thread reads it in its loop.
	 */
	private volatile boolean isContinue = true;
	/**
	 * Static, so the value is shared by every instance of this activity; setData leaves it
	 * unchanged when the comment count is empty, and the remark row then shows whatever value it
	 * last held.
	 */
	public static int count = 0;
	private ArrayList<String> imgList;
	private Intent intent;
	private ImageUtils imageUtils;
	
	/**
	 * Created during field initialisation, which for an activity happens on the main thread, so
	 * its messages run there; msg.what is ignored.
	 */
	private final Handler viewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reads the pager's own position rather than currentItem, so a page reached by swiping
			// is counted before moving one page forward.
			currentItem = viewPager.getCurrentItem() + 1;
			viewPager.setCurrentItem(currentItem, true);
		}
	};
	
	/**
	 * Message codes: -1 unparsable JSON, 0 null response, 1 detail loaded, 2 detail request
	 * refused, 3 and 4 add-favourite success or failure, 5 and 6 remove-favourite success or
	 * failure. The progress dialog is dismissed first for every code, including ones no case
	 * handles.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case -1:
				//解析错误
				TipUtils.showToast(HotelDetailActivity.this, R.string.parse_error);
				break;

			case 0:
				//网络异常
				TipUtils.showToast(HotelDetailActivity.this, R.string.net_error);
				break;
				
			case 1:
				//详情
				String img = model.getSourceImages();
				// The images arrive as one comma-separated string, e.g. "a.jpg,b.jpg" becomes two
				// entries; an empty string skips loadData, so the default image stays visible.
				if (!img.equals("")) {
					String[] path = img.split(",");
					for (int i = 0; i < path.length; i++) {
						imgList.add(path[i]);
					}
					// Must run after imgList is filled, because the adapter and the auto-play loop
					// both read that list.
					loadData();
				}
				setData();
				break;
				
			case 2:
				//暂无数据
				TipUtils.showToast(HotelDetailActivity.this, R.string.no_data);
				break;
			
			case 3:
				//收藏成功
				TipUtils.showToast(HotelDetailActivity.this, R.string.collect_success);
				collImageView.setImageResource(R.drawable.icon_fav);
				// Updating isStore here makes the next tap on the icon send a remove request
				// instead of another add.
				model.setIsStore("1");
				break;
				
			case 4:
				//收藏失败
				TipUtils.showToast(HotelDetailActivity.this, R.string.collect_fail);
				break;
			
			case 5:
				//取消收藏
				TipUtils.showToast(HotelDetailActivity.this, R.string.cancle_collect);
				collImageView.setImageResource(R.drawable.icon_unfav);
				model.setIsStore("0");
				break;
				
			case 6:
				//取消收藏失败
				TipUtils.showToast(HotelDetailActivity.this, R.string.service_fail);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to come first because initValues sets visibility on the looked-up views and
		// then starts the detail request.
		setContentView(R.layout.activity_hotel_detail);
		initView();
		initValues();
		initListeners();
		imageUtils = ImageUtils.getInstance();
	}
	
	private void initView() {
		mbImageView = (ImageView) findViewById(R.id.iv_busin_bottom);
		fxLayout = (RelativeLayout) findViewById(R.id.rl_detail_fx);
		ispLayout = (RelativeLayout) findViewById(R.id.rl_detail_isp);
		leftImageView = (ImageView) findViewById(R.id.iv_hotel_detail_left);
		rightImageView = (ImageView) findViewById(R.id.iv_hotel_detail_right);
		defaultImageView = (ImageView) findViewById(R.id.iv_hotel_detail_default);
		backButton = (Button) findViewById(R.id.bn_busin_back);
		collImageView = (ImageView) findViewById(R.id.iv_busin_collect);
		shareButton = (Button) findViewById(R.id.bn_busin_share);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		viewPager = (ViewPager) findViewById(R.id.vp_hotel_detail);
		nameTextView = (TextView) findViewById(R.id.tv_detail_name);
		priceTextView = (TextView) findViewById(R.id.tv_detail_price);
		tableTextView = (TextView) findViewById(R.id.tv_detail_table);
		phoneTextView = (TextView) findViewById(R.id.tv_detail_phone);
		addressTextView = (TextView) findViewById(R.id.tv_detail_address);
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_detail_phone);
		addressLayout = (RelativeLayout) findViewById(R.id.rl_detail_address);
		briefTextView = (TextView) findViewById(R.id.tv_detail_brief);
		briefLayout = (RelativeLayout) findViewById(R.id.rl_detail_brief);
		caiTextView = (TextView) findViewById(R.id.tv_detail_list);
		menuLayout = (RelativeLayout) findViewById(R.id.rl_detail_list);
		remarkLayout = (RelativeLayout) findViewById(R.id.rl_detail_remark);
		remarkTextView = (TextView) findViewById(R.id.tv_detail_right);
		countTextView = (TextView) findViewById(R.id.tv_detail_count);
	}
	
	private void initValues() {
		mbImageView.setVisibility(View.VISIBLE);
		pics=new ArrayList<View>();
		collImageView.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		// A missing user id is replaced by "-1", and that value is sent with every detail and
		// favourite request.
		userid = UserInfoUtils.getUserProperty(HotelDetailActivity.this, UserInfoUtils.USER_ID);
		if (TextUtils.isEmpty(userid)) {
			userid = "-1";
		}
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		// classid picks the request and parser used in every network call and the price unit; only
		// kind 1 shows the menu row.
		classid = intent.getIntExtra("classid", 1);
		if (classid == 1) {
			menuLayout.setVisibility(View.VISIBLE);
		} else {
			menuLayout.setVisibility(View.GONE);
		}
		share = new ShareModel();
		titleTextView.setText(R.string.hotel_detail);
		imgList = new ArrayList<String>();
		width = getResources().getDisplayMetrics().widthPixels;
		getHotelDetail();
	}
	
	private void initListeners() {
		backButton.setOnClickListener(this);
		collImageView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(this);
		phoneLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		briefLayout.setOnClickListener(this);
		menuLayout.setOnClickListener(this);
		remarkLayout.setOnClickListener(this);
		leftImageView.setOnClickListener(this);
		rightImageView.setOnClickListener(this);
		ispLayout.setOnClickListener(this);
		fxLayout.setOnClickListener(this);
	}
	
	private void loadData() {
		//图片
		defaultImageView.setVisibility(View.GONE);
		// The pager takes the full screen width at a 3:2 ratio with integer division, e.g. width
		// 1080 gives height 720 and 1081 also gives 720.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 200 / 300);
		viewPager.setLayoutParams(params);
		
		if (pics != null && pics.size() > 0) {
			pics.clear();
		}
		
		adapter = new HotelDetailPageAdapter(HotelDetailActivity.this, imgList);
		viewPager.setAdapter(adapter);
		// With several images the pager starts at size * 500, e.g. 3 images give page 1500, so
		// currentItem is above zero and the left arrow works from the start; with one image the
		// auto-play loop below ends at once.
		if (imgList.size() > 1) {
			viewPager.setCurrentItem(imgList.size() * 500);
			currentItem = viewPager.getCurrentItem();
		}
		
		//自动轮播
		new Thread(new Runnable() {
			public void run() {
				while (imgList.size() > 1) {
					if (isContinue) {
						try {
							Thread.sleep(6000);
						} catch (InterruptedException e) {
						}
						viewHandler.sendEmptyMessage(currentItem);
					}
				}
			}
		}).start();
	}
	
	@Override
	protected void onDestroy() {	
		// Clearing imgList is what ends the auto-play thread's loop. The write to the volatile flag
		// after it makes the cleared list visible to that thread.
		if (imgList != null) {
			imgList.clear();
			isContinue = false;
		}
		super.onDestroy();
	}
	private void getHotelDetail(){
		// The dialog is indeterminate and cancelable by the user; handler dismisses it whichever
		// message arrives.
		progressDialog=ProgressDialog.show(this, "", getString(R.string.please_wait), true, true);
		new Thread() {
			public void run() {
				super.run();
				String result = "";
				// A classid outside 1 to 3 leaves result as the empty string, and new
				// JSONObject("") throws JSONException, so handler receives -1.
				switch (classid) {
				case 1:
					//酒店详情
					result = new PageDataManage().getHotelDetail(id, userid);
					break;
					
				case 2:
					//婚庆
					result = new PageDataManage().getCompanyDetail(id, userid);
					break;
					
				case 3:
					//婚纱
					result = new PageDataManage().getPhotoDetail(id, userid);
					break;
				}
				Log.i("9","result=-"+result);
				// A null response from PageDataManage is reported as a network error, code 0.
				if (result == null) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A missing "code" key throws JSONException (message -1); code "100" leads
						// to parsing "result" and message 1, any other code to message 2.
						if (jsonObject.getString("code").equals("100")) {
							if (classid == 1) {
								// model is assigned on this worker thread before message 1 is
								// sent, so the handler finds it set when it calls setData.
								model = new PageJsonParse().getHotelDetail(jsonObject.getString("result"));
							}
							if (classid == 2) {
								model = new PageJsonParse().getCompanyDetail(jsonObject.getString("result"));
							}
							if (classid == 3) {
								model = new PageJsonParse().getPhotoDetail(jsonObject.getString("result"));
							}
							handler.sendEmptyMessage(1);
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
	
	private void setData() {
		// Runs only for message 1.
		nameTextView.setText(model.getHotelName());
		String min, max;
		// An empty price prints as 0, e.g. min "" and max "5000" give "￥0-5000" plus the unit
		// text.
		if (model.getMinPrice().equals("")) {
			min = "0";
		} else {
			min = model.getMinPrice();
		}
		if (model.getMaxPrice().equals("")) {
			max = "0";
		} else {
			max = model.getMaxPrice();
		}
		
		// Kinds 2 and 3 hide the table row and use a different unit suffix after the yuan text.
		switch (classid) {
		case 1:
			priceTextView.setText("￥" + min + "-" + max + getString(R.string.company));
			break;
		case 2:
			tableTextView.setVisibility(View.GONE);
			priceTextView.setText("￥" + min + "-" + max + getString(R.string.yuan) +"/"+ getString(R.string.chang));
			break;
		case 3:
			tableTextView.setVisibility(View.GONE);
			priceTextView.setText("￥" + min + "-" + max + getString(R.string.yuan) +"/"+ getString(R.string.tao));
			break;
		}
		// The pre-order, rebate and favourite flags count as set only when exactly "1"; any other
		// value hides the row or shows the empty icon.
		if (model.getIsPre().equals("1")) {
			ispLayout.setVisibility(View.VISIBLE);
		} else {
			ispLayout.setVisibility(View.GONE);
		}
		if (model.getIsRebate().equals("1")) {
			fxLayout.setVisibility(View.VISIBLE);
		} else {
			fxLayout.setVisibility(View.GONE);
		}
		if (model.getIsStore().equals("1")) {
			collImageView.setImageResource(R.drawable.icon_fav);
		} else {
			collImageView.setImageResource(R.drawable.icon_unfav);
		}
		// The table text is filled for every kind, even when the row was hidden above.
		tableTextView.setText(getString(R.string.gong)+model.getTableNum() + getString(R.string.table) 
				+model.getHallNum()+getString(R.string.huiting));
		phoneTextView.setText(model.getTelephone());
		addressTextView.setText(model.getAddress());
		briefTextView.setText(model.getHotelBriefIntro());
		caiTextView.setText(model.getMenuCount());
		countTextView.setText(getString(R.string.left) + model.getStarGrade() + getString(R.string.fen) + getString(R.string.right));
		if (!TextUtils.isEmpty(model.getCommentCount())) {
			// Non-empty text must be a decimal integer, since Integer.parseInt throws
			// NumberFormatException otherwise.
			count = Integer.parseInt(model.getCommentCount());
			Log.i("9", "codd=" + model.getCommentCount() + "=count=" + count);
		}
		remarkTextView.setText(count + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_hotel_detail_left:
			// The left arrow does nothing while currentItem is 0, so the pager is never asked for page -1.
			if (currentItem > 0) {
				// Uses the pager's own position, so swipes made since the last arrow tap are taken
				// into account.
				currentItem = viewPager.getCurrentItem() - 1;
				viewPager.setCurrentItem(currentItem, true);
			}
			break;
			
		case R.id.iv_hotel_detail_right:
			// Unlike the left arrow, this has no bound check on the page index.
			currentItem = viewPager.getCurrentItem() + 1;
			viewPager.setCurrentItem(currentItem, true);
			break;
			
		case R.id.rl_detail_phone:
			//拨打电话
			if (model != null) {
				intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL only opens the dialer with the trimmed number filled in; no call is
				// placed.
				intent.setData(Uri.parse("tel:" + model.getTelephone().trim()));
				startActivity(intent);
			}
			break;
			
		// The pre-order and rebate rows open the same screen with the same extras, differing only
		// in type 1 versus 2.
		case R.id.rl_detail_isp:
			if (model != null) {
				intent = new Intent(HotelDetailActivity.this, DiscountActivity.class);
				intent.putExtra("name", model.getHotelName());
				intent.putExtra("brief", model.getHotelBriefIntro());
				intent.putExtra("hid", model.getHotelID());
				intent.putExtra("classid", classid);
				intent.putExtra("id", id);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			break;
			
		case R.id.rl_detail_fx:
			if (model != null) {
				intent = new Intent(HotelDetailActivity.this, DiscountActivity.class);
				intent.putExtra("name", model.getHotelName());
				intent.putExtra("brief", model.getHotelBriefIntro());
				intent.putExtra("hid", model.getHotelID());
				intent.putExtra("classid", classid);
				intent.putExtra("id", id);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
			break;
			
		case R.id.rl_detail_address:
			//地址
			if (model != null) {
				// Latitude and longitude must parse as doubles. Double.parseDouble throws on empty
				// or non-numeric text, so a listing without coordinates opens no map.
				if (TextUtils.isEmpty(model.getLat()) || TextUtils.isEmpty(model.getLng())) {
					break;
				}
				double la = Double.parseDouble(model.getLat());
				double lo = Double.parseDouble(model.getLng());
				intent = new Intent(HotelDetailActivity.this, PointMapActivity.class);
				intent.putExtra("la", la);
				intent.putExtra("lo", lo);
				intent.putExtra("name", model.getHotelName());
				startActivity(intent);
			}
			break;
			
		case R.id.rl_detail_brief:
			//酒店简介
			if (model != null) {
				intent = new Intent(HotelDetailActivity.this, HotelInfoActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("name", model.getHotelName());
				intent.putExtra("classid", classid);
				startActivity(intent);
			}
			break;
			
		// The menu and remark rows need only id and classid from the intent, so they work before
		// model has loaded.
		case R.id.rl_detail_list:
			//菜单
			intent = new Intent(HotelDetailActivity.this, MenuListActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
			
		case R.id.rl_detail_remark:
			//点评
			intent = new Intent(HotelDetailActivity.this, RemarkActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("classid", classid);
			// Request code 10; onActivityResult ignores the request code and checks only the
			// result code.
			startActivityForResult(intent, 10);
			break;
			
		case R.id.bn_busin_back:
			Log.i("9", "");
			finish();
			break;
			
		case R.id.iv_busin_collect:
			if (model == null) {
				break;
			}
			// Chooses the request from the current isStore value, which messages 3 and 5 keep in
			// step with the icon.
			if (model.getIsStore().equals("1")) {
				delCollect();
			} else {
				getCollect();
			}
			break;
			
		case R.id.bn_busin_share:
			if (model == null) {
				break;
			}

			// The share object is reused across taps, so a classid outside 1 to 3 keeps whatever
			// link an earlier tap set; kinds 1 to 3 each append the model's hotel ID to their own
			// link.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sharelogo);
			
			share.setContent(model.getHotelBriefIntro());
			share.setTitle(model.getHotelName());
			if(classid==1){
				share.setLinkUrl("http://www.wedding.example/HQShare/WeddingHotelDesc.aspx?id="+model.getHotelID());
			}
			if(classid==2){
				share.setLinkUrl("http://www.wedding.example/HQShare/WeddingCompanyDesc.aspx?id="+model.getHotelID());
			}
			if(classid==3){
				share.setLinkUrl("http://www.wedding.example/HQShare/WeddingFilmDesc.aspx?id="+model.getHotelID());
			}
			share.setImage(bitmap);
			
			ShareUtils.showShareMenu(HotelDetailActivity.this, share);
			break;
		}
	}
	
	
	/**
	 * Sends the add-favourite request for the current kind on a worker thread and reports 3 for
	 * code "100", 4 for any other code, 0 for a null response and -1 for bad JSON. The user id
	 * comes first here, the reverse of the detail request.
	 */
	private void getCollect() {
		progressDialog = ProgressDialog.show(HotelDetailActivity.this, "", getString(R.string.please_wait), true, true);
		new Thread() {
			public void run() {
				super.run();
				String result = "";
				switch (classid) {
				case 1:
					//酒店
					result = new PageDataManage().getHotelCollect(userid, id);
					break;
					
				case 2:
					//婚庆
					result = new PageDataManage().getCompanyCollect(userid, id);
					break;
					
				case 3:
					//婚纱
					result = new PageDataManage().getPhotoCollect(userid, id);
					break;
				}
				if (result == null) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.getString("code").equals("100")) {
							handler.sendEmptyMessage(3);
						} else {
							handler.sendEmptyMessage(4);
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
	 * Mirrors getCollect for removal, reporting 5 on code "100" and 6 otherwise, with the same 0
	 * and -1 cases.
	 */
	private void delCollect() {
		progressDialog = ProgressDialog.show(HotelDetailActivity.this, "", getString(R.string.please_wait), true, true);
		new Thread() {
			public void run() {
				super.run();
				String result = "";
				switch (classid) {
				case 1:
					//酒店
					result = new PageDataManage().delHotelCollect(userid, id);
					break;
					
				case 2:
					//婚庆
					result = new PageDataManage().delCompanyCollect(userid, id);
					break;
					
				case 3:
					//婚纱
					result = new PageDataManage().delPhotoCollect(userid, id);
					break;
				}
				if (result == null) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.getString("code").equals("100")) {
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(6);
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
	 * Left empty, so swipes do not update currentItem; the arrow handlers and viewHandler read the
	 * pager's position instead.
	 */
	@Override
	public void onPageSelected(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	/**
	 * A drag (ACTION_MOVE) pauses auto-play, lifting the finger or any other action except
	 * ACTION_DOWN resumes it, and ACTION_DOWN leaves the flag as it is. Returning false lets the
	 * pager still handle the touch for swiping.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//按
			
			break;

		case MotionEvent.ACTION_UP:
			//松开
			isContinue = true;
			break;
		case MotionEvent.ACTION_MOVE:
			isContinue = false;
			break;

		default :
			isContinue = true;
			break;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("9", "result");
		// Result code 100 redisplays the static count in the remark row.
		if (resultCode == 100) {
			//点评返回
			remarkTextView.setText(count + "");
		}
	}
}
