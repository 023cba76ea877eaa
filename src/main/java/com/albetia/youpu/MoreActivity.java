/*
 * Shows a menu screen that opens other screens, clears a cache folder, shares a fixed message,
 * offers a phone-dial popup and checks for a newer app version. onCreate binds views and listeners
 * once, while onResume refreshes the shown values each time the screen becomes visible. One
 * onClick switch routes every registered view by its id. The version check runs its request on a
 * background thread, stores the parsed name, number and address in fields, then posts a status
 * code to a Handler that closes the wait dialog and shows a toast or the update dialog.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.utils.tools.FileUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.CircleImageView;
import com.albetia.youpu.common.CommonParam;
import com.albetia.youpu.common.FormatUtils;
import com.albetia.youpu.common.ShareUtils;
import com.albetia.youpu.common.UpdateUtils;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.model.ShareModel;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONObject;

public class MoreActivity extends Activity implements View.OnClickListener {

	private Button rightButton,backButton, collectButton, clearButton,
			shareButton, opinButton, updateButton, aboutButton, phoneButton;
	private TextView titleTextView, clearTextView,collectTextView, updateTextView;
	private CircleImageView headImageView;
	private Intent intent;
	private PopupWindow pop;//popupwindow
	private LinearLayout parent,hykLayout;
	private ShareModel share = null; //分享内容容器
	private ProgressDialog progressDialog; //进度等待提示框
	private ImageUtils imageUtils;
	/**
	 * num holds the server's edition number compared with the installed version code; height is a
	 * quarter of the screen height used to size the phone popup.
	 */
	private int num = 0,height = 0;
	/**
	 * url and name are written by the version-check thread before it posts code 1001, and read by
	 * the handler for that code.
	 */
	private URL url = null;
	private String name="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initView();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here re-reads the collect count, avatar, cache size and version text whenever
		// the user comes back from another screen.
		initValues();
	}
	/**
	 *初始化组件
	 */
	private void initView() {
		share = new ShareModel();
		imageUtils = ImageUtils.getInstance();
		hykLayout = (LinearLayout) findViewById(R.id.ll_more_hyk); //会员卡
		parent = (LinearLayout) findViewById(R.id.parent); //根布局
		backButton = (Button)findViewById(R.id.bn_busin_back);//返回按钮
		rightButton = (Button) findViewById(R.id.bn_busin_set); //设置按钮
		collectButton = (Button) findViewById(R.id.bn_more_collect); //收藏
		clearButton = (Button) findViewById(R.id.bn_more_clear); //清除缓存
		shareButton = (Button) findViewById(R.id.bn_more_share); //分享
		opinButton = (Button) findViewById(R.id.bn_more_opin); //意见反馈
		updateButton = (Button) findViewById(R.id.bn_more_update); //版本更新
		aboutButton = (Button) findViewById(R.id.bn_more_about); //关于
		phoneButton = (Button) findViewById(R.id.bn_more_phone); //电话
		titleTextView = (TextView)findViewById(R.id.tv_busin_title);//标题
		clearTextView = (TextView) findViewById(R.id.tv_more_clear); //清除缓存TextView
		collectTextView = (TextView) findViewById(R.id.tv_more_collect);//收藏TextView
		updateTextView = (TextView) findViewById(R.id.tv_more_update); //更新TextView
	    headImageView = (CircleImageView) findViewById(R.id.riv_more_head);
		
	}
	/**
	 * 	初始化数据
	 */
	private void initValues() {
		// Integer arithmetic: a 1920-pixel-high screen gives 1920 / 4 = 480; the trailing * 1
		// changes nothing.
		height = getResources().getDisplayMetrics().heightPixels / 4 * 1;
		titleTextView.setText(R.string.main_more);
		backButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
		collectTextView.setText(UserInfoUtils.getUserProperty(this, UserInfoUtils.COLLECT));
		// If the loader hands back a null bitmap, the default head picture is shown instead.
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
		//获取文件夹大小
		File file = new File(CommonParam.BASE_CACHEDIR);
		Log.i("9", "base="+UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_IMAGE));
		// cacheSize is in kilobytes; if getFolderSize throws, it stays 0 and the label reads
		// "0.0K".
		float cacheSize = 0;
		try {
			cacheSize = CommonParam.getFolderSize(file) / 1024;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("9", "cacheSize---" + cacheSize);
		String size = "";
		// Rounds to two decimals: 512.345 KB gives Math.round(51234.5) = 51235, so "512.35K"; 2048
		// KB takes the second branch, 2048 / 1024 * 100 = 200, so "2.0M".
		if (cacheSize < 1024) {
			size = Math.round(100 * cacheSize) / 100.0f + "K";
		} else if (cacheSize >= 1024) {
			size = Math.round(cacheSize / 1024 * 100) / 100.0f + "M";
		}
		String fileString = String.format(getString(R.string.clear), size);
		clearTextView.setText(fileString);
		
		//得到当前版本号
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
			String version = String.format(getString(R.string.update), info.versionName);
			updateTextView.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 *设置监听器
	 */
	private void initListeners() {
		rightButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		opinButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		hykLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more_hyk:
			intent=new Intent(this,PersonalDataActivity.class);
			startActivity(intent);
			break;
		case R.id.bn_busin_set:
			intent = new Intent(this, SetActivity.class);
			startActivity(intent);
			break;
		case R.id.bn_more_collect: // 我的收藏
			intent = new Intent(this, CollectActivity.class);
			startActivity(intent);
			break;
		case R.id.bn_more_clear: // 清除缓存
			// The label is set straight to "0.0K" rather than measured again; the next onResume
			// recomputes it.
			FileUtils.deleteFile(CommonParam.BASE_CACHEDIR);
			String fileString = String.format(getString(R.string.clear), "0.0K");
			clearTextView.setText(fileString);
			break;
		case R.id.bn_more_share: // 分享
			// The one ShareModel instance is refilled on every click with the same logo, texts and
			// link before the menu opens.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sharelogo);
			share.setContent(getString(R.string.share_content));
			share.setTitle(getString(R.string.share_title));
			share.setLinkUrl("http://www.app-host.example/HQShare/download.htm");//分享连接地址
			share.setImage(bitmap);//分享缩略图
			ShareUtils.showShareMenu(this, share);
			break;
		case R.id.bn_more_opin: // 意见反馈
			intent = new Intent(this, OpinionActivity.class);
			startActivity(intent);
			break;
		case R.id.bn_more_update: // 版本更新
			getVersion();
			break;
		case R.id.bn_more_about: // 关于我们
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.bn_more_phone: // 拨打电话
			// pop is kept in a field so the inner listener can close it; any click it handles
			// closes the popup, and only the phone entry also opens the dialer, which ACTION_DIAL
			// prefills without placing the call.
			pop = FormatUtils.getShareShow(this, height, parent, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.tv_share_pop_phone) {//拨打电话
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_DIAL);
								intent.setData(Uri.parse("tel:"+getString(R.string.phone_num)));
								startActivity(intent);
					}
					pop.dismiss();
					
				}
			});
			break;
		default:
			break;
		}
	}
    //检查更新
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every outcome first closes the wait dialog from getVersion; the null check covers a
			// message arriving when no dialog exists.
			if (progressDialog !=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1000:
				TipUtils.showToast(MoreActivity.this, R.string.net_error);
				break;
			case 1001:
				UpdateUtils updateUtils = new UpdateUtils(MoreActivity.this, url);
				int vcode = SystemUtils.getVerCode(MoreActivity.this, "com.albetia.youpu");//获取版本号
				// The update dialog appears only when the server number is strictly greater than
				// the installed code; equal numbers count as up to date.
				if (vcode < num) {
					updateUtils.getVersionUpdateDialog(name);
				}else {
					TipUtils.showToast(MoreActivity.this, R.string.is_newest);
				}
				break;
			case 1002:
				TipUtils.showToast(MoreActivity.this, R.string.receive_fail);
				break;
			case -1:
				TipUtils.showToast(MoreActivity.this, R.string.parse_error);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 检查新版本
	 */
	private void getVersion() {
		// The dialog is cancelable, so the user can close it while the request continues; the
		// handler's isShowing check then skips the dismiss.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait),true,true);
		new Thread(){
			public void run() {
				super.run();
				String result = new PageDataManage().getVersion();
				Log.i("9", "result=-----" + result);
				if (result == null) {
					handler.sendEmptyMessage(1000);
					
				}else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Only a "code" of "100" counts as success; "result" holds a nested JSON
						// string parsed a second time.
						if (jsonObject.getString("code").equals("100")) {
							JSONObject jObject = new JSONObject(jsonObject.getString("result"));
							name = jObject.getString("EditionName");
							num = Integer.parseInt(jObject.getString("EditionNum"));
							// A non-numeric EditionNum or a malformed decoded address throws and
							// lands in the -1 branch.
							url = new URL(URLDecoder.decode(jObject.getString("Address")));
							handler.sendEmptyMessage(1001);
						}else {
						handler.sendEmptyMessage(1002);	
						}
						
					} catch (Exception e) {
						// Any exception here is reported as a parse error; fields assigned before
						// the failure keep their new values.
						handler.sendEmptyMessage(-1);
						e.printStackTrace();
					}
				}
				
			};
		}.start();
	}
}
