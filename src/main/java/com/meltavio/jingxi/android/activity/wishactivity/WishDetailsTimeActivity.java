/*
 * Shows the timeline entries of one wish in a ListView; each entry carries address, courier,
 * mobile, status and user data. init binds the list and adapter and then calls initDate. initDate
 * posts the wishId extra with the current user id and flattens every timeLine array under every
 * datas element into one list of WishNewFriend items for the adapter.
 */
package com.meltavio.jingxi.android.activity.wishactivity;

import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.adapter.wishadapter.WishDetailsTimeReceivedAdapter;
import com.meltavio.jingxi.android.adapter.wishadapter.WishNewTimeAdapter;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.entity.wish.WishNewFriend;
import com.meltavio.jingxi.android.entity.wish.WishTimeBean;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.WishUrl;

public class WishDetailsTimeActivity extends BaseActivity {
	@Override
	protected void initView() {
		init();
	}

	private ListView listView;
	private boolean flag = true;
	private WishDetailsTimeReceivedAdapter receivedAdapter;
	private CustomActionBar wishDetailsTopReturn;
	/**
	 * Reused by the parse loop as a scratch reference; each list entry is still a new object.
	 */
	WishNewFriend time;
	WishNewTimeAdapter wishNewAdapter;
	private List<WishTimeBean> timeList;
	private List<WishNewFriend> newlist;

	void init() {
		// This lookup is replaced inside onBackClick, which looks up R.id.actionbar instead.
		wishDetailsTopReturn = (CustomActionBar) findViewById(R.id.wish_details_time_top);
		onBackClick();
		listView = (ListView) findViewById(R.id.wish_time_listview);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		wishNewAdapter = new WishNewTimeAdapter(getApplication(), R.layout.gift_time_item);
		wishNewAdapter.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only image_car is handled: an Integer tag is read as an adapter position and the
				// item at that position is fetched. Other ids and untagged views do nothing.
				switch (v.getId()) {
				case R.id.image_car:
					Object tag = v.getTag();
					if (tag != null) {
						WishNewFriend friend = wishNewAdapter.getItem((Integer) tag);
					}
					break;
				default:
					break;
				}
			}
		});
		listView.setAdapter(wishNewAdapter);
		initDate();

	}

	public void initDate() {
		// A new list on each call, so entries from an earlier call are not carried over.
		newlist = new ArrayList<WishNewFriend>();

		RequestParams pa = new RequestParams();
		pa.put("wishId", getIntent().getStringExtra("wishId"));
		pa.put("userId", App.getCurrentUser().id);
		NetClient.post(WishUrl.WISH_DETAILS, pa, new NetResponseHandler() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					JSONArray arr = obj.getJSONArray("datas");
					// Entries are appended in response order: every timeLine item of the first
					// datas element, then those of the second, and so on. For example, elements
					// holding 3 and 2 items give a list of 5.
					for (int i = 0; i < arr.length(); i++) {

						JSONObject obj2 = arr.getJSONObject(i);
						JSONArray arr2 = obj2.getJSONArray("timeLine");

						for (int j = 0; j < arr2.length(); j++) {
							JSONObject obj3 = arr2.getJSONObject(j);
							time = new WishNewFriend();
							time.setAddress(obj3.getString("address"));
							time.setCreateDate(obj3.getInt("createDate"));
							time.setExpressName(obj3.getString("expressName"));
							time.setExpressNumber(obj3.getString("expressNumber"));
							time.setMobile(obj3.getString("mobile"));
							time.setSourceId(obj3.getInt("sourceId"));
							time.setStatus(obj3.getString("status"));
							time.setUserHeadimg(obj3.getString("userHeadimg"));
							time.setUserId(obj3.getInt("userId"));
							time.setUserName(obj3.getString("userName"));
							time.setUserSex(obj3.getInt("userSex"));
							System.out.println("address----" + obj3.getInt("userSex"));
							newlist.add(time);
						}
					}

					// Hands the filled list to the adapter; a JSONException partway through the
					// parsing skips this update.
					wishNewAdapter.setItems(newlist);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		// Runs right after the request is posted, so unless the callback has already run, the
		// adapter gets the still-empty list here.
		wishNewAdapter.setItems(newlist);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.wish_details_time_process);

	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		// A click on the title bar re-attaches the back handler rather than going back.
		case R.id.wish_details_time_top:
			onBackClick();
			break;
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
	 * Ends the activity when the action bar's back button is pressed.
	 */
	protected void onActionBarBackPressed() {
		finish();
	}
}
