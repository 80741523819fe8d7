/*
 * Drives the charge screens end to end against the stub server, checking what the screens show and
 * the intents they start. Tests.server() sets that server up before every test. openList, box and
 * pay are the shared steps: openList logs in and opens the unpaid list from the main menu, box
 * finds a row's tick box, and pay submits, picks a bank and returns the order intent for the pay
 * page. Tests change the server's data with markPaid before or during a flow, so each screen's
 * reload can be checked against the new state.
 */
package com.evravex.yb.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.charge.activity.BillListActivity;
import com.evravex.yb.charge.activity.ChargeDetailsActivity;
import com.evravex.yb.charge.activity.ChargeListActivity;
import com.evravex.yb.charge.activity.PayWebViewActivity;
import com.evravex.yb.charge.domain.JsonObject;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.stub.YbServer;
import com.evravex.yb.util.Constant;

/** Charges (menu 缴费): the unpaid list, ticking and paying, the details, the bill list. */
@RunWith(RobolectricTestRunner.class)
public class ChargeJobsTest {

	/**
	 * Static so the static helpers can reach it; server() replaces it before every test.
	 */
	static YbServer server;

	@Before
	public void server() {
		server = Tests.server();
	}

	/** Starts the launcher, logs in, opens the menu row 缴费 and the list it starts; waits for the unpaid items. */
	static ChargeListActivity openList(final int rows) {
		MainTabActivity main = Tests.start(MainTabActivity.class);
		Tests.login(Tests.PHONE, Tests.PWD);
		Tests.click(main, R.id.charge);
		// The menu tap only records a start request, so the list is built from that recorded
		// intent and gets the same extras the app passes.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ChargeListActivity.class.getName(), intent.getComponent().getClassName());
		final ChargeListActivity list = Tests.controller(ChargeListActivity.class, intent).get();
		// Rows arrive asynchronously, so callers get the list only once its adapter holds exactly
		// the expected number.
		until(list, rows);
		return list;
	}

	static void until(final ChargeListActivity list, final int rows) {
		// The condition wants an exact count, so a reload that duplicates rows does not pass
		// either.
		Tests.until(rows + " charge rows", () -> ((ListView) list.findViewById(R.id.select_list_view)).getAdapter().getCount() == rows);
	}

	static CheckBox box(ListView rows, int position) {
		Tests.idle();
		// Only visible rows have child views, so the adapter position is turned into a child index
		// by subtracting the first visible position: position 3 with first visible 2 reads child
		// 1. Tests.idle() first lets a pending layout settle so the children match the current
		// scroll.
		return (CheckBox) rows.getChildAt(position - rows.getFirstVisiblePosition()).findViewById(R.id.check_select);
	}

