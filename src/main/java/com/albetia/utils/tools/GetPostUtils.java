/*
 * Performs blocking HTTP GET and form-encoded POST requests, each with a new DefaultHttpClient,
 * and reads the response body into a String through StreamUtils. The client's connection manager
 * is shut down in finally, so no connection outlives the call. Both methods log and swallow every
 * exception and then return null, so callers must treat null as failure. For POST, a positive type
 * passes form values and the reply through Base64Utils.
 */
package com.albetia.utils.tools;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class GetPostUtils {

	public final static String tag = "GetPostUtils";

	/**
	 * get请求获取服务器数据
	 * 
	 * @param url
	 * @return
	 */
	public static String getDataByGet(String url) {
		Log.i(tag, "url is===" + url);
		String result = null;
		// 获取httpclient请求
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 获取请求对象
			HttpGet httpget = new HttpGet(url);
			// 获取结果
			HttpResponse response = httpclient.execute(httpget);

			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			// The body is read whatever the status code, so an error page comes back as a normal
			// result.
			result = StreamUtils.streamToString(is);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.iE(tag, "getDataByGet", e);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;

	}

	/**
	 * post请求获取服务器数据
	 * 
	 * @param url
	 * @return
	 */
	public static String getDataByPost(String url, Map<String, String> param, int... type) {

		String result = null;
		int base64Type = 0;
		// Only the first extra argument counts. With none, base64Type stays 0, and
		// Base64Utils.encode(value, 0) returns value unchanged, so plain fields are sent and the
		// reply is returned undecoded.
		if (type != null && type.length > 0) {
			base64Type = type[0];
		}

		// 创建HttpClient
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 创建httppost
			HttpPost httpPost = new HttpPost(url);
			// 获取提交的数据集合
			Set<String> keys = param.keySet();
			Iterator<String> iterator = keys.iterator();
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			while (iterator.hasNext()) {
				String key = iterator.next();

				String value = param.get(key);

				NameValuePair pair = new BasicNameValuePair(key, Base64Utils.encode(value, base64Type));

				list.add(pair);
			}
			// 设置发送的参数
			httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			// 获取返回结果
			HttpResponse response = httpclient.execute(httpPost);
			Log.i(tag, "response code==" + response.getStatusLine().getStatusCode());
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			result = StreamUtils.streamToString(is);
			Log.i(tag, "result is==" + result);
			// With a positive type, the whole response body is Base64-decoded before it is
			// returned.
			return Base64Utils.decode(result, base64Type);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.iE(tag, "getDataByPost", e);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

}
