/*
 * Tests for RegisterActivity. They cover the photo round trip through TakePhoto and the camera,
 * registration followed by sign-in through LoginActivity, and refusals for a taken name, an
 * unreachable server, a missing photo or field, and mismatched passwords. withPhoto feeds back a
 * photo result so the form passes its photo check.
 */
package com.elreto.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageButton;

import com.elreto.chat.ECui.ECLauncherUI;
import com.elreto.chat.common.base.CCPFormInputView;
import com.elreto.chat.ui.account.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class RegisterActivityTest extends ServerTestBase {

    /**
     * Fills nickname, user name, password and confirmation, in that order.
     */
    private static void fill(Activity activity, String niceName, String userName, String passWord, String confirm) {
        ((EditText) activity.findViewById(R.id.et_register_niceName)).setText(niceName);
        ((EditText) activity.findViewById(R.id.et_register_userName)).setText(userName);
        ((EditText) activity.findViewById(R.id.et_register_passWord)).setText(passWord);
        ((EditText) activity.findViewById(R.id.et_register_confirmPassWord)).setText(confirm);
    }

    /** Register screen that came back from TakePhoto with a photo path. */
    private static RegisterActivity withPhoto() {
        // Clicking the image button starts TakePhoto. Instead of running it, the test returns
        // result code 8812 with a path, just as TakePhoto does on success.
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        activity.findViewById(R.id.IB_register_userImage).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 8812,
                new Intent().putExtra("TakePhotoImagePath", "/photos/me.jpg"));
        return activity;
    }

    @Test
    public void photoFromTheCameraComesBackAndShows() {
        // A controller is kept so the register screen can be paused and resumed around the result,
        // as it would be while another screen covers it.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        register.findViewById(R.id.IB_register_userImage).performClick();
        // Only the intent of the pending request is needed to start TakePhoto and to return its
        // result later.
        Intent takePic = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(TakePhoto.class.getName(), takePic.getComponent().getClassName());

        // TakePhoto is started from the same intent, and its onCreate starts the camera request
        // right away.
        TakePhoto takePhoto = Robolectric.buildActivity(TakePhoto.class, takePic).setup().get();
        Intent camera = shadowOf(takePhoto).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 40 by 30 bitmap is returned as the camera's data extra; its width of 40 is checked on
        // the register screen at the end.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(takePhoto).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // TakePhoto finishes right after saving and reports 8812 with the saved file's path.
        assertTrue(takePhoto.isFinishing());
        assertEquals(8812, shadowOf(takePhoto).getResultCode());
        Intent result = shadowOf(takePhoto).getResultIntent();
        String path = result.getStringExtra("TakePhotoImagePath");
        // A non-empty file shows the JPEG was actually written to that path.
        assertTrue(new File(path).length() > 0);

        controller.pause();
        // Delivers TakePhoto's result to the register screen under the original request while that
        // screen is paused.
        shadowOf(register).receiveResult(takePic, 8812, result);
        controller.resume();
        // The register screen toasts the path and shows the picture in its image button.
        assertEquals(path, ShadowToast.getTextOfLatestToast());
        ImageButton image = (ImageButton) register.findViewById(R.id.IB_register_userImage);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void newUserRegistersAndCanSignIn() throws Exception {
        RegisterActivity activity = withPhoto();
        String userName = newUserName();
        // A nickname wrapped in double quotes checks that quotes survive registration and come
        // back unchanged after sign-in.
        fill(activity, "\"小明\"", userName, "secret", "secret");
        activity.findViewById(R.id.bt_register_submit).performClick();
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The login screen is started from the intent the register screen produced.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((CCPFormInputView) login.findViewById(R.id.login_account_auto)).getFormInputEditView().setText(userName);
        ((CCPFormInputView) login.findViewById(R.id.login_password_et)).getFormInputEditView().setText("secret");
        login.findViewById(R.id.experience_login_submit).performClick();
        // Polls until the login screen starts another Activity, which happens only after the
        // server answers.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ECLauncherUI.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Sign-in stores the registered nickname under currentNiceName in the config preferences.
        assertEquals("\"小明\"", app.getSharedPreferences("config", 0).getString("currentNiceName", null));
    }

    @Test
    public void takenUserNameIsRefused() throws Exception {
        String userName = newUserName();
        // The name is registered first through the helper, so the form's second attempt with the
        // same name must be refused.
        register(userName, "secret");
        RegisterActivity activity = withPhoto();
        fill(activity, "小明", userName, "other", "other");
        activity.findViewById(R.id.bt_register_submit).performClick();
        waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unreachableServerFailsAndClosesTheDialog() throws Exception {
        stopServer();
        RegisterActivity activity = withPhoto();
        fill(activity, "小明", newUserName(), "secret", "secret");
        activity.findViewById(R.id.bt_register_submit).performClick();
        waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog shown during the request must be closed once the failure is
        // reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void missingPhotoOrFieldIsRefused() {
        // Without withPhoto there is no photo path, so even a full form is refused.
        RegisterActivity noPhoto = Robolectric.setupActivity(RegisterActivity.class);
        fill(noPhoto, "小明", "ming", "secret", "secret");
        noPhoto.findViewById(R.id.bt_register_submit).performClick();
        assertEquals("图片和信息不能为空", ShadowToast.getTextOfLatestToast());

        RegisterActivity noName = withPhoto();
        // With a photo but an empty nickname, the same refusal appears.
        fill(noName, "", "ming", "secret", "secret");
        noName.findViewById(R.id.bt_register_submit).performClick();
        assertEquals("图片和信息不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void differentPasswordsAreRefusedAndEmptied() {
        RegisterActivity activity = withPhoto();
        // Passwords that differ only in letter case count as different, and both password fields
        // are then emptied.
        fill(activity, "小明", "ming", "secret", "secreT");
        activity.findViewById(R.id.bt_register_submit).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_register_passWord)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_register_confirmPassWord)).getText().toString());
    }
}
