/*
 * Tests PointMapActivity, opened from hotel 1's address row, and MarryActivity's list of registry
 * offices, opened from the home page. Map overlays are checked by index: 0 is the place marker, 1
 * the route drawn once a position is known. List tests read StandInServer's "organ" table, which
 * some of them edit and restore, and drive paging by calling the list's scroll listener directly.
 * cleanUp resets position, failure properties and opened hotel pages after each test.
 */
package com.albetia.youpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.youpu.common.UserInfoUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** 地点地图 (标注、定位后的线路) 和结婚登记处列表 (分页、拨号、看地图) */
@RunWith(RobolectricTestRunner.class)
public class MapAndMarryTest {

	@After
	public void cleanUp() {
		TestSupport.unlocate();
		// Tests switch lookup failures on through these system properties; one left set would make
		// later tests fail their lookups too.
		System.clearProperty("stub.location.error");
		System.clearProperty("stub.geocode.error");
		HotelDetailTest.closeOpened();
	}

	/** 从酒店详情的地址打开地图 */
	static PointMapActivity openMapFromHotel() {
		return TestSupport.open(HotelDetailTest.open("1", 1), R.id.rl_detail_address, PointMapActivity.class);
	}

	static BaiduMap map(PointMapActivity activity) {
		return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
	}

	@Test
	public void mapShowsPlaceAndRouteFromMyPosition() {
		TestSupport.locate();
		final PointMapActivity activity = openMapFromHotel();
		final BaiduMap map = map(activity);
		// The marker exists before any position is known, with hotel 1's name and coordinates
		// 38.92, 121.648.
		MarkerOptions marker = (MarkerOptions) map.getOverlays().get(0);
		assertEquals("海湾大饭店", marker.getTitle());
		assertEquals(38.92, marker.getPosition().latitude, 1e-9);
		assertEquals(121.648, marker.getPosition().longitude, 1e-9);
		assertEquals("海湾大饭店", ((TextView) activity.findViewById(R.id.tv_base_top_title)).getText().toString());
		assertTrue(activity.findViewById(R.id.bmapView).isShown());

		// A second overlay appears only after the position arrives; the route starts there,
		// latitude 38.914, and ends at the place's longitude 121.648.
		TestSupport.waitFor(() -> map.getOverlays().size() == 2);
		assertEquals(38.914, map.getLocationData().latitude, 1e-9);
		List<LatLng> route = ((PolylineOptions) map.getOverlays().get(1)).getPoints();
		assertEquals(38.914, route.get(0).latitude, 1e-9);
		assertEquals(121.648, route.get(1).longitude, 1e-9);
	}

	@Test
	public void mapWithoutFixShowsOnlyThePlace() {
		PointMapActivity activity = openMapFromHotel();
		// With no position configured, idling runs every pending task and still only the marker
		// exists.
		shadowOf(Looper.getMainLooper()).idle();
		BaiduMap map = map(activity);
		assertTrue(activity.findViewById(R.id.bmapView).isShown());
		assertEquals(1, map.getOverlays().size());
		assertNull(map.getLocationData());
	}

	@Test
	public void failedFixShowsToastAndNoRoute() {
		// The location stub reports error code 63, so the failure toast shows and neither location
		// data nor a route appears.
		System.setProperty("stub.location.error", "63");
		BaiduMap map = map(openMapFromHotel());
		TestSupport.waitToast(RuntimeEnvironment.getApplication().getString(R.string.hh_location_failed));
		assertEquals(1, map.getOverlays().size());
		assertNull(map.getLocationData());
	}

	@Test
	public void routeIsSearchedWhenAddressLookupFails() {
		TestSupport.locate();
		// Even when turning the place into an address fails, a route is still searched and drawn,
		// giving two overlays.
		System.setProperty("stub.geocode.error", "NETWORK_ERROR");
		final BaiduMap map = map(openMapFromHotel());
		TestSupport.waitFor(() -> map.getOverlays().size() == 2);
		assertEquals(2, map.getOverlays().size());
	}

