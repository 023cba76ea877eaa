/*
 * Update flow for a new app package: a prompt dialog, then on confirm a progress dialog while a
 * background thread streams the file from url into apkFile. The worker reports through handler
 * messages (1 progress, 2 finished, 0 failed), and the handler updates the views and starts the
 * install. interceptFlag, set by the cancel button, is the state the dialog and the worker share.
 * The progress views exist only after showDownloadDialog, which is where the worker is started.
 */
package com.albetia.youpu.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.youpu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 版本更新：提示、下载新版本并安装
 * 
 */
public class UpdateUtils {
	private Context context;
	private URL url;// 新版本下载地址
	/**
	 * Lives under BASE_CACHEDIR; download calls CommonParam.createDir first, whose mkdirs creates
	 * that folder too.
	 */
	private File apkFile = new File(CommonParam.BASE_CACHEDIR + "youpu.apk");
	private Dialog downloadDialog;
	private ProgressBar progressBar;
	private TextView progressTextView;
	private boolean interceptFlag = false;// 取消下载

	/**
	 * A Handler built without a Looper binds to the thread that constructs this object, so
	 * UpdateUtils must be created on the UI thread for these view updates to run there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 下载进度
				progressBar.setProgress(msg.arg1);
				progressTextView.setText(msg.arg1 + "%");
				break;
			case 2:// 下载完成
				downloadDialog.dismiss();
				installApk();
				break;
			case 0:// 下载失败
				downloadDialog.dismiss();
				TipUtils.showToast(context, R.string.net_error);
				break;
			}
		}
	};

	public UpdateUtils(Context context, URL url) {
		this.context = context;
		this.url = url;
	}

	/**
	 * 提示有新版本，确定后下载
	 */
	public void getVersionUpdateDialog(String versionName) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.xinbanben)
				.setMessage(context.getString(R.string.faxian) + versionName
						+ context.getString(R.string.shifou))
				.setPositiveButton(R.string.anzhuang,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								showDownloadDialog();
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}

	private void showDownloadDialog() {
		View view = View.inflate(context, R.layout.download, null);
		progressBar = (ProgressBar) view.findViewById(R.id.bar_pro);
		progressTextView = (TextView) view.findViewById(R.id.tv_pro);
		downloadDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.xinbanben)
				.setView(view)
				.setCancelable(false)
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The dialog closes itself on this button; the worker sees the
								// flag at its next loop check, stops and skips message 2, so
								// nothing is installed.
								interceptFlag = true;
							}
						}).show();
		new Thread() {

			@Override
			public void run() {
				super.run();
				download();
			}
		}.start();
	}

	private void download() {
		try {
			CommonParam.createDir();
			URLConnection conn = url.openConnection();
			// getContentLength returns -1 when the server gives no length; the length > 0 check
			// below then sends no progress at all.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			long count = 0;
			int num, progress = -1;
			while (!interceptFlag && (num = is.read(buf)) != -1) {
				fos.write(buf, 0, num);
				count += num;
				// 进度变化时才更新界面
				if (length > 0 && count * 100 / length != progress) {
					// count is a long, so count * 100 does not overflow for large files. Example:
					// for length 1,000,000 the first 4096-byte read gives 0 and is sent, since
					// progress starts at -1; totals below 10,000 bytes still give 0 and are
					// skipped; 10,000 gives 1. At most 101 progress messages are sent.
					progress = (int) (count * 100 / length);
					handler.obtainMessage(1, progress, 0).sendToTarget();
				}
			}
			fos.close();
			is.close();
			if (!interceptFlag) {
				handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from the connection to the file write, ends in message 0: the dialog is
			// dismissed and a network error toast shows.
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 安装下载的新版本
	 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		// Needed because context need not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
