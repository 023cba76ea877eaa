/*
 * Receives the outcome of a Frontia share and only writes it to the Android log at info level: a
 * cancel, a failure with its error message, or a success.
 */
package com.albetia.youpu.img;

import android.content.Context;
import android.util.Log;

import com.baidu.frontia.api.FrontiaSocialShareListener;

/**
 * @功能：第三方分享的监听类
 *
 */
public class OnShareListener implements FrontiaSocialShareListener{
	private Context context;
	public OnShareListener(Context context){
		this.context = context;
	}
	@Override
	public void onCancel() {
		Log.i("chen", "分享取消");
	}
	@Override
	public void onFailure(int arg0, String errorMessage) {
		Log.i("chen", "分享失败===" + errorMessage);
	}

	@Override
	public void onSuccess() {
		Log.i("chen", "分享成功");
	}

}
