/*
 * Drives the morning-check screens under Robolectric against the stub server. It covers the week
 * list reached from the main menu, its empty and failed-load states, the monthly statistics
 * screen, and the adapter's temperature icons and messages. Expected counts come from calling the
 * server's store directly for the same week or page, so the assertions follow whatever the store
 * holds rather than fixed numbers. Each load-more is first made to fail through
 * Tests.failedLoadMore, so the retry must ask again for the week or page that failed instead of
 * skipping it.
 */
package com.evravex.yb.morningcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.common.activity.ImagePagerActivity;
import com.evravex.yb.entity.MorningCheckEntity;
import com.evravex.yb.growth.GrowthJobsTest;
import com.evravex.yb.kindergarten.JioinKindergartenActivity;
import com.evravex.yb.login.activity.LoginActivity;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.morningcheck.activity.MorningCheckActivity;
import com.evravex.yb.morningcheck.activity.StatisticalRecordActivity;
import com.evravex.yb.morningcheck.adapter.MorningCheckAdapter;
import com.evravex.yb.stub.YbServer;
import com.evravex.yb.util.Constant;
import com.google.gson.Gson;

/** Issue 11: morning checks (menu 晨检) by week, their monthly statistics; the temperature rule. */
@RunWith(RobolectricTestRunner.class)
public class MorningCheckJobsTest {

	/**
	 * Reassigned from Tests.server() before every test.
	 */
	private YbServer server;

	@Before
	public void setUp() {
		server = Tests.server();
	}

	/** Clicks the menu row 晨检 and returns the screen it starts. */
	private static Intent menuRow() {
		MainTabActivity main = Tests.start(MainTabActivity.class);
		Tests.click(main, R.id.morning_check);
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Counts records in a raw answer by counting "createDate" keys; split gives one more piece
	 * than there are keys, so two records give three pieces and a result of 2, and an answer
	 * without the key gives 0.
	 */
	private static int rows(String answer) {
		return answer.split("\"createDate\"").length - 1;
	}

	@Test
	public void weekListOpensCardPhotosAndLoadsThePreviousWeek() {
		assertEquals(LoginActivity.class.getName(), menuRow().getComponent().getClassName());
		Tests.login(Tests.PHONE, Tests.PWD);
		Intent next = menuRow();
		assertEquals(MorningCheckActivity.class.getName(), next.getComponent().getClassName());
		final MorningCheckActivity checks = Tests.controller(MorningCheckActivity.class, next).get();
		final ListView list = (ListView) checks.findViewById(R.id.listview);
		// The list holds week0 + 2 positions, two more than the records, with one ahead of them
		// and one after them; that is why records are read from position 1 and the last loaded
		// record from getCount() - 2.
		final int week0 = rows(server.store().call("GetHealthAndCardList", GrowthJobsTest.params("loginMemberUid", "m-0001", "week", "0")));
		Tests.until("this week", () -> list.getAdapter().getCount() == week0 + 2);
		// Position 1 is a temperature check, which has no card picture, so cardPic must be GONE.
		View temperature = list.getAdapter().getView(1, null, list);
		assertTrue(Tests.texts(temperature), Tests.texts(temperature).contains("小朋友今天很健康！ | 08:05:00 | 36.5℃\n晨检体温"));
		assertEquals(View.GONE, temperature.findViewById(R.id.cardPic).getVisibility());
		View card = list.getAdapter().getView(2, null, list);
		assertTrue(Tests.texts(card), Tests.texts(card).contains("王小明小朋友已打卡 | 07:45:00"));
		// Clicking the card picture opens ImagePagerActivity, and the first "image_urls" entry
		// must be server.url() followed by the card picture's path.
		card.findViewById(R.id.cardPic).performClick();
		Intent pager = shadowOf(checks).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(server.url() + "/files/img/card-00.png", pager.getStringArrayListExtra("image_urls").get(0));
		Tests.idle();

		// a failed load-more: the next one asks for the same week again
		Tests.failedLoadMore(server, list);
		// After the failed attempt this retry must bring week 1 rather than week 2; the last
		// record's createDate is matched against the store's own week-1 answer below.
		Tests.loadMore(list);
		Tests.until("previous week", () -> list.getAdapter().getCount() > week0 + 2);
		String older = Tests.texts(list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list));
		// Rows from the previous week must show a full yyyy-MM-dd HH:mm:ss stamp, while this
		// week's rows show only the time.
		assertTrue(older, Pattern.compile("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d").matcher(older).find());
		String week1 = server.store().call("GetHealthAndCardList", GrowthJobsTest.params("loginMemberUid", "m-0001", "week", "1"));
		String last = ((MorningCheckEntity) list.getAdapter().getItem(list.getAdapter().getCount() - 2)).getCreateDate();
		assertTrue(last, week1.contains("\"createDate\":\"" + last + "\""));
		Tests.idle();

		// Cancelling the member's class join on the store and logging in again must send the same
		// menu row to JioinKindergartenActivity instead of the check list.
		server.store().call("CancelJoin", GrowthJobsTest.params("loginMemberUid", "m-0001", "classUid", "cls-01-1"));
		Tests.login(Tests.PHONE, Tests.PWD);
		assertEquals(JioinKindergartenActivity.class.getName(), menuRow().getComponent().getClassName());
	}

