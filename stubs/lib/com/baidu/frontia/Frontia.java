// Stand-in for com.baidu.frontia.Frontia of the Baidu Frontia SDK: init and the social share service.
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaSocialShare;

public class Frontia {
	private static final FrontiaSocialShare socialShare = new FrontiaSocialShare();

	public static boolean init(Context context, String key) {
		// 替身不校验 key
		return key != null;
	}

	public static FrontiaSocialShare getSocialShare() {
		return socialShare;
	}
}
