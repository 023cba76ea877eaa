/*
 * Hosts three activities as tabs (home, demand and more), and a radio group at the bottom switches
 * between them by tag. The order button opens a popup whose phone item dials a number from a
 * string resource. A back press shows a toast, and a second press within three seconds ends the
 * app. An ExitReceiver registered for the "exit" action finishes this screen; it is registered in
 * initView and unregistered in onDestroy.
 */
package com.albetia.youpu;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.albetia.youpu.common.FormatUtils;

public class MainTabActivity extends TabActivity {

	private TabHost tabHost;
	private RadioGroup typeGroup;
	private Button orderButton;
	private int height = 0;
	private PopupWindow pop;
	/**
	 * The time of the last back press that showed the exit toast. It starts at 0, so the first
	 * press always shows the toast.
	 */
	private long exitTime;
	private IntentFilter filter;
	private ExitReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		setContentView(R.layout.activity_main_tab);
		tabHost = getTabHost();
		typeGroup = (RadioGroup) findViewById(R.id.rg_main_type);
		orderButton = (Button) findViewById(R.id.rb_main_bottom_order);
		filter = new IntentFilter();
		filter.addAction("exit");
		receiver = new ExitReceiver();
		// This registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);
	}

	private void initValues() {

		// A quarter of the screen height, passed to the popup helper. For example, 1920 pixels
		// gives 480.
		height = getResources().getDisplayMetrics().heightPixels / 4 * 1;
		// The tags "home", "shake" and "more" must match the ones used in the radio group
		// listener.
		tabHost.addTab(tabHost
				.newTabSpec("home")
				.setIndicator("home")
				.setContent(new Intent(MainTabActivity.this, MainActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("shake")
				.setIndicator("shake")
				.setContent(new Intent(MainTabActivity.this,
						DemandActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("more")
				.setIndicator("more")
				.setContent(new Intent(MainTabActivity.this, MoreActivity.class)));
	}

	private void initListeners() {

		orderButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pop is assigned before the popup can be clicked, so the inner listener can
				// dismiss it.
				pop = FormatUtils.getShareShow(MainTabActivity.this, height,
						tabHost, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.tv_share_pop_phone:
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_DIAL);
									intent.setData(Uri.parse("tel:"
											+ getString(R.string.phone_num)));
									startActivity(intent);
									break;
								}
								// Any click inside the popup closes it, whether or not it dials.
								pop.dismiss();
							}
						});

			}
		});

		typeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkId) {
						switch (checkId) {
						case R.id.rb_main_bottom_home:
							tabHost.setCurrentTabByTag("home");
							break;
						case R.id.rb_main_bottom_shake:
							tabHost.setCurrentTabByTag("shake");
							break;
						case R.id.rb_main_bottom_more:
							tabHost.setCurrentTabByTag("more");
							break;
						default:
							break;
						}
					}
				});
	}
	
	/**
	 * Returns true for the back key, so back never reaches the default dispatch; other keys go
	 * there. Only the first back press of a hold calls dialog().
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return super.dispatchKeyEvent(event);
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			dialog();
		}
		return true;
	}

	protected void dialog() {
		long nowTime = System.currentTimeMillis();
		// Within the window the second press exits. For example, a press at 2000 ms after the
		// toast exits, while a press at 4000 ms shows the toast again and restarts the window.
		if (nowTime - exitTime > 3000) {
			Toast toast = Toast.makeText(this, R.string.eixt_soft,
					Toast.LENGTH_SHORT );
			toast.show();
			exitTime = nowTime;
		} else {
			finish();
			// After finishing, the whole process is ended.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private class ExitReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any "exit" broadcast that reaches this receiver closes the tab screen.
			finish();
		}
		
	}
}
