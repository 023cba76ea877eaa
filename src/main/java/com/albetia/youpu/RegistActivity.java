/*
 * Registers a new account from a phone number, nickname, password and an SMS code. Tapping the
 * send label runs sendVerify, which asks the server on a worker thread to send a code and keeps
 * both the returned code and the number it went to. A successful send starts control, a 60-second
 * countdown during which resending is blocked. sumbit validates the form in order, compares the
 * typed code and phone number with the stored ones, then calls the register endpoint on a worker
 * thread. The workers and the countdown all report to handler by message codes; on the main thread
 * it shows toasts, updates the countdown label, or saves the new user and opens MainTabActivity.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.common.FormatUtils;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.model.UserInfoModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码
 *
 */

public class RegistActivity extends Activity implements
		View.OnClickListener {

	private Button backButton, sumbitButton;
	private TextView titleTextView, sendTextView;
	private EditText verifyEditText, userEditText, pwdEditText, nickEditText,
			againEditText;
	private ProgressDialog progressDialog;
	private Intent intent;
	/**
	 * phone is the number entered at submit, code the code returned by the last successful send
	 * ("" until then), and num the number that code was sent to.
	 */
	private String phone = "", code = "", num = "";
	/**
	 * Written by the countdown thread and read on the main thread, hence volatile; 0 before any
	 * send, 60 down to 0 while running, -1 once finished.
	 */
	private volatile int countdown = 0;
	/**
	 * map holds username and password for saving; model is set by the register worker before
	 * message 3 and read in the handler.
	 */
	private HashMap<String, String> map;
	private UserInfoModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify);
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		userEditText = (EditText) findViewById(R.id.et_verify_moble);
		nickEditText = (EditText) findViewById(R.id.et_verify_nick);
		pwdEditText = (EditText) findViewById(R.id.et_verify_pwd);
		againEditText = (EditText) findViewById(R.id.et_verify_pwd_again);
		backButton = (Button) findViewById(R.id.bn_busin_back);
		sumbitButton = (Button) findViewById(R.id.bn_verify_sumbit);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		verifyEditText = (EditText) findViewById(R.id.et_verify);
		sendTextView = (TextView) findViewById(R.id.tv_verify_time);
	}

	private void initValues() {
		titleTextView.setText(R.string.regist);
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		sumbitButton.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
	}

	private void sumbit() {
		// This local num shadows the field of the same name, which is why the check below uses
		// RegistActivity.this.num for the number the code went to.
		final String num = verifyEditText.getText().toString();
		final String nick = nickEditText.getText().toString().trim();
		final String pwd = pwdEditText.getText().toString().trim();
		String again = againEditText.getText().toString().trim();
		phone = userEditText.getText().toString().trim();
		// Checks run in this order and only the first failure is reported.
		if (TextUtils.isEmpty(phone)) {
			userEditText.setError(getString(R.string.phone_null));
			userEditText.requestFocus();
		} else if (!FormatUtils.isPhone(phone)) {
			userEditText.setError(getString(R.string.phone_fail));
			userEditText.requestFocus();
		} else if (TextUtils.isEmpty(nick)) {
			nickEditText.setError(getString(R.string.nick_null));
			nickEditText.requestFocus();
		} else if (TextUtils.isEmpty(pwd)) {
			pwdEditText.setError(getString(R.string.pwd_null));
			pwdEditText.requestFocus();
		} else if (TextUtils.isEmpty(again)) {
			againEditText.setError(getString(R.string.pwd_again_null));
			againEditText.requestFocus();
		} else if (TextUtils.isEmpty(code) || !num.equals(code)
				|| !phone.equals(RegistActivity.this.num)) {
			// no code received yet, the entered code does not match, or it was sent to another number
			TipUtils.showToast(RegistActivity.this, R.string.verify_input);
		}else if (!pwd.equals(again)) {
			againEditText.setError(getString(R.string.pwd_again_fail));
			againEditText.requestFocus();
		}  else {
			map = new HashMap<String, String>();
			map.put("username", phone);
			map.put("password", pwd);
			progressDialog = ProgressDialog.show(this, "",
					getString(R.string.please_wait), true, true);
			new Thread() {
				public void run() {
					super.run();
					// Only phone, password and nickname are sent; map is kept for saving after
					// success.
					String result = new PageDataManage().regist(
							phone, pwd, nick);
					// Outcomes map to message codes: null gives 0, "100" gives 3 after parsing the
					// user, "101" to "104" give 4 to 7, and bad JSON gives -1.
					if (result == null) {
						handler.sendEmptyMessage(0);
					} else {
						try {
							JSONObject jobj = new JSONObject(result);
							String code = jobj.getString("code");
							if (code.equals("100")) {
								model = new PageJsonParse()
										.regist(jobj.getString("result"));
								handler.sendEmptyMessage(3);
							} else if (code.equals("101")) {
								handler.sendEmptyMessage(4);
							} else if (code.equals("102")) {
								handler.sendEmptyMessage(5);
							} else if (code.equals("103")) {
								handler.sendEmptyMessage(6);
							} else if (code.equals("104")) {
								handler.sendEmptyMessage(7);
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

	private void sendVerify() {
		num = userEditText.getText().toString().trim();
		if (TextUtils.isEmpty(num)) {
			userEditText.setError(getString(R.string.phone_null));
			userEditText.requestFocus();
		} else if (!FormatUtils.isPhone(num)) {
			userEditText.setError(getString(R.string.phone_fail));
			userEditText.requestFocus();
		} else {
			// a code sent to an earlier number no longer counts
			code = "";
			progressDialog = ProgressDialog.show(this, "",
					getString(R.string.please_wait), true, true);
			new Thread() {
				public void run() {
					super.run();
					// Outcomes map to message codes: "100" stores the code and gives 1, "102"
					// gives 9, "103" gives 20, any other code gives 2, null gives 0 and bad JSON
					// gives -1.
					String result = new PageDataManage().sendVerify(num);
					if (result == null) {
						handler.sendEmptyMessage(0);
					} else {
						try {
							JSONObject jobj = new JSONObject(result);
							String code = jobj.getString("code");
							if (code.equals("100")) {
								// Set on the worker thread before message 1 is posted, so the code
								// is stored by the time the countdown starts.
								RegistActivity.this.code = jobj
										.getString("result");
								handler.sendEmptyMessage(1);
							}else if (code.equals("102")) {
								handler.sendEmptyMessage(9);
							} else if (code.equals("103")) {
								handler.sendEmptyMessage(20);
							}
							else {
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

	private void control() {
		// Each tick sleeps one second, decrements and posts 10; after 60 ticks the value is 0, the
		// next pass sets -1, posts 11 and the loop ends.
		countdown = 60;
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (countdown >= 0) {
					Log.i("9", "haizaiyuxing ?");
					if (countdown > 0) {
						try {
							Thread.sleep(1000);
							countdown--;
							handler.sendEmptyMessage(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						// Setting -1 ends the loop and lets onClick send a code again.
						countdown = -1;
						handler.sendEmptyMessage(11);
					}
				}
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to LoginActivity rather than only closing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(RegistActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_busin_back:
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_verify_time:
			// not again while the countdown runs
			if (countdown <= 0) {
				sendVerify();
			}
			break;
		case R.id.bn_verify_sumbit:
			sumbit();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				TipUtils.showToast(RegistActivity.this, R.string.net_error);
				break;
			case -1:
				TipUtils.showToast(RegistActivity.this, R.string.parse_error);
				break;
			case 1:
				String message = String
						.format(getString(R.string.sended), num);
				Toast.makeText(RegistActivity.this, message,
						Toast.LENGTH_LONG).show();
				// The countdown starts only after the server accepted the send.
				control();
				break;
			case 2:
				TipUtils.showToast(RegistActivity.this, R.string.send_fail);
				break;
			case 3:
				// Stores the submitted username and password, then the fields of the parsed user,
				// before opening the main screen.
				UserInfoUtils.saveUserInfo(RegistActivity.this, map);
				UserInfoUtils.saveUserInfo(RegistActivity.this, model.getId(),
						model.getLoginName(), model.getLoginPwd(),
						model.getUserImage(), "", "", "", "", "",
						model.getNickName(), model.getSex(),
						model.getTrueName(), "", "");
				TipUtils.showToast(RegistActivity.this, R.string.regist_success);
				intent = new Intent(RegistActivity.this,
						MainTabActivity.class);
				startActivity(intent);
				finish();
				break;
			case 4:
				TipUtils.showToast(RegistActivity.this, R.string.regist_fail);
				break;		
			case 5:
				TipUtils.showToast(RegistActivity.this, R.string.user_exist);
				break;
			case 6:
				TipUtils.showToast(RegistActivity.this, R.string.nick_exist);
				break;	
			case 7:
				TipUtils.showToast(RegistActivity.this, R.string.zidong);
				break;	
			case 8:
				TipUtils.showToast(RegistActivity.this, R.string.send_fail);
				break;
			case 9:
				TipUtils.showToast(RegistActivity.this, R.string.user_exist);
				break;
			case 10:
				// Shows the seconds left followed by the send_time text, for example 59 after the
				// first tick.
				sendTextView.setText(countdown
						+ getString(R.string.send_time));
				break;
			case 11:
				// Shown once the countdown ends, when a new code may be requested.
				sendTextView.setText(getString(R.string.send_again));
				break;
			case 20:
				TipUtils.showToast(RegistActivity.this, R.string.phone_not_exist);
				break;
			}
		};
	};
}
