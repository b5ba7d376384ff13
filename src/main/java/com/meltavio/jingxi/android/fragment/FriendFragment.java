/*
 * Shows the current user's friend list, a search box that asks the server for matching friends,
 * and a count of pending new-friend entries, with links to the phone-contacts and new-friend
 * screens. initView reads the views and the current user, then wires the listeners; each onResume,
 * if there is a user, reloads the list and the count from the server. Both fillList and
 * searchFriends refill the one shared friends list and put a fresh FriendAdapter on the ListView.
 * The scroll listener and the index-bar listener both read that list by position, using each
 * friend's pinyin first letter to show the current letter or to jump to a letter.
 */
package com.meltavio.jingxi.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.friendactivity.FriendNewActivity;
import com.meltavio.jingxi.android.activity.friendactivity.FriendPhoneActivity;
import com.meltavio.jingxi.android.activity.friendactivity.QuickIndexBar;
import com.meltavio.jingxi.android.activity.friendactivity.SwipeLayout;
import com.meltavio.jingxi.android.adapter.friendadapter.FriendAdapter;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.entity.friend.Friend;
import com.meltavio.jingxi.android.entity.friend.FriendsResultBean;
import com.meltavio.jingxi.android.entity.friend.NewFriend;
import com.meltavio.jingxi.android.entity.friend.NewFriendsResultBean;
import com.meltavio.jingxi.android.entity.my.ISResultBean;
import com.meltavio.jingxi.android.entity.my.User;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.ToastUtil;
import com.meltavio.jingxi.android.view.ClearEditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.URLAdress;

public class FriendFragment extends BaseFragment {

    // 1：初始化View
    // 2：设置数据对应的类
    // 3：请求数据
    // 4：将数据展示在UI界面上

    // ============ 数据 ============
    private User user;
    /**
     * Shared backing list for the adapter; fillList appends to it and searchFriends clears it and
     * refills it, so its order is the ListView's row order that the scroll and index listeners
     * rely on.
     */
    private ArrayList<Friend> friends = new ArrayList<>(); // 朋友数据--right第一个
    private FriendAdapter adapter;
    /**
     * Entries opened by swiping; closeSwipeLayout closes every one of them when a touch scroll
     * starts.
     */
    ArrayList<SwipeLayout> swipeLayouts = new ArrayList<SwipeLayout>();// 存放侧滑按钮
    private ArrayList<NewFriend> newFriends = new ArrayList<>(); // 新朋友数据

    // ============ 控件 ============
    private QuickIndexBar quickIndexBar; // 快速索引条--left
    private ListView friendsListView;
    private TextView friendsWord; // 输入字、字母
    private TextView friendsContacts; // 手机联系人--right第二个
    private TextView friendsNew; // 新朋友、通知--right第三个
    private TextView friendsNewCount; // 新的朋友、通知--个数
    private ClearEditText friendsSearchEdit; // 搜索框

    @Override
    protected int setLayout() {
        return R.layout.friends_activity_main;
    }

    @Override
    protected void initView(View rootView, Bundle saveInstanceState) {
        friendsListView = (ListView) rootView.findViewById(R.id.friends_listview);
        friendsWord = (TextView) rootView.findViewById(R.id.friends_word);
        friendsContacts = (TextView) rootView.findViewById(R.id.friends_phone_contacts);
        friendsNew = (TextView) rootView.findViewById(R.id.friends_new);
        friendsNewCount = (TextView) rootView.findViewById(R.id.friends_new_count);
        friendsSearchEdit = (ClearEditText) rootView.findViewById(R.id.friends_search_edit);
        // Read once here; onResume and the three request methods all depend on this value, and
        // requests are only sent from onResume when it is not null.
        user = App.getCurrentUser();

        setupData(rootView);
    }

    private void setupData(View rootView) {
        friendsView(rootView);
        // Both views register the fragment itself as listener; onClickEvent picks the screen to
        // open by the clicked view's id.
        friendsContacts.setOnClickListener(this);
        friendsNew.setOnClickListener(this);
        // 搜索功能---动态监听
        friendsSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A request goes out on every edit, so several can be in flight at once; the
                // response handler drops those whose query text no longer matches the box.
                searchFriends();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (user != null) {
            // The count request and the list request are sent one after another and answer
            // asynchronously in either order; they touch different views.
            selectNewFriends();
            if (friends != null) {
                // The list must be emptied first because fillList only appends, so without this
                // each resume would add the friends again.
                friends.clear();
            }
            fillList();
        }
    }

