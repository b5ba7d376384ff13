/*
 * Shows the user's friends fetched from the server and returns the chosen recipient to the caller.
 * Tapping a friend row finishes with result code 2, carrying userName and friendsId. The
 * add-phone-friend button instead opens SendGiftPhoneFriendActivity with request code 4. When that
 * screen comes back with result code 6, the contact's name and mobile are forwarded under result
 * code 7 and this screen closes too. setContentLayout must run initView before loadData, since the
 * response handler appends to the list and adapter that initView creates.
 */
package com.meltavio.jingxi.android.activity.giftactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.entity.gift.SendGiftFriendBean;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.SendGift;

public class SendGiftFriendList extends BaseActivity  {
	
	private Button addPhoneFriend;
	private ListView addressList;				// 地址簿列表
	private String addreName;					// 地址簿的名字
	private CustomActionBar mCustomActionBar;	
	private Button addFriendSure;
	private Button addFriendCancel;
	private MyAdapter adapter;
	private static final String TAG ="GiftDebug";	
	private List<SendGiftFriendBean> personalHome;
	private SendGiftFriendBean mSelectedFriend;
	
	private String flag;
	
	
	
	@Override
	protected void initView() {
		personalHome = new ArrayList<SendGiftFriendBean>();
		addPhoneFriend = (Button) findViewById(R.id.send_gift_addphonefriend);
		addressList = (ListView) findViewById(R.id.list_address);
		adapter = new MyAdapter(SendGiftFriendList.this, personalHome);
		addressList.setAdapter(adapter);
		
		
		
	}
	@Override
	public void setContentLayout() {
		setContentView(R.layout.send_gift_phonefriends);
	    initView();
	    loadData();
	    // 事件监听器
		initSetlistener();
       // setupData only wires the action bar back button so that it finishes this screen.
       setupData();
		
	
	}
	
	private void loadData() {
		
		RequestParams params = new RequestParams();
		// Results are appended to personalHome, so calling loadData a second time would list each
		// friend twice.
		params.put("userId", App.getCurrentUser().id);
		Log.e(TAG, "主动送礼，礼品柜 传的的参数：："+params);
		NetClient.post(SendGift.FRIENDLIST_URL, params,
				new NetResponseHandler(SendGiftFriendList.this) {

					@Override
					public void onResponse(String response) {

						Log.e(TAG,
								"主动送礼，好友列表 服务返回的参数：："
										+ response);
						try {
							JSONObject object = new JSONObject(response);
							JSONArray jsonArray = object
									.getJSONArray("datas");
							// Each element of the "datas" array is mapped onto a
							// SendGiftFriendBean by fastjson; a missing "datas" or malformed JSON
							// throws, is caught below, and leaves the list empty.
							List<SendGiftFriendBean> parseArray = JSON
									.parseArray(jsonArray.toString(),
											SendGiftFriendBean.class);

						    personalHome.addAll(parseArray);

							adapter.notifyDataSetChanged();
					
							
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});
	}
	private void initSetlistener() {
    	addPhoneFriend.setOnClickListener(this);
		
	}	
	
   //适配器
	class MyAdapter  extends BaseAdapter{
		
		private Context context;
		private List<SendGiftFriendBean> list;
		
		private MyAdapter(Context context,List<SendGiftFriendBean> list) {
			this.context = context;
			this.list = list;
		}
		
		private int checked = -1;
		public void setChecked(int position){
			checked = position;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(SendGiftFriendList.this,
						R.layout.send_gift_frienditem, null);
				holder.sendGiftFriendItem = (LinearLayout) convertView.findViewById(R.id.send_gift_friendlistitem);
				holder.addressPicture = (ImageView) convertView
						.findViewById(R.id.address_picture);
				holder.gift_receiver_sex = (ImageView) convertView
						.findViewById(R.id.gift_receiver_sex);
				holder.addressname = (TextView) convertView
						.findViewById(R.id.address_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the exact string "0" picks the female icon; "1", an empty string or a null sex
			// all show the male icon.
			if("0".equals(list.get(position).sex)){
                holder.gift_receiver_sex.setBackgroundResource(R.drawable.woman_small);
			}else{
				holder.gift_receiver_sex.setBackgroundResource(R.drawable.men_small);
			}
			ImageLoader.getInstance().displayImage(list.get(position).headImg, holder.addressPicture);
			holder.addressname.setText((list.get(position).nickName));
			
			// The listener is installed again on the list view by every getView call; it looks the
			// friend up by the clicked position in the same list, so the latest one behaves like
			// any other.
			addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("userName", list.get(position).nickName);
					bundle.putString("friendsId", list.get(position).id);
					
					intent.putExtras(bundle);
					// Result code 2 signals that a server friend was picked, distinct from code 7,
					// which is used for phone contacts.
					setResult(2, intent);
					finish();
				}
			});
			
			
			return convertView;
		}
	}
	private static class ViewHolder {
        LinearLayout sendGiftFriendItem;
		ImageView addressPicture;
		ImageView gift_receiver_sex;
		TextView addressname;
	}
	// 跳转页面
	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.send_gift_addphonefriend:
			adapter.setChecked(-1);
			adapter.notifyDataSetInvalidated();
			Intent intent = new Intent(this, SendGiftPhoneFriendActivity.class);
			startActivityForResult(intent, 4);
			// Sets result code 6 without data right away, so if this screen is later closed
			// without picking anyone, the caller sees 6; a contact returned by the picker replaces
			// it with code 7.
			setResult(6);
			break;
		
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any other outcome from the picker, such as backing out of it, is ignored and leaves this
		// list open. The picker's only result-6 path attaches extras, so data is non-null here.
		if (requestCode == 4 && resultCode == 6) {
			Bundle bundle = data.getExtras();
			Intent intent2 = new Intent();
			Bundle bundle1 = new Bundle();
			bundle1.putString("userName", bundle.getString("userName"));
			bundle1.putString("mobile", bundle.getString("mobile"));
			
			intent2.putExtras(bundle1);
			setResult(7, intent2);
			finish();
		}
	}

	private void setupData() {
		onBackClick();
	}
	private void onBackClick() {
		mCustomActionBar = (CustomActionBar) findViewById(R.id.actionbar);
		// The action bar may be absent from the layout, in which case no back handler is attached.
		if (mCustomActionBar != null) {
			mCustomActionBar.findViewById(R.id.btn_back).setOnClickListener(
					new View.OnClickListener() {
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
}
