/*
 * Starts the server, then launches LoadingActivity twice. Each time it idles the main looper for
 * up to 60 × 50 ms until the screen finishes. It then follows each Intent the finished screen
 * started and builds that activity, and prints the class and visible texts of the first screen
 * that stays.
 */
package com.albetia.youpu;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 启动命令 (README): mvn -q test -Dtest=StartApp
 * 只做宿主的事: 启动替身服务器, 以清单中的 Application 构建启动页 LoadingActivity, 让闪屏走完,
 * 再打印当前页面及其显示的文字。应用数据在两次启动之间保留, 故第一次启动是首次引导, 第二次是闪屏。
 * 类名不以 Test 结尾, 不在默认的测试中运行。
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		for (int run = 1; run <= 2; run++) {
			Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			// 闪屏停留 1 秒后打开下一个页面
			for (int i = 0; i < 60 && !screen.isFinishing(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			Intent next;
			// Stops at the first screen that is not finishing, or when a finished screen started
			// nothing.
			while (screen.isFinishing() && (next = shadowOf(screen).getNextStartedActivity()) != null)
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
			System.out.println("第" + run + "次启动, 当前页面: " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView());
		}
	}

	/**
	 * Walks the view tree depth first; a view that is not shown is skipped with its whole subtree,
	 * and a TextView prints its text or, when empty, its hint in brackets.
	 */
	private static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.length() > 0)
				System.out.println("  " + text.getText());
			else if (text.getHint() != null)
				System.out.println("  [" + text.getHint() + "]");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
