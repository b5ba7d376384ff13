/*
 * Second registration step: it shows the number the code was sent to, runs a resend countdown, and
 * passes the typed code and the number on to RegistPwdActivity. The countdown field i and handler
 * message 0 are shared by the initial start, the resend path and onDestroy. Each message
 * decrements i and reposts itself one second later until it finds i at 1, when the label becomes
 * clickable for a resend. A successful resend restarts the countdown by posting message 0 again.
 */
package com.meltavio.jingxi.android.activity.loginActivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.entity.my.EditCodeBean;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.ToastUtil;
import com.meltavio.jingxi.android.url.URLAdress;

public class RegistEditCodeActivity extends BaseActivity {
        private Button registEditCodeBack;
        private TextView registEditCodeSay;
        private EditText registEditCodeEdit;
        private TextView registEditCodeTime;
        private Button registEditCodeEnterPwd;
        /**
         * Seconds left in the countdown. It is 60 at the start and again after each reset.
         */
        int i = 60;
        private String phone;
        /**
         * Request code for the next step. The screen finishes right after launching it and
         * overrides no onActivityResult.
         */
        private static final int REQUEST_CODE = 1;

        @Override
        protected void initView() {
                registEditCodeBack = (Button) findViewById(R.id.actionbar).findViewById(R.id.btn_back);
                registEditCodeSay = (TextView) findViewById(R.id.regist_editcode_say);
                registEditCodeEdit = (EditText) findViewById(R.id.regist_editcode_edit);
                registEditCodeTime = (TextView) findViewById(R.id.regist_editcode_time);
                registEditCodeEnterPwd = (Button) findViewById(R.id.regist_editcode_enterpwd);


                onBackClick();
                setOnClick();
                setupData();
        }

        private void setupData() {
                setPhone();
                editCodeTime();
        }

        private void editCodeTime() {
                // Posts the first tick at once, and the handler keeps the countdown going from
                // there.
                mHandler.sendEmptyMessage(0);

        }

        private void setPhone() {
                Intent intent = getIntent();
                // Requires the launching intent to carry extras with a "phone" string, as
                // RegistActivity supplies. getExtras returns null for an intent without extras.
                phone = intent.getExtras().getString("phone");
                registEditCodeSay.setText("已发送验证码短信到" + phone + ",请稍后");
        }

        private void onBackClick() {
                registEditCodeBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        finish();
                        }
                });
        }

        private void setOnClick() {
                registEditCodeEnterPwd.setOnClickListener(this);
                registEditCodeTime.setOnClickListener(this);
        }

        @Override
        public void setContentLayout() {
                setContentView(R.layout.login_regist_edit_code);
        }

        @Override
        protected void onClickEvent(View v) {
                switch (v.getId()) {
                case R.id.regist_editcode_time:
                        // Clicks reach this case only after the countdown ends, because every tick
                        // marks the label not clickable until the reset.
                        getEditCodeAndNext();

                        break;
                case R.id.regist_editcode_enterpwd:
                        startRegistActivity();

                        break;
                }
        }

        private void getEditCodeAndNext() {
                // phone is the value RegistActivity passed in, so an empty value arrives here when
                // the number was sent blank.
                if (TextUtils.isEmpty(phone)) {
                   ToastUtil.show(App.getInstance(), "手机号码不能为空");
                } else {
                        String url = URLAdress.REGIST_MSGCODE_URL;
                        RequestParams params = new RequestParams();
                        params.put("mobile", phone);
                        NetClient.post(url, params, new NetResponseHandler() {

                                @Override
                                public void onResponse(String result) {
                                        EditCodeBean bean = EditCodeBean.parse(result);
                                        if (bean.result == 1) {

                                                ToastUtil.show(App.getInstance(), bean.msg);
                                                // Restarts the countdown from i, which the reset
                                                // left at 60.
                                                mHandler.sendEmptyMessage(0);

                                        }else {
                                                ToastUtil.show(App.getInstance(), bean.msg);
                                        }
                                }
                        });
                }
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // Removing pending what-0 messages stops the countdown from reposting and updating
                // views after the activity is destroyed.
                mHandler.removeMessages(0);
        }

        // Countdown before the code can be requested again
        private Handler mHandler = new Handler(){

                @Override
                public void handleMessage(Message msg) {

                        switch(msg.what){
                        case 0:
                                // Trace from i = 60: the first tick shows 59, and each tick one
                                // second later shows one less. The tick that finds i at 1 resets
                                // instead, so the label counts 59 down to 1 before it becomes
                                // clickable.
                                if(i==1){
                                        registEditCodeTime.setText("重新获取");
                                        registEditCodeTime.setClickable(true);
                                        registEditCodeTime.setBackgroundResource(R.drawable.gift_send_butt);
                                        i=60;
                                        // Clears any other queued tick so the reset state is not
                                        // decremented again straight away.
                                        mHandler.removeMessages(0);
                                }else{
                                        i--;
                                        registEditCodeTime.setText("" +i+ "秒");
                                        registEditCodeTime.setClickable(false);
                                        // Reposting schedules the next tick; without it the label
                                        // would stay at the current count.
                                        mHandler.sendEmptyMessageDelayed(0, 1000);
                                        registEditCodeTime.setBackgroundResource(R.color.translucent);
                                }
                                break;
                        }
                }
        };

        private void startRegistActivity() {
                Intent intent = new Intent();
                intent.setClass(this, RegistPwdActivity.class);
                // The receiving screen must read these values under exactly the keys "editCode"
                // and "moblie".
                intent.putExtra("editCode", registEditCodeEdit.getText().toString());
                intent.putExtra("moblie", phone);
                startActivityForResult(intent, REQUEST_CODE);
                // This screen finishes after launching the next step, and onDestroy then removes
                // any pending ticks.
                finish();
        }
}
