/*
 * Shows the settings screen and handles its rows: logout, a push-notification toggle, password
 * change, cache clearing, version and agreement. Two SharedPreferences files are used. "push"
 * holds the push flag under key "TAG", and initView reads it to choose the toggle image.
 * "startTag" holds the user fields that logout clears. initView finds the views and then calls
 * setUpDatas, which registers the activity itself as the click listener, so each click reaches
 * onClickEvent and is dispatched by view id.
 */
package com.meltavio.jingxi.android.activity.myactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.loginActivity.LoginActivity;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.utils.ToastUtil;

public class MySettingEditActivity extends BaseActivity {
    private CustomActionBar mCustomActionBar;
    private ViewHolder mViewHolder;
    private View mContainerLayout;
    private Button myOutBtn;
    private RelativeLayout myPushSetting;
    private RelativeLayout myChangePwdSetting;
    private RelativeLayout myClearCacheSetting;
    private RelativeLayout myVersionSetting;
    private RelativeLayout myAgreementSetting;
    private ProgressDialog myDialog;
    private ImageView myPushSettingTag;
    private RelativeLayout myHelpSetting;

    /**
     * Name of the SharedPreferences file that stores the push flag under key "TAG"; 1 means on, 0
     * means off.
     */
    private String PUSH="push";

    /**
     * Last push flag seen by the toggle handler; it is reloaded from preferences on each toggle
     * click before being flipped.
     */
    private int tag = 0;


