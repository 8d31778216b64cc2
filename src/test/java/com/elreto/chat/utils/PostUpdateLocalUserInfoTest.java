/*
 * Stores a user's name, password and a stale userInfo in the config preferences, then runs
 * PostUpdateLocalUserInfo.update. It waits until UserSharedPreferences reports a niceName other
 * than "old", and expects the one the server registered.
 */
package com.elreto.chat.utils;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.elreto.chat.ServerTestBase;

import org.junit.Test;

public class PostUpdateLocalUserInfoTest extends ServerTestBase {

    @Test
    public void updateReplacesStoredUserInfoWithTheServers() throws Exception {
        String userName = "o'" + newUserName();
        register(userName, "secret");
        SharedPreferences sp = app.getSharedPreferences("config", 0);
        sp.edit().putString("userName", userName).putString("userPassWord", "secret")
                .putString("userInfo", "[{\"niceName\":\"old\"}]").commit();
        new PostUpdateLocalUserInfo(app).update();
        waitFor(() -> UserSharedPreferences.getUserInfo(app) != null
                && !UserSharedPreferences.getUserInfo(app).optString("niceName").equals("old"));
        assertEquals("nick " + userName, UserSharedPreferences.getUserInfo(app).optString("niceName"));
    }
}
