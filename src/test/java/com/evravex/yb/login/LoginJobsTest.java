/*
 * Walks the account screens against the YbServer stub: registering a phone, logging in from the
 * menu, logging in automatically from the saved login, recovering a password, and the sign-in
 * prompt. It also checks each screen's input refusals in the order the screens test them.
 * Navigation works by consuming the intent a click started (next) and building that activity by
 * hand. Results between screens are also delivered by hand. Toasts are read after resetting
 * ShadowToast, either right after a click or by polling when the text only appears once the server
 * replies.
 */
package com.evravex.yb.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.kindergarten.JioinKindergartenActivity;
import com.evravex.yb.login.activity.GetBackPwdActivity;
import com.evravex.yb.login.activity.LoginActivity;
import com.evravex.yb.login.activity.RegisterActivity;
import com.evravex.yb.login.activity.UnSignActivity;
import com.evravex.yb.login.activity.UpdatePwdActivity;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.personal.activity.MyBabyActivity;
import com.evravex.yb.personal.activity.PersionalInfoActivity;
import com.evravex.yb.service.InternetService;
import com.evravex.yb.stub.YbServer;
import com.evravex.yb.util.Constant;
import com.evravex.yb.view.datepicker.WheelView;

/** The account jobs (register, log in, automatic login, forgotten password, sign-in prompt) through the screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * A phone the fresh stub does not know, used as the account to register.
	 */
	private static final String NEW = "13712345678";
	private YbServer server;

	@Before
	public void setUp() {
		server = Tests.server();
	}

	/** The activity the screen started last, built from its intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so successive calls see successive starts.
		// The class is checked before the activity is built.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Tests.controller(type, intent).get();
	}

	/** Clicks and returns the toast the click showed (null: none). */
	private static String clickForToast(Activity activity, int id) {
		// Reset first, so null means this click showed no toast, not that an older one lingers.
		ShadowToast.reset();
		Tests.click(activity, id);
		return Tests.toast();
	}

	/**
	 * For toasts that only follow a server reply: resets, then polls until a toast with exactly
	 * this text is showing.
	 */
	private static void untilToast(final String text) {
		ShadowToast.reset();
		Tests.until(text, () -> text.equals(Tests.toast()));
	}

	/** Opens the birthday wheel and presses its OK with the wheels at year/month/day (null: as it opens). */
	private static void birthday(RegisterActivity reg, int[] ymd) {
		Tests.click(reg, R.id.birthday_layotu);
		// The wheel opens in a PopupWindow, found as the latest popup the application shadow
		// recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View wheels = popup.getContentView();
		// Wheel indexes are offsets: year index = year − 1960, month and day are 0-based. For
		// 2014-03-02 that gives indexes 54, 2 and 1.
		if (ymd != null) {
			((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(ymd[0] - 1960);
			((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(ymd[1] - 1);
			((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(ymd[2] - 1);
		}
		// Lets the wheel changes settle before OK reads them.
		Tests.idle();
		wheels.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void registerANewPhoneFromTheLoginScreen() {
		MainTabActivity main = Tests.start(MainTabActivity.class);
		Tests.click(main, R.id.user_login);
		LoginActivity login = next(main, LoginActivity.class);
		Tests.click(login, R.id.right_function);
		RegisterActivity reg = next(login, RegisterActivity.class);
		Tests.type(reg, R.id.register_phone, NEW);
		Tests.type(reg, R.id.register_pwd, "abcdef");
		// Requesting a code disables the button and shows a countdown. The pattern accepts 110 to
		// 129 seconds, so a tick or two may already have passed.
		Tests.click(reg, R.id.getCode);
		final TextView getCode = (TextView) reg.findViewById(R.id.getCode);
		Tests.until("countdown", () -> !getCode.isEnabled());
		assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\(1[12]\\ds\\)获取验证码"));
		TextView shown = (TextView) reg.findViewById(R.id.birthday_text);
		// OK pressed without touching the wheels keeps the date the wheel opens on.
		birthday(reg, null);
		assertEquals("the wheel opens on 1996-01-01", "1996-01-01", shown.getText().toString());
		// December 31 of the current year is not before today, so it is refused and the shown date
		// keeps the earlier choice.
		birthday(reg, new int[] { Calendar.getInstance().get(Calendar.YEAR), 12, 31 });
		assertEquals("请选择小于现在日期", Tests.toast());
		assertEquals("1996-01-01", shown.getText().toString());
		// This screen's code is the four characters at offsets 6–9 of the last SMS the stub sent
		// to this phone.
		String code = server.store().lastSms(NEW).substring(6, 10);
		// Adds one and wraps within four digits, so the typed code is always different: "0419"
		// becomes "0420" and "9999" becomes "0000".
		Tests.type(reg, R.id.check_code, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		assertEquals("验证码错误", clickForToast(reg, R.id.register_submit));
		Tests.type(reg, R.id.check_code, code);
		Tests.click(reg, R.id.register_submit);
		Tests.until("registered", reg::isFinishing);
		assertEquals("注册成功", Tests.toast());
		Tests.login(NEW, "abcdef");
		final MyBabyActivity baby = Tests.start(MyBabyActivity.class);
		// The birthday the wheel opened on is what registration stored.
		Tests.until("the birthday chosen", () -> Tests.text(baby, R.id.birthday).equals("1996-01-01"));
	}

	@Test
	public void logInFromTheMenuShowsTheUserAndOpensTheGatedRows() throws Exception {
		// Registers through InternetService directly against the stub, so the login screen has an
		// account to accept.
		new InternetService(RuntimeEnvironment.getApplication()).registerUser(NEW, "abcdef", "2014-03-02");
		MainTabActivity main = Tests.start(MainTabActivity.class);
		Tests.click(main, R.id.setting_layout);
		Intent request = shadowOf(main).peekNextStartedActivity();
		LoginActivity login = next(main, LoginActivity.class);
		Tests.type(login, R.id.login_phone, NEW);
		Tests.type(login, R.id.login_pwd, "abcdef");
		Tests.click(login, R.id.login_submit);
		Tests.until("login", login::isFinishing);
		assertEquals(Constant.RESULTCODE, shadowOf(login).getResultCode());
		// Robolectric does not route the login's result to the main screen, so the test delivers
		// it by hand.
		shadowOf(main).receiveResult(request, Constant.RESULTCODE, null);
		Tests.idle();
		assertTrue(MyApplication.isLogin);
		assertEquals(NEW, ((TextView) main.findViewById(R.id.user_login)).getText().toString());
		// Once logged in, the settings row opens personal info instead of the login.
		Tests.click(main, R.id.setting_layout);
		next(main, PersionalInfoActivity.class);
		// The morning-check row opens the kindergarten search, because the new account has no
		// kindergarten.
		Tests.click(main, R.id.morning_check);
		next(main, JioinKindergartenActivity.class);
	}

	@Test
	public void theSavedLoginLogsInAtTheNextStart() {
		Tests.start(MainTabActivity.class);
		// Tests.login returns the login screen, which has finished once the login succeeded.
		assertTrue(Tests.login(Tests.PHONE, Tests.PWD).isFinishing());
		// Only the flag is cleared; the saved login stays, so the next start logs in by itself and
		// shows the account's name.
		MyApplication.setLogin(false);
		MainTabActivity main = Tests.start(MainTabActivity.class);
		final TextView header = (TextView) main.findViewById(R.id.user_login);
		Tests.until("automatic login", () -> MyApplication.isLogin && header.getText().toString().equals("王小明"));
	}

	@Test
	public void recoverThePasswordThenLogInWithTheNewOne() {
		MainTabActivity main = Tests.start(MainTabActivity.class);
		Tests.click(main, R.id.user_login);
		LoginActivity login = next(main, LoginActivity.class);
		Tests.click(login, R.id.forget);
		GetBackPwdActivity back = next(login, GetBackPwdActivity.class);
		Tests.type(back, R.id.phone_number, Tests.PHONE);
		Tests.click(back, R.id.getCode);
		final TextView getCode = (TextView) back.findViewById(R.id.getCode);
		Tests.until("code sent", () -> !getCode.isEnabled());
		// This screen's code is the four characters at offsets 4–7 of the SMS, not the offsets
		// registration uses.
		Tests.type(back, R.id.check_code, server.store().lastSms(Tests.PHONE).substring(4, 8));
		Tests.click(back, R.id.next);
		UpdatePwdActivity update = next(back, UpdatePwdActivity.class);
		Tests.type(update, R.id.new_pwd, "654321");
		Tests.type(update, R.id.repeat_pwd, "654321");
		Tests.click(update, R.id.submit);
		Tests.until("password changed", update::isFinishing);
		assertEquals("密码修改成功", Tests.toast());
		// Changing the password closes the recovery screen as well as the update screen.
		assertTrue(back.isFinishing());
		ShadowToast.reset();
		assertTrue(Tests.login(Tests.PHONE, "654321").isFinishing());
	}

	@Test
	public void theSignInPromptOpensTheLoginScreen() {
		UnSignActivity prompt = Tests.start(UnSignActivity.class);
		Tests.click(prompt, R.id.toLogin);
		next(prompt, LoginActivity.class);
		// The prompt finishes itself after starting the login.
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void registerChecksItsInput() {
		// Each refusal is met before the next field is filled, which pins the order in which the
		// screen checks its input.
		RegisterActivity reg = Tests.start(RegisterActivity.class);
		assertEquals("请输入手机号码", clickForToast(reg, R.id.getCode));
		assertEquals("请输入手机号码", clickForToast(reg, R.id.register_submit));
		Tests.type(reg, R.id.register_phone, "1380013800");
		// Ten digits are refused, both for the code request and for submitting.
		assertEquals("请输入有效手机号码", clickForToast(reg, R.id.getCode));
		assertEquals("请输入有效手机号码", clickForToast(reg, R.id.register_submit));
		Tests.type(reg, R.id.register_phone, Tests.PHONE);
		Tests.click(reg, R.id.getCode);
		// A registered phone is refused only by the server's reply, so the toast is polled for.
		untilToast("该手机号已注册");
		Tests.type(reg, R.id.register_phone, NEW);
		assertEquals("请输入密码", clickForToast(reg, R.id.register_submit));
		Tests.type(reg, R.id.register_pwd, "abcde");
		// Five characters are below the six-character minimum.
		assertEquals("请输入至少6位有有效密码", clickForToast(reg, R.id.register_submit));
		Tests.type(reg, R.id.register_pwd, "abcdef");
		assertEquals("请设置宝宝生日", clickForToast(reg, R.id.register_submit));
		birthday(reg, new int[] { 2014, 3, 2 });
		assertEquals("2014-03-02", ((TextView) reg.findViewById(R.id.birthday_text)).getText().toString());
		assertEquals("请输入验证码", clickForToast(reg, R.id.register_submit));
		// Every refusal leaves the screen open.
		assertFalse(reg.isFinishing());
	}

	@Test
	public void loginChecksItsInputAndShowsTheServersText() {
		LoginActivity login = Tests.start(LoginActivity.class);
		assertEquals("请输入手机号或帐号", clickForToast(login, R.id.login_submit));
		Tests.type(login, R.id.login_phone, Tests.PHONE);
		assertEquals("请输入密码", clickForToast(login, R.id.login_submit));
		Tests.type(login, R.id.login_pwd, "wrong1");
		Tests.click(login, R.id.login_submit);
		// A wrong password shows the server's own text once the reply arrives.
		untilToast("密码错误");
		// An existing member the stub refuses for this app; its text is shown and the login flag
		// stays off.
		Tests.type(login, R.id.login_phone, "13900139000");
		Tests.type(login, R.id.login_pwd, Tests.PWD);
		Tests.click(login, R.id.login_submit);
		untilToast("当前帐号不是学生帐号，请重新输入");
		assertFalse(login.isFinishing());
		assertFalse(MyApplication.isLogin);
	}

	@Test
	public void passwordRecoveryChecksItsInput() {
		GetBackPwdActivity back = Tests.start(GetBackPwdActivity.class);
		assertEquals("请输入手机号码", clickForToast(back, R.id.getCode));
		// Three digits are refused as invalid.
		Tests.type(back, R.id.phone_number, "123");
		assertEquals("请输入有效手机号码", clickForToast(back, R.id.getCode));
		assertEquals("请输入有效手机号码", clickForToast(back, R.id.next));
		Tests.type(back, R.id.phone_number, NEW);
		Tests.click(back, R.id.getCode);
		// The stub refuses an unregistered phone when sending the code.
		untilToast("该手机号未注册");
		assertEquals("请输入验证码", clickForToast(back, R.id.next));
		Tests.type(back, R.id.check_code, "1234");
		// A wrong code starts no next screen.
		assertEquals("验证码错误", clickForToast(back, R.id.next));
		assertEquals(null, shadowOf(back).getNextStartedActivity());

		// Built straight from an intent with the "phone" extra, as the recovery screen would pass
		// it.
		UpdatePwdActivity update = Tests.controller(UpdatePwdActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UpdatePwdActivity.class).putExtra("phone", Tests.PHONE)).get();
		// Each case is {new password, repeat, expected toast}: missing or five-character fields
		// are refused first, then the mismatch.
		String[][] cases = { { "", "", "请输入新密码" }, { "12345", "", "新密码位数不正确" }, { "123456", "", "请输入确认密码" },
				{ "123456", "12345", "确认密码位数不正确" }, { "123456", "654321", "两次密码输入不一致" } };
		for (String[] c : cases) {
			Tests.type(update, R.id.new_pwd, c[0]);
			Tests.type(update, R.id.repeat_pwd, c[1]);
			assertEquals(c[2], clickForToast(update, R.id.submit));
		}
		assertFalse(update.isFinishing());
	}
}
