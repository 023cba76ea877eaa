// Stand-in for com.baidu.frontia.api.FrontiaSocialShare of the Baidu Frontia SDK: a share keeps the content and
// the medium it was given and answers the listener's onSuccess.
package com.baidu.frontia.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FrontiaSocialShare {
	private Context context;
	private final Map<String, String> clientIds = new HashMap<String, String>();
	private final Map<String, String> clientNames = new HashMap<String, String>();
	private FrontiaSocialShareContent sharedContent;
	private String sharedMediaType;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setClientId(String mediaType, String clientId) {
		clientIds.put(mediaType, clientId);
	}

	public void setClientName(String mediaType, String clientName) {
		clientNames.put(mediaType, clientName);
	}

	public void share(FrontiaSocialShareContent content, String mediaType, FrontiaSocialShareListener listener) {
		sharedContent = content;
		sharedMediaType = mediaType;
		listener.onSuccess();
	}

	/** 替身独有：最后分享的内容和平台 */
	public FrontiaSocialShareContent getSharedContent() {
		return sharedContent;
	}

	public String getSharedMediaType() {
		return sharedMediaType;
	}
}
