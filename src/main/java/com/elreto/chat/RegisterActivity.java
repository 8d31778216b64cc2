/*
 * Registers a new account in two stages. First, a photo is taken in TakePhoto, and its file path
 * comes back through onActivityResult. The photo is then shown on the image button when the
 * activity resumes. Second, the form is checked and turned into a one-element JSON array. That
 * array is posted on a background thread to the registerFriendUrl resource while a progress dialog
 * is shown. The worker thread sends one of three result codes to a UI-thread Handler. The handler
 * closes the dialog, and on success it opens LoginActivity.
 */
package com.elreto.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elreto.chat.common.dialog.ECProgressDialog;
import com.elreto.chat.ui.account.LoginActivity;
import com.elreto.chat.utils.StreamTool;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class RegisterActivity extends Activity {
	private EditText et_register_niceName;
	private EditText et_register_userName;
	private EditText et_register_passWord;
	private EditText et_register_confirmPassWord;
	private RadioGroup rg_register_sex;
	private ImageButton IB_register_userImage;
	private Button bt_register_submit;
	private String niceName;
	private String userName;
	private String passWord;
	private String confirmPassWord;
	private String sex;
	private String userImagePath;
	private ECProgressDialog mPostingdialog;
	private SharedPreferences sp;
	/**
	 * Stays true until the first onPause, so the first onResume after onCreate does not try to
	 * load an image. Leaving for TakePhoto pauses the activity, and the onResume after it returns
	 * then shows the photo.
	 */
	private boolean firstEnter = true;

	/**
	 * REGISTER_SUCCESS, REGISTER_FAIL and REGISTER_ERROR are the values postSend can put in
	 * Message.what.
	 */
	protected static final int REGISTER_SUCCESS = 0;
	protected static final int REGISTER_FAIL = 1;
	protected static final int LOGIN_SUCCESS = 2;
	protected static final int LOGIN_FAIL = 3;
	protected static final int REGISTER_ERROR = 4;

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the whole file into memory and decodes it. A missing or unreadable file is only
		// logged, and the button keeps its previous image.
		if (userImagePath != null && firstEnter == false) {
			FileInputStream in;
			try {
				File imageFile = new File(userImagePath);
				in = new FileInputStream(imageFile);
				byte[] data;
				data = StreamTool.readImageIn(in);
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				IB_register_userImage.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
	
		 sp = getSharedPreferences("config", MODE_PRIVATE);
		et_register_niceName = (EditText) findViewById(R.id.et_register_niceName);
		et_register_userName = (EditText) findViewById(R.id.et_register_userName);
		et_register_passWord = (EditText) findViewById(R.id.et_register_passWord);
		et_register_confirmPassWord = (EditText) findViewById(R.id.et_register_confirmPassWord);
		rg_register_sex = (RadioGroup) findViewById(R.id.rg_register_sex);
		IB_register_userImage = (ImageButton) findViewById(R.id.IB_register_userImage);
		bt_register_submit = (Button) findViewById(R.id.bt_register_submit);
	}

	@Override
	protected void onPause() {
		super.onPause();
		firstEnter = false;
	}

	protected void enterHomeMain() {
		Intent intent = new Intent(RegisterActivity.this, HomeMainActivity.class);
		startActivity(intent);
		finish();
		
	}

	private void dismissPostingDialog() {
		if (null != mPostingdialog && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			// Cleared only when the dialog was showing; otherwise the field keeps its old
			// reference.
			mPostingdialog = null;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// A success ends this screen and starts LoginActivity, so Back does not return to the
			// filled form.
			case REGISTER_SUCCESS:
			
				Toast.makeText(RegisterActivity.this, "注册成功",
						Toast.LENGTH_SHORT).show();
				Intent intent=	   new Intent(RegisterActivity.this, LoginActivity.class);
				startActivity(intent);
				dismissPostingDialog();
				finish();
				break;

			// The server's non-success answer is shown as the user name already existing, while
			// REGISTER_ERROR covers network and status failures.
			case REGISTER_FAIL:
				Toast.makeText(RegisterActivity.this, "用户名已存在",
						Toast.LENGTH_SHORT).show();
				dismissPostingDialog();
				break;

			case REGISTER_ERROR:
				Toast.makeText(RegisterActivity.this, "注册失败",
						Toast.LENGTH_SHORT).show();
				dismissPostingDialog();
				break;
			}

		}
	};

	//启动拍照界面
	public void takePic(View v) {
		Intent intent = new Intent(RegisterActivity.this, TakePhoto.class);
		// The same constant must also come back as the result code, not RESULT_OK, for
		// onActivityResult to accept the photo.
		startActivityForResult(intent, REQUEST_CODE);
	}

	private static final int REQUEST_CODE = 8812;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any other request or result code, such as a cancelled photo, leaves userImagePath
		// unchanged.
		if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
			userImagePath = data.getExtras().getString("TakePhotoImagePath");
			Toast.makeText(RegisterActivity.this, userImagePath,
					Toast.LENGTH_LONG).show();
			Log.i("MainActivity", "拍照界面返回的userImagePath:"+userImagePath);

		}
	}

	@SuppressLint("NewApi")
	public void register(View v) {
		niceName = et_register_niceName.getText().toString().trim();
		userName = et_register_userName.getText().toString().trim();
		passWord = et_register_passWord.getText().toString().trim();
		confirmPassWord = et_register_confirmPassWord.getText().toString()
				.trim();

		// "1" is sent only when rb_register_man is checked; any other button, or no choice at all
		// (id -1), gives "0".
		int rbID = rg_register_sex.getCheckedRadioButtonId();
		sex = "1";
		if (rbID != R.id.rb_register_man) {
			sex = "0";
		}

		// A photo path is required, so registration cannot go ahead until TakePhoto has returned
		// one.
		if (TextUtils.isEmpty(userImagePath)
				|| TextUtils.isEmpty(niceName) || TextUtils.isEmpty(userName)
				|| TextUtils.isEmpty(passWord)
				|| TextUtils.isEmpty(confirmPassWord)) {
			Toast.makeText(RegisterActivity.this, "图片和信息不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!passWord.equals(confirmPassWord)) {
			Toast.makeText(RegisterActivity.this, "两次密码不一致",
					Toast.LENGTH_SHORT).show();
			et_register_passWord.setText("");
			et_register_confirmPassWord.setText("");
		} else {
			 // Only the file name after the last '/' is kept; for ".../DCIM/a.jpg" it is "a.jpg".
			 // A path with no '/' gives lastIndexOf -1, so the whole path is used.
			 String userImage = "http://images.storage."+
					 "example/chat/" +
					 userImagePath.substring(userImagePath.lastIndexOf("/") +
					 1);
			Log.i("MainActivity", "上传的userImagePath:"+userImage);
			mPostingdialog = new ECProgressDialog(this, R.string.register_posting);
			mPostingdialog.show();

			// JSONObject.quote adds the surrounding quotes and escapes quotes and backslashes in
			// the typed text. sex and userImage are written between literal quotes without
			// escaping.
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			sb.append("{");
			sb.append("\"niceName\"").append(":").append(JSONObject.quote(niceName))
					.append(",");
			sb.append("\"userName\"").append(":").append(JSONObject.quote(userName))
					.append(",");
			sb.append("\"passWord\"").append(":").append(JSONObject.quote(passWord))
					.append(",");
			sb.append("\"sex\"").append(":").append("\"").append(sex)
					.append("\"").append(",");
			sb.append("\"userImage\"").append(":").append("\"")
					.append(userImage).append("\"");
			sb.append("}");
			sb.append("]");

			postSend(sb.toString());

		}
	}

	/**
	 * Like checkLogin, returns false immediately; the result is delivered only through the
	 * handler.
	 */
	public boolean postSend(final String data) {
		new Thread() {
			public void run() {
				Message mes = Message.obtain();
				// Starts as REGISTER_ERROR, so a connection failure, a status other than 200 or a
				// failed read of the body is reported as an error rather than as a taken name.
				mes.what = REGISTER_ERROR;

				try {
					String path = getString(R.string.registerFriendUrl);
					URL url = new URL(path);
					byte[] entity = data.getBytes("UTF-8");

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(9000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
					conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
					OutputStream outStream = conn.getOutputStream();
					outStream.write(entity);
					outStream.close();
					if (conn.getResponseCode() == 200) {
						InputStream backStream = conn.getInputStream();

						try {
							String backInfo = StreamTool.read(backStream);
							Log.i("MainActivity", backInfo);
							
							// Any 200 response without the "chat:success" marker becomes
							// REGISTER_FAIL, whatever else the body contains.
							if (backInfo.contains("chat:success")) {

								mes.what = REGISTER_SUCCESS;
							} else {
								mes.what = REGISTER_FAIL;
							}
							conn.disconnect();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					conn.disconnect();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (ProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Sent on every path, so the handler always gets a result and closes the progress
				// dialog.
				handler.sendMessage(mes);
			}
		}.start();
		return false;
	}

}
