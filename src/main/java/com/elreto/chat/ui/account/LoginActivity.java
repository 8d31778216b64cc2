/*
 * Signs a user in against a web endpoint and, on success, stores the returned account data and
 * contacts before opening the messaging launcher. Tapping submit checks both fields, shows a
 * progress dialog and calls checkLogin. checkLogin posts the form on a worker thread, parses the
 * reply into the "config" preferences and the arraylist field, then sends one message to handler.
 * On the main thread, success leads to doLoginRequest, which reads the stored user info back,
 * saves credentials and contacts, and starts ECLauncherUI; failure shows a toast and closes the
 * dialog. Two tab buttons switch between the login and registration views.
 */
package com.elreto.chat.ui.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elreto.chat.ECApplication;
import com.elreto.chat.ECui.ECLauncherUI;
import com.elreto.chat.ECui.ECSuperActivity;
import com.elreto.chat.HomeMainActivity;
import com.elreto.chat.R;
import com.elreto.chat.RegisterActivity;
import com.elreto.chat.common.base.CCPFormInputView;
import com.elreto.chat.common.dialog.ECProgressDialog;
import com.elreto.chat.common.utils.DemoUtils;
import com.elreto.chat.common.utils.DensityUtil;
import com.elreto.chat.common.utils.ECPreferenceSettings;
import com.elreto.chat.common.utils.ECPreferences;
import com.elreto.chat.common.utils.LogUtil;
import com.elreto.chat.common.utils.ToastUtil;
import com.elreto.chat.storage.ContactSqlManager;
import com.elreto.chat.ui.contact.ECContacts;
import com.elreto.chat.utils.StreamTool;
import com.elreto.chat.utils.UserSharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends ECSuperActivity implements View.OnClickListener {
    /**
     * Debugging
     */
    private static final String TAG = "LoginActivity";
    /**
     * Values of Message.what that the worker thread in checkLogin sends to handler.
     */
    protected static final int LOGIN_SUCCESS = 0;
    protected static final int LOGIN_FAIL = 1;

    /**
     * UI references.
     */

    private Button mExperLogin;

    /**
     * Set on each valid submit and set back to null by dismissPostingDialog once dismissed.
     */
    private ECProgressDialog mPostingdialog;

    private CCPFormInputView mAccountInputView;

    private CCPFormInputView mPwdInputView;

    /**
     * The edit fields inside the two form views; validation and the request read these, not the
     * form views.
     */
    private EditText mAccountEdt, mPasswordEdt;

    private TextView tv_regist_tip1;
    // -----------------------题取数据--------------------------------
    private SharedPreferences sp;
    // -----------------------题取数据--------------------------------


    // ---------------------------注册
    private Button registButton, loginButton;
    private LinearLayout registView, loginView;

    /**
     * Filled by the worker thread in checkLogin from the reply's contact section and read on the
     * main thread by doLoginRequest. The handler message is sent only after filling, which orders
     * the write before the read. It is replaced only when that section is non-empty.
     */
    private ArrayList<ECContacts> arraylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initResourceRefs();
        initExperienceView();
        initialize(savedInstanceState);
        // initResourceRefs must already have run, because it assigns the mAccountEdt and
        // mPasswordEdt used here. A remembered account is prefilled and focus moves to the
        // password.
        String yunAccount = DemoUtils.getLoginAccount();

        if(!TextUtils.isEmpty(yunAccount))
        {
            mAccountEdt.setText(yunAccount);
            mPasswordEdt.requestFocus();
        }

        if(ECApplication.getInstance().getAlphaSwitch())
        {
            getTopBarView().setTopBarToStatus(1, -1, R.drawable.btn_style_green,
                    null, getString(R.string.app_login_auto), getString(R.string.app_name), null, this);
        }
    }

    protected void enterHomeMain() {
        Intent intent = new Intent(this, HomeMainActivity.class);
        startActivity(intent);
        // finish() takes the login screen off the back stack, so Back from the home screen does
        // not return here.
        finish();
    }

    private void initialize(Bundle savedInstanceState) {

    }

    private void initResourceRefs() {
        // ---------------------------注册
        loginView = (LinearLayout) findViewById(R.id.experience_login_id);
        registView = (LinearLayout) findViewById(R.id.experience_regist_id);
        registButton = (Button) findViewById(R.id.switch_regist_view);
        registButton.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.switch_login_view);
        loginButton.setOnClickListener(this);
        // ---------------------------注册
        mAccountInputView = (CCPFormInputView) findViewById(R.id.login_account_auto);
        mAccountEdt = mAccountInputView.getFormInputEditView();
        mPwdInputView = (CCPFormInputView) findViewById(R.id.login_password_et);
        mPasswordEdt = mPwdInputView.getFormInputEditView();

        tv_regist_tip1 = (TextView) findViewById(R.id.tv_regist_tip1);
        // Html.fromHtml lets the string resource carry markup, which the TextView then renders as
        // styled text.
        tv_regist_tip1.setText(Html.fromHtml(getString(R.string.tips_regist_1)));


        // -----------------------题取数据--------------------------------
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // -----------------------题取数据--------------------------------
    }

    private void initExperienceView() {
        mExperLogin = (Button) findViewById(R.id.experience_login_submit);

        mExperLogin.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.experience_login_submit:
                // The keyboard is hidden first, so neither the toast nor the dialog is drawn
                // behind it.
                hideSoftKeyboard();
                // If either field is empty, only a toast is shown; no dialog appears and no
                // request is sent.
                if (TextUtils.isEmpty(mAccountEdt.getText())
                        || TextUtils.isEmpty(mPasswordEdt.getText())) {
                    ToastUtil.showMessage(R.string.tips_login_accountpwd_null);
                } else {
                    mPostingdialog = new ECProgressDialog(this,
                            R.string.login_posting);
                    mPostingdialog.show();

                    // --------------------------题取数据---------------------------
                    String userName = mAccountEdt.getText().toString().trim();
                    String userPassWord = mPasswordEdt.getText().toString().trim();
                    String params = "username=" + Uri.encode(userName) +
                            "&password=" + Uri.encode(userPassWord);

                    // currentUserName is committed before the request, so it is written whatever
                    // the login outcome.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("currentUserName", userName);
                    editor.commit();
                    // Returns at once; the result arrives later as a handler message.
                    checkLogin(params);
                }
                break;
            // ---------------------------注册----------------------------------
            case R.id.switch_login_view:
                // The chosen tab button takes the full height and the other shrinks to 54dp. The
                // chosen one is disabled, so tapping it again does nothing.
                ViewGroup.LayoutParams loginParams = loginButton.getLayoutParams();
                loginParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                loginButton.setLayoutParams(loginParams);

                ViewGroup.LayoutParams registParams = registButton.getLayoutParams();
                registParams.height = DensityUtil.dip2px(54);
                registButton.setLayoutParams(registParams);

                registView.setVisibility(LinearLayout.GONE);
                loginView.setVisibility(LinearLayout.VISIBLE);

                registButton.setEnabled(true);
                loginButton.setEnabled(false);
                break;
            case R.id.switch_regist_view:
                ViewGroup.LayoutParams registParams1 = registButton.getLayoutParams();
                registParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                registButton.setLayoutParams(registParams1);

                ViewGroup.LayoutParams loginParams1 = loginButton.getLayoutParams();
                loginParams1.height = DensityUtil.dip2px(54);
                loginButton.setLayoutParams(loginParams1);

                loginView.setVisibility(LinearLayout.GONE);
                registView.setVisibility(LinearLayout.VISIBLE);
                // Switching to the registration tab also opens RegisterActivity on top of this
                // screen.
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);

                registButton.setEnabled(false);
                loginButton.setEnabled(true);
                break;
            // -----------------------注册----------------------------------
        }

    }


    /**
     * Can be called repeatedly: it returns early when there is no dialog or it is no longer
     * showing, and clears the field after dismissing.
     */
    private void dismissPostingDialog() {
        if (mPostingdialog == null || !mPostingdialog.isShowing()) {
            return;
        }

        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

    /**
     * 登陆转发操作
     */
    private Handler handler = new Handler() {
        // The handler is built without a looper argument while the activity is constructed, so it
        // is bound to the main thread. That lets doLoginRequest touch views and start activities
        // from here.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    doLoginRequest();
                    break;
                case LOGIN_FAIL:
                    // On failure the dialog is closed here; on success doLoginRequest closes it.
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    dismissPostingDialog();
                default:
                    break;
            }

        }

    };

    /**
     * Runs on the main thread after checkLogin has committed "userInfo". It takes the first object
     * of that JSON array and joins five fields with commas in the order subAccountSid, subToken,
     * voipAccount, voipPwd, niceName, for example "s,t,v,p,Ann". That string is saved under
     * SETTINGS_REGIST_AUTO; then the contacts are inserted and the launcher is started.
     */
    private void doLoginRequest() {
        try {
            saveAutoLogin();
            UserSharedPreferences.getUserInfo(this);
            // If the key is absent, nothing is saved, but the launcher is still opened.
            String currentAcinfo = sp.getString("userInfo", null);
            if (currentAcinfo != null) {
                JSONArray jsonArrays;
                jsonArrays = new JSONArray(currentAcinfo);
                JSONObject object = (JSONObject) jsonArrays.get(0);

                // getString throws JSONException if any of these keys is missing. Control then
                // jumps to the outer catch, which skips the launcher.
                StringBuilder sb = new StringBuilder(object.getString("subAccountSid"))
                        .append(",");

                sb.append(object.getString("subToken")).append(",");
                sb.append(object.getString("voipAccount")).append(",");
                sb.append(object.getString("voipPwd")).append(",");
                sb.append(object.getString("niceName"));
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("currentVoipAccount", object.getString("voipAccount"));
                editor.putString("currentNiceName", object.getString("niceName"));
                editor.commit();
                try {

                    // If this save throws InvalidClassException, the contact insert below is
                    // skipped, but the launcher still starts.
                    ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, sb.toString(), true);
                    // 批量插入ec通信录
                    ContactSqlManager.initDB();
                    ContactSqlManager.insertContacts(arraylist);
                } catch (InvalidClassException e) {
                    e.printStackTrace();
                }

            }

            Intent intent = new Intent(this, ECLauncherUI.class);
            // Request code 10. The finish() that follows removes this screen right after the
            // launcher starts.
            startActivityForResult(intent, 10);
            finish();

        } catch (JSONException e) {

            e.printStackTrace();
            // A parse error shows the parser's message; the launcher is not started, and the
            // dialog is still dismissed below.
            ToastUtil.showMessage(e.getMessage());
        }

        dismissPostingDialog();

    }

    // 登陆结束后返回这个方法中
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult: requestCode=" + requestCode
                + ", resultCode=" + resultCode + ", data=" + data);

        // For request code 42, only a null data intent returns without finishing; any other data
        // falls through to finish(). Every other request code finishes only on RESULT_OK.
        if (requestCode == 42) {
            if (data == null) {
                return;
            }
        }
        // Directly to determine the return code
        else if (resultCode != RESULT_OK) {
            LogUtil.d("onActivityResult: bail due to resultCode=" + resultCode);
            return;
        }

        finish();
    }

    /**
     * Stores the account text as typed, untrimmed, unlike the trimmed name sent to the server. Any
     * exception is swallowed so the login flow continues.
     */
    private void saveAutoLogin() {
        try {
            String account = mAccountEdt.getText().toString();


            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_YUNTONGXUN_ACCOUNT,
                    account, true);
        } catch (Exception e) {

        }
    }


    //--------------------------------------------------
    /**
     * 校验登录操作
     *
     * @param data
     * @return
     */

    public boolean checkLogin(final String data) {
        // The request runs on a separate thread because Android forbids network access on the main
        // thread. The false return carries no result; the outcome arrives only through handler.
        new Thread() {
            public void run() {
                // The message starts as LOGIN_FAIL, so every path that does not reach the success
                // marker sends a failure: a non-200 reply, a caught exception, or no marker.
                Message mes = Message.obtain();
                mes.what = LOGIN_FAIL;
                try {
                    String path = getString(R.string.loginFriendUrl);
                    URL url = new URL(path);
                    // Content-Length is the UTF-8 byte length of the body.
                    byte[] entity = data.getBytes("UTF-8");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    // The connect timeout is 9000 ms.
                    conn.setConnectTimeout(9 * 1000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream outStream = conn.getOutputStream();
                    outStream.write(entity);
                    outStream.close();

                    // Any status other than 200 leaves LOGIN_FAIL in place and the body unread.
                    if (conn.getResponseCode() == 200) {
                        InputStream inputstream = conn.getInputStream();
                        try {


                            String backInfo = StreamTool.read(inputstream);
                            if (backInfo.contains("chat:loginsuccess")) {
                                // Success is set before parsing; if any step below throws, the
                                // catch sets it back to LOGIN_FAIL.
                                mes.what = LOGIN_SUCCESS;
                                // For example, a reply
                                // "chat:loginsuccess:[{..}]chat:loginsuccess[{..}]" splits into
                                // "", ":[{..}]" and "[{..}]". Part 1 without its first character
                                // is the user-info JSON and part 2 is the contacts. With fewer
                                // than three parts the array index throws, which ends as a
                                // failure.
                                String[] backInfos = backInfo.split("chat:loginsuccess");

                                String userInfo = backInfos[1].substring(1, backInfos[1].length());

                                // The key is first cleared, then written, and each commit is
                                // synchronous. The value is therefore stored before the handler
                                // message is sent and doLoginRequest reads it.
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("userInfo", null);
                                editor.commit();
                                editor.putString("userInfo", userInfo);
                                editor.commit();
                                String contacts = backInfos[2];
                                if (!TextUtils.isEmpty(contacts)) {
                                    JSONArray jarray = new JSONArray(contacts);
                                    int length = jarray.length();
                                    arraylist = null;
                                    arraylist = new ArrayList<ECContacts>();
                                    // Builds one ECContacts per JSON object, each with the default
                                    // avatar remark. A missing key throws and turns the whole
                                    // login into a failure.
                                    for (int i = 0; i < length; i++) {
                                        JSONObject object = (JSONObject) jarray.get(i);

                                        ECContacts bean = new ECContacts(object.getString("voipAccount"));
                                        bean.setToken(object.getString("voipPwd"));
                                        bean.setSubAccount(object.getString("subAccountSid"));
                                        bean.setSubToken(object.getString("subToken"));
                                        bean.setNickname(object.getString("niceName"));
                                        bean.setRemark("personal_center_default_avatar.png");
                                        arraylist.add(bean);
                                    }
                                    // ---------点对点消息
                                    ECContacts bean = new ECContacts("VOIP_ACCOUNT_PLACEHOLDER");
                                    // After the server's contacts, one fixed entry with the
                                    // nickname "系统通知" and its own avatar remark is appended. A
                                    // non-empty contact section therefore always gives a list one
                                    // longer than the server sent.
                                    bean.setToken("VOIP_PWD_PLACEHOLDER");
                                    bean.setSubAccount("SUB_ACCOUNT_SID_PLACEHOLDER");
                                    bean.setSubToken("SUB_TOKEN_PLACEHOLDER");
                                    bean.setNickname("系统通知");
                                    bean.setRemark("touxiang_notice.png");
                                    arraylist.add(bean);
                                    // ---------
                                }
                            } else {
                                mes.what = LOGIN_FAIL;
                            }
                        } catch (Exception e) {
                            mes.what = LOGIN_FAIL;
                            e.printStackTrace();
                        }
                    }
                    conn.disconnect();

                } catch (MalformedURLException e) {
                    // These exceptions are only logged: mes keeps LOGIN_FAIL and is still sent
                    // below, so the dialog gets closed.
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On every path that the catches cover, the message is sent exactly once per call.
                handler.sendMessage(mes);


            }

        }.start();
        return false;
    }

    //--------------------------------------------------

}
