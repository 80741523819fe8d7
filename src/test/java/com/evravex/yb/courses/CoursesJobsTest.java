/*
 * Covers the course screens against the stub server: the tabbed course page, the video players,
 * the recommended, all-courses and subject lists, the category chain and the classify strip.
 * server() keeps both the stub and its base url, and the tests compare that url with the addresses
 * the app builds. status() then fetches such an address to prove the server serves it. buffer
 * drives a VideoView's prepared and buffering callbacks through a MediaPlayer subclass and checks
 * the progress dialog; tab clicks a tab and lets the main looper settle. Tests that point
 * Constant.WSUrl at DEAD or drop the network restore both in finally, since later tests share
 * them.
 */
package com.evravex.yb.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.category.CategoryListFragment;
import com.evravex.yb.category.VpSimpleFragment;
import com.evravex.yb.classify.activity.ClassifyActivity;
import com.evravex.yb.main.entity.CategoryList;
import com.evravex.yb.main.entity.CoursesEntity;
import com.evravex.yb.main.fragment.CoursesListActivity;
import com.evravex.yb.main.fragment.RecomActivity;
import com.evravex.yb.main.fragment.VedioActivity;
import com.evravex.yb.main.fragment.adapter.CategoryListAdapter;
import com.evravex.yb.entity.VedioGoodsEntity;
import com.evravex.yb.service.CategoryDetailsListResult;
import com.evravex.yb.stub.YbServer;
import com.evravex.yb.test.MainTestActivity;
import com.evravex.yb.test.ServiceTopFragment;
import com.evravex.yb.util.Constant;
import com.evravex.yb.video.adapter.VedioGoodsAdapter;
import com.evravex.yb.video.fragment.AllCoursesRecomListActivity;
import com.evravex.yb.video.fragment.VideoFragmentActivity;
import com.evravex.yb.video.fragment.VideoPlayActivity;
import com.evravex.yb.widget.PageListView;

