/*
 * Collects a free-text opinion and submits it with the stored user id on a background thread. The
 * back button and the hardware back key both check the trimmed input: empty input closes the
 * screen, otherwise a confirmation dialog asks before discarding it. The submit result reaches a
 * Handler as a numeric code, and the Handler closes the progress dialog, shows a toast and closes
 * the screen only on success.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;

import org.json.JSONException;
import org.json.JSONObject;

public class OpinionActivity extends Activity {

	//组件
	private Button submitButton,backButton;
	private TextView titleTextView;
	private EditText opinEditText;
	
	//数据变量
	private String input = "";
	
	//用户ID
	private String userid = "";
	
	//进度等待提示框
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);
		initView();
		initValues();
		initListeners();
	}

	//初始化控件
	private void initView() {
		backButton = (Button)findViewById(R.id.bn_busin_back);
		titleTextView = (TextView)findViewById(R.id.tv_busin_title);
		opinEditText = (EditText)findViewById(R.id.et_opinion);
		submitButton = (Button) findViewById(R.id.bn_submit_opinion);
	}

	//初始化数据
	private void initValues() {
		titleTextView.setText(R.string.opinion);
		userid = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_ID);
	}

	//设置监听器
	private void initListeners(){
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				input = opinEditText.getText().toString().trim();
				if (input.equals("")) {
					finish();
				}else {
					getBackDialog(OpinionActivity.this);
				}
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitOpinion();
				
			}
		});
	}
	//按下返回键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With empty input the activity finishes and the key still goes on to default handling;
		// with text, returning true consumes the key so the dialog stays up.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			input = opinEditText.getText().toString().trim();
			if (input.equals("")) {
				finish();
			}else {
				getBackDialog(OpinionActivity.this);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 没有提交弹出的提示框
	 * @param context
	 */
	public void getBackDialog(Context context){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder .setTitle(getString(R.string.tishi));
		builder.setMessage(getString(R.string.no_submit));
		builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// The cancel button has no action: the dialog just closes and the typed text stays.
		builder.setNegativeButton(getString(R.string.cancle),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.create().show();
	}
	//提交意见
	private void submitOpinion() {
		input = opinEditText.getText().toString().trim();
		// Whitespace-only input trims to empty, so it gets the toast and no request is sent.
		if (input.equals("")) {
			Toast.makeText(this,R.string.idea_not_null , Toast.LENGTH_LONG).show();
		}else {
			
			progressDialog = ProgressDialog.show(this, "", getString(R.string.submiting),true,true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A null result maps to code 0, a "code" of "100" to 1, any other code to 2,
					// and unparseable JSON or a missing "code" to -1.
					String result = new PageDataManage().getOpinion(userid,input);
					if (result==null) {
						handler.sendEmptyMessage(0);
					}else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.getString("code").equals("100")) {
								handler.sendEmptyMessage(1);
							}else {
								handler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(-1);
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}
	
	//处理提交意见获取的数据
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog !=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				TipUtils.showToast(OpinionActivity.this, R.string.net_error);
				break;
			case 1:
				TipUtils.showToast(OpinionActivity.this, R.string.sub_success);
				// Only a successful submission closes the screen; on every failure the text stays
				// so the user can retry.
				finish();
				break;
			case 2:
				TipUtils.showToast(OpinionActivity.this, R.string.service_fail);
				break;
			case -1:
				TipUtils.showToast(OpinionActivity.this, R.string.parse_error);
				break;
			default:
				break;
			}
		};
	};
}
