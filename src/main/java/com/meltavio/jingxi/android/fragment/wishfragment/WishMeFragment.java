/*
 * Lists the wishes fetched with type 2 from the wish page service and opens WishDetailsActivity
 * with only the wish id and an ownership state when an entry is tapped. initView reads the current
 * user id, starts loadData and attaches a WishMeAdapter. onResponse rebuilds mDatas, gives it to
 * the adapter and toggles between the list and an empty-state image. As in the other wish
 * fragments, flag makes each resume after a pause fetch the list again.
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
import com.meltavio.jingxi.android.adapter.wishadapter.WishMeAdapter;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.entity.wish.WishMeBean;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.WishUrl;

/**
 * 自己的愿望
 */
public class WishMeFragment extends BaseFragment {
    private static final String TAG = "wishdev/MeFragment";
    private ImageView tv;
    private ListView mListView;
    private WishMeAdapter mAdapter;
    private List<WishMeBean> mDatas;
    private String userId;
    /**
     * Set by onPause and cleared by initView; onResume reloads only while it is true.
     */
    private boolean flag = true;
    /**
     * Rebuilt on every loadData call, so each request starts from fresh parameters.
     */
    private RequestParams params;
    /**
     * Written by both the parse loop and the click handler; the click handler sets it before
     * reading it.
     */
    private String wishUserId;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int setLayout() {
        return R.layout.wish_me_listview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Cleared so a first onResume that follows initView does not load the list twice.
        flag = false;
        // The id becomes text so it can be compared with the string owner ids; for example, 42
        // becomes "42".
        userId = App.getCurrentUser().id + "";

        tv = (ImageView) view.findViewById(R.id.empty);
        loadData();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.wish_swipeRefreshLayout);
        mListView = (ListView) view.findViewById(R.id.wish_listView);
        mAdapter = new WishMeAdapter(getActivity(),
                R.layout.wish_page_me, mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                wishUserId = mDatas.get(position).getWishUserId();
                String wishId = mDatas.get(position).getWishId();
                int state;
                // State is 1 when the entry's owner is the logged-in user (for example, userId
                // "42" and owner "42") and 0 otherwise.
                if (userId.equals(wishUserId)) {
                    state = 1;
                } else {
                    state = 0;
                }
                Intent intent = new Intent(getActivity(), WishDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Only the wish id and state are passed, unlike the friend and newest lists, which
                // also send category, content, image path and relation.
                bundle.putString("id", wishId);
                bundle.putInt("state", state);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    private void loadData() {
        params = new RequestParams();
        params.put("userId", userId);
        params.put("pageNum", 0);
        params.put("pageSize", 1000);
        // One request for page 0 with size 1000; type 2 picks this list, where the friend and
        // newest fragments send 1 and 0.
        params.put("type", 2);
        NetClient.post(WishUrl.WISH_PAGE, params, new NetResponseHandler(this) {

            @Override
            public void onResponse(String json) {
                System.out.println(json);
                Log.e(TAG, json);
                // Unlike the friend list, this handler does not check the response result code;
                // whatever "datas" array is present gets parsed.
                mDatas = new ArrayList<WishMeBean>();
                try {
                    JSONObject jb = new JSONObject(json);
                    JSONArray jsonArray = jb.optJSONArray("datas");

                    if (jsonArray != null) {
                        int length = jsonArray.length();

                        for (int i = 0; i < length; i++) {

                            // Missing keys read as empty strings. A non-object entry raises an
                            // exception that the catch below handles, and the items parsed so far
                            // are kept.
                            JSONObject obj = jsonArray.optJSONObject(i);

                            WishMeBean item = new WishMeBean();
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
                            // Overwritten on each pass, so after the loop it holds the owner id of
                            // the last entry.
                            wishUserId = item.getWishUserId();
                            mDatas.add(item);
                        }
                    }
                    // Hands the list over as soon as parsing ends; the check below sets it again
                    // when the list is not empty.
                    mAdapter.setItems(mDatas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty list hides the swipe layout and shows the me background image instead.
                if (mDatas != null && mDatas.size() >= 1) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    mAdapter.setItems(mDatas);
                } else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setImageResource(R.drawable.me_background);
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
        // notifyDataSetChanged redraws the current items; the reloaded list arrives through
        // setItems in onResponse.
        if (flag) {
            loadData();
            mAdapter.notifyDataSetChanged();
        }

    }
}
