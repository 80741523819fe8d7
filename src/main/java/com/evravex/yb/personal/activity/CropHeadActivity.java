/*
 * Lets the user load a picture, crop a fixed square from it, and upload the result as a head
 * image. initView picks the starting bitmap from the "path" URL extra or the first entry of the
 * "pics" list, scales it up to screen width and shows it in a 1:1 crop view. Tapping save crops,
 * then on a worker thread saveMyBitmap calls compressImage to fill the shared baos buffer, writes
 * that buffer to a temp JPEG and passes the file to uploadHead. The upload outcome comes back
 * through the handler, which on success clears the loader caches, deletes the temp file, sets a
 * result code and finishes. The right title button offers camera or gallery, and onActivityResult
 * swaps the loaded bitmap in.
 */
package com.evravex.yb.personal.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.commonality.activity.PickPhotoDetialActivity;
import com.evravex.yb.entity.CodeEntityResult;
import com.evravex.yb.util.Constant;
import com.evravex.yb.util.FileUtil;
import com.evravex.yb.util.ScreenTools;
import com.evravex.yb.util.UploadUtil;
import com.evravex.yb.widget.ActionSheet;
import com.evravex.yb.widget.Method;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CropHeadActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private TextView complete;
	private TextView save;
	private CropImageView head;
	/**
	 * Picture URIs from the "pics" extra; replaced by an empty list when absent, so later size
	 * checks do not need a null test.
	 */
	private List<String> path;
	/**
	 * The current bitmap, replaced by every load, crop and compression; the save worker thread
	 * also reads and writes it.
	 */
	private Bitmap bm;
	private LayoutInflater inflater;
	private Dialog dialog;
	private File imageFile;
	private DisplayImageOptions option;
	private ImageLoader loader;
	private Handler handler;
	/**
	 * Set by saveMyBitmap and deleted by the handler after a successful upload.
	 */
	File tempFile;
	/**
	 * Filled by compressImage and read by saveMyBitmap, so compressImage must run before the
	 * buffer is written out.
	 */
	private ByteArrayOutputStream baos;
	/**
	 * "baby" selects the student upload; any other value selects the family upload with memberUid.
	 */
	private String type;
	private String memberUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crophead);
		initView();
	}

	@SuppressLint({ "InflateParams", "HandlerLeak" })
	public void initView() {
		try {
			// Missing extras throw here and are only logged, leaving path null until the check
			// below.
			path = getIntent().getExtras().getStringArrayList("pics");
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		try {
			type = getIntent().getStringExtra("type");
			memberUid = getIntent().getStringExtra("memberUid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (path == null) {
			path = new ArrayList<String>();
		}
		inflater = LayoutInflater.from(this);
		dialog = new AlertDialog.Builder(this).create();
		back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title_center);
		title.setText("编辑头像");
		save = (TextView) findViewById(R.id.save);
		save.setOnClickListener(this);
		complete = (TextView) findViewById(R.id.right_function);
		complete.setVisibility(View.VISIBLE);
		complete.setText("更新头像");
		back.setOnClickListener(this);
		head = (CropImageView) findViewById(R.id.crop_head_iv);
		loader = ImageLoader.getInstance();
		// Memory and disk caching are both off, so each loadImageSync call decodes from the source
		// instead of reusing an earlier copy.
		option = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultpic).showImageForEmptyUri(R.drawable.error_pic)
				.showImageOnFail(R.drawable.error_pic).cacheInMemory(false).cacheOnDisk(false).build();
		try {
			// The "path" URL is tried first; if the loader returns null, the bundled default
			// avatar drawable is used.
			String url = getIntent().getStringExtra("path");
			bm = loader.loadImageSync(url, option);
			if (bm == null) {
				bm = BitmapFactory.decodeResource(getResources(), R.drawable.unloginawatar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A non-empty "pics" list overrides the "path" image. The first entry is loaded, then
		// replaced by UploadUtil.getimage on the path with "file:/" removed, e.g.
		// "file:/sdcard/a.jpg" becomes "/sdcard/a.jpg"; if that throws, the loader result stays.
		if (path.size() != 0) {
			bm = loader.loadImageSync(path.get(0), option);
			try {
				String pic = path.get(0).replace("file:/", "");
				bm = UploadUtil.getimage(pic);
			} catch (Exception e) {
				if (e != null) {
					e.printStackTrace();
				}
			}
		}
		try {
			if (bm != null) {
				bm = scaleBitmap(bm);
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		head.setImageBitmap(bm);
		// Fixes the crop box to a 1:1 square, so every cropped head is square.
		head.setFixedAspectRatio(true);
		head.setAspectRatio(1, 1);
		head.setGuidelines(2);
		complete.setVisibility(View.VISIBLE);
		complete.setOnClickListener(this);
		// Message 0 shows the given text or a default failure text, 1 handles success, and 999
		// reports an exception; the dialog is hidden after any of them.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (msg.obj == null) {
						msg.obj = "提交失败";
					}
					String errorNotice = (String) msg.obj;
					showMsgShort(errorNotice);
					break;
				case 1:
					loader.clearDiskCache();
					loader.clearDiscCache();
					showMsgShort("图片上传成功");
					if (tempFile.exists()) {
						tempFile.delete();
					}
					// Returns Constant.RESULTCODE so the calling screen can tell an upload
					// finished.
					setResult(Constant.RESULTCODE);
					finish();
					break;
				case 999:
					ErrorNotice((Exception) msg.obj, context);
					break;
				default:
					break;
				}
				if (dialog != null) {
					hideDialog(context);
				}
			}
		};
	}

	/**
	 * 把头像转成文件保存
	 */
	public void saveMyBitmap(String fileName) throws Exception {
		// Uses one fixed path per fileName: a new file gets its parent directory created, and an
		// existing one is deleted and recreated.
		tempFile = new File("/sdcard/evravexPic/" + fileName + ".jpg");
		if (!FileUtil.isFileExist("/sdcard/evravexPic/" + fileName + ".jpg")) {
			FileUtil.makeDirectory(tempFile);
		} else {
			tempFile.delete();
		}
		tempFile.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(tempFile);
		} catch (FileNotFoundException e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		try {
			if (bm != null) {
				// compressImage refills baos and replaces bm with the decoded compressed bitmap;
				// baos, not bm, is what gets written to the file.
				bm = compressImage(bm);
				baos.writeTo(fOut);
			}
		} catch (Exception e) {
		}
		try {
			fOut.flush();
		} catch (IOException e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		try {
			fOut.close();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		// Runs only after the file is flushed and closed; an exception thrown earlier skips the
		// upload and reaches the caller instead.
		uploadHead("/sdcard/evravexPic/" + fileName + ".jpg");
	}

	/**
	 * Encodes at quality 100. While the result is above 100 KB, it retries at 50, 40, 30, 20 and
	 * 10, then stops, so the output can still exceed 100 KB. Integer division means 103,000 bytes
	 * counts as 100 KB and is accepted. saveMyBitmap writes the bytes left in baos.
	 */
	public Bitmap compressImage(Bitmap image) {

		baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 把压缩后的数据存放到baos中
		int options = 50;
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			if (options <= 10) {
				break;
			}
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	public void uploadHead(String path) throws Exception {
		final List<String> list = new ArrayList<String>();
		list.add(path);
		if (list.size() != 0) {
			// The network call runs off the UI thread, and every outcome is posted back to the
			// handler as message 0, 1 or 999.
			doSomethingInWorkThread("upload", new Runnable() {
				@Override
				public void run() {
					try {
						CodeEntityResult result;
						// If the "type" extra was absent, type is null, this call throws, and the
						// catch posts message 999.
						if (type.equals("baby")) {
							result = getInternetService(context).upLoadStudentHead(list, app_sp.getString("userUid"));
						} else {
							result = getInternetService(context).upLoadFamilytHead(list, memberUid);
						}
						if (result != null) {
							if (result.getCode() == GETDATASUCCESS) {
								handler.obtainMessage(1, result.getResult()).sendToTarget();
							} else {
								handler.obtainMessage(0, result.getResult()).sendToTarget();
							}
						} else {
							handler.obtainMessage(0).sendToTarget();
						}
					} catch (Exception e) {
						handler.obtainMessage(999, e).sendToTarget();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.save:
			try {
				// The cropped square replaces bm and is redisplayed, so a second tap on save crops
				// the already cropped image.
				bm = head.getCroppedImage();
				if (bm != null) {
					head.setImageBitmap(bm);
				}
			} catch (Exception e) {
				if (e != null) {
					e.printStackTrace();
				}
			}
			if (bm != null) {
				showDialog("save", "保存头像中");
				// Any exception from saveMyBitmap posts message 0 with no text, so the handler
				// shows its default failure message.
				doSomethingInWorkThread("save", new Runnable() {
					@Override
					public void run() {
						try {
							saveMyBitmap("temphead");
						} catch (Exception e) {
							handler.obtainMessage(0).sendToTarget();
							if (e != null) {
								try {
									e.printStackTrace();
								} catch (Exception e1) {
									if (e1 != null) {
										e1.printStackTrace();
									}
								}
							}
						}
					}
				});
			} else {
				showMsgShort("不存在图片，请添加图片");
			}
			break;
		case R.id.right_function:
			show();
			break;
		default:
			break;
		}
	}

	String filePath = null;

	/**
	 * Index 0 opens the camera with requestCode 2; index 1 opens the picker limited to one photo
	 * with Constant.REQUESTCODE.
	 */
	private void show() {
		final ActionSheet ac = new ActionSheet(context);
		ac.show("选择操作", new String[] { "手机拍照", "手机相册" }, new Method.Action1<Integer>() {
			@SuppressWarnings("unused")
			public void invoke(Integer index) {
				ac.hide();
				if (index == 0) {
					// The name is the current time in milliseconds, e.g.
					// ".../DCIM/Camera/1700000000000.jpg", so each capture gets a new file.
					filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + System.currentTimeMillis() + ".jpg";
					imageFile = new File(filePath);
					if (!imageFile.exists()) {
						try {
							imageFile.createNewFile();
						} catch (IOException e) {
						}
					}
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write the full-size image into imageFile,
					// which onActivityResult then reads.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
					Bundle b = new Bundle();
					b.putString("lastPageTitle", "相册");
					intent.putExtras(b);
					startActivityForResult(intent, 2);
				} else if (index == 1) {
					Intent intent = new Intent(context, PickPhotoDetialActivity.class);
					intent.putExtra("max", 1);
					Bundle b = new Bundle();
					b.putString("hehe", "en");
					intent.putExtra("type", "baby");
					intent.putExtras(b);
					startActivityForResult(intent, Constant.REQUESTCODE);
				}
			}
		});

	}

	/**
	 * Only upscales, keeping the aspect ratio. A 360x480 bitmap on a 1080-pixel-wide screen gets
	 * factor 3.0 and becomes 1080x1440; a bitmap at least as wide as the screen is copied at
	 * factor 1.0.
	 */
	public Bitmap scaleBitmap(Bitmap bm) throws Exception {
		int width = ScreenTools.instance(this).getScreenWidth();
		Bitmap bitmap = bm;
		float scaleWidth = 1.0f;
		float scaleHeight = 1.0f;
		if (bitmap.getWidth() < width) {
			scaleWidth = (float) width / bitmap.getWidth();
			scaleHeight = scaleWidth;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result is reloaded from filePath with the "file:/" prefix and shown unscaled.
		if (resultCode == RESULT_OK && requestCode == 2) {
			if (imageFile.exists()) {
				bm = loader.loadImageSync("file:/" + filePath, option);
				head.setImageBitmap(bm);
			} else {
				Toast.makeText(this, "图片文件不存在", Toast.LENGTH_SHORT).show();
			}
		}
		// A picker result uses the first entry of "pics" with the loader's default options and
		// without scaleBitmap.
		if (requestCode == Constant.REQUESTCODE && data != null) {
			ArrayList<String> pics = data.getStringArrayListExtra("pics");
			bm = loader.loadImageSync(pics.get(0));
			head.setImageBitmap(bm);
		}
	}
}
