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

	private Button backButton;
	private TextView titleTextView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		backButton = (Button) findViewById(R.id.bn_busin_back);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		webView = (WebView) findViewById(R.id.wv_about);
		titleTextView.setText(R.string.about);
		webView.loadDataWithBaseURL(null, getString(R.string.intro), "text/html", "utf-8", null);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
