package com.albetia.utils.tools;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 系统工具类
 */
public class SystemUtils {

	/**
	 * 通过资源名称和类型获得资源id
	 * 
	 * @param context
	 * @param name
	 *            资源名称
	 * @param type
	 *            资源类型(layout id string style drawable等)
	 * @return 找不到时返回0
	 */
	public static int getResourceID(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	/**
	 * 获得应用的版本号
	 * 
	 * @param context
	 * @param packageName
	 *            包名
	 * @return 获取失败时返回0
	 */
	public static int getVerCode(Context context, String packageName) {
		int verCode = 0;
		try {
			verCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}
}