    // 查询 好友搜索_ 模糊查询
    private void searchFriends() {
        // Captured as final so the response handler can compare it with the box's text when the
        // answer arrives.
        final String info = friendsSearchEdit.getText().toString(); // 获取输入框的值
        String url = URLAdress.SEARCH_FRIENDS_URL;
        RequestParams params = new RequestParams();
        params.put("userId", user.id);
        params.put("info", info);
        NetClient.post(url, params, new NetResponseHandler() {
            @Override
            public void onResponse(String response) {
                // Example: typing "a" then "ab" sends two requests; if the answer for "a" arrives
                // after the box reads "ab", it is discarded here and only the "ab" answer fills
                // the list.
                if (!info.equals(friendsSearchEdit.getText().toString())) {
                    return; // 输入已改变，丢弃旧的搜索结果
                }
                // The list is emptied before the result codes are checked, so on a failure code it
                // stays empty until the next response that succeeds.
                friends.clear();
                FriendsResultBean friendsResultBean = FriendsResultBean.parse(response);
                ISResultBean isResultBean = ISResultBean.parse(response);
                // Both the generic result code and the friends result code must equal 1; a failing
                // generic code returns without any message, a failing friends code shows a toast.
                if (isResultBean.result == 1) {
                    if (friendsResultBean.result == 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("datas");
                            int size = jsonArray.length();
                            // A missing key or wrong type in any element throws JSONException,
                            // which ends the loop; friends parsed before it stay in the list, but
                            // the adapter is not replaced.
                            for (int i = 0; i < size; i++) {
                                JSONObject dataObject = jsonArray.getJSONObject(i);
                                // 好友昵称
                                String nickName = dataObject.getString("nickName");
                                Friend friend = new Friend(nickName);
                                friend.accountId = dataObject.getString("accountId"); // 京喜号
                                friend.address = dataObject.getString("address"); // 地址
                                friend.birthday = dataObject.getString("birthday"); // 生日
                                friend.createTime = dataObject.getLong("createTime"); // 创建时间
                                friend.headImg = dataObject.getString("headImg"); // 头像
                                friend.id = dataObject.getLong("id"); // id
                                friend.mobile = dataObject.getString("mobile"); // 手机号
                                friend.userName = dataObject.getString("userName"); // 昵称
                                friend.remark = dataObject.getString("remark"); // 个人简介
                                friend.sex = dataObject.getInt("sex"); // 性别
                                friend.status = dataObject.getInt("status"); // 状态

                                friends.add(friend);
                            }
                            // 将筛选后的数据重新显示到列表上
                            adapter = new FriendAdapter(App.getInstance(), friends);
                            friendsListView.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtil.show(getActivity(), "查询失败");
                    }
                }

            }
        });
    }

    @Override
    protected void onClickEvent(View rootView) {
        // Only the contacts and new-friend views are matched; clicks from any other view do
        // nothing here.
        switch (rootView.getId()) {
            case R.id.friends_phone_contacts:
                // intent跳转到手机联系人页面activity
                Intent intent1 = new Intent(getActivity(), FriendPhoneActivity.class);
                startActivity(intent1);
                break;
            case R.id.friends_new:
                // intent跳转到新朋友页面activity
                Intent intent2 = new Intent(getActivity(), FriendNewActivity.class);
                startActivity(intent2);
                break;
        }
    }

    // 创建View
    private void friendsView(View rootView) {

        quickIndexBar = (QuickIndexBar) rootView.findViewById(R.id.quickIndexBar);
        // Both listeners must be set after the ListView and index bar have been found, since they
        // capture those views.
        onScrollListView();
        onTouchIndex();

    }

