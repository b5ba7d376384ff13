/*
 * Login screen that reads a mobile number and password and checks them locally. It then posts the
 * number, with an MD5 hex of the password, to the login URL. On a result code of 1 it parses the
 * returned user, saves it, registers it on App and writes its fields to the "startTag" preferences
 * that EnterActivity reads at the next launch, then opens MainActivity. Result codes 0, -1, -2 and
 * 2 only show the server's message. The register and forgot-password buttons open RegistActivity
 * and ResetPWdActivity, and cancel finishes the screen.
 */
package com.meltavio.jingxi.android.activity.loginActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.MainActivity;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.entity.my.ISResultBean;
import com.meltavio.jingxi.android.entity.my.ResultBean;
import com.meltavio.jingxi.android.entity.my.User;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.DataValidator;
import com.meltavio.jingxi.android.utils.MD5Utils;
import com.meltavio.jingxi.android.utils.ToastUtil;
import com.meltavio.jingxi.android.url.URLAdress;

public class LoginActivity extends BaseActivity {

    private Button cancelActivity;
    private EditText lojinPhone;
    private EditText lojinPwd;
    private Button loginCommit;
    private TextView loginForgetPwd;
    private Button loginLook;
    private Button lojinRegist;
    private Button lojinCacel;
    /**
     * userPwd holds the raw text from the password field and is used only for the empty check.
     * mdPwd holds the hash that is actually sent.
     */
    private String userPwd, mdPwd;
    /**
     * Preference keys shared with EnterActivity, which reads the same values from the same
     * "startTag" file.
     */
    public static String USER_ID = "user_id";
    public static String USER_ADDRESS = "user_address";
    public static String USER_HEADIMG = "user_headimg";
    public static String USER_BIRTHDAY = "user_birthday";
    public static String USER_USERNAME = "user_username";
    public static String USER_ACCOUNTID = "user_accountId";
    public static String USER_MOBILE = "user_mobile";
    public static String USER_NICKNAME = "user_nickname";
    public static String USER_PASSWORD = "user_password";
    public static String USER_CREATETIME = "user_createTime";
    public static String USER_SEX = "user_sex";
    public static String USER_REMARK = "user_remark";
    public static String USER_STATUS = "user_status";

    /**
     * Replaced by the parsed server user on a successful login.
     */
    private User user = new User();

    @Override
    protected void initView() {
        // The back button sits inside the included action bar, so it is looked up through that
        // view. It is hidden here, which leaves the cancel button as the way out.
        cancelActivity = (Button) findViewById(R.id.actionbar).findViewById(R.id.btn_back);
        lojinPhone = (EditText) findViewById(R.id.login_phone);
        lojinPwd = (EditText) findViewById(R.id.login_pwd);
        loginCommit = (Button) findViewById(R.id.login_commit);
        loginForgetPwd = (TextView) findViewById(R.id.login_forget_pwd);
        lojinRegist = (Button) findViewById(R.id.loading_regist);
        lojinCacel = (Button) findViewById(R.id.login_cacel);
        cancelActivity.setVisibility(View.GONE);
        Log.i("111111111111", "aaaaaaaaaaaaaaaaaaaa");
        // Masks the typed characters regardless of the input type set in the layout.
        lojinPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        setOnClick();
    }

    private void setOnClick() {
        // Registers this activity as the listener for the four controls. Their ids are the cases
        // switched on in onClickEvent.
        loginCommit.setOnClickListener(this);
        lojinRegist.setOnClickListener(this);
        loginForgetPwd.setOnClickListener(this);
        lojinCacel.setOnClickListener(this);
        }

        @Override
        public void setContentLayout() {
                setContentView(R.layout.login_activity);
                }

        @Override
        protected void onClickEvent(View v) {
                switch (v.getId()) {
                case R.id.login_commit:
                        loginButton();
                        Log.i("3333333333111", "aaaaaaaaaaaaaaaaaaaa");
                        break;
                case R.id.loading_regist:
                        Intent intent = new Intent(this, RegistActivity.class);
                        startActivity(intent);
                        break;
                case R.id.login_forget_pwd:
                        Intent intent2 = new Intent(this, ResetPWdActivity.class);
                        startActivity(intent2);
                        break;
                case R.id.login_cacel:
                        finish();
                        break;
            }
        }

