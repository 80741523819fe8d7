/*
 * Drives the kindergarten flows end to end through Robolectric activities backed by the YbServer
 * stub. The flows covered are paging and searching the kindergarten list, opening a kindergarten's
 * class screen, joining a class, inviting a teacher, and showing or cancelling a pending join
 * request. Each test gets a fresh stub and a started MainTabActivity from setUp, then logs in
 * either the seeded account or one made by newUser. Screens are walked by taking the intent a
 * click started and building the next activity from it. Background work is awaited with
 * Tests.until or Tests.drain on a named task, and server effects are read straight from the stub's
 * store.
 */
package com.evravex.yb.kindergarten;

import static com.evravex.yb.Tests.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.CompanyEntity;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.morningcheck.activity.MorningCheckActivity;
import com.evravex.yb.personal.activity.MyBabyActivity;
import com.evravex.yb.stub.YbServer;
import com.evravex.yb.util.Constant;
import com.evravex.yb.view.MyGridView;

/** Issue 9: find a kindergarten, join a class, invite a teacher, the pending application. */
@RunWith(RobolectricTestRunner.class)
public class KindergartenJobsTest {

	/**
	 * Phone registered by newUser. uid maps it back to the member uid the stub assigned.
	 */
	private static final String NEW_PHONE = "13700137000";
	/**
	 * Replaced in setUp for every test. Its store() is both the backend the screens call and where
	 * assertions read what reached the server.
	 */
	private YbServer server;

	@Before
	public void setUp() throws Exception {
		server = Tests.server();
		Tests.start(MainTabActivity.class);
	}

	@Test
	public void listPagesSearchesAndOpensTheClassScreen() throws Exception {
		Tests.login(Tests.PHONE, Tests.PWD);
		JioinKindergartenActivity list = loadedList();
		// The first page holds 10 rows; loadedList already drained the initial search.
		assertEquals(10, rows(list).getCount());
		// a failed load-more stops its spinner, and the next one asks for the same page again
		server.down(true);
		loadMore(list);
		assertEquals(View.GONE, list.findViewById(R.id.pagelistview_footer_progress).getVisibility());
		server.down(false);
		loadMore(list);
		// 10 rows from the first page plus 3 from the retried one. The next load adds nothing, so
		// the stub holds 13 kindergartens in all.
		assertEquals(13, rows(list).getCount());
		// Cleared so the toast read next can only come from this third load.
		ShadowToast.reset();
		loadMore(list);
		assertEquals("暂无更多", Tests.toast());
		assertEquals(13, rows(list).getCount());

		// The search runs as the background task named "searchAction", which is drained before the
		// rows are read.
		Tests.type(list, R.id.searchContent, "阳光");
		Tests.click(list, R.id.search_action);
		Tests.drain("searchAction");
		assertEquals(Arrays.asList("阳光幼儿园", "阳光双语幼儿园"), Arrays.asList(name(rows(list), 0), name(rows(list), 1)));
		assertEquals(2, rows(list).getCount());
		// The submitted key is saved to the search history in the database.
		assertTrue(Arrays.asList(BaseActivity.dbService.getAutoText()).contains("阳光"));
		// The history also feeds the search box's suggestions, so its adapter must offer the key.
		ListAdapter history = ((AutoCompleteTextView) list.findViewById(R.id.searchContent)).getAdapter();
		String offered = "";
		for (int i = 0; i < history.getCount(); i++)
			offered += history.getItem(i) + ",";
		// Items are joined with a trailing comma, so a longer entry that merely starts with the
		// key does not pass.
		assertTrue(offered, offered.contains("阳光,"));

		// Row 1 is the second search match. Its intent carries the whole CompanyEntity as the
		// serializable "company" extra.
		openRow(list, 1);
		Intent classIntent = shadowOf(list).getNextStartedActivity();
		assertEquals(JioinClassActivity.class.getName(), classIntent.getComponent().getClassName());
		assertEquals("阳光双语幼儿园", ((CompanyEntity) classIntent.getSerializableExtra("company")).getCompany_Name());
		// The class screen is built by hand from the captured intent; Robolectric does not start
		// it by itself.
		final JioinClassActivity join = Tests.controller(JioinClassActivity.class, classIntent).get();
		final MyGridView grid = (MyGridView) join.findViewById(R.id.class_show);
		// Waits for the three class cells and for the baby name field to be prefilled from the
		// logged-in account.
		Tests.until("classes, name prefilled", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3
				&& text(join, R.id.babyName).equals("王小明"));
		assertEquals("阳光双语幼儿园", text(join, R.id.companyName));
	}

