/*
 * Shows a wish's timeline tab, with a row of avatars at the top and a list whose content depends
 * on the "state" argument. For state 1, initListDates fills a WishTimeAdapter with one row per
 * "datas" entry from WishUrl.WISH_DETAILS. For state 0, initDatas fills a WishNewTimeAdapter with
 * the flattened "timeLine" entries from the same endpoint. There, tapping a row's car icon opens a
 * dialog whose input is posted to the express URL, followed by a reload. The flag field ties
 * onPause and onResume together, so that returning to the fragment reloads the state-0 list. Each
 * loader sets an empty list on its adapter at once and replaces it when the asynchronous response
 * is parsed.
 */
package com.meltavio.jingxi.android.fragment.wishfragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.adapter.wishadapter.WishCommHeadImgAdapter;
import com.meltavio.jingxi.android.adapter.wishadapter.WishNewTimeAdapter;
import com.meltavio.jingxi.android.adapter.wishadapter.WishTimeAdapter;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.entity.wish.WishGiftStatusBean;
import com.meltavio.jingxi.android.entity.wish.WishNewFriend;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.HintDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.GiftUrl;
import com.meltavio.jingxi.android.url.WishUrl;

/**
 * <p>
 * 心愿header 之 详情四块之时间线
 * <p>
 */
public class DetailsTimeFragment extends BaseFragment {
	/**
	 * Holds the avatar entries and drives the grid width; it is created in intGridDatas, which
	 * must run before setHorizontalScrollView.
	 */
	private List<WishGiftStatusBean> timeList;
	private ListView listView;
	private WishTimeAdapter wishTimeAdapter;
	private GridView gridView;
	private WishCommHeadImgAdapter wishCommHeadImgAdapter;
	private HorizontalScrollView horizontalScrollView;
	private TextView numUser;
	private RelativeLayout detailsBottSomendgift;
	private String expressUrl = GiftUrl.EXPRESS;
	private String userId;
	private String wishId;
	private String wContent;
	private String wTypeId;
	private String userRelation;
	private String wUserId;
	private String wUserName;
	private String wImgPath;
	private String wTypeName;
	WishNewTimeAdapter wishNewAdapter;
	private List<WishNewFriend> newlist;
	private String userName;
	WishNewFriend friend;
	/**
	 * Starts true but is cleared in initView, set by onPause, and checked by onResume, so a reload
	 * happens only after the fragment has been paused once.
	 */
	private boolean flag=true;
	File imagePath;
	private String kind;

