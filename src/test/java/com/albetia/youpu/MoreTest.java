/*
 * Tests MoreActivity and the pages reached from it, as user 50 logged in through LoginActivity
 * against StandInServer. The user row is a mutable map added to the server's "user" table in logIn
 * and removed in removeUser, so assertions can read back what the app sent, such as a new password
 * or profile fields. Tests that change server behaviour, through the chunked and cut flags,
 * favourites in the "store" table or the "feedback" table, rely on removeUser to undo it. Helpers
 * open pages through TestSupport.open, wait for toasts and downloaded avatars, and fill favourites
 * lists for the paging tests.
 */
package com.albetia.youpu;

import static com.albetia.youpu.TestSupport.open;
import static com.albetia.youpu.TestSupport.text;
import static com.albetia.youpu.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.utils.tools.FileUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.youpu.common.CommonParam;
import com.albetia.youpu.common.UserInfoUtils;
import com.baidu.frontia.api.FrontiaSocialShareContent;

import standin.StandInServer;

/** "更多"页: 登录用户从"更多"页进入的各项功能 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	private static final String PHONE = "13611112222", PWD = "111111";
	/**
	 * A HashMap copy because Map.of is immutable while the server and the tests write into this
	 * row; removeUser takes this same map out of the table.
	 */
	private final Map<String, String> user = new HashMap<>(Map.of("id", "50", "LoginName", PHONE, "LoginPwd", PWD,
			"NickName", "小李", "Sex", "男", "TrueName", "李雷", "UserImage", "uploadimage/user/50.jpg", "Phone", PHONE));
	private MoreActivity more;

	/** 本测试自己的用户在登录页登录, 再像主框架的"more"页那样打开 MoreActivity */
	@Before
	public void logIn() {
		TestSupport.startServer();
		StandInServer.tables().get("user").add(user);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.et_login_phone, PHONE);
		type(login, R.id.et_login_pwd, PWD);
		login.findViewById(R.id.bn_login_log).performClick();
		TestSupport.waitFor(login::isFinishing);
		// A successful login finishes LoginActivity and moves on to MainTabActivity.
		assertEquals(MainTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// 首页 MainActivity 先设好图片缓存目录
		ImageUtils.init(CommonParam.IMAGE_CACHEDIR);
		more = openMore();
	}

	@After
	public void removeUser() {
		StandInServer.tables().get("user").remove(user);
		// Favourites added for user 50 and the whole feedback table are dropped and both response
		// flags reset, so no test's server changes reach the next.
		StandInServer.tables().get("store").removeIf(r -> r.get("userId").equals("50"));
		StandInServer.tables().remove("feedback");
		StandInServer.chunked = StandInServer.cut = false;
	}

	private static MoreActivity openMore() {
		// Built from a plain explicit Intent, without the tab host, and taken through the full
		// setup lifecycle.
		return Robolectric.buildActivity(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class))
				.setup().get();
	}

	private static CharSequence error(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getError();
	}

	private static void waitToast(Activity a, int resId) {
		TestSupport.waitToast(a.getString(resId));
	}

	/** 等到头像换成从替身服务器下载的图片, 返回其宽度 */
	private static int avatarWidth(Activity a, int id) {
		ImageView head = (ImageView) a.findViewById(id);
		// A drawable made from a resource reports that resource's id; -1 means the placeholder has
		// been replaced by a decoded bitmap.
		TestSupport.waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() == -1);
		return ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void memberCardShowsAvatarPhoneAndNick() {
		PersonalDataActivity card = open(more, R.id.ll_more_hyk, PersonalDataActivity.class);
		assertEquals(PHONE, text(card, R.id.tv_data_mobile));
		assertEquals("小李", text(card, R.id.tv_data_nick));
		// 替身服务器以 64x64 的占位图应答头像
		assertEquals(64, avatarWidth(card, R.id.civ_hyk_head));
	}

	@Test
	public void avatarDrawingRestoresTheCanvas() {
		// A new Canvas starts with a save count of 1, so a count of 1 after drawing means every
		// save made while drawing the avatar was restored.
		Canvas canvas = new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
		more.findViewById(R.id.riv_more_head).draw(canvas);
		assertEquals(1, canvas.getSaveCount());
	}

	/** 头像换成新地址 (不在缓存中) 后打开会员卡, 等到加载的结果换下头像, 返回它 */
	private Drawable cardAvatar(String image) {
		// The new path goes both into the server row and into the saved user info, so the card
		// asks for an image not yet cached.
		user.put("UserImage", image);
		UserInfoUtils.saveUserInfo(more, Map.of(UserInfoUtils.USER_IMAGE, image));
		Intent intent = TestSupport.click(more, R.id.ll_more_hyk);
		// The card is only created, so the load started during creation is watched from the
		// initial drawable on.
		ImageView head = (ImageView) Robolectric.buildActivity(PersonalDataActivity.class, intent).create().get()
				.findViewById(R.id.civ_hyk_head);
		Drawable before = head.getDrawable();
		// Waits until the drawable differs from the one set at creation, whether the load gave a
		// bitmap or the default head.
		TestSupport.waitFor(() -> head.getDrawable() != before);
		assertTrue(head.getDrawable() != before);
		return head.getDrawable();
	}

	@Test
	public void avatarSentWithoutLengthIsShown() {
		StandInServer.chunked = true;
		// -1 means the body sent without a length was still decoded into a bitmap.
		assertEquals(-1, shadowOf(cardAvatar("uploadimage/user/chunked.jpg")).getCreatedFromResId());
	}

	@Test
	public void avatarCutOffShowsDefaultHead() {
		StandInServer.cut = true;
		// A body cut short yields the default head resource rather than a decoded image.
		assertEquals(R.drawable.default_head_pic, shadowOf(cardAvatar("uploadimage/user/cut.jpg")).getCreatedFromResId());
	}

	@Test
	public void settingsOpenEditingAndLogOutAfterAsking() {
		// The tab page is opened first so the test can see logging out finish it too.
		MainTabActivity tab = Robolectric.setupActivity(MainTabActivity.class);
		SetActivity set = open(more, R.id.bn_busin_set, SetActivity.class);
		set.findViewById(R.id.bn_set_exit).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Answering no closes the question and leaves the user logged in.
		ask.findViewById(R.id.bn_exit_no).performClick();
		assertFalse(ask.isShowing());
		assertTrue(UserInfoUtils.isLogin(set));
		set.findViewById(R.id.bn_set_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bn_exit_yes).performClick();
		assertFalse(UserInfoUtils.isLogin(set));
		// Logging out clears the login state but keeps the user name, here the phone number.
		assertEquals(PHONE, UserInfoUtils.getUserProperty(set, UserInfoUtils.USER_USERNAME));
		TestSupport.waitFor(tab::isFinishing);
		assertTrue(tab.isFinishing() && set.isFinishing());
		// After both pages finish, the login page is started.
		assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editProfileWithUploadedAvatar() {
		EditDataActivity edit = open(open(more, R.id.bn_busin_set, SetActivity.class), R.id.bn_set_edit, EditDataActivity.class);
		assertEquals("李雷", text(edit, R.id.et_data_real_name));
		assertEquals(64, avatarWidth(edit, R.id.iv_data_head));
		// 拍照: 拍好的照片交给系统的裁剪. 交给相机的 file:// 地址, 平台 (targetSdk 22) 经设备的媒体库换成 content://
		// 地址; Robolectric 没有媒体库, 这里以一个替身登记所交的文件
		List<String> scanned = new ArrayList<>();
		// Each call records its argument and answers with a content URI numbered by the calls so
		// far, so the first call gives one ending in /media/1.
		ContentProvider media = new ContentProvider() {
			@Override
			public Bundle call(String method, String arg, Bundle extras) {
				scanned.add(arg);
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + scanned.size()));
				return out;
			}

			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		// attachInfo gives the provider its authority, and registering it under
		// MediaStore.AUTHORITY routes the resolver's MediaStore calls to it.
		media.attachInfo(edit, info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		// Mounted external storage and a resolvable capture intent are set up so the camera choice
		// can start ACTION_IMAGE_CAPTURE.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(edit.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
				new ResolveInfo());
		edit.findViewById(R.id.bn_data_head).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.layout_select_bg_camara).performClick();
		Intent capture = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// A camera result carries no data; the activity then starts the crop on the photo file.
		shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The provider was called exactly once, with the same path the crop intent's URI points
		// to.
		assertEquals(List.of(crop.getData().getPath()), scanned);
		// 相册: 选好并裁剪的头像随结果的 "data" 返回, 上传到替身服务器
		edit.findViewById(R.id.bn_data_head).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.layout_select_bg_photo).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("true", pick.getStringExtra("crop"));
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// A 40 by 30 red bitmap returned under "data" is what gets uploaded.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The upload reply moves the saved image path away from the login's 50.jpg; the new name
		// is hex digits and dashes.
		TestSupport.waitFor(() -> !UserInfoUtils.getUserProperty(edit, UserInfoUtils.USER_IMAGE).endsWith("/50.jpg"));
		String image = UserInfoUtils.getUserProperty(edit, UserInfoUtils.USER_IMAGE);
		assertTrue(image.matches("uploadimage/user/[-0-9a-f]+\\.jpg"));
		// The head now shows the 40-wide uploaded bitmap.
		assertEquals(40, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_data_head)).getDrawable()).getBitmap().getWidth());

		type(edit, R.id.et_data_nick, "李小龙");
		type(edit, R.id.et_data_real_name, "李龙");
		type(edit, R.id.et_data_mobile, "13611113333");
		edit.findViewById(R.id.bn_data_alter).performClick();
		waitToast(edit, R.string.alter_success);
		assertTrue(edit.isFinishing());
		// Saving sends nick, real name, phone and the uploaded image path, and the server row now
		// holds each of them.
		assertEquals(List.of("李小龙", "李龙", "13611113333", image),
				List.of(user.get("NickName"), user.get("TrueName"), user.get("Phone"), user.get("UserImage")));
		assertEquals("李小龙", UserInfoUtils.getUserProperty(edit, UserInfoUtils.NICK_NAME));
		assertEquals(image, UserInfoUtils.getUserProperty(edit, UserInfoUtils.USER_IMAGE));
		assertEquals("李龙", UserInfoUtils.getUserProperty(edit, UserInfoUtils.RELA_NAME));
		// "更多"页的头像从替身服务器取回上传的图片
		assertEquals(40, avatarWidth(openMore(), R.id.riv_more_head));
	}

	@Test
	public void avatarFromPickerThatReturnsOnlyTheImageUri() throws Exception {
		EditDataActivity edit = open(open(more, R.id.bn_busin_set, SetActivity.class), R.id.bn_set_edit, EditDataActivity.class);
		edit.findViewById(R.id.bn_data_head).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.layout_select_bg_photo).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// 相册只返回所选图片的地址, 没有 "data"
		File picked = File.createTempFile("picked", ".png");
		picked.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		TestSupport.waitFor(() -> !UserInfoUtils.getUserProperty(edit, UserInfoUtils.USER_IMAGE).endsWith("/50.jpg"));
		assertTrue(UserInfoUtils.getUserProperty(edit, UserInfoUtils.USER_IMAGE).matches("uploadimage/user/[-0-9a-f]+\\.jpg"));
	}

	@Test
	public void changePassword() {
		AlterPasswordActivity alter = open(open(more, R.id.bn_busin_set, SetActivity.class), R.id.bn_set_alter,
				AlterPasswordActivity.class);
		type(alter, R.id.et_alter_old, PWD);
		type(alter, R.id.et_alter_new, "222222");
		type(alter, R.id.et_alter_sure_pwd, "222222");
		alter.findViewById(R.id.bn_alter_sure).performClick();
		waitToast(alter, R.string.alter_success);
		assertTrue(alter.isFinishing());
		// The server row's password was changed by the request.
		assertEquals("222222", user.get("LoginPwd"));
	}

	@Test
	public void feedbackIsSent() {
		OpinionActivity opinion = open(more, R.id.bn_more_opin, OpinionActivity.class);
		type(opinion, R.id.et_opinion, "希望增加更多城市");
		opinion.findViewById(R.id.bn_submit_opinion).performClick();
		waitToast(opinion, R.string.sub_success);
		assertTrue(opinion.isFinishing());
		List<Map<String, String>> feedback = StandInServer.tables().get("feedback");
		// The newest feedback row holds exactly the user id and the typed text.
		assertEquals(Map.of("userId", "50", "content", "希望增加更多城市"), feedback.get(feedback.size() - 1));
	}

	@Test
	public void fieldChecksShowTheirErrors() {
		SetActivity set = open(more, R.id.bn_busin_set, SetActivity.class);
		EditDataActivity edit = open(set, R.id.bn_set_edit, EditDataActivity.class);
		String notNull = edit.getString(R.string.not_null);
		int[] fields = { R.id.et_data_mobile, R.id.et_data_nick, R.id.et_data_real_name };
		// Each field is emptied in turn while the others keep text, the prefilled profile or an
		// earlier "x", so each submit fails only on that field with not_null.
		for (int id : fields) {
			type(edit, id, "");
			edit.findViewById(R.id.bn_data_alter).performClick();
			assertEquals(notNull, error(edit, id));
			type(edit, id, "x");
		}

		AlterPasswordActivity alter = open(set, R.id.bn_set_alter, AlterPasswordActivity.class);
		// Checks fail one at a time: empty old password, empty new password, new equal to old,
		// then empty confirmation, each marking its own field.
		alter.findViewById(R.id.bn_alter_sure).performClick();
		assertEquals(alter.getString(R.string.pwd_null), error(alter, R.id.et_alter_old));
		type(alter, R.id.et_alter_old, "000000");
		alter.findViewById(R.id.bn_alter_sure).performClick();
		assertEquals(alter.getString(R.string.pwd_null), error(alter, R.id.et_alter_new));
		type(alter, R.id.et_alter_new, "000000");
		alter.findViewById(R.id.bn_alter_sure).performClick();
		assertEquals(alter.getString(R.string.pwd_same), error(alter, R.id.et_alter_new));
		type(alter, R.id.et_alter_new, "222222");
		alter.findViewById(R.id.bn_alter_sure).performClick();
		assertEquals(alter.getString(R.string.pwd_again_null), error(alter, R.id.et_alter_sure_pwd));
		// 原密码不对
		type(alter, R.id.et_alter_sure_pwd, "222222");
		// Every field now passes locally, so the server answers and rejects old password 000000;
		// the toast shows and the stored password stays 111111.
		alter.findViewById(R.id.bn_alter_sure).performClick();
		waitToast(alter, R.string.old_pwd_fail);
		assertEquals(PWD, user.get("LoginPwd"));

		OpinionActivity opinion = open(more, R.id.bn_more_opin, OpinionActivity.class);
		// A text of only spaces counts as empty.
		type(opinion, R.id.et_opinion, "  ");
		opinion.findViewById(R.id.bn_submit_opinion).performClick();
		assertEquals(opinion.getString(R.string.idea_not_null), ShadowToast.getTextOfLatestToast());
		// No failed check may close any of the three pages.
		assertFalse(edit.isFinishing() || alter.isFinishing() || opinion.isFinishing());
	}

	@Test
	public void favouritesOpenDetailAndLongPressRemoves() {
		List<Map<String, String>> store = StandInServer.tables().get("store");
		// Three favourites as Type and KeyID pairs; with the header the list counts 4.
		for (String[] s : new String[][] { { "1", "3" }, { "2", "1" }, { "3", "2" } })
			store.add(new HashMap<>(Map.of("userId", "50", "Type", s[0], "KeyID", s[1])));
		CollectActivity collect = open(more, R.id.bn_more_collect, CollectActivity.class);
		ListView list = (ListView) collect.findViewById(R.id.rlv_marry);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// 第 0 行是下拉刷新的头部
		assertEquals("喜洋洋婚庆", rowTitle(list, 2));
		// Row 2 is the favourite with Type 2 and KeyID 1, so the detail opens with id "1" and
		// classid 2.
		list.performItemClick(null, 2, 0);
		Intent detail = shadowOf(collect).getNextStartedActivity();
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("id"));
		assertEquals(2, detail.getIntExtra("classid", 0));

		// Calling the long-click listener directly on row 2 and confirming deletes that favourite
		// on the server.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Header plus two favourites is 3, and the next favourite moves up to row 2.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
		assertFalse(store.stream().anyMatch(r -> r.get("userId").equals("50") && r.get("Type").equals("2")));
		assertEquals("印象摄影工作室", rowTitle(list, 2));
	}

	/** 放入 n 条收藏 (同一家酒店), 从"更多"页打开"我的收藏", 等第一页显示 */
	private CollectActivity openFavourites(int n, int rows) {
		// Each entry is the same hotel, Type 1 and KeyID 3; rows is the adapter count to wait for,
		// so 31 entries give 30 on the first page plus header and footer, 32, and 2 entries give 2
		// plus the header, 3.
		for (int i = 0; i < n; i++)
			StandInServer.tables().get("store").add(new HashMap<>(Map.of("userId", "50", "Type", "1", "KeyID", "3")));
		CollectActivity collect = open(more, R.id.bn_more_collect, CollectActivity.class);
		ListView list = (ListView) collect.findViewById(R.id.rlv_marry);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return collect;
	}

	/** 滑到底部停下 */
	private static void scrollToEnd(ListView list) {
		// Selecting the last item and idling lays out the end of the list, then the idle state is
		// reported as if scrolling stopped there.
		list.setSelection(list.getCount() - 1);
		shadowOf(list.getContext().getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void favouritesNextPageIsAddedOnTheMainThreadOnce() {
		CollectActivity collect = openFavourites(31, 32);
		ListView list = (ListView) collect.findViewById(R.id.rlv_marry);
		scrollToEnd(list);
		// 第二页取回后, 主线程处理之前, 列表所绑的数据不变
		TestSupport.settle();
		// Settling lets the second page arrive, but until the main thread handles it the count
		// stays 32.
		assertEquals(32, list.getAdapter().getCount());
		// 第二页还在路上时再停在底部, 不再请求下一页
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitFor(() -> list.getFooterViewsCount() == 0);
		// Header plus all 31 favourites is 32 once the footer is gone, and no no_more_data toast
		// means the second stop sent no extra request.
		assertEquals(32, list.getAdapter().getCount());
		assertNotEquals(collect.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouritesScrolledBeforeTheFirstPageArrives() {
		// 打开后第一页到来之前 (页面尚未显示完) 就拖动列表
		Intent intent = TestSupport.click(more, R.id.bn_more_collect);
		// Created, started and resumed but not made visible, so the list is scrolled before its
		// first page arrives.
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, intent).create().start().resume().get();
		ListView list = (ListView) collect.findViewById(R.id.rlv_marry);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// User 50 has no favourites in this test, so the first page is empty and the no_data toast
		// shows.
		assertEquals(collect.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouritesLongPressOnHeaderOrFooterAsksNothing() {
		CollectActivity collect = openFavourites(31, 32);
		ListView list = (ListView) collect.findViewById(R.id.rlv_marry);
		// 长按下拉刷新的头部与底部"加载更多": 没有可删的收藏
		list.getChildAt(0).performLongClick();
		list.setSelection(31);
		shadowOf(collect.getMainLooper()).idle();
		list.getChildAt(31 - list.getFirstVisiblePosition()).performLongClick();
		// The newest alert dialog is still the loading ProgressDialog, so neither long press
		// opened a delete question.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void favouriteLongPressedByTouchOpensNoDetail() {
		CollectActivity collect = openFavourites(2, 3);
		ListView list = (ListView) collect.findViewById(R.id.rlv_marry);
		// 按住第一条收藏一秒再松开: 只问是否删除, 不打开详情
		View row = list.getChildAt(1);
		// A touch down at x 20 in the middle of row 1, held for one second of looper time so the
		// long press fires, then released at the same point.
		long t = SystemClock.uptimeMillis();
		int y = row.getTop() + row.getHeight() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		shadowOf(collect.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, y, 0));
		shadowOf(collect.getMainLooper()).idle();
		assertEquals(collect.getString(R.string.del_collect),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The release after the long press must not also count as a click.
		assertNull(shadowOf(collect).getNextStartedActivity());
	}

	private static String rowTitle(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_collect_title)).getText().toString();
	}

	@Test
	public void clearCacheShowsSizeAndEmptiesFolder() throws Exception {
		// 等头像下载完 (写入缓存目录), 再从空目录开始
		avatarWidth(more, R.id.riv_more_head);
		// Removing the base cache folder and creating the folders again starts from empty; 1536
		// bytes then show as 1.5K.
		FileUtils.deleteFile(CommonParam.BASE_CACHEDIR);
		CommonParam.createDir();
		try (FileOutputStream out = new FileOutputStream(CommonParam.IMAGE_CACHEDIR + "a.jpg")) {
			out.write(new byte[1536]);
		}
		// 新页面的头像下到别的目录: 不算进缓存大小, 等它下完再清除
		ImageUtils.init(Files.createTempDirectory("avatar").toString() + File.separator);
		MoreActivity more = openMore();
		assertEquals(more.getString(R.string.clear, "1.5K"), text(more, R.id.tv_more_clear));
		avatarWidth(more, R.id.riv_more_head);
		// Clearing deletes the base cache folder and the label drops to 0.0K.
		more.findViewById(R.id.bn_more_clear).performClick();
		assertEquals(more.getString(R.string.clear, "0.0K"), text(more, R.id.tv_more_clear));
		assertFalse(new File(CommonParam.BASE_CACHEDIR).exists());
	}

	@Test
	public void updateDownloadsNewerVersion() throws Exception {
		more.findViewById(R.id.bn_more_update).performClick();
		// The ProgressDialog shows while the version is fetched; any other latest alert dialog is
		// the update question.
		TestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A one-element array lets the lambda hand the started intent out.
		Intent[] install = new Intent[1];
		TestSupport.waitFor(() -> (install[0] = shadowOf(more).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		byte[] apk = StandInServer.class.getResourceAsStream("/standin/youpu.apk").readAllBytes();
		// The file the install intent points to matches, byte for byte, the apk resource the
		// server sends.
		assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath())));

		// 服务器上的版本不比本应用新
		Map<String, String> version = StandInServer.tables().get("version").get(0);
		// put returns the old EditionNum so finally can restore it in the shared table.
		String num = version.put("EditionNum", "1");
		try {
			more.findViewById(R.id.bn_more_update).performClick();
			waitToast(more, R.string.is_newest);
		} finally {
			version.put("EditionNum", num);
		}
	}

	@Test
	public void shareCallAndAbout() {
		// The shared content carries the app's share title and text, a download link and image
		// data.
		FrontiaSocialShareContent content = HotelDetailTest.share(more, R.id.bn_more_share, R.id.tv_share_weixin);
		assertEquals(more.getString(R.string.share_title), content.getTitle());
		assertEquals(more.getString(R.string.share_content), content.getContent());
		assertEquals("http://www.app-host.example/HQShare/download.htm", content.getLinkUrl());
		assertTrue(content.getImageData() != null);

		TestSupport.dialsServicePhone(more, R.id.bn_more_phone);

		AboutActivity about = open(more, R.id.bn_more_about, AboutActivity.class);
		assertEquals(about.getString(R.string.about), text(about, R.id.tv_busin_title));
		// The about page's WebView gets the intro string through loadDataWithBaseURL.
		assertEquals(about.getString(R.string.intro),
				shadowOf((WebView) about.findViewById(R.id.wv_about)).getLastLoadDataWithBaseURL().data);
	}
}
