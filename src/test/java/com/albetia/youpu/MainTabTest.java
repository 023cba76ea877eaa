/*
 * Tests MainTabActivity: which activity each tab tag holds, switching tabs with the bottom radio
 * buttons, the order button dialling the service phone, leaving with two back presses, and closing
 * on an "exit" broadcast. tabIntent lets other test classes start a tab's activity directly.
 */
package com.albetia.youpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** 主框架: 底部按钮切换三页, 预约弹窗拨打客服电话, 连按两次返回退出, "exit" 广播关闭 */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

	/** 按 MainTabActivity 的 tag 取出该页的 Intent, 按它启动页面 */
	static Intent tabIntent(MainTabActivity tab, String tag) {
		// Robolectric's shadow TabHost keeps the specs by tag, and the spec's shadow returns the
		// Intent it was given as content.
		TabHost.TabSpec spec = shadowOf(tab.getTabHost()).getSpecByTag(tag);
		return shadowOf(spec).getContentAsIntent();
	}

	@Test
	public void radioButtonsSwitchTabsAndOrderDialsPhone() {
		TestSupport.startServer();
		MainTabActivity tab = Robolectric.setupActivity(MainTabActivity.class);
		assertEquals(MainActivity.class.getName(), tabIntent(tab, "home").getComponent().getClassName());
		assertEquals(DemandActivity.class.getName(), tabIntent(tab, "shake").getComponent().getClassName());
		assertEquals(MoreActivity.class.getName(), tabIntent(tab, "more").getComponent().getClassName());

		tab.findViewById(R.id.rb_main_bottom_shake).performClick();
		assertEquals("shake", tab.getTabHost().getCurrentTabTag());
		tab.findViewById(R.id.rb_main_bottom_more).performClick();
		assertEquals("more", tab.getTabHost().getCurrentTabTag());
		tab.findViewById(R.id.rb_main_bottom_home).performClick();
		assertEquals("home", tab.getTabHost().getCurrentTabTag());

		TestSupport.dialsServicePhone(tab, R.id.rb_main_bottom_order);
	}

	@Test
	public void backTwiceLeavesAndExitBroadcastCloses() {
		MainTabActivity tab = Robolectric.setupActivity(MainTabActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit toast; the second finishes the activity and
		// kills the process, which ShadowProcess records rather than doing.
		tab.dispatchKeyEvent(back);
		assertEquals(tab.getString(R.string.eixt_soft), ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing());
		tab.dispatchKeyEvent(back);
		assertTrue(tab.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		MainTabActivity other = Robolectric.setupActivity(MainTabActivity.class);
		// A fresh activity is needed because the first has finished; the broadcast reaches its
		// receiver through the looper, hence the wait.
		other.sendBroadcast(new Intent("exit"));
		TestSupport.waitFor(other::isFinishing);
		assertTrue(other.isFinishing());
	}
}