	@Test
	public void joinFromTheGatedRowThenTheRowsAndTheBabyScreenShowTheClass() throws Exception {
		// A fresh account with no kindergarten, so the gated rows send it to the search first.
		newUser();
		final MainTabActivity main = Tests.start(MainTabActivity.class);
		// Logged in but without a kindergarten, the morning-check row opens the kindergarten
		// search instead of the morning check.
		Tests.click(main, R.id.morning_check);
		Intent listIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(JioinKindergartenActivity.class.getName(), listIntent.getComponent().getClassName());
		// MyKindergartenActivity redirects to the same search as soon as it starts.
		assertEquals(JioinKindergartenActivity.class.getName(),
				shadowOf(Tests.start(MyKindergartenActivity.class)).getNextStartedActivity().getComponent().getClassName());

		final JioinKindergartenActivity list = Tests.controller(JioinKindergartenActivity.class, listIntent).get();
		Tests.until("list", () -> rows(list).getCount() == 10);
		openRow(list, 0);
		final JioinClassActivity join = Tests.controller(JioinClassActivity.class, shadowOf(list).getNextStartedActivity()).get();
		final MyGridView grid = (MyGridView) join.findViewById(R.id.class_show);
		Tests.until("classes", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// Lets the pending setName task finish first, so the name typed next is the one submitted.
		Tests.drain("setName");
		assertEquals("阳光幼儿园", text(join, R.id.companyName));
		chooseClass(grid, 1);
		Tests.type(join, R.id.babyName, "张小花");
		Tests.click(join, R.id.aplay_submit);
		// A successful join finishes the class screen and also the search screen that opened it.
		Tests.until("joined", join::isFinishing);
		assertTrue("the search closes too", list.isFinishing());

		// Once joined, the same row opens the morning check itself.
		Tests.click(main, R.id.morning_check);
		assertEquals(MorningCheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Tests.login(NEW_PHONE, "123456");
		final MyBabyActivity baby = Tests.start(MyBabyActivity.class);
		// The baby screen shows the class chosen at index 1, with the kindergarten and the typed
		// name.
		Tests.until("baby", () -> text(baby, R.id.className).equals("中班(1)班"));
		assertEquals("阳光幼儿园", text(baby, R.id.companyName));
		assertEquals("张小花", text(baby, R.id.name));
	}

	/** The process was restored straight into the class screen: no search screen to close, the join still ends it. */
	@Test
	public void joinWithoutASearchScreenInTheProcess() throws Exception {
		newUser();
		JioinKindergartenActivity list = loadedList();
		openRow(list, 0);
		Intent classIntent = shadowOf(list).getNextStartedActivity();
		// Cleared after the intent is taken, so the class screen is built while this static holds
		// no search screen.
		JioinKindergartenActivity.activity = null;
		final JioinClassActivity join = Tests.controller(JioinClassActivity.class, classIntent).get();
		final MyGridView grid = (MyGridView) join.findViewById(R.id.class_show);
		Tests.until("classes", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		Tests.drain("setName");
		chooseClass(grid, 1);
		Tests.type(join, R.id.babyName, "张小花");
		Tests.click(join, R.id.aplay_submit);
		Tests.until("joined", join::isFinishing);
	}

	@Test
	public void babyScreenKindergartenRowOpensTheSearchOnlyWithoutAKindergarten() throws Exception {
		newUser();
		final MyBabyActivity baby = Tests.start(MyBabyActivity.class);
		// The birthday comes from newUser's registration, so seeing it means the baby info has
		// loaded.
		Tests.until("baby", () -> text(baby, R.id.birthday).equals("2014-05-01"));
		assertEquals("未加入", text(baby, R.id.companyName));
		// Without a kindergarten, the kindergarten row on the baby screen opens the search.
		Tests.click(baby, R.id.companyLayout);
		assertEquals(JioinKindergartenActivity.class.getName(), shadowOf(baby).getNextStartedActivity().getComponent().getClassName());

		// The seeded account already has a kindergarten, so the same row starts nothing.
		Tests.login(Tests.PHONE, Tests.PWD);
		MyBabyActivity joined = Tests.start(MyBabyActivity.class);
		Tests.click(joined, R.id.companyLayout);
		assertEquals(null, shadowOf(joined).getNextStartedActivity());
	}

	@Test
	public void inviteATeacherByPhone() throws Exception {
		Tests.login(Tests.PHONE, Tests.PWD);
		JioinKindergartenActivity list = loadedList();
		// The list's right-hand title button opens the invite screen.
		Tests.click(list, R.id.right_function);
		final InviteTeacherActivity invite = Tests.controller(InviteTeacherActivity.class, shadowOf(list).getNextStartedActivity()).get();
		Tests.type(invite, R.id.phone_num, "13612345678 ");
		Tests.click(invite, R.id.submit);
		Tests.until("invited", invite::isFinishing);
		assertEquals("邀请成功，请等待老师加入！", Tests.toast());
		// The first stored invite record, read straight from the stub.
		Map<String, Object> sent = server.store().records("teacherInvites").get(0);
		assertEquals("13612345678", sent.get("mobilePhone"));
		assertEquals("m-0001", sent.get("memberUid"));
	}

	@Test
	public void pendingApplicationIsShownAndCancelled() throws Exception {
		Tests.login(Tests.PHONE, Tests.PWD);
		// Creates the pending application through the stub's JoinClass call, without any screen,
		// with an empty baby name.
		Map<String, String> p = new HashMap<String, String>();
		p.put("loginMemberUid", "m-0001");
		p.put("classUid", "cls-01-2");
		p.put("babyName", "");
		server.store().call("JoinClass", p);
		final JoinClassStatusActivity status = Tests.start(JoinClassStatusActivity.class);
		Tests.until("application", () -> text(status, R.id.class_info).startsWith("您已申请加入"));
		// The text joins the kindergarten name and the class name with a tab.
		assertEquals("您已申请加入：阳光幼儿园\t中班(1)班", text(status, R.id.class_info));
		Tests.click(status, R.id.cancel_applay);
		Tests.until("cancelled", status::isFinishing);
		assertEquals("已取消申请", Tests.toast());
		// The cancel finishes with Constant.RESULTCODE so the opener can tell that something
		// changed.
		assertEquals(Constant.RESULTCODE, shadowOf(status).getResultCode());
		// Asking the stub afterwards proves the cancel reached the server, not only the screen.
		assertTrue(server.store().call("CheckJoin", Collections.singletonMap("loginMemberUid", "m-0001")).contains("暂无加入班级的申请"));
	}

	@Test
	public void refusals() throws Exception {
		newUser();
		JioinKindergartenActivity list = loadedList();
		// an empty key is refused and joins no history
		String[] history = BaseActivity.dbService.getAutoText();
		// A whitespace-only key counts as empty.
		Tests.type(list, R.id.searchContent, "  ");
		Tests.click(list, R.id.search_action);
		assertEquals("请输入搜索内容", Tests.toast());
		assertArrayEquals(history, BaseActivity.dbService.getAutoText());

		// join without a class, then without a name
		openRow(list, 0);
		JioinClassActivity join = Tests.controller(JioinClassActivity.class, shadowOf(list).getNextStartedActivity()).get();
		final MyGridView grid = (MyGridView) join.findViewById(R.id.class_show);
		Tests.until("classes", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		Tests.drain("setName");
		// The name is filled but no class is chosen yet.
		Tests.type(join, R.id.babyName, "张小花");
		Tests.click(join, R.id.aplay_submit);
		assertEquals("请选择班级", Tests.toast());
		chooseClass(grid, 0);
		// Now a class is chosen but the name is cleared.
		Tests.type(join, R.id.babyName, "");
		Tests.click(join, R.id.aplay_submit);
		assertEquals("请填写宝宝姓名", Tests.toast());
		// Both refusals leave the screen open, and the new member's kindergarten stays empty on
		// the server.
		assertTrue(!join.isFinishing() && server.store().call("GetBabyInfo",
				Collections.singletonMap("memberUid", uid(NEW_PHONE))).contains("\"companyName\":\"\""));

		// invite a teacher: empty or invalid phone
		Tests.click(list, R.id.right_function);
		InviteTeacherActivity invite = Tests.controller(InviteTeacherActivity.class, shadowOf(list).getNextStartedActivity()).get();
		// Submitting with the phone box empty.
		Tests.click(invite, R.id.submit);
		assertEquals("请输入手机号", Tests.toast());
		// A ten-digit number is refused as invalid.
		Tests.type(invite, R.id.phone_num, "2361234567");
		Tests.click(invite, R.id.submit);
		assertEquals("请输入正确手机号", Tests.toast());
		// Neither refusal closes the screen or stores an invite.
		assertTrue(!invite.isFinishing() && server.store().records("teacherInvites").isEmpty());

		// no pending application: the server's answer is shown
		Tests.start(JoinClassStatusActivity.class);
		// The toast arrives only after the server replies, so the test polls until it matches.
		Tests.until("answer", () -> "暂无加入班级的申请".equals(Tests.toast()));
	}

	// ------------------------------------------------------------------ steps

	/** A registered user who has joined no kindergarten, logged in. */
	private void newUser() {
		// Registers through the stub's Regist call rather than the register screen, then logs in
		// through the UI helper. The birthday is what
		// babyScreenKindergartenRowOpensTheSearchOnlyWithoutAKindergarten waits for.
		Map<String, String> p = new HashMap<String, String>();
		p.put("memberMp", NEW_PHONE);
		p.put("passWord", "123456");
		p.put("birthDay", "2014-05-01");
		server.store().call("Regist", p);
		Tests.login(NEW_PHONE, "123456");
	}

	/**
	 * Linear scan of the stub's member records by phone; returns null when no member has that
	 * phone.
	 */
	private String uid(String phone) {
		for (Map<String, Object> m : server.store().records("members"))
			if (phone.equals(m.get("Member_Mp")))
				return (String) m.get("Member_Uid");
		return null;
	}

	/**
	 * Starts the list and waits for its first background search, so callers see the first page.
	 */
	private static JioinKindergartenActivity loadedList() {
		final JioinKindergartenActivity list = Tests.start(JioinKindergartenActivity.class);
		Tests.drain("searchAction");
		return list;
	}

	/**
	 * The ListView's adapter is a HeaderViewListAdapter because of the load-more footer.
	 * Unwrapping it counts only real rows, without the footer.
	 */
	private static ListAdapter rows(Activity list) {
		return ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.search_result)).getAdapter()).getWrappedAdapter();
	}

	private static String name(ListAdapter rows, int i) {
		return ((CompanyEntity) rows.getItem(i)).getCompany_Name();
	}

	/**
	 * Fires the list's load-more, runs the main looper, then waits for the background search the
	 * load-more started.
	 */
	private static void loadMore(Activity list) {
		Tests.loadMore((ListView) list.findViewById(R.id.search_result));
		Tests.idle();
		Tests.drain("searchAction");
	}

	/**
	 * Asks the adapter for a fresh row view and clicks it, so the row does not have to be laid out
	 * on screen. The idle first settles pending UI work.
	 */
	private static void openRow(Activity list, int i) {
		ListView view = (ListView) list.findViewById(R.id.search_result);
		Tests.idle();
		rows(list).getView(i, null, view).performClick();
	}

	/**
	 * Clicks the show_tv text inside a freshly built cell, not the cell itself.
	 */
	private static void chooseClass(MyGridView grid, int i) {
		Tests.idle();
		grid.getAdapter().getView(i, null, grid).findViewById(R.id.show_tv).performClick();
	}

}
