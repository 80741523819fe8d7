/*
 * Robolectric tests of the class feed screen against the stub server, which `setUp` builds fresh
 * for each test with external storage mounted. `feed()` opens `DynamicActivity` and blocks in
 * `waitRows` until the list holds the expected number of posts. The helpers treat adapter position
 * 0 as the header and the last as the footer, so `row()` shifts by one and `waitRows` subtracts
 * two. Tests log in, or edit the server's store, before opening a screen. They turn the server or
 * the network off to make a load-more fail, then check rows, toasts, saved files and the intents
 * the screens start.
 */
package com.evravex.yb.dynamic;

import static com.evravex.yb.Tests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.stub.YbServer;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.common.activity.ImagePagerActivity;
import com.evravex.yb.dynamic.activity.DynamicActivity;
import com.evravex.yb.dynamic.activity.NoticeDetailsActivity;
import com.evravex.yb.dynamic.activity.PersonAlbumActivity;
import com.evravex.yb.dynamic.activity.PictureActivity;
import com.evravex.yb.kindergarten.JioinKindergartenActivity;
import com.evravex.yb.login.activity.LoginActivity;
import com.evravex.yb.photos.BabyPhotosActivity;
import com.evravex.yb.util.Constant;
import com.evravex.yb.video.fragment.VideoPlayActivity;

