// Stand-in for com.baidu.frontia.api.FrontiaAuthorization of the Baidu Frontia SDK: the media to share on.
package com.baidu.frontia.api;

public class FrontiaAuthorization {
	public enum MediaType {
		SINAWEIBO, QQFRIEND, WEIXIN, WEIXIN_FRIEND, WEIXIN_TIMELINE
	}
}