	@Override
	protected int setLayout() {
		return R.layout.wish_details_time;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		long id = App.getCurrentUser().id;// 拿id
		userId = id + "";// id 转String
		userName = App.getCurrentUser().userName;
		flag = false;
		Bundle data = getArguments();
		// Only 1 and 0 set up the list below; any other value leaves the list view without an
		// adapter.
		int wishState = data.getInt("state");// 拿wishState
		wishId = data.getString("wishId");// 拿wishId
		wUserId = data.getString("friendsId");// 拿到详情界面的好友Id
		wContent = data.getString("content");// 拿到内容
		wTypeName = data.getString("giftCategryName");// 接受礼物种类
		wUserName = data.getString("friendname");// 接受好友的名字
		wImgPath = data.getString("imgPath");// 拿到礼物的图片path
		wTypeId = data.getString("giftCategryId");// 拿到礼物的id
		userRelation = data.getString("friendtype");// 拿到好友和当前用户的关系

		// 初始化gridView
		numUser = (TextView) view.findViewById(R.id.wish_details_time_text);
		gridView = (GridView) view.findViewById(R.id.wish_details_time_gridview);
		horizontalScrollView = (HorizontalScrollView) view
				.findViewById(R.id.Wish_details_time_horizontalscrollview);
		wishCommHeadImgAdapter = new WishCommHeadImgAdapter(getActivity(),
				R.layout.wish_details_item_headimg);
		// Called before setHorizontalScrollView because that method reads timeList; at that moment
		// the list is still empty, so the grid is 0 wide with 0 columns until the response
		// arrives.
		intGridDatas();
		// 绑定适配器
		gridView.setAdapter(wishCommHeadImgAdapter);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// 设置选大条目的背景为透明色
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		setHorizontalScrollView();
		// The send-gift bar belongs to the activity layout and is hidden for every state,
		// including before the branch below.
		detailsBottSomendgift = (RelativeLayout) getActivity().findViewById(R.id.wish_details_bottom_sendgift);
		detailsBottSomendgift.setVisibility(View.GONE);

		if (wishState == 1) {
			// 我设置的心愿
			listView = (ListView) view.findViewById(R.id.wish_details_time_listview);// 初始化listView
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// 初始化适配器
			wishTimeAdapter = new WishTimeAdapter(getActivity(), R.layout.wish_details_time_list_item);
			// The adapter can receive items before it is bound, since setItems only touches the
			// adapter and the binding on the next line shows whatever it holds.
			initListDates();// 请求的数据
			listView.setAdapter(wishTimeAdapter);// 绑定适配器
			detailsBottSomendgift.setVisibility(View.GONE);
		} else if (wishState == 0) {
			// 别人的心愿(好友的)
			listView = (ListView) view.findViewById(R.id.wish_details_time_listview);// 初始化listView
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			wishNewAdapter = new WishNewTimeAdapter(getActivity(),
					R.layout.gift_time_item);
			// 实现接口，点车按钮
			wishNewAdapter.setClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.image_car:// 如果点击车车
						// The row's tag must hold its position as an Integer; an untagged view is
						// ignored.
						Object obj = v.getTag();
						if (obj != null) {
							int postion = (Integer) obj;
							WishNewFriend friend = wishNewAdapter
									.getItem(postion);
							if (friend != null) {
								giftTimeAgree(friend);// 调用车车的事件
							}
						}
						break;
					}

				}
			});
			listView.setAdapter(wishNewAdapter);// 绑定适配器
			initDatas();// 调用方法加载新得数据
		}

	}
	/**
	 * 选择地址事件，如果同意的话，弹出对话框
	 *
	 */
	private void giftTimeAgree(WishNewFriend wishNewFriend) {
		final HintDialog chd=new HintDialog(getActivity());
		// The dialog content comes from the chosen row's sex value and fixed strings, shown in
		// dialog mode 3.
		chd.showDialog("", wishNewFriend.getUserSex(),"", "要给他收货地址么", "", "", "", 3);
		chd.setDialogButtonListener(new HintDialog.DialogButtonListener() {
			
			@Override
			public void onSendClick() {
				// text1 is sent as expressNumber and text2 as expressName, along with status 2,
				// type 0 and the row's sourceId.
				String text1 = chd.getText1();
				String text2 = chd.getText2();
				Toast.makeText(getActivity(), text1+"---"+text2,
						Toast.LENGTH_SHORT).show();
				RequestParams params = new RequestParams();
				params.put("status", 2);
				params.put("type", 0);
				params.put("sourceId", wishNewFriend.getSourceId());
				params.put("expressName", text2);
				params.put("expressNumber", text1);
				
				NetClient.post(expressUrl, params, new NetResponseHandler() {
					
					@Override
					public void onResponse(String response) {
						Toast.makeText(App.getInstance(), "快递发送成功",
								Toast.LENGTH_SHORT).show();
						
						// Reloads the timeline only after the server replies, so the list reflects
						// the new status.
						initDatas();
					}
				});
				
				// The dialog closes right after the request is queued, without waiting for the
				// reply.
				chd.dismiss();			
			}
			
			@Override
			public void onConfirmClick() {
			}
			
			@Override
			public void onCloseClick() {
				chd.dismiss();
			}

			@Override
			public void onCancelClick() {
				
			}
		});
			}

	/**
	 * 调用列表之Text
	 */
	private void initDatas() {
		// A new list is created and, through the setItems at the end of this method, shown at
		// once, so the list appears empty until the response is parsed.
		newlist = new ArrayList<WishNewFriend>();
		// 调用接口拿到对应id之内容
		RequestParams params = new RequestParams();
		params.put("wishId", wishId);
		params.put("userId", userId);
		NetClient.post(WishUrl.WISH_DETAILS, params,
				new NetResponseHandler() {

					@Override
					public void onResponse(String response) {
						// 解析JSON
						try {
							JSONObject obj = new JSONObject(response);
							JSONArray arr = obj.getJSONArray("datas");
							int length1 = arr.length();
							// Every "datas" entry's "timeLine" array is flattened into one list;
							// e.g. two entries with 3 and 2 timeline items give 5 rows.
							for (int x = 0; x < length1; x++) {
								JSONObject obj1 = arr.getJSONObject(x);
								JSONArray arr2 = obj1.getJSONArray("timeLine");
								int length = arr2.length();
								for (int y = 0; y < length; y++) {
									JSONObject obj3 = arr2.getJSONObject(y);
									// Reuses the friend field for each parsed item, so after the
									// loop it refers to the last timeline item.
									friend = new WishNewFriend();
									System.out.println("address----"
											+ obj3.getString("address"));
									friend.setAddress(obj3.getString("address"));
									// createDate is read with getInt, so a value outside the int
									// range makes getInt throw into the catch.
									friend.setCreateDate(obj3.getInt("createDate"));
									friend.setExpressName(obj3
											.getString("expressName"));
									friend.setExpressNumber(obj3
											.getString("expressNumber"));
									friend.setMobile(obj3.getString("mobile"));
									friend.setSourceId(obj3.getInt("sourceId"));
									friend.setStatus(obj3.getString("status"));
									friend.setUserHeadimg(obj3
											.getString("userHeadimg"));
									friend.setUserId(obj3.getInt("userId"));
									friend.setUserName(obj3.getString("userName"));
									friend.setUserSex(obj3.getInt("userSex"));
									System.out.println("address----"
											+ obj3.getInt("userSex"));
									newlist.add(friend);
								}
							}
							// Replaces the empty list handed to the adapter earlier; if any field
							// is missing, the JSONException skips this and the adapter keeps the
							// empty list.
							wishNewAdapter.setItems(newlist);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		wishNewAdapter.setItems(newlist);
	}

	// 动态改变横竖条显示的评论头像数量适配数量
	private void setHorizontalScrollView() {
		ViewGroup.LayoutParams params = gridView.getLayoutParams();

		// For example, 3 avatars give a width of 345 pixels and 3 columns; an empty list gives 0
		// and 0.
		int dishtypes = timeList.size();
		params.width = 115 * dishtypes;

		Log.d("看看这个宽度", "" + params.width + timeList.size());
		gridView.setLayoutParams(params);
		// 设置GridView的布局样式
		gridView.setNumColumns(timeList.size());

	}

	/**
	 * 调用列表内容
	 */
	private void initListDates() {
		// Declared final so the response callback can fill the same list already handed to the
		// adapter below.
		final List<WishGiftStatusBean> statusList = new ArrayList<WishGiftStatusBean>();
		// 调用接口拿到对应id之内容
		RequestParams params = new RequestParams();
		params.put("wishId", wishId);
		params.put("userId", userId);
		NetClient.post(WishUrl.WISH_DETAILS, params,
				new NetResponseHandler() {

					@Override
					public void onResponse(String response) {
						// 解析JSON
						try {
							JSONObject obj = new JSONObject(response);
							JSONArray array = obj.getJSONArray("datas");
							int length = array.length();
							for (int i = 0; i < length; i++) {
								JSONObject obj1 = array.getJSONObject(i);
								WishGiftStatusBean statusBean = new WishGiftStatusBean();
								statusBean.setCreateDate(obj1.getLong("createTime"));
								statusBean.setDownRelation(obj1.getBoolean("downRelation"));
								statusBean.setHeadImg(obj1.getString("headImg"));
								statusBean.setSex(obj1.getInt("sex"));
								JSONArray arr2 = obj1.getJSONArray("timeLine");
								// Each timeline item overwrites sourceId, so the bean keeps the
								// last item's value; an empty timeline leaves it unset.
								for (int y = 0; y < arr2.length(); y++) {
									JSONObject obj3 = arr2.getJSONObject(y);
									statusBean.setSourceId(obj3.getString("sourceId"));
								}
								statusBean.setUpRelation(obj1.getString("upRelation"));
								statusBean.setUserId(obj1.getInt("userId"));
								statusBean.setUserName(obj1.getString("userName"));
								statusBean.setWishGiftCount(obj1.getString("wishGiftCount"));
								statusBean.setWishGiftStatus(obj1.getInt("wishGiftStatus"));
								statusList.add(statusBean);
							}
							wishTimeAdapter.setItems(statusList);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// Gives the adapter the still-empty list right away; the callback later pushes the filled
		// list.
		wishTimeAdapter.setItems(statusList);
	}

	/**
	 * 调用头像的接口
	 */
	private void intGridDatas() {
		timeList = new ArrayList<WishGiftStatusBean>();
		// 调用接口拿到对应id之内容
		RequestParams params = new RequestParams();
		params.put("wishId", wishId);
		params.put("userId", userId);
		// wishId travels both as the sourceId query parameter and as a posted parameter, together
		// with the user id.
		NetClient.post(WishUrl.WISH_ZAN_HEADIMG + "?type=0&sourceId=" + wishId, params,
				new NetResponseHandler() {

					@Override
					public void onResponse(String response) {
						// 解析JSON
						try {
							JSONObject obj = new JSONObject(response);
							JSONArray array = obj.getJSONArray("datas");
							int length = array.length();
							for (int i = 0; i < length; i++) {
								JSONObject obj1 = array.getJSONObject(i);
								WishGiftStatusBean statusBean = new WishGiftStatusBean();
								statusBean.setHeadImg(obj1.getString("headImg"));
								timeList.add(statusBean);
								// Pushes the growing list on every item; the call after the loop
								// pushes it once more in its final state.
								wishCommHeadImgAdapter.setItems(timeList);
							}
							wishCommHeadImgAdapter.setItems(timeList);
							setHorizontalScrollView();

							if (timeList != null && timeList.size() > 0) {
								// The loop runs from 0 to size inclusive, so the last pass writes
								// the full count, e.g. 3 avatars end with the text showing 3.
								for (int i = 0; i <= timeList.size(); i++) {
									numUser.setVisibility(View.VISIBLE);
									numUser.setText("共有" + i + "位用户表示愿意赠送");

								}
							} else {
								// With no avatars, the count label is hidden instead of showing
								// zero.
								numUser.setVisibility(View.GONE);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		wishCommHeadImgAdapter.setItems(timeList);

	}

	@Override
	protected void onClickEvent(View view) {

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Marks that the fragment left the screen, so the next onResume reloads the state-0 list.
		flag=true;
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		// wishNewAdapter exists only when the state was 0, so the state-1 list is never reloaded
		// here.
		if(flag && wishNewAdapter != null){
			initDatas();
			wishNewAdapter.notifyDataSetChanged();
			
		}
		
	}

	

}
