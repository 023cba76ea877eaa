/*
 * Login data is saved with the map overload and then the full login call. The two later calls pass
 * mostly empty strings, as location and city selection do, and each non-empty value must survive
 * them.
 */
package com.albetia.youpu.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoUtilsTest {

	/** 登录后，定位和选城市时传入的空参数不会清掉已保存的登录信息 */
	@Test
	public void emptyArgumentsKeepStoredValues() {
		Context context = RuntimeEnvironment.getApplication();
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", "13812345678");
		map.put("password", "123456");
		// The map overload stores only username and password; isLogin is asserted after all four
		// saves.
		UserInfoUtils.saveUserInfo(context, map);
		// 与LoginActivity相同的保存
		UserInfoUtils.saveUserInfo(context, "7", "13812345678", "123456",
				"head.jpg", "", "", "", "", "", "小明", "1", "王明", "", "");
		// 与ApplicationDemo、MainActivity相同的保存
		UserInfoUtils.saveUserInfo(context, "", "", "", "", "", "", "", "", "",
				"", "", "", "38.9", "121.6");
		// Arguments five and six carry the city id and name; every other argument is empty.
		UserInfoUtils.saveUserInfo(context, "", "", "", "", "108", "大连", "",
				"", "", "", "", "", "", "");

		assertTrue(UserInfoUtils.isLogin(context));
		// "7" comes from the login save and is still there after the two mostly empty saves.
		assertEquals("7", UserInfoUtils.getUserProperty(context, UserInfoUtils.USER_ID));
		assertEquals("13812345678", UserInfoUtils.getUserProperty(context, UserInfoUtils.USER_USERNAME));
		assertEquals("head.jpg", UserInfoUtils.getUserProperty(context, UserInfoUtils.USER_IMAGE));
		assertEquals("小明", UserInfoUtils.getUserProperty(context, UserInfoUtils.NICK_NAME));
		assertEquals("王明", UserInfoUtils.getUserProperty(context, UserInfoUtils.RELA_NAME));
		// The last two arguments of the location save are stored under LA and its pair.
		assertEquals("38.9", UserInfoUtils.getUserProperty(context, UserInfoUtils.LA));
		assertEquals("108", UserInfoUtils.getUserProperty(context, UserInfoUtils.CITY_ID));
		assertEquals("大连", UserInfoUtils.getUserProperty(context, UserInfoUtils.CIYT_NAME));
		// 从未保存的项返回""
		assertEquals("", UserInfoUtils.getUserProperty(context, UserInfoUtils.COUNT));
	}
}