	/** 定位之后、地址或线路回来之前关掉地图: 关掉的页面不再弹出等待框, 也不再画线路 */
	private static BaiduMap closeMapWhile(boolean routeOnTheWay) {
		// The activity is only created, never resumed; main-looper tasks run one at a time, up to
		// 100, until a new dialog has opened for the route search or the map has location data,
		// and then the page is destroyed. Idling after destroy delivers what is still queued; in
		// the location case no dialog may open after that point.
		TestSupport.locate();
		Intent intent = TestSupport.click(HotelDetailTest.open("1", 1), R.id.rl_detail_address);
		ActivityController<PointMapActivity> controller = Robolectric.buildActivity(PointMapActivity.class, intent).create();
		BaiduMap baiduMap = map(controller.get());
		Dialog before = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 100 && (routeOnTheWay ? ShadowDialog.getLatestDialog() == before : baiduMap.getLocationData() == null); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		controller.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		if (!routeOnTheWay)
			assertTrue(before == ShadowDialog.getLatestDialog());
		return baiduMap;
	}

	@Test
	public void closedMapTakesNoAddress() {
		// Either way the closed map keeps only its marker.
		assertEquals(1, closeMapWhile(false).getOverlays().size());
	}

	@Test
	public void closedMapTakesNoRoute() {
		assertEquals(1, closeMapWhile(true).getOverlays().size());
	}

