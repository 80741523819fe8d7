/*
 * Rounds bitmap corners and scans MediaStore for images. Each scanner walks a cursor, skips rows
 * whose file no longer exists, drops paths containing "TX_diaryPic", and stores one Model per kept
 * image in a HashMap. The map keys are consecutive ints with no gaps, so callers can use them like
 * list positions. getMediaImageFromOne reserves key 0 as null, so its images start at 1.
 */
package com.evravex.yb.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.MediaStore;
import android.util.Log;

import com.evravex.yb.entity.Model;

import java.io.File;
import java.util.HashMap;

public class ImageUtil {

	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// Returns a new ARGB_8888 bitmap the size of the source, which is left untouched; pixels
		// is the corner radius on both axes.
		Bitmap roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundCornerBitmap);
		int color = 0xff424242;
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = pixels;
		paint.setAntiAlias(true);
		// Clears to fully transparent so the areas outside the rounded corners stay transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps the source's colours only where the rounded rectangle was drawn, so the
		// paint colour just shapes the mask.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return roundCornerBitmap;
	}

	/**
	 * Lists external images newest first (datetaken DESC), keyed 0..n-1. Any exception ends the
	 * scan, and the images found so far are returned.
	 */
	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, Model> getMediaImage(Context context) {
		HashMap<Integer, Model> imageList = new HashMap<Integer, Model>();

		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, };

		Cursor imagecursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, "datetaken DESC");
		try {
			if (imagecursor != null) {
				int i = 0;
				int j = 0;
				// j advances only for kept images, so keys have no gaps. If the rows are a
				// (exists), b (missing), c (exists), the map is 0→a, 1→c.
				for (i = 0; i < imagecursor.getCount(); i++) {
					imagecursor.moveToPosition(i);
					int dataColumnIndex = imagecursor
							.getColumnIndex(MediaStore.Images.Media.DATA); // 获取图片路径
					final int dirColumnIndex = imagecursor
							.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME); // 获取图片所属文件夹名
					final String buckedName = imagecursor
							.getString(dirColumnIndex);

					Log.v("image", "buckedName = " + buckedName);
					String filename = imagecursor.getString(dataColumnIndex);
					try {
						// A null path makes new File throw; the catch then skips the row like a
						// missing file.
						File f = new File(filename);
						if (!f.exists()) {

							continue;
						}
					} catch (Exception e) {
						continue;
					}
					Log.v("image", "filename = " + filename);
					// The Model gets the path with "file:/" prepended, plus the raw path.
					Model dm = new Model("file:/"
							+ imagecursor.getString(dataColumnIndex).toString(),
							false, imagecursor.getString(dataColumnIndex)
									.toString());
					// Excludes any image whose model path contains "TX_diaryPic".
					if (dm != null
							&& (dm.getPath().indexOf("TX_diaryPic",
									0) < 0)) {
						imageList.put(j, dm);
						j++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (imagecursor != null) {
				// finally closes the cursor even when the scan stops on an exception.
				imagecursor.close();
			}
		}

		return imageList;
	}

	/**
	 * Same scan as getMediaImage, but key 0 holds null, so images use keys 1..n and the map size
	 * is n+1 whenever the cursor is non-null.
	 */
	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, Model> getMediaImageFromOne(Context context) {
		HashMap<Integer, Model> imageList = new HashMap<Integer, Model>();

		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, };

		Cursor imagecursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, "datetaken DESC");
		try {
			if (imagecursor != null) {
				int i = 0;
				int j = 0;
				// 第0位留空，图片从第1位开始
				imageList.put(j, null);
				j++;
				for (i = 0; i < imagecursor.getCount(); i++) {
					imagecursor.moveToPosition(i);
					int dataColumnIndex = imagecursor
							.getColumnIndex(MediaStore.Images.Media.DATA); // 获取图片路径
					final int dirColumnIndex = imagecursor
							.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME); // 获取图片所属文件夹名
					final String buckedName = imagecursor
							.getString(dirColumnIndex);

					Log.v("image", "buckedName = " + buckedName);
					String filename = imagecursor.getString(dataColumnIndex);
					try {
						File f = new File(filename);
						if (!f.exists()) {

							continue;
						}
					} catch (Exception e) {
						continue;
					}
					Log.v("image", "filename = " + filename);
					Model dm = new Model("file:/"
							+ imagecursor.getString(dataColumnIndex).toString(),
							false, imagecursor.getString(dataColumnIndex)
									.toString());
					if (dm != null
							&& (dm.getPath().indexOf("TX_diaryPic",
									0) < 0)) {
						imageList.put(j, dm);
						j++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (imagecursor != null) {
				imagecursor.close();
			}
		}

		return imageList;
	}

	/**
	 * Lists thumbnail files with the same existence and "TX_diaryPic" filters. The query gives no
	 * sort order, so the order is whatever the provider returns.
	 */
	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, Model> getMediaThumbs(Context context) {
		HashMap<Integer, Model> thumbList = new HashMap<Integer, Model>();
		int i = 0;
		String[] projection = { MediaStore.Images.Thumbnails._ID,
				MediaStore.Images.Thumbnails.DATA };
		Cursor thumbcursor = context.getContentResolver().query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
				null, null, null);
		int j = 0;
		for (i = 0; i < thumbcursor.getCount(); i++) {
			thumbcursor.moveToPosition(i);
			// Media.DATA and Thumbnails.DATA share the column name "_data", so this finds the
			// thumbnail's path column.
			int dataColumnIndex = thumbcursor
					.getColumnIndex(MediaStore.Images.Media.DATA); // 获取图片路径
			final int dirColumnIndex = thumbcursor
					.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME); // 获取图片所属文件夹名
			// Thumbnail rows have no folder column, so dirColumnIndex is -1 there.
			final String buckedName = dirColumnIndex < 0 ? null : thumbcursor.getString(dirColumnIndex);

			Log.v("image", "buckedName = " + buckedName);
			String filename = thumbcursor.getString(dataColumnIndex);
			try {
				File f = new File(filename);
				if (!f.exists()) {

					continue;
				}
			} catch (Exception e) {
				continue;
			}
			Log.v("image", "filename = " + filename);
			Model dm = new Model("file:/"
					+ thumbcursor.getString(dataColumnIndex).toString(), false,
					thumbcursor.getString(dataColumnIndex).toString());
			if (dm != null
					&& (dm.getPath().indexOf("TX_diaryPic", 0) < 0)) {
				thumbList.put(j, dm);
				j++;
			}
		}
		// Reached only if the loop finishes; an exception thrown earlier leaves the cursor open.
		thumbcursor.close();

		return thumbList;
	}

}
