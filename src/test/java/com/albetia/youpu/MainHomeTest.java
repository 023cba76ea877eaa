/*
 * Tests MainActivity's ad carousel as the home tab: pages and dots filled from StandInServer's
 * "ad" table, what each ad opens, the timed advance, the background thread that drives it, and the
 * default image when the table is empty. openHome is also used by other test classes to reach the
 * home page.
 */
package com.albetia.youpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** 首页: 广告轮播 (图片、圆点、自动翻页、点击打开); 四个入口、城市与搜索栏由所开页面的测试点开 */
@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {

	static MainActivity openHome() {
		TestSupport.startServer();
		MainTabActivity tab = Robolectric.setupActivity(MainTabActivity.class);
		// MainActivity is built on its own from the intent registered under the "home" tab, so it
		// gets that tab's component and extras.
		return Robolectric.buildActivity(MainActivity.class, MainTabTest.tabIntent(tab, "home")).setup().get();
	}

	@Test
	public void adCarouselLoadsAdvancesAndOpensAds() {
		MainActivity main = openHome();
		final LinearLayout dots = (LinearLayout) main.findViewById(R.id.linear_main_doc);
		final ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
		// The carousel counts as loaded when both dots exist, the pager has made at least one page
		// and that page's image has a drawable.
		TestSupport.waitFor(() -> dots.getChildCount() == 2 && pager.getChildCount() > 0
				&& ((ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getDrawable() != null);
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());
		assertNotNull(((ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getDrawable());

		// 每张广告按类型打开: 1 文章 (HotelInfoActivity), 2 酒店 1 的详情
		Set<String> opened = new HashSet<String>();
		// Only pages the pager has created are clicked; each key is short class name, "id" extra
		// and "classid" extra, so ".HotelInfoActivity 1 5" means HotelInfoActivity opened with id
		// "1" and classid 5, and the set ignores repeated pages.
		for (int i = 0; i < pager.getChildCount(); i++) {
			((ViewGroup) pager.getChildAt(i)).getChildAt(0).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			opened.add(intent.getComponent().getShortClassName() + " " + intent.getStringExtra("id") + " "
					+ intent.getIntExtra("classid", 0));
		}
		assertTrue(opened.toString(), opened.contains(".HotelInfoActivity 1 5"));
		assertTrue(opened.toString(), opened.contains(".HotelDetailActivity 1 1"));

		// 6 秒后自动翻到下一张, 圆点随之变化
		final int first = pager.getCurrentItem();
		// After the advance the dots swap: dot 1 becomes disabled as the current page and dot 0
		// enabled.
		TestSupport.waitFor(() -> pager.getCurrentItem() == first + 1);
		assertEquals(first + 1, pager.getCurrentItem());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
	}

	@Test
	public void autoScrollEndsWhenTheHomePageIsDestroyed() throws InterruptedException {
		// Carousel threads left running by earlier tests in the same JVM are in this snapshot and
		// are taken out, so exactly one new thread must remain.
		Set<Thread> before = autoScrollThreads();
		TestSupport.startServer();
		MainTabActivity tab = Robolectric.setupActivity(MainTabActivity.class);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
				MainTabTest.tabIntent(tab, "home")).setup();
		LinearLayout dots = (LinearLayout) home.get().findViewById(R.id.linear_main_doc);
		TestSupport.waitFor(() -> dots.getChildCount() == 2);
		Set<Thread> started = autoScrollThreads();
		started.removeAll(before);
		assertEquals(1, started.size());
		Thread scroll = started.iterator().next();
		home.pause().stop().destroy();
		// 叫醒轮播线程, 不必等满 6 秒
		scroll.interrupt();
		// join waits at most 2 s; a thread still alive after that means destroying the page did
		// not end its loop.
		scroll.join(2000);
		assertFalse(scroll.isAlive());
	}

	/** 首页自动轮播的线程 (在 MainActivity 的 Runnable 中运行) */
	private static Set<Thread> autoScrollThreads() {
		// Scans the stacks of all live threads and keeps those whose class is Thread itself, not a
		// subclass, and that are running code of a nested or anonymous class of MainActivity,
		// whose names start with "MainActivity$".
		Set<Thread> found = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement frame : e.getValue())
				if (e.getKey().getClass() == Thread.class && frame.getClassName().startsWith(MainActivity.class.getName() + "$"))
					found.add(e.getKey());
		return found;
	}

	@Test
	public void noAdsShowsDefaultImage() {
		// The list is the server's live table, so clearing it makes the server answer with no ads;
		// the saved copy is put back in finally for later tests.
		List<Map<String, String>> ads = StandInServer.tables().get("ad");
		List<Map<String, String>> saved = new ArrayList<Map<String, String>>(ads);
		ads.clear();
		try {
			final MainActivity main = openHome();
			TestSupport.waitFor(() -> main.findViewById(R.id.img_main_top_default).getVisibility() == View.VISIBLE);
			assertEquals(View.VISIBLE, main.findViewById(R.id.img_main_top_default).getVisibility());
		} finally {
			ads.addAll(saved);
		}
	}
}
