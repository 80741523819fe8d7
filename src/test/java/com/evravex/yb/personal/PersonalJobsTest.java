/*
 * Drives the personal centre end to end under Robolectric. Each test logs in against the stub
 * server, starts the main tab screen, then moves from screen to screen by clicking a row and
 * building whatever activity that click started. The static helpers next, open, back and pick
 * stand in for the system's activity stack. A child built by next must be finished before back
 * hands its result code and intent to the parent. The tests read a parent's text only after that
 * result is delivered and the looper has idled. Assertions check both the screens' text and the
 * stub server's store, so a passing step shows the change reached the server and not just the
 * view.
 */
package com.evravex.yb.personal;

import static com.evravex.yb.Tests.text;
import static com.evravex.yb.Tests.toast;
import static com.evravex.yb.Tests.type;
import static com.evravex.yb.Tests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.collect.CollectWebActivity;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.personal.activity.PersionalInfoActivity;
import com.evravex.yb.personal.activity.PinlessPhoneActivity;
import com.evravex.yb.stub.YbServer;

/** The personal centre's jobs, from the menu's 个人信息 row, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

	/**
	 * Stub server from Tests.server(); tests read and edit its store() lists directly to check or
	 * force server-side outcomes.
	 */
	private YbServer server;
	/**
	 * Main tab screen started in setUp; tests open the hub from it and check its header after
	 * coming back.
	 */
	private MainTabActivity main;

	@Before
	public void setUp() {
		server = Tests.server();
		// Logging in comes before the start, and the wait needs both the application flag and the
		// header text, so every test begins with a logged-in header instead of racing the start's
		// own login work.
		Tests.login(Tests.PHONE, Tests.PWD);
		main = Tests.start(MainTabActivity.class);
		until("logged in", () -> MyApplication.isLogin && text(main, R.id.user_login).equals("王小明"));
	}

	/** Builds the activity the screen started last, with its intent, as the system would. */
	static Activity next(Activity from) {
		// Polling with peek leaves the intent queued, and the get on the next line takes it, so
		// each call consumes exactly one started activity and a second call waits for another
		// start.
		until("a screen started by " + from, () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The class comes from the intent's component name, so any Activity subclass a row
			// starts can be built; a name that does not load fails the test as an AssertionError
			// instead of a checked exception.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Built with the same intent, so the screen sees the extras the clicked row put in.
			return Tests.controller(type, intent).get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen behind a row, returning its activity. */
	static Activity open(Activity from, int id) {
		// If the click starts no activity, next keeps waiting inside until.
		Tests.click(from, id);
		return next(from);
	}

	/** Hands the closed child's result back to the screen that started it. */
	static void back(Activity parent, Activity child) {
		// A child that has not finished has no final result yet; the message names the child, so a
		// refused save shows which screen stayed open.
		assertTrue(child + " still open", child.isFinishing());
		// Pairs the child's starting intent with its result code and result intent, as
		// onActivityResult would receive them; the idle then lets the parent run whatever that
		// result triggers.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		Tests.idle();
	}

	/**
	 * Waits until the adapter holds more than position rows (position 3 needs at least four), then
	 * clicks that row with a null view and id 0.
	 */
	static void pick(Activity a, int list, int position) {
		ListView view = (ListView) a.findViewById(list);
		until("list", () -> view.getAdapter().getCount() > position);
		view.performItemClick(null, position, 0);
	}

	/**
	 * Searches the members list on every call, so it sees edits the app made; it fails the test
	 * when no row has the fixture uid.
	 */
	private Map<String, Object> member() {
		for (Map<String, Object> m : server.store().list("members"))
			if ("m-0001".equals(m.get("Member_Uid")))
				return m;
		throw new AssertionError("no member");
	}

	private PersionalInfoActivity hub() {
		// The hub is whatever the main screen's setting_layout row starts; the cast fails if that
		// is another activity.
		return (PersionalInfoActivity) open(main, R.id.setting_layout);
	}

	@Test
	public void profileRelationAddressAndNickname() {
		PersionalInfoActivity hub = hub();
		Activity profile = open(hub, R.id.head);
		until("profile", () -> text(profile, R.id.user_name).equals("妈妈"));
		assertEquals("广东省 广州市|13800138000|小明妈妈", text(profile, R.id.user_district) + "|"
				+ text(profile, R.id.user_id) + "|" + text(profile, R.id.user_nickname));

		// The second box is ticked for the fixture's current relation; ticking the third before
		// saving changes the relation shown below.
		Activity role = open(profile, R.id.role_Layout);
		assertTrue(((CheckBox) role.findViewById(R.id.CheckBox_two)).isChecked());
		((CheckBox) role.findViewById(R.id.CheckBox_three)).setChecked(true);
		Tests.click(role, R.id.right_function);
		until("relation saved", role::isFinishing);
		back(profile, role);
		until("relation shown", () -> text(profile, R.id.user_name).equals("爷爷"));

		Activity province = open(profile, R.id.district_Layout);
		// Province row 3 and then city row 1 give the address checked after both screens close.
		pick(province, R.id.select_list_view, 3);
		Activity city = open(province, R.id.right_function);
		pick(city, R.id.select_list_view, 1);
		Tests.click(city, R.id.right_function);
		until("address saved", city::isFinishing);
		// Results go back innermost first: city to province, then province to profile, since the
		// province screen started the city screen.
		back(province, city);
		back(profile, province);
		until("address shown", () -> text(profile, R.id.user_district).equals("浙江省 宁波市"));

		Activity nick = open(profile, R.id.nickname_Layout);
		assertEquals("小明妈妈", text(nick, R.id.edit_nickname));
		type(nick, R.id.edit_nickname, "老王");
		Tests.click(nick, R.id.right_function);
		until("nickname saved", nick::isFinishing);
		back(profile, nick);
		until("nickname shown", () -> text(profile, R.id.user_nickname).equals("老王"));
		// The nickname also reaches the local user record through dbService, not only the profile
		// view.
		assertEquals("老王", BaseActivity.dbService.getUser().getRealName());

		// Finishing the profile and then pressing back on the hub finishes the hub, so back can
		// deliver its result and the main header can be checked for the new name.
		profile.finish();
		Tests.click(hub, R.id.left_back);
		back(main, hub);
		assertEquals("老王", text(main, R.id.user_login));
	}

	@Test
	public void addressAndNicknameNotTakenAsSavedWhenRefused() {
		Activity profile = open(hub(), R.id.head);
		until("profile", () -> text(profile, R.id.user_name).equals("妈妈"));
		// With the server down, the province request is drained unanswered, so the screen keeps
		// the current province, and next only toasts and starts nothing.
		server.down(true);
		Activity unloaded = open(profile, R.id.district_Layout);
		Tests.drain("GETPROVINCE");
		assertEquals("广东省", text(unloaded, R.id.selected_district));
		Tests.click(unloaded, R.id.right_function);
		assertEquals("请选择省份", toast());
		assertEquals(null, shadowOf(unloaded).getNextStartedActivity());
		server.down(false);

		// The nickname and city screens are held open together, so both saves can be refused in
		// turn once the member row is gone.
		Activity nick = open(profile, R.id.nickname_Layout);
		type(nick, R.id.edit_nickname, "老王");
		Activity province = open(profile, R.id.district_Layout);
		pick(province, R.id.select_list_view, 3);
		Activity city = open(province, R.id.right_function);
		pick(city, R.id.select_list_view, 1);
		// The member row is removed after the city list has loaded, so both screens still hold
		// their input when their saves reach the server.
		server.store().list("members").remove(member());
		Tests.click(city, R.id.right_function);
		Tests.drain("SETADDRESS");
		assertEquals("用户不存在", toast());
		// Clears recorded toasts, so the next toast() reads the nickname's message and not the
		// address's.
		ShadowToast.reset();
		Tests.click(nick, R.id.right_function);
		Tests.drain("UPDATENICKNAME");
		assertEquals("用户不存在", toast());
		// Neither screen finishes and the local name stays unchanged, so a refused save is not
		// taken as saved.
		assertFalse(city.isFinishing() || nick.isFinishing());
		assertFalse("老王".equals(BaseActivity.dbService.getUser().getRealName()));
	}

	@Test
	public void changePasswordThenAutoLoginAtNextStart() {
		Activity pwd = open(hub(), R.id.updatePwd);
		type(pwd, R.id.old_pwd, Tests.PWD);
		type(pwd, R.id.new_pwd, "654321");
		type(pwd, R.id.repeat_pwd, "654321");
		Tests.click(pwd, R.id.submit);
		until("changed", pwd::isFinishing);
		assertEquals("密码修改成功", toast());
		// The store holds the new password as plain text under Member_Password.
		assertEquals("654321", member().get("Member_Password"));

		// Clearing the flag makes the next start begin logged out, so isLogin turning true can
		// only come from that start's own login.
		MyApplication.setLogin(false);
		MainTabActivity again = Tests.start(MainTabActivity.class);
		until("auto-login with the new password", () -> MyApplication.isLogin);
		until("header", () -> text(again, R.id.user_login).equals("王小明"));
	}

	@Test
	public void inviteFamilyWithAContact() {
		Activity family = open(hub(), R.id.inviteFamliy);
		// Mom and dad slots come filled from the fixture and the g_mom slot does not, so that slot
		// is the one invited.
		until("overview", () -> text(family, R.id.mom_txt).equals("已加入"));
		assertEquals("已加入", text(family, R.id.dad_txt));
		assertFalse(text(family, R.id.g_mom_txt).equals("已加入"));

		Activity invite = open(family, R.id.g_mom_layout);
		assertEquals("请输入奶奶手机号:", text(invite, R.id.txt_one));
		// The fake contacts cursor yields exactly one row, since moveToNext is true only as row
		// goes from -1 to 0. Column 0 is the name, and every other column is the spaced, dashed
		// number, which must arrive in phone_num as the 11 bare digits.
		shadowOf(invite.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new BaseCursor() {
			int row = -1;

			public boolean moveToNext() {
				return ++row < 1;
			}

			public String getString(int column) {
				return column == 0 ? "奶奶" : "136 0013-6000";
			}

			public void close() {
			}
		});
		// The icon opens the contacts screen, picking row 0 finishes it, and back returns the
		// chosen number to the invite screen.
		Activity contacts = open(invite, R.id.contacts_icon_image);
		pick(contacts, R.id.contact_list, 0);
		back(invite, contacts);
		assertEquals("13600136000", text(invite, R.id.phone_num));
		Tests.click(invite, R.id.submit);
		until("invited", invite::isFinishing);
		assertEquals("邀请成功", toast());
		back(family, invite);
		until("slot taken", () -> text(family, R.id.g_mom_txt).equals("已加入"));
		// The store's family list for the member must now name the invited role, so the invite
		// reached the server and not just the overview.
		assertTrue(server.store().call("GetFamilyList", java.util.Collections.singletonMap("memberUid", "m-0001"))
				.contains("奶奶"));
	}

	@Test
	public void feedbackIsStored() {
		Activity feedback = open(hub(), R.id.feedback);
		type(feedback, R.id.content, "希望增加相册导出");
		type(feedback, R.id.contact, "13800138000");
		Tests.click(feedback, R.id.btn_submit);
		until("sent", feedback::isFinishing);
		// The feedback must be the first row of the store's feedback list, which the fixture
		// starts without.
		assertEquals("希望增加相册导出", server.store().list("feedback").get(0).get("content"));
	}

	@Test
	public void helpAndUpdateDownload() throws Exception {
		PersionalInfoActivity hub = hub();
		Activity help = open(hub, R.id.help);
		assertTrue(help instanceof CollectWebActivity);
		assertEquals("帮助中心", text(help, R.id.title_center));
		// The web screen gets the stub server's help page through its url extra.
		assertEquals(server.url() + "/help.html", help.getIntent().getStringExtra("url"));

		Tests.click(hub, R.id.checkverion);
		until("no newer version", () -> "当前已是最新版本！".equals(toast()));

		// Marks external storage mounted before the second check, because the download is written
		// under the external storage directory read below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.setApk("2.0", server.url() + "/files/apk/yb-2.0.apk", "修复问题");
		Tests.click(hub, R.id.checkverion);
		until("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
		assertTrue(Tests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("修复问题"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		ProgressBar progress = (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.progressBar);
		// The alert dialog only appears once the download ends; until then the latest dialog is
		// the one holding progressBar.
		until("downloaded", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		File apk = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/yb-2.0.apk");
		// The stub serves 300 * 1024 = 307200 bytes; the saved file and the bar's maximum must
		// both equal it, so the bar's range matches the served length.
		assertEquals(300 * 1024, apk.length());
		assertEquals(300 * 1024, progress.getMax());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Tests.idle();
		// The positive button starts a view intent from the hub whose data path is the downloaded
		// file.
		Intent install = shadowOf(hub).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void settingsPersist() {
		PersionalInfoActivity hub = hub();
		Activity settings = open(hub, R.id.setting);
		assertEquals("软件设置", text(settings, R.id.title_center));
		CheckBox net = (CheckBox) settings.findViewById(R.id.checkbox_net);
		CheckBox push = (CheckBox) settings.findViewById(R.id.checkbox_tuisong);
		assertFalse(net.isChecked());
		assertTrue(push.isChecked());
		net.setChecked(true);
		push.setChecked(false);
		// The second screen opened from the same hub reads the toggles back, and nothing was
		// submitted, so each change must persist as it happens.
		settings.finish();
		Activity again = open(hub, R.id.setting);
		assertTrue(((CheckBox) again.findViewById(R.id.checkbox_net)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.checkbox_tuisong)).isChecked());
	}

	@Test
	public void bindPhone() {
		// Built straight from Robolectric, without going through a hub row.
		PinlessPhoneActivity bind = Robolectric.buildActivity(PinlessPhoneActivity.class).setup().get();
		type(bind, R.id.phone_number, "13600136000");
		Tests.click(bind, R.id.getCode);
		until("code sent", () -> !server.store().list("sms").isEmpty());
		Tests.idle();
		String sms = (String) server.store().list("sms").get(0).get("content");
		// substring(4, 8) takes the four characters at indexes 4 to 7 of the stored message as the
		// code.
		type(bind, R.id.check_code, sms.substring(4, 8));
		Tests.click(bind, R.id.right_function);
		until("bound", bind::isFinishing);
		assertEquals("13600136000", member().get("Member_Mp"));
	}

	@Test
	public void logOut() {
		PersionalInfoActivity hub = hub();
		Tests.click(hub, R.id.exit);
		assertTrue(Tests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定退出当前帐号？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		until("logged out", hub::isFinishing);
		// The first row of the store's logouts list carries the member's uid, so the exit reached
		// the server.
		assertEquals("m-0001", server.store().list("logouts").get(0).get("memberUid"));
		assertFalse(MyApplication.isLogin);
		assertEquals("登录 /注册 ", text(main, R.id.user_login));

		MainTabActivity again = Tests.start(MainTabActivity.class);
		AtomicBoolean done = new AtomicBoolean();
		// The marker runs as work under the same "login" name; the test waits for it as the sign
		// that the new start's own login work has run, then checks that the start stayed logged
		// out.
		BaseActivity.doSomethingInWorkThread("login", () -> done.set(true));
		until("the start's own login work", done::get);
		assertFalse(MyApplication.isLogin);
		assertEquals("登录 /注册 ", text(again, R.id.user_login));
	}
}
