/*
 * Launches MainTabActivity against the stub server and checks that the home screen shows its menu
 * texts. It then renders the window into a 480 by 800 PNG.
 */
package com.evravex.yb;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evravex.yb.main.fragment.MainTabActivity;

/** Starts the app as a phone would (README: "Start the app"): prints the screen's texts, saves target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@BeforeClass
	public static void server() {
		// Runs once for the class, so the app reads yb.server and starts logged out.
		Tests.server();
	}

	@Test
	public void startsOnTheLauncherWithTheMenu() throws Exception {
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Runs the main looper's tasks due within the next second, letting start-up work post its
		// results before the texts are read.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		View root = activity.getWindow().getDecorView();
		String texts = Tests.texts(root);
		System.out.println("Screen texts:" + texts);
		assertTrue(texts, texts.contains("宝宝成长") && texts.contains("晨检"));
		// A fixed, exact size, so the drawn layout matches the bitmap whatever size the test
		// window had.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// NATIVE graphics mode makes this draw real pixels into the bitmap.
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
