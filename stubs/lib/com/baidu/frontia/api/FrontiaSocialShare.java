// Stand-in for com.baidu.frontia.api.FrontiaSocialShare of the Baidu Frontia SDK: a share keeps the content it
// was given and answers the listener's onSuccess. The stand-in reaches no media, so their ids and names are
// not needed.
package com.baidu.frontia.api;

import android.content.Context;

public class FrontiaSocialShare {
	private FrontiaSocialShareContent sharedContent;

	public void setContext(Context context) {
	}

	public void setClientId(String mediaType, String clientId) {
	}

	public void setClientName(String mediaType, String clientName) {
	}

	public void share(FrontiaSocialShareContent content, String mediaType, FrontiaSocialShareListener listener) {
		sharedContent = content;
		listener.onSuccess();
	}

	/** 替身独有：最后分享的内容 */
	public FrontiaSocialShareContent getSharedContent() {
		return sharedContent;
	}
}
