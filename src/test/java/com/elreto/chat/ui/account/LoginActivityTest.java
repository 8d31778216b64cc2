/*
 * Tests LoginActivity against the ChatServer that ServerTestBase runs. signIn opens a fresh
 * activity, types into the account and password form views and clicks submit. The tests then check
 * a toast, the progress dialog, the next started activity or the config preferences. The main path
 * registers two users, signs one in and waits for ECLauncherUI to start. It builds that activity
 * from the same intent to read its contact list, then reopens the login screen to find the account
 * filled in.
 */
package com.elreto.chat.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elreto.chat.ECui.ECLauncherUI;
import com.elreto.chat.R;
import com.elreto.chat.RegisterActivity;
import com.elreto.chat.ServerTestBase;
import com.elreto.chat.common.base.CCPFormInputView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginActivityTest extends ServerTestBase {

    /**
     * The text goes into the form view's inner edit view, not the wrapper.
     */
    private static void fill(LoginActivity activity, int id, String text) {
        ((CCPFormInputView) activity.findViewById(id)).getFormInputEditView().setText(text);
    }

    private LoginActivity signIn(String userName, String passWord) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        fill(activity, R.id.login_account_auto, userName);
        fill(activity, R.id.login_password_et, passWord);
        activity.findViewById(R.id.experience_login_submit).performClick();
        return activity;
    }

    @Test
    public void launcherShowsTheScreenWithItsTopBar() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ArrayList<View> found = new ArrayList<View>();
        activity.getTopBarView().findViewsWithText(found, activity.getString(R.string.app_login_auto), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(View.VISIBLE, found.get(0).getVisibility());
        assertTrue(activity.findViewById(R.id.experience_login_id).isShown());
    }

    @Test
    public void emptyAccountIsRefused() {
        signIn("", "secret");
        assertEquals(app.getString(R.string.tips_login_accountpwd_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeredUserSignsInAndSeesContacts() throws Exception {
        // Apostrophes in the name and password check that quoting survives both the app's form
        // post and the server's lookup.
        String userName = "o'" + newUserName();
        String friend = newUserName();
        register(userName, "it's secret");
        // A second user gives the contact list someone other than the signed-in user, who must not
        // appear in it.
        register(friend, "secret");
        LoginActivity activity = signIn(userName, "it's secret");
        // Taken right after the click: the dialog shows while the post runs and must be gone once
        // ECLauncherUI starts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // next.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ECLauncherUI.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());

        SharedPreferences sp = app.getSharedPreferences("config", 0);
        assertEquals(userName, sp.getString("currentUserName", null));
        // The server generates voipAccount at registration, so the expected value is read back
        // from the stored userInfo instead of written into the test.
        String voipAccount = new JSONArray(sp.getString("userInfo", null)).getJSONObject(0).getString("voipAccount");
        assertEquals(voipAccount, sp.getString("currentVoipAccount", null));
        assertEquals("nick " + userName, sp.getString("currentNiceName", null));

        ListView contacts = (ListView) Robolectric.buildActivity(ECLauncherUI.class, next).setup().get()
                .findViewById(R.id.address_contactlist);
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            names.add(contacts.getAdapter().getItem(i));
        }
        assertTrue(names.contains("nick " + friend));
        // An entry the list holds besides the server's users.
        assertTrue(names.contains("系统通知"));
        assertFalse(names.contains("nick " + userName));

        // A fresh login screen must come up with the account just signed in already filled in.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(userName, ((CCPFormInputView) again.findViewById(R.id.login_account_auto))
                .getFormInputEditView().getText().toString());
    }

    @Test
    public void wrongPasswordFailsAndClosesTheDialog() throws Exception {
        String userName = newUserName();
        register(userName, "secret");
        signIn(userName, "wrong");
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unreachableServerFailsAndClosesTheDialog() throws Exception {
        // With the server stopped, the post cannot connect; startServer makes a new server for the
        // next test.
        stopServer();
        signIn("someone", "secret");
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tabsSwitchTheViews() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The register tab swaps the visible panel and also starts RegisterActivity, which is
        // checked through the next started intent.
        activity.findViewById(R.id.switch_regist_view).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.experience_login_id).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.experience_regist_id).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.tv_regist_tip1)).getText().length() > 0);
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.switch_login_view).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.experience_login_id).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.experience_regist_id).getVisibility());
    }
}
