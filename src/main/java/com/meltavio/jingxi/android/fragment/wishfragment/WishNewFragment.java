/*
 * Shows the newest wishes fetched with type 0 from the wish page service and opens
 * WishDetailsActivity with the tapped entry's details. initView builds a WishNewAdapter with no
 * list, attaches it and then starts loadData, whose onResponse parses the entries into mDatas and
 * passes them in with setItems. A response whose result is not 1 only shows its message as a toast
 * and leaves the current list in place. flag is set in onPause and cleared in initView, so each
 * resume after a pause fetches the list again.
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
import com.meltavio.jingxi.android.adapter.wishadapter.WishNewAdapter;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.entity.my.ISResultBean;
import com.meltavio.jingxi.android.entity.wish.WishNewBean;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.WishUrl;

/**
 * 最新
 */
public class WishNewFragment extends BaseFragment {
    private ListView mListView;
    private static final String TAG = "wishdev/NewFragment";
    private WishNewAdapter mAdapter;
    private List<WishNewBean> mDatas;
    private ImageView tv;
    private boolean flag = true;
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
    /**
     * Counts responses for the log line in onResponse, growing by one each time.
     */
    private int y;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int setLayout() {
        return R.layout.wish_me_listview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Cleared so the first onResume after initView skips a second load.
        flag = false;
        tv = (ImageView) view.findViewById(R.id.empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.wish_swipeRefreshLayout);
        mListView = (ListView) view.findViewById(R.id.wish_listView);
        // Created without data; the entries arrive later through setItems in onResponse.
        mAdapter = new WishNewAdapter(getActivity(), R.layout.wish_page_newest);
        mListView.setAdapter(mAdapter);
        // Called after the adapter is attached, so the response handler can pass its list straight
        // to it.
        loadData();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String wishId = mDatas.get(position).getWishId();
                wishUserId = mDatas.get(position).getWishUserId();
                // The owner id text must hold a whole number; otherwise, for example with the
                // empty string from a missing key, parseLong throws NumberFormatException.
                long userId = Long.parseLong(wishUserId);
                wishTypeId = mDatas.get(position).getGiftCategryId();
                wishTypeName = mDatas.get(position).getGiftCategry();
                wishContent = mDatas.get(position).getContent();
                wishImgPath = mDatas.get(position).getImgPath();
                wishUserName = mDatas.get(position).getNickName();
                boolean relation = mDatas.get(position).isRelation();
                int state;
                // Compares numeric ids: current user 42 and owner "42" parse to equal values and
                // give state 1, and any other owner gives 0.
                if (App.getCurrentUser().id == userId) {
                    state = 1;
                } else {
                    state = 0;
                }
                // A missing relation key parses as false and yields the stranger label.
                if (relation) {
                    userRelation = "好友";
                } else if (!relation) {
                    userRelation = "陌生人";
                }
                Intent intent = new Intent(getActivity(), WishDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Uses the same keys and values as the friend list's click handler.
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
        // Sends the numeric id directly, where the friend and me fragments send it as text; page
        // 0, size 1000 and type 0 select this list in a single request.
        params.put("userId", App.getCurrentUser().id);
        params.put("pageNum", 0);
        params.put("pageSize", 1000);
        params.put("type", 0);
        NetClient.post(WishUrl.WISH_PAGE, params, new NetResponseHandler(this) {

            @Override
            public void onResponse(String json) {
                // Logs a marker with the running response count instead of the raw response.
                Log.e(TAG, "主页最新许愿：+++++++++++++++++++++++++++++++++++++" + y++);
                ISResultBean isResultBean = ISResultBean.parse(json);
                if (isResultBean.result == 1) {
                    // Replaced only on a successful result, so a failed response keeps the
                    // previous list, or none before the first success.
                    mDatas = new ArrayList<WishNewBean>();
                    try {
                        JSONObject jb = new JSONObject(json);
                        JSONArray jsonArray = jb.optJSONArray("datas");

                        if (jsonArray != null) {
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                // optString gives empty strings for missing keys. A non-object
                                // entry throws, and the catch below ends parsing without updating
                                // the views.
                                JSONObject obj = jsonArray.optJSONObject(i);

                                WishNewBean item = new WishNewBean();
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
                        // Visibility is set only on the success path. Unlike the other lists, no
                        // empty-state image resource is set here, so the empty view keeps its
                        // current image.
                        if (mDatas != null && mDatas.size() >= 1) {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.GONE);
                            mAdapter.setItems(mDatas);
                        } else {
                            swipeRefreshLayout.setVisibility(View.GONE);
                            tv.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Shows the response's msg field as a toast on the application context.
                    ToastUtil.show(App.getInstance(), isResultBean.msg);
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
        // notifyDataSetChanged redraws the adapter's current items; the reloaded list comes
        // through setItems in onResponse.
        if (flag) {
            loadData();
            mAdapter.notifyDataSetChanged();
        }

    }
}
