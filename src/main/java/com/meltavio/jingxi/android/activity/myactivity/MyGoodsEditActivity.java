/*
 * Lets the user edit the delivery contact name, phone and address, then saves them to the server.
 * initView finds the three edit fields and the submit button and reads the stored delivery info
 * and current user from App. onBackClick then fills the fields from that delivery info and hooks
 * up the action bar's back button. Tapping submit reaches onClickEvent, which calls changGoodsInfo
 * to post the typed values with the user's id. On success the returned record replaces App's
 * stored GoodsUser, and the screen stays open.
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
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.my.GoodsResultBean;
import com.meltavio.jingxi.android.entity.my.GoodsUser;
import com.meltavio.jingxi.android.entity.my.ISResultBean;
import com.meltavio.jingxi.android.entity.my.User;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.ToastUtil;
import com.meltavio.jingxi.android.url.URLAdress;

/**
 * 修改地址页
 */
public class MyGoodsEditActivity extends BaseActivity {

	/** CustomTitleBar */
	private CustomActionBar mCustomActionBar;

	private View mContainerLayout;

	/** UI */
	private ViewHolder mViewHolder;

	/** 联系人 */
	private EditText myGoodsNickName;
	// 联系电话
	private EditText myGoodsPhone;
	// 送货地址
	private EditText myGoodsAdress;

	private Button myGoodsInfoCommit;
	// 当前收货信息
	private GoodsUser goodsUser;
	
	private User user;
	@Override
	protected void initView() {
		myGoodsInfoCommit = (Button) findViewById(R.id.my_goods_submit);
		myGoodsNickName = (EditText) findViewById(R.id.my_goods_nick);
		myGoodsPhone = (EditText) findViewById(R.id.my_goods_phone);
		myGoodsAdress = (EditText) findViewById(R.id.my_goods_adress);
		myGoodsInfoCommit.setOnClickListener(this);
		// Both values are read from App once, at view setup, and must be set before onBackClick,
		// which reads goodsUser's fields to fill the form.
		goodsUser= App.getGoodsUser();
		user = App.getCurrentUser();
		// Fills the three edit fields from goodsUser and then attaches the action bar back
		// listener.
		onBackClick();
	}

	private void onBackClick() {
		myGoodsNickName.setText(goodsUser.nickName);
		myGoodsPhone.setText(goodsUser.mobile);
		myGoodsAdress.setText(goodsUser.address);
		setupActionBar();
	}

	private void setupActionBar() {
		mCustomActionBar = (CustomActionBar) findViewById(R.id.actionbar);
		// If the layout has no action bar view, no back listener is attached.
		if (mCustomActionBar != null) {
			mCustomActionBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onActionBarBackPressed();
						}
					});

		}
	}

	protected void onActionBarBackPressed() {
		finish();
	}

	/**
	 * 布局
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_goods_edit);
	}

	/**
	 * 点击事件
	 */
	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		// Only the submit button is handled; any other view id is ignored.
		case R.id.my_goods_submit:
			changGoodsInfo();
			break;
		default:
			break;
		}

	}

	private void changGoodsInfo() {
		// 获取各项数据
		String goodsNickName = myGoodsNickName.getText().toString();
		String goodsPhone = myGoodsPhone.getText().toString();
		String goodsAdress = myGoodsAdress.getText().toString();
		
		String url = URLAdress.CHANGE_GOODS_URL;
		RequestParams params = new RequestParams();
		// user.id says whose delivery info changes. The three fields are sent exactly as typed,
		// with no trimming or empty check, so a blank field is posted as an empty string.
		params.put("userId",user.id);
		
		params.put("nickName", goodsNickName);
		params.put("mobile", goodsPhone);
		params.put("address",goodsAdress);
		NetClient.post(url, params, new NetResponseHandler() {

			@Override
			public void onResponse(String json) {
				Log.i("修改信息", "==============================="+json);
				// The same JSON is parsed twice: first as ISResultBean to read result and msg,
				// then, only on success, as GoodsResultBean, whose datas holds the updated record.
				ISResultBean isResultBean = ISResultBean.parse(json);
				if(isResultBean.result==1){
					ToastUtil.show(App.getInstance(), "修改信息成功");
					GoodsResultBean goodsResultBean=GoodsResultBean.parse(json);
					GoodsUser goodsUser=GoodsUser.parse(goodsResultBean.datas);
					// Replacing the App-wide GoodsUser lets later App.getGoodsUser calls see the
					// new values. The local variable shadows this activity's goodsUser field, so
					// that field keeps the old object.
					App.setGoodsUser(goodsUser);
					
				}else{
					// On failure the server's msg is shown and App's stored GoodsUser is left
					// unchanged.
					ToastUtil.show(App.getInstance(), isResultBean.msg);
				}
				
			}

			
		});

	}


}
