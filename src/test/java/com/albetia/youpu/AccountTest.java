/*
 * Robolectric tests for login, SMS-code registration and password recovery, each entered from
 * LoginActivity and run against StandInServer's tables. Each test types and clicks through
 * TestSupport, then checks field errors, toasts, the next started activity and what UserInfoUtils
 * stored. Registration tests read the issued code from the server's code table through
 * code(phone), and restore deletes the rows they add so tests stay independent.
 */
package com.albetia.youpu;

import static com.albetia.youpu.TestSupport.click;
import static com.albetia.youpu.TestSupport.open;
import static com.albetia.youpu.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.youpu.common.UserInfoUtils;

import standin.StandInServer;

/** 登录、短信验证码注册、找回密码, 均从登录页进入 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private LoginActivity login;

	@Before
	public void setUp() {
		TestSupport.startServer();
		// setupActivity takes the activity through create, start and resume, so its views and
		// listeners are ready in each test.
		login = Robolectric.setupActivity(LoginActivity.class);
	}

	/** 去掉注册的用户和发出的验证码 */
	@After
	public void restore() {
		// The prefix covers 13711110001 to 13711110004, the numbers registered or tried below, and
		// leaves the account 13800000000 that other tests log in with.
		StandInServer.tables().get("user").removeIf(u -> u.get("LoginName").startsWith("1371111000"));
		// Drops the whole code table, so the next test starts with no earlier codes.
		StandInServer.tables().remove("code");
	}

	@Test
	public void loginOpensMainTabs() {
		type(login, R.id.et_login_phone, "13800000000");
		type(login, R.id.et_login_pwd, "123456");
		click(login, R.id.bn_login_log);
		// The activity finishes only on a successful login; the next started activity is read only
		// after that.
		TestSupport.waitFor(login::isFinishing);
		assertEquals(MainTabActivity.class.getName(), next(login).getComponent().getClassName());
		// Id "1" and the nickname come from the server row for 13800000000, showing the reply was
		// saved through UserInfoUtils.
		assertEquals("1", UserInfoUtils.getUserProperty(login, UserInfoUtils.USER_ID));
		assertEquals("小明", UserInfoUtils.getUserProperty(login, UserInfoUtils.NICK_NAME));
	}

	@Test
	public void loginErrors() {
		click(login, R.id.bn_login_log);
		assertEquals(login.getString(R.string.phone_null), field(login, R.id.et_login_phone).getError());
		type(login, R.id.et_login_phone, "13800000000");
		// Two spaces must count as an empty password, giving pwd_null rather than a server
		// request.
		type(login, R.id.et_login_pwd, "  ");
		click(login, R.id.bn_login_log);
		assertEquals(login.getString(R.string.pwd_null), field(login, R.id.et_login_pwd).getError());
		type(login, R.id.et_login_pwd, "wrong");
		click(login, R.id.bn_login_log);
		waitToast(R.string.user_fail);
		// 连不上服务器
		StandInServer.offline = true;
		// The finally resets offline even if the toast never comes, so later tests still reach the
		// server.
		try {
			click(login, R.id.bn_login_log);
			waitToast(R.string.net_error);
		} finally {
			StandInServer.offline = false;
		}
		// After every failure the activity stays open and no user id is stored.
		assertTrue(!login.isFinishing() && !UserInfoUtils.isLogin(login));
	}

	@Test
	public void registWithSmsCode() {
		RegistActivity regist = open(login, R.id.bn_busin_regist, RegistActivity.class);
		String phone = "13711110001";
		type(regist, R.id.et_verify_moble, phone);
		click(regist, R.id.tv_verify_time);
		TestSupport.waitToast(regist.getString(R.string.sended, phone));
		// 倒计时显示在获取验证码的按钮上
		TextView send = (TextView) regist.findViewById(R.id.tv_verify_time);
		TestSupport.waitFor(() -> send.getText().toString().endsWith(regist.getString(R.string.send_time)));
		// The exact text 59 followed by send_time is the first countdown value expected after the
		// code is sent.
		assertEquals("59" + regist.getString(R.string.send_time), send.getText().toString());
		type(regist, R.id.et_verify, code(phone));
		type(regist, R.id.et_verify_nick, "新人");
		type(regist, R.id.et_verify_pwd, "abc123");
		type(regist, R.id.et_verify_pwd_again, "abc123");
		click(regist, R.id.bn_verify_sumbit);
		TestSupport.waitFor(regist::isFinishing);
		assertEquals(MainTabActivity.class.getName(), next(regist).getComponent().getClassName());
		assertTrue(UserInfoUtils.isLogin(regist));
		assertEquals(phone, UserInfoUtils.getUserProperty(regist, UserInfoUtils.USER_USERNAME));
		assertEquals("新人", UserInfoUtils.getUserProperty(regist, UserInfoUtils.NICK_NAME));
	}

	@Test
	public void registErrors() {
		RegistActivity regist = open(login, R.id.bn_busin_regist, RegistActivity.class);
		// A seven-digit number is rejected as an error on the field before any code is requested.
		type(regist, R.id.et_verify_moble, "1380000");
		click(regist, R.id.tv_verify_time);
		assertEquals(regist.getString(R.string.phone_fail), field(regist, R.id.et_verify_moble).getError());
		// 已注册的手机号收不到验证码
		type(regist, R.id.et_verify_moble, "13800000000");
		click(regist, R.id.tv_verify_time);
		// 13800000000 already has an account, so no code is sent to it.
		waitToast(R.string.user_exist);
		String phone = "13711110002";
		type(regist, R.id.et_verify_moble, phone);
		click(regist, R.id.tv_verify_time);
		TestSupport.waitToast(regist.getString(R.string.sended, phone));
		type(regist, R.id.et_verify_nick, "小明");
		type(regist, R.id.et_verify_pwd, "abc123");
		type(regist, R.id.et_verify_pwd_again, "abc123");
		type(regist, R.id.et_verify, "0");
		click(regist, R.id.bn_verify_sumbit);
		// The latest toast is read right after the click, without waitToast.
		assertEquals(regist.getString(R.string.verify_input), ShadowToast.getTextOfLatestToast());
		type(regist, R.id.et_verify, code(phone));
		type(regist, R.id.et_verify_pwd_again, "abc124");
		click(regist, R.id.bn_verify_sumbit);
		// A confirm entry that differs from the password sets pwd_again_fail on the confirm field.
		assertEquals(regist.getString(R.string.pwd_again_fail), field(regist, R.id.et_verify_pwd_again).getError());
		// 昵称已被使用
		type(regist, R.id.et_verify_pwd_again, "abc123");
		// The nickname typed earlier is already used by the existing account, so the answer is
		// nick_exist.
		click(regist, R.id.bn_verify_sumbit);
		waitToast(R.string.nick_exist);
		// 发出验证码之后, 该手机号已被别人注册
		StandInServer.tables().get("user").add(new HashMap<>(Map.of("id", "98", "LoginName", phone, "LoginPwd", "x",
				"NickName", "另一个人", "Sex", "", "TrueName", "", "UserImage", "", "Phone", phone)));
		// A fresh nickname leaves the phone number as the only clash, so user_exist must come from
		// a check at submit time.
		type(regist, R.id.et_verify_nick, "另一个");
		click(regist, R.id.bn_verify_sumbit);
		waitToast(R.string.user_exist);
		assertTrue(!regist.isFinishing() && !UserInfoUtils.isLogin(regist));
	}

	@Test
	public void registOnlyTheNumberTheCodeWasSentTo() {
		RegistActivity regist = open(login, R.id.bn_busin_regist, RegistActivity.class);
		String phone = "13711110003";
		type(regist, R.id.et_verify_moble, phone);
		click(regist, R.id.tv_verify_time);
		TestSupport.waitToast(regist.getString(R.string.sended, phone));
		// 收到验证码后改了手机号再提交
		type(regist, R.id.et_verify_moble, "13711110004");
		// The code belongs to the first number while the field now holds the second.
		type(regist, R.id.et_verify, code(phone));
		type(regist, R.id.et_verify_nick, "新人");
		type(regist, R.id.et_verify_pwd, "abc123");
		type(regist, R.id.et_verify_pwd_again, "abc123");
		click(regist, R.id.bn_verify_sumbit);
		// settle lets the submit run through before the toast and the user table are checked.
		TestSupport.settle();
		assertEquals(regist.getString(R.string.verify_input), ShadowToast.getTextOfLatestToast());
		// No row for the edited number shows the registration was refused on the server as well as
		// on screen.
		assertTrue(StandInServer.tables().get("user").stream().noneMatch(u -> u.get("LoginName").equals("13711110004")));
	}

	@Test
	public void forgetPassword() {
		ForgetActivity forget = open(login, R.id.bn_login_forget, ForgetActivity.class);
		// 13700009999 has no account, so recovery reports phone_fail.
		type(forget, R.id.et_back_mobile, "13700009999");
		click(forget, R.id.bn_back_pwd);
		waitToast(R.string.phone_fail);
		type(forget, R.id.et_back_mobile, "13800000000");
		click(forget, R.id.bn_back_pwd);
		waitToast(R.string.pwd_is_back);
		// A successful recovery closes the screen.
		assertTrue(forget.isFinishing());
	}

	private static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	private static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	/**
	 * All activities share the app's resources, so resolving through login also works for toasts
	 * raised by other screens.
	 */
	private void waitToast(int resId) {
		TestSupport.waitToast(login.getString(resId));
	}

	/** 替身服务器为该手机号发出的验证码 (真实服务器以短信发送) */
	private static String code(String phone) {
		// Scans from the end so the newest code wins when several went to the same number; none
		// found fails the test with an AssertionError.
		List<Map<String, String>> codes = StandInServer.tables().get("code");
		for (int i = codes.size() - 1; i >= 0; i--)
			if (codes.get(i).get("phone").equals(phone))
				return codes.get(i).get("code");
		throw new AssertionError("no code for " + phone);
	}
}
