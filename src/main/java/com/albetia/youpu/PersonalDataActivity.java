/*
 * Displays the stored username, nickname and avatar of the current user, with a back button that
 * closes the screen. Values are read once in onCreate, so they are not refreshed if the stored
 * data changes while the activity stays open.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.view.CircleImageView;
import com.albetia.youpu.common.UserInfoUtils;

public class PersonalDataActivity extends Activity {
	private Button backButton;// 返回btn
	private TextView titleTextView; // 标题Text
	private CircleImageView headImageView;// 头像
	private ImageUtils imageUtils;
	private TextView phoneTextView, nickTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		initView();
		initValues();
		initListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		headImageView = (CircleImageView) findViewById(R.id.civ_hyk_head);
		backButton = (Button) findViewById(R.id.bn_busin_back);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		phoneTextView = (TextView) findViewById(R.id.tv_data_mobile);
		nickTextView=(TextView) findViewById(R.id.tv_data_nick);
	}

	/**
	 * 初始化数据
	 */
	private void initValues() {
		imageUtils = ImageUtils.getInstance();
		titleTextView.setText(R.string.vip);
		// The username property is what fills the phone field.
		String phone = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_USERNAME);
		phoneTextView.setText(phone);
		String nick = UserInfoUtils.getUserProperty(this, UserInfoUtils.NICK_NAME);
		nickTextView.setText(nick);
		// The avatar path is appended to a fixed host; a null bitmap from the loader falls back to
		// the default head picture.
		imageUtils.loadImage(headImageView, "http://www.app-host.example/"+UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_IMAGE), new ImageUtils.OnLoadFinishListener() {
			
			@Override
			public void onLoadFinishListener(Bitmap bitmap) {
				if (bitmap != null) {
					headImageView.setImageBitmap(bitmap);
					
				}else {
					headImageView.setImageResource(R.drawable.default_head_pic);
				}

			}
		});
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
