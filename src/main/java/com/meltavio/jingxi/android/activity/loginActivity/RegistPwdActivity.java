/*
 * Collects the password for a new account, using the mobile number and verification code passed in
 * the intent extras from the previous screen. It registers first and, if that succeeds, logs in
 * with the same hashed password. registAndLogin builds the registration request, and regist's
 * response handler moves on to login only on result code 1. login stores the parsed User in App
 * and opens MainActivity. The phone number, code, hashed password and login URL are kept in fields
 * so the asynchronous callbacks can reuse them.
 */
package com.meltavio.jingxi.android.activity.loginActivity;

import android.content.Intent;
import android.os.Bundle;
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
import com.meltavio.jingxi.android.entity.my.RegistBean;
import com.meltavio.jingxi.android.entity.my.ResultBean;
import com.meltavio.jingxi.android.entity.my.User;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.MD5Utils;
import com.meltavio.jingxi.android.utils.ToastUtil;
import com.meltavio.jingxi.android.url.URLAdress;

public class RegistPwdActivity extends BaseActivity {
	private Button registPwdBack;
	private EditText registPwdEdt;
	private TextView registPwdPrompt;
	private Button registCommit;
	private String phone;
	private String editCode;
	private String pwd;
	/**
	 * Hash of the entered password, kept as a field so the registration callback sends the exact
	 * same value in the login request.
	 */
	private String mdPwd;
	private String registUrl;
	private String loginUrl;
	private static final String TAG = "haifeng";
	private User user;

	@Override
	protected void initView() {
		// The back button is looked up inside the action bar view rather than the whole layout.
		registPwdBack = (Button) findViewById(R.id.actionbar).findViewById(R.id.btn_back);
		registPwdEdt = (EditText) findViewById(R.id.regist_pwd_edit);
		registPwdPrompt = (TextView) findViewById(R.id.regist_pwd_prompt);
		registCommit = (Button) findViewById(R.id.regist_commit);

		// Reads the extras before any click listener is attached, so phone and editCode are filled
		// in before a commit can reach registAndLogin.
		getEditCode();
		onBackClick();
		setOnClick();
	}

	private void setOnClick() {
		registCommit.setOnClickListener(this);
	}

	private void onBackClick() {
		registPwdBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.login_regist_pwd);
	}

	@Override
	protected void onClickEvent(View v) {
		switch(v.getId()){
			case R.id.regist_commit:
				registAndLogin();
				break;

		}
	}



	/**
	 * 注册并登录
	 */
	private void registAndLogin(){
		pwd = registPwdEdt.getText().toString();
		// The password is hashed once here; plain text is never put into either request.
		mdPwd = ""+MD5Utils.md5Hex(pwd, true);
		registUrl = URLAdress.REGIST_URL;
		// Stored in a field because login is called later from inside the registration callback,
		// which reads this field.
		loginUrl = URLAdress.LOGIN_URL;
		RequestParams registParams = new RequestParams();
		registParams.put("mobile",phone+"");
		registParams.put("password",mdPwd);
		registParams.put("code",editCode+"");
		Log.e(TAG,"《注册》发送请求");
		regist(registUrl, registParams);
	}
	/*
	注册的网络请求
	 */
	private void regist(String registUrl, RequestParams registParams) {
		NetClient.post(registUrl, registParams, new NetResponseHandler() {
			@Override
			public void onResponse(String responseBody) {
				Log.e(TAG,"《注册》接受数据：："+responseBody);
				Log.i("json数据", responseBody);
				RegistBean registBean = RegistBean.parse(responseBody);
				// Result codes: 1 chains straight into login, 0 means a wrong verification code,
				// -1 means the user already exists, and any other value shows a generic
				// registration error.
				if(registBean.result == 1){//注册成功登陆
					RequestParams loginParams = new RequestParams();
					loginParams.put("mobile", phone);
					loginParams.put("password", mdPwd);
					Log.e(TAG,"《登录》发送请求");
					login(loginUrl, loginParams);

				}else if(registBean.result == 0){
					ToastUtil.show(App.getInstance(), "验证码不正确");
				}else if(registBean.result == -1){
					ToastUtil.show(App.getInstance(), "用户已存在");
				}else{
					ToastUtil.show(App.getInstance(), "注册异常");
				}

			}
		});
	}
	/*
	登录的网络请求
	 */
	private void login(String loginUrl,RequestParams loginParams){
		NetClient.post(loginUrl, loginParams, new NetResponseHandler() {
			@Override
			public void onResponse(String responseBody) {
				Log.e(TAG,"《登录》接受数据：："+responseBody);
				// The response is parsed first only for its code and message; it is parsed again
				// as a ResultBean, to reach its datas payload, only when the code is 1.
				ISResultBean isResultBean = ISResultBean.parse(responseBody);
				if (isResultBean.result == 1) {
					ResultBean resultBean = ResultBean.parse(responseBody);
					user = User.parse(resultBean.datas);
					// The user is published app-wide before MainActivity starts, and finish
					// removes this screen so Back does not return to it.
					App.setUser(user);
					Intent loginIntent = new Intent(RegistPwdActivity.this, MainActivity.class);
					startActivity(loginIntent);
					finish();
				} else if (isResultBean.result == 0) {
					ToastUtil.show(App.getInstance(), isResultBean.msg);
					Log.i("登陆结果", "++++++++++++++++++"+isResultBean.msg);
				} else if (isResultBean.result == -1) {
					ToastUtil.show(App.getInstance(), isResultBean.msg);
					Log.i("登陆结果", "++++++++++++++++++"+isResultBean.msg);
				} else if (isResultBean.result == -2) {
					ToastUtil.show(App.getInstance(), isResultBean.msg);
					Log.i("登陆结果", "++++++++++++++++++"+isResultBean.msg);
				} else if (isResultBean.result == 2) {
					ToastUtil.show(App.getInstance(), isResultBean.msg);
					Log.i("登陆结果", "++++++++++++++++++"+isResultBean.msg);
				}
			}
		});
	}
	public void getEditCode(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Both values come from the bundle by key and are used unchanged in the registration
		// request.
		phone = bundle.getString("moblie");
		editCode = bundle.getString("editCode");

	}
}
