package com.albetia.youpu;

import static com.albetia.youpu.BanquetTest.d;
import static com.albetia.youpu.BanquetTest.inCity;
import static com.albetia.youpu.BanquetTest.shops;
import static com.albetia.youpu.BanquetTest.slide;
import static com.albetia.youpu.BanquetTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		StandInServer.tables().remove("demand");
	}

	/** 替身服务器记下的客服需求数 */
	static int leads() {
		return StandInServer.tables().getOrDefault("demand", List.of()).size();
	}

	/** 打开需求页 (主页签"需求"的内容) */
	static DemandActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandActivity.class);
		return Robolectric.buildActivity(DemandActivity.class, intent).setup().visible().get();
	}

	static void pick(AdapterView<?> grid, String name) {
		TestSupport.waitFor(() -> grid.getCount() > 1 && grid.getChildCount() == grid.getCount());
		shadowOf(grid).clickFirstItemContainingText(name);
	}

	/** 点开一项选择对话框并选 name */
	static void pickInDialog(DemandActivity activity, int row, String name) {
		activity.findViewById(row).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
		TestSupport.waitFor(() -> list.getChildCount() > 0);
		shadowOf(list).clickFirstItemContainingText(name);
	}

	/** 点搜索, 在询问对话框中点 button, 得到打开酒店列表的 Intent */
	static Intent search(DemandActivity activity, int button) {
		activity.findViewById(R.id.bn_demand_search).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dema_dialog), shadowOf(ask).getMessage().toString());
		ask.getButton(button).performClick();
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void choicesOpenMatchingHotelsAndAskTheService() {
		DemandActivity activity = open();
		pick(activity.findViewById(R.id.mgv_demand_type), "特色餐厅");
		pick(activity.findViewById(R.id.mgv_demand_area), "甘井子区");
		pickInDialog(activity, R.id.rl_dema_menu, "1000-2000元");
		pickInDialog(activity, R.id.rl_dema_table, "10-20桌");
		assertEquals("1000-2000元", ((TextView) activity.findViewById(R.id.tv_dema_menu)).getText().toString());
		int before = leads();

		Intent intent = search(activity, DialogInterface.BUTTON_POSITIVE);
		BanquetActivity hotels = Robolectric.buildActivity(BanquetActivity.class, intent).setup().visible().get();
		List<String> expected = shops("1", s -> s.get("area").equals("1539") && s.get("type").equals("2")
				&& d(s, "maxp") >= 1000 && d(s, "minp") <= 2000 && d(s, "tables") >= 10 && d(s, "tables") <= 20);
		assertNotEquals(0, expected.size());
		waitShown(hotels.findViewById(R.id.lv_banque), R.id.tv_be_title, expected);
		assertEquals(hotels.getString(R.string.kefu_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, leads());
		Map<String, String> lead = StandInServer.tables().get("demand").get(before);
		assertEquals("1539 2 1000 2000 10 20", String.join(" ", lead.get("areaId"), lead.get("hotelClassId"),
				lead.get("minPrice"), lead.get("maxPrice"), lead.get("mintableNum"), lead.get("maxtableNum")));
	}

	/** 非大连城市的区域取自服务器; 人均滑条; "30桌以上"不设上限; 选"取消"不请客服 */
	@Test
	public void otherCitySliderTopBandAndNoService() {
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), Map.of(UserInfoUtils.CITY_ID, "112"));
		DemandActivity activity = open();
		pick(activity.findViewById(R.id.mgv_demand_area), "和平区");
		SeekBarPressure price = activity.findViewById(R.id.seek_price);
		slide(price, 0, 3, 4); // 4000 起
		pickInDialog(activity, R.id.rl_dema_table, "30桌以上");
		int before = leads();

		Intent intent = search(activity, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1701 4000 10000 30  0", String.join(" ", intent.getStringExtra("area"), intent.getStringExtra("minp"),
				intent.getStringExtra("maxp"), intent.getStringExtra("mint"), intent.getStringExtra("maxt"),
				intent.getStringExtra("action")));
		BanquetActivity hotels = Robolectric.buildActivity(BanquetActivity.class, intent).setup().visible().get();
		List<String> expected = shops("1", s -> inCity(s, "1701") && d(s, "maxp") >= 4000 && d(s, "tables") >= 30);
		assertNotEquals(0, expected.size());
		waitShown(hotels.findViewById(R.id.lv_banque), R.id.tv_be_title, expected);
		assertNotEquals(hotels.getString(R.string.kefu_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(before, leads());
	}
}
