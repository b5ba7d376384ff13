/*
 * Lists the contacts stored on the device and returns the one the user taps. initView wires the
 * back button, then fills the friends list synchronously from the contacts provider before
 * attaching the adapter, so the list is complete when first shown. Each contact becomes a bean
 * holding its display name and first phone number. A tap finishes the screen with result code 6,
 * carrying mobile and userName. The quick index bar in the layout is hidden and not used for
 * navigation.
 */
package com.meltavio.jingxi.android.activity.giftactivity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.friendactivity.QuickIndexBar;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.gift.SendGiftPhoneFriendBean;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;

import java.util.ArrayList;

public class SendGiftPhoneFriendActivity extends BaseActivity  {

	private ListView friendsPhoneListView;
	private TextView friendsPhoneWord;
	private ViewHolder currentWord;
	/**
	 * Filled once by fillList and shared by reference with the adapter; the order is the
	 * provider's sort order by display name.
	 */
	private ArrayList<SendGiftPhoneFriendBean> friends = new ArrayList<SendGiftPhoneFriendBean>();
	private SendGiftPhoneFriendBean mPhoneFriend;
	private static final String TAG ="GiftDebug";
	
	private CustomActionBar mCustomActionBar;
	private QuickIndexBar quickIndexBar;
	
	@Override
	protected void initView() {
		App.getInstance();
		friendsPhoneListView = (ListView) findViewById(R.id.friends_phone_listview);
		friendsPhoneWord = (TextView) findViewById(R.id.friends_phone_word);
		// 获取数据
		setupData();
	}

	 // 获取手机内通讯录数据
	private void setupData() {
		onBackClick();
		friendsSort();
	}
	
	//好友排序
	private void friendsSort() {
		//设置索引
		quickIndexBar = (QuickIndexBar) findViewById(R.id.phone_quickIndexBar);
    	CancelIndex();  //索引栏消失
		fillList();
		SendGiftPhoneFriendsAdapter phoneadapter = new SendGiftPhoneFriendsAdapter(SendGiftPhoneFriendActivity.this, friends);
		friendsPhoneListView.setAdapter(phoneadapter);	
		
				
	}
	
	// 索引栏消失
	private void CancelIndex() {
		quickIndexBar.setVisibility(View.GONE);
	}
	
	// 获取手机通讯录信息
	private void fillList() {
		// Contacts are sorted by display name using the device locale's collation, so the list
		// appears alphabetical in the user's language.
		Cursor cur = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
				"display_name COLLATE LOCALIZED ASC");
		if (cur.moveToFirst()) {
			int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
			int displayNameColumn = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			do {
				// 获取联系人ID
				String contactId = cur.getString(idColumn);
				// 名字
				String disPlayName = cur.getString(displayNameColumn);
				String phoneNumber = null;
				String phoneType = null;
				// HAS_PHONE_NUMBER is 1 when the contact has at least one number; for 0 the second
				// query is skipped and the mobile stays null.
				int phoneCount = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				if (phoneCount > 0) {
					// 获取联系人电话号码
					Cursor phones = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
					if (phones.moveToFirst()) {
						phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						phoneType = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					}
					// Closing each phone cursor inside the loop means only one phone cursor is
					// open at a time.
					phones.close();
				}
				// Contacts without a number are still added, with a null mobile, so they appear in
				// the list and can be returned.
				mPhoneFriend = new SendGiftPhoneFriendBean();
				mPhoneFriend.setMobile(phoneNumber);
				mPhoneFriend.setUserName(disPlayName);
				
				friends.add(mPhoneFriend);

			} while (cur.moveToNext());
		}
		cur.close();
	}

	@Override
	public void setContentLayout() {
		// Only the layout is set here; the views are looked up in initView.
		setContentView(R.layout.friends_phone_activity);

	}
	
	@Override
	protected void onClickEvent(View v) {
		
	}

	/**
	 * 适配器Holder
	 */
	static final class FriendHolder {
		RoundedImageView friends_phone_avatar;//头像
		TextView friends_phone_name;//名称
		TextView friends_phone_call; // 拨号
		TextView friends_phone_first_word; // 首字母
	}

	/**
	 * adapter
	 */
	class SendGiftPhoneFriendsAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<SendGiftPhoneFriendBean> list; // 数据信息

		public SendGiftPhoneFriendsAdapter(Context ctx, ArrayList<SendGiftPhoneFriendBean> listinput) {
			super();
			context = ctx;
			list = listinput;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FriendHolder holder;
			if (convertView == null) {
				holder = new FriendHolder();
				convertView = LayoutInflater.from(SendGiftPhoneFriendActivity.this)
						.inflate(R.layout.send_gift_phonefriends_item, null);
				// 姓名
				holder.friends_phone_name = (TextView) convertView.findViewById(R.id.friends_phone_name);
				holder.friends_phone_call = (TextView) convertView.findViewById(R.id.friends_phone_call);
				// The avatar is looked up inside its container view, friends_phone_image_rl,
				// rather than from the row root.
				holder.friends_phone_avatar = (RoundedImageView) convertView.findViewById(R.id.friends_phone_image_rl)
						.findViewById(R.id.friends_phone_avatar);// 头像

				convertView.setTag(holder);
			} else {
				holder = (FriendHolder) convertView.getTag();
			}
			
			// Installed again by every getView call; it reads the contact by clicked position from
			// the same list, so the most recent listener behaves like any other.
			friendsPhoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("mobile",list.get(position).getMobile());
					bundle.putString("userName",list.get(position).getUserName());
					intent.putExtras(bundle);
					// Result code 6 is the one SendGiftFriendList checks, together with request
					// code 4, before forwarding the contact.
					setResult(6, intent);
					finish();
				}
			});
			
			// 姓名
			holder.friends_phone_name.setText(list.get(position).getUserName());
			// A contact without a number shows an empty phone field, because setText receives
			// null.
			holder.friends_phone_call.setText(list.get(position).getMobile());
			return convertView;
		}

	}

	/**
	 * 返回键
	 */
	private void onBackClick() {
		mCustomActionBar = (CustomActionBar) findViewById(R.id.actionbar);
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

	
}
