/*
 * Turns a click on a share item in a popup into a Frontia social share. The constructor sets up
 * the FrontiaSocialShare with a client ID for each network and one OnShareListener. Each click
 * then dismisses the popup, fills a share content from the ShareModel, and maps the clicked view's
 * ID to a media type.
 */
package com.albetia.youpu.img;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization.MediaType;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.albetia.youpu.R;
import com.albetia.youpu.model.ShareModel;

/**
 * @功能：menu菜单点击监听类
 *
 */
public class OnMenuClickListener implements OnClickListener{
	private Context context;
	private FrontiaSocialShare share;
	private PopupWindow window;
	private ShareModel model;
	private OnShareListener listener;
	public OnMenuClickListener(PopupWindow window, ShareModel model){
		this.model = model;
		this.window = window;
		// The popup's content view must already be set, because the Context used for sharing and
		// for the QQ client name comes from it.
		context = window.getContentView().getContext();
		share = Frontia.getSocialShare();
		share.setContext(context);
		share.setClientId(MediaType.SINAWEIBO.toString(), "YOUR_SINA_WEIBO_APP_KEY");
		share.setClientId(MediaType.QQFRIEND.toString(), "YOUR_QQ_APP_ID");
		share.setClientName(MediaType.QQFRIEND.toString(), context.getString(R.string.app_name));
		share.setClientId(MediaType.WEIXIN.toString(), "YOUR_WEIXIN_APP_ID");
		listener = new OnShareListener(context);
	}
	@Override 
	public void onClick(View v) {
		window.dismiss();
		FrontiaSocialShareContent content = new FrontiaSocialShareContent();
		content.setTitle(model.getTitle());
		content.setContent(model.getContent());
		content.setLinkUrl(model.getLinkUrl());
		content.setImageData(model.getImage());
		// Any view ID not listed here still dismisses the popup but shares nothing.
		switch (v.getId()) {
		case R.id.tv_share_sina:
			share.share(content, MediaType.SINAWEIBO.toString(), listener);
			break;
		case R.id.tv_share_qq:
			share.share(content, MediaType.QQFRIEND.toString(), listener);
			break;
		case R.id.tv_share_weixin:
			share.share(content, MediaType.WEIXIN_FRIEND.toString(), listener);
			break;
		// The friend item posts to the WEIXIN_TIMELINE type, while the weixin item above uses
		// WEIXIN_FRIEND.
		case R.id.tv_share_friend:
			share.share(content, MediaType.WEIXIN_TIMELINE.toString(), listener);
			break;
		}
	}
	
}