    //用户的Id
    public static String USER_ID = "user_id";
    //用户的性别
    public static String USER_SEX = "user_sex";
    //用户的地址
    public static String USER_ADDRESS = "user_address";
    //用户的头像
    public static String USER_HEADIMG = "user_headimg";
    //用户的生日
    public static String USER_BIRTHDAY = "user_birthday";
    //用户的用户名
    public static String USER_USERNAME = "user_username";
    //用户的账号
    public static String USER_ACCOUNTID = "user_accountId";
    //用户的手机号码
    public static String USER_MOBILE = "user_mobile";
    //用户的呢称
    public static String USER_NICKNAME = "user_nickname";
    //用户的密码
    public static String USER_PASSWORD = "user_password";
    //用户的创建时间
    public static String USER_CREATETIME = "user_createTime";
    //用户的备注
    public static String USER_REMARK = "user_remark";
    //用户的状态
    public static String USER_STATUS = "user_status";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.my_setting_edit);
    }

    /**
     * The push image switches to the pressed drawable only when the stored flag is exactly 1;
     * otherwise the layout's own background stays.
     */
    @Override
    protected void initView() {
        myOutBtn = (Button) findViewById(R.id.my_btn_out);
        myPushSetting = (RelativeLayout) findViewById(R.id.my_setting_push);
        //推送
        myPushSettingTag = (ImageView) findViewById(R.id.my_setting_push_tag);
        if (getSharedPreferences(PUSH, MODE_PRIVATE).getInt("TAG", 0) == 1) {
            myPushSettingTag.setBackgroundResource(R.drawable.push_press);
        }
        myChangePwdSetting = (RelativeLayout) findViewById(R.id.my_setting_pwd);

        myClearCacheSetting = (RelativeLayout) findViewById(R.id.my_setting_cache);

        myVersionSetting= (RelativeLayout) findViewById(R.id.my_setting_version);

        myAgreementSetting= (RelativeLayout) findViewById(R.id.my_setting_agreement);

        // Must come after all findViewById calls, because the listener setup dereferences these
        // fields.
        setUpDatas();
    }

    private void setUpDatas() {
        onBackClick();
        ButtonSetOnclickListner();
    }

    /**
     * 按钮事件监听
     */
    private void ButtonSetOnclickListner(){
        // Only the push tag image is registered for the push feature, not the myPushSetting row
        // around it, so taps on the rest of that row do nothing.
        myOutBtn.setOnClickListener(this);
        myPushSettingTag.setOnClickListener(this);
        myChangePwdSetting.setOnClickListener(this);
        myClearCacheSetting.setOnClickListener(this);
        myVersionSetting.setOnClickListener(this);
        myAgreementSetting.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            //推出按钮
            case R.id.my_btn_out:
                ToastUtil.show(getApplicationContext(),"退出");
                        // Logout writes null for each user key in the "startTag" file; on an
                        // Android SharedPreferences editor, putString with null removes that key.
                        SharedPreferences myLoginCheckSetting=getSharedPreferences("startTag",MODE_PRIVATE);
                       SharedPreferences.Editor editor= myLoginCheckSetting.edit();

                        //用户ID为null
                        editor.putString(USER_ID,null);
                        //用户性别为null

                        editor.putString(USER_SEX,null);
                        //用户地址为null

                        editor.putString(USER_ADDRESS,null);
                        //用户头像地址为null

                        editor.putString(USER_HEADIMG,null);
                        //用户生日为null

                        editor.putString(USER_BIRTHDAY,null);
                        //用户名为null

                        editor.putString(USER_USERNAME,null);
                        //账号为null

                        editor.putString(USER_ACCOUNTID,null);
                        //用户手机号码null
                        editor.putString(USER_MOBILE,null);

                        //用户呢称为null
                        editor.putString(USER_NICKNAME,null);
                        //用户密码为null
                        editor.putString(USER_PASSWORD,null);
                        //用户创建时间为null
                        editor.putString(USER_CREATETIME,null);
                        //用户备注为null
                        editor.putString(USER_REMARK,null);
                        //用户状态为null
                        editor.putString(USER_STATUS,null);


                        // commit writes synchronously, so the cleared values are saved before the
                        // login screen is started below.
                        editor.commit();

                Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                // A caller that opened this screen with startActivityForResult receives RESULT_OK
                // when the user logs out.
                setResult(RESULT_OK);
                finish();
                break;
            // Toggle: it reads the stored flag, and 1 becomes 0 with the default image while 0
            // becomes 1 with the pressed image; any other stored value is written back unchanged.
            // Example: stored 0 gives the pressed image and 1 saved.
            case R.id.my_setting_push_tag:
                // This toast shows the field's value from the previous toggle (0 on the first
                // click), because the stored flag is read only on the next line.
                ToastUtil.show(App.getInstance(),"tag====="+tag);
                SharedPreferences myTag= getSharedPreferences(PUSH,MODE_PRIVATE);
                tag = myTag.getInt("TAG", 0);
                if (tag==1){
                    myPushSettingTag.setBackgroundResource(R.drawable.push_defult);
                    tag=0;
                } else if (tag==0){
                    myPushSettingTag.setBackgroundResource(R.drawable.push_press);
                    tag=1;
                }

                SharedPreferences.Editor editor1=myTag.edit();
                editor1.putInt("TAG", tag);
                editor1.commit();
                ToastUtil.show(getApplicationContext(),"暂定支持推送");

                break;
          case R.id.my_setting_pwd:
              Intent intent1=new Intent(this,PwdActivity.class);
              startActivity(intent1);
              break;
          case R.id.my_setting_cache:
              // The spinner can be dismissed by the user early because it is cancelable; otherwise
              // the delayed runnable cancels it.
              myDialog = new ProgressDialog(this);
              myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
              myDialog.setMessage("清理缓存中，请稍后...");
              myDialog.setIndeterminate(false);
              myDialog.setCancelable(true);
              myDialog.show();
              new DataCleanManager();
              DataCleanManager.clearAllCache(getApplicationContext()); //清理缓存
              // The 3000 ms delay starts only after clearAllCache has returned, so the dialog
              // stays up 3 s beyond the clearing time.
              new Handler().postDelayed(new Runnable() {
                  public void run() {
                      myDialog.cancel();
                  }
              }, 3000);
              break;
            case R.id.my_setting_version:

                ToastUtil.show(getApplicationContext(), "这个是1.1版本");
                break;
            case R.id.my_setting_agreement:

                ToastUtil.show(getApplicationContext(), "跳转到用户协议");
                break;




        }
    }

    /**
     * Wires the custom action bar's back button to finish this screen; the null check skips wiring
     * when the layout has no R.id.actionbar view.
     */
    private void onBackClick() {
        mCustomActionBar = (CustomActionBar) findViewById(R.id.actionbar);

        if (mCustomActionBar != null) {
            mCustomActionBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionBarBackPressed();
                }
            });
        }
    }

    /**
     * Kept protected so a subclass can change what the action-bar back button does; here it simply
     * closes the screen.
     */
    protected void onActionBarBackPressed() {
        finish();
    }

}
