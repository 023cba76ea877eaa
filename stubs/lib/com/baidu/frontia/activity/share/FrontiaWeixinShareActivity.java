// Stand-in for com.baidu.frontia.activity.share.FrontiaWeixinShareActivity of the Baidu Frontia SDK: receives
// WeChat's answer to a share; the stand-in has nothing to pass on, so it handles the intent by closing.
package com.baidu.frontia.activity.share;

import android.app.Activity;
import android.os.Bundle;

public class FrontiaWeixinShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
	}

	protected boolean handleIntent() {
		finish();
		return true;
	}
}
