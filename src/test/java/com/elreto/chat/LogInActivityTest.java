/*
 * Tests for LogInActivity against the server run by ServerTestBase. A registered user signs in and
 * goes home, a wrong password or a stopped server fails, an empty field is refused, and the
 * register button opens RegisterActivity.
 */
package com.elreto.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LogInActivityTest extends ServerTestBase {

    private LogInActivity signIn(String userName, String passWord) {
        LogInActivity activity = Robolectric.setupActivity(LogInActivity.class);
        ((EditText) activity.findViewById(R.id.et_login_userName)).setText(userName);
        ((EditText) activity.findViewById(R.id.et_login_userPassWord)).setText(passWord);
        // Presses the button labelled with this text. The sign-in answer arrives later, so callers
        // wait for its toast.
        click(activity, "登录");
        return activity;
    }

    @Test
    public void registeredUserSignsInAndGoesHome() throws Exception {
        // The apostrophes in the name and password check that quotes survive the trip to the
        // server and back.
        String userName = "o'" + newUserName();
        register(userName, "it's secret");
        LogInActivity activity = signIn(userName, "it's secret");
        // Waits for the success toast, because the request finishes asynchronously.
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferences sp = app.getSharedPreferences("config", 0);
        // userInfo holds a JSON array whose first object carries the nickname under niceName,
        // expected here as "nick " followed by the user name.
        assertEquals("nick " + userName, new JSONArray(sp.getString("userInfo", null)).getJSONObject(0).getString("niceName"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordFailsAndEmptiesIt() throws Exception {
        String userName = newUserName();
        register(userName, "secret");
        LogInActivity activity = signIn(userName, "wrong");
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed sign-in the password field is emptied and the user name is left as typed.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_login_userPassWord)).getText().toString());
    }

    @Test
    public void unreachableServerFails() throws Exception {
        // With the server stopped the request cannot connect, and the same failure toast is
        // expected.
        stopServer();
        signIn("someone", "secret");
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyFieldIsRefused() {
        // The empty-field toast is checked at once with no waiting, so this refusal happens before
        // any request is sent.
        signIn("someone", "");
        assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerButtonOpensRegisterActivity() {
        LogInActivity activity = Robolectric.setupActivity(LogInActivity.class);
        click(activity, "注册");
        // Register opens its screen directly, without any server call.
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
