/*
 * Calls one SOAP 1.1 operation through ksoap2 and returns the response as text. Any failure is
 * logged and turned into a null result.
 */
package com.albetia.utils.tools;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * webservice请求工具类
 */
public class WebServiceUtils {

	public final static String tag = "WebServiceUtils";

	/**
	 * 以SOAP 1.1调用webservice方法
	 * 
	 * @param rpc
	 *            方法及参数
	 * @param url
	 *            服务地址
	 * @param namespace
	 *            命名空间
	 * @param methodName
	 *            方法名
	 * @return 方法的返回结果, 任何失败返回null
	 */
	public static String sendRequest(SoapObject rpc, String url, String namespace, String methodName) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Switches ksoap2 to the encoding style expected by .NET services.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE transport = new HttpTransportSE(url);
		try {
			// The SOAP action is the namespace and the method name joined directly, so the
			// namespace must end with its own separator; e.g. "ns/" and "Get" give "ns/Get".
			transport.call(namespace + methodName, envelope);
			Object response = envelope.getResponse();
			return response == null ? null : response.toString();
		} catch (Exception e) {
			// Every exception, from the network or from parsing, ends here, so callers cannot tell
			// a failure from a null response.
			Log.i(tag, methodName + " error: " + e);
			return null;
		}
	}
}
