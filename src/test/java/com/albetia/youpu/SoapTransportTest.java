package com.albetia.youpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import com.albetia.utils.tools.WebServiceUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;

@RunWith(RobolectricTestRunner.class)
public class SoapTransportTest {

	@Test
	public void loginOnAWorkerThreadIsAnsweredByTheStandInServer() throws Exception {
		TestSupport.startServer();
		String[] result = new String[1];
		new Thread(() -> result[0] = new PageDataManage().login("13800000000", "123456")).start();
		TestSupport.waitFor(() -> result[0] != null);
		JSONObject json = new JSONObject(result[0]);
		assertEquals("100", json.getString("code"));
		assertEquals("小明", new PageJsonParse().regist(json.getString("result")).getNickName());
	}

	@Test
	public void sendRequestAnswersNullWhenNothingListens() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		SoapObject rpc = new SoapObject("http://tempuri.org/", "UserLogin");
		assertNull(WebServiceUtils.sendRequest(rpc, "http://127.0.0.1:" + port + "/api/usermanage.asmx", "http://tempuri.org/", "UserLogin"));
	}
}
