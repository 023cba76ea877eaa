/*
 * Bundles the settings for one image load: the target view, the source URL, the requested size,
 * whether to show the full image, and a save path. All are fixed at construction and read through
 * getters.
 */
package com.albetia.utils.model;

import android.widget.ImageView;

/**
 * 一次图片加载请求的数据
 */
public class ImageLoadModel {

	private ImageView imageView;
	private String url;
	private int reqHeight;
	private int reqWidth;
	private boolean showBigImage;
	private String savePath;

	public ImageLoadModel(ImageView imageView, String url, int reqHeight,
			int reqWidth, Boolean showBigImage, String savePath, boolean isAnim) {
		this.imageView = imageView;
		this.url = url;
		this.reqHeight = reqHeight;
		this.reqWidth = reqWidth;
		// A null boxed flag is read as false.
		this.showBigImage = showBigImage != null && showBigImage;
		this.savePath = savePath;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public String getUrl() {
		return url;
	}

	public int getReqHeight() {
		return reqHeight;
	}

	public int getReqWidth() {
		return reqWidth;
	}

	public boolean isShowBigImage() {
		return showBigImage;
	}

	public String getSavePath() {
		return savePath;
	}

	/** 有加载监听时,bitmap全部交给监听处理 */
	public boolean isAll() {
		return true;
	}
}
