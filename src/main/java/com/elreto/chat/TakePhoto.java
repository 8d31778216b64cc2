/*
 * Opens the camera app, writes the returned thumbnail bitmap as a JPEG in the app's files
 * directory and finishes with the file path as its result. On cancel or failure it finishes
 * without setting that result.
 */
package com.elreto.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 通过相机应用拍照，保存为图片文件，把路径返回给注册界面
 */
public class TakePhoto extends Activity {
	private static final int RESULT_CODE = 8812;
	private static final int CAMERA_REQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on recreation so the camera is not started a second time while the first request
		// is still pending.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null) {
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			// The current time in milliseconds gives each capture its own file name.
			File imageFile = new File(getFilesDir(), System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(imageFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				Intent intent = new Intent();
				intent.putExtra("TakePhotoImagePath", imageFile.getAbsolutePath());
				// Callers read the path from the TakePhotoImagePath extra when the result code is
				// 8812.
				setResult(RESULT_CODE, intent);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs in every case, so this screen never stays open after the camera returns.
		finish();
	}
}
