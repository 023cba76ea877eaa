package com.albetia.youpu;

import static com.albetia.youpu.TestSupport.click;
import static com.albetia.youpu.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** 点评: 列表每页 30 条, 发表点评 (空内容被拒), 返回后列表与详情的点评数更新 */
@RunWith(RobolectricTestRunner.class)
public class RemarkTest {
	/**
	 * This is the live comment table. Cleanup needs it to remove the rows a test appended.
	 */
	private List<Map<String, String>> comments;
	/**
	 * The table size before the test ran. Rows at or beyond this index are removed in cleanup.
	 */
	private int seeded;

	@After
	public void cleanUp() {
		HotelDetailTest.closeOpened();
		// The null check covers a test that fails before it assigns the table. Removing from the
		// end leaves the rows that were already there untouched.
		while (comments != null && comments.size() > seeded)
			comments.remove(comments.size() - 1);
	}

	@Test
	public void listsAddsAndShowsNewComment() {
		// Posting a comment in this test needs a logged-in user.
		HotelDetailTest.login("1");
		HotelDetailActivity detail = HotelDetailTest.open("1", 1);
		comments = StandInServer.tables().get("comment");
		seeded = comments.size();
		// The detail page shows one comment before anything is posted.
		assertEquals("1", text(detail, R.id.tv_detail_right));

		Intent open = click(detail, R.id.rl_detail_remark);
		ActivityController<RemarkActivity> controller = Robolectric.buildActivity(RemarkActivity.class, open).setup();
		RemarkActivity remark = controller.get();
		final ListView list = (ListView) remark.findViewById(R.id.rlv_marry);
		// Two positions with a single comment, which is read from position 1.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("小红", ((TextView) row.findViewById(R.id.tv_remark_name)).getText().toString());
		assertEquals("环境很好, 菜品丰盛.", ((TextView) row.findViewById(R.id.tv_remark_content)).getText().toString());
		assertEquals(5f, ((RatingBar) row.findViewById(R.id.rbr_remark)).getRating(), 0);

		AddRemarkActivity add = Robolectric.buildActivity(AddRemarkActivity.class, click(remark, R.id.bn_busin_remark)).setup().get();
		add.findViewById(R.id.bn_add_remark).performClick();
		// An empty submission must raise the not-null toast and keep the screen open.
		assertEquals(add.getString(R.string.idea_not_null), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.et_add_remark)).setText(" 菜很好吃 ");
		((RatingBar) add.findViewById(R.id.rbr_add_remark)).setRating(4);
		add.findViewById(R.id.bn_add_remark).performClick();
		TestSupport.waitFor(add::isFinishing);
		assertEquals(add.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());

		// 回到列表时从第一页重新载入, 新点评在最前
		controller.pause().resume();
		// The third position must hold the new comment.
		TestSupport.waitFor(() -> list.getCount() == 3);
		row = list.getAdapter().getView(1, null, list);
		// The new comment appears first, under the logged-in user's name.
		assertEquals("小明", ((TextView) row.findViewById(R.id.tv_remark_name)).getText().toString());
		assertEquals("菜很好吃", ((TextView) row.findViewById(R.id.tv_remark_content)).getText().toString());
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.rbr_remark)).getRating(), 0);

		// 返回详情, 点评数加一
		remark.findViewById(R.id.bn_busin_back).performClick();
		// Going back must set result code 100. Passing that code to the detail page makes it
		// refresh its count.
		assertEquals(100, shadowOf(remark).getResultCode());
		shadowOf(detail).receiveResult(open, 100, null);
		assertEquals("2", text(detail, R.id.tv_detail_right));
		controller.pause().stop().destroy();
	}

	/** 滚到底停下, 第 2 页还在路上时再停一次: 只载入一次第 2 页; 在主线程收到之前列表不变 */
	static void nextPageOnceOnMainThread(ListView list, int page) {
		// Unwrapping the header adapter counts only data rows, so the number compares directly
		// with the page size.
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		int shown = rows.getCount();
		list.setSelection(list.getCount() - 1);
		TestSupport.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second idle arrives while the first page-two request is still in flight and must not
		// start another one.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.settle();
		// After settle the rows are unchanged, so the data does not change before the reply
		// reaches the main thread.
		assertEquals(shown, rows.getCount());
		TestSupport.waitFor(() -> rows.getCount() > shown);
		// The count must grow by exactly one page. For example, 30 rows become 60, not 90.
		assertEquals(shown + page, rows.getCount());
	}

	@Test
	public void scrollLoadsNextPageOnceOnMainThread() {
		HotelDetailActivity detail = HotelDetailTest.open("1", 1);
		comments = StandInServer.tables().get("comment");
		seeded = comments.size();
		// Sixty copies of the first comment, with CommentID 900 to 959, make more than one page.
		for (int i = 0; i < 60; i++) {
			Map<String, String> c = new LinkedHashMap<>(comments.get(0));
			c.put("CommentID", "" + (900 + i));
			comments.add(c);
		}
		RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, click(detail, R.id.rl_detail_remark)).setup().get();
		final ListView list = (ListView) remark.findViewById(R.id.rlv_marry);
		// The list shows 32 positions once the first page of 30 has loaded.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() == 32);
		nextPageOnceOnMainThread(list, 30);
	}
}
