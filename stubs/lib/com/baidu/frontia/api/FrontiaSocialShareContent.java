// Stand-in for com.baidu.frontia.api.FrontiaSocialShareContent of the Baidu Frontia SDK: what is shared.
package com.baidu.frontia.api;

import android.graphics.Bitmap;

public class FrontiaSocialShareContent {
	private String title, content, linkUrl;
	private Bitmap imageData;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setImageData(Bitmap imageData) {
		this.imageData = imageData;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public Bitmap getImageData() {
		return imageData;
	}
}
