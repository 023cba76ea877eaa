/*
 * Tests LoadingActivity under Robolectric against StandInServer on three paths: the first-run
 * guide that ends on the login page, the splash for a saved user that ends on MainTabActivity, and
 * the version check dialog. Saving a user with UserInfoUtils.saveUserInfo before setupActivity
 * hides the guide layout and shows the splash image instead. Delayed steps and replies from
 * network threads only take effect when a test advances the main looper, directly or through
 * TestSupport helpers.
 */
package com.albetia.youpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.Socket;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.albetia.youpu.common.UserInfoUtils;

import standin.StandInServer;

/** 启动页 LoadingActivity: 首次引导、闪屏、版本检查 */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	@Before
	public void setUp() {
		// Started before every test because LoadingActivity asks this server for the current
		// version once it starts.
		TestSupport.startServer();
	}

	@Test
	public void firstRunGuideThenLogin() {
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		assertEquals(View.VISIBLE, loading.findViewById(R.id.relative_first).getVisibility());
		assertEquals(View.GONE, loading.findViewById(R.id.img_first).getVisibility());
		ViewPager pager = (ViewPager) loading.findViewById(R.id.vp_load);
		// Four guide pages; the dot row has one child per page, and the dot of the current page is
		// the disabled one.
		assertEquals(4, pager.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) loading.findViewById(R.id.linear_doc);
		View start = loading.findViewById(R.id.bn_loading_start);
		assertFalse(dots.getChildAt(0).isEnabled());
		assertEquals(View.GONE, start.getVisibility());
		// 点最后一个圆点翻到最后一页, 翻页停下时开始按钮出现 (Robolectric 不绘制, 由测试逐帧推进翻页的滚动)
		dots.getChildAt(3).performClick();
		// At most 100 rounds of 16 ms, so no more than 1.6 s of looper time; each round moves the
		// clock and then lets the pager apply the scroller's new offset, and the loop stops once
		// the start button shows.
		for (int i = 0; i < 100 && start.getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
		assertEquals(3, pager.getCurrentItem());
		assertFalse(dots.getChildAt(3).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loading.isFinishing());
		// Finishing the guide stores the run counter as the string "1".
		assertEquals("1", UserInfoUtils.getUserProperty(loading, UserInfoUtils.COUNT));
	}

	@Test
	public void loggedInLaterRunSplashThenMainTabs() {
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "1", "13800000000", "123456", "", "", "", "",
				"", "1", "小明", "", "", "", "");
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		assertEquals(View.GONE, loading.findViewById(R.id.relative_first).getVisibility());
		assertEquals(View.VISIBLE, loading.findViewById(R.id.img_first).getVisibility());
		TestSupport.waitFor(loading::isFinishing);
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void versionAnswerAfterTheSplashEndedShowsNoDialog() throws Exception {
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "1", "13800000000", "123456", "", "", "", "",
				"", "1", "小明", "", "", "", "");
		// 替身服务器逐个应答: 先占住它的一个请求体未发完, 版本应答便慢于闪屏的一秒
		LoadingActivity loading;
		// The socket stays open for the whole block, so the server stays held on its one-byte body
		// until the activity has finished; only after it closes can the version reply go out.
		try (Socket slow = new Socket("127.0.0.1", 80)) {
			slow.getOutputStream().write("POST /api/systemmanage.asmx HTTP/1.1\r\nHost: x\r\nContent-Length: 1\r\n\r\n".getBytes());
			// Gives the server time to accept this connection and start waiting on the body before
			// the activity sends its own request.
			Thread.sleep(300);
			loading = Robolectric.setupActivity(LoadingActivity.class);
			// Up to 60 rounds of 50 ms, about 3 s of real time, idling the looper each round so
			// the splash's delayed step can finish the activity.
			for (int i = 0; i < 60 && !loading.isFinishing(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(loading.isFinishing());
		}
		// With the socket closed the late version reply can arrive; idling hands its callback to
		// the main thread, and the activity, already finished, must not open the update dialog.
		TestSupport.settle();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void versionCheck() {
		// 替身服务器上的版本 (EditionNum 2) 高于本应用的 versionCode 1: 提示更新
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(loading.getString(R.string.xinbanben), shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
		// 无法解析的应答
		Map<String, String> version = StandInServer.tables().get("version").get(0);
		// A non-numeric EditionNum makes the reply unparseable; put returns the old value so the
		// finally block can restore it in the shared table for later tests.
		String num = version.put("EditionNum", "二");
		try {
			Robolectric.setupActivity(LoadingActivity.class);
			TestSupport.waitToast(loading.getString(R.string.parse_error));
		} finally {
			version.put("EditionNum", num);
		}
	}
}
