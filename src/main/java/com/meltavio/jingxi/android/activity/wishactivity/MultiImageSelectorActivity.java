/*
 * Shows a bottom popup offering camera or gallery, starts the chosen activity, and returns one
 * image path in an ArrayList extra, finishing in every outcome. onCreate reads max_select_count
 * (default 1) and show_camera (default false, which hides the camera button). The picking flag
 * ties popup and result together: a click sets it before dismissing, so the dismiss listener only
 * cancels when the popup closes without a choice. onActivityResult maps request 1 to the camera
 * file and request 2 to the gallery Uri.
 */
package com.meltavio.jingxi.android.activity.wishactivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.utils.Utils;
import com.meltavio.jingxi.android.view.SelectPicPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 选择图片：弹出拍照 / 相册菜单，把选中图片的路径放在 "select_result" 中返回
 */
public class MultiImageSelectorActivity extends Activity {

	private static final SimpleDateFormat FORMAT_IMAGE = new SimpleDateFormat("yyyy-MM-dd-hhmmss");

	private SelectPicPopupWindow menuWindow;
	/** 相机写入的文件 */
	private File outPutPhoto;
	/**
	 * Read once from the intent; a value below 1 turns every result into a cancel.
	 */
	private int maxSelectCount;
	/** 点了拍照或相册，弹窗关闭时不再取消 */
	private boolean picking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maxSelectCount = getIntent().getIntExtra("max_select_count", 1);
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick, R.layout.gift_add_pop);
		if (!getIntent().getBooleanExtra("show_camera", false)) {
			menuWindow.getContentView().findViewById(R.id.btn_take_photo).setVisibility(View.GONE);
		}
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!picking) {
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		});
		final View decorView = getWindow().getDecorView();
		// Posting defers showAtLocation until the decor view is attached, since a popup shown with
		// no window token fails.
		decorView.post(new Runnable() {
			@Override
			public void run() {
				menuWindow.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Set before dismiss() so the dismiss listener sees a choice was made and does not
			// cancel and finish.
			picking = true;
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// Kept in a field because the camera writes to the EXTRA_OUTPUT file and returns
				// no path; onActivityResult reads it for request 1.
				outPutPhoto = new File(Utils.getDiskCacheDir(MultiImageSelectorActivity.this, "data"),
						FORMAT_IMAGE.format(new Date()) + ".jpg");
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutPhoto));
				// 1: 拍照
				startActivityForResult(camera, 1);
				break;
			case R.id.btn_pick_photo:
				Intent album = new Intent(Intent.ACTION_PICK);
				album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// 2: 从相册选择
				startActivityForResult(album, 2);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = null;
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				path = outPutPhoto.getAbsolutePath();
			} else if (requestCode == 2 && data != null && data.getData() != null) {
				path = getPath(data.getData());
			}
		}
		// A missing path or a limit below 1 both end as RESULT_CANCELED; the list never holds more
		// than one path.
		if (path == null || maxSelectCount < 1) {
			setResult(RESULT_CANCELED);
		} else {
			ArrayList<String> result = new ArrayList<String>();
			result.add(path);
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
		}
		finish();
	}

	/**
	 * 相册返回的 Uri 转成文件路径
	 */
	private String getPath(Uri uri) {
		// A file Uri carries its path directly; other Uris are resolved through the MediaStore
		// DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty cursor yields null, which onActivityResult turns into a cancel; the finally
			// closes the cursor on both paths.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
