package com.meltavio.jingxi.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.fragment.FriendFragment;
import com.meltavio.jingxi.android.fragment.GiftFragment;
import com.meltavio.jingxi.android.fragment.MyFragment;
import com.meltavio.jingxi.android.fragment.WishFragment;

public class MainActivity extends BaseActivity {

	public static final int REQUEST_CODE = 101;

	private int grey;
	private int deeppowder;

	private LinearLayout[] layouts;

	private ImageView[] imageViews;

	private TextView[] textViews;

	private int[] imageNormal = { R.drawable.wish_love, R.drawable.wish_friend,
			R.drawable.wish_gifts, R.drawable.wish_me };

	private int[] imagePressed = { R.drawable.wish_dianzan,
			R.drawable.wish_friends, R.drawable.wish_gift, R.drawable.wish_me1 };

	private int[] textIds = { R.id.comm_bottom_wish_txt,
			R.id.comm_bottom_friends_txt, R.id.comm_bottom_gifts_txt,
			R.id.comm_bottom_me_txt };

	private int[] imageIds = { R.id.comm_wish_img, R.id.comm_friens_img,
			R.id.comm_gifts_img, R.id.comm_me_img };

	private int curTabPosition = 0;

	private FragmentManager fragmentManager;

	private Fragment[] fragments;

	private int index = 0;

	private static final long mBackPressThreshold = 2000;
	private long mLastPress;

	@Override
	protected void initView() {
		initTabView();
	}

	private void initTabView() {
		grey = getResources().getColor(R.color.grey);
		deeppowder = getResources().getColor(R.color.deeppowder);

		layouts = new LinearLayout[imageIds.length];
		layouts[0] = (LinearLayout) findViewById(R.id.comm_bottom_wish_ll);
		layouts[1] = (LinearLayout) findViewById(R.id.comm_bottom_friend_ll);
		layouts[2] = (LinearLayout) findViewById(R.id.comm_bottom_gifts_ll);
		layouts[3] = (LinearLayout) findViewById(R.id.comm_bottom_me_ll);
		for (int i = 0; i < layouts.length; i++) {
			layouts[i].setOnClickListener(this);
		}

		imageViews = new ImageView[imageIds.length];
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i] = (ImageView) findViewById(imageIds[i]);
		}

		textViews = new TextView[textIds.length];

		for (int i = 0; i < textViews.length; i++) {
			textViews[i] = (TextView) findViewById(textIds[i]);

		}

		Fragment wishFragment = new WishFragment();
		Fragment friendFragment = new FriendFragment();
		Fragment giftFragment = new GiftFragment();
		Fragment myFragment = new MyFragment();

		fragments = new Fragment[] { wishFragment, friendFragment,
				giftFragment, myFragment, };

		fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.add(R.id.comm_frame, wishFragment)
				.add(R.id.comm_frame, friendFragment)
				.add(R.id.comm_frame, giftFragment)
				.add(R.id.comm_frame, myFragment).hide(friendFragment)
				.hide(giftFragment).hide(myFragment).show(wishFragment)
				.commit();
		selectTab(curTabPosition);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.wish_home_common);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.comm_bottom_wish_ll:
			curTabPosition = 0;
			selectTab(curTabPosition);
			break;
		case R.id.comm_bottom_friend_ll:
			curTabPosition = 1;
			selectTab(curTabPosition);
			break;
		case R.id.comm_bottom_gifts_ll:
			curTabPosition = 2;
			selectTab(curTabPosition);
			break;
		case R.id.comm_bottom_me_ll:
			curTabPosition = 3;
			selectTab(curTabPosition);
			break;
		}
		if (index != curTabPosition) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.hide(fragments[index]);
			if (!fragments[curTabPosition].isAdded()) {
				transaction.add(R.id.comm_frame, fragments[curTabPosition]);
			}
			transaction.show(fragments[curTabPosition]).commit();
		}
		index = curTabPosition;

	}

	private void selectTab(int position) {
		for (int i = 0; i < layouts.length; i++) {
			if (i == position) {
				textViews[i].setTextColor(deeppowder);
				imageViews[i].setBackgroundResource(imagePressed[i]);

			} else {
				textViews[i].setTextColor(grey);
				imageViews[i].setBackgroundResource(imageNormal[i]);
			}
		}
	}

	@Override
	public void onBackPressed() {
		long curr = System.currentTimeMillis();
		Toast toast = Toast.makeText(getApplicationContext(),
				R.string.press_back_again_to_exit, Toast.LENGTH_SHORT);

		if (Math.abs(curr - mLastPress) > mBackPressThreshold) {
			toast.show();
			mLastPress = curr;
		} else {
			toast.cancel();
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE:
				finish();
				break;

			default:
				break;
			}
		}
	}

}
