/*
 * Shows the about screen: a title, a back button that closes the activity, and an intro text
 * rendered as HTML in a WebView. onCreate binds the views first, then fills them, then attaches
 * the listener, and the later steps depend on the bound fields.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

/**
 * 关于我们
 */
public class AboutActivity extends Activity {

	private Button backButton;// 返回btn
	private TextView titleTextView;// 标题Text
	private WebView webView;// 简介网页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
		initValues();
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
		titleTextView.setText(R.string.about);
		// The HTML comes from a string resource. A null base URL leaves relative links with no
		// base.
		webView.loadDataWithBaseURL(null, getString(R.string.intro), "text/html", "utf-8", null);
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
