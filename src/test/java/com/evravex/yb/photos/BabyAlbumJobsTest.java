/*
 * Exercises the baby album screen against the stub server: photos grouped by day, the image pager,
 * uploads from the media store and the camera, and saving or deleting a photo by long press.
 * album() starts the screen and waits for its list adapter, and list, grid and texts read the day
 * rows and their photo grids by position. Every index therefore assumes the fixture's day order,
 * newest first. setUp marks external storage mounted because saved and captured pictures go under
 * DCIM/Camera there.
 */
package com.evravex.yb.photos;

import static com.evravex.yb.Tests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.stub.YbServer;
import com.evravex.yb.common.activity.ImagePagerActivity;
import com.evravex.yb.commonality.activity.PickPhotoDetialActivity;

/** The baby album (J16): photos by day, upload from the media store, save, delete. */
@RunWith(RobolectricTestRunner.class)
public class BabyAlbumJobsTest {

	private YbServer server;

	@Before
	public void setUp() {
		server = Tests.server();
		// Every test reads or writes files under the external storage directory, which needs this
		// state first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Opens the album (menu → 宝宝相册) and waits for its day groups. */
	static BabyPhotosActivity album() {
		final BabyPhotosActivity album = Tests.start(BabyPhotosActivity.class);
		until("photos", () -> list(album).getAdapter() != null);
		// The idle after the adapter appears lets the rows and their grids lay out before callers
		// read their children.
		Tests.idle();
		return album;
	}

	static ListView list(BabyPhotosActivity album) {
		return (ListView) album.findViewById(R.id.photosList);
	}

	static GridView grid(BabyPhotosActivity album, int day) {
		// day indexes the list's laid-out children, not adapter positions, so it matches the day
		// only while every day row is on screen.
		return (GridView) list(album).getChildAt(day).findViewById(R.id.photosGridview);
	}

	static String texts(BabyPhotosActivity album) {
		return Tests.texts(list(album));
	}

	@Test
	public void theAlbumListsThePhotosByDay() {
		Tests.login(Tests.PHONE, Tests.PWD);
		BabyPhotosActivity album = album();
		assertEquals(2, list(album).getAdapter().getCount());
		// Two day groups, newest first, each row contributing its day, month and age text.
		assertEquals(" | 15日 | 2016.03 | 2岁9个月 | 10日 | 2016.03 | 2岁8个月", texts(album));
		assertEquals(1, grid(album, 0).getChildCount());
		assertEquals(2, grid(album, 1).getChildCount());
		// The second picture of the second day opens the pager at index 1 with just that day's two
		// urls.
		grid(album, 1).getChildAt(1).findViewById(R.id.album_pic).performClick();
		Intent pager = shadowOf(album).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, pager.getIntExtra("image_index", -1));
		assertEquals(2, pager.getStringArrayListExtra("image_urls").size());
		assertTrue(pager.getStringArrayListExtra("image_urls").get(1).endsWith("/files/img/photo-01.png"));

		Map<String, String> p = new HashMap<>();
		p.put("memberMp", "13700137000");
		p.put("passWord", "654321");
		// A member registered through the store's Regist call has no photos, so the album for that
		// login shows the empty layout and hides the data layout.
		server.store().call("Regist", p);
		Tests.login("13700137000", "654321");
		BabyPhotosActivity none = album();
		assertEquals(View.VISIBLE, none.findViewById(R.id.no_data_layout).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.have_data_layout).getVisibility());
	}

	@Test
	public void uploadedPicturesFromTheMediaStoreShowToday() throws IOException {
		Tests.login(Tests.PHONE, Tests.PWD);
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		List<String> files = new ArrayList<>();
		// Three small files written under DCIM/Camera and registered with the media store, so the
		// picker lists exactly three.
		for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
			File f = new File(camera, name);
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(("picture " + name).getBytes("UTF-8"));
			}
			files.add(f.getAbsolutePath());
		}
		Tests.mediaStore(files.toArray(new String[0]));
		BabyPhotosActivity album = album();
		Tests.click(album, R.id.right_function);
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
		// Item 1 of the action sheet is the phone album; item 0 is the camera, used in the
		// recreation test.
		assertEquals("手机相册", ((TextView) items.getChildAt(1)).getText().toString());
		items.getChildAt(1).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(PickPhotoDetialActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The picker is started for result with a limit of 9 pictures.
		assertEquals(9, pick.intent.getIntExtra("max", 0));
		final PickPhotoDetialActivity picker = Tests.controller(PickPhotoDetialActivity.class, pick.intent).get();
		final GridView pictures = (GridView) picker.findViewById(R.id.pick_grid);
		until("media store", () -> pictures.getAdapter().getCount() == 3);
		// Picks positions 0 and 2 of the three, which become today's group of two.
		pictures.performItemClick(null, 0, 0);
		pictures.performItemClick(null, 2, 2);
		Tests.click(picker, R.id.right_function);
		// The picker's result is delivered to the album by hand, as the system would after the
		// picker finishes.
		shadowOf(album).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		until("uploaded", () -> "图片上传成功".equals(Tests.toast()));
		// A count of 3 means a new group on top of the fixture's two days.
		until("today's group", () -> list(album).getAdapter().getCount() == 3);
		Tests.idle();
		// LocalDate.now().toString() is yyyy-MM-dd, so substring(8) is the two-digit day; on the
		// 7th the first row must start with " | 07日".
		assertTrue(texts(album), texts(album).startsWith(" | " + LocalDate.now().toString().substring(8) + "日"));
		assertEquals(2, grid(album, 0).getChildCount());
	}

	@Test
	public void longPressSavesOrDeletesAPhoto() {
		Tests.login(Tests.PHONE, Tests.PWD);
		final BabyPhotosActivity album = album();
		grid(album, 0).getChildAt(0).findViewById(R.id.album_pic).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Waiting for the "load" thread to end as well as for the toast keeps the file check below
		// from racing the write.
		until("saved", () -> "保存成功".equals(Tests.toast()) && !saving());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo-03.png").length() > 0);
		ImageLoader.getInstance().clearMemoryCache(); // a picture not cached, whose download fails, is not saved
		ImageLoader.getInstance().clearDiskCache();
		// With both caches emptied and the server down, photo-02 cannot be fetched again, so the
		// save fails and no file appears.
		server.down(true);
		grid(album, 1).getChildAt(0).findViewById(R.id.album_pic).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		until("not saved", () -> "保存失败".equals(Tests.toast()) && !saving());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo-02.png").exists());
		server.down(false);

		grid(album, 1).getChildAt(1).findViewById(R.id.album_pic).performLongClick();
		// Item 1 of the long-press menu deletes, after the confirmation dialog below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TextView ok = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
		assertEquals("是否删除此图片？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
		ok.performClick();
		// After ok, the second day's grid drops to one picture and the store no longer lists
		// photo-01; a freshly started album shows the same.
		until("deleted", () -> grid(album, 1).getChildCount() == 1);
		assertFalse(server.store().call("GetPicList", Collections.singletonMap("memberUid", "m-0001")).contains("photo-01"));
		BabyPhotosActivity again = album();
		assertEquals(1, grid(again, 1).getChildCount());
	}

	@Test
	public void aCameraPictureUploadsWhenTheAlbumWasRecreatedMeanwhile() throws IOException {
		Tests.login(Tests.PHONE, Tests.PWD);
		new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
		// Registers Scan under the media store authority, so it answers the call made when the
		// camera starts.
		Robolectric.setupContentProvider(Scan.class, MediaStore.AUTHORITY);
		ActivityController<BabyPhotosActivity> c = Tests.controller(BabyPhotosActivity.class, new Intent());
		Tests.click(c.get(), R.id.right_function);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items)).getChildAt(0).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
		// The test writes the captured picture itself, to the path in the capture intent's
		// EXTRA_OUTPUT uri.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			out.write("a camera picture".getBytes("UTF-8"));
		}
		// The activity is recreated before the result arrives, so the upload toast can only appear
		// if the new instance still finds the output file.
		c.recreate();
		shadowOf(c.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
		until("uploaded", () -> "图片上传成功".equals(Tests.toast()));
	}

	/** The media store, answering the file scan that starting the camera asks of it. */
	public static class Scan extends Tests.Media {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	/** Whether the save thread ("load") is still alive. */
	static boolean saving() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("load")) {
				return true;
			}
		}
		return false;
	}
}
