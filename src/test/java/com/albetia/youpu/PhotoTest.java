package com.albetia.youpu;

import static com.albetia.youpu.BanquetTest.choose;
import static com.albetia.youpu.BanquetTest.d;
import static com.albetia.youpu.BanquetTest.inCity;
import static com.albetia.youpu.BanquetTest.openFromHome;
import static com.albetia.youpu.BanquetTest.shops;
import static com.albetia.youpu.BanquetTest.tabsTappedTwiceWhileFetching;
import static com.albetia.youpu.BanquetTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.youpu.common.UserInfoUtils;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	static boolean styled(Map<String, String> s, String style) {
		// The type field holds comma-separated style codes, and only a whole token matches. For
		// example, "1,3" matches style "3", but "13" does not.
		return List.of(s.get("type").split(",")).contains(style);
	}

	/** 点第 row 个数据行, 所开详情的 id 与 classid */
	static String detail(Activity activity, ListView list, int row) {
		shadowOf(list).performItemClick(row);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Returns id and classid joined with a slash. A missing classid reads as 0, so it would
		// show up as "x/0".
		return intent.getStringExtra("id") + "/" + intent.getIntExtra("classid", 0);
	}

	@Test
	public void studioListFiltersByStyleAndArea() {
		PhotoActivity activity = openFromHome(R.id.tv_main_hssy, PhotoActivity.class);
		assertEquals("婚纱摄影", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
		ListView list = activity.findViewById(R.id.lv_banque);
		// Kind "3" rows in city 108 are what the listing shows when no city has been saved.
		List<String> dalian = shops("3", s -> inCity(s, "108"));
		waitShown(list, R.id.tv_list_photo_title, dalian);
		assertEquals("搜索到的结果" + dalian.size() + "家", ((TextView) activity.findViewById(R.id.tv_banque_count)).getText().toString());
		// Position 1 is the first data row, so its stars must equal the star field of the shop
		// named dalian.get(0). The tolerance is 0.05.
		RatingBar stars = list.getAdapter().getView(1, null, list).findViewById(R.id.rbr_photo);
		for (Map<String, String> s : StandInServer.tables().get("shop"))
			if (s.get("kind").equals("3") && s.get("name").equals(dalian.get(0)))
				assertEquals(d(s, "star"), stars.getRating(), 0.05);

		choose(activity, R.id.rl_bottom_type, "外景");
		// The outdoor choice is expected to filter on style code "3".
		List<String> outdoor = shops("3", s -> inCity(s, "108") && styled(s, "3"));
		waitShown(list, R.id.tv_list_photo_title, outdoor);
		choose(activity, R.id.rl_bottom_area, "中山区");
		waitShown(list, R.id.tv_list_photo_title, shops("3", s -> s.get("area").equals("1532") && styled(s, "3")));
		// Choosing this area together with the outdoor style must raise the no-data toast.
		assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
		// Choosing "不限" must drop the area filter but keep the outdoor style.
		choose(activity, R.id.rl_bottom_area, "不限");
		waitShown(list, R.id.tv_list_photo_title, outdoor);
		// The first outdoor studio must open with id 2 and classid 3.
		assertEquals("2/3", detail(activity, list, 1));
	}

	/** 大连以外的城市: 地区取自服务器, 排在"不限"之后, 选"不限"又列出全城 */
	@Test
	public void otherCityAreaFilterKeepsWholeCity() {
		// Saving city id 112 before the listing opens makes it load that city instead of 108.
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), Map.of(UserInfoUtils.CITY_ID, "112"));
		PhotoActivity activity = openFromHome(R.id.tv_main_hssy, PhotoActivity.class);
		ListView list = activity.findViewById(R.id.lv_banque);
		List<String> shenyang = shops("3", s -> inCity(s, "112"));
		waitShown(list, R.id.tv_list_photo_title, shenyang);
		choose(activity, R.id.rl_bottom_area, "和平区");
		// The test expects no rows for this area in city 112.
		waitShown(list, R.id.tv_list_photo_title, List.of());
		choose(activity, R.id.rl_bottom_area, "不限");
		waitShown(list, R.id.tv_list_photo_title, shenyang);
	}

	/** 应答之前连点两次地区或风格: 弹出的列表每项只一次 */
	@Test
	public void tabTapsWhileFetchingListEachItemOnce() {
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), Map.of(UserInfoUtils.CITY_ID, "112"));
		PhotoActivity activity = openFromHome(R.id.tv_main_hssy, PhotoActivity.class);
		// The first fetch must finish before the tabs are tapped.
		waitShown(activity.findViewById(R.id.lv_banque), R.id.tv_list_photo_title, shops("3", s -> inCity(s, "112")));
		// The list gives the exact items, in order, that each popup must show once.
		tabsTappedTwiceWhileFetching(activity, List.of("不限", "韩式", "欧式", "外景"));
	}

	@Test
	public void companyListSortsAndFiltersByStyle() {
		// The tv_main_hqly entry opens the same activity, but for kind "2" shops.
		PhotoActivity activity = openFromHome(R.id.tv_main_hqly, PhotoActivity.class);
		assertEquals("婚庆公司", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
		ListView list = activity.findViewById(R.id.lv_banque);
		waitShown(list, R.id.tv_list_photo_title, shops("2", s -> inCity(s, "108")));

		choose(activity, R.id.rl_bottom_sort, "价格从高到低");
		// Negating minp makes the ascending comparator sort high to low. For example, minp 5000
		// gives -5000 and comes before 3000, which gives -3000.
		List<String> sorted = shops("2", s -> inCity(s, "108"), Comparator.comparingDouble(s -> -d(s, "minp")));
		waitShown(list, R.id.tv_list_photo_title, sorted);
		choose(activity, R.id.rl_bottom_type, "中式婚礼");
		// "中式婚礼" is expected to filter on style code "1", and the price sort chosen earlier stays
		// in effect.
		waitShown(list, R.id.tv_list_photo_title, shops("2", s -> inCity(s, "108") && styled(s, "1")));
		assertEquals("1/2", detail(activity, list, 1));
	}

	/** 大连加 30 家与摄影 1 同样的影楼 (名为唯美婚纱摄影0..29), 做 steps 后复原 */
	static void withStudioPages(Runnable steps) {
		// This is the live table list the server reads, so rows added here show up in its replies.
		List<Map<String, String>> shops = StandInServer.tables().get("shop");
		// The snapshot is taken before the copies are added, which is what lets the finally block
		// restore the table.
		List<Map<String, String>> saved = new ArrayList<Map<String, String>>(shops);
		// get() throws if there is no kind "3" shop with id 1, so the setup fails before anything
		// is changed.
		Map<String, String> first = saved.stream().filter(s -> s.get("kind").equals("3") && s.get("id").equals("1")).findFirst().get();
		for (int i = 0; i < 30; i++) {
			Map<String, String> copy = new HashMap<String, String>(first);
			// The copies get ids 100 to 129, so they never collide with shop id 1.
			copy.put("id", "" + (100 + i));
			copy.put("name", "唯美婚纱摄影" + i);
			shops.add(copy);
		}
		// The finally block restores the table even when an assertion in steps fails. It clears
		// and refills the same list object, so the server keeps its reference.
		try {
			steps.run();
		} finally {
			shops.clear();
			shops.addAll(saved);
		}
	}

	/** 下拉刷新未完时又在底部停住加载下一页: 第一页不重复, 两页依次列出; 数据都在主线程中变 */
	@Test
	public void studioRefreshOverlappingNextPage() {
		withStudioPages(() -> {
			PhotoActivity activity = openFromHome(R.id.tv_main_hssy, PhotoActivity.class);
			ListView list = activity.findViewById(R.id.lv_banque);
			List<String> dalian = shops("3", s -> inCity(s, "108"));
			// The added copies make a full first page, so only the first 30 names appear until the
			// next page loads.
			waitShown(list, R.id.tv_list_photo_title, dalian.subList(0, 30));
			AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
			// Here the list reports ten visible rows from the top, out of 32 positions in total.
			scroll.onScroll(list, 0, 10, 32);
			// The pull-down starts a refresh, and settle lets it run before the bottom is reached.
			TestSupport.pullDown(list);
			TestSupport.settle();
			// 10 + 22 = 32 puts the last visible position at the end, so the idle event that
			// follows asks for the next page.
			scroll.onScroll(list, 10, 22, 32);
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			TestSupport.settle();
			// The count must still be 32, meaning the refresh has not appended the first page a
			// second time.
			assertEquals(32, list.getAdapter().getCount());
			// In the end, every Dalian studio is listed once, in server order.
			waitShown(list, R.id.tv_list_photo_title, dalian);
		});
	}

	/** 搜索结果满一页时滑到底加载下一页: 列表所绑的数据在主线程中变 */
	@Test
	public void searchLoadsNextPageOnMainThread() {
		withStudioPages(() -> {
			PhotoActivity photo = openFromHome(R.id.tv_main_hssy, PhotoActivity.class);
			// The click on the listing's top-right button returns the intent that opens the search
			// screen.
			PhotoSearchActivity search = Robolectric.buildActivity(PhotoSearchActivity.class, TestSupport.click(photo, R.id.bn_top_right)).setup().visible().get();
			TestSupport.type(search, R.id.et_search_hotel, "唯美");
			search.findViewById(R.id.iv_search).performClick();
			ListView found = search.findViewById(R.id.rlv_search);
			// All thirty copies match "唯美", so the search results fill a whole page.
			List<String> named = shops("3", s -> inCity(s, "108") && s.get("name").contains("唯美"));
			waitShown(found, R.id.tv_list_photo_title, named.subList(0, 30));
			AbsListView.OnScrollListener scroll = shadowOf(found).getOnScrollListener();
			// Scrolling to the end with this event and then going idle requests page two of the
			// search results.
			scroll.onScroll(found, 10, 22, 32);
			scroll.onScrollStateChanged(found, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			TestSupport.settle();
			assertEquals(32, found.getAdapter().getCount());
			waitShown(found, R.id.tv_list_photo_title, named);
		});
	}

	/** 摄影与婚庆各自的搜索: 输入名称搜索, 列出匹配者, 行点击打开详情 */
	@Test
	public void searchStudiosAndCompaniesByName() {
		// Each case lists the shop kind, the search term, and the expected "id/classid" of the
		// first result.
		String[][] cases = { { "3", "印象", "2/3" }, { "2", "婚庆", "1/2" } };
		for (String[] c : cases) {
			// Kind "3" starts from the photography entry, and any other kind starts from the
			// wedding-company entry.
			PhotoActivity photo = openFromHome(c[0].equals("3") ? R.id.tv_main_hssy : R.id.tv_main_hqly, PhotoActivity.class);
			photo.findViewById(R.id.bn_top_right).performClick();
			Intent intent = shadowOf(photo).getNextStartedActivity();
			PhotoSearchActivity search = Robolectric.buildActivity(PhotoSearchActivity.class, intent).setup().visible().get();
			((EditText) search.findViewById(R.id.et_search_hotel)).setText(" " + c[1] + " ");
			// The term is typed with spaces around it, but the results must equal the shops whose
			// name contains the bare term.
			search.findViewById(R.id.iv_search).performClick();
			ListView found = search.findViewById(R.id.rlv_search);
			waitShown(found, R.id.tv_list_photo_title, shops(c[0], s -> inCity(s, "108") && s.get("name").contains(c[1])));
			assertEquals(c[2], detail(search, found, 1));
		}
	}
}
