/*
 * Logs a user in by posting a form-encoded user name and password to the URL held in the
 * loginFriendUrl string resource. The request runs on a background thread. The thread reports a
 * success or failure code through a Handler owned by the activity, so the toast and the navigation
 * run on the UI thread. On success, the user data returned after the server's success marker is
 * saved under "userInfo" in the private "config" preferences, and the home screen replaces this
 * one.
 */
package com.elreto.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elreto.chat.utils.StreamTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class LogInActivity extends Activity {
	private EditText et_login_userName;
	private EditText et_login_userPassWord;
	private String userPassWord;
	/**
	 * The two values of Message.what that the worker thread sends and the handler switches on.
	 */
	protected static final int LOGIN_SUCCESS = 0;
	protected static final int LOGIN_FAIL = 1;

	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_login_userName = (EditText) findViewById(R.id.et_login_userName);
		et_login_userPassWord = (EditText) findViewById(R.id.et_login_userPassWord);
		 sp = getSharedPreferences("config", MODE_PRIVATE);
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so it is bound to the
	 * main looper and handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case LOGIN_SUCCESS:
				Toast.makeText(LogInActivity.this, "登录成功", Toast.LENGTH_SHORT)
						.show();
				enterHomeMain();
				break;
			case LOGIN_FAIL:
				Toast.makeText(LogInActivity.this, "登录失败", Toast.LENGTH_SHORT)
						.show();
				// After a failure, only the password is cleared, so the user name stays for the
				// next try.
				et_login_userPassWord.setText("");
				break;
			}
		};
	};

	//登陆
	public void login(View v) {
		// Both fields are trimmed, so input made only of spaces counts as empty and is rejected
		// before any request.
		String userName = this.et_login_userName.getText().toString().trim();
		userPassWord = this.et_login_userPassWord.getText().toString().trim();
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPassWord)) {
			Toast.makeText(this, "用户名密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Uri.encode escapes '&', '=' and other reserved characters, so a password such as
			// "a&b=c" still arrives as one form field.
			String params = "username=" + Uri.encode(userName)
					+ "&password=" + Uri.encode(userPassWord);
			checkLogin(params);
		}
	}

	/**
	 * Returns false at once on every call; the real outcome arrives later as a handler message.
	 */
	public boolean checkLogin(final String data) {
		new Thread() {

			public void run() {
				Message mes = Message.obtain();
				// Starts as a failure, so a bad URL, an I/O error or a status other than 200 all
				// report LOGIN_FAIL without further code.
				mes.what = LOGIN_FAIL;

				try {
					String path = getString(R.string.loginFriendUrl);
					URL url = new URL(path);
					byte[] entity = data.getBytes("UTF-8");

					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(9000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Length",
							String.valueOf(entity.length));
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					OutputStream outStream = conn.getOutputStream();
					outStream.write(entity);
					outStream.close();
					if (conn.getResponseCode() == 200) {
						InputStream backStream = conn.getInputStream();

						try {
							String backInfo = StreamTool.read(backStream);
							
							Log.i("MainActivity", "发送登陆请求后返回:"+backInfo);
							// For a body such as "chat:loginsuccess:{...}", split gives [ "",
							// ":{...}" ], and substring(1) drops the separator to leave "{...}".
							// If nothing follows the marker, split drops the empty tail and
							// backInfos[1] throws. The catch below turns that into a failure.
							if (backInfo
									.contains("chat:loginsuccess")) {
								mes.what = LOGIN_SUCCESS;
								String[] backInfos = backInfo
										.split("chat:loginsuccess");
								String userInfo = backInfos[1].substring(1,
										backInfos[1].length());

								// Writes the key twice with a commit each time, leaving "userInfo"
								// holding the parsed text for later screens that read the same
								// "config" file.
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("userInfo", null);
								editor.commit();
								editor.putString("userInfo", userInfo);
								editor.commit();

							} else {
								mes.what = LOGIN_FAIL;
							}

						} catch (Exception e) {
							mes.what = LOGIN_FAIL;
							e.printStackTrace();
						}
					}
					// Runs after a non-200 status as well, so the connection is released on every
					// path that gets this far.
					conn.disconnect();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (ProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				handler.sendMessage(mes);
			}
		}.start();
		return false;
	}

	public void register(View v) {
		Intent intent = new Intent(LogInActivity.this, RegisterActivity.class);
		startActivity(intent);
	}

	protected void enterHomeMain() {
		Intent intent = new Intent(LogInActivity.this, HomeMainActivity.class);
		startActivity(intent);
		// finish removes the login screen, so Back from the home screen does not return to it.
		finish();
	}
}
