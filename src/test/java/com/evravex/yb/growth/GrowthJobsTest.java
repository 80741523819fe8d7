/*
 * Robolectric tests of the growth screens, run with native graphics so the `PathView` charts
 * really draw onto a bitmap. `growth()` opens the screen the way a user does, through the main
 * screen's menu row, so each test goes through the same launch intent. Tests log in through
 * `Tests` and seed the stub store with `params()` maps passed to its `call`. They then check the
 * latest record, the verdict text, the chart data, the record list's paging and refresh, and the
 * empty states. The last test checks `CommonUtils`' standard values and verdict bounds directly.
 */
package com.evravex.yb.growth;

import static com.evravex.yb.Tests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.growth.activity.AddHightActivity;
import com.evravex.yb.growth.activity.GrowthActivity;
import com.evravex.yb.growth.activity.RecordActivity;
import com.evravex.yb.growth.view.PathView;
import com.evravex.yb.login.activity.LoginActivity;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.stub.YbServer;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.widget.PageListView;

/** Issue 10: growth charts (menu 宝宝成长), adding a measurement, the record list; the verdict rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrowthJobsTest {

	/**
	 * Fresh per test from `Tests.server()`; tests seed it through its store's `call`.
	 */
	private YbServer server;

	@Before
	public void setUp() {
		server = Tests.server();
	}


	/** Opens the growth screen from the launcher menu row, as the user does. */
	private static GrowthActivity growth() {
		MainTabActivity main = Tests.start(MainTabActivity.class);
		Tests.click(main, R.id.baby_growth);
		Intent next = shadowOf(main).getNextStartedActivity();
		// Fails early if the menu row starts any screen other than growth.
		assertEquals(GrowthActivity.class.getName(), next.getComponent().getClassName());
		// The screen is built from the intent the main screen started, so it runs with the same
		// extras.
		return Tests.controller(GrowthActivity.class, next).get();
	}

	private static void drawn(View chart) {
		// Measures and lays the chart out at a fixed 480 by 548, so its drawing code runs against
		// known bounds and a real bitmap-backed canvas, and a failure in that code fails the test.
		chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(548, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 480, 548);
		chart.draw(new Canvas(Bitmap.createBitmap(480, 548, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void chartsShowTheLatestRecordAndTheTabsSwitchThem() {
		GrowthActivity out = growth();
		PathView height = (PathView) out.findViewById(R.id.pathview_height);
		// Logged out, the chart holds the 13 standard points and no user points.
		assertEquals(13, height.getDatas().size());
		assertEquals(0, height.getDatas_u().size());
		Tests.click(out, R.id.addHight);
		assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		Tests.login(Tests.PHONE, Tests.PWD);
		final GrowthActivity in = growth();
		// The latest record loads asynchronously; the test waits for the verdict text before
		// reading the other fields.
		Tests.until("latest record", () -> text(in, R.id.msg_txt).length() > 0);
		assertEquals("最后一次记录 : 2016-03-01 09:05", text(in, R.id.time_txt));
		assertEquals("身高 : 104.0cm", text(in, R.id.height_txt));
		assertEquals("体重 : 16.6kg", text(in, R.id.weight_txt));
		// age 2-8: standard 88.3 cm / 12.3 kg, so 104.0 cm and 16.6 kg are both above 110%
		assertEquals("宝宝身高偏高, 体重偏重。", text(in, R.id.msg_txt));
		PathView h = (PathView) in.findViewById(R.id.pathview_height), w = (PathView) in.findViewById(R.id.pathview_weight);
		// The member has 4 records. The fourth holds an age in years as a float: 2 years 8 months
		// gives 2 + 8/12 ≈ 2.67.
		assertEquals(4, h.getDatas_u().size());
		assertEquals(104.0f, h.getDatas_u().get(3).getGrow_Height(), 0.01f);
		assertEquals(2f + 8f / 12, w.getDatas_u().get(3).getGrow_Date(), 0.01f);
		drawn(h);
		drawn(w);
		Tests.click(in, R.id.menu2);
		// Each tab shows its own chart layout and sets the other to `GONE`.
		assertEquals(View.GONE, in.findViewById(R.id.height_layout).getVisibility());
		assertEquals(View.VISIBLE, in.findViewById(R.id.weight_layout).getVisibility());
		Tests.click(in, R.id.menu1);
		assertEquals(View.VISIBLE, in.findViewById(R.id.height_layout).getVisibility());
		assertEquals(View.GONE, in.findViewById(R.id.weight_layout).getVisibility());
	}

	@Test
	public void addedMeasurementComesBackAsTheLatestRecord() {
		Tests.login(Tests.PHONE, Tests.PWD);
		final GrowthActivity growth = growth();
		Tests.until("latest record", () -> text(growth, R.id.msg_txt).length() > 0);
		Tests.click(growth, R.id.addHight);
		IntentForResult request = shadowOf(growth).getNextStartedActivityForResult();
		assertEquals(AddHightActivity.class.getName(), request.intent.getComponent().getClassName());
		final AddHightActivity add = Tests.controller(AddHightActivity.class, request.intent).get();
		// The baby's details load asynchronously, so the test waits for them before reading the
		// normal ranges.
		Tests.until("baby info", () -> text(add, R.id.baby_info).length() > 0);
		assertTrue(text(add, R.id.baby_info), text(add, R.id.baby_info).startsWith("王小明\t现在已经"));
		assertTrue(text(add, R.id.nomal_hight), text(add, R.id.nomal_hight).matches("正常的身高范围：\\d+\\.\\dcm-\\d+\\.\\dcm"));
		assertTrue(text(add, R.id.nomal_weight), text(add, R.id.nomal_weight).matches("正常的体重范围：\\d+\\.\\dkg-\\d+\\.\\dkg"));

		Tests.click(add, R.id.submit_btn);
		// An empty height is reported first; the weight check is reached only once a height is
		// typed.
		assertEquals("请输入身高", Tests.toast());
		Tests.type(add, R.id.hight_edit, "100.5");
		Tests.click(add, R.id.submit_btn);
		assertEquals("请输入体重", Tests.toast());
		Tests.type(add, R.id.weight_edit, "16.2");
		Tests.click(add, R.id.submit_btn);
		// A successful submit finishes the screen and sets `RESULTCODE` as its result.
		Tests.until("saved", add::isFinishing);
		assertEquals("添加成功", Tests.toast());
		assertEquals(Constant.RESULTCODE, shadowOf(add).getResultCode());

		// Delivering `RESULTCODE` back makes the growth screen reload its latest record and
		// charts.
		shadowOf(growth).receiveResult(request.intent, Constant.RESULTCODE, null);
		Tests.until("reload", () -> text(growth, R.id.height_txt).equals("身高 : 100.5cm"));
		assertEquals("体重 : 16.2kg", text(growth, R.id.weight_txt));
		assertEquals("宝宝身高偏低, 体重偏轻。", text(growth, R.id.msg_txt));
		// The new measurement is the fifth user point, at index 4.
		assertEquals(5, ((PathView) growth.findViewById(R.id.pathview_weight)).getDatas_u().size());
		assertEquals(16.2f, ((PathView) growth.findViewById(R.id.pathview_weight)).getDatas_u().get(4).getGrow_Weight(), 0.01f);
		// Page 1 with a page size of 1 returns only the newest record, which must be the one just
		// added.
		String list = server.store().call("GetStudentGrowList", params("memberUid", "m-0001", "page", "1", "pageSize", "1"));
		assertTrue(list, list.contains("\"Grow_Height\":\"100.5\"") && list.contains("\"Grow_RecordName\":\"王小明\""));
	}

	@Test
	public void recordListPagesTenNewestFirstWithTheirStatus() {
		for (int i = 0; i < 8; i++) {
			// Heights 130 to 136 for i = 0 to 6 and 0 for i = 7, so the newest record has an
			// impossible height.
			server.store().call("AddStudentGrow", params("memberUid", "m-0001", "loginMemberUid", "m-0001",
					"height", i == 7 ? "0" : String.valueOf(130 + i), "weight", "30"));
		}
		Tests.login(Tests.PHONE, Tests.PWD);
		GrowthActivity growth = growth();
		Tests.click(growth, R.id.right_function);
		Intent next = shadowOf(growth).getNextStartedActivity();
		final RecordActivity records = Tests.controller(RecordActivity.class, next).get();
		final ListView list = (ListView) records.findViewById(R.id.record_list);
		// 12 = 10 records of a first page plus the header and the footer.
		Tests.until("first page", () -> list.getAdapter().getCount() == 12);
		assertEquals(View.VISIBLE, records.findViewById(R.id.have_data_layout).getVisibility());
		String newest = Tests.texts(shown(records, list, 1));
		// The zero-height newest record shows 0.0 and the data-error verdict, since a height of 0
		// gets verdict 2 (see the last test).
		assertTrue(newest, newest.contains("记录人：王小明") && newest.contains(" 0.0 CM") && newest.contains("数据异常，无法计算出正常身高体重。"));
		// Position 10 is the tenth and last record of page 1.
		String oldestOnPage = Tests.texts(list.getAdapter().getView(10, null, list));
		assertTrue(oldestOnPage, oldestOnPage.contains(" 102.3 CM") && oldestOnPage.contains("2016-01-05 08:50")
				&& oldestOnPage.contains("身高偏高，体重偏重。"));
		Tests.idle();

		// a failed load-more: the next one asks for the same page again
		Tests.failedLoadMore(server, list);
		// The retry gets page 2. The count then reaches 14, so 12 records exist in all, the last 2
		// on that page, and the no-more toast follows.
		Tests.loadMore(list);
		Tests.until("second page", () -> list.getAdapter().getCount() == 14);
		assertEquals("暂无更多", Tests.toast());
		assertTrue(Tests.texts(list.getAdapter().getView(12, null, list)).contains("2015-03-02 09:10"));
		Tests.idle();

		server.store().call("AddStudentGrow", params("memberUid", "m-0001", "loginMemberUid", "m-0001", "height", "120.5", "weight", "30"));
		((PageListView) list).startRefresh();
		Tests.until("refresh", () -> list.getAdapter().getCount() == 12);
		String refreshed = Tests.texts(shown(records, list, 1));
		assertTrue(refreshed, refreshed.contains(" 120.5 CM"));
	}

	@Test
	public void emptyStatesForABabyWithoutRecords() {
		server.store().call("Regist", params("memberMp", "13600136000", "passWord", "654321"));
		Tests.login("13600136000", "654321");
		// After login the main screen's login field shows the new member's phone number.
		assertEquals("13600136000", text((Activity) MainTabActivity.sm.getContext(), R.id.user_login));
		final GrowthActivity growth = growth();
		Tests.until("no record", () -> text(growth, R.id.time_txt).equals("最后一次记录 : 暂无"));
		final RecordActivity records = Tests.start(RecordActivity.class);
		// With no records the list's empty layout is shown and the data layout hidden.
		Tests.until("empty layout", () -> records.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, records.findViewById(R.id.have_data_layout).getVisibility());
	}

	@Test
	public void verdictRulesAtTheirEdges() {
		// Standard height and weight at ages 2 and 8; for age 3.5 the returned point keeps the age
		// it was asked for.
		assertEquals(85f, CommonUtils.getGrowthData(2).getGrow_Height(), 0f);
		assertEquals(11f, CommonUtils.getGrowthData(2).getGrow_Weight(), 0f);
		assertEquals(115f, CommonUtils.getGrowthData(8).getGrow_Height(), 0f);
		assertEquals(23f, CommonUtils.getGrowthData(8).getGrow_Weight(), 0f);
		assertEquals(3.5f, CommonUtils.getGrowthData(3.5f).getGrow_Date(), 0f);
		// age 4: 95 cm (normal 85.5 to 104.5), 15 kg (normal 13.5 to 16.5)
		assertEquals(-1, CommonUtils.checkHight(4f, 85.4f));
		assertEquals(0, CommonUtils.checkHight(4f, 85.5f));
		assertEquals(0, CommonUtils.checkHight(4f, 104.5f));
		assertEquals(1, CommonUtils.checkHight(4f, 104.6f));
		assertEquals(-1, CommonUtils.checkWeight(4f, 13.4f));
		assertEquals(0, CommonUtils.checkWeight(4f, 13.5f));
		assertEquals(0, CommonUtils.checkWeight(4f, 16.5f));
		assertEquals(1, CommonUtils.checkWeight(4f, 16.6f));
		// Verdict 2 marks unusable data: a null or NaN age, a negative age, or a measurement of 0.
		assertEquals(2, CommonUtils.checkHight(null, 100f));
		assertEquals(2, CommonUtils.checkHight(Float.NaN, 100f));
		assertEquals(2, CommonUtils.checkHight(4f, 0f));
		assertEquals(2, CommonUtils.checkWeight(-1f, 15f));
		assertEquals(2, CommonUtils.checkWeight(4f, 0f));
	}

	/** Lays the screen out as the phone would and returns the row the list shows at the position. */
	public static View shown(Activity activity, ListView list, int position) {
		// Laying out the whole window at 480 by 800 makes the list create its on-screen children,
		// so the row returned is the one the user would see.
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// Children are numbered from the first visible position, so position 1 with first visible
		// 0 is child 1; a position off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	public static Map<String, String> params(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		// Reads the arguments as key, value pairs. An odd count throws
		// `ArrayIndexOutOfBoundsException` at the last key, and a repeated key keeps its last
		// value.
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}
}
