/*
 * Shows the signed-in user's profile (avatar, sex icon, nickname, birthday, address) from the user
 * cached in App, and fetches the delivery contact from the server by user id. initView binds the
 * views and, only when a current user exists, wires the three row clicks and loads the avatar.
 * Each onResume re-reads the current user, refreshes the profile fields locally and posts a
 * delivery query. That query's response updates both App's stored goods user and the three
 * delivery text views. The settings row is started through the host activity so that its result
 * returns there.
 */
package com.meltavio.jingxi.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.MainActivity;
import com.meltavio.jingxi.android.activity.myactivity.MyGoodsEditActivity;
import com.meltavio.jingxi.android.activity.myactivity.MyPersonEditActivity;
import com.meltavio.jingxi.android.activity.myactivity.MySettingEditActivity;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.entity.my.GoodsResultBean;
import com.meltavio.jingxi.android.entity.my.GoodsUser;
import com.meltavio.jingxi.android.entity.my.ISResultBean;
import com.meltavio.jingxi.android.entity.my.User;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;
import com.meltavio.jingxi.android.utils.ToastUtil;
import com.meltavio.jingxi.android.url.URLAdress;

public class MyFragment extends BaseFragment {

	private TextView myNickName, myBirthday, myAdress, myGoodsName,
			myGoodsPhone, myGoodsAdress;
	private RoundedImageView myAvatar, sendGiftStartCamera;
	private ImageView myAvatarSmall;
	private User user;
	private RelativeLayout my_layout_person;
	private LayoutInflater layoutInflater;
	private App instance;
	private View viewsss;

	/**
	 * Finds every text and image view first, because getPersonInfo and getGoodsInfo write into
	 * these fields later from onResume.
	 */
	@Override
	protected void initView(View v, Bundle savedInstance) {
		myAvatar = (RoundedImageView) v
				.findViewById(R.id.my_center_image_avatar);
		myAvatarSmall = (ImageView) v.findViewById(R.id.my_image_avatar_small);
		myNickName = (TextView) v.findViewById(R.id.my_nickname);
		myBirthday = (TextView) v.findViewById(R.id.my_birthday);
		myAdress = (TextView) v.findViewById(R.id.my_adress);

		myGoodsName = (TextView) v.findViewById(R.id.my_goods_name);
		myGoodsPhone = (TextView) v.findViewById(R.id.my_goods_phone);
		myGoodsAdress = (TextView) v.findViewById(R.id.my_goods_adress);

		// When no user is signed in, the rows get no click listeners, and nothing else in this
		// class adds them later.
		user = App.getCurrentUser();
		if (user != null) {
			setupOnclick(v);
			ImageLoader.getInstance().displayImage(user.headImg, myAvatar);
		}
	}

	/**
	 * Not called within this class. It runs the same two refresh steps as onResume, without the
	 * null check on user.
	 */
	private void setupData() {
		jsonDatas();
	}

	/**
	 * 获取个人与收货的信息
	 */
	private void jsonDatas() {

		getPersonInfo();
		getGoodsInfo();
	}

	/**
	 * Reads the user again on every return to the foreground, so edits made in the person or
	 * delivery screens show up here. Both refresh calls dereference user, so they are skipped when
	 * it is null.
	 */
	@Override
	public void onResume() {
		super.onResume();
		user = App.getCurrentUser();
		if (user != null) {
			getPersonInfo();
			getGoodsInfo();
		}

	}

	/**
	 * Fills the profile area only from the cached User, with no network call. A sex of 1 picks the
	 * men icon and 0 picks the woman icon. Any other value leaves whatever icon was already shown.
	 */
	private void getPersonInfo() {
		if (user.sex == 1) {
			myAvatarSmall.setImageResource(R.drawable.men_small);
		} else if (user.sex == 0) {
			myAvatarSmall.setImageResource(R.drawable.woman_small);
		}
		myNickName.setText(user.nickName);
		myBirthday.setText(user.birthday);
		myAdress.setText(user.address);
		ImageLoader.getInstance().displayImage(user.headImg, myAvatar);
	}

	/**
	 * Posts the user id to the delivery query URL. The asynchronous response fills the delivery
	 * views after this method has returned.
	 */
	private void getGoodsInfo() {

		RequestParams params = new RequestParams();
		params.put("id", user.id);
		String url = URLAdress.QUERY_GOODS_URL;
		NetClient.post(url, params, new NetResponseHandler() {

			@Override
			public void onResponse(String response) {
				Log.i("收货信息", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + response);
				// The response is parsed twice. The generic result bean checks the result code
				// first, and only a code of 1 leads to parsing the goods bean and its datas
				// payload.
				ISResultBean resultBean1 = ISResultBean.parse(response);
				if (resultBean1.result == 1) {
					GoodsResultBean resultBean = GoodsResultBean.parse(response);
					// This local user is a GoodsUser and hides the User field for the rest of the
					// block.
					GoodsUser user = GoodsUser.parse(resultBean.datas);
					App.setGoodsUser(user);
					myGoodsName.setText(user.nickName);
					myGoodsPhone.setText(user.mobile);
					myGoodsAdress.setText(user.address);
				} else {
					// On any code other than 1, a toast is shown and the delivery views keep their
					// previous text.
					ToastUtil.show(App.getInstance(), "收货信息查询无效");
				}

			}
		});

	}

	/**
	 * 按钮事件
	 */
	private void setupOnclick(View v) {

		v.findViewById(R.id.my_layout_person).setOnClickListener(this);
		v.findViewById(R.id.my_layout_goods).setOnClickListener(this);
		v.findViewById(R.id.my_layout_setting).setOnClickListener(this);

	}

	@Override
	protected int setLayout() {
		return R.layout.my_main_activity;
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		
		case R.id.my_layout_person:
			Intent intent = new Intent(getActivity(), MyPersonEditActivity.class);
			startActivity(intent);
			break;

		case R.id.my_layout_goods:
			Intent intent2 = new Intent(getActivity(),
					MyGoodsEditActivity.class);
			startActivity(intent2);
			break;

		case R.id.my_layout_setting:
			Intent intent3 = new Intent(getActivity(),
					MySettingEditActivity.class);
			MainActivity mainActivity = (MainActivity) getActivity();
			// Started through the activity rather than the fragment, so the reply arrives in the
			// activity's onActivityResult under MainActivity.REQUEST_CODE.
			getActivity().startActivityForResult(intent3, MainActivity.REQUEST_CODE);
			break;

		default:
			break;
		}
	}

}