	@Test
	public void emptyWeekShowsTheEmptyStateAndAFailedLoadStopsTheSpinner() {
		// A newly registered member has no check records, so the first load comes back empty and
		// the no-data layout must appear.
		server.store().call("Regist", GrowthJobsTest.params("memberMp", "13600136000", "passWord", "654321"));
		Tests.login("13600136000", "654321");
		final MorningCheckActivity empty = Tests.start(MorningCheckActivity.class);
		Tests.until("empty layout", () -> empty.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);

		// Constant.WSUrl is a static that every screen reads, so pointing it at port 1 on
		// localhost makes each request fail to connect. The finally block puts the old value back
		// so later tests reach the stub server again.
		String url = Constant.WSUrl;
		Constant.WSUrl = "http://127.0.0.1:1/default.asmx?";
		try {
			final MorningCheckActivity failed = Tests.start(MorningCheckActivity.class);
			Tests.until("error", () -> "请检查网络设置".equals(Tests.toast()));
			// A failed load must hide the header spinner as well as show the network toast; the
			// statistics screen is checked for the spinner alone.
			assertEquals(View.GONE, failed.findViewById(R.id.pagelistview_header_progress).getVisibility());
			final StatisticalRecordActivity stats = Tests.start(StatisticalRecordActivity.class);
			Tests.until("error", () -> stats.findViewById(R.id.pagelistview_header_progress).getVisibility() == View.GONE);
		} finally {
			Constant.WSUrl = url;
		}
	}

	@Test
	public void statisticsShowACardPerMonthUnderItsYear() {
		// Each pass adds one type-2 record in month m, for months 1 to 4, to the member's "checks"
		// records.
		for (int m = 1; m <= 4; m++) // four more months: two pages of cards
			server.store().records("checks").add(new java.util.HashMap<String, Object>(GrowthJobsTest.params("memberUid", "m-0001",
					"type", "2", "content", "已打卡", "createDate", "2015-0" + m + "-02T08:00:00")));
		Tests.login(Tests.PHONE, Tests.PWD);
		MorningCheckActivity checks = Tests.start(MorningCheckActivity.class);
		Tests.click(checks, R.id.right_function);
		Intent next = shadowOf(checks).getNextStartedActivity();
		final StatisticalRecordActivity stats = Tests.controller(StatisticalRecordActivity.class, next).get();
		final ListView list = (ListView) stats.findViewById(R.id.listview);
		Tests.until("cards", () -> list.getAdapter().getCount() > 2);
		// Counts the months in the store's first page (pageIndex 1, pageSize 6) by counting
		// "month" keys; the list must hold exactly that many cards plus its two extra positions.
		String answer = server.store().call("StatisticsHealthAndCard", GrowthJobsTest.params("loginMemberUid", "m-0001", "pageIndex", "1", "pageSize", "6"));
		assertEquals(answer.split("\"month\"").length - 1, list.getAdapter().getCount() - 2);
		View first = list.getAdapter().getView(1, null, list);
		// The first card shows a year heading, a four-digit year followed by 年统计记录; the card at
		// position 2 must hide it.
		assertEquals(View.VISIBLE, first.findViewById(R.id.showYear).getVisibility());
		assertTrue(((TextView) first.findViewById(R.id.showYear)).getText().toString().matches("\\d{4}年统计记录"));
		assertTrue(Tests.texts(first), Tests.texts(first).matches(".*王小明 \\| 小朋友本月共有\\d+次异常考勤.*"));
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.showYear).getVisibility());
		boolean fever = false;
		// Scans the nested recordList of every card, positions 1 to getCount() - 2, for the 37.8℃
		// fever entry. The loop guard lets a card whose inner list has no adapter count as having
		// no entries.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			ListView entries = (ListView) list.getAdapter().getView(i, null, list).findViewById(R.id.recordList);
			for (int k = 0; entries.getAdapter() != null && k < entries.getAdapter().getCount(); k++) {
				fever |= Tests.texts(entries.getAdapter().getView(k, null, entries)).contains("37.8℃, 体温偏高，已通知家长");
			}
		}
		assertTrue(fever);
		Tests.idle();

		// a failed load-more: the next one asks for the same page again
		Tests.failedLoadMore(server, list);
		Tests.loadMore(list);
		// 14 positions are 12 cards plus the two extra positions, meaning the retry after the
		// failure brought page 2.
		Tests.until("page 2", () -> list.getAdapter().getCount() == 14);
	}

	@Test
	public void temperatureRuleAt375And385() {
		MorningCheckActivity screen = Tests.start(MorningCheckActivity.class);
		List<MorningCheckEntity> rows = new ArrayList<MorningCheckEntity>();
		for (String t : new String[] { "37.4", "37.5", "38.5", "38.6", "" }) {
			rows.add(new Gson().fromJson("{type:'1',temperature:'" + t + "',content:'',babyName:'王小明',createDate:'2016-03-01T08:00:00'}",
					MorningCheckEntity.class));
		}
		MorningCheckAdapter adapter = new MorningCheckAdapter(screen, rows);
		int[] icons = { R.drawable.morningcheck_nomal, R.drawable.morningcheck_cold, R.drawable.morningcheck_cold, R.drawable.morningcheck_fever };
		for (int i = 0; i < icons.length; i++) {
			View row = adapter.getView(i, null, null);
			// The temperature string labels a failing assertion, so a failure shows which boundary
			// broke.
			assertEquals(rows.get(i).getTemperature(), icons[i],
					shadowOf(((ImageView) row.findViewById(R.id.pic_show)).getDrawable()).getCreatedFromResId());
		}
		// Only the fever row puts the baby's name in front of its message; the normal row and the
		// row with an empty temperature both show the plain healthy text.
		assertEquals("王小明小朋友今天体温偏高！", ((TextView) adapter.getView(3, null, null).findViewById(R.id.content)).getText().toString());
		assertEquals("小朋友今天很健康！", ((TextView) adapter.getView(0, null, null).findViewById(R.id.content)).getText().toString());
		assertEquals("小朋友今天很健康！", ((TextView) adapter.getView(4, null, null).findViewById(R.id.content)).getText().toString());
	}
}
