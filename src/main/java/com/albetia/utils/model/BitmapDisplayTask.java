/*
 * Delivers a loaded bitmap on the thread of the Handler it is posted to (ImageLoadTask posts it).
 * It does nothing when ImageUtils.isImageReUsed reports the model stale. Otherwise it removes the
 * view from the ImageUtils cache, then either sets the bitmap on the view or hands it to the
 * listener.
 */
package com.albetia.utils.model;

import android.graphics.Bitmap;
import android.util.Log;

import com.albetia.utils.tools.ImageUtils;

/**
 * 在UI线程显示bitmap的任务
 */
public class BitmapDisplayTask implements Runnable {

	private ImageLoadModel model;
	private Bitmap bitmap;
	private ImageUtils.OnLoadFinishListener listener;

	public BitmapDisplayTask(ImageLoadModel model, Bitmap bitmap, ImageUtils.OnLoadFinishListener listener) {
		super();
		this.model = model;
		this.bitmap = bitmap;
		this.listener = listener;
	}
	public BitmapDisplayTask(){

	}

	@Override
	public void run() {
		if (ImageUtils.isImageReUsed(model)) {

			Log.i("bitmap", "检测是否重用bitmap====2");
		} else {
			ImageUtils.removeCacheView(model.getImageView());

			// Without a listener, a null bitmap leaves the view unchanged. With a listener, the
			// bitmap goes to the listener only when model.isAll() is true; otherwise it is set on
			// the view even if null.
			if (listener == null && bitmap != null) {
				Log.i("dev", "开始显示图片===");
				model.getImageView().setImageBitmap(bitmap);
			} else if (listener != null) {
				Log.i("bitmap","model==="+ model.getUrl()+"===="+bitmap);
				if(model.isAll()){
					listener.onLoadFinishListener(bitmap);
				}else{
				model.getImageView().setImageBitmap(bitmap);
				}
			}
		}
	}

}
