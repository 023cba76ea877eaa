/*
 * Settings screen with three entries: edit profile, change password and log out. onCreate looks up
 * the views, sets the title and registers this activity as the only click listener, so onClick
 * dispatches on view id for both the screen's buttons and the logout dialog's buttons. The
 * dialog's yes and no ids can reach onClick only after the exit button has built exitDialog.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albetia.youpu.common.UserInfoUtils;

/**
 * 设置：修改资料、修改密码、退出登录
 */
public class SetActivity extends Activity implements View.OnClickListener {

	private Button backButton;// 返回btn
	private Button editButton, alterButton, exitButton;// 修改资料、修改密码、退出登录
	private TextView titleTextView;// 标题Text
	/**
	 * Built anew on each exit-button click and null until then, so the yes and no branches rely on
	 * that click having come first.
	 */
	private Dialog exitDialog;// 退出确认框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initView();
		initValues();
		initListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backButton = (Button) findViewById(R.id.bn_busin_back);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		editButton = (Button) findViewById(R.id.bn_set_edit);
		alterButton = (Button) findViewById(R.id.bn_set_alter);
		exitButton = (Button) findViewById(R.id.bn_set_exit);
	}

	/**
	 * 初始化数据
	 */
	private void initValues() {
		titleTextView.setText(R.string.set);
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		alterButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_busin_back:
			finish();
			break;
		case R.id.bn_set_edit:
			startActivity(new Intent(this, EditDataActivity.class));
			break;
		case R.id.bn_set_alter:
			startActivity(new Intent(this, AlterPasswordActivity.class));
			break;
		case R.id.bn_set_exit:// 退出前确认
			exitDialog = new Dialog(this, R.style.albetia_dialog);
			exitDialog.setContentView(R.layout.selector_exit_login);
			// Pointing the dialog buttons at this activity routes them into the same switch below.
			exitDialog.findViewById(R.id.bn_exit_yes).setOnClickListener(this);
			exitDialog.findViewById(R.id.bn_exit_no).setOnClickListener(this);
			exitDialog.show();
			break;
		case R.id.bn_exit_no:
			exitDialog.dismiss();
			break;
		case R.id.bn_exit_yes:// 清除用户，关闭主界面，回到登录
			exitDialog.dismiss();
			UserInfoUtils.clearUserInfo(this);
			// Sent with the bare action "exit" after the preferences are cleared, so any receiver
			// already sees the logged-out state.
			sendBroadcast(new Intent("exit"));
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
