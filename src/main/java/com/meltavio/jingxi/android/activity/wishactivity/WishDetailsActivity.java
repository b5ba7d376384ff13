/*
 * Shows one wish in detail, along with a send-gift bar when the viewer may still give. initView
 * reads the launching extras first, then binds the views and decides whether the bar shows, then
 * fetches the wish itself. The order matters: init branches on state, isSend sends the ids taken
 * from the extras, and getWishContent sends the userId set in init. Three POSTs share these fields
 * (a gift-status check, the gift submission and the detail fetch), and each one updates views from
 * its own response callback.
 */
package com.meltavio.jingxi.android.activity.wishactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.personalactivity.PersonalActivity;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.entity.wish.WishDetailsBean;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;
import com.meltavio.jingxi.android.utils.TimeUtils;
import com.meltavio.jingxi.android.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.WishUrl;

public class WishDetailsActivity extends BaseActivity {
	@Override
	protected void initView() {
		// getBundle must run before init, because init branches on state and isSend posts wishId
		// and wishUserId, all of which come from the extras.
		getBundle();
		init();
		getWishContent();
	}

	private RoundedImageView wishUserHeadImagePath;
	private ImageView wishDetailsImage;
	private TextView wishUserName;
	private TextView wishCrateTime;
	private TextView wishTypeName;
	private TextView wishContent;
	private RelativeLayout detailsBottSomendgift;
	private CustomActionBar wishDetailsTopReturn;
	private TextView wishItemName;
	private ImageView wishUserSex;

	/**
	 * Overwritten from the "id" extra in getBundle before any request reads it.
	 */
	private String wishId = "10";
	private String userId;
	private String wishUserId;

	private boolean relation;
	private long crateTime;
	private String itemName;
	private String typeName;
	private String content;
	/**
	 * Picks the gender icon: 0 selects the woman drawable, 1 the man drawable, and any other value
	 * leaves the icon as laid out.
	 */
	private int sex;
	private String headImage;
	private String userName;
	private String userRelation;
	private String wContent;
	private String wTypeName;
	private String wUserName;
	private String wImgPath;
	private String wTypeId;
	private int state;

	private void getBundle() {
		Bundle extras = getIntent().getExtras();
		this.wishId = extras.getString("id");
		// Bundle.getInt yields 0 when this extra is absent, which sends init down the server-check
		// path.
		this.state = extras.getInt("state");
		this.wishUserId = extras.getString("friendsId");
		this.wContent = extras.getString("content");
		this.wTypeName = extras.getString("giftCategryName");
		this.wUserName = extras.getString("friendname");
		this.wImgPath = extras.getString("imgPath");
		this.wTypeId = extras.getString("giftCategryId");
		this.userRelation = extras.getString("friendtype");

	}

	void init() {
		// The current user's id is turned into a string once here, and isSend, sendGiftClick and
		// getWishContent all post this value.
		userId = App.getCurrentUser().id + "";
		detailsBottSomendgift = (RelativeLayout) findViewById(R.id.wish_details_bottom_sendgift);
		wishUserHeadImagePath = (RoundedImageView) findViewById(R.id.wish_details_top_head_img);
		wishDetailsImage = (ImageView) findViewById(R.id.wish_details_image);
		wishItemName = (TextView) findViewById(R.id.wish_details_item_name_content);
		wishUserName = (TextView) findViewById(R.id.wish_details_user_name);
		wishTypeName = (TextView) findViewById(R.id.wish_details_item_type_content);
		wishContent = (TextView) findViewById(R.id.wish_details_item_content);
		wishCrateTime = (TextView) findViewById(R.id.wish_details_crate_time);
		wishUserSex = (ImageView) findViewById(R.id.wish_details_user_sex);
		onBackClick();
		// State 0 lets the server decide whether the bar shows; any other state hides the bar
		// without a request.
		if (state == 0) {
			isSend();
		} else {
			detailsBottSomendgift.setVisibility(View.GONE);
		}
		headImgClick();
	}

