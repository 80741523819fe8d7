/*
 * Exercises the baby profile and head-picture screens under Robolectric with native graphics, so
 * bitmaps hold real pixels that can be drawn, compressed and decoded. Before each test, setUp gets
 * a stub server from Tests.server() and logs in as the standard member. Each edit goes through the
 * screens and is then confirmed by reading the stored record back through the store's GetBabyInfo,
 * GetFamilyInfo or login calls. Head pictures start from a generated album photo whose red centre
 * lets picked() recognise it wherever it appears later: in the uploaded JPEG, on the baby screen,
 * in the profile and in the main menu.
 */
package com.evravex.yb.personal;

import static com.evravex.yb.Tests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.Tests;
import com.evravex.yb.common.activity.ImagePagerActivity;
import com.evravex.yb.commonality.activity.PickPhotoDetialActivity;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.personal.activity.CropHeadActivity;
import com.evravex.yb.personal.activity.MyBabyActivity;
import com.evravex.yb.personal.activity.RoleInfoActivity;
import com.evravex.yb.personal.activity.SetBabyNameActivity;
import com.evravex.yb.personal.activity.SetBabySexActivity;
import com.evravex.yb.stub.YbServer;
import com.evravex.yb.util.Constant;
import com.evravex.yb.util.ThreadManager;
import com.evravex.yb.view.datepicker.WheelView;

