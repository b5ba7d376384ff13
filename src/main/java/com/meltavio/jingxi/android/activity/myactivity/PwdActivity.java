/*
 * Changes the signed-in user's password. initView caches the current user from
 * App.getCurrentUser(). On the change button, the old and new passwords are each hashed with
 * MD5Utils.md5Hex(..., true) and posted with the user id to CHANGE_PWD_URL. A reply with result 1
 * closes the screen; any other result shows the server's msg as a toast.
 */
package com.meltavio.jingxi.android.activity.myactivity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.entity.my.ResultBean;
import com.meltavio.jingxi.android.entity.my.User;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.MD5Utils;
import com.meltavio.jingxi.android.utils.ToastUtil;
import com.meltavio.jingxi.android.url.URLAdress;

public class PwdActivity extends BaseActivity {
    private User user;
    private Button myChangePwdBtn;
    private EditText myOldPwd;
    private EditText myNewPwd;

    @Override
    protected void initView() {
        myChangePwdBtn=(Button)findViewById(R.id.setting_pwd_change_btn);
        myOldPwd=(EditText)findViewById(R.id.setting_oldpwd);
        myNewPwd=(EditText)findViewById(R.id.setting_newpwd);
        myChangePwdBtn.setOnClickListener(this);
        // The user is captured once here, and the click handler reads user.id from it, so the
        // current user must already be set when this screen opens.
        user= App.getCurrentUser();

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.my_setting_pwd_activity);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            // Field text is hashed exactly as entered, including empty text; no length or match
            // check happens before the request is sent.
            case R.id.setting_pwd_change_btn:
                RequestParams params = new RequestParams();
                params.put("userId",user.id);
                params.put("oldpwd", MD5Utils.md5Hex(myOldPwd.getText().toString(), true));
                params.put("newpwd", MD5Utils.md5Hex(myNewPwd.getText().toString(), true));

                String url=URLAdress.CHANGE_PWD_URL;
                // The response callback decides the outcome from the parsed ResultBean alone; the
                // raw JSON is only logged.
                NetClient.post(url, params, new NetResponseHandler() {
                    @Override
                    public void onResponse(String json) {
                     Log.i("修改密码","  " + json);
                     ResultBean resultBean = ResultBean.parse(json);
                     // Result 1 counts as success and finishing returns to the previous screen;
                     // any other value keeps the form open for another try.
                     if (resultBean.result == 1) {
                         finish();
                     } else {
                         ToastUtil.show(App.getInstance(), resultBean.msg);
                     }
                    }
                });
        }

    }
}
