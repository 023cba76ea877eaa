/*
 * Lets the user request password recovery by entering a phone number. Submitting checks that the
 * field is not empty, shows a progress dialog and starts a worker thread that calls
 * PageDataManage().getPwd. The thread turns the reply into one of the message codes and posts it
 * to the handler, which runs on the main thread, closes the dialog and shows a toast. The dialog
 * is created before the thread starts, so the handler can dismiss it.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.data.PageDataManage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面，返回重置密码
 */
public class ForgetActivity extends Activity implements View.OnClickListener {
	private Button backButton,submitButton;
	private TextView titlTextView;
	private EditText phoneEditText;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the registration layout. initView must run first, because initValues and
		// initListeners use the views it looks up.
		setContentView(R.layout.activity_regist);
		initView();
		initValues();
		initListeners();
	}
	private void initListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	private void initValues() {
		titlTextView.setText(R.string.forget);
	}
	private void initView() {
		backButton = (Button) findViewById(R.id.bn_busin_back);
		titlTextView = (TextView) findViewById(R.id.tv_busin_title);
		phoneEditText = (EditText) findViewById(R.id.et_back_mobile);
		submitButton = (Button) findViewById(R.id.bn_back_pwd);
	}
	private void getPassword (){
		final String phone = phoneEditText.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			phoneEditText.setError(getString(R.string.phone_null));
			phoneEditText.requestFocus();
		} else {
			// The final true makes the dialog cancelable. Cancelling it does not stop the worker
			// thread, so the handler still receives a result later.
			progressDialog = ProgressDialog.show(this, "",getString(R.string.please_wait), true, true);
			new Thread(){
				public void run() {
					super.run();
					// The request blocks, so it runs off the main thread. A null reply is reported
					// as a network error.
					String result = new PageDataManage().getPwd(phone);
					if (result == null) {
						handler.sendEmptyMessage(NET_ERROR);
					} else {
						try {
							JSONObject object = new JSONObject(result);
							// If "code" is missing, getString throws JSONException, which is
							// reported as PARSE_ERROR. For example, "100" maps to SUCCESS, "102"
							// to PHONE_ERROR, and "101" to SERVICE_FAIL.
							String resultCode = object.getString("code");
							if (resultCode.equals("100")) {
								handler.sendEmptyMessage(SUCCESS);
							}else if (resultCode.equals("102")) {
								handler.sendEmptyMessage(PHONE_ERROR);
							}else {
								handler.sendEmptyMessage(SERVICE_FAIL);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(PARSE_ERROR);
							e.printStackTrace();
						}
					}

				}
			}.start();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_busin_back:
			finish();
			break;
		case R.id.bn_back_pwd:
			getPassword();
			break;
		default:
			break;
		}
		
	}
	private static final int SUCCESS = 1;
	private static final int NET_ERROR = 0;
	private static final int PARSE_ERROR = -1;
	private static final int PHONE_ERROR = 2;
	private static final int SERVICE_FAIL = 3;
	/**
	 * The handler is created while the activity is constructed, so handleMessage runs on the main
	 * thread, where touching views and showing toasts is allowed.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				TipUtils.showToast(ForgetActivity.this, R.string.pwd_is_back);
				// Only success closes the screen. Every other outcome leaves it open so the user
				// can try again.
				finish();
				break;
			case NET_ERROR:
				TipUtils.showToast(ForgetActivity.this, R.string.net_error);
				break;
			case PARSE_ERROR:
				TipUtils.showToast(ForgetActivity.this, R.string.parse_error);
				break;
			case PHONE_ERROR:
				TipUtils.showToast(ForgetActivity.this, R.string.phone_fail);
				break;
			case SERVICE_FAIL:
				TipUtils.showToast(ForgetActivity.this, R.string.service_fail);
				break;
			default:
				break;
			}
		};
	};
}
