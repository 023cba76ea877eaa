/*
 * Mutable content for one share action: title, text, link and an optional thumbnail; the strings
 * default to "" and the image stays null until set.
 */
package com.albetia.youpu.model;

import android.graphics.Bitmap;

/**
 * @功能：分享内容
 * 
 */
public class ShareModel {
	private String title = "";// 标题
	private String content = "";// 内容
	private String linkUrl = "";// 链接地址
	private Bitmap image;// 缩略图

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

}