    private void loginButton() {
        String userPhone = lojinPhone.getText().toString();
        userPhone = userPhone.trim();
        userPwd = lojinPwd.getText().toString();
        // The hash is computed before validation, so it is built even when no request is sent.
        // Only the hash goes into the request params.
        mdPwd = "" + MD5Utils.md5Hex(userPwd, true);
        String url = URLAdress.LOGIN_URL;
        RequestParams params = new RequestParams();
        params.put("mobile", userPhone);
        params.put("password", mdPwd);
        // The params are built first but are posted only when checkMobileAndPassword passes.
        if (checkMobileAndPassword(userPhone, userPwd)) {
            login(url, params);
        }
    }
    /**
     * Checks in order and stops at the first failure: the number must pass
     * DataValidator.isMobilePhone, then the password must be non-empty. Each failure shows a toast
     * and moves focus to the field concerned. It returns true only when both checks pass.
     */
    private boolean checkMobileAndPassword(String userPhone, String userPwd) {
        boolean bool = false;
        if (DataValidator.isMobilePhone(userPhone) == false) {
            ToastUtil.show(this.getApplicationContext(), "手机号码输入有误");
            lojinPhone.requestFocus();
        } else if (TextUtils.isEmpty(userPwd)) {
            ToastUtil.show(this.getApplicationContext(), "密码输入有误");
            lojinPwd.requestFocus();
        } else {
            bool = true;
        }
        return bool;
    }
    private void login(String url, RequestParams params) {
        NetClient.post(url, params, new NetResponseHandler() {
            @Override
            public void onResponse(String result) {
                // The response is first parsed as ISResultBean just to read the result code and
                // message. Only result 1 is parsed a second time as a ResultBean, whose datas
                // carries the user.
                ISResultBean isResultBean = ISResultBean.parse(result);
                if (isResultBean.result == 1){
                    ResultBean resultBean = ResultBean.parse(result);
                    user = User.parse(resultBean.datas);

                    // The user is saved through its own save method and is also written key by key
                    // to the preferences below. EnterActivity restores the session from the
                    // preferences.
                    user.save(getApplicationContext());

                    App.setUser(user);

                    SharedPreferences preferences = getSharedPreferences("startTag", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Every field is stored as text by concatenation. Numbers become digits (id 42
                    // gives "42"), and a null string field becomes the text "null".
                    editor.putString(USER_ID, user.id + "");
                    editor.putString(USER_SEX, user.sex+ "");
                    editor.putString(USER_ADDRESS, user.address+ "");
                    editor.putString(USER_HEADIMG, user.headImg + "");
                    editor.putString(USER_BIRTHDAY, user.birthday + "");
                    editor.putString(USER_USERNAME, user.userName + "");
                    editor.putString(USER_ACCOUNTID, user.accountId + "");
                    editor.putString(USER_MOBILE, user.mobile + "");
                    editor.putString(USER_NICKNAME, user.nickName + "");
                    // The password key is removed rather than written, so the preferences hold no
                    // password from this login and EnterActivity reads null for it.
                    editor.remove(USER_PASSWORD);
                    editor.putString(USER_CREATETIME, user.createTime + "");
                    editor.putString(USER_REMARK, user.remark + "");
                    editor.putString(USER_STATUS, user.status + "");
                    // commit writes synchronously, so the values are on disk before this screen
                    // finishes and a relaunch sees them.
                    editor.commit();


                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so pressing back in
                    // MainActivity does not return here.
                    LoginActivity.this.finish();

                } else if (isResultBean.result == 0){
                    ToastUtil.show(App.getInstance(), isResultBean.msg);
                    Log.i("登陆结果", "++++++++++++++++++"+ isResultBean.msg);
                } else if (isResultBean.result == -1){
                    ToastUtil.show(App.getInstance(), isResultBean.msg);
                    Log.i("登陆结果", "++++++++++++++++++" + isResultBean.msg);
                } else if (isResultBean.result == -2){
                    ToastUtil.show(App.getInstance(), isResultBean.msg);
                    Log.i("登陆结果", "++++++++++++++++++" + isResultBean.msg);
                } else if (isResultBean.result == 2){
                    ToastUtil.show(App.getInstance(), isResultBean.msg);
                    Log.i("登陆结果", "++++++++++++++++++" + isResultBean.msg);
                    }
                }
            });
        }
}
