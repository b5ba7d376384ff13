package com.meltavio.jingxi.android.activity.friendactivity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.adapter.friendadapter.FriendNewAdapter;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.friend.NewFriend;
import com.meltavio.jingxi.android.entity.friend.NewFriendsResultBean;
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

public class FriendNewActivity extends BaseActivity {
	/**
	 * ListView
	 */
	private ListView friendsNewListView;

	private TextView friendsNewWord;

	/**
	 * 标题——返回
	 */
	private CustomActionBar mCustomActionBar;

	private FriendNewAdapter adapter;

	private ViewHolder currentWord;

	private QuickIndexBar quickIndexBar;

	private ArrayList<NewFriend> newFriends = new ArrayList<NewFriend>();

	private User user = new User();

	@Override
	protected void initView() {

		friendsNewListView = (ListView) findViewById(R.id.friends_new_listview);

		friendsNewWord = (TextView) findViewById(R.id.friends_new_word);

		user = App.getCurrentUser();

		setupData();
	}

	private void setupData() {

		onBackClick();

	}

	private void friendsSort() {
		quickIndexBar = (QuickIndexBar) findViewById(R.id.new_quickIndexBar);
		cancelIndex();

		fillList();
	}

	private void cancelIndex() {

		quickIndexBar.setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		user = App.getCurrentUser();
		if (newFriends != null) {
			// 先清除，在添加数据，然后显示
			newFriends.clear();
		}

		friendsSort();

	}

	private void fillList() {

		RequestParams params = new RequestParams();
		// 拼接参数
		params.put("userId", user.id);
		String url = URLAdress.NEW_FRIENDS_URL;

		NetClient.post(url, params, new NetResponseHandler() {

			@Override
			public void onResponse(String response) {

				Log.i("新用户", "++++++++++++" + response + "---url---" + url);
				ISResultBean isResultBean = ISResultBean.parse(response);
				if (isResultBean.result == 1) {
					NewFriendsResultBean newFriendsResultBean = NewFriendsResultBean
							.parse(response);
					if (newFriendsResultBean.result == 1) {

						// 把json转化成需要的javabean
						try {

							JSONObject jso = new JSONObject(response);
							JSONArray arr = jso.getJSONArray("datas");

							int size = arr.length();
							for (int i = 0; i < size; i++) {

								JSONObject o = arr.getJSONObject(i);
								NewFriend bean = new NewFriend(o
										.getString("nickName"));
								bean.headImg = o.getString("headImg");
								bean.id = o.getLong("id");
								bean.phone = o.getString("mobile");
								bean.sex = o.getInt("sex");
								bean.type = o.getInt("type");
								newFriends.add(bean);
							}
							if (user != null) {
								adapter = new FriendNewAdapter(App
										.getInstance(), newFriends);
								friendsNewListView.setAdapter(adapter);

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
		setContentView(R.layout.friends_new_activity);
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
