/*
 * Uploads one file as a multipart POST on an AsyncTask background thread; execute(url) passes the
 * target URL as params[0]. When a save path is given, ImageUtils.compressImageFile first
 * compresses the image into that path, and the compressed copy is sent instead. Byte counts from
 * CustomMultipartEntity become percentage updates for the listener. The final server reply, or an
 * "error" string built from a caught exception, goes to the listener's success or failure
 * callback.
 */
package com.albetia.utils.tools;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.utils.imp.OnUploadSizeChangeListener;
import com.albetia.utils.model.CustomMultipartEntity;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 上传文件工具类
 */
public class UploadFileUtils extends AsyncTask<String, Integer, String> {
	private String filePath, savePath;
	private OnUploadSizeChangeListener uploadListener;
	/**
	 * totalSize is set once the multipart body is built and is the divisor for progress;
	 * uploadSize holds the latest transferred byte count.
	 */
	private long totalSize = 0, uploadSize = 0;
	/**
	 * Defaults: 300 * 1024 = 307200 for the size limit and 400 for width and height. They are used
	 * only when a save path makes compression run.
	 */
	private int maxFileSize = 300 * 1024, height = 400, width = 400;
	
	/**
	 * @param filePath
	 *            上传文件的路径
	 * @param uploadListener
	 *            监听
	 */
	public UploadFileUtils(String filePath, OnUploadSizeChangeListener uploadListener) {
		this.filePath = filePath;
		this.uploadListener = uploadListener;

	}

	/**
	 * 有的图片需要压缩后上传
	 * 
	 * @param filePath
	 *            上传文件的路径
	 * @param savePath
	 *            上传的文件保存路径
	 * @param uploadListener
	 *            监听
	 */
	public UploadFileUtils(String filePath, String savePath, OnUploadSizeChangeListener uploadListener) {
		this.filePath = filePath;
		this.savePath = savePath;
		this.uploadListener = uploadListener;
	}


	/**
	 * 有的图片需要压缩后上传
	 *
	 * @param filePath
	 *            上传文件的路径
	 * @param savePath
	 *            上传的文件保存路径
	 * @param uploadListener
	 *            监听
	 * @param maxFileSize
	 *            图片上传的最大值
	 */
	public UploadFileUtils(String filePath, String savePath, OnUploadSizeChangeListener uploadListener,
						   int maxFileSize, int width, int height) {
		this.filePath = filePath;
		this.savePath = savePath;
        this.width=width;
		this.height=height;
		this.uploadListener = uploadListener;
		// A non-positive limit keeps the 307200 default, while width and height are always taken
		// as given.
		if (maxFileSize > 0) {
			this.maxFileSize = maxFileSize;
		}
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... params) {
		if (savePath != null) {
			// 压缩图片并上传
			ImageUtils.compressImageFile(filePath, savePath, maxFileSize,width,height);
			// From here on filePath names the compressed copy, so the original file is not
			// uploaded in this case.
			filePath = savePath;
		}

		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(params[0]);

		String serverResponse;
		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {

				@Override
				public void transferred(long num) {

					uploadSize = num;
					// Percentage of bytes written: 153600 of 307200 gives 50. totalSize is
					// assigned before execute is called, so the divisor is set by the time
					// requests send data.
					publishProgress((int) (((float) num / totalSize) * 100));

				}
			});
			// The file is sent under the form field name "data".
			multipartContent.addPart("data", new FileBody(new File(filePath)));

			totalSize = multipartContent.getContentLength();

			Log.i("dev", "文件的总大小是===" + totalSize);
			httpPost.setEntity(multipartContent);
			// 接收返回数据
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			serverResponse = EntityUtils.toString(response.getEntity());

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("dev", "error===" + e.getMessage() + "==" + e.getClass());
			// Failures are returned as text starting with "error", which onPostExecute uses to
			// tell them apart from server replies.
			serverResponse = "error===" + e.getMessage() + "==" + e.getClass();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return serverResponse;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		Log.i("dev", "下载进度===" + progress[0]);
		if (uploadListener != null) {
			uploadListener.onUploadSizeChange(totalSize, uploadSize, progress[0]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i("dev", "result is==" + result);
		// An empty reply also counts as failure, and so does a server reply that itself starts
		// with "error".
		if (TextUtils.isEmpty(result) || result.startsWith("error")) {
			if (uploadListener != null) {
				uploadListener.onUploadFaild(result);
			}
		} else {
			if (uploadListener != null) {
				uploadListener.onUploadSuccess(result);
			}
		}

	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}
}
