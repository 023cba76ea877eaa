/*
 * Keeps login and profile values as strings in one private preferences file. Values are written
 * field by field through the fourteen-argument saveUserInfo or as raw pairs from a map; login
 * state is read as a non-empty USER_ID, and logout removes the per-user keys while keeping the
 * rest.
 */
package com.albetia.youpu.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * 用户信息保存工具类（SharedPreferences）
 * 
 */
public class UserInfoUtils {
	private static final String FILE_NAME = "userinfo";

	public static final String USER_ID = "userid";// 用户id
	public static final String USER_USERNAME = "username";// 登录名（手机号），与登录时保存的map的key一致
	private static final String USER_PASSWORD = "password";// 密码，与登录时保存的map的key一致
	public static final String USER_IMAGE = "userimage";// 头像
	public static final String CITY_ID = "cityid";// 城市id
	public static final String CIYT_NAME = "cityname";// 城市名称
	public static final String COLLECT = "collect";// 收藏
	private static final String RESERVE = "reserve";// 第8项，暂无写入
	public static final String COUNT = "count";// 引导页已显示
	public static final String NICK_NAME = "nickname";// 昵称
	private static final String SEX = "sex";// 性别
	public static final String RELA_NAME = "realname";// 真实姓名
	public static final String LA = "la";// 纬度
	public static final String LO = "lo";// 经度

	/**
	 * 读取用户信息，没有时返回""
	 */
	public static String getUserProperty(Context context, String key) {
		// Missing keys come back as "", never null, so callers can test with isEmpty.
		return getPreferences(context).getString(key, "");
	}

	/**
	 * 保存用户信息，参数为空的项保持原值不变
	 */
	public static void saveUserInfo(Context context, String userId,
			String userName, String password, String userImage, String cityId,
			String cityName, String collect, String reserve, String count,
			String nickName, String sex, String realName, String la, String lo) {
		// keys and values are parallel arrays: their order must match each other and the parameter
		// list, and a new field goes into both at the same index.
		String[] keys = { USER_ID, USER_USERNAME, USER_PASSWORD, USER_IMAGE,
				CITY_ID, CIYT_NAME, COLLECT, RESERVE, COUNT, NICK_NAME, SEX,
				RELA_NAME, LA, LO };
		String[] values = { userId, userName, password, userImage, cityId,
				cityName, collect, reserve, count, nickName, sex, realName, la,
				lo };
		SharedPreferences.Editor editor = getPreferences(context).edit();
		for (int i = 0; i < keys.length; i++) {
			// Null and "" are skipped, so this overload never clears a stored value; clearUserInfo
			// or a "" entry through the map overload does that.
			if (!TextUtils.isEmpty(values[i])) {
				editor.putString(keys[i], values[i]);
			}
		}
		// commit writes synchronously on the calling thread; its success result is ignored.
		editor.commit();
	}

	/**
	 * 按map的key保存用户信息
	 */
	public static void saveUserInfo(Context context, Map<String, String> map) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Keys are written as given, so an entry only reaches a field read elsewhere if its
			// key equals one of the constants above.
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	/**
	 * 是否已登录
	 */
	public static boolean isLogin(Context context) {
		// Example: after clearUserInfo removes USER_ID this returns false even though the login
		// name is still stored.
		return !TextUtils.isEmpty(getUserProperty(context, USER_ID));
	}

	/**
	 * 退出登录：清除登录用户的信息，保留登录名、城市、定位和引导页标记
	 */
	public static void clearUserInfo(Context context) {
		// Removes seven of the fourteen keys; login name, city id and name, reserve, count,
		// latitude and longitude stay.
		getPreferences(context).edit().remove(USER_ID).remove(USER_PASSWORD)
				.remove(USER_IMAGE).remove(COLLECT).remove(NICK_NAME)
				.remove(SEX).remove(RELA_NAME).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}
}
