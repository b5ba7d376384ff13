/*
 * Shows the wish list fetched with type 1 from the wish page service, opens any tapped entry in
 * WishDetailsActivity, and swaps to an empty-state image when no entries come back. initView reads
 * the current user id, starts loadData and wires the ListView to a WishFriendAdapter. onResponse
 * rebuilds mDatas and hands it to the adapter, and the item click handler reads the same mDatas by
 * position. The flag field links onPause and onResume, so each return to the fragment after a
 * pause fetches the list again.
 */
package com.meltavio.jingxi.android.fragment.wishfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.wishactivity.WishDetailsActivity;
import com.meltavio.jingxi.android.adapter.wishadapter.WishFriendAdapter;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.entity.my.ISResultBean;
import com.meltavio.jingxi.android.entity.wish.WishFriendBean;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.WishUrl;

public class WishFriendFragment extends BaseFragment {
    private static final String TAG = "wishdev/FriendFragment";
    private ListView mListView;
    private WishFriendAdapter mAdapter;
    private ImageView tv;
    private List<WishFriendBean> mDatas;
    /**
     * Set to true by onPause and cleared by initView; onResume reloads only while it is true.
     */
    private boolean flag = true;
    private String userId;
    /**
     * These fields, down to wishContent, are written and read within a single item click; between
     * clicks they hold the last clicked entry's data.
     */
    private String wishUserName;
    private String wishTypeId;
    private String wishTypeName;
    private String wishUserId;
    private String wishImgPath;
    private String userRelation;
    private String wishContent;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int setLayout() {
        return R.layout.wish_me_listview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv = (ImageView) view.findViewById(R.id.empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.wish_swipeRefreshLayout);
        // Cleared so that, when initView runs before the first onResume, that resume does not
        // fetch the list a second time.
        flag = false;
        // Appending an empty string turns the numeric id into text so it can be compared with the
        // string owner ids of parsed items; for example, id 42 becomes "42".
        userId = App.getCurrentUser().id + "";
        loadData();

        mListView = (ListView) view.findViewById(R.id.wish_listView);
        mAdapter = new WishFriendAdapter(getActivity(),
                R.layout.wish_page_friend, mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the entry at the clicked position from mDatas, the list most recently
                // built by onResponse.
                wishUserId = mDatas.get(position).getWishUserId();
                String wishId = mDatas.get(position).getWishId();
                wishTypeId = mDatas.get(position).getGiftCategryId();
                wishTypeName = mDatas.get(position).getGiftCategry();
                wishContent = mDatas.get(position).getContent();
                wishImgPath = mDatas.get(position).getImgPath();
                wishUserName = mDatas.get(position).getNickName();
                boolean relation = mDatas.get(position).isRelation();
                int state;
                // State 1 marks a wish owned by the logged-in user: with userId "42" and an owner
                // id of "42" the state is 1, and any other owner id gives 0.
                if (userId.equals(wishUserId)) {
                    state = 1;
                } else {
                    state = 0;
                }
                // A missing relation key parses as false, so that entry gets the stranger label.
                if (relation) {
                    userRelation = "好友";
                } else if (!relation) {
                    userRelation = "陌生人";
                }
                Intent intent = new Intent(getActivity(), WishDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Passes the entry's fields to WishDetailsActivity under these keys; friendtype
                // carries the label chosen above.
                bundle.putString("id", wishId);
                bundle.putInt("state", state);
                bundle.putString("giftCategryId", wishTypeId);
                bundle.putString("giftCategryName", wishTypeName);
                bundle.putString("content", wishContent);
                bundle.putString("friendsId", wishUserId);
                bundle.putString("friendname", wishUserName);
                bundle.putString("imgPath", wishImgPath);
                bundle.putString("friendtype", userRelation);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("userId", userId);//自己的id
        // Asks for page 0 with a page size of 1000 and never requests another page, so the list
        // holds only what this single response returns. Type 1 picks this list; the other wish
        // fragments send 0 and 2.
        params.put("pageNum", 0);
        params.put("pageSize", 1000);
        params.put("type", 1);

        NetClient.post(WishUrl.WISH_PAGE, params, new NetResponseHandler(this) {

            @Override
            public void onResponse(String json) {
                // Prints the raw response to both standard output and the error log.
                System.out.println(json);
                Log.e(TAG, json);
                // The list is replaced before parsing, so a response whose result is not 1 leaves
                // it empty and falls through to the empty-state branch.
                mDatas = new ArrayList<WishFriendBean>();
                ISResultBean isResultBean = ISResultBean.parse(json);
                if (isResultBean.result == 1) {
                    try {
                        JSONObject jb = new JSONObject(json);
                        // A missing or non-array "datas" value yields null, and therefore an empty
                        // list.
                        JSONArray jsonArray = jb.optJSONArray("datas");

                        if (jsonArray != null) {
                            int length = jsonArray.length();

                            for (int i = 0; i < length; i++) {

                                // Missing string keys read as empty strings through optString. A
                                // non-object entry gives null; the exception it then raises ends
                                // the loop, and the items parsed before it are kept.
                                JSONObject obj = jsonArray.optJSONObject(i);

                                WishFriendBean item = new WishFriendBean();
                                item.setContent(obj.optString("content"));
                                item.setCerateTime(obj.optString("createTime"));
                                item.setEvaluationCount(obj.optString("evaluationCount"));
                                item.setGiftCategry(obj.optString("giftCategry"));
                                item.setHeadImage(obj.optString("headImage"));
                                item.setImgPath(obj.optString("imgPath"));
                                item.setNickName(obj.optString("nickName"));
                                item.setSex(obj.optString("sex"));
                                item.setSupportCount(obj.optString("supportCount"));
                                item.setWishId(obj.optString("wishId"));
                                item.setWishName(obj.optString("wishName"));
                                item.setWishUserId(obj.optString("wishUserId"));
                                item.setRelation(obj.optBoolean("relation"));
                                item.setGiftCategryId(obj.optString("giftCategryId"));
                                mDatas.add(item);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Any entry shows the list and hides the empty image; an empty list hides the
                // swipe layout and shows the friend background image in its place.
                if (mDatas != null && mDatas.size() >= 1) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    mAdapter.setItems(mDatas);
                } else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setImageResource(R.drawable.friend_background);
                }

            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // 下次恢复时重新加载
        flag = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after a pause. notifyDataSetChanged here redraws the adapter's current
        // items, while the newly fetched list reaches it through setItems in onResponse.
        if (flag) {
            loadData();
            mAdapter.notifyDataSetChanged();
        }

    }
}
