/*
 * Lets the signed-in user edit nickname, real name, phone and head picture, with the fields
 * prefilled from UserInfoUtils. The picture comes from one of two paths: a camera capture (request
 * 3) that is passed to a crop activity, or a gallery pick with crop. Both paths end in request 2,
 * where the bitmap is uploaded. A successful upload replaces headImg with the server's "source"
 * path. alter sends the current headImg with the text fields, so a picture uploaded earlier in the
 * same session is included. Worker threads and upload callbacks report to the UI thread through
 * the handler using message codes.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albetia.utils.imp.OnUploadSizeChangeListener;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ImageUtils.OnLoadFinishListener;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.UploadFileUtils;
import com.albetia.youpu.common.CommonParam;
import com.albetia.youpu.common.FormatUtils;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑资料
 * 
 */
public class EditDataActivity extends Activity implements OnClickListener {
	private Button backButton, headButton, alterButton;
	private EditText nickEditText, nameEditText, phoneEditText;
	private TextView titleTextView;
	private Dialog dialog, uploadDialog;
	private File fileImage;
	/**
	 * Holds the camera output file so the crop step started for request 3 can read the captured
	 * image.
	 */
	private Uri uri = null;
	/**
	 * headImg starts as the stored image path and is replaced after a successful upload.
	 */
	private String imageName, headImg = "", nick = "", userid = "", name = "", phone = "";
	private ImageView headImageView;
	private ImageUtils imageUtils;
	private Bitmap bitmap;
	private LinearLayout camera, photoLayout;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data);
		initView();
		initValues();
		initListeners();
	}
	private void initView() {
		phoneEditText = (EditText) findViewById(R.id.et_data_mobile);
		nameEditText = (EditText) findViewById(R.id.et_data_real_name);
		backButton = (Button) findViewById(R.id.bn_busin_back);
		titleTextView = (TextView) findViewById(R.id.tv_busin_title);
		headButton = (Button) findViewById(R.id.bn_data_head);
		alterButton = (Button) findViewById(R.id.bn_data_alter);
		headImageView = (ImageView) findViewById(R.id.iv_data_head);
		nickEditText = (EditText) findViewById(R.id.et_data_nick);
		// Created once and reused for every upload; it is dismissed only on message 6 or 13.
		uploadDialog = FormatUtils.getProgressDialog(this, getString(R.string.uploading));

	}
	/**
	 * 初始化数据
	 */
	private void initValues() {
		imageUtils = ImageUtils.getInstance();
		titleTextView.setText(R.string.alter_data);
		userid = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_ID);
		nick = UserInfoUtils.getUserProperty(this, UserInfoUtils.NICK_NAME);
		name = UserInfoUtils.getUserProperty(this, UserInfoUtils.RELA_NAME);
		phone = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_USERNAME);
		headImg = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_IMAGE);
		// The image URL is the site root plus the stored image path; a null bitmap falls back to
		// the default head picture.
		imageUtils.loadImage(headImageView, "http://www.wedding-app.example/" + UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_IMAGE), new OnLoadFinishListener() {

			@Override
			public void onLoadFinishListener(Bitmap bitmap) {
				if (bitmap != null) {
					headImageView.setImageBitmap(bitmap);
				} else {
					headImageView.setImageResource(R.drawable.default_head_pic);
				}

			}
		});

		nickEditText.setText(nick);
		phoneEditText.setText(phone);
		nameEditText.setText(name);
	}
	/**
	 * 初始化控件监听
	 */
	private void initListeners() {
		backButton.setOnClickListener(this);
		headButton.setOnClickListener(this);
		alterButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Also handles the two layouts inside the chooser dialog, because showDialog registers
		// this activity as their listener.
		switch (v.getId()) {
		case R.id.bn_data_head:
			showDialog();
			break;
		case R.id.bn_data_alter:
			alter();
			break;
		case R.id.bn_busin_back:
			finish();
			break;
		case R.id.layout_select_bg_camara:
			dialog.dismiss();
			String action = MediaStore.ACTION_IMAGE_CAPTURE;
			// The capture starts only when an SD card is present and at least one app can handle
			// the capture action.
			if (CommonParam.ExistSDCard()) {// 有
				if (isIntentAvailable(EditDataActivity.this, action)) {

					Intent intent = new Intent();// 使用系统的照相机
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					// The name is built from the current milliseconds, so each capture writes a
					// new file in the cache directory.
					imageName = CommonParam.IMAGE_CACHEDIR + System.currentTimeMillis() + ".jpg";
					fileImage = new File(imageName);
					uri = Uri.fromFile(fileImage);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, 3);

				} else {// 不支持
					Toast.makeText(EditDataActivity.this, getString(R.string.camera_disabled), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(EditDataActivity.this, getString(R.string.sd_card), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_select_bg_photo:
			dialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			// These crop extras ask for a square 320 by 320 image returned as a bitmap under
			// "data". Request code 2 makes this path share the upload handling with the camera
			// crop.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 2);
			break;
		}
	}
	/**
	 * Fields are checked in the order phone, nickname, real name; the first empty one gets an
	 * error and focus, and nothing is sent.
	 */
	private void alter() {
		nick = nickEditText.getText().toString();
		name = nameEditText.getText().toString();
		phone = phoneEditText.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			phoneEditText.setError(getString(R.string.not_null));
			phoneEditText.requestFocus();
		} else if (TextUtils.isEmpty(nick)) {
			nickEditText.setError(getString(R.string.not_null));
			nickEditText.requestFocus();
		} else if (TextUtils.isEmpty(name)) {
			nameEditText.setError(getString(R.string.not_null));
			nameEditText.requestFocus();
		} else {
			progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true, true);
			new Thread() {
				@Override
				public void run() {
					super.run();
					// headImg is sent as currently held: either the stored path or the path from
					// this session's upload.
					String result = new PageDataManage().alter(userid, nick, headImg, name, phone);
					if (result == null) {
						handler.sendEmptyMessage(0);
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String resultCode = jsonObject.getString("code");

							// Server code 100 maps to message 1, 102 maps to 2, and any other code
							// maps to 3.
							if (resultCode.equals("100")) {
								handler.sendEmptyMessage(1);
							} else if (resultCode.equals("102")) {
								handler.sendEmptyMessage(2);
							} else {
								handler.sendEmptyMessage(3);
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
	private void showDialog() {
		AlertDialog.Builder builder = new Builder(this);
		builder.setTitle(getString(R.string.choose_picture));// 设置标题
		View view = LayoutInflater.from(this).inflate(R.layout.select_bg, null);// 填充布局
		camera = (LinearLayout) view.findViewById(R.id.layout_select_bg_camara);
		photoLayout = (LinearLayout) view.findViewById(R.id.layout_select_bg_photo);
		camera.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		builder.setView(view);
		dialog = builder.create();// 创建
		dialog.show();

	}
	/**
	 * Returns true when at least one activity matches the action with the default category.
	 */
	public boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture, pick or crop is ignored, so no upload starts.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case 3:
			// Passes the captured file to a crop activity, whose result comes back under request
			// 2.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 2);
			break;
		case 2:
			uploadDialog.show();
			// A result with no extras gives a null bitmap rather than throwing.
			bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
			// a picker or crop app may return only the image's Uri
			if (bitmap == null && data.getData() != null) {
				try {
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// With no image from either source, message 13 closes the upload dialog and shows the
			// upload-failure toast.
			if (bitmap == null) {
				handler.sendEmptyMessage(13);
				break;
			}
			// The upload reads the image from the file that CommonParam.getFile returns for the
			// bitmap.
			File file = CommonParam.getFile(bitmap);
			UploadFileUtils utils = new UploadFileUtils(file.getAbsolutePath(), new OnUploadSizeChangeListener() {

				@Override
				public void onUploadSuccess(String data) {
					Log.i("9", "data===" + data);
					try {
						JSONObject jsonObject = new JSONObject(data);
						// On code 100, "result" is itself a JSON string that is parsed again to
						// get the "source" path.
						if (jsonObject.getString("code").equals("100")) {
							JSONObject jObject = new JSONObject(jsonObject.getString("result"));
							headImg = jObject.getString("source");
							handler.sendEmptyMessage(6);
						} else {
							handler.sendEmptyMessage(13);
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(13);
						e.printStackTrace();
					}
					

				}

				@Override
				public void onUploadSizeChange(long total, long current, int progress) {

				}

				@Override
				public void onUploadFaild(String errorMsg) {// 上传失败
					handler.sendEmptyMessage(13);

				}
			});
			// The upload runs asynchronously, so its callbacks send handler messages instead of
			// touching views.
			utils.execute("http://www.wedding-app.example/ashx/uploadfileclient.ashx?type=uploadImage&mark=user");

			break;
		}

	}
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The progress dialog belongs to alter; upload messages find it absent or hidden and
			// skip this.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case -1:
				TipUtils.showToast(EditDataActivity.this, R.string.parse_error);
				break;
			case 0:
				TipUtils.showToast(EditDataActivity.this, R.string.net_error);
				break;
			case 1:
				TipUtils.showToast(EditDataActivity.this, R.string.alter_success);
				// Passes the edited nickname and real name with empty strings in the other
				// positions, then closes the screen.
				UserInfoUtils.saveUserInfo(EditDataActivity.this, "", "", "", "", "", "", "", "", "", nick, "", name, "", "");
				finish();
				break;
			case 3:
				TipUtils.showToast(EditDataActivity.this, R.string.alter_fail);
				break;
			case 2:
				TipUtils.showToast(EditDataActivity.this, R.string.user_null);
				break;
			case 6:
				if (uploadDialog != null && uploadDialog.isShowing()) {
					uploadDialog.dismiss();
				}
				// Passes the new headImg with empty strings elsewhere, then shows the uploaded
				// bitmap without reloading it.
				UserInfoUtils.saveUserInfo(EditDataActivity.this, "", "", "", headImg, "", "", "", "", "", "", "", "", "", "");
				headImageView.setImageBitmap(bitmap);
				break;
			case 13:
				if (uploadDialog != null && uploadDialog.isShowing()) {
					uploadDialog.dismiss();
				}
				TipUtils.showToast(EditDataActivity.this, R.string.upload_fail);
				break;
			}
		};
	};

}
