/*
 * Binds port 0 to get a free port and closes it, so nothing listens there. It then expects
 * WebServiceUtils.sendRequest to return null for a refused connection rather than throw.
 */
package com.albetia.youpu;

import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import com.albetia.utils.tools.WebServiceUtils;

@RunWith(RobolectricTestRunner.class)
public class SoapTransportTest {

	@Test
	public void sendRequestAnswersNullWhenNothingListens() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		SoapObject rpc = new SoapObject("http://tempuri.org/", "UserLogin");
		assertNull(WebServiceUtils.sendRequest(rpc, "http://localhost:" + port + "/api/usermanage.asmx", "http://tempuri.org/", "UserLogin"));
	}
}
