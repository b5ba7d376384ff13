/*
 * Resets a password in two steps: the user asks for an SMS verification code, then submits that
 * code with a new password. getEditCode saves the phone number in a field and posts it to the
 * message-code URL. On result 1 it starts a countdown on the send button, driven by mHandler
 * messages with what 0. The commit branch requires the code, the new password and the saved phone
 * number, hashes the password, and closes the activity when the reset returns result 1. onDestroy
 * drops any pending countdown message.
 */
package com.meltavio.jingxi.android.activity.loginActivity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.entity.my.EditCodeBean;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.MD5Utils;
import com.meltavio.jingxi.android.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.URLAdress;

public class ResetPWdActivity extends BaseActivity {
	private CustomActionBar mCustomActionBar;//标题布局
	private EditText loginResetPhone;
	private EditText loginResetPwd;
	private EditText loginResetEditCode;
	private Button loginResetSendCode;
	private Button loginResetCommit;
	/**
	 * Set only in getEditCode, so a commit uses the number typed at the last send-code tap, not
	 * the field's current text. It stays null until then, which makes a commit fail the empty
	 * check.
	 */
	private String phone;

	/**
	 * Seconds left before the send button can be used again; it goes back to 60 when the countdown
	 * ends.
	 */
	int countdown = 60;
	@Override
	protected void initView() {
		loginResetPhone = (EditText) findViewById(R.id.login_reset_phone);
		loginResetPwd = (EditText) findViewById(R.id.login_reset_pwd);
		loginResetEditCode = (EditText) findViewById(R.id.login_reset_editcode);
		loginResetSendCode = (Button) findViewById(R.id.login_reset_send_editcode);
		loginResetCommit = (Button) findViewById(R.id.login_reset_commit);

		onBackClick();
		onBtnClick();
	}

	private void onBackClick() {
		setupActionBar();
	}

	private void setupActionBar() {
		mCustomActionBar = (CustomActionBar) findViewById(R.id.actionbar);
		if (mCustomActionBar != null) {
			View btnBack = mCustomActionBar.findViewById(R.id.btn_back);
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onActionBarBackPressed();
				}
			});
		}
	}
	private void onActionBarBackPressed() {

		finish();
	}
	private void onBtnClick() {
		loginResetSendCode.setOnClickListener(this);
		loginResetCommit.setOnClickListener(this);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.login_reset_pwd_activity);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued tick so the handler does not update the button after the activity is
		// gone.
		mHandler.removeMessages(0);
	}

	/**
	 * Created during activity construction with the no-argument Handler constructor, so it uses
	 * that thread's looper, which is the main thread.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Trace: the first message turns 60 into 59 and shows "59秒", and each tick
					// schedules the next one 1000 ms later. The message that arrives at 1 restores
					// the button and resets to 60, so the display runs 59 down to 1.
					if (countdown == 1) {
						loginResetSendCode.setText("重新获取");
						loginResetSendCode.setClickable(true);
						loginResetSendCode.setBackgroundResource(R.drawable.gift_send_butt);
						countdown = 60;
						// Clears any extra queued ticks so only one countdown can be running.
						mHandler.removeMessages(0);
					} else {
						countdown--;
						loginResetSendCode.setText(countdown + "秒");
						// The button stays unclickable during the countdown, which prevents
						// repeated code requests.
						loginResetSendCode.setClickable(false);
						mHandler.sendEmptyMessageDelayed(0,1000);
						loginResetSendCode.setBackgroundResource(R.color.translucent);

					}
					break;
				default:
					break;
			}
		}
	};

	/*
	点击事件
	 */
	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()){
			case R.id.login_reset_send_editcode:
				getEditCode();
				break;
			case R.id.login_reset_commit:
				String editCode = loginResetEditCode.getText().toString();
				String newPwd = loginResetPwd.getText().toString();

				// The phone check catches a commit made before any verification code was
				// requested.
				if(TextUtils.isEmpty(editCode)||TextUtils.isEmpty(newPwd)||TextUtils.isEmpty(phone)){
					ToastUtil.show(App.getInstance(), "输入不能为空");
				}else{
					RequestParams params = new RequestParams();
					params.put("mobile", phone);
					params.put("sendcode", editCode);
					// Hashed with the same call and flag as at registration, so the stored
					// password format matches what the login request sends.
					params.put("password", MD5Utils.md5Hex(newPwd, true));
					String resetUrl = URLAdress.RESET_PASSWORD_URL;
					NetClient.post(resetUrl, params, new NetResponseHandler() {
						@Override
						public void onResponse(String responseBody) {
							try {
								JSONObject object = new JSONObject(responseBody);
								// optInt returns 0 when the key is missing, and that is handled as
								// a failed reset. A body that is not a JSON object only prints a
								// stack trace.
								int result = object.optInt("result");
								if(result==1){
									Toast.makeText(ResetPWdActivity.this.getApplicationContext(),"重置成功", Toast.LENGTH_SHORT).show();
									ResetPWdActivity.this.finish();
								}
								else{
									Toast.makeText(ResetPWdActivity.this.getApplicationContext(),"重置失败", Toast.LENGTH_SHORT).show();

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
				break;
		}

	}
	/*
	获取校验码的网络请求
	 */
	private void getEditCode() {
		// The number is captured here for the later commit request.
		phone = loginResetPhone.getText().toString();
		if(TextUtils.isEmpty(phone)){
			ToastUtil.show(App.getInstance(), "手机号码不能为空");
		}else{
			String url = URLAdress.REGIST_MSGCODE_URL;
			RequestParams params = new RequestParams();
			params.put("mobile", phone);

			NetClient.post(url, params, new NetResponseHandler() {
				@Override
				public void onResponse(String responseBody) {
					EditCodeBean editCodeBean = EditCodeBean.parse(responseBody);
					if(editCodeBean.result == 1){
						ToastUtil.show(App.getInstance(), editCodeBean.msg);
						// The countdown starts only when the server accepts the request; both
						// branches show the server's message.
						mHandler.sendEmptyMessage(0);
					}else{
						ToastUtil.show(App.getInstance(), editCodeBean.msg);
					}

				}
			});
		}

	}
}