/** Issue 17: the course page, the players, the course lists and the category chain against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CoursesJobsTest {

	/**
	 * An address the tests use to make web service calls fail; it goes into Constant.WSUrl only
	 * inside try blocks.
	 */
	private static final String DEAD = "http://127.0.0.1:9/default.asmx?";

	/**
	 * Base url of the stub server, used to check the exact video and picture addresses the app
	 * builds.
	 */
	private String server;
	private YbServer stub;

	@Before
	public void server() {
		stub = Tests.server();
		server = stub.url();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void coursePageTabsKeepTheirState() {
		// The default tab's list shows at once, before any tab is clicked.
		VideoFragmentActivity a = Tests.start(VideoFragmentActivity.class);
		View root = a.findViewById(R.id.main_fragmentContent);
		assertTrue(Tests.texts(root), Tests.texts(root).contains("好坑0") && Tests.texts(root).contains("看得开积分3"));
		tab(a, R.id.menu1);
		assertFalse(Tests.texts(root).contains("好坑0"));
		// After switching to menu1, the other tab's text is gone and the introduction shows
		// collapsed at three lines, followed by an expand label.
		assertTrue(Tests.texts(root).contains(a.getString(R.string.txt_info) + " | 展开全部"));
		assertEquals(3, ((TextView) a.findViewById(R.id.introduce)).getMaxLines());
		Tests.click(a, R.id.moreLayout);
		// A tap on moreLayout lifts the line limit to Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, ((TextView) a.findViewById(R.id.introduce)).getMaxLines());
		tab(a, R.id.menu3);
		assertTrue(Tests.texts(root), Tests.texts(root).contains("家长0"));
		tab(a, R.id.menu4);
		assertTrue(Tests.texts(root), Tests.texts(root).contains("亲子早教课程"));
		List<VedioGoodsEntity> goods = new ArrayList<VedioGoodsEntity>();
		goods.add(new VedioGoodsEntity("全能课程", "一，二，三，四，五，六，七，八，九", 30, 1));
		// A description of nine parts separated by full-width commas renders as separate texts,
		// with the last two ending the row.
		assertTrue(Tests.texts(new VedioGoodsAdapter(goods, a).getView(0, null, null)).endsWith(" | 八 | 九"));
		tab(a, R.id.menu1);
		// Coming back to menu1 keeps the expanded state, and the label has switched to the
		// collapse one.
		assertEquals(Integer.MAX_VALUE, ((TextView) a.findViewById(R.id.introduce)).getMaxLines());
		assertTrue(Tests.texts(root).contains("收起"));
		Tests.click(a, R.id.moreLayout);
		assertEquals(3, ((TextView) a.findViewById(R.id.introduce)).getMaxLines());
		// Four tabs were visited and four fragments exist, so going back to menu1 did not add
		// another.
		assertEquals(4, a.getSupportFragmentManager().getFragments().size());
		Tests.click(a, R.id.moreLayout);
		// the next visit starts collapsed: its first tap expands
		VideoFragmentActivity again = Tests.start(VideoFragmentActivity.class);
		// A new activity starts collapsed even though the last one ended expanded, so its first
		// tap expands.
		tab(again, R.id.menu1);
		Tests.click(again, R.id.moreLayout);
		assertEquals(Integer.MAX_VALUE, ((TextView) again.findViewById(R.id.introduce)).getMaxLines());
		// recreated (e.g. turned), the page keeps its two tabs and shows the first one alone
		ActivityController<VideoFragmentActivity> turned = Tests.controller(VideoFragmentActivity.class, new Intent());
		tab(turned.get(), R.id.menu1);
		// recreate() rebuilds the activity as a configuration change would; afterwards the manager
		// holds two fragments, and only the default tab with its list is visible.
		turned.recreate();
		Tests.idle();
		List<Fragment> tabs = turned.get().getSupportFragmentManager().getFragments();
		assertEquals(2, tabs.size());
		assertEquals(1, tabs.stream().filter(Fragment::isVisible).count());
		assertTrue(Tests.texts(turned.get().findViewById(R.id.main_fragmentContent)).contains("好坑0"));
	}

	@Test
	public void playerPlaysTheCourseFromTheServerAndTurns() throws Exception {
		Tests.login(Tests.PHONE, Tests.PWD);
		final VideoPlayActivity p = Tests.controller(VideoPlayActivity.class,
				new Intent().putExtra("uid", "co-103")).get();
		final VideoView v = (VideoView) p.findViewById(R.id.videoView);
		// The address comes from a web service call for co-103, so the test waits for it before
		// comparing it with the server's file path.
		Tests.until("the course's address", () -> shadowOf(v).getVideoURIString() != null);
		assertEquals(server + "/files/video/co-103.mp4", shadowOf(v).getVideoURIString());
		// A 200 from the stub shows the built address is one the server actually serves.
		assertEquals(200, status(shadowOf(v).getVideoURIString()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("正在连接", ((TextView) dialog.findViewById(R.id.message_progress)).getText().toString());
		// The connecting dialog opened with the player is the same dialog the buffering check then
		// follows.
		buffer(v, dialog, 4, "正在缓冲 50%");

		Tests.click(p, R.id.back);
		// One tap on back turns the player to landscape, and a second turns it back to portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
		Tests.click(p, R.id.back);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());

		VideoPlayActivity byUrl = Tests.controller(VideoPlayActivity.class,
				new Intent().putExtra("URL", server + "/files/video/co-101.mp4")).get();
		// With a URL extra the address is set at once, with no wait for a lookup.
		assertEquals(server + "/files/video/co-101.mp4",
				shadowOf((VideoView) byUrl.findViewById(R.id.videoView)).getVideoURIString());

		Tests.controller(VideoPlayActivity.class, new Intent().putExtra("uid", "co-999"));
		Dialog connecting = ShadowDialog.getLatestDialog();
		// An unknown uid makes the lookup fail: the failure toast shows and the connecting dialog
		// is closed.
		Tests.until("the failure", () -> "获取数据失败".equals(Tests.toast()));
		assertFalse(connecting.isShowing());
	}

	@Test
	public void recommendedAndAllCoursesPageAndOpenThePlayer() {
		ActivityController<RecomActivity> rc = Tests.controller(RecomActivity.class, new Intent());
		RecomActivity r = rc.get();
		final ListView list = (ListView) r.findViewById(R.id.lv_recommend_list);
		Tests.until("10 recommended", () -> Rows.count(list) == 10);
		String rows = Rows.texts(list);
		// The first page is checked row by row, including the tab after the currency sign in a
		// price, so any change in row text fails here.
		assertTrue(rows, rows.startsWith(" | 儿歌欢唱：小星星 | 宝贝课堂 | 免费\n | 绘本故事：好饿的毛毛虫 | 宝贝课堂 | 免费\n | 数字启蒙1-10 | 宝贝课堂 | ¥\t19.9\n"));
		Tests.failedLoadMore(stub, list);
		Tests.loadMore(list);
		Tests.until("the last one", () -> Rows.count(list) == 11);
		// This list pages by 10, so the 11th row comes from the second page, after which the
		// screen reports no more.
		assertEquals("暂无更多", Tests.toast());
		// back on the screen, the list is reloaded from page 1, each row once, and stays there until
		// load-more is asked for
		rc.pause().resume();
		// Pausing and resuming reloads from page 1. The rows must then equal the first page
		// exactly, with no duplicates and no leftover second page, and the footer is back to its
		// load-more label.
		Tests.drain("lists");
		Tests.idle();
		assertEquals(rows, Rows.texts(list));
		assertEquals("查看更多", Tests.text(r, R.id.pagelistview_footer_hint));
		assertEquals(10, Rows.count(list));
		// Load-more still works after the reload, so paging restarted from page 1 rather than
		// staying at the end.
		Tests.loadMore(list);
		Tests.until("the last one again", () -> Rows.count(list) == 11);
		Rows.row(list, 2).findViewById(R.id.ll_recommend_onclick).performClick();
		// Row 2 plays co-103, the third title checked above.
		assertEquals("co-103", shadowOf(r).getNextStartedActivity().getStringExtra("uid"));

		AllCoursesRecomListActivity all = Tests.start(AllCoursesRecomListActivity.class);
		final ListView allList = (ListView) all.findViewById(R.id.search_result);
		// This screen pages by 8, so its 11 courses take two pages: 8 and 3.
		Tests.until("8 a page", () -> Rows.count(allList) == 8);
		Tests.failedLoadMore(stub, allList);
		Tests.loadMore(allList);
		Tests.until("the rest", () -> Rows.count(allList) == 11);
		// A null view is enough for the click, and position 9 opens co-109.
		allList.performItemClick(null, 9, 0);
		Intent play = shadowOf(all).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("co-109", play.getStringExtra("uid"));

		String url = Constant.WSUrl;
		Constant.WSUrl = DEAD;
		try {
			final RecomActivity failed = Tests.start(RecomActivity.class);
			Tests.until("the failure", () -> "获取数据失败".equals(Tests.toast()));
			// After the failure the header is back at its pull-down label, so a failed load does
			// not leave the list refreshing.
			assertEquals("下拉刷新", ((TextView) failed.findViewById(R.id.pagelistview_header_hint)).getText().toString());
		} finally {
			Constant.WSUrl = url;
		}
	}

	@Test
	public void subjectCoursesUnderTheirHeaderWithTheNoNetworkRetry() {
		CoursesEntity subject = new CoursesEntity();
		subject.setCourses_Subject_CoursesUid("sub-2");
		subject.setCourses_Subject_Name("数学启蒙专题");
		subject.setCourses_Subject_Content("数一数，认一认");
		// The subject goes into the intent whole: its uid selects the courses, and its name and
		// content fill the title and the header.
		Intent intent = new Intent().putExtra("courses", subject);
		String url = Constant.WSUrl;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network and a failing service address, the screen opens in its no-network
		// state; both are restored in finally before the retry.
		shadowOf(cm).setActiveNetworkInfo(null);
		Constant.WSUrl = DEAD;
		final CoursesListActivity c;
		try {
			c = Tests.controller(CoursesListActivity.class, intent).get();
			Tests.until("the no-network state", () -> c.findViewById(R.id.no_network_layout).getVisibility() == View.VISIBLE);
			assertEquals("请检查网络设置", Tests.toast());
		} finally {
			Constant.WSUrl = url;
			shadowOf(cm).setActiveNetworkInfo(net);
		}
		final ListView list = (ListView) c.findViewById(R.id.pageLists);
		// reLoad retries against the real server and fills the list with sub-2's four courses
		// under the header.
		Tests.click(c, R.id.reLoad);
		Tests.until("the subject's courses", () -> Rows.count(list) == 4 && list.getVisibility() == View.VISIBLE);
		assertEquals("数学启蒙专题", ((TextView) c.findViewById(R.id.title_center)).getText().toString());
		// The description is found inside the list itself, so it is shown as a list header.
		assertEquals("数一数，认一认", ((TextView) list.findViewById(R.id.tv_top_desc)).getText().toString());
		assertTrue(Rows.texts(list), Rows.texts(list).startsWith(" | 数字启蒙1-10 | 宝贝课堂 | ¥\t19.9\n | 认识形状"));
		list.performItemClick(null, 3, 0);
		assertEquals("co-104", shadowOf(c).getNextStartedActivity().getStringExtra("uid"));

		// Each copy is a new HashMap, so the seeded row is left unchanged; 4 courses plus 7 copies
		// give 11, one more than a page.
		for (int i = 0; i < 7; i++) { // a full page of 10 and one more
			Map<String, Object> more = new HashMap<String, Object>(stub.store().list("courses").get(0));
			more.put("Courses_Subject_Uid", "sub-2");
			stub.store().list("courses").add(more);
		}
		((PageListView) list).startRefresh();
		Tests.until("a full page", () -> Rows.count(list) == 10);
		Tests.failedLoadMore(stub, list);
		Tests.loadMore(list);
		// The wait passes only at 11, so the page whose first try failed is loaded on the retry.
		Tests.until("the page that failed", () -> Rows.count(list) == 11);
	}

	@Test
	public void categoryDetailHasATabPerSubCategoryWithItsCourses() throws Exception {
		CategoryList category = new CategoryList();
		category.setCourses_Type_Name("早教");
		ArrayList<CategoryList.ItemClass> items = new ArrayList<CategoryList.ItemClass>();
		// Each pair is a sub-category uid and name, and the same indexes check the pager's pages
		// in order below.
		String[][] types = { { "ct-1", "语言" }, { "ct-2", "数学" }, { "ct-3", "艺术" } };
		for (String[] t : types) {
			CategoryList.ItemClass item = category.new ItemClass();
			item.setCourses_Type_Uid(t[0]);
			item.setCourses_Type_Name(t[1]);
			items.add(item);
		}
		category.setItemsClass(items);
		ArrayList<CategoryList> categories = new ArrayList<CategoryList>();
		categories.add(category);
		Activity host = Tests.start(ClassifyActivity.class);
		// The adapter cell is built directly with a ClassifyActivity as host, so the click's start
		// request is recorded on that host.
		View cell = new CategoryListAdapter(host, categories).getView(0, null, null);
		cell.findViewById(R.id.im_category_imgbtn_two).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(MainTestActivity.class.getName(), intent.getComponent().getClassName());

		final MainTestActivity m = Tests.controller(MainTestActivity.class, intent).get();
		assertEquals("早教", ((TextView) m.findViewById(R.id.title_center)).getText().toString());
		ViewGroup strip = (ViewGroup) m.findViewById(R.id.linearLayout1);
		assertEquals(" | 语言 | 数学 | 艺术", Tests.texts(strip));
		final ViewPager pager = (ViewPager) m.findViewById(R.id.service_top_pager);
		// The pager opens on item 1, the second sub-category, not on the first.
		assertEquals(1, pager.getCurrentItem());
		// Passes only when all three tab fragments have views with rows, so every page's list is
		// fetched, not only the visible one.
		Tests.until("every tab's courses", () -> {
			for (Fragment f : m.getSupportFragmentManager().getFragments()) {
				if (f.getView() == null || Rows.count((ListView) f.getView().findViewById(R.id.pageLists)) == 0) {
					return false;
				}
			}
			return m.getSupportFragmentManager().getFragments().size() == 3;
		});
		for (Fragment f : m.getSupportFragmentManager().getFragments()) {
			String type = ((CategoryList.ItemClass) f.getArguments().getSerializable("data")).getCourses_Type_Uid();
			String rows = Rows.texts((ListView) f.getView().findViewById(R.id.pageLists));
			// These compare booleans: a course shows in a tab exactly when the tab is the course's
			// type, so no tab shows another's courses.
			assertEquals(rows, type.equals("ct-2"), rows.contains("认识时钟"));
			assertEquals(rows, type.equals("ct-3"), rows.contains("折纸动物"));
			assertEquals(rows, type.equals("ct-1"), rows.contains("英语字母歌"));
		}
		strip.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());

		CategoryListFragment one = CategoryListFragment.getInstance("ct-2");
		m.getSupportFragmentManager().beginTransaction().add(one, "one").commit();
		m.getSupportFragmentManager().executePendingTransactions();
		// getInstance hands the uid to the fragment, which shows it in its test text view.
		assertEquals("ct-2", ((TextView) one.getView().findViewById(R.id.test)).getText().toString());

		VpSimpleFragment vp = VpSimpleFragment.newInstance("早教", items);
		m.getSupportFragmentManager().beginTransaction().add(vp, "vp").commit();
		m.getSupportFragmentManager().executePendingTransactions();
		// The pager adapter built on the fragment must give one ServiceTopFragment per
		// sub-category, each with that sub-category's uid as its argument.
		VpSimpleFragment.serviceTopPagerAdapter pages = vp.new serviceTopPagerAdapter(m.getSupportFragmentManager());
		for (int i = 0; i < 3; i++) {
			assertEquals(types[i][0], pages.getItem(i).getArguments().getSerializable("uid"));
			assertTrue(pages.getItem(i) instanceof ServiceTopFragment);
		}
		assertEquals("早教", ((TextView) vp.getView()).getText().toString());

		com.evravex.yb.main.fragment.ServiceTopFragment banner = com.evravex.yb.main.fragment.ServiceTopFragment.getInstance(server + "/files/img/banner-1.png");
		m.getSupportFragmentManager().beginTransaction().add(banner, "banner").commit();
		m.getSupportFragmentManager().executePendingTransactions();
		final ImageView pic = (ImageView) banner.getView().findViewById(R.id.service_top);
		Tests.until("the picture", () -> shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.defaultpic);
		// Robolectric reports -1 for a drawable not created from a resource, so the default
		// picture was replaced by one loaded from the banner address.
		assertEquals(-1, shadowOf(pic.getDrawable()).getCreatedFromResId());

		CategoryDetailsListResult found = new CategoryDetailsListResult();
		found.setMessage(new ArrayList<CategoryDetailsListResult.CategoryDatailsList>());
		found.getMessage().add(found.new CategoryDatailsList());
		// Writing a result with one list entry to an ObjectOutputStream throws
		// NotSerializableException, failing the test, if the result or its entry cannot be
		// serialized.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(found);

		// a category with no sub-categories, or none given, opens with no tabs
		categories.get(0).setItemsClass(new ArrayList<CategoryList.ItemClass>());
		// With an empty sub-category list, clicking the whole cell still starts the tab screen,
		// which shows no tabs. An intent with only the category name sets the title alone.
		new CategoryListAdapter(host, categories).getView(0, null, null).performClick();
		MainTestActivity none = Tests.controller(MainTestActivity.class, shadowOf(host).getNextStartedActivity()).get();
		assertEquals(0, ((ViewGroup) none.findViewById(R.id.linearLayout1)).getChildCount());
		none = Tests.controller(MainTestActivity.class, new Intent().putExtra("category_name", "早教")).get();
		assertEquals("早教", ((TextView) none.findViewById(R.id.title_center)).getText().toString());
	}

	@Test
	public void classifyStripScrollsAndMarksTheChosenLabel() {
		ClassifyActivity c = Tests.start(ClassifyActivity.class);
		ViewGroup strip = (ViewGroup) c.findViewById(R.id.linearLayout1);
		// The strip holds eight labels, numbered from 0.
		assertEquals(8, strip.getChildCount());
		assertTrue(Tests.texts(strip).startsWith(" | 第0项目 | 第1项目"));
		Tests.click(c, R.id.image_left);
		Tests.idle();
		// image_left scrolls the strip; the offset is read only after idle, since the scroll does
		// not land at once.
		assertTrue(c.findViewById(R.id.scrollview).getScrollX() > 0);
		strip.getChildAt(3).performClick();
		Animation bar = c.findViewById(R.id.bottom_style).getAnimation();
		Transformation end = new Transformation();
		// The animation must be initialized before it can compute. Starting at 0 and sampling at
		// 1000 reads its end state, provided it lasts no longer than that.
		bar.initialize(0, 0, 0, 0);
		bar.setStartTime(0);
		bar.getTransformation(1000, end);
		float[] m = new float[9];
		end.getMatrix().getValues(m);
		int[] label = new int[2];
		strip.getChildAt(3).getLocationOnScreen(label);
		// The bar's final X translation must equal the chosen label's screen X within half a
		// pixel.
		assertEquals(label[0], m[Matrix.MTRANS_X], 0.5f);
	}

	@Test
	public void testVideoScreenPlaysFromTheServerWithItsBuffering() throws Exception {
		VedioActivity a = Tests.start(VedioActivity.class);
		VideoView v = (VideoView) a.findViewById(R.id.videoView);
		// The test screen's address must point at the stub server and be served with 200.
		assertTrue(shadowOf(v).getVideoURIString(), shadowOf(v).getVideoURIString().startsWith(server));
		assertEquals(200, status(shadowOf(v).getVideoURIString()));
		buffer(v, ShadowDialog.getLatestDialog(), 2, "正在缓冲 25%");
	}

	/** The video is prepared, then buffers: the dialog shows the percentage, and closes when the buffer is full. */
	private static void buffer(VideoView v, Dialog dialog, int percent, String shown) {
		// A one-element array lets the anonymous MediaPlayer hand the listener back out, since a
		// local captured there must be effectively final.
		final MediaPlayer.OnBufferingUpdateListener[] buffering = new MediaPlayer.OnBufferingUpdateListener[1];
		MediaPlayer mp = new MediaPlayer() {
			@Override
			public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
				buffering[0] = listener;
			}
		};
		// Preparing closes the connecting dialog and is when the view registers its buffering
		// listener on this player.
		shadowOf(v).getOnPreparedListener().onPrepared(mp);
		assertFalse(dialog.isShowing());
		// The expected texts treat 8 as a full buffer: 4 shows as 50%, 2 as 25%, and an update of
		// 8 closes the dialog.
		buffering[0].onBufferingUpdate(mp, percent);
		assertTrue(dialog.isShowing());
		assertEquals(shown, ((TextView) dialog.findViewById(R.id.message_progress)).getText().toString());
		buffering[0].onBufferingUpdate(mp, 8);
		assertFalse(dialog.isShowing());
	}

	/** 200 only for a file the server's data names: the app built an address the server holds. */
	private static int status(String address) throws Exception {
		// A real HTTP request to the stub; the connection is closed in finally even when reading
		// the code throws.
		HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
		try {
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}

	/**
	 * Idles after the click so the new tab's fragment transaction and views are in place before
	 * the test reads them.
	 */
	private static void tab(Activity a, int id) {
		Tests.click(a, id);
		Tests.idle();
	}
}