/** Issue 8: the baby screen, its name/sex/birthday edits, and head pictures picked from the album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyJobsTest {

	private YbServer server;

	@Before
	public void setUp() {
		server = Tests.server();
		Tests.start(MainTabActivity.class);
		Tests.login(Tests.PHONE, Tests.PWD);
	}

	@Test
	public void babyScreenShowsAndEditsNameSexAndBirthday() {
		final MyBabyActivity baby = loadedBaby();
		String texts = Tests.texts(baby.findViewById(R.id.root));
		for (String s : new String[] { "王小明", "男", "2013-06-15", "阳光幼儿园", "小班(1)班", "广州" })
			assertTrue(texts, texts.contains(s));

		// name: empty and one letter refused, then saved and shown
		Tests.click(baby, R.id.nameLayout);
		Intent nameIntent = shadowOf(baby).getNextStartedActivity();
		final SetBabyNameActivity name = Tests.controller(SetBabyNameActivity.class, nameIntent).get();
		assertEquals("王小明", text(name, R.id.name));
		// An empty name gives 请输入宝宝姓名 and a one-character name gives 请输入完整姓名. Only a full name
		// finishes the screen, whose result is then handed back to the baby screen with
		// receiveResult.
		Tests.type(name, R.id.name, "");
		Tests.click(name, R.id.right_function);
		assertEquals("请输入宝宝姓名", Tests.toast());
		Tests.type(name, R.id.name, "李");
		Tests.click(name, R.id.right_function);
		assertEquals("请输入完整姓名", Tests.toast());
		Tests.type(name, R.id.name, "李小红");
		Tests.click(name, R.id.right_function);
		Tests.until("name saved", name::isFinishing);
		shadowOf(baby).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals("李小红", text(baby, R.id.name));

		// sex: one pick, one request, shown
		int toasts = ShadowToast.shownToastCount();
		Tests.click(baby, R.id.sexLayout);
		ShadowDialog.getLatestDialog().findViewById(R.id.girl).performClick();
		// Waits for the "setName" pool before checking the shown sex; the birthday save is awaited
		// the same way.
		Tests.drain("setName");
		assertEquals("女", text(baby, R.id.sex));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		// birthday: today refused, an earlier day saved and shown
		Tests.click(baby, R.id.birthdayLayout);
		// The date picker is a popup window, reached through the application's latest popup.
		View picker = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Calendar now = Calendar.getInstance();
		// Today is refused with 请选择小于现在日期. Calendar.MONTH is zero-based, which matches the month
		// wheel's item index that wheels() sets.
		wheels(picker, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		Tests.idle();
		picker.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择小于现在日期", Tests.toast());
		// Month index 2 is shown as 03 because both the wheel and Calendar count months from 0.
		wheels(picker, 2014, 2, 5);
		Tests.idle();
		picker.findViewById(R.id.btn_ok).performClick();
		Tests.drain("setName");
		assertEquals("2014-03-05", text(baby, R.id.birthday));

		// Reads the record back from the store to prove all three edits reached the server, not
		// just the screen.
		String stored = baby("m-0001");
		assertTrue(stored, stored.contains("\"babyName\":\"李小红\"") && stored.contains("\"sex\":\"女\"")
				&& stored.contains("\"birthDay\":\"2014-03-05\""));
	}

	@Test
	public void rowsWaitUntilTheBabyHasLoaded() throws Exception {
		// A task waiting on the latch occupies the single-thread "setName" pool, and the test
		// relies on this to keep the baby's data from loading. Every row must then answer 加载数据中
		// and start no screen, and the name appears only after countDown releases the pool.
		final CountDownLatch gate = new CountDownLatch(1);
		ThreadManager.getSinglePool("setName").execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		MyBabyActivity baby = Tests.start(MyBabyActivity.class);
		for (int row : new int[] { R.id.sexLayout, R.id.birthdayLayout, R.id.nameLayout, R.id.editHead }) {
			// Reset before each click so each assertion reads the toast from that click.
			ShadowToast.reset();
			Tests.click(baby, row);
			assertEquals("加载数据中", Tests.toast());
		}
		assertEquals(null, shadowOf(baby).getNextStartedActivity());
		gate.countDown();
		Tests.until("baby loaded", () -> text(baby, R.id.name).equals("王小明"));
	}

	@Test
	public void babyHeadFromTheAlbumIsCroppedSquareUploadedAndShown() throws Exception {
		String picture = albumPicture();
		final MyBabyActivity baby = loadedBaby();
		Tests.click(baby, R.id.editHead);
		Intent cropIntent = shadowOf(baby).getNextStartedActivity();
		// The "type" extra tells the crop screen which head it edits: "baby" here, "family" when
		// it is opened from the profile.
		assertEquals("baby", cropIntent.getStringExtra("type"));
		CropHeadActivity crop = Tests.controller(CropHeadActivity.class, cropIntent).get();

		Tests.click(crop, R.id.right_function);
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
		assertEquals("手机拍照", ((TextView) items.getChildAt(0)).getText().toString());
		assertEquals("手机相册", ((TextView) items.getChildAt(1)).getText().toString());
		items.getChildAt(1).performClick();
		Intent pickIntent = shadowOf(crop).getNextStartedActivity();
		// The album picker is asked for at most one picture; the 9 is only the lookup's default
		// for a missing extra.
		assertEquals(1, pickIntent.getIntExtra("max", 9));
		final PickPhotoDetialActivity pick = Tests.controller(PickPhotoDetialActivity.class, pickIntent).get();
		final GridView grid = (GridView) pick.findViewById(R.id.pick_grid);
		Tests.until("pictures listed", () -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals("完成(1/1)", text(pick, R.id.right_function));
		Tests.click(pick, R.id.right_function);
		assertEquals(Collections.singletonList(picture), shadowOf(pick).getResultIntent().getStringArrayListExtra("pics"));
		shadowOf(crop).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

		// Taken before saving so that the check after it can tell the record changed.
		String old = baby("m-0001");
		save(crop);
		String info = baby("m-0001");
		// Extracts the headImg value from the JSON; the greedy leading .* makes it the last
		// headImg if there were several.
		String head = info.replaceAll(".*\"headImg\":\"([^\"]*)\".*", "$1");
		assertTrue(info, !info.equals(old) && head.contains("/files/up/"));
		Bitmap up = uploaded(head);
		assertEquals("square crop", up.getWidth(), up.getHeight());
		assertTrue("the picked picture", picked(up));
		// The new baby head must also come back from the next login as studentHeadPath.
		assertTrue("next login", server.store().call("login", login()).contains("\"studentHeadPath\":\"" + head + "\""));

		// Sending Constant.RESULTCODE back makes the baby screen show the new head. Clicking the
		// head then opens the viewer with that URL alone.
		shadowOf(baby).receiveResult(cropIntent, Constant.RESULTCODE, null);
		Tests.until("new head shown", () -> picked((ImageView) baby.findViewById(R.id.head)));
		Tests.click(baby, R.id.head);
		// peekNextStartedActivity waits without consuming the intent, so getNextStartedActivity
		// can still take it below.
		Tests.until("viewer opened", () -> shadowOf(baby).peekNextStartedActivity() != null);
		Intent viewer = shadowOf(baby).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(Collections.singletonList(head), viewer.getStringArrayListExtra("image_urls"));
	}

	@Test
	public void familyHeadIsUploadedAndShownInTheProfileAndTheMenu() throws Exception {
		String picture = albumPicture();
		final MainTabActivity main = Tests.start(MainTabActivity.class);
		Tests.click(main, R.id.head);
		Intent roleIntent = shadowOf(main).getNextStartedActivity();
		final RoleInfoActivity role = Tests.controller(RoleInfoActivity.class, roleIntent).get();
		Tests.until("profile loaded", () -> text(role, R.id.user_nickname).equals("小明妈妈"));
		Tests.click(role, R.id.head_layout);
		Intent cropIntent = shadowOf(role).getNextStartedActivity();
		assertEquals("family", cropIntent.getStringExtra("type"));
		CropHeadActivity crop = Tests.controller(CropHeadActivity.class, cropIntent).get();
		Tests.click(crop, R.id.right_function);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items)).getChildAt(1).performClick();
		// Instead of driving the picker again, the test builds the picker's result itself: a
		// "pics" list holding the one album path.
		Intent picked = new Intent().putStringArrayListExtra("pics", new ArrayList<String>(Collections.singletonList(picture)));
		shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK, picked);

		save(crop);
		String family = server.store().call("GetFamilyInfo", Collections.singletonMap("memberUid", "m-0001"));
		String head = family.replaceAll(".*\"headImg\":\"([^\"]*)\".*", "$1");
		assertTrue(family, head.contains("/files/up/"));
		assertTrue("type 1 upload", picked(uploaded(head)));
		// The family head is returned at login under MemberHeadPath, separately from the baby's
		// studentHeadPath.
		assertTrue("next login", server.store().call("login", login()).contains("\"MemberHeadPath\":\"" + head + "\""));

		shadowOf(role).receiveResult(cropIntent, Constant.RESULTCODE, null);
		Tests.until("profile head", () -> picked((ImageView) role.findViewById(R.id.user_head)));
		// Leaving the profile passes its result code to the main screen, which must then show the
		// new head as well.
		Tests.click(role, R.id.left_back);
		shadowOf(main).receiveResult(roleIntent, shadowOf(role).getResultCode(), null);
		Tests.until("menu head", () -> picked((ImageView) main.findViewById(R.id.head)));
	}

	@Test
	public void sexScreenOpenedByItsIntentSetsTheSex() {
		// The intent names the component by package and class name, so the screen is started from
		// that intent alone rather than from the baby screen.
		final SetBabySexActivity sex = Robolectric.buildActivity(SetBabySexActivity.class,
				new Intent().setClassName("com.evravex.yb", SetBabySexActivity.class.getName())).setup().get();
		// Submitting with no sex chosen is refused. radio2 then saves 女, which is checked in the
		// store.
		Tests.click(sex, R.id.submit_btn);
		assertEquals("请选择性别", Tests.toast());
		((RadioButton) sex.findViewById(R.id.radio2)).performClick();
		Tests.click(sex, R.id.submit_btn);
		Tests.until("sex saved", sex::isFinishing);
		assertEquals("修改成功", Tests.toast());
		assertTrue(baby("m-0001").contains("\"sex\":\"女\""));
	}

	// ------------------------------------------------------------------ steps

	private MyBabyActivity loadedBaby() {
		final MyBabyActivity baby = Tests.start(MyBabyActivity.class);
		// The name shows 未填写 until the baby's data arrives, so a different text means the load has
		// finished.
		Tests.until("baby loaded", () -> !text(baby, R.id.name).equals("未填写"));
		return baby;
	}

	/**
	 * Login parameters for calling the store's login directly, used to read back the head paths a
	 * later login returns.
	 */
	private static java.util.Map<String, String> login() {
		java.util.Map<String, String> p = new java.util.HashMap<String, String>();
		p.put("loginName", Tests.PHONE);
		p.put("pwd", Tests.PWD);
		return p;
	}

	private String baby(String uid) {
		return server.store().call("GetBabyInfo", Collections.singletonMap("memberUid", uid));
	}

	/** Saves the crop and waits for the upload to finish the screen. */
	private static void save(final CropHeadActivity crop) {
		Tests.click(crop, R.id.save);
		Tests.until("uploaded", crop::isFinishing);
		assertEquals("图片上传成功", Tests.toast());
		assertEquals(Constant.RESULTCODE, shadowOf(crop).getResultCode());
	}

	/**
	 * The year wheel counts from 1960, the month wheel from 0 and the day wheel from day 1; for
	 * example 2014, 2, 5 sets items 54, 2 and 4.
	 */
	private static void wheels(View picker, int year, int month, int day) {
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(year - 1960);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(month);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day - 1);
	}


	/** A photo (camera-grainy colours round a plain red middle) in the device's media store; returns the path the picker hands on. */
	private static String albumPicture() throws Exception {
		// Writes an 800×600 JPEG at quality 90. Its centre is a red block 119 pixels square around
		// (400, 300), and every other pixel is a fully opaque random colour from a Random seeded
		// with 1, so the picture is the same on every run.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/baby.jpg");
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		java.util.Random grain = new java.util.Random(1);
		for (int y = 0; y < 600; y++)
			for (int x = 0; x < 800; x++)
				bitmap.setPixel(x, y, Math.abs(x - 400) < 60 && Math.abs(y - 300) < 60 ? Color.rgb(0xE0, 0x10, 0x20)
						: grain.nextInt() | 0xFF000000);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// On a phone the app's working directory is "/", so "file:/" + path reads the file; the
		// doubled slash gives the host the same absolute path.
		Tests.mediaStore("/" + file.getAbsolutePath());
		return "file:/" + "/" + file.getAbsolutePath();
	}

	private Bitmap uploaded(String url) {
		// The store keys uploads by the path from "/files/up/" onward. Uploads must stay under 101
		// × 1024 = 103424 bytes before they are decoded.
		byte[] jpeg = server.store().uploaded(url.substring(url.indexOf("/files/up/")));
		assertTrue("compressed to about 100 KB: " + jpeg.length, jpeg.length < 101 * 1024);
		return BitmapFactory.decodeStream(new ByteArrayInputStream(jpeg));
	}

	private static boolean picked(ImageView view) {
		// A drawable that is not a BitmapDrawable counts as not picked, so callers keep waiting
		// until the new head is set.
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && picked(((BitmapDrawable) d).getBitmap());
	}

	/** The red of the album picture (the server's own pictures have every channel at 0x40 or more). */
	private static boolean picked(Bitmap b) {
		// Only the centre pixel is read, and the test expects it to land in the red block after
		// cropping. The limits leave room for JPEG drift from the drawn 0xE0, 0x10, 0x20.
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Color.red(c) > 0xB0 && Color.green(c) < 0x38 && Color.blue(c) < 0x38;
	}
}
