/*
 * Tests the demand page under Robolectric against StandInServer. Each test picks items in the type
 * and area grids and in the price and table dialogs, presses search and answers the question
 * dialog. It then checks the Intent that opens BanquetActivity, the hotel rows that list shows,
 * and whether the server's "demand" table gained a row. setUp starts the server before each test
 * and dropLeads deletes the "demand" table afterwards, so lead counts never carry over between
 * tests. Some tests hold the StandInServer class lock while they tap rows, then check that the
 * late replies fill each grid without duplicates.
 */
package com.albetia.youpu;

import static com.albetia.youpu.BanquetTest.d;
import static com.albetia.youpu.BanquetTest.inCity;
import static com.albetia.youpu.BanquetTest.shops;
import static com.albetia.youpu.BanquetTest.slide;
import static com.albetia.youpu.BanquetTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.albetia.youpu.common.UserInfoUtils;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DemandTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@After
	public void dropLeads() {
		// The whole table is removed, not just emptied, so leads() falls back to its empty default
		// until the next search creates the table again.
		StandInServer.tables().remove("demand");
	}

	/** 替身服务器记下的客服需求数 */
	static int leads() {
		// Returns 0 when no search has created the table yet, so tests compare the count before
		// and after a search rather than using absolute numbers.
		return StandInServer.tables().getOrDefault("demand", List.of()).size();
	}

	/** 打开需求页 (主页签"需求"的内容) */
	static DemandActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandActivity.class);
		// setup() runs create, start and resume, so the page has already sent its type and area
		// requests; visible() attaches the views so grids and lists lay out child rows.
		return Robolectric.buildActivity(DemandActivity.class, intent).setup().visible().get();
	}

	static void pick(AdapterView<?> grid, String name) {
		// Waits for more than one adapter item and for every item to have a laid-out child,
		// because clickFirstItemContainingText searches child views and a half-laid-out grid could
		// miss the name.
		TestSupport.waitFor(() -> grid.getCount() > 1 && grid.getChildCount() == grid.getCount());
		shadowOf(grid).clickFirstItemContainingText(name);
	}

	/** 点开一项选择对话框并选 name */
	static void pickInDialog(DemandActivity activity, int row, String name) {
		activity.findViewById(row).performClick();
		// The choice list is in the newest dialog opened by the row tap, and its rows arrive
		// asynchronously, hence the wait before clicking.
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
		TestSupport.waitFor(() -> list.getChildCount() > 0);
		shadowOf(list).clickFirstItemContainingText(name);
	}

	/** 点搜索, 在询问对话框中点 button, 得到打开酒店列表的 Intent */
	static Intent search(DemandActivity activity, int button) {
		activity.findViewById(R.id.bn_demand_search).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The message check makes sure the dialog is the search question, so a different alert
		// fails here instead of having one of its buttons pressed.
		assertEquals(activity.getString(R.string.dema_dialog), shadowOf(ask).getMessage().toString());
		ask.getButton(button).performClick();
		// Peeking does not consume the Intent, so the wait can poll; getNextStartedActivity then
		// removes and returns it.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** 网格各项显示的文字 */
	static List<String> shown(AdapterView<?> grid) {
		List<String> names = new ArrayList<String>();
		// Builds a fresh row through getView with a null convertView for every adapter position,
		// so it also reads items not laid out on screen; with no adapter it returns an empty list.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_list_dema_area)).getText().toString());
		return names;
	}

	/** 沈阳的类型与区域网格取到后显示的各项 */
	static void shenyangShown(DemandActivity activity) {
		AdapterView<?> types = activity.findViewById(R.id.mgv_demand_type), areas = activity.findViewById(R.id.mgv_demand_area);
		// A size above one in both grids means entries beyond the first "不限" have arrived; the
		// exact lists below then catch any duplicated or missing item.
		TestSupport.waitFor(() -> shown(types).size() > 1 && shown(areas).size() > 1);
		assertEquals(List.of("不限", "星级酒店", "特色餐厅", "宴会中心"), shown(types));
		assertEquals(List.of("不限", "和平区", "沈河区"), shown(areas));
	}

	@Test
	public void choicesOpenMatchingHotelsAndAskTheService() {
		DemandActivity activity = open();
		pick(activity.findViewById(R.id.mgv_demand_type), "特色餐厅");
		pick(activity.findViewById(R.id.mgv_demand_area), "甘井子区");
		pickInDialog(activity, R.id.rl_dema_menu, "1000-2000元");
		pickInDialog(activity, R.id.rl_dema_table, "10-20桌");
		assertEquals("1000-2000元", ((TextView) activity.findViewById(R.id.tv_dema_menu)).getText().toString());
		// Counted after all the choices are made, so only the search itself can add a lead.
		int before = leads();

		// The positive answer is the one that asks for the service: the test later expects the
		// kefu_tip toast and exactly one new lead.
		Intent intent = search(activity, DialogInterface.BUTTON_POSITIVE);
		BanquetActivity hotels = Robolectric.buildActivity(BanquetActivity.class, intent).setup().visible().get();
		// Filters the server's shop table with the same rules: area 1539 and type 2 (the ids the
		// lead records below), a price range overlapping 1000–2000 (maxp ≥ 1000 and minp ≤ 2000),
		// and 10 to 20 tables.
		List<String> expected = shops("1", s -> s.get("area").equals("1539") && s.get("type").equals("2")
				&& d(s, "maxp") >= 1000 && d(s, "minp") <= 2000 && d(s, "tables") >= 10 && d(s, "tables") <= 20);
		// Guards against a test that passes trivially because the server data has no matching
		// shop.
		assertNotEquals(0, expected.size());
		waitShown(hotels.findViewById(R.id.lv_banque), R.id.tv_be_title, expected);
		assertEquals(hotels.getString(R.string.kefu_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, leads());
		// Index before is the row this search appended, since the count went from before to before
		// + 1.
		Map<String, String> lead = StandInServer.tables().get("demand").get(before);
		// Fields are joined in order: area, hotel class, min and max price, min and max tables.
		assertEquals("1539 2 1000 2000 10 20", String.join(" ", lead.get("areaId"), lead.get("hotelClassId"),
				lead.get("minPrice"), lead.get("maxPrice"), lead.get("mintableNum"), lead.get("maxtableNum")));
	}

	/** 非大连城市的区域取自服务器; 人均滑条; "30桌以上"不设上限; 选"取消"不请客服 */
	@Test
	public void otherCitySliderTopBandAndNoService() {
		// Saves another city id before opening, so the page fetches that city's areas from the
		// server.
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), Map.of(UserInfoUtils.CITY_ID, "112"));
		DemandActivity activity = open();
		pick(activity.findViewById(R.id.mgv_demand_area), "和平区");
		SeekBarPressure price = activity.findViewById(R.id.seek_price);
		slide(price, 0, 3, 4); // 4000 起
		pickInDialog(activity, R.id.rl_dema_table, "30桌以上");
		int before = leads();

		Intent intent = search(activity, DialogInterface.BUTTON_NEGATIVE);
		// With "30桌以上" maxt is empty, which yields the double space: area 1701, minp 4000, maxp
		// 10000, mint 30, no maxt, action "0" for the negative answer.
		assertEquals("1701 4000 10000 30  0", String.join(" ", intent.getStringExtra("area"), intent.getStringExtra("minp"),
				intent.getStringExtra("maxp"), intent.getStringExtra("mint"), intent.getStringExtra("maxt"),
				intent.getStringExtra("action")));
		BanquetActivity hotels = Robolectric.buildActivity(BanquetActivity.class, intent).setup().visible().get();
		List<String> expected = shops("1", s -> inCity(s, "1701") && d(s, "maxp") >= 4000 && d(s, "tables") >= 30);
		assertNotEquals(0, expected.size());
		waitShown(hotels.findViewById(R.id.lv_banque), R.id.tv_be_title, expected);
		// The negative answer shows no kefu_tip toast and leaves the lead count unchanged.
		assertNotEquals(hotels.getString(R.string.kefu_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(before, leads());
		// 酒店列表中地区选"不限": 回到带来的地区, 不是所有城市
		BanquetTest.choose(hotels, R.id.rl_bottom_area, "不限");
		// The list stays the same expected 1701 shops, showing that "不限" keeps the area the Intent
		// brought.
		waitShown(hotels.findViewById(R.id.lv_banque), R.id.tv_be_title, expected);
	}

	/** 取数未答时 (等待框已关) 点类型行与区域行: 再取一次, 各项不重复 */
	@Test
	public void rowTapsWhileFetchingListEachItemOnce() {
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), Map.of(UserInfoUtils.CITY_ID, "112"));
		DemandActivity activity;
		synchronized (StandInServer.class) { // 替身服务器此间不作答
			activity = open();
			// These row taps come while the first fetch is still unanswered and start another
			// fetch; shenyangShown then requires each entry exactly once.
			activity.findViewById(R.id.rl_dema_site).performClick();
			activity.findViewById(R.id.rl_dema_area).performClick();
		}
		shenyangShown(activity);
	}

	/** 首次取类型与区域连不上服务器, 再点两行重取: 只有一个"不限" */
	@Test
	public void rowsRetryAFailedFetchWithOneUnlimited() {
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), Map.of(UserInfoUtils.CITY_ID, "112"));
		// While offline is set, fetches fail and the page shows net_error; the finally block turns
		// it back off even if the wait fails, so later tests still get answers.
		StandInServer.offline = true;
		DemandActivity activity;
		try {
			activity = open();
			TestSupport.waitToast(activity.getString(R.string.net_error));
		} finally {
			StandInServer.offline = false;
		}
		// After the failure, tapping the rows fetches again; the exact lists in shenyangShown fail
		// if "不限" appears twice.
		activity.findViewById(R.id.rl_dema_site).performClick();
		activity.findViewById(R.id.rl_dema_area).performClick();
		shenyangShown(activity);
	}

	/** 服务器没有场地类型: 搜索仍能问询并打开酒店列表 */
	@Test
	public void searchWorksWhenTheServerHasNoSiteTypes() {
		// Keeps a copy and empties the server's own list in place; the finally block refills it so
		// other tests still see the types.
		List<Map<String, String>> types = StandInServer.tables().get("hoteltype"), saved = new ArrayList<>(types);
		types.clear();
		try {
			DemandActivity activity = open();
			// With no types, this first tap only shows no_data; the second tap, inside search,
			// still reaches the question dialog, and its Intent carries site "0".
			activity.findViewById(R.id.bn_demand_search).performClick();
			TestSupport.waitToast(activity.getString(R.string.no_data));
			assertEquals("0", search(activity, DialogInterface.BUTTON_NEGATIVE).getStringExtra("site"));
		} finally {
			types.addAll(saved);
		}
	}

	/** 选了类型去看酒店再回来: 重取之前网格不留旧项 (点旧项会越界) */
	@Test
	public void returningStartsTheChoicesOver() {
		// The controller is kept so the test can drive pause and resume itself.
		ActivityController<DemandActivity> controller = Robolectric.buildActivity(DemandActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DemandActivity.class)).setup().visible();
		DemandActivity activity = controller.get();
		AdapterView<?> types = activity.findViewById(R.id.mgv_demand_type);
		pick(types, "特色餐厅");
		synchronized (StandInServer.class) { // 替身服务器此间不作答
			controller.pause().resume();
			// While the refetch is held, the resumed page must show an empty type grid rather than
			// the old items.
			assertEquals(List.of(), shown(types));
		}
		// Once the lock is released, the fetch completes and the grid refills with one copy of
		// each type.
		TestSupport.waitFor(() -> types.getCount() > 1);
		assertEquals(List.of("不限", "星级酒店", "特色餐厅", "宴会中心"), shown(types));
	}
}
