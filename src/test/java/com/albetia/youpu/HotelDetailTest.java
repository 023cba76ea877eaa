/*
 * Tests HotelDetailActivity for shops of classid 1, 2 and 3 against StandInServer. It checks
 * fields and which rows each kind hides, the favourite heart (refused while logged out), the dial
 * and map Intents, shared content, and an image tap that opens ImageBrowerActivity. open() and
 * start() record every controller in the static opened list, and closeOpened destroys them after
 * each test. HotelPagesTest reuses these helpers and the same cleanup. Some tests open the same
 * shop again to see state the server kept, such as a favourite.
 */
package com.albetia.youpu;

import static com.albetia.youpu.TestSupport.click;
import static com.albetia.youpu.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.youpu.common.UserInfoUtils;
import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaSocialShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** 酒店/婚庆/婚纱详情: 按种类显示, 收藏, 拨号, 地图, 分享, 点图浏览 */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {
	/**
	 * Static, so helpers called from other test classes register here too; closeOpened destroys
	 * each entry and then clears the list.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** 像列表行那样打开详情 (id, classid), 等到详情显示 */
	static HotelDetailActivity open(String id, int classid) {
		// Starts the server on every open, so tests need no @Before.
		TestSupport.startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("classid", classid);
		return start(HotelDetailActivity.class, intent, R.id.tv_detail_name);
	}

	/** 以给定的 intent 启动界面, 等到 id 所指的文字出现 */
	static <T extends Activity> T start(Class<T> type, Intent intent, int id) {
		// setup() runs create, start and resume, and the controller is recorded before waiting so
		// it is destroyed even if the wait fails.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		final TextView text = (TextView) controller.get().findViewById(id);
		// Non-empty text in the given view shows that the server response has been bound.
		TestSupport.waitFor(() -> text.getText().length() > 0);
		return controller.get();
	}

	static void login(String userId) {
		// Saves only USER_ID; the favourite calls below depend on a logged-in id.
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), Collections.singletonMap(UserInfoUtils.USER_ID, userId));
	}

	@After
	public void closeAll() {
		closeOpened();
	}

	/** 销毁打开过的界面 (结束详情页的自动轮播线程) */
	static void closeOpened() {
		for (ActivityController<?> c : opened)
			c.pause().stop().destroy();
		opened.clear();
	}

	@Test
	public void showsEachKindAndImageTapOpensBrowser() {
		HotelDetailActivity hotel = open("1", 1);
		assertEquals("海湾大饭店", text(hotel, R.id.tv_detail_name));
		// Price is shown as min-max with a unit chosen by kind: 元/桌 here for classid 1, 元/场 for
		// classid 2 and 元/套 for classid 3.
		assertEquals("￥3000-6000元/桌", text(hotel, R.id.tv_detail_price));
		assertEquals("共50桌3个宴会厅", text(hotel, R.id.tv_detail_table));
		assertEquals("0411-82000001", text(hotel, R.id.tv_detail_phone));
		assertEquals("中山区人民路66号", text(hotel, R.id.tv_detail_address));
		assertEquals("2", text(hotel, R.id.tv_detail_list));
		assertEquals("（4.8分）", text(hotel, R.id.tv_detail_count));
		assertEquals("1", text(hotel, R.id.tv_detail_right));
		assertEquals(View.VISIBLE, hotel.findViewById(R.id.rl_detail_isp).getVisibility());
		assertEquals(View.VISIBLE, hotel.findViewById(R.id.rl_detail_fx).getVisibility());
		// The default image is hidden because this shop has pictures for the pager.
		assertEquals(View.GONE, hotel.findViewById(R.id.iv_hotel_detail_default).getVisibility());

		// 点第二张图: 图片浏览从这一张开始, 路径换成原图; 翻页时标题与圆点随之变化
		ViewPager pager = (ViewPager) hotel.findViewById(R.id.vp_hotel_detail);
		((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
		Intent browse = shadowOf(hotel).getNextStartedActivity();
		assertEquals(ImageBrowerActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals(1, browse.getIntExtra("posi", -1));
		// Pager images and browser paths differ: the browser gets the sourceimg path for each
		// entry.
		assertEquals("uploadimage/hotel/sourceimg/h1b.jpg", browse.getStringArrayListExtra("list").get(1));
		ImageBrowerActivity browser = Robolectric.buildActivity(ImageBrowerActivity.class, browse).setup().get();
		// The title formats position + 1 and the count, so index 1 of 2 shows page 2 of 2.
		assertEquals(browser.getString(R.string.image_brower, 2, 2), text(browser, R.id.tv_base_top_title));
		View dots = browser.findViewById(R.id.scv_view_posi);
		// The dot view's count and selectPosition fields are read by reflection; selectPosition
		// follows the current page.
		assertEquals(2, (int) ReflectionHelpers.getField(dots, "count"));
		assertEquals(1, (int) ReflectionHelpers.getField(dots, "selectPosition"));
		((ViewPager) browser.findViewById(R.id.viewpager)).setCurrentItem(0);
		assertEquals(browser.getString(R.string.image_brower, 1, 2), text(browser, R.id.tv_base_top_title));
		assertEquals(0, (int) ReflectionHelpers.getField(dots, "selectPosition"));

		// classid 2 hides the table count, the menu row and the discount row that a hotel shows.
		HotelDetailActivity company = open("2", 2);
		assertEquals("浪漫婚礼策划", text(company, R.id.tv_detail_name));
		assertEquals("￥8000-30000元/场", text(company, R.id.tv_detail_price));
		assertEquals(View.GONE, company.findViewById(R.id.tv_detail_table).getVisibility());
		assertEquals(View.GONE, company.findViewById(R.id.rl_detail_list).getVisibility());
		assertEquals(View.GONE, company.findViewById(R.id.rl_detail_isp).getVisibility());

		HotelDetailActivity film = open("1", 3);
		assertEquals("唯美婚纱摄影", text(film, R.id.tv_detail_name));
		assertEquals("￥2999-8999元/套", text(film, R.id.tv_detail_price));
	}

	/** 点心形图标, 等提示出现 */
	private static void tapHeart(HotelDetailActivity detail, int toast) {
		detail.findViewById(R.id.iv_busin_collect).performClick();
		TestSupport.waitToast(detail.getString(toast));
	}

	private static int heart(HotelDetailActivity detail) {
		// Identifies which drawable resource the heart shows, through the shadow's
		// getCreatedFromResId.
		return shadowOf(((ImageView) detail.findViewById(R.id.iv_busin_collect)).getDrawable()).getCreatedFromResId();
	}

	/** 未登录时收藏被拒; 登录后点心形收藏, 再次打开时点击取消 */
	@Test
	public void heartAddsAndRemovesFavourite() {
		// Without a saved user id, the tap is refused with collect_fail.
		tapHeart(open("2", 1), R.string.collect_fail);
		login("1");
		HotelDetailActivity detail = open("2", 1);
		assertEquals(R.drawable.icon_unfav, heart(detail));
		tapHeart(detail, R.string.collect_success);
		assertEquals(R.drawable.icon_fav, heart(detail));

		// 再次打开: 已收藏, 点击取消
		detail = open("2", 1);
		assertEquals(R.drawable.icon_fav, heart(detail));
		tapHeart(detail, R.string.cancle_collect);
		assertEquals(R.drawable.icon_unfav, heart(detail));
		// A fresh open shows the unfavourite icon, so the removal was kept by the server, not just
		// by the view.
		assertEquals(R.drawable.icon_unfav, heart(open("2", 1)));
	}

	@Test
	public void dialsPhoneAndOpensMap() {
		HotelDetailActivity detail = open("1", 3);
		Intent dial = click(detail, R.id.rl_detail_phone);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number differs from hotel 1's, showing that classid picks which record id 1 refers
		// to.
		assertEquals("tel:0411-83000001", dial.getDataString());

		Intent map = click(detail, R.id.rl_detail_address);
		assertEquals(PointMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(38.918, map.getDoubleExtra("la", 0), 1e-9);
		assertEquals(121.638, map.getDoubleExtra("lo", 0), 1e-9);
		assertEquals("唯美婚纱摄影", map.getStringExtra("name"));
	}

	/** 没有经纬度的商家: 点地址不打开地图 */
	@Test
	public void addressWithoutCoordinatesOpensNoMap() {
		TestSupport.startServer();
		List<Map<String, String>> table = StandInServer.tables().get("shop");
		// A copy of the first shop under id 90 with empty lat and lng; the finally block removes
		// it so the table is restored.
		Map<String, String> shop = new LinkedHashMap<String, String>(table.get(0));
		shop.put("id", "90");
		shop.put("lat", "");
		shop.put("lng", "");
		table.add(shop);
		try {
			HotelDetailActivity detail = open("90", 1);
			// No Intent comes back from the address tap, so no map was opened.
			assertNull(click(detail, R.id.rl_detail_address));
		} finally {
			table.remove(shop);
		}
	}

	/** 点分享菜单中的一项, 返回交给 Frontia 的内容 */
	static FrontiaSocialShareContent share(Activity a, int button, int item) {
		a.findViewById(button).performClick();
		// The share menu is the newest PopupWindow shown through the application shadow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(item).performClick();
		// Picking an item must also dismiss the menu.
		assertTrue(!pop.isShowing());
		// Returns the content last handed to Frontia's social share.
		return Frontia.getSocialShare().getSharedContent();
	}

	@Test
	public void sharesTitleTextLinkAndImage() {
		HotelDetailActivity detail = open("1", 2);
		FrontiaSocialShareContent content = share(detail, R.id.bn_busin_share, R.id.tv_share_sina);
		assertEquals("喜洋洋婚庆", content.getTitle());
		assertEquals("中式婚礼一条龙.", content.getContent());
		// The link is built from the shop id, here 1.
		assertEquals("http://www.wedding.example/HQShare/WeddingCompanyDesc.aspx?id=1", content.getLinkUrl());
		assertTrue(content.getImageData() != null);
	}

}
