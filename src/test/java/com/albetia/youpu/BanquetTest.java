/*
 * Robolectric tests for the hotel list opened from the home screen: filtering by type, area, price
 * and table range, sorting, paging on scroll, pull-to-refresh, and repeated tab taps while filter
 * options load. Expected rows are built from StandInServer's shop and area tables with the same
 * filters, through shops and inCity, and compared with the names the ListView shows through shown
 * and waitShown. choose, popup and slide drive the bottom filter tabs, their popup windows and the
 * range bars with real clicks and touch events.
 */
package com.albetia.youpu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.albetia.youpu.common.UserInfoUtils;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BanquetTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** 替身服务器数据中某种商家 (1 酒店, 2 婚庆, 3 摄影) 满足条件者的名称, 按 order 排 */
	static List<String> shops(String kind, Predicate<Map<String, String>> filter, Comparator<Map<String, String>> order) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> s : StandInServer.tables().get("shop"))
			if (s.get("kind").equals(kind) && filter.test(s))
				found.add(s);
		// order sets the expected row order; the activity's list must show the same order for the
		// comparison to pass.
		found.sort(order);
		List<String> names = new ArrayList<>();
		found.forEach(s -> names.add(s.get("name")));
		return names;
	}

	static List<String> shops(String kind, Predicate<Map<String, String>> filter) {
		// The comparator treats all rows as equal, and List.sort is stable, so names keep table
		// order.
		return shops(kind, filter, (a, b) -> 0);
	}

	/** 商家在城市 city (本身或其下属区) 中 */
	static boolean inCity(Map<String, String> s, String city) {
		// A shop counts for a city if its area row is the city itself or has the city as pid.
		// Example: a row with id A and pid C makes its shops count for both A and C; a shop whose
		// area is not in the table never counts.
		for (Map<String, String> a : StandInServer.tables().get("area"))
			if (a.get("id").equals(s.get("area")))
				return a.get("id").equals(city) || a.get("pid").equals(city);
		return false;
	}

	static double d(Map<String, String> s, String key) {
		// Throws if the key is missing or not a number, which fails the test.
		return Double.parseDouble(s.get(key));
	}

	/** 列表各数据行中 titleId 显示的文字 */
	static List<String> shown(ListView list, int titleId) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Starts after header rows and stops before footer rows because the adapter from
		// getAdapter counts them too; a null adapter gives an empty list.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++)
			names.add(((TextView) adapter.getView(i, null, list).findViewById(titleId)).getText().toString());
		return names;
	}

	static void waitShown(ListView list, int titleId, List<String> expected) {
		TestSupport.waitFor(() -> shown(list, titleId).equals(expected));
		// Asserts again so a mismatch is reported as an assertEquals of both lists.
		assertEquals(expected, shown(list, titleId));
	}

	static PopupWindow popup() {
		// Reads the latest popup on each call, so a popup created after the wait starts is still
		// seen.
		Supplier<PopupWindow> latest = () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Requiring isShowing keeps a dismissed earlier popup from being returned.
		TestSupport.waitFor(() -> latest.get() != null && latest.get().isShowing());
		return latest.get();
	}

	/** 点开底部筛选栏 tab, 在弹出的选择窗口中点 name */
	static void choose(Activity activity, int tab, String name) {
		activity.findViewById(tab).performClick();
		ListView list = popup().getContentView().findViewById(R.id.window_list);
		TestSupport.waitFor(() -> list.getChildCount() > 0);
		// Clicks the first row whose text contains name, so a name that is also part of an earlier
		// row picks that row.
		shadowOf(list).clickFirstItemContainingText(name);
	}

	/** 首页点某个入口后所开页面 */
	static <T extends Activity> T openFromHome(int tile, Class<T> type) {
		// TestSupport.click returns the Intent the tile started; it is checked and then reused so
		// its extras reach the opened activity.
		Intent intent = TestSupport.click(Robolectric.buildActivity(MainActivity.class).setup().get(), tile);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// visible() attaches the window so views get laid out, which the bar widths and list
		// scrolling below depend on.
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant; metaState is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** 把区间条上停在刻度 from 的滑块拖到刻度 to (共 stops 段) */
	static void slide(SeekBarPressure bar, int from, int to, int stops) {
		float left = 12 * bar.getResources().getDisplayMetrics().density;
		// Assumes the track starts 12dp in from each edge. Example: width 600px at density 2 gives
		// left 24 and segment (600 - 48) / 4 = 138, so stop 1 lies at x 162.
		float segment = (bar.getWidth() - 2 * left) / stops;
		touch(bar, MotionEvent.ACTION_DOWN, left + from * segment, 10);
		touch(bar, MotionEvent.ACTION_MOVE, left + to * segment, 10);
		touch(bar, MotionEvent.ACTION_UP, left + to * segment, 10);
	}

	@Test
	public void hotelListFromHomeTileFiltersByTypeAndArea() {
		BanquetActivity activity = openFromHome(R.id.tv_main_hyjd, BanquetActivity.class);
		ListView list = activity.findViewById(R.id.lv_banque);
		TextView count = activity.findViewById(R.id.tv_banque_count);
		// Kind-1 shops in city 108, in table order: the expected unfiltered list.
		List<String> dalian = shops("1", s -> inCity(s, "108"));
		waitShown(list, R.id.tv_be_title, dalian);
		// The count label shows how many shops matched.
		assertEquals("搜索到的结果" + dalian.size() + "家", count.getText().toString());

		choose(activity, R.id.rl_bottom_type, "特色餐厅");
		waitShown(list, R.id.tv_be_title, shops("1", s -> inCity(s, "108") && s.get("type").equals("2")));
		choose(activity, R.id.rl_bottom_area, "西岗区");
		// The type chosen before stays in force after the area choice, so both conditions apply.
		List<String> both = shops("1", s -> s.get("area").equals("1536") && s.get("type").equals("2"));
		waitShown(list, R.id.tv_be_title, both);
		assertEquals("搜索到的结果" + both.size() + "家", count.getText().toString());

		// Position 1 must open HotelDetailActivity with id "2" and classid 1 as extras.
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));
		assertEquals(1, detail.getIntExtra("classid", 0));
		// The top-right button opens SearchActivity.
		activity.findViewById(R.id.bn_top_right).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void morePagesOnScrollAndPullReloads() {
		List<Map<String, String>> table = StandInServer.tables().get("shop"), extra = new ArrayList<>();
		for (int i = 0; i < 31; i++) {
			// Copies of row 3 keep its other fields, so they pass the same kind and city filter as
			// that row; ids 900 to 930 keep them distinct.
			Map<String, String> s = new LinkedHashMap<>(table.get(3));
			s.put("id", "" + (900 + i));
			s.put("name", "分店" + i);
			extra.add(s);
		}
		table.addAll(extra);
		try {
			BanquetActivity activity = openFromHome(R.id.tv_main_hyjd, BanquetActivity.class);
			ListView list = activity.findViewById(R.id.lv_banque);
			List<String> all = shops("1", s -> inCity(s, "108"));
			// With 31 extra rows the first page shows only 30 names and keeps one footer, the page
			// size this test expects.
			waitShown(list, R.id.tv_be_title, all.subList(0, 30));
			assertEquals(1, list.getFooterViewsCount());
			assertEquals("搜索到的结果" + all.size() + "家", ((TextView) activity.findViewById(R.id.tv_banque_count)).getText().toString());

			// 滚到底停下, 加载第 2 页
			list.setSelection(list.getCount() - 1);
			TestSupport.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
			// The listener gets SCROLL_STATE_IDLE directly while the last row is visible, the
			// state that triggers the next page.
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			TestSupport.settle(); // 第 2 页取到, 主线程尚未处理: 列表未变
			assertEquals(all.subList(0, 30), shown(list, R.id.tv_be_title));
			waitShown(list, R.id.tv_be_title, all);
			// The footer goes once every match is shown.
			assertEquals(0, list.getFooterViewsCount());

			// 回到顶部下拉, 重新加载第 1 页
			table.removeAll(extra);
			list.setSelection(0);
			TestSupport.waitFor(() -> list.getFirstVisiblePosition() == 0);
			// The extras were removed just before, so this check passes only if page 1 is fetched
			// again.
			TestSupport.pullDown(list);
			waitShown(list, R.id.tv_be_title, shops("1", s -> inCity(s, "108")));
		} finally {
			// Runs even when an assertion fails, so other tests see the original table; removeAll
			// matches by map equality, and the copies' ids differ from every original.
			table.removeAll(extra);
		}
	}

	/** 人均与桌数区间、排序、地区"不限"各自改变请求 */
	@Test
	public void priceTableSortAndUnlimitedArea() {
		BanquetActivity activity = openFromHome(R.id.tv_main_hyjd, BanquetActivity.class);
		ListView list = activity.findViewById(R.id.lv_banque);
		waitShown(list, R.id.tv_be_title, shops("1", s -> inCity(s, "108")));

		activity.findViewById(R.id.rl_bottom_price).performClick();
		View pop = popup().getContentView();
		SeekBarPressure price = pop.findViewById(R.id.seek_banque_price), tables = pop.findViewById(R.id.seek_banque_table);
		TestSupport.waitFor(() -> price.getWidth() > 0);
		slide(price, 0, 1, 4); // 2000 起
		slide(price, 4, 2, 4); // 至 3000
		slide(tables, 0, 3, 4); // 30 桌起, 不设上限 (10000)
		pop.findViewById(R.id.bn_pop_sure).performClick();
		// A shop passes if its price range from minp to maxp overlaps 2000 to 3000 and it has at
		// least 30 tables.
		Predicate<Map<String, String>> ranged = s -> inCity(s, "108") && d(s, "maxp") >= 2000 && d(s, "minp") <= 3000
				&& d(s, "tables") >= 30;
		List<String> expected = shops("1", ranged);
		waitShown(list, R.id.tv_be_title, expected);

		choose(activity, R.id.rl_bottom_sort, "价格从低到高");
		// Ascending by minp.
		List<String> sorted = shops("1", ranged, Comparator.comparingDouble(s -> d(s, "minp")));
		waitShown(list, R.id.tv_be_title, sorted);

		choose(activity, R.id.rl_bottom_area, "西岗区");
		waitShown(list, R.id.tv_be_title, shops("1", s -> ranged.test(s) && s.get("area").equals("1536")));
		choose(activity, R.id.rl_bottom_area, "不限");
		// Choosing 不限 brings back the sorted price-and-table result, so those settings survive
		// area changes.
		waitShown(list, R.id.tv_be_title, sorted);
	}

	/** 沈阳的酒店列表: 地区与类型取数未答时 (等待框已关) 又点一次, 弹出的选项各只一份 */
	@Test
	public void tabTapsWhileFetchingListEachItemOnce() {
		// The map overload stores CITY_ID 112 before the activity opens, so the list loads that
		// city.
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), Map.of(UserInfoUtils.CITY_ID, "112"));
		BanquetActivity activity = openFromHome(R.id.tv_main_hyjd, BanquetActivity.class);
		waitShown(activity.findViewById(R.id.lv_banque), R.id.tv_be_title, shops("1", s -> inCity(s, "112")));
		tabsTappedTwiceWhileFetching(activity, List.of("不限", "星级酒店", "特色餐厅", "宴会中心"));
	}

	/** 沈阳的地区与 types 取数未答时连点两次 tab: 弹出的选项各只一份 */
	static void tabsTappedTwiceWhileFetching(Activity activity, List<String> types) {
		int[] tabs = { R.id.rl_bottom_area, R.id.rl_bottom_type };
		List<List<String>> expected = List.of(List.of("不限", "和平区", "沈河区"), types);
		// Both taps on a tab happen while the lock is held; the popup is checked after release.
		for (int i = 0; i < 2; i++) {
			synchronized (StandInServer.class) { // 替身服务器此间不作答
				activity.findViewById(tabs[i]).performClick();
				activity.findViewById(tabs[i]).performClick();
			}
			// Exactly one copy of each option is expected, in this order.
			assertEquals(expected.get(i), shown(popup().getContentView().findViewById(R.id.window_list), R.id.tv_window_name));
			// Dismissing makes popup() on the next pass wait for the new tab's window instead of
			// returning this one.
			popup().dismiss();
		}
	}
}
