/*
 * First registration step, where the user enters a mobile number and must tick the agreement box
 * before pressing send. With the box ticked, send opens RegistEditCodeActivity with the number as
 * the "phone" extra and finishes this screen. It also posts the number to the SMS code URL and
 * shows the server's message whatever the result. The agreement text only shows a toast, and the
 * action bar back button finishes the screen.
 */
package com.meltavio.jingxi.android.activity.loginActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class RegistActivity extends BaseActivity {
        private Button registBack;
        private EditText registPhone;
        private Button registSendEditCode;
        private CheckBox registIsRead;
        private RelativeLayout registReadRl;
        private TextView registAgreement;
        private String editCode;
        /**
         * Request code passed to startActivityForResult. No onActivityResult is overridden here,
         * and the screen finishes right after launching.
         */
        private static final int REQUEST_CODE = 0;

        @Override
        protected void initView() {
                registBack = (Button) findViewById(R.id.actionbar).findViewById(R.id.btn_back);
                registPhone = (EditText) findViewById(R.id.regist_phone);
                registSendEditCode = (Button) findViewById(R.id.regist_send_editcode);
                registIsRead = (CheckBox) findViewById(R.id.regist_isread_agreement);
                registAgreement = (TextView) findViewById(R.id.regist_agreement);

                onBackClick();
                setOnClick();
        }

        private void onBackClick() {
                // The back button gets its own listener instead of going through onClickEvent.
                registBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        finish();
                        }
                });
        }

        private void setOnClick() {
                registSendEditCode.setOnClickListener(this);
                registAgreement.setOnClickListener(this);
        }

        @Override
        protected void onClickEvent(View v) {
                switch (v.getId()) {
                case R.id.regist_send_editcode:
                        // With the box unticked, the button does nothing and shows no message.
                        if (registIsRead.isChecked()) {
                                Intent intent = new Intent();
                                intent.setClass(this, RegistEditCodeActivity.class);
                                // The number is passed exactly as typed. The empty check further
                                // down gates only the network request, not this navigation.
                                intent.putExtra("phone", registPhone.getText().toString());
                                startActivityForResult(intent, REQUEST_CODE);
                                // finish is called before the request is posted. The request and
                                // its toasts still go ahead, because the response handler shows
                                // toasts through App.getInstance rather than this activity.
                                RegistActivity.this.finish();

                                getEditCodeAndNext();
                        }
                        break;
                case R.id.regist_agreement:
                        ToastUtil.show(App.getInstance(), "用户协议");
                        break;
                }
        }

        @Override
        public void setContentLayout() {
                setContentView(R.layout.login_regist_activity);
        }

        private void getEditCodeAndNext() {
                String phoneNumber = registPhone.getText().toString();
                // An empty number shows a toast and sends nothing.
                if (TextUtils.isEmpty(phoneNumber)) {
                        ToastUtil.show(App.getInstance(), "手机号码不能为空");
                } else {
                        String url = URLAdress.REGIST_MSGCODE_URL;
                        RequestParams params = new RequestParams();
                        params.put("mobile", phoneNumber);
                        NetClient.post(url, params, new NetResponseHandler() {

                                @Override
                                public void onResponse(String result) {
                                        EditCodeBean bean = EditCodeBean.parse(result);
                                        // Both branches show the server message, so success and
                                        // failure differ only in the text the server returns.
                                        if (bean.result == 1) {
                                                ToastUtil.show(App.getInstance(), bean.msg);
                                        } else {
                                                ToastUtil.show(App.getInstance(), bean.msg);
                                        }
                                }
                        });
                }
        }
}
