/*
 * Checks the input validation and two server refusals of the personal-centre screens, building
 * each screen directly with the extra its caller would pass. refusal() resets the toasts and reads
 * the toast a click shows at once, for checks made before any request. answer() waits until a
 * toast appears, for refusals that come back from the server. Every test then asserts that the
 * screens stayed open.
 */
package com.evravex.yb.personal;

import static com.evravex.yb.Tests.toast;
import static com.evravex.yb.Tests.type;
import static com.evravex.yb.Tests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.personal.activity.FeedBackActivity;
import com.evravex.yb.personal.activity.ImportInviteActivity;
import com.evravex.yb.personal.activity.SelectProvinceActivity;
import com.evravex.yb.personal.activity.SelectRoleActivity;
import com.evravex.yb.personal.activity.UpdatNickNameActivity;
import com.evravex.yb.personal.activity.UpdatRolePwdActivity;

/** The input checks and server refusals the personal centre's jobs rest on (screens opened as their callers open them). */
@RunWith(RobolectricTestRunner.class)
public class PersonalChecksTest {

	@Before
	public void setUp() {
		Tests.server();
		Tests.start(MainTabActivity.class);
		Tests.login(Tests.PHONE, Tests.PWD);
	}

	private static Activity screen(Class<? extends Activity> type, String key, String value) {
		// A null key gives an intent without extras.
		return Tests.controller(type, key == null ? new Intent() : new Intent().putExtra(key, value)).get();
	}

	/** Clicks and returns the toast the click gave at once. */
	private static String refusal(Activity a, int id) {
		ShadowToast.reset();
		Tests.click(a, id);
		return toast();
	}

	/** Clicks and waits for the server's answer in a toast. */
	private static String answer(Activity a, int id) {
		ShadowToast.reset();
		Tests.click(a, id);
		until("answer", () -> ShadowToast.shownToastCount() > 0);
		return toast();
	}

	@Test
	public void passwordChecksInOrderAndWrongOldPassword() {
		Activity pwd = screen(UpdatRolePwdActivity.class, null, null);
		// Each row holds the old, new and repeated password and the expected toast. The rows show
		// the order of the checks: old, new, new length, repeat, repeat length, match. Five
		// characters are refused and six pass.
		String[][] steps = { { "", "", "", "请输入旧密码" }, { "1", "", "", "请输入新密码" }, { "1", "12345", "", "新密码位数不正确" },
				{ "1", "123456", "", "请输入确认密码" }, { "1", "123456", "12345", "确认密码位数不正确" },
				{ "1", "123456", "1234567", "两次密码输入不一致" } };
		for (String[] s : steps) {
			type(pwd, R.id.old_pwd, s[0]);
			type(pwd, R.id.new_pwd, s[1]);
			type(pwd, R.id.repeat_pwd, s[2]);
			assertEquals(s[3], refusal(pwd, R.id.submit));
		}
		// Once the repeat matches, only the server can refuse: the wrong old password "1" gives
		// 原密码错误, and both the old and the new fields must then be empty.
		type(pwd, R.id.repeat_pwd, "123456");
		assertEquals("原密码错误", answer(pwd, R.id.submit));
		assertEquals("", Tests.text(pwd, R.id.old_pwd) + Tests.text(pwd, R.id.new_pwd));
		assertFalse(pwd.isFinishing());
	}

	@Test
	public void emptyInputsRefused() {
		Activity nick = screen(UpdatNickNameActivity.class, "NICKNAME", "小明妈妈");
		type(nick, R.id.edit_nickname, "");
		assertEquals("请填写昵称", refusal(nick, R.id.right_function));
		Activity feedback = screen(FeedBackActivity.class, null, null);
		assertEquals("请填写反馈意见", refusal(feedback, R.id.btn_submit));
		Activity province = screen(SelectProvinceActivity.class, null, null);
		assertEquals("请选择省份", refusal(province, R.id.right_function));
		// Picks the first province and opens the city screen through the province screen's own
		// right_function, using PersonalJobsTest's helpers.
		PersonalJobsTest.pick(province, R.id.select_list_view, 0);
		Activity city = PersonalJobsTest.open(province, R.id.right_function);
		assertEquals("请选择所在城市", refusal(city, R.id.right_function));
		assertFalse(nick.isFinishing() || feedback.isFinishing() || province.isFinishing() || city.isFinishing());
	}

	@Test
	public void inviteChecksAndTakenRelations() {
		Activity invite = screen(ImportInviteActivity.class, "ROLE", "爸爸");
		assertEquals("请输入手机号码", refusal(invite, R.id.submit));
		// A 10-digit number is refused on the device; the 11-digit one reaches the server, which
		// answers that the relation is already taken.
		type(invite, R.id.phone_num, "1380013800");
		assertEquals("请输入有效手机号码", refusal(invite, R.id.submit));
		type(invite, R.id.phone_num, "13700137001");
		assertEquals("该身份已有家庭成员", answer(invite, R.id.submit));
		assertFalse(invite.isFinishing());

		Activity role = screen(SelectRoleActivity.class, "ROLE", "妈妈");
		((CheckBox) role.findViewById(R.id.CheckBox_one)).setChecked(true);
		assertEquals("该身份已有家庭成员", answer(role, R.id.right_function));
		assertFalse(role.isFinishing());
	}
}
