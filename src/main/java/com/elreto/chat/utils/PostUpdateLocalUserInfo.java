/*
 * Re-checks the saved credentials against the server and, on success, replaces the cached user
 * info. update reads userName and userPassWord from the "config" preferences, form-encodes them
 * and passes the body to checkLogin. checkLogin posts that body on a new thread to the URL in
 * R.string.loginFriendUrl. When the server replies 200 with the login-success marker, the text
 * after the marker is stored under "userInfo", which UserSharedPreferences.getUserInfo later
 * parses. Failures are only printed, so callers get no result.
 */
package com.elreto.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.elreto.chat.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 根据保存的用户名密码，更新本地保存的userinfo
 */
public class PostUpdateLocalUserInfo {
    Context context;
    /**
     * Assigned in update and read by the worker thread, so update must run before checkLogin.
     */
    private SharedPreferences sp;

    public PostUpdateLocalUserInfo(Context context) {
        super();
        this.context = context;
    }

    public void update() {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        String userName = sp.getString("userName", null);
        String userPassWord = sp.getString("userPassWord", null);
        //检查用户的本地数据是否正确
        String params = "username=" + Uri.encode(userName) + "&password=" + Uri.encode(userPassWord);
        // Each value was escaped first, so a password such as a&b is sent as a%26b and cannot
        // split the form fields.
        checkLogin(params);
    }

    /**
     * 建立http请求，检测之前存储的用户信息是否正确
     *
     * @param data 发送的post数据
     */
    public void checkLogin(final String data) {
        //新开线程
        new Thread() {
            @Override
            public void run() {
                try {
                    //创建url
                    String path = context.getString(R.string.loginFriendUrl);
                    URL url = new URL(path);
                    // Content-Length below is the UTF-8 byte count, not the character count, so
                    // the header still matches the body when names contain multibyte characters.
                    byte[] entity = data.getBytes("UTF-8");
                    //获取连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    //设置请求方式
                    conn.setRequestMethod("POST");
                    //设置连接超时时间
                    conn.setConnectTimeout(9000);
                    //设置可以写入信息
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    OutputStream outStream = conn.getOutputStream();
                    outStream.write(entity);
                    outStream.close();

                    // Any other status skips to disconnect and leaves the stored userInfo
                    // unchanged; an exception skips disconnect and is only printed.
                    if (conn.getResponseCode() == 200) {
                        //获取服务端返回的信息
                        InputStream backStream = conn.getInputStream();
                        String backInfo = StreamTool.read(backStream);
                        if (backInfo.contains("chat:loginsuccess")) {
                            //更新一新最新的userinfo
                            String[] backInfos = backInfo.split("chat:loginsuccess");
                            // Takes the text after the first marker and drops its first character,
                            // so 'chat:loginsuccess:[{...}]' gives '[{...}]'. If nothing follows
                            // the marker, split returns a single element and backInfos[1] throws,
                            // which the catch below absorbs.
                            String userInfo = backInfos[1].substring(1,backInfos[1].length());
                            //保存本地用户信息
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("userInfo", null);
                            editor.commit();

                            // After the final commit the new string sits under userInfo, ready for
                            // getUserInfo to read.
                            editor.putString("userInfo", userInfo);
                            editor.commit();
                            Log.i("MainActivity", "获取到最新userInfo");
                        }
                    }

                    //断开连接
                    conn.disconnect();

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }
}
