/*
 * Shows the detail page of a received gift. initView reads the sender and gift fields from the
 * launching intent's extras and writes them into the header and info rows. It then places two
 * fragments in one container: a TimeFragment timeline and a CommentFragment. Two tab rows switch
 * between them, and onClickEvent keeps index equal to the tab whose fragment is visible, so each
 * switch is one hide-and-show transaction. The reply bar is shown only while the comment tab is
 * selected, and the action bar's back button finishes the activity.
 */
package com.meltavio.jingxi.android.activity.giftactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.entity.gift.GiftEntry;
import com.meltavio.jingxi.android.fragment.giftfragment.CommentFragment;
import com.meltavio.jingxi.android.fragment.giftfragment.TimeFragment;

/**
 * 礼物详情
 */
public class ReceivedDetailActivity extends BaseActivity {

	private LinearLayout giftHeadLin;
	private RelativeLayout giftHeadRel;
	private ImageView giftImageHead;
	private ImageView giftViewImage;
	private LinearLayout giftWayLin;
	private LinearLayout giftGoodNameLin;
	private LinearLayout giftCalssLin;
	private LinearLayout giftSpeckLin;
	private RelativeLayout giftReply;
	private TextView giftNameTv, giftWayTv, giftGoodNameTv, giftClassTv,
			giftSpeckTv;
	private ViewPager giftVp;

	/**
	 * Tab chosen by the latest click: 0 is the timeline and 1 is the comments. It starts at 0 to
	 * match the fragment shown first.
	 */
	private int curTabPosition = 0;
	/**
	 * Tab whose fragment is visible now. onClickEvent compares it with curTabPosition to decide
	 * whether a fragment transaction is needed.
	 */
	private int index = 0;
	private RelativeLayout giftTimeRel, giftCommnetRel;
	private View giftTimeImg, giftCommentImg;
	private CustomActionBar giftBack;
	/**
	 * Indexed by tab position, so fragments[0] is the timeline and fragments[1] is the comments.
	 * Both onClickEvent and the tab indices rely on this order.
	 */
	private Fragment[] fragments;
	private FragmentManager fm;

	private int objId;// 礼物ID
	private int type;// 赠送方式：0 许愿赠送 1 主动赠送
	private String wishId;
	private String content;
	private String imgPath;
    private String imgName;// 名称
	private int giftCategryId;// 分类id
	private String giftCategry;// 分类名称
	
	private String userHeadimg, userName;
	private int userSex, objStatus;
	private ImageView giftSexImg;
	private ScrollView giftSv;
	private boolean flag=true;
	/**
	 * Argument keys read by the fragments. TAG_NAME and TAG_TEXT both carry the gift id, one for
	 * each fragment.
	 */
	public static final String TAG_NAME = "FestivalName";
	public static final String TAG_TEXT = "FestivalTEXT";
	public static final String TYPE = "TYPE";
	public static final String WISHID = "WISHID";
	public static final String CONTENT = "CONTENT";
	public static final String IMAGEPATH = "IMAGEPATH";
	public static final String GIFTCLASSID = "GIFTCLASSID";
	public static final String CLASSNAME = "CLASSNAME";
	public static final String GIFTNAME = "GIFTNAME";

	@Override
	protected void initView() {
		GiftEntry giftEntry = getIntent().getParcelableExtra("data");
		// A missing int extra comes back as 0 and a missing string as null. So an absent type
		// shows 许愿赠送 and an absent userSex picks the woman icon.
		Bundle bundle = getIntent().getExtras();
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
		giftCategryId=bundle.getInt("giftCategryId");

		// Order matters: initControl finds its views inside containers that initLin located, and
		// initData writes into views that initControl located.
		initLin();
		initControl();
		initData();
		giftSv=(ScrollView) findViewById(R.id.gift_scrollview);
		// Scrolls back to the top so the page opens at the header.
		giftSv.smoothScrollTo(0,0);
		giftReply.setVisibility(View.GONE);
		Fragment timeFragment = new TimeFragment();
		Fragment commentFragment = new CommentFragment();
		fragments = new Fragment[] { timeFragment, commentFragment };
		fm = getSupportFragmentManager();
		// Both fragments go into the same container with the comment one hidden. The timeline
		// therefore shows first, which matches curTabPosition 0 and index 0.
		fm.beginTransaction()
				.add(R.id.gift_receivedDetail_fragment, timeFragment)
				.add(R.id.gift_receivedDetail_fragment, commentFragment)
				.hide(commentFragment).commit();
		selectTab(curTabPosition);

		// commit() only schedules the transaction, so these arguments are attached before the
		// fragments are created and read them.
		Bundle bundle1 = new Bundle();
		bundle1.putInt(TAG_NAME, objId);
		bundle1.putInt(TYPE,type);
		bundle1.putString(WISHID,wishId);
		bundle1.putString(CONTENT, content);
		bundle1.putString(IMAGEPATH,imgPath);
		bundle1.putInt(GIFTCLASSID, giftCategryId);
		bundle1.putString(CLASSNAME,giftCategry);
		bundle1.putString(GIFTNAME,imgName);
		timeFragment.setArguments(bundle1);
		Bundle bundle2 = new Bundle();
		bundle2.putInt(TAG_TEXT, objId);
		commentFragment.setArguments(bundle2);

	}

