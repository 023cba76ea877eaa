/*
 * Shows a discount or rebate page for one business and lets the user share it or call a fixed
 * phone number. onCreate runs initView, initValues and initListeners in that order. initValues
 * reads the launching intent's extras and calls getInfo, which fetches the page on a worker thread
 * and reports back to the UI thread through the handler with a message code. On success the worker
 * first stores the decoded HTML in the content field, and setData then inserts it into an asset
 * template shown in the WebView. The share link is chosen from the type and classid extras.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.common.FormatUtils;
import com.albetia.youpu.common.ShareUtils;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.model.ShareModel;

import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountActivity extends Activity {
	private Button backButton;
	private PopupWindow pop;
	private ProgressDialog progressDialog;
	private WebView webView;
	private LinearLayout parent;
	private TextView libaoTextView, titleTextView;
	private TextView shareTextView;
	private String name = "", id = "",content="";
	/**
	 * A quarter of the screen height, passed to the popup built in the gift click listener.
	 */
	private int height = 0;
	private ShareModel share = null;
	private int classid = 1, type = 0;
	private String hid = "", brief = "", userid = "";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount);
		// initView must come first because initValues writes to titleTextView and starts the fetch
		// that later fills webView.
		initView();
		initValues();
		initListeners();
	}
	private void initView() {
		parent = (LinearLayout) findViewById(R.id.ll_parent);
		libaoTextView = (TextView) findViewById(R.id.tv_dis_libao);
		shareTextView = (TextView) findViewById(R.id.tv_dis_share);
		backButton = (Button) findViewById(R.id.bn_busin_back);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		webView = (WebView) findViewById(R.id.wv_discount);

	}
	private void initValues() {
		share = new ShareModel();
		// Integer division happens before the multiply, so a 1920 px screen gives 1920 / 4 * 1 =
		// 480.
		height = (getResources().getDisplayMetrics().heightPixels / 4) * 1;
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		hid = intent.getStringExtra("hid");
		brief = intent.getStringExtra("brief");
		classid = intent.getIntExtra("classid", 1);
		id = intent.getStringExtra("id");
		// A missing extra gives type 1, which selects the "Pre" share links below.
		type = intent.getIntExtra("type", 1);
		titleTextView.setText(name);
		userid = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_ID);
		getInfo();
	}
	private void initListeners() {
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		libaoTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every click, and pop keeps the latest one so the inner
				// listener can dismiss it.
				pop = FormatUtils.getShareShow(DiscountActivity.this, height, parent, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the phone option acts; any other option in the popup just closes
						// it.
						if (v.getId() == R.id.tv_share_pop_phone) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							// ACTION_DIAL opens the dialer with the number filled in but does not
							// place the call.
							intent.setData(Uri.parse("tel:" + getString(R.string.phone_num)));
							startActivity(intent);
						}
						pop.dismiss();
					}
				});
			}
		});
		shareTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sharelogo);
				share.setContent(brief);
				share.setTitle(name);
				// The link stays empty when type is neither 1 nor 2, or classid is outside 1 to 3.
				String url = "";
				// For example, type 1 with classid 2 gives WeddingCompanyPre.aspx with id set to
				// hid.
				if (type == 1) {
					switch (classid) {
					case 1:// 婚宴酒店
						url = "http://www.wedding-app.example/HQShare/WeddingHotelPre.aspx?id=" + hid;
						break;
					case 2:// 婚礼策划
						url = "http://www.wedding-app.example/HQShare/WeddingCompanyPre.aspx?id=" + hid;
						break;
					case 3:// 婚纱摄影
						url = "http://www.wedding-app.example/HQShare/WeddingFilmPre.aspx?id=" + hid;
						break;
					}
				}
				if (type == 2) {
					switch (classid) {
					case 1:
						url = "http://www.wedding-app.example/HQShare/WeddingHotelRebate.aspx?id=" + hid;
						break;
					case 2:
						url = "http://www.wedding-app.example/HQShare/WeddingCompanyRebate.aspx?id=" + hid;
						break;
					case 3:
						url = "http://www.wedding-app.example/HQShare/WeddingFilmRebate.aspx?id=" + hid;
						break;

					}
				}
                share.setLinkUrl(url);
				share.setImage(bitmap);
				ShareUtils.showShareMenu(DiscountActivity.this, share);
			}
		});

	}
	private void getInfo() {
		// The dialog is indeterminate and can be cancelled, and it is dismissed by the handler
		// whatever the outcome.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true, true);
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The network call runs here, off the UI thread.
				String result = new PageDataManage().getDiscount(id, userid, classid, type);
				Log.i("9", "userid-" + userid + "=id=" + id + "=clase=" + classid + "=type=" + type + "res-" + result);
				// The handler maps each code to an outcome: 0 is a network error, 1 shows the
				// page, 2 is no data, and -1 is a parse error.
				if (result == null) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A missing "code" or "result" key throws JSONException, which also ends
						// in message -1.
						if (jsonObject.getString("code").equals("100")) {
							// content must be set before message 1 is sent, because setData reads
							// it on the UI thread.
							content = jsonObject.getString("result");
							content = URLDecoder.decode(content);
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
	/**
	 * Reads the whole asset as UTF-8 text and returns the empty string if opening or reading
	 * throws.
	 */
	public String getFromAssets(String fileName) {
		String resultString = "";
		try (InputStream inputReader = getResources().getAssets().open(fileName)) {
			// available() is used as the buffer length, so the asset is read in a single read
			// call.
			int lenght = inputReader.available();
			byte[] buffer = new byte[lenght];
			inputReader.read(buffer);
			resultString = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultString;
	}
	/**
	 * The handler is created as a field while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case -1:
				TipUtils.showToast(DiscountActivity.this, R.string.parse_error);
				break;
			case 0:
				TipUtils.showToast(DiscountActivity.this, R.string.net_error);
				break;
			case 1:
				setData();
				break;
			case 2:
				TipUtils.showToast(DiscountActivity.this, R.string.no_data);
				break;
			}
		};
	};
	private void setData() {
		String html = getFromAssets("mobilearticletem.htm");
		// String.replace swaps every occurrence of the "$content" placeholder in the template, not
		// only the first.
		html = html.replace("$content", content);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// With an empty base URL, the template's relative links have no base to resolve against.
		webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
		webView.setBackgroundColor(Color.WHITE);

	}
}