    private void selectNewFriends() {

        RequestParams params = new RequestParams();
        params.put("userId", user.id);

        String url = URLAdress.NEW_FRIENDS_URL;

        NetClient.post(url, params, new NetResponseHandler() {
            @Override
            public void onResponse(String response) {
                // Fetches the new-friend entries only to count them; the parsed objects are not
                // kept.
                Log.i("查询新用户的数量显示", "xianshixianshi -------------------------" + response);
                ISResultBean isResultBean = ISResultBean.parse(response);
                int xianShi = 0;
                if (isResultBean.result == 1) {
                    NewFriendsResultBean newFriendsResultBean = NewFriendsResultBean.parse(response);
                    if (newFriendsResultBean.result == 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("datas");
                            int size = jsonArray.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject dataObject = jsonArray.getJSONObject(i);
                                NewFriend newFriend = new NewFriend(dataObject.getString("nickName"));
                                newFriend.type = dataObject.getInt("type");
                                // type为0的计为未处理的新朋友
                                if (newFriend.type == 0) {
                                    xianShi += 1;
                                }

                            }
                            // Written only when both result codes are 1 and every entry parses;
                            // otherwise the previous count text stays on screen.
                            friendsNewCount.setText("" + xianShi);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Uses the application context instead of the activity, so the toast does
                        // not depend on the fragment still being attached.
                        ToastUtil.show(App.getInstance(), "获取新朋友数据失败");

                    }
                }
            }
        });
    }

    // 侧滑关闭之前打开的条目
    private void closeSwipeLayout() {
        // Iterates a copy-free view of the shared list, so it must run on the UI thread with the
        // list unchanged during the loop.
        for (SwipeLayout swipeLayout : swipeLayouts) {
            swipeLayout.close();// 将之前展开的条目关闭
        }
    }

    // 展示我的所有好友
    private void fillList() {

        RequestParams params = new RequestParams();
        params.put("userId", user.id);
        Log.i("4444info======", user.id + "===========================");

        String url = URLAdress.FRIENDS_URL;

        // Appends to friends on success, relying on onResume having cleared it; the adapter is set
        // only after every element has parsed.
        NetClient.post(url, params, new NetResponseHandler() {
            @Override
            public void onResponse(String response) {
                FriendsResultBean friendsResultBean = FriendsResultBean.parse(response);
                if (friendsResultBean.result == 1) {
                    try {
                        Log.i("好友、、、", "---------+++++++++++++++++++====================");
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("datas");
                        int size = jsonArray.length();

                        for (int i = 0; i < size; i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            String nickName = dataObject.getString("nickName");
                            Friend friend = new Friend(nickName);
                            friend.accountId = dataObject.getString("accountId"); // 京喜号
                            Log.i("8888888888", friend.id + "friend.accountId------------------------------------------------");
                            friend.address = dataObject.getString("address"); // 地址
                            friend.birthday = dataObject.getString("birthday"); // 生日
                            friend.createTime = dataObject.getLong("createTime"); // 创建时间
                            friend.headImg = dataObject.getString("headImg"); // 头像
                            friend.id = dataObject.getLong("id"); // id
                            friend.mobile = dataObject.getString("mobile"); // 手机号
                            friend.userName = dataObject.getString("userName"); // 昵称
                            friend.remark = dataObject.getString("remark"); // 个人简介
                            friend.sex = dataObject.getInt("sex"); // 性别
                            friend.status = dataObject.getInt("status"); // 状态

                            friends.add(friend); // 将数据放入list
                        }
                        adapter = new FriendAdapter(App.getInstance(), friends);
                        friendsListView.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    // Shown only when the friends result code is not 1; a JSONException after a
                    // success code is logged and leaves the earlier adapter in place.
                    ToastUtil.show(getActivity(),"查询失败");
                }
            }
        });
    }

    // 滑动ListView，右侧字母匹配
    private void onScrollListView() {

        friendsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Closes any swiped-open rows as soon as the user starts dragging the list, before
                // it moves.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // 如果点击了,但是没有弹起来, , 走这里
                    closeSwipeLayout();
                }
            }

            // （firstVisibleItem）列表中的第一个item对应的条目索引
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The top row always shows "A" regardless of the first friend's letter; other
                // positions read the letter from the friend at that index.
                if (firstVisibleItem == 0) {
                    friendsWord.setText("A");
                } else {
                    // Index firstVisibleItem is used directly into friends, which assumes the
                    // ListView rows map one-to-one to the list.
                    String firstW = "" + friends.get(firstVisibleItem).getPinyin().charAt(0);
                    // 说明不同了
                    if (!firstW.equals(friendsWord.getText())) {
                        friendsWord.setText(firstW);
                    }
                }
            }
        });
    }

    // 滑动ListView，右侧索引触摸
    private void onTouchIndex() {
        quickIndexBar.setOnTouchWordListener(new QuickIndexBar.OnTouchWordListener() {
            @Override
            public void onTouchWord(String word) {
                // 需要先从集合里面查找第一个就是touchword开头的Person,将listview,显示到这个位置
                for (int i = 0; i < friends.size(); i++) {
                    String firstWord = friends.get(i).getPinyin().charAt(0) + "";
                    if (firstWord.equals(word)) { // touchword就是A-Z的某一个字母
                        // 让listview滚动到当前条目
                        friendsListView.setSelection(i);
                        // Stops at the first match so the list lands on the start of that letter's
                        // group; if no friend matches, the list does not move.
                        break; // break跳出的是当前循环
                    }
                }
            }
        });
    }

}
