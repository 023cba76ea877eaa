/*
 * Opens ImageControlActivity with two server image paths and position 1. It checks the "2/2" title
 * and that both pages download and show a bitmap with the loading layout hidden. It then checks
 * that paging to the first image changes the title to "1/2". ImageUtils.init must run before the
 * activity so downloads have a cache directory.
 */
package com.albetia.youpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.utils.tools.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class ImageControlActivityTest {

	@Test
	public void pagesThroughTwoImagesOfTheServer() throws Exception {
		TestSupport.startServer();
		// 与 MainActivity 一样先设置图片缓存目录
		ImageUtils.init(Files.createTempDirectory("img").toString() + File.separator);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageControlActivity.class);
		intent.putStringArrayListExtra("path", new ArrayList<String>(Arrays.asList(
				"uploadimage/hotel/sourceimg/h1a.jpg", "uploadimage/hotel/sourceimg/h1b.jpg")));
		// Position 1 selects the second path, giving the title "2/2".
		intent.putExtra("posi", 1);
		ImageControlActivity activity = Robolectric.buildActivity(ImageControlActivity.class, intent)
				.setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_image_control);
		TextView title = (TextView) activity.findViewById(R.id.tv_busin_title);
		assertEquals("2/2", title.getText().toString());

		// 两页的图片都从替身服务器下载后显示,加载中的提示隐藏
		TestSupport.waitFor(() -> shown(pager, 0) && shown(pager, 1));
		for (int i = 0; i < 2; i++) {
			View page = pager.getChildAt(i);
			assertTrue(shown(pager, i));
			assertEquals(View.GONE, page.findViewById(R.id.layout_bbs_view_item).getVisibility());
			// The image must hold a BitmapDrawable with a decoded bitmap, not just be visible.
			assertNotNull(((BitmapDrawable) ((ImageView) page.findViewById(R.id.image)).getDrawable()).getBitmap());
		}

		pager.setCurrentItem(0);
		// The title updates after the page change, hence the wait.
		TestSupport.waitFor(() -> title.getText().toString().equals("1/2"));
		assertEquals("1/2", title.getText().toString());
	}

	private static boolean shown(ViewPager pager, int i) {
		// False until page i exists and its image view has been made visible.
		return pager.getChildCount() > i
				&& pager.getChildAt(i).findViewById(R.id.image).getVisibility() == View.VISIBLE;
	}
}
