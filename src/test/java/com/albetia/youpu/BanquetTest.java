package com.albetia.youpu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BanquetTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** 服务器数据中某种商家 (1 酒店, 2 婚庆, 3 摄影) 满足条件者的名称 */
	static List<String> shops(String kind, Predicate<Map<String, String>> filter) {
		List<String> names = new ArrayList<String>();
		for (Map<String, String> s : StandInServer.tables().get("shop"))
			if (s.get("kind").equals(kind) && filter.test(s))
				names.add(s.get("name"));
		return names;
	}

	/** 地区属于城市 city (本身或其下属区) */
	static boolean inCity(Map<String, String> s, String city) {
		for (Map<String, String> a : StandInServer.tables().get("area"))
			if (a.get("id").equals(s.get("area")))
				return a.get("id").equals(city) || a.get("pid").equals(city);
		return false;
	}

	/** 列表各数据行中 titleId 显示的文字 */
	static List<String> shown(ListView list, int titleId) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++)
			names.add(((TextView) adapter.getView(i, null, list).findViewById(titleId)).getText().toString());
		return names;
	}

	/** 点击最近弹出的选择窗口中的一项 */
	static void choose(String name) {
		TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.window_list);
		shadowOf(list).clickFirstItemContainingText(name);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	@Test
	public void hotelListFromHomeTileFiltersByTypeAndArea() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_main_hyjd).performClick();
		BanquetActivity activity = start(BanquetActivity.class, shadowOf(main).getNextStartedActivity());
		ListView list = activity.findViewById(R.id.lv_banque);
		TextView count = activity.findViewById(R.id.tv_banque_count);
		List<String> dalian = shops("1", s -> inCity(s, "108"));
		TestSupport.waitFor(() -> list.getAdapter() != null && shown(list, R.id.tv_be_title).equals(dalian));
		System.out.println("DBG toast=" + ShadowToast.getTextOfLatestToast() + " count=" + count.getText() + " adapter=" + list.getAdapter());
		assertEquals(dalian, shown(list, R.id.tv_be_title));
		assertEquals("搜索到的结果" + dalian.size() + "家", count.getText().toString());

		activity.findViewById(R.id.rl_bottom_type).performClick();
		choose("特色餐厅");
		List<String> typed = shops("1", s -> inCity(s, "108") && s.get("type").equals("2"));
		TestSupport.waitFor(() -> shown(list, R.id.tv_be_title).equals(typed));
		assertEquals(typed, shown(list, R.id.tv_be_title));

		activity.findViewById(R.id.rl_bottom_area).performClick();
		choose("西岗区");
		List<String> both = shops("1", s -> s.get("area").equals("1536") && s.get("type").equals("2"));
		TestSupport.waitFor(() -> shown(list, R.id.tv_be_title).equals(both));
		assertEquals(both, shown(list, R.id.tv_be_title));
		assertEquals("搜索到的结果1家", count.getText().toString());

		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));
		assertEquals(1, detail.getIntExtra("classid", 0));

		activity.findViewById(R.id.bn_top_right).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