	private void headImgClick() {
		wishUserHeadImagePath.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WishDetailsActivity.this, PersonalActivity.class);
				Bundle bundle = new Bundle();
				// Opens the profile of the wish owner, keyed by the friendsId extra rather than by
				// the owner id in the fetched details.
				bundle.putString("userId", wishUserId);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
	}

	/**
	 * 判定是否已经送礼
	 */
	String result;

	/**
	 * "-1" reveals the bar and only then attaches its submit handler; "1" hides it; any other
	 * result leaves its visibility unchanged. A parse failure only prints a stack trace. The
	 * method returns true as soon as the request is posted, so the return value carries none of
	 * the server's answer.
	 */
	public boolean isSend() {
		RequestParams p = new RequestParams();
		p.put("wishId", wishId);
		p.put("userId", userId);
		p.put("wishUserId", wishUserId);
		NetClient.post(WishUrl.WISH_ISGIFT, p, new NetResponseHandler() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					result = obj.getString("result");
					if (result.equals("-1")) {
						detailsBottSomendgift.setVisibility(View.VISIBLE);
						detailsBottSomendgift.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								sendGiftClick();
							}
						});

					} else if (result.equals("1")) {
						detailsBottSomendgift.setVisibility(View.GONE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		return true;
	}

	/**
	 * Builds the gift record from the values passed in the extras, not from the fetched details.
	 * Result "1" shows the confirmation toast and hides the bar. Any other result shows a failure
	 * toast and keeps the bar visible so the user can tap again.
	 */
	public void sendGiftClick() {
		RequestParams params = new RequestParams();
		params.put("wishId", wishId);
		params.put("userId", userId);
		params.put("username", App.getCurrentUser().nickName);
		params.put("giftCategryId", wTypeId);
		params.put("content", wContent);
		params.put("friendsId", wishUserId);
		params.put("friendname", wUserName);
		params.put("fileType", "img");
		params.put("imgPath", wImgPath);// 表示原图地址
		params.put("kind", "0");
		params.put("friendtype", "1");

		params.put("telphone", "");
		params.put("className", wTypeName);
		params.put("giftName", "");
		params.put("giftId", "0");

		NetClient.post(WishUrl.WISH_GIFT, params, new NetResponseHandler() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					String result = obj.getString("result");
					if (result.equals("1")) {
						ToastUtil.show(getApplication(), "表示愿意送礼");
						detailsBottSomendgift.setVisibility(View.GONE);
					} else {
						ToastUtil.show(getApplication(), "送礼失败");
						detailsBottSomendgift.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}

	/**
	 * Fetches the wish through the paged listing endpoint (type 3, page 0, size 10, narrowed by
	 * wishId) and reads only the first entry of datas. An empty array or a missing key throws
	 * inside the try, and the catch-all then leaves every detail view unfilled. Values pass
	 * through a WishDetailsBean into the activity fields and then into the views.
	 */
	private void getWishContent() {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("type", 3);
		params.put("pageNum", 0);
		params.put("pageSize", 10);
		params.put("wishId", wishId);
		NetClient.post(WishUrl.WISH_PAGE, params, new NetResponseHandler(this) {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					JSONArray datas = object.getJSONArray("datas");
					JSONObject ob = datas.getJSONObject(0);
					WishDetailsBean bean = new WishDetailsBean();
					bean.setContent(ob.getString("content"));
					bean.setCerateTime(ob.getLong("createTime"));
					bean.setEvaluationCount(ob.getString("evaluationCount"));
					bean.setGiftCategry(ob.getString("giftCategry"));
					bean.setHeadImage(ob.getString("headImage"));
					bean.setImgPath(ob.getString("imgPath"));
					bean.setNickName(ob.getString("nickName"));
					bean.setSex(ob.getInt("sex"));
					bean.setSupportCount(ob.getString("supportCount"));
					bean.setWishId(ob.getString("wishId"));
					bean.setWishName(ob.getString("wishName"));
					bean.setUserId(ob.getString("wishUserId"));
					userName = bean.getNickName();
					crateTime = bean.getCerateTime();
					itemName = bean.getWishName();
					typeName = bean.getGiftCategry();
					content = bean.getContent();
					sex = bean.getSex();
					headImage = bean.getHeadImage();
					ImageLoader.getInstance().displayImage(headImage, wishUserHeadImagePath);
					if (sex == 0) {
						wishUserSex.setImageResource(R.drawable.woman_small);
					} else if (sex == 1) {
						wishUserSex.setImageResource(R.drawable.men_small);

					}
					wishUserName.setText(userName);
					wishCrateTime.setText(TimeUtils.getTimeAgo(crateTime));
					wishItemName.setText(itemName);
					wishTypeName.setText(typeName);
					wishContent.setText(content);
					ImageLoader.getInstance().displayImage(bean.getImgPath(), wishDetailsImage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.wish_details);

	}

	@Override
	protected void onClickEvent(View v) {
		// Any view id reaching this method falls to the empty default branch, so it has no effect.
		switch (v.getId()) {

		default:
			break;
		}

	}

	/**
	 * 设置回退
	 */
	private void onBackClick() {
		wishDetailsTopReturn = (CustomActionBar) findViewById(R.id.actionbar);
		// When the layout has no actionbar view the lookup returns null, and no back handler is
		// attached.
		if (wishDetailsTopReturn != null) {
			wishDetailsTopReturn.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onActionBarBackPressed();
				}
			});
		}
	}

	/**
	 * Closes the screen; the action bar's back button calls this.
	 */
	protected void onActionBarBackPressed() {
		finish();
	}
}
