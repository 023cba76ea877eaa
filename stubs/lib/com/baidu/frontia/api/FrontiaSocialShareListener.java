// Stand-in for com.baidu.frontia.api.FrontiaSocialShareListener of the Baidu Frontia SDK.
package com.baidu.frontia.api;

public interface FrontiaSocialShareListener {
	void onSuccess();

	void onFailure(int errCode, String errMsg);

	void onCancel();
}
