/*
 * Splash screen that waits three seconds, then routes the user by what is saved in the "startTag"
 * preferences. A missing or empty user id sends the user to LoginActivity. Otherwise each saved
 * field is read back as text and rebuilt into a User, which is registered through App.setUser
 * before MainActivity is opened. The file name and keys must match what LoginActivity writes after
 * a successful login, because the session is restored from those values.
 */
package com.meltavio.jingxi.android.activity.loginActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.MainActivity;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.entity.my.User;

public class EnterActivity extends BaseActivity {

    private ImageView enterImage;
    /**
     * Preference key names for the saved login fields. Each value is identical to the matching
     * constant in LoginActivity, so changing one side without the other leaves a saved session
     * unreadable here.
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

    @Override
    protected void initView() {
        enterImage = (ImageView) findViewById(R.id.enter_img);

        // A Handler built with no arguments binds to the current thread's looper, here the main
        // thread. The runnable therefore runs on the UI thread 3000 ms later and can start
        // activities directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("startTag", Context.MODE_PRIVATE);
                String userId = preferences.getString(USER_ID, null);
                String sex = preferences.getString(USER_SEX, null);
                String address = preferences.getString(USER_ADDRESS, null);
                String headimg = preferences.getString(USER_HEADIMG, null);
                String birthday = preferences.getString(USER_BIRTHDAY, null);
                String userName = preferences.getString(USER_USERNAME, null);
                String accountId = preferences.getString(USER_ACCOUNTID, null);
                String mobile = preferences.getString(USER_MOBILE, null);
                String nickName = preferences.getString(USER_NICKNAME, null);
                String password = preferences.getString(USER_PASSWORD, null);
                String createTime = preferences.getString(USER_CREATETIME, null);
                String remark = preferences.getString(USER_REMARK, null);
                String status = preferences.getString(USER_STATUS, null);

                // TextUtils.isEmpty counts both null (key never written) and "" as having no saved
                // session.
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(EnterActivity.this, LoginActivity.class);
                    startActivity(intent);
                    EnterActivity.this.finish();
                } else {

                    User user = new User();

                    // LoginActivity saved numeric fields as text by concatenation, so an id of 42
                    // was stored as "42" and is parsed back here. id and createTime go through
                    // Long.parseLong, while sex and status go through Integer.parseInt.
                    user.id = Long.parseLong(userId);
                    user.sex = Integer.parseInt(sex);
                    user.address = address;
                    user.headImg = headimg;
                    user.birthday = birthday;
                    user.userName = userName;
                    user.accountId = accountId;
                    user.mobile = mobile;
                    user.nickName = nickName;
                    user.password = password;
                    user.createTime = Long.parseLong(createTime);
                    user.remark = remark;
                    user.status = Integer.parseInt(status);

                    // Registering the rebuilt user on App does the same as LoginActivity after a
                    // server login, so MainActivity is reached with the same App state by either
                    // path.
                    App.setUser(user);

                    Intent intent0 = new Intent(EnterActivity.this, MainActivity.class);
                    startActivity(intent0);


                    EnterActivity.this.finish();
                }

                EnterActivity.this.finish();
            }
        }, 3000);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.enter_activity);
    }

    /**
     * No view on this screen is given a click listener, so there is nothing to handle.
     */
    @Override
    protected void onClickEvent(View view) {

    }
}
