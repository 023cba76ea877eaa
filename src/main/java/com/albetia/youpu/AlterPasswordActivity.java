/*
 * Screen for changing the account password. alter checks the three fields in order and stops at
 * the first problem, marking that field with an error and focusing it. When all checks pass, it
 * calls PageDataManage.alterPwd on a worker thread, and the server's "code" is turned into a
 * result number for handler. On success the handler saves the new password into user info and
 * closes the screen. userid is read from saved user info during setup.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 * 
 */
public class AlterPasswordActivity extends Activity {
	/** 返回 */
	private Button backButton;
	/** 修改 */
	private Button alterButton;
	/** 标题 */
	private TextView titleTextView;
	/** 原密码 */
	private EditText oldEditText;
	/** 新密码 */
	private EditText newEditText;
	/** 确认新密码 */
	private EditText sureEditText;
	/** 用户ID */
	private String userid = "";
	/** 对话栏 */
	private ProgressDialog progressDialog;
	/** 密码 */
	private String oldpwd = "";
	/** 新密码 */
	private String newpwd = "";
	/** 确认新密码 */
	private String again = "";
	/** handler */
	private Handler handler = new Handler() {
		// Result numbers: -1 response not parsable, 0 no response, 1 code "100", 2 code "101", 3
		// any other code, reported as a wrong old password.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before any result is handled, including unknown numbers.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case -1:
				TipUtils.showToast(AlterPasswordActivity.this, R.string.parse_error);
				break;
			case 0:
				TipUtils.showToast(AlterPasswordActivity.this, R.string.net_error);
				break;
			case 1:
				TipUtils.showToast(AlterPasswordActivity.this, R.string.alter_success);
				// The new password goes in the third argument and every other argument is an empty
				// string.
				UserInfoUtils.saveUserInfo(AlterPasswordActivity.this, "", "", newpwd, "", "", "", "", "", "", "", "", "", "", "");
				finish();
				break;
			case 2:
				TipUtils.showToast(AlterPasswordActivity.this, R.string.alter_fail);
				break;
			case 3:
				TipUtils.showToast(AlterPasswordActivity.this, R.string.old_pwd_fail);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_pwd);
		initView();
		// initView must run first, since initValues writes into titleTextView.
		initValues();
		initListeners();
	}

	private void initView() {
		backButton = (Button) findViewById(R.id.bn_busin_back);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		alterButton = (Button) findViewById(R.id.bn_alter_sure);
		oldEditText = (EditText) findViewById(R.id.et_alter_old);
		newEditText = (EditText) findViewById(R.id.et_alter_new);
		sureEditText = (EditText) findViewById(R.id.et_alter_sure_pwd);
	}

	private void initValues() {
		titleTextView.setText(R.string.alter_pwd);

		userid = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_ID);

	}

	private void initListeners() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		alterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alter();
			}
		});

	}

	private void alter() {
		// These are fields rather than locals so that the worker thread and the handler can read
		// them. The input is not trimmed, so spaces count as characters.
		oldpwd = oldEditText.getText().toString();
		newpwd = newEditText.getText().toString();
		again = sureEditText.getText().toString();
		// Checks run in this order: old empty, new empty, new equal to old, confirmation mismatch.
		// Entering "abc" for both old and new reports pwd_same even if the confirmation also
		// differs.
		if (oldpwd.equals("")) {
			oldEditText.setError(getString(R.string.pwd_null));
			oldEditText.requestFocus();
		} else if (newpwd.equals("")) {
			newEditText.setError(getString(R.string.pwd_null));
			newEditText.requestFocus();
		} else if (newpwd.equals(oldpwd)) {
			newEditText.setError(getString(R.string.pwd_same));
			newEditText.requestFocus();
		} else if (!newpwd.equals(again)) {
			sureEditText.setError(getString(R.string.pwd_again_null));
			sureEditText.requestFocus();
		} else {
			// The dialog is cancelable, but cancelling it does not stop the request.
			progressDialog = ProgressDialog.show(AlterPasswordActivity.this,
					"", getString(R.string.please_wait), true, true);
			new Thread() {
				public void run() {
					super.run();
					PageDataManage pageDataManage = new PageDataManage();
					// The worker reads the password fields set just above on the main thread
					// before it started.
					String json = pageDataManage.alterPwd(userid, oldpwd, newpwd);
					if (json == null) {
						handler.sendEmptyMessage(0);
					} else {
						try {
							JSONObject object = new JSONObject(json);
							// A missing "code" key throws JSONException and ends up as result -1.
							String resultCode = object.getString("code");
							if (resultCode.equals("100")) {
								handler.sendEmptyMessage(1);
							} else if (resultCode.equals("101")) {
								handler.sendEmptyMessage(2);
							} else {
								handler.sendEmptyMessage(3);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(-1);
							e.printStackTrace();
						}
					}
				};
			}.start();
		}

	}

}
