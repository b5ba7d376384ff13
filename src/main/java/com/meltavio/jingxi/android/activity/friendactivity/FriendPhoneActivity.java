package com.meltavio.jingxi.android.activity.friendactivity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.adapter.friendadapter.FriendsPhoneAdapter;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.entity.friend.NotFriendsResultBean;
import com.meltavio.jingxi.android.entity.friend.PhoneFriend;
import com.meltavio.jingxi.android.entity.my.ISResultBean;
import com.meltavio.jingxi.android.entity.my.User;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.URLAdress;

public class FriendPhoneActivity extends BaseActivity {
	/**
	 * ListView
	 */
	private ListView friendsPhoneListView;

	/**
	 * 标题——返回
	 */
	private CustomActionBar mCustomActionBar;

	private QuickIndexBar quickIndexBar;

	private ArrayList<PhoneFriend> phoneFriends = new ArrayList<>();

	private PhoneFriend phoneFriend = null;

	// 通讯录集合
	private ArrayList<PhoneName> phoneNameList = new ArrayList<>();

	private PhoneName phoneName;

	private StringBuffer buffer;

	private User user;

	private static final String TAG = "FriendPhone";

	@Override
	protected void initView() {

		friendsPhoneListView = (ListView) findViewById(R.id.friends_phone_listview);

		setupData();

	}

	private void setupData() {

		onBackClick();

		friendsSort();

	}

	private void friendsSort() {
		quickIndexBar = (QuickIndexBar) findViewById(R.id.phone_quickIndexBar);

		CancelIndex();

		fillList();
	}

	private void onItemListView() {

		friendsPhoneListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ToastUtil.show(getApplicationContext(), "show");

					}
				});

	}

	private void CancelIndex() {
		quickIndexBar.setVisibility(View.GONE);
	}

	private void fillList() {
		// 获取通讯录的数据
		getPhoneFriends();
	}

	private void getPhoneFriends() {

		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, "display_name COLLATE LOCALIZED ASC");
		buffer = new StringBuffer();
		if (cur.moveToFirst()) {
			int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
			int displayNameColumn = cur
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

			do {
				// Get the field values
				String contactId = cur.getString(idColumn);
				String disPlayName = cur.getString(displayNameColumn);
				System.out.println("--联系人---" + disPlayName);
				String strPhoneNumber = null;
				int hasPhone = cur
						.getInt(cur
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				if (hasPhone > 0) {
					// Query the phone numbers of this contact
					Cursor phones = getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = ?", new String[] { contactId }, null);
					// Only the first number is used
					if (phones.moveToFirst()) {
						strPhoneNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

						phones.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					}
					phones.close();
				}

				phoneName = new PhoneName(disPlayName);
				Log.i("名字--------", "p==============h" + phoneName.disPlayName);
				phoneName.setPhone(strPhoneNumber);
				if (strPhoneNumber != null) {
					phoneNameList.add(phoneName);
				}

			} while (cur.moveToNext());

		}
		cur.close();

		// 拼接成作为参数的一格字符
		for (int i = 0; i < phoneNameList.size(); i++) {
			if (i != phoneNameList.size() - 1) {
				buffer.append(phoneNameList.get(i).getPhone() + ",");
			} else {
				buffer.append(phoneNameList.get(i).getPhone());
			}

		}
		user = App.getCurrentUser();
		getPhoneInfo();
	}

	private void getPhoneInfo() {
		RequestParams params = new RequestParams();
		// 拼接参数
		String newBuffer = buffer.toString().replace("-", "").replace(" ", "");
		params.put("userId", user.id + "");
		params.put("mobiles", newBuffer);
		String url = URLAdress.QUERY_NOT_FRIENDS_URL;

		NetClient.post(url, params, new NetResponseHandler() {
			@Override
			public void onResponse(String response) {

				Log.e(TAG, "《通讯录》上传的数据：：userId===+++++++mobiles+++" + response);
				ISResultBean isResultBean = ISResultBean.parse(response);
				if (isResultBean.result == 1) {
					NotFriendsResultBean notFriendsResultBean = NotFriendsResultBean
							.parse(response);
					if (notFriendsResultBean.result == 1) {

						// 把json转化成需要的javabean
						try {

							JSONObject jso = new JSONObject(response);
							JSONArray arr = jso.getJSONArray("datas");

							int size = arr.length();
							for (int i = 0; i < size; i++) {

								JSONObject o = arr.getJSONObject(i);
								phoneFriend = new PhoneFriend(o
										.getString("nickName"));
								phoneFriend.mobile = o.getString("mobile");
								phoneFriend.headImg = o.getString("headImg");
								phoneFriend.type = o.getInt("type");

								phoneFriends.add(phoneFriend);

							}

							if (user != null) {
								friendsPhoneListView
										.setAdapter(new FriendsPhoneAdapter(
												FriendPhoneActivity.this,
												phoneFriends, phoneNameList));

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						ToastUtil.show(App.getInstance(), "查询失败");
					}

				} else {
					ToastUtil.show(App.getInstance(), isResultBean.msg);
				}

			}
		});

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.friends_phone_activity);
	}

	@Override
	protected void onClickEvent(View v) {

	}

	private void onBackClick() {
		mCustomActionBar = (CustomActionBar) findViewById(R.id.actionbar);
		if (mCustomActionBar != null) {
			View backButton = mCustomActionBar.findViewById(R.id.btn_back);
			backButton.setOnClickListener(new View.OnClickListener() {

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
