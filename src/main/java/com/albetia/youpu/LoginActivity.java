/*
 * Shows a login form, checks that the phone and password are not empty, and then sends the login
 * request on a background thread. The worker thread parses the JSON reply and posts a result code
 * to a handler on the UI thread. The handler closes the progress dialog and then either shows a
 * toast or saves the user and opens the tab screen. The worker fills the fields map and model, and
 * the handler reads them only after the success message arrives. In onCreate, initView has to run
 * first because the later init steps use the views it looks up.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.model.UserInfoModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private Button registButton, backButton;
	private TextView titleTextView;
	private EditText phoneEditText, pwdEditText;
	private Button loginButton, forgetButton;
	private String phone = "";
	private Intent intent;
	private ProgressDialog progressDialog;
	private HashMap<String, String> map;
	private UserInfoModel model;
	
	/**
	 * The handler is created with the activity, on the main thread, so the worker thread's
	 * messages run on the UI thread. The codes are 0 for no reply, 1 for success, 2 for a server
	 * code other than "100", and -1 for a reply that could not be parsed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed before any outcome is handled, so none of the codes leaves it
			// on screen.
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				TipUtils.showToast(LoginActivity.this, R.string.net_error);
				break;
			case 1:
				// The request map (username and password) is stored first, then the parsed user
				// fields. The empty strings fill the unused slots of the long overload.
				UserInfoUtils.saveUserInfo(LoginActivity.this, map);
				UserInfoUtils.saveUserInfo(LoginActivity.this, model.getId(),
						model.getLoginName(), model.getLoginPwd(),
						model.getUserImage(), "", "", "", "", "",
						model.getNickName(), model.getSex(),
						model.getTrueName(), "", "");
				intent = new Intent(LoginActivity.this, MainTabActivity.class);
				startActivity(intent);
				// Finishing here means that pressing back in the tab screen does not return to the
				// login form.
				finish();
				break;
			case 2:
				TipUtils.showToast(LoginActivity.this, R.string.user_fail);
				break;
			case -1:
				TipUtils.showToast(LoginActivity.this, R.string.parse_error);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		registButton = (Button) findViewById(R.id.bn_busin_regist);
		backButton = (Button) findViewById(R.id.bn_busin_back);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		phoneEditText = (EditText) findViewById(R.id.et_login_phone);
		pwdEditText = (EditText) findViewById(R.id.et_login_pwd);
		loginButton = (Button) findViewById(R.id.bn_login_log);
		forgetButton = (Button) findViewById(R.id.bn_login_forget);
	}

	private void initValues() {
		backButton.setVisibility(View.GONE);
		registButton.setVisibility(View.VISIBLE);
		titleTextView.setText(R.string.login);
		// The stored username is loaded into the field phone, but login() overwrites it with
		// whatever is in the edit text.
		phone = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_USERNAME);
	}

	private void initListeners() {
		loginButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_login_log:
			login();
			break;
		case R.id.bn_login_forget:
			intent = new Intent(this, ForgetActivity.class);
			startActivity(intent);
			break;
		case R.id.bn_busin_regist:
			intent = new Intent(this, RegistActivity.class);
			startActivity(intent);
			// Registration closes this screen, while the forgot-password screen keeps it on the
			// back stack.
			finish();
			break;
		default:
			break;
		}

	}

	private void login() {
		// Only the password is trimmed. A password of spaces counts as empty, but a phone of
		// spaces passes the check.
		phone = phoneEditText.getText().toString();
		final String pwd = pwdEditText.getText().toString().trim();

		// The phone is checked first, so only one field error shows at a time.
		if (TextUtils.isEmpty(phone)) {
			phoneEditText.setError(getString(R.string.phone_null));
			phoneEditText.requestFocus();
		} else if (TextUtils.isEmpty(pwd)) {
			pwdEditText.setError(getString(R.string.pwd_null));
			pwdEditText.requestFocus();
		} else {
			// The map is kept as a field because the handler saves it after a successful login.
			map = new HashMap<String, String>();
			map.put("username", phone);
			map.put("password", pwd);
			progressDialog = ProgressDialog.show(this, "",
					getString(R.string.please_wait), true, true);
			new Thread() {

				@Override
				public void run() {
					super.run();
					String result = new PageDataManage().login(phone, pwd);
					if (null == result) {
						handler.sendEmptyMessage(0);
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// If the "code" key is missing, getString throws JSONException, which
							// is reported as -1.
							if (jsonObject.getString("code").equals("100")) {
								PageJsonParse pageJsonParse = new PageJsonParse();
								// model is set before message 1 is sent, so the handler sees the
								// parsed user.
								model = pageJsonParse.regist(jsonObject.getString("result"));
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(-1);
							e.printStackTrace();
						}
					}
				}

			}.start();
		}
	}

}