	/** 从应用的启动页起 (它启动应用的定位), 经首页的"结婚登记"打开列表 */
	static ListView openMarryList() {
		TestSupport.startServer();
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// When a position is configured through stub.location.latitude, this waits until
		// LoadingActivity has stored it under UserInfoUtils.LA before opening the list.
		if (System.getProperty("stub.location.latitude") != null)
			TestSupport.waitFor(() -> !TextUtils.isEmpty(UserInfoUtils.getUserProperty(RuntimeEnvironment.getApplication(), UserInfoUtils.LA)));
		MarryActivity marry = TestSupport.open(MainHomeTest.openHome(), R.id.tv_main_jhdj, MarryActivity.class);
		final ListView list = (ListView) marry.findViewById(R.id.rlv_marry);
		// The adapter is set only once the first page has arrived.
		TestSupport.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void registryOfficesShowDistanceDialAndOpenMap() {
		TestSupport.locate();
		ListView list = openMarryList();
		// Two offices besides the pull-to-refresh header; in the wrapping adapter the header takes
		// position 0, so position 1 is the first office.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("中山区婚姻登记处", text(row, R.id.tv_marry_name));
		assertEquals("办公地址：中山区鲁迅路20号", text(row, R.id.tv_marry_addr));
		assertEquals("工作时间：周一至周五 8:30-16:30", text(row, R.id.tv_marry_time));
		assertEquals("电话：0411-82800001", text(row, R.id.tv_marry_phone));
		assertEquals("2.1公里", text(row, R.id.tv_marry_dis));

		// Tapping the phone starts ACTION_DIAL with a tel: URI built from the number; tapping the
		// distance opens the map with the office's la, lo and name extras.
		row.findViewById(R.id.tv_marry_phone).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0411-82800001", dial.getDataString());
		row.findViewById(R.id.tv_marry_dis).performClick();
		Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PointMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(38.916, map.getDoubleExtra("la", 0), 1e-9);
		assertEquals(121.639, map.getDoubleExtra("lo", 0), 1e-9);
		assertEquals("中山区婚姻登记处", map.getStringExtra("name"));
	}

	@Test
	public void registryOfficeWithoutCoordinatesOpensNoMap() {
		Map<String, String> office = StandInServer.tables().get("organ").get(0);
		// Blanking lat on the first office leaves it without coordinates, so tapping its distance
		// starts nothing; put returns the old value for the finally block.
		String lat = office.put("lat", "");
		try {
			ListView list = openMarryList();
			list.getAdapter().getView(1, null, list).findViewById(R.id.tv_marry_dis).performClick();
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			office.put("lat", lat);
		}
	}

	/** 大连的登记处加 30 个, 共 32 个 (两页), 打开列表做 steps */
	static void withTwoPages(java.util.function.Consumer<ListView> steps) {
		List<Map<String, String>> organs = StandInServer.tables().get("organ");
		List<Map<String, String>> saved = new ArrayList<Map<String, String>>(organs);
		// OrganID 10 through 39 gives 30 copies of the first office, 32 in all; the first page
		// holds 30, so the adapter counts 30 rows plus the header and a load-more footer.
		for (int i = 10; i < 40; i++) {
			Map<String, String> copy = new HashMap<String, String>(saved.get(0));
			copy.put("OrganID", "" + i);
			organs.add(copy);
		}
		try {
			ListView list = openMarryList();
			assertEquals(30, list.getAdapter().getCount() - 2);
			assertEquals(1, list.getFooterViewsCount());
			steps.accept(list);
		} finally {
			organs.clear();
			organs.addAll(saved);
		}
	}

	/** 在第一页的底部停住: 加载下一页 */
	static void stopAtBottom(ListView list) {
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// First visible 10 plus 22 visible reaches the total of 32, so the list counts as at its
		// end, and the idle state that follows starts the next page.
		scroll.onScroll(list, 10, 22, 32);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** 整页 30 条时滑到底加载下一页, 下拉刷新回到第一页 */
	@Test
	public void registryOfficesPageByThirtyAndRefresh() {
		withTwoPages(list -> {
			stopAtBottom(list);
			// The footer goes once the last page is in: 32 offices plus the header is 33.
			TestSupport.waitFor(() -> list.getFooterViewsCount() == 0);
			assertEquals(32, list.getAdapter().getCount() - 1);

			// Reports the list at the top, first visible 0 of 33, before pulling down; the refresh
			// returns to the first page, so the footer is back and 30 rows remain.
			shadowOf(list).getOnScrollListener().onScroll(list, 0, 10, 33);
			TestSupport.pullDown(list);
			TestSupport.waitFor(() -> list.getFooterViewsCount() == 1);
			assertEquals(30, list.getAdapter().getCount() - 2);
		});
	}

	/** 下一页取到后, 列表所绑的数据才在主线程中变 */
	@Test
	public void registryOfficesNextPageChangesListOnMainThread() {
		withTwoPages(list -> {
			stopAtBottom(list);
			// settle lets the second page arrive off the main thread; the adapter still counts 32
			// until the main thread adds it, after which it counts 33 with the footer gone.
			TestSupport.settle();
			assertEquals(32, list.getAdapter().getCount());
			TestSupport.waitFor(() -> list.getFooterViewsCount() == 0);
			assertEquals(33, list.getAdapter().getCount());
		});
	}

	/** 下一页未到时又在底部停住: 仍只取第二页一次, 不跳页 */
	@Test
	public void registryOfficesStopAtBottomTwiceLoadsPageTwoOnce() {
		withTwoPages(list -> {
			stopAtBottom(list);
			// Stopping again while page two is in flight must not ask for another page: the result
			// is still 32 offices plus the header.
			stopAtBottom(list);
			TestSupport.waitFor(() -> list.getFooterViewsCount() == 0);
			assertEquals(32, list.getAdapter().getCount() - 1);
		});
	}

	/** 第一页未到时就滑动列表: 不崩溃, 随后列出登记处 */
	@Test
	public void registryOfficesScrollBeforeFirstPage() {
		MainActivity home = MainHomeTest.openHome();
		ListView list;
		// Holding StandInServer's class lock keeps the first page from arriving while the list
		// opens and an idle scroll is reported, so the listener runs before any data is loaded.
		synchronized (StandInServer.class) { // 替身服务器此间不作答
			list = TestSupport.open(home, R.id.tv_main_jhdj, MarryActivity.class).findViewById(R.id.rlv_marry);
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// Once the lock is released the first page arrives with both offices.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}
}
