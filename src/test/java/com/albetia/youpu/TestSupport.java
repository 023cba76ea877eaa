/*
 * Helpers shared by the UI tests. Most waits combine two steps: let the app's own Thread
 * subclasses finish, then idle the Robolectric main looper. Clicks return or follow the Intent the
 * app started. pullDown synthesizes a slow drag, and locate/unlocate set and clear the system
 * properties that the location client reads.
 */
package com.albetia.youpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import standin.StandInServer;

public class TestSupport {

	public static void startServer() {
		StandInServer.ensureStarted();
	}

	/**
	 * 空转主线程消息队列直到 done 成立 (最多约 10 秒). 每次先等应用的取数线程 (页面中的 Thread 子类) 结束:
	 * 它们在线程中改写列表的数据, 其间主线程不能布局
	 */
	public static void waitFor(BooleanSupplier done) {
		// 200 rounds of settle plus 50 ms sleep, about 10 s or more. Settling before testing done
		// keeps the condition from reading list data a thread is still rewriting.
		for (int i = 0; i < 200; i++) {
			settle();
			if (done.getAsBoolean())
				break;
			shadowOf(Looper.getMainLooper()).idle();
			sleep(50);
		}
		// Runs even when done never held, so the caller's own assert reports the failure on a
		// settled state.
		settle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 只等应用的取数线程结束, 不空转主线程: 此后主线程处理消息之前, 列表所绑的数据应当未变 */
	static void settle() {
		// Gives up after 200 × 20 ms = 4 s and returns as if idle.
		for (int i = 0; i < 200 && busy(); i++)
			sleep(20);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Turns an interrupt into a test failure instead of a silent early return.
			throw new AssertionError(e);
		}
	}

	/**
	 * Matches only live threads whose class is declared under com.albetia.youpu, such as anonymous
	 * Thread subclasses in the activities. Plain java.lang.Thread objects, including the test's
	 * own thread, never count.
	 */
	private static boolean busy() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getClass().getName().startsWith("com.albetia.youpu."))
				return true;
		return false;
	}

	/** 等到提示 text 出现, 再清掉它 */
	public static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
		// Clearing the toast lets a later waitToast for the same text wait for a new one.
		ShadowToast.reset();
	}

	/** 点击 id 所指的视图, 返回应用因此启动的 Intent */
	public static Intent click(Activity a, int id) {
		// performClick returns true only when a click listener ran; the next started Intent may be
		// null if the click started nothing.
		assertTrue(a.findViewById(id).performClick());
		return shadowOf(a).getNextStartedActivity();
	}

	/** 点击 id 所指的按钮, 按应用发出的 Intent 打开下一个页面 */
	public static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		Intent intent = click(from, id);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Building with the app's own Intent passes its extras to the new activity.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 点 button 弹出的窗口中点电话: 拨打客服电话, 窗口关闭 */
	public static void dialsServicePhone(Activity a, int button) {
		a.findViewById(button).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.tv_share_pop_phone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + a.getString(R.string.phone_num), dial.getDataString());
		assertFalse(pop.isShowing());
	}

	/** 在列表顶部慢慢下拉, 停住再松开 (不会甩动列表): 下拉刷新 */
	public static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Each row is {action, ms after t, y}, with x fixed at 50. The 1400 ms hold between the
		// last move and the release at the same y leaves no velocity, so the list does not fling.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 0, 10 }, { MotionEvent.ACTION_MOVE, 300, 40 },
				{ MotionEvent.ACTION_MOVE, 600, 1500 }, { MotionEvent.ACTION_UP, 2000, 1500 } };
		for (int[] m : moves)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + m[1], m[0], 50, m[2], 0));
	}

	/** 定位替身报告的位置: 大连西岗区 */
	public static void locate() {
		// Read by LocationClient when asked for a fix; unlocate clears them so later tests get no
		// fix.
		System.setProperty("stub.location.latitude", "38.9140");
		System.setProperty("stub.location.longitude", "121.6150");
		System.setProperty("stub.location.radius", "30");
		System.setProperty("stub.location.city", "大连市");
	}

	public static void unlocate() {
		for (String key : new String[] { "latitude", "longitude", "radius", "city" })
			System.clearProperty("stub.location." + key);
	}
}
