package com.albetia.youpu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.model.ScreenListModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** 选择城市: 按首字母排列的城市与索引、按名称搜索、定位城市, 选中的城市回到首页并保存 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	/**
	 * These rows are kept so that cleanup can remove exactly the ones it added.
	 */
	private final List<Map<String, String>> added = new ArrayList<Map<String, String>>();
	private MainActivity main;
	private Intent request;
	private ScreenActivity screen;
	private ListView list;

	@Before
	public void openFromHome() {
		TestSupport.startServer();
		// 多放几座城市, 列表才需要滚动
		for (int i = 0; i < 12; i++) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			// The ids are built by string concatenation, so they run "900" to "909", then "9010"
			// and "9011".
			row.put("id", "90" + i);
			row.put("pid", "0");
			row.put("name", "张" + i + "市");
			row.put("initialLetter", "Z");
			added.add(row);
		}
		// With the three cities already in the table, the list holds 15 rows.
		StandInServer.tables().get("area").addAll(added);
		// 定位替身报告的城市, 由应用的定位客户端送到 ApplicationDemo.CITY_NAME
		TestSupport.locate();
		((ApplicationDemo) RuntimeEnvironment.getApplication()).mLocationClient.start();
		// The located city has to be set before the picker opens, because the picker's
		// located-city label reads it.
		TestSupport.waitFor(() -> "大连市".equals(ApplicationDemo.CITY_NAME));
		main = MainHomeTest.openHome();
		request = TestSupport.click(main, R.id.tv_main_top_city);
		assertEquals(ScreenActivity.class.getName(), request.getComponent().getClassName());
		screen = Robolectric.buildActivity(ScreenActivity.class, request).setup().get();
		list = (ListView) screen.findViewById(R.id.list_screen);
		// Tests start only after all 15 cities have loaded.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
	}

	@After
	public void cleanUp() {
		StandInServer.tables().get("area").removeAll(added);
		TestSupport.unlocate();
	}

	private String name(int position) {
		// The adapter items are ScreenListModel objects, and only their names are compared.
		return ((ScreenListModel) list.getAdapter().getItem(position)).getName();
	}

	@Test
	public void citiesSortedIndexJumpsAndSearchByName() {
		assertEquals(15, list.getAdapter().getCount());
		// Cities are ordered by initial letter: B, D, S, then the added Z rows.
		assertEquals("北京市", name(0));
		assertEquals("大连市", name(1));
		assertEquals("沈阳市", name(2));
		assertEquals("张0市", name(3));
		assertEquals("大连市", ((TextView) screen.findViewById(R.id.text_screen_ding_city)).getText().toString());

		ListView index = (ListView) screen.findViewById(R.id.lv_screen);
		ListAdapter letters = index.getAdapter();
		// Index item 19 is "S". Clicking it must scroll the city list so that 沈阳市, at position 2,
		// is first.
		index.performItemClick(null, 19, 19); // "S"
		TestSupport.waitFor(() -> list.getFirstVisiblePosition() == 2);
		assertEquals("S", letters.getItem(19));
		assertEquals(2, list.getFirstVisiblePosition());

		((EditText) screen.findViewById(R.id.edit_screen)).setText("沈");
		screen.findViewById(R.id.img_screen_sch).performClick();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("沈阳市", name(0));
		// 搜索结果中没有定位城市
		screen.findViewById(R.id.text_screen_ding_city).performClick();
		// The located city is not among the search results, so tapping its label gives the no-city
		// toast.
		assertEquals(screen.getString(R.string.no_city_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchTappedThenListScrolledBeforeTheReply() {
		((EditText) screen.findViewById(R.id.edit_screen)).setText("沈");
		screen.findViewById(R.id.img_screen_sch).performClick();
		// 应答之前拖动列表
		long t = SystemClock.uptimeMillis();
		// Each entry holds the action, a time offset in ms and a y value. The drag goes from y 300
		// to y 50 over 150 ms, at a fixed x of 50.
		for (int[] m : new int[][] { { MotionEvent.ACTION_DOWN, 0, 300 }, { MotionEvent.ACTION_MOVE, 50, 200 },
				{ MotionEvent.ACTION_MOVE, 100, 50 }, { MotionEvent.ACTION_UP, 150, 50 } })
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + m[1], m[0], 50, m[2], 0));
		// Even with the drag, the pending search must still finish with one row.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("沈阳市", name(0));
	}

	@Test
	public void failedFixKeepsTheLocatedCityAndPosition() {
		// The property is set only around this request and cleared in finally, so later tests get
		// normal fixes.
		System.setProperty("stub.location.error", "63");
		try {
			((ApplicationDemo) RuntimeEnvironment.getApplication()).mLocationClient.requestLocation();
			// Idling the main looper delivers the failed-fix callback before the checks below.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.clearProperty("stub.location.error");
		}
		// A failed fix must leave the earlier city, the latitude and the saved LA value as they
		// were.
		assertEquals("大连市", ApplicationDemo.CITY_NAME);
		assertEquals(38.914, ApplicationDemo.la, 1e-9);
		assertEquals("38.914", UserInfoUtils.getUserProperty(screen, UserInfoUtils.LA));
	}

	@Test
	public void locatedCityLabelWithNoLocationSaysNotFound() {
		// With no located city, the label has nothing it can return.
		ApplicationDemo.CITY_NAME = null;
		ScreenActivity unlocated = Robolectric.buildActivity(ScreenActivity.class, request).setup().get();
		ListView rows = (ListView) unlocated.findViewById(R.id.list_screen);
		TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 15);
		unlocated.findViewById(R.id.text_screen_ding_city).performClick();
		assertEquals(unlocated.getString(R.string.no_city_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locatedCityAndChosenCityReturnToHome() {
		screen.findViewById(R.id.text_screen_ding_city).performClick();
		assertEquals(100, shadowOf(screen).getResultCode());
		// Tapping the located-city label returns code 100 with city id 108.
		assertEquals("108", shadowOf(screen).getResultIntent().getStringExtra("id"));

		ScreenActivity again = Robolectric.buildActivity(ScreenActivity.class, request).setup().get();
		final ListView rows = (ListView) again.findViewById(R.id.list_screen);
		TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 15);
		// Position 2 is 沈阳市 in the sorted list.
		rows.performItemClick(null, 2, 2);
		assertEquals(100, shadowOf(again).getResultCode());
		Intent chosen = shadowOf(again).getResultIntent();
		assertEquals("沈阳市", chosen.getStringExtra("name"));

		// Passing the result back to home must update the label and save both the city id and the
		// name.
		shadowOf(main).receiveResult(request, 100, chosen);
		assertEquals("沈阳市", ((TextView) main.findViewById(R.id.tv_main_top_city)).getText().toString());
		assertEquals("112", UserInfoUtils.getUserProperty(main, UserInfoUtils.CITY_ID));
		assertEquals("沈阳市", UserInfoUtils.getUserProperty(main, UserInfoUtils.CIYT_NAME));
	}
}
