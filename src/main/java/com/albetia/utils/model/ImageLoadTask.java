/*
 * Background job that loads a bitmap through ImageUtils.getBitmap, using the model's URL, save
 * path, requested size and big-image flag. It then posts a BitmapDisplayTask to the given Handler,
 * so the display step runs on that Handler's thread.
 */
package com.albetia.utils.model;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.albetia.utils.tools.ImageUtils;

/**
 * 加载bitmap的线程
 */
public class ImageLoadTask implements Runnable {

	private ImageLoadModel model;
	private Handler handler;
	private ImageUtils.OnLoadFinishListener listener;

	public ImageLoadTask(ImageLoadModel model, Handler handler, ImageUtils.OnLoadFinishListener listener) {
		super();
		this.model = model;
		this.handler = handler;
		this.listener = listener;

	}

	@Override
	public void run() {
		// 检测当前imageview与model中是否一致
		if(ImageUtils.isImageReUsed(model)){

			Log.i("bitmap", "检测是否重用bitmap====0");
		}else {


		Bitmap bitmap = ImageUtils.getBitmap(model.getUrl(), model.getSavePath(),
				model.getReqWidth(), model.getReqHeight(),model.isShowBigImage());
			Log.i("bitmap", "获取到的bitmap是==="+bitmap);
		// 当图片已经下载成功并且当前的imageview与model中是否一致,再设置bitmap
		if (ImageUtils.isImageReUsed(model)) {

			Log.i("bitmap", "检测是否重用bitmap====1");
		} else {
			Log.i("bitmap","开始去显示bitmap==="+bitmap);
			handler.post(new BitmapDisplayTask(model, bitmap, listener));
		}
	}

	}

}
