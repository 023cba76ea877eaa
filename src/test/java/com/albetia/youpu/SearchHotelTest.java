/*
 * Checks hotel search against a shared "shop" table extended with 35 rows whose names contain
 * 花园酒店. The search page shows them 30 at a time. Stopping the scroll at the bottom loads the rest,
 * and a second stop while that page is still loading must not ask for more. Pulling down returns
 * to page one, and tapping a row opens its detail page. TestSupport.waitFor and settle make the
 * test wait for the app's fetch threads before it looks at the list.
 */
package com.albetia.youpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.albetia.youpu.model.BanquetModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** 搜索酒店: 按名称搜索, 每页 30 条, 下拉刷新, 滑到底部加载更多, 点击打开详情 */
@RunWith(RobolectricTestRunner.class)
public class SearchHotelTest {
	/**
	 * Rows this test put into the server's static "shop" table, so cleanUp can take exactly these
	 * out again.
	 */
	private final List<Map<String, String>> added = new ArrayList<Map<String, String>>();

	@After
	public void cleanUp() {
		// Runs after the test even when it fails, so later tests that share the static tables do
		// not see the 35 extra hotels.
		StandInServer.tables().get("shop").removeAll(added);
	}

	@Test
	public void searchPagesRefreshesAndOpensDetail() {
		TestSupport.startServer();
		List<Map<String, String>> shops = StandInServer.tables().get("shop");
		for (int i = 0; i < 35; i++) {
			// Copying the first row keeps every column the server reads; only id ("800" to "8034")
			// and name change.
			Map<String, String> row = new LinkedHashMap<String, String>(shops.get(0));
			row.put("id", "80" + i);
			row.put("name", "花园酒店" + i);
			added.add(row);
		}
		shops.addAll(added);

		MainActivity main = MainHomeTest.openHome();
		SearchActivity search = TestSupport.open(main, R.id.ll_main_top_search, SearchActivity.class);
		final ListView list = (ListView) search.findViewById(R.id.rlv_search);
		((EditText) search.findViewById(R.id.et_search_hotel)).setText("花园酒店");
		search.findViewById(R.id.iv_search).performClick();
		// 32 = header at position 0 + 30 hotels + the "load more" footer.
		TestSupport.waitFor(() -> list.getCount() == 32);
		// 头部 + 30 条 + 底部"加载更多"
		assertEquals(32, list.getCount());
		assertEquals(1, list.getFooterViewsCount());
		for (int i = 1; i <= 30; i++)
			assertTrue(((BanquetModel) list.getItemAtPosition(i)).getHotelName().contains("花园酒店"));

		// 滑到底部停下, 加载第二页
		list.setSelection(31);
		shadowOf(search.getMainLooper()).idle();
		// The listener is called directly, since the test only sets the selection and performs no
		// real scroll gesture.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 第二页取回后, 主线程处理之前, 列表所绑的数据不变; 第二页还在路上时再停在底部, 不再请求下一页
		TestSupport.settle();
		// Checked after the fetch thread ends but before the main looper runs, so the adapter must
		// still hold page one only.
		assertEquals(32, list.getAdapter().getCount());
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 36 = header + all 35 hotels, with the footer gone; no "no more data" toast means the
		// second idle stop led to no further request.
		TestSupport.waitFor(() -> list.getCount() == 36);
		assertEquals(36, list.getCount());
		assertNotEquals(search.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getFooterViewsCount());

		// 下拉刷新回到第一页
		list.setSelection(0);
		shadowOf(search.getMainLooper()).idle();
		TestSupport.pullDown(list);
		// After the refresh the list is back to header + 30 + footer.
		TestSupport.waitFor(() -> list.getCount() == 32);
		assertEquals(32, list.getCount());

		BanquetModel first = (BanquetModel) list.getItemAtPosition(1);
		// Position 1 is the first hotel past the header; its ID must travel in the "id" extra.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getHotelID(), detail.getStringExtra("id"));
	}
}
