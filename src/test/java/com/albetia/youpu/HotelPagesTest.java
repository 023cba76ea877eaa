/*
 * Tests the pages a detail screen opens: the brief and an ad article rendered into an HTML
 * template, the menu list with rows that expand and paging on scroll, and the discount and rebate
 * pages with dialling and sharing. Each page starts from the Intent a detail row click returns and
 * goes through HotelDetailTest.start, so closeAll destroys every opened screen after each test.
 */
package com.albetia.youpu;

import static com.albetia.youpu.HotelDetailTest.open;
import static com.albetia.youpu.HotelDetailTest.start;
import static com.albetia.youpu.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.youpu.model.MenuListModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** 详情打开的页面: 图文简介 (及广告), 菜单, 特惠与返现 */
@RunWith(RobolectricTestRunner.class)
public class HotelPagesTest {

	@After
	public void closeAll() {
		HotelDetailTest.closeOpened();
	}

	/** 等网页载入, 返回模板填好后的 HTML */
	private static String html(Activity a, int id) {
		final WebView web = (WebView) a.findViewById(id);
		// Waits until the page has passed HTML to loadDataWithBaseURL; that data is the filled
		// template.
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// A leftover "$content" would mean the template placeholder was never replaced.
		assertFalse(html.contains("$content"));
		return html;
	}

	@Test
	public void briefShowsDescAndAdContentInTemplate() {
		HotelDetailActivity detail = open("2", 1);
		// The brief row returns an Intent, which is started and waited on until the title text
		// appears.
		HotelInfoActivity info = start(HotelInfoActivity.class, click(detail, R.id.rl_detail_brief), R.id.tv_busin_title);
		assertEquals("西岗喜宴楼", ((TextView) info.findViewById(R.id.tv_busin_title)).getText().toString());
		assertTrue(html(info, R.id.wv_about).contains("<body>\n<p>老字号婚宴餐厅, 菜品地道.</p>"));

		// 首页广告 (类型 1) 打开的文章
		Intent ad = new Intent(RuntimeEnvironment.getApplication(), HotelInfoActivity.class);
		ad.putExtra("id", "1");
		ad.putExtra("name", "春季婚宴特惠");
		// An article opens with id, name and classid 5 as extras, without going through a detail
		// page.
		ad.putExtra("classid", 5);
		HotelInfoActivity article = start(HotelInfoActivity.class, ad, R.id.tv_busin_title);
		assertTrue(html(article, R.id.wv_about).contains("四月至六月预订婚宴享九折"));
	}

	@Test
	public void menuRowExpandsToDetail() {
		HotelDetailActivity detail = open("1", 1);
		Intent intent = click(detail, R.id.rl_detail_list);
		MenuListActivity menus = start(MenuListActivity.class, intent, R.id.tv_busin_title);
		final ListView list = (ListView) menus.findViewById(R.id.rlv_marry);
		// Waits for all 3 menus of hotel 1 to be in the adapter.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() == 3);
		assertEquals("如意婚宴", ((MenuListModel) list.getItemAtPosition(1)).getName());

		// A fresh row from getView with a null convertView, so the test does not depend on
		// laid-out children.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("百年好合宴", ((TextView) row.findViewById(R.id.tv_list_menu_name)).getText().toString());
		assertEquals("5888元/桌", ((TextView) row.findViewById(R.id.tv_menu_price)).getText().toString());
		TextView info = (TextView) row.findViewById(R.id.tv_list_menu);
		assertEquals(View.GONE, info.getVisibility());
		// Tapping the info area toggles the dishes text between gone and visible.
		row.findViewById(R.id.rl_menu_info).performClick();
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals("帝王蟹, 海参, 烤乳猪, 时蔬, 寿桃.", info.getText().toString());
		// 打开的行再次绑定时仍显示菜品
		View again = list.getAdapter().getView(2, null, list);
		// The adapter keeps the expanded state per position, so a rebound row shows the same text.
		assertEquals(info.getText(), ((TextView) again.findViewById(R.id.tv_list_menu)).getText());
		row.findViewById(R.id.rl_menu_info).performClick();
		assertEquals(View.GONE, info.getVisibility());
	}

	@Test
	public void discountAndRebateShowHtmlDialAndShare() {
		HotelDetailActivity detail = open("1", 1);
		DiscountActivity pre = start(DiscountActivity.class, click(detail, R.id.rl_detail_isp), R.id.tv_busin_title);
		assertTrue(html(pre, R.id.wv_discount).contains("每桌立减200元"));

		TestSupport.dialsServicePhone(pre, R.id.tv_dis_libao);

		// The discount page shares its own link, built from the hotel id.
		assertEquals("http://www.wedding-app.example/HQShare/WeddingHotelPre.aspx?id=1",
				HotelDetailTest.share(pre, R.id.tv_dis_share, R.id.tv_share_qq).getLinkUrl());

		DiscountActivity rebate = start(DiscountActivity.class, click(detail, R.id.rl_detail_fx), R.id.tv_busin_title);
		assertTrue(html(rebate, R.id.wv_discount).contains("婚宴结账后返现5%"));
	}

	@Test
	public void menuScrollLoadsNextPageOnceOnMainThread() {
		TestSupport.startServer();
		// Adds 60 copies of the first menu with distinct MenuIDs 900 to 959, so the list has more
		// than one page.
		List<Map<String, String>> table = StandInServer.tables().get("menu"), extra = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			Map<String, String> m = new LinkedHashMap<>(table.get(0));
			m.put("MenuID", "" + (900 + i));
			extra.add(m);
		}
		table.addAll(extra);
		try {
			MenuListActivity menus = start(MenuListActivity.class, click(open("1", 1), R.id.rl_detail_list), R.id.tv_busin_title);
			final ListView list = (ListView) menus.findViewById(R.id.rlv_marry);
			// The first load shows as 32 list entries.
			TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() == 32);
			RemarkTest.nextPageOnceOnMainThread(list, 30);
		} finally {
			// Removes exactly the added rows, even if the test fails.
			table.removeAll(extra);
		}
	}
}