/** The class feed (J12-J14): the feeds, rows by post type and picture count, likes, saving and collecting, notices, class albums. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

	/**
	 * Fresh per test; tests add rows to its store and switch it down and up to make requests fail.
	 */
	private YbServer server;

	@Before
	public void setUp() {
		server = Tests.server();
		// Picture saving writes under the external storage directory, which the long-press tests
		// read back, so storage must be mounted before any screen starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Opens the feed as the main screen's "动态" does. */
	static DynamicActivity feed(int rows) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class);
		// `MyApplication.isLogin` is read when `feed()` runs, so a test must log in before opening
		// the feed to get the class feed instead of the system posts.
		intent.putExtra("isLogin", MyApplication.isLogin);
		final DynamicActivity feed = Tests.controller(DynamicActivity.class, intent).get();
		waitRows(feed, rows);
		return feed;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.dynamic_list);
	}

	static void waitRows(final Activity a, final int rows) {
		// The two positions subtracted are the header and the footer. For example, four system
		// posts give an adapter count of 6.
		until(rows + " rows", () -> list(a).getAdapter().getCount() - 2 == rows);
		// More than two children means data rows were laid out, not just header and footer; an
		// empty feed skips the check.
		assertTrue("rows laid out", rows == 0 || list(a).getChildCount() > 2);
	}

	/** Post i's row (the header is row 0). */
	static View row(Activity a, int i) {
		// A null `convertView` asks the adapter for a new view bound to the current data, so the
		// result reflects the rows' data even when the list has not redrawn. Post 3 is position 4.
		return list(a).getAdapter().getView(i + 1, null, list(a));
	}

	static int shown(View row, int id) {
		// Returns `View.VISIBLE`, `INVISIBLE` or `GONE`, compared against those constants in the
		// tests.
		return row.findViewById(id).getVisibility();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutTheFeedShowsTheSystemPosts() {
		DynamicActivity feed = feed(4);
		// Joins the first and the last of the four system posts so one assertion covers both ends
		// of the feed.
		String texts = Tests.texts(row(feed, 0)) + Tests.texts(row(feed, 3));
		assertTrue(texts, texts.contains("家长会通知") && texts.contains("系统通知") && texts.contains("欢迎使用"));
		assertEquals(View.GONE, feed.findViewById(R.id.noMsg).getVisibility());
		// The footer is hidden because four posts fit on one page and there is nothing more to
		// load.
		assertEquals(View.GONE, feed.findViewById(R.id.pagelistview_footer_content).getVisibility());
	}

	@Test
	public void loggedInTheClassFeedPagesAndRefreshes() {
		Tests.login(Tests.PHONE, Tests.PWD);
		DynamicActivity feed = feed(10);
		assertEquals("李老师", text(row(feed, 1), R.id.item_dynamic_name));
		server.down(true); // a load-more that fails, then one without network: each keeps page 2 for the next
		// The footer click starts a load-more for page 2 while the server is down.
		Tests.click(feed, R.id.pagelistview_footer_content);
		Tests.idle(); // the pull's request goes out from a post
		// Lets the failed `LOAD_DYNAMIC` request finish before the server comes back, so the test
		// checks that a failure does not advance the page.
		Tests.drain("LOAD_DYNAMIC");
		server.down(false);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the next load-more must not send a request; the saved
		// `NetworkInfo` is put back afterwards so the third click can reach the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		Tests.click(feed, R.id.pagelistview_footer_content);
		Tests.idle();
		shadowOf(cm).setActiveNetworkInfo(network);
		Tests.click(feed, R.id.pagelistview_footer_content);
		// Eleven rows means the retry fetched page 2, which holds one post, after both earlier
		// attempts; had a failed attempt advanced the page, a later page would have been asked
		// for.
		waitRows(feed, 11);
		assertEquals("暂无更多", Tests.toast());
		assertEquals(View.GONE, feed.findViewById(R.id.pagelistview_footer_content).getVisibility());
		((com.evravex.yb.widget.PageListView) list(feed)).startRefresh();
		waitRows(feed, 10);
	}

	@Test
	public void rowsFollowThePostTypeAndPictureCount() {
		Tests.login(Tests.PHONE, Tests.PWD);
		DynamicActivity feed = feed(10);
		// 0 notice, 1 one picture, 2 two, 3 nine, 4 one with an emoji, 5 video, 6 four pictures
		View notice = row(feed, 0);
		assertEquals("家长会通知", text(notice, R.id.item_dynamic_name));
		// A notice row shows its text in `textContent_o` and hides both the like button and the
		// picture layouts.
		assertEquals(View.VISIBLE, shown(notice, R.id.item_dynamic_textContent_o));
		assertEquals(View.GONE, shown(notice, R.id.item_dynamic_likeBtn));
		assertEquals(View.GONE, shown(notice, R.id.layout_one));
		View one = row(feed, 1);
		assertEquals("2016-03-16 14:00", text(one, R.id.item_dynamic_time));
		assertEquals(View.VISIBLE, shown(one, R.id.layout_one));
		assertEquals(View.GONE, shown(one, R.id.layout_two));
		// `INVISIBLE` keeps the empty cells' space in the row, so a single picture keeps its
		// width.
		assertEquals(View.INVISIBLE, shown(one, R.id.item_dynamic_img2));
		View nine = row(feed, 3);
		assertEquals(View.VISIBLE, shown(nine, R.id.layout_three));
		assertEquals(View.VISIBLE, shown(nine, R.id.item_dynamic_img9));
		// Clicking the fifth cell gives the pager index 4 (zero-based) with all nine URLs, so the
		// pager opens at that picture within the whole set.
		nine.findViewById(R.id.item_dynamic_img5).performClick();
		Intent pager = shadowOf(feed).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(4, pager.getIntExtra("image_index", -1));
		assertEquals(9, pager.getStringArrayListExtra("image_urls").size());
		assertTrue(pager.getStringArrayListExtra("image_urls").get(4).endsWith("/files/img/post-08-5.png"));
		assertEquals("户外活动时间，小朋友们在玩滑梯。\uD83D\uDE0A", text(row(feed, 4), R.id.item_dynamic_textContent));
		View video = row(feed, 5);
		assertEquals(View.VISIBLE, shown(video, R.id.video_relativelayout));
		assertEquals(View.GONE, shown(video, R.id.layout_one));
		assertEquals("手工课：小朋友们一起做纸风车。", text(video, R.id.item_dynamic_textContent));
		video.findViewById(R.id.video_image).performClick();
		Intent play = shadowOf(feed).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		// The video URL is the server's base URL plus the path the post stores.
		assertEquals(server.url() + "/files/video/handcraft-01.mp4", play.getStringExtra("URL"));
		View four = row(feed, 6);
		// Four pictures use the two-row layout: cells 1 to 4 are shown, and cell 5 stays in place
		// as `INVISIBLE`.
		assertEquals(View.VISIBLE, shown(four, R.id.layout_two));
		assertEquals(View.GONE, shown(four, R.id.layout_three));
		assertEquals(View.VISIBLE, shown(four, R.id.item_dynamic_img4));
		assertEquals(View.INVISIBLE, shown(four, R.id.item_dynamic_img5));
		View liked = row(feed, 7);
		// Row 7 is seeded with one like; row 2 has none, so its whole like area is `GONE` rather
		// than showing a zero count.
		assertEquals("1", text(liked, R.id.item_dynamic_likeCount));
		assertEquals("王小明", text(liked, R.id.item_dynamic_like_list));
		assertEquals(View.GONE, shown(row(feed, 2), R.id.item_dynamic_like_layout));
	}

	@Test
	public void aLikeTogglesAsTheServerAnswers() {
		Tests.login(Tests.PHONE, Tests.PWD);
		DynamicActivity feed = feed(10);
		like(feed, 2, "点赞成功");
		assertEquals("1", text(row(feed, 2), R.id.item_dynamic_likeCount));
		assertEquals("王小明", text(row(feed, 2), R.id.item_dynamic_like_list));
		like(feed, 2, "已取消赞");
		assertEquals(View.GONE, shown(row(feed, 2), R.id.item_dynamic_like_layout));
		// Row 7 starts liked, so its first click is an unlike.
		like(feed, 7, "已取消赞");
		assertEquals(View.GONE, shown(row(feed, 7), R.id.item_dynamic_like_layout));
		like(feed, 1, "点赞成功");
		feed.finish();
		// A new screen reloads every row from the server, proving the server kept each toggle: row
		// 1 now has one like, and rows 2 and 7 have none.
		DynamicActivity again = feed(10);
		assertEquals("1", text(row(again, 1), R.id.item_dynamic_likeCount));
		assertEquals(View.GONE, shown(row(again, 2), R.id.item_dynamic_like_layout));
		assertEquals(View.GONE, shown(row(again, 7), R.id.item_dynamic_like_layout));
	}

	private static void like(DynamicActivity feed, int i, final String answer) {
		// Clearing toasts stops `until` from matching an earlier toast; rows 2 and 7 both answer
		// with the same cancel text back to back, and without the reset the second wait would pass
		// at once.
		ShadowToast.reset();
		// Runs pending main-looper work so the previous like's update is applied before the row is
		// built again.
		Tests.idle();
		try {
			Thread.sleep(110); // the like button's 100 ms double-tap guard reads the wall clock
		} catch (InterruptedException e) {
			// An interrupted sleep fails the test instead of clicking inside the guard window.
			throw new AssertionError(e);
		}
		row(feed, i).findViewById(R.id.item_dynamic_likeBtn).performClick();
		until(answer, () -> answer.equals(Tests.toast()));
	}

	@Test
	public void longPressSavesOrCollectsAPicture() {
		Tests.login(Tests.PHONE, Tests.PWD);
		DynamicActivity feed = feed(10);
		// `performLongClick` returns true only when a listener took the press; item 0 of the
		// dialog that opens saves the picture.
		assertTrue(row(feed, 1).findViewById(R.id.item_dynamic_img1).performLongClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("保存成功", Tests.toast());
		// The saved file is named after the picture's file name and must be non-empty.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/post-11-1.png").length() > 0);
		ImageLoader.getInstance().clearMemoryCache(); // a picture not cached, whose download fails, is not saved
		ImageLoader.getInstance().clearDiskCache();
		server.down(true);
		// The ninth picture of the nine-picture post, which was never loaded before the caches
		// were cleared.
		row(feed, 3).findViewById(R.id.item_dynamic_img9).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("保存失败", Tests.toast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/post-08-9.png").exists());
		server.down(false);
		row(feed, 1).findViewById(R.id.item_dynamic_img1).performLongClick();
		// Item 1 collects the picture; the server answers asynchronously, hence the wait for its
		// toast.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		until("collected", () -> "收藏成功".equals(Tests.toast()));
		BabyPhotosActivity photos = Tests.start(BabyPhotosActivity.class);
		final ListView days = (ListView) photos.findViewById(R.id.photosList);
		until("baby photos", () -> days.getAdapter() != null);
		String today = java.time.LocalDate.now().toString();
		// Position 0 of the photo list is the newest day, which must be today because the picture
		// was collected just now.
		View first = days.getAdapter().getView(0, null, days);
		// Characters from index 8 of the ISO `yyyy-MM-dd` date are the two-digit day of the month
		// shown in the row.
		assertEquals(today.substring(8) + "日", text(first, R.id.show_date));
		// Reads the stub store directly to confirm the collect reached the server for the
		// logged-in member.
		assertTrue(server.store().call("GetPicList", Collections.singletonMap("memberUid", "m-0001")).contains("post-11-1.png"));
	}

	@Test
	public void aNoticeOpensItsDetails() {
		DynamicActivity feed = feed(4);
		// Position 1 is post 0 after the header; the id argument is not read by the assertions.
		list(feed).performItemClick(row(feed, 0), 1, 0);
		Intent details = shadowOf(feed).getNextStartedActivity();
		assertEquals(NoticeDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details screen is built from the very intent the feed started, so its extras are
		// tested as sent.
		NoticeDetailsActivity notice = Robolectric.buildActivity(NoticeDetailsActivity.class, details).setup().get();
		assertEquals("家长会通知", ((TextView) notice.findViewById(R.id.title_center)).getText().toString());
		// The page URL is built from the server's base URL and the post's uid.
		assertEquals(server.url() + "/detail.html?uid=p-12", shadowOf((android.webkit.WebView) notice.findViewById(R.id.web)).getLastLoadedUrl());
		// Post 3 at position 4 is a plain message, whose click starts no activity.
		list(feed).performItemClick(row(feed, 3), 4, 3);
		assertNull("a message opens nothing", shadowOf(feed).getNextStartedActivity());
	}

	@Test
	public void classAlbumAsksForTheLoginFirstThenShowsTheClassFeed() {
		for (int i = 0; i < 8; i++) { // a second page of system posts, paged to before the login
			// Copies system post 1 with a new uid, so the logged-out feed has 12 posts: 10 on page
			// 1 and 2 on page 2.
			java.util.Map<String, Object> post = new java.util.HashMap<>(server.store().list("posts").get(1));
			post.put("Publish_Uid", "p-2" + i);
			server.store().list("posts").add(post);
		}
		DynamicActivity feed = feed(10);
		Tests.click(feed, R.id.pagelistview_footer_content);
		waitRows(feed, 12);
		// Logged out, the album button asks for a login with request code 1000 instead of opening
		// albums.
		Tests.click(feed, R.id.right_function);
		org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(feed).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1000, login.requestCode);
		Tests.login(Tests.PHONE, Tests.PWD);
		// Delivering `RESULTCODE` after logging in makes the feed reload as the class feed, so the
		// count drops from 12 to a first page of 10.
		shadowOf(feed).receiveResult(login.intent, Constant.RESULTCODE, null);
		waitRows(feed, 10);
		Tests.idle();
		// Child 2 is the second post on screen, after the header at child 0. Reading the views on
		// screen, not a new `getView`, checks that the list redrew with the class feed.
		assertEquals("the rows on screen show the class feed", "李老师", text(list(feed).getChildAt(2), R.id.item_dynamic_name));
		Tests.click(feed, R.id.right_function);
		// Now logged in with a class, the same button opens the class albums.
		assertEquals(PersonAlbumActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void classAlbumWithoutAKindergartenOpensTheSearch() {
		java.util.Map<String, String> p = new java.util.HashMap<>();
		p.put("memberMp", "13700137000");
		p.put("passWord", "654321");
		// Registers a new member through the store, who belongs to no kindergarten.
		server.store().call("Regist", p);
		Tests.login("13700137000", "654321");
		DynamicActivity feed = feed(4);
		Tests.click(feed, R.id.right_function);
		// Without a kindergarten the album button opens the kindergarten search instead of the
		// albums.
		assertEquals(JioinKindergartenActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void classAlbumsThenAnAlbumsPicturesTwentyAtATime() {
		Tests.login(Tests.PHONE, Tests.PWD);
		BaseActivity.internetService = null; // the album screen is the first to need the service
		for (int i = 0; i < 8; i++) { // a second page of albums, after a load-more that fails
			java.util.Map<String, Object> album = new java.util.HashMap<>(server.store().list("albums").get(0));
			// Each copy of album 0 gets its own uid. The store then holds 11 albums: a first page
			// of 10 and a second page of 1, as the waits below show.
			album.put("Pic_Type_Uid", "alb-1" + i);
			server.store().list("albums").add(album);
		}
		final PersonAlbumActivity albums = Tests.start(PersonAlbumActivity.class);
		final ListView list = (ListView) albums.findViewById(R.id.listView);
		// Minus two for the list's header and footer, as in `waitRows`.
		until("albums", () -> list.getAdapter().getCount() - 2 == 10);
		server.down(true);
		Tests.click(albums, R.id.pagelistview_footer_content);
		Tests.idle(); // the pull's request goes out from a post
		// Lets the failed `REQUESTFOR` request finish while the server is down, so the retry below
		// shows that page 2 was kept.
		Tests.drain("REQUESTFOR");
		server.down(false);
		Tests.click(albums, R.id.pagelistview_footer_content);
		until("11 albums", () -> list.getAdapter().getCount() - 2 == 11);
		// Position 2 is the second album after the header; its title is followed by a tab and its
		// picture count of 25.
		assertEquals("手工课作品\t(25)", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.album_title)).getText().toString());
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 1);
		Intent open = shadowOf(albums).getNextStartedActivity();
		assertEquals(PictureActivity.class.getName(), open.getComponent().getClassName());
		// The picture screen is built from the intent the albums screen started, so it gets that
		// album's extras.
		final PictureActivity pictures = Tests.controller(PictureActivity.class, open).get();
		final android.widget.GridView grid = (android.widget.GridView) pictures.findViewById(R.id.photo_grid);
		assertEquals("手工课作品", ((TextView) pictures.findViewById(R.id.title_center)).getText().toString());
		// A first page holds 20 pictures, so the album of 25 needs a second page of 5.
		until("20 pictures", () -> grid.getAdapter().getCount() == 20);
		server.down(true); // a failed footer pull keeps page 2 for the next
		pictures.onFooterRefresh(null);
		// Advancing the main looper one second runs the footer pull's delayed work, so its request
		// goes out and fails.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		Tests.drain("REQUESTFOR");
		server.down(false);
		pictures.onFooterRefresh(null);
		// The retry fetches page 2 and adds its 5 pictures: 20 + 5 = 25.
		until("25 pictures", () -> grid.getAdapter().getCount() == 25);
		pictures.onFooterRefresh(null);
		// A third pull finds no more pictures, shows the all-loaded toast and leaves the count at
		// 25.
		until("all loaded", () -> "已加载全部图片".equals(Tests.toast()));
		assertEquals(25, grid.getAdapter().getCount());
		// Grid child 1 is the second picture, so the pager opens at index 1 of all 25 URLs.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent pager = shadowOf(pictures).getNextStartedActivity();
		assertEquals(1, pager.getIntExtra("image_index", -1));
		assertEquals(25, pager.getStringArrayListExtra("image_urls").size());
		// Clears toasts so the wait below only matches a toast from this save.
		ShadowToast.reset();
		grid.getChildAt(1).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		until("saved", () -> "保存成功".equals(Tests.toast()));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/album-2-02.png").length() > 0);
		ImageLoader.getInstance().clearMemoryCache(); // not cached and can't be loaded: not saved
		ImageLoader.getInstance().clearDiskCache();
		server.down(true);
		grid.getChildAt(2).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		until("not saved", () -> "保存失败".equals(Tests.toast()));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/album-2-03.png").exists());
		// A failed save leaves the picture screen open.
		assertFalse(pictures.isFinishing());
	}
}
