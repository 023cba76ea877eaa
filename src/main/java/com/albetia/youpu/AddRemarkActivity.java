/*
 * Screen where the user rates an item and writes a remark, then sends both to the server.
 * submitRemark checks that the text is not empty, shows a progress dialog and calls
 * PageDataManage.submintRemark on a worker thread. The worker reads the JSON "code" and posts a
 * result number to handler. The handler runs on the main thread, dismisses the dialog, shows a
 * toast and on success bumps HotelDetailActivity.count and closes the screen. The item id and
 * classid come from the launching Intent, and userid comes from saved user info.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加备注
 * 
 */
public class AddRemarkActivity extends Activity {
	/** 返回 */
	private Button backButton;
	/** 提交 */
	private Button submitButton;
	/** 标题 */
	private TextView titleTextView;
	/** 评价 */
	private RatingBar ratingBar;
	/** 内容 */
	private EditText contentEditText;
	/** 分数 */
	private int score = 0;
	/** 分类ID */
	private int classid = 1;
	/** ID */
	private String id = "1";
	/** 用户ID */
	private String userid = "";
	/** 对话栏 */
	private ProgressDialog progressDialog;

	/** handler */
	private Handler handler = new Handler() {
		// Result numbers: -1 response not parsable, 0 no response, 1 code "100", 2 any other code.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed first for every result, including unknown ones.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case -1:
				TipUtils.showToast(AddRemarkActivity.this, R.string.parse_error);
				break;
			case 0:
				TipUtils.showToast(AddRemarkActivity.this, R.string.net_error);
				break;
			case 1:
				// Static counter on HotelDetailActivity, raised once per accepted remark.
				HotelDetailActivity.count++;
				TipUtils.showToast(AddRemarkActivity.this, R.string.add_success);
				// Only success closes the screen; on failure the typed remark stays for another
				// try.
				finish();
				break;
			case 2:
				TipUtils.showToast(AddRemarkActivity.this, R.string.add_fail);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_remark);
		// initView must run before initValues, which writes into titleTextView.
		initView();
		initValues();
		initListeners();

	}

	private void initView() {
		backButton = (Button) findViewById(R.id.bn_busin_back);
		submitButton = (Button) findViewById(R.id.bn_add_remark);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		ratingBar = (RatingBar) findViewById(R.id.rbr_add_remark);
		contentEditText = (EditText) findViewById(R.id.et_add_remark);
	}

	private void initValues() {
		titleTextView.setText(R.string.add_remark);

		Intent intent = getIntent();
		// getStringExtra yields null when the extra is absent; classid falls back to 1.
		id = intent.getStringExtra("id");
		classid = intent.getIntExtra("classid", 1);

		userid = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_ID);

	}

	private void initListeners() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitRemark();
			}
		});

	}

	private void submitRemark() {
		// The cast truncates half stars, e.g. a rating of 3.5 is sent as 3.
		score = (int) ratingBar.getRating();
		// Trimming makes whitespace-only input count as empty.
		final String content = contentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			TipUtils.showToast(AddRemarkActivity.this, R.string.idea_not_null);
		} else {
			// The last two flags make the dialog indeterminate and cancelable. Cancelling it does
			// not stop the request, whose result still reaches the handler.
			progressDialog = ProgressDialog.show(AddRemarkActivity.this, "",
					getString(R.string.please_wait), true, true);
			// The request runs off the main thread; results return only through handler messages.
			new Thread() {
				public void run() {
					super.run();
					PageDataManage pageDataManage = new PageDataManage();
					String json = pageDataManage.submintRemark(userid, content,
							score + "", id, classid);
					if (json == null) {
						handler.sendEmptyMessage(0);
					} else {
						try {
							JSONObject object = new JSONObject(json);
							// getString throws JSONException when "code" is missing, and that is
							// reported as a parse error.
							if (object.getString("code").equals("100")) {
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(2);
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
