/*
 * Shows a detail page whose HTML body is fetched on a background thread and merged into a bundled
 * template. onCreate binds the views, then reads the intent and starts the fetch, then wires the
 * back button. The intent's "classid" picks the request: 5 goes to getAdInfo and any other value
 * to getInfo. The worker thread stores the URL-decoded body in content and posts a code to
 * handler, which on code 1 calls setData to render content in the WebView.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.data.PageDataManage;

import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelInfoActivity extends Activity {
	private Button backButton;
	private TextView titleTextView;
	private WebView webView;
	private String name = "";
	private String id = "";
	private String content = "";
	private int classid = 1;
	private ProgressDialog progressDialog;
	/**
	 * Created on the main thread, so each message from the worker threads runs here on the UI
	 * thread. Every message first closes the progress dialog. Then 0 means no response, 1 means
	 * content is ready, -1 a JSON failure, and 2 a reply whose "code" was not "100".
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
				TipUtils.showToast(HotelInfoActivity.this, R.string.net_error);
				break;
			case 1:
				setData();
				break;
			case -1:
				TipUtils.showToast(HotelInfoActivity.this, R.string.parse_error);
				break;
			case 2:
				TipUtils.showToast(HotelInfoActivity.this, R.string.no_data);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// 初始化控件
		initView();
		// 初始化数据
		initValues();
		// 监听器的处理
		initListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backButton = (Button) findViewById(R.id.bn_busin_back);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		webView = (WebView) findViewById(R.id.wv_about);
	}

	/**
	 * 初始化数据
	 */
	private void initValues() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		id = intent.getStringExtra("id");
		classid = intent.getIntExtra("classid", 1);
		// titleTextView must already be bound by initView, which is why onCreate calls initView
		// first.
		titleTextView.setText(name);
		if (classid == 5) {
			getAdInfo();
		} else {
			getInfo();
		}

	}

	/**
	 * 监听器的处理
	 */
	private void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获得通告详情
	 */
	private void getAdInfo() {
		// The dialog is cancelable, so the user can dismiss it while the thread keeps running; the
		// handler dismisses it only if it is still showing.
		progressDialog = ProgressDialog.show(this, "",
				getString(R.string.please_wait), true, true);
		new Thread() {
			public void run() {
				super.run();
				PageDataManage dataManage = new PageDataManage();
				String str = dataManage.getAdInfo(id);
				if (str == null) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject object = new JSONObject(str);
						if (object.getString("code").equals("100")) {
							// Here "result" is itself a JSON string, parsed a second time to reach
							// "AdviseContent".
							JSONObject jObject = new JSONObject(object.
									getString("result"));
		
							// content is written on the worker thread and only read by setData
							// after message 1 arrives.
							content = URLDecoder.decode(jObject.
									getString("AdviseContent"));
							
							handler.sendEmptyMessage(1);
						}else {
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
	 * 获得详情
	 */
	private void getInfo() {
		progressDialog = ProgressDialog.show(this, "",
				getString(R.string.please_wait), true, true);
		new Thread() {
			public void run() {
				super.run();
				PageDataManage dataManage = new PageDataManage();
				String str = "";
				// A classid outside 1 to 3 leaves str as the empty string, which is not null, so
				// the JSONObject constructor throws and the user sees the parse-error toast.
				switch (classid) {
				case 1:
					str = dataManage.getBanqueInfo(id);
					break;
				case 2:
					str = dataManage.getCompanyInfo(id);
					break;
				case 3:
					str = dataManage.getPhotoInfo(id);
					break;
				}

				if (str == null) {
					handler.sendEmptyMessage(0);
				} else {
					try {
						JSONObject object = new JSONObject(str);
						if (object.getString("code").equals("100")) {
							content = URLDecoder.decode
									(object.getString("result"));
							handler.sendEmptyMessage(1);
						}else {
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
	 * Reads the asset into one buffer sized by available() with a single read and decodes it as
	 * UTF-8. Returns the empty string if anything throws.
	 */
	public String getFromAssets(String fileName) {
		String Result = "";
		try (InputStream in = getResources().getAssets().open(fileName)) {
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			Result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}

	private void setData() {
		String string = getFromAssets("mobilearticletem.htm");
		// Every "$content" placeholder in the template gets the decoded body; if the asset could
		// not be read, string is empty and the page stays blank.
		string = string.replace("$content", content);
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.loadDataWithBaseURL("", string, "text/html", "utf-8", "");
		webView.setBackgroundColor(Color.WHITE);
	}

}