	private void initData() {
		// A userSex other than 0 or 1 leaves the icon unset. Likewise, a type other than 0 or 1
		// leaves the way text as the layout defines it.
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
		// Universal Image Loader fetches the avatar URI asynchronously into the head view.
		ImageLoader.getInstance().displayImage(userHeadimg, giftImageHead);
	}

	/**
	 * Only the last loop pass decides the outcome. For position 0, the pass i=1 takes the else
	 * branch and leaves the timeline indicator visible. For position 1, the pass i=1 matches and
	 * leaves the comment indicator visible.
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
		giftHeadLin = (LinearLayout) findViewById(R.id.gift_receivedDetail_headLin);
		giftWayLin = (LinearLayout) findViewById(R.id.gift_receivedDetail_wayLin);
		giftGoodNameLin = (LinearLayout) findViewById(R.id.gift_receivedDetail_goodNameLin);
		giftCalssLin = (LinearLayout) findViewById(R.id.gift_receivedDetail_classLin);
		giftSpeckLin = (LinearLayout) findViewById(R.id.gift_receivedDetail_speckLin);
		giftReply = (RelativeLayout) findViewById(R.id.gift_details_bottom_reply);
		giftHeadRel = (RelativeLayout) giftHeadLin
				.findViewById(R.id.gift_receivedDetail_headRel);
		giftTimeRel = (RelativeLayout) findViewById(R.id.gift_receivedDetail_relativeOne);
		giftCommnetRel = (RelativeLayout) findViewById(R.id.gift_receivedDetail_relativeTwo);
		// Both tab rows send their clicks to this activity's listener, and onClickEvent handles
		// them.
		giftTimeRel.setOnClickListener(this);
		giftCommnetRel.setOnClickListener(this);

	}

	private void initControl() {
		// Searches inside giftHeadRel, so initLin must have run first.
		giftSexImg = (ImageView) giftHeadRel
				.findViewById(R.id.gift_receivedDetail_sex);
		giftTimeImg = giftTimeRel
				.findViewById(R.id.gift_receivedDetail_viewOne);
		giftCommentImg = giftCommnetRel
				.findViewById(R.id.gift_receivedDetail_viewTwo);
		giftViewImage = (ImageView) findViewById(R.id.gift_receiveDetail_imageView);
		giftImageHead = (ImageView) findViewById(R.id.gift_receivedDetail_headimg);
		giftNameTv = (TextView) giftHeadLin
				.findViewById(R.id.gift_receivedDetail_name);
		giftWayTv = (TextView) giftWayLin
				.findViewById(R.id.gift_receivedDetail_way);
		giftGoodNameTv = (TextView) giftGoodNameLin
				.findViewById(R.id.gift_receivedDetail_goodNameTv);
		giftClassTv = (TextView) giftCalssLin
				.findViewById(R.id.gift_receivedDetail_classTv);
		giftSpeckTv = (TextView) giftSpeckLin
				.findViewById(R.id.gift_receivedDetail_speckTv);
       
		onBackClick();

	}

	/***
	 * 给actionBar的返回键设置点击事件
	 */
	private void onBackClick() {

		giftBack = (CustomActionBar) findViewById(R.id.actionbar);
		// If the layout has no action bar, no back listener is set.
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

	@Override
	public void setContentLayout() {
		setContentView(R.layout.gift_receiveddetail_activity);
	}

	@Override
	protected void onClickEvent(View v) {
		// Tab clicks set curTabPosition and toggle the reply bar. Any other id leaves
		// curTabPosition unchanged, so the block below does nothing.
		switch (v.getId()) {
		case R.id.gift_receivedDetail_back:
			this.finish();
			break;
		case R.id.gift_receivedDetail_relativeOne:
			curTabPosition = 0;
			selectTab(curTabPosition);
			giftReply.setVisibility(View.GONE);
			break;
		case R.id.gift_receivedDetail_relativeTwo:
			curTabPosition = 1;
			selectTab(curTabPosition);
			giftReply.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// Example: the timeline is shown (index 0) and the comment row is clicked, so
		// curTabPosition becomes 1. fragments[0] is hidden, fragments[1] is shown, and index
		// becomes 1. Clicking the comment row again skips the transaction.
		if (index != curTabPosition) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.hide(fragments[index]);
			// Adds the fragment only if it is not yet attached, because adding an attached
			// fragment a second time throws.
			if (!fragments[curTabPosition].isAdded()) {
				ft.add(R.id.gift_receivedDetail_fragment,
						fragments[curTabPosition]);
			}
			ft.show(fragments[curTabPosition]).commit();
		}
		index = curTabPosition;
	}
}
