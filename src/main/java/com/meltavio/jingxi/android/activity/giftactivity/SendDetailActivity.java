/*
 * Shows the sender's side of a gift's detail. initView reads the gift and user fields from the
 * intent extras, fills the header and info rows, and stacks a TimeSendFragment timeline and a
 * CommentFragment in one container. onClickEvent switches tabs by hiding the visible fragment and
 * showing the chosen one, tracked through index. While the comment tab is selected, a reply bar
 * appears and its click passes the gift id and the current user's id to CommReply. Every finish()
 * sets result code 2 for the caller.
 */
package com.meltavio.jingxi.android.activity.giftactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.entity.gift.GiftEntry;
import com.meltavio.jingxi.android.fragment.giftfragment.CommentFragment;
import com.meltavio.jingxi.android.fragment.giftfragment.TimeSendFragment;
import com.meltavio.jingxi.android.utils.CommReply;

/**
 * 发送方礼物详情
 */
public class SendDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout giftHeadLin;
	private RelativeLayout giftHeadRel;
	private LinearLayout giftWayLin;
	private LinearLayout giftGoodNameLin;
	private LinearLayout giftCalssLin;
	private LinearLayout giftSpeckLin;
	private RelativeLayout giftReply;
	private TextView giftNameTv, giftWayTv, giftGoodNameTv, giftClassTv,
			giftSpeckTv;

	/**
	 * Tab chosen by the latest click: 0 is the timeline and 1 is the comments.
	 */
	private int curTabPosition = 0;
	/**
	 * Tab whose fragment is visible now. A transaction runs only when it differs from
	 * curTabPosition.
	 */
	private int index = 0;
	private RelativeLayout giftTimeRel, giftCommnetRel;
	private View giftTimeImg, giftCommentImg;
	private CustomActionBar giftBack;
	/**
	 * fragments[0] is the timeline and fragments[1] is the comments, matching the tab indices used
	 * in onClickEvent.
	 */
	private Fragment[] fragments;
	private FragmentManager fm;

	private int objId;
	private int type;
	private String wishId;
	private ScrollView giftSv;
	private ImageView giftSexImg;
	private ImageView giftImageHead;
	private ViewPager giftVp;
	private ImageView giftImageView;
	private GiftEntry entry;
	private int objStatus;

	private int userSex;
	private String content, giftCategry, imgName, imgPath, userHeadimg,
			userName;
	/**
	 * Argument keys for the fragments. TAG_NAME and TAG_TEXT both hold the gift id.
	 */
	public static final String TAG_NAME = "FestivalName";
	public static final String TAG_TEXT = "FestivalTEXT";
	public static final String TYPE = "TYPE";
	public static final String WISHID = "WISHID";


	@Override
	protected void initView() {
		Bundle bundle = getIntent().getExtras();
		// Missing ints default to 0 and missing strings to null. So with no type extra, the way
		// row reads 许愿赠送.
		objId = bundle.getInt("objId");
		type = bundle.getInt("type");
		objStatus=bundle.getInt("objStatus");
		userSex=bundle.getInt("userSex");
		content=bundle.getString("content");
		giftCategry=bundle.getString("giftCategry");
		imgName=bundle.getString("imgName");
		imgPath=bundle.getString("imgPath");
		userHeadimg=bundle.getString("userHeadimg");
		userName=bundle.getString("userName");
		wishId=bundle.getString("wishId");
		Log.i("objId=======",""+objId);

		// initControl looks up views inside containers that initLin found, and initData fills
		// views that initControl found, so this order is required.
		initLin();
		initControl();
		initData();
		giftSv = (ScrollView) findViewById(R.id.gift_scrollview);
		giftSv.smoothScrollTo(0, 0);
		giftReply.setVisibility(View.GONE);
		Fragment timeFragment = new TimeSendFragment();
		Fragment commentFragment = new CommentFragment();
		fragments = new Fragment[] { timeFragment, commentFragment };
		fm = getSupportFragmentManager();
		// Both fragments share the container and the comment one starts hidden. This keeps the
		// screen consistent with curTabPosition 0 and index 0.
		fm.beginTransaction()
				.add(R.id.gift_sendDetail_fragment, timeFragment)
				.add(R.id.gift_sendDetail_fragment, commentFragment)
				.hide(commentFragment).commit();
		selectTab(curTabPosition);
		Bundle bundle1 = new Bundle();
		bundle1.putInt(TAG_NAME, objId);
		bundle1.putInt(TYPE,type);
		bundle1.putString(WISHID,wishId);
		// The timeline receives only the id, type and wish id. commit() has only been scheduled at
		// this point, so the arguments are set before the fragments are created.
		timeFragment.setArguments(bundle1);
		Bundle bundle2 = new Bundle();
		bundle2.putInt(TAG_TEXT, objId);
		commentFragment.setArguments(bundle2);

	}

	/**
	 * The second loop pass overrides the first. Position 0 ends with the timeline indicator
	 * visible, and position 1 with the comment indicator visible.
	 */
	private void selectTab(int position) {

		for (int i = 0; i < 2; i++) {

			if (i == position) {
				giftCommentImg.setVisibility(View.VISIBLE);
				giftTimeImg.setVisibility(View.INVISIBLE);
			} else {
				giftTimeImg.setVisibility(View.VISIBLE);
				giftCommentImg.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void initLin() {
		giftHeadLin = (LinearLayout) findViewById(R.id.gift_sendDetail_headLin);
		giftWayLin = (LinearLayout) findViewById(R.id.gift_sendDetail_wayLin);
		giftGoodNameLin = (LinearLayout) findViewById(R.id.gift_sendDetail_goodNameLin);
		giftCalssLin = (LinearLayout) findViewById(R.id.gift_sendDetail_classLin);
		giftSpeckLin = (LinearLayout) findViewById(R.id.gift_sendDetail_speckLin);
		giftReply = (RelativeLayout) findViewById(R.id.gift_details_bottom_reply);
		giftHeadRel = (RelativeLayout) giftHeadLin
				.findViewById(R.id.gift_sendDetail_headRel);
		giftTimeRel = (RelativeLayout) findViewById(R.id.gift_sendDetail_relativeOne);
		giftCommnetRel = (RelativeLayout) findViewById(R.id.gift_sendDetail_relativeTwo);
		giftTimeRel.setOnClickListener(this);
		giftCommnetRel.setOnClickListener(this);

	}

	private void initControl() {
		giftSexImg = (ImageView) giftHeadRel
				.findViewById(R.id.gift_sendDetail_sex);
		// Each indicator is looked up inside its own tab row, so initLin must have set those rows.
		giftTimeImg = giftTimeRel.findViewById(R.id.gift_sendDetail_viewOne);
		giftCommentImg = giftCommnetRel.findViewById(R.id.gift_sendDetail_viewTwo);
		giftImageHead = (ImageView) findViewById(R.id.gift_sendDetail_headimg);
		giftNameTv = (TextView) giftHeadLin
				.findViewById(R.id.gift_sendDetail_name);
		giftWayTv = (TextView) giftWayLin.findViewById(R.id.gift_sendDetail_way);
		giftGoodNameTv = (TextView) giftGoodNameLin
				.findViewById(R.id.gift_sendDetail_goodNameTv);
		giftClassTv = (TextView) giftCalssLin
				.findViewById(R.id.gift_sendDetail_classTv);
		giftSpeckTv = (TextView) giftSpeckLin
				.findViewById(R.id.gift_sendDetail_speckTv);
		onBackClick();

	}

	private void initData() {
		if (userSex==1) {
			giftSexImg.setBackgroundResource(R.drawable.men_small);
		} else if(userSex==0){
			giftSexImg.setBackgroundResource(R.drawable.woman_small);
		}
		giftNameTv.setText(userName);
		if (type == 0) {
			giftWayTv.setText("许愿赠送");
		} else if(type==1) {
			giftWayTv.setText("主动赠送");
		}

		giftGoodNameTv.setText(imgName);
		giftClassTv.setText(giftCategry);
		giftSpeckTv.setText(content);
		ImageLoader.getInstance().displayImage(userHeadimg, giftImageHead);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.gift_senddetail_activity);
	}

	@Override
	protected void onClickEvent(View v) {
		// Built on every click, before the id is checked. The local type shadows the gift's type
		// field and is always 1 here. App.getCurrentUser() must return a user, or reading its id
		// fails.
		String type="1";String sourecId=objId+"";
		String userId=App.getCurrentUser().id+"";
		switch (v.getId()) {
		// A reply click leaves curTabPosition unchanged, so no fragment swap follows.
		case R.id.gift_details_bottom_reply:
			CommReply.clickSendOut(SendDetailActivity.this, Integer.parseInt(type), sourecId, userId);
			break;
		case R.id.gift_sendDetail_relativeTwo:
			curTabPosition = 1;
			selectTab(curTabPosition);
			// The reply bar is visible only on the comment tab, and the timeline case hides it
			// again.
			giftReply.setVisibility(View.VISIBLE);
			break;
		case R.id.gift_sendDetail_relativeOne:
			curTabPosition = 0;
			selectTab(curTabPosition);
			giftReply.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Example: with comments shown (index 1), clicking the timeline row sets curTabPosition to
		// 0. fragments[1] is hidden, fragments[0] is shown, and index becomes 0.
		if (index != curTabPosition) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.hide(fragments[index]);
			// A fragment is added only when not attached, because adding an attached fragment
			// again throws.
			if (!fragments[curTabPosition].isAdded()) {
				ft.add(R.id.gift_sendDetail_fragment,
						fragments[curTabPosition]);
			}
			ft.show(fragments[curTabPosition]).commit();
		}
		index = curTabPosition;
	}

	@Override
	public void finish() {
		// Every call to finish(), including the one from onActionBarBackPressed, returns result
		// code 2 to an activity that started this one for a result.
		setResult(2);
		super.finish();
	}

	/***
	 * 给actionBar的返回键设置点击事件
	 */
	private void onBackClick() {

		giftBack = (CustomActionBar) findViewById(R.id.actionbar);
		// If the layout has no action bar, no back listener is attached.
		if (giftBack != null) {
			giftBack.findViewById(R.id.btn_back).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onActionBarBackPressed();
						}
					});
		}
	}

	protected void onActionBarBackPressed() {
		this.finish();
	}

}