	/** Submits, picks the bank in the pay dialog and returns the order handed to the pay page. */
	static Intent pay(Activity screen, int bank) {
		Tests.click(screen, R.id.submit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		shadowOf(dialog).clickOnItem(bank);
		// The pay page is started for a result with Constant.REQUESTCODE, and the tests later hand
		// its result back with receiveResult.
		ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(PayWebViewActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(Constant.REQUESTCODE, next.requestCode);
		return next.intent;
	}

	@Test
	public void listTicksAndPaysThroughTheBankPage() throws Exception {
		ChargeListActivity list = openList(4);
		ListView rows = (ListView) list.findViewById(R.id.select_list_view);
		String texts = Tests.texts(rows);
		assertTrue(texts, texts.contains("2016春季学期学费 | ¥1800.0元/人") && texts.contains("校服费 | ¥260.5元/人"));

		// Ticking rows 0 and 2 chooses the first and third unpaid items. The order joins their
		// uids and names with commas in list order and sums their amounts: 1800.0 + 260.5 =
		// 2060.5.
		box(rows, 0).performClick();
		box(rows, 2).performClick();
		Intent order = pay(list, 0);
		JsonObject json = (JsonObject) order.getSerializableExtra("JSON");
		assertEquals("ci-01,ci-03", json.getChargedItemsUid());
		assertEquals("2016春季学期学费,校服费", json.getChargedItemsName());
		assertEquals(2060.5f, json.getTotalAmount(), 0f);
		// Dialog item 0 gives PayType 1, while item 1 gives PayType 6 in the details test, so the
		// item index is not the pay type itself.
		assertEquals(1, json.getPayType());
		assertEquals("m-0001", json.getLoginMemberUid());

		// the pay page: PayUrl, then the order appended as JsonText
		final PayWebViewActivity page = Tests.controller(PayWebViewActivity.class, order).get();
		final WebView web = (WebView) page.findViewById(R.id.web);
		// The url is loaded asynchronously, so the test waits until it carries JsonText before
		// reading it.
		Tests.until("pay url", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("JsonText"));
		String url = shadowOf(web).getLastLoadedUrl();
		// The order goes into the url as a one-element JSON array appended after JsonText=, which
		// is why the url starts with [{ and ends with }].
		assertTrue(url, url.startsWith(server.url() + "/pay.html?JsonText=[{")
				&& url.contains("\"ChargedItemsUid\":\"ci-01,ci-03\"") && url.contains("\"PayType\":1")
				&& url.contains("\"TotalAmount\":2060.5") && url.endsWith("}]"));
		Object bridge = shadowOf(web).getJavascriptInterface("Android");
		// A WebView exposes only methods marked @JavascriptInterface to page scripts, so the
		// bridge named Android must carry the annotation on showToast.
		assertTrue(bridge.getClass().getMethod("showToast", String.class).isAnnotationPresent(JavascriptInterface.class));
		// the bank pays one item; coming back reloads the list with fresh totals
		assertTrue(server.markPaid("m-0001", "ci-01"));
		page.onBackPressed();
		// Robolectric does not pass a finished activity's result back by itself, so the page's own
		// result code is handed to the list by hand.
		shadowOf(list).receiveResult(order, shadowOf(page).getResultCode(), null);
		until(list, 3);
		// Three rows remain after the reload. ci-03, ticked as row 2 before, is now row 1 and
		// comes back unticked, so ticks do not survive a reload and a new submit is refused.
		assertFalse(box(rows, 1).isChecked());
		Tests.click(list, R.id.submit);
		assertEquals("未选择支付项目", Tests.toast());
	}

	@Test
	public void rowOpensItsDetailsAndAPaidItemIsDisabled() {
		ChargeListActivity list = openList(4);
		ListView rows = (ListView) list.findViewById(R.id.select_list_view);
		Tests.idle();
		// Row 1 is the second unpaid item, ci-02, whose details and order are checked below.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(ChargeDetailsActivity.class.getName(), next.intent.getComponent().getClassName());
		final ChargeDetailsActivity details = Tests.controller(ChargeDetailsActivity.class, next.intent).get();
		final TextView title = (TextView) details.findViewById(R.id.charge_title);
		Tests.until("details", () -> title.length() > 0);
		String texts = Tests.texts(details.getWindow().getDecorView());
		assertTrue(texts, texts.contains("2016年3月伙食费 | 2016-02-22 10:00") && texts.contains("伙食费 | 收费标准： | ¥:450.0")
				&& texts.contains("请于开学前缴纳"));

		Intent order = pay(details, 1);
		JsonObject json = (JsonObject) order.getSerializableExtra("JSON");
		assertEquals("ci-02", json.getChargedItemsUid());
		assertEquals(450f, json.getTotalAmount(), 0f);
		assertEquals(6, json.getPayType());

		server.markPaid("m-0001", "ci-02");
		// ci-02 is marked paid before the result arrives, and the wait on the button text covers
		// the details screen's reload.
		shadowOf(details).receiveResult(order, Constant.RESULTCODE, null);
		final TextView submit = (TextView) details.findViewById(R.id.submit);
		Tests.until("paid", () -> submit.getText().toString().equals("已支付"));
		assertFalse(submit.isClickable());
		assertEquals(details.getResources().getColor(R.color.common_light_grey),
				((ColorDrawable) submit.getBackground()).getColor());
		// After the paid reload, the details screen sets Constant.RESULTCODE as its own result
		// too.
		assertEquals(Constant.RESULTCODE, shadowOf(details).getResultCode());
	}

	@Test
	public void billListShowsMonthsAndLoadsAMonthOnce() {
		// Paying two items before the list opens leaves two unpaid rows and gives the bill list
		// payments to show.
		server.markPaid("m-0001", "ci-01");
		server.markPaid("m-0001", "ci-03");
		ChargeListActivity list = openList(2);
		Tests.click(list, R.id.right_function);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(BillListActivity.class.getName(), intent.getComponent().getClassName());
		final BillListActivity bills = Tests.controller(BillListActivity.class, intent).get();
		final ExpandableListView months = (ExpandableListView) bills.findViewById(R.id.expand_ctv);
		Tests.until("months", () -> months.getExpandableListAdapter().getGroupCount() == 1);
		// The payments are made during the test, so the single month group is the current month in
		// yyyy-MM form.
		String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
		assertTrue(Tests.texts(months).contains(month));

		Tests.idle();
		// Clicking the group row expands it and loads that month's payments; two children match
		// the two items marked paid above.
		months.performItemClick(months.getChildAt(0), 0, 0);
		Tests.until("payments", () -> months.getExpandableListAdapter().getChildrenCount(0) == 2);
		Tests.idle();
		String texts = Tests.texts(months);
		assertTrue(texts, texts.contains("2016春季学期学费 | ¥1800元") && texts.contains("校服费 | ¥260.5元"));

		// a third payment in the month: collapsing and expanding again does not load the month again
		server.markPaid("m-0001", "ci-02");
		months.collapseGroup(0);
		months.expandGroup(0);
		// The server now holds a third payment, yet no dialog is showing and the count stays 2, so
		// expanding again does not fetch the month a second time.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Tests.idle();
		assertEquals(2, months.getExpandableListAdapter().getChildrenCount(0));
	}

	/** The total follows the ticks (also across scrolling); nothing ticked, or all unticked, is refused. */
	@Test
	public void totalFollowsTheTicksAndEmptyChoicesAreRefused() {
		ChargeListActivity list = openList(4);
		ListView rows = (ListView) list.findViewById(R.id.select_list_view);
		// With nothing ticked, submit shows the toast and opens no pay dialog, which the null
		// latest alert dialog proves.
		Tests.click(list, R.id.submit);
		assertEquals("未选择支付项目", Tests.toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// a short list: rows are recycled while scrolling, the ticks stay on their rows
		box(rows, 0).performClick();
		((LinearLayout.LayoutParams) rows.getLayoutParams()).weight = 0;
		// Dropping the weight lets the fixed height take effect. One row's height plus 10 pixels
		// leaves room for little more than a row, so setSelection(3) must scroll and recycle row
		// views.
		rows.getLayoutParams().height = rows.getChildAt(0).getHeight() + 10;
		rows.requestLayout();
		rows.setSelection(3);
		Tests.idle();
		assertTrue(rows.getFirstVisiblePosition() > 0);
		// The reused views now show later rows, none of them ticked, so a tick carried along with
		// a recycled view would fail here.
		for (int i = rows.getFirstVisiblePosition(); i <= 3; i++)
			assertFalse("row " + i, box(rows, i).isChecked());
		box(rows, 3).performClick();
		rows.setSelection(0);
		// Back at the top, row 0 is still ticked, so the tick follows the row and not the view.
		assertTrue(box(rows, 0).isChecked());
		box(rows, 0).performClick();
		JsonObject json = (JsonObject) pay(list, 0).getSerializableExtra("JSON");
		// Only row 3 is still ticked after row 0 is unticked, so the order holds ci-04 alone with
		// its 300 total.
		assertEquals("ci-04", json.getChargedItemsUid());
		assertEquals("美术兴趣班", json.getChargedItemsName());
		assertEquals(300f, json.getTotalAmount(), 0f);

		rows.setSelection(3);
		box(rows, 3).performClick();
		// The earlier refusal showed the same text, so the toast record is reset to prove this
		// submit shows it again.
		ShadowToast.reset();
		Tests.click(list, R.id.submit);
		assertEquals("未选择支付项目", Tests.toast());

		// everything paid: the list shows its empty state
		for (String uid : new String[] { "ci-01", "ci-02", "ci-03", "ci-04" })
			server.markPaid("m-0001", uid);
		// After every item is paid, a fresh list opened with an empty intent shows the no-data
		// panel and hides the data panel.
		final ChargeListActivity none = Tests.controller(ChargeListActivity.class, new Intent()).get();
		Tests.until("empty", () -> none.findViewById(R.id.no_data_layout).isShown());
		assertFalse(none.findViewById(R.id.have_data_layout).isShown());
	}
}
