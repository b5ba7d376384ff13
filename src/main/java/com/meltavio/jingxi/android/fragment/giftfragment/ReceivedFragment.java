/*
 * Lists gifts the current user received. initDatas posts to the home gift endpoint with type 2 and
 * page 0 of 20. It parses "datas" into GiftEntry objects and either gives them to the adapter or
 * shows an empty-state image. A tap takes the entry from the adapter, ignores null, and opens
 * ReceivedDetailActivity with the whole entry under "data" plus its fields as separate extras.
 * onPause sets flag so that onResume fetches again when the fragment returns.
 */
package com.meltavio.jingxi.android.fragment.giftfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.giftactivity.ReceivedDetailActivity;
import com.meltavio.jingxi.android.adapter.giftadapter.GiftReceivedAdapter;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.entity.gift.GiftEntry;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.GiftUrl;

/**
 * 接收礼物碎片
 */
public class ReceivedFragment extends BaseFragment {

    private GridView gridView;
    private List<GiftEntry> list;
    GiftEntry gift;
    int objType;
    /**
     * False after initView, true after onPause; onResume refetches only while it is true.
     */
    private boolean flag = true;
    private GiftReceivedAdapter receivedAdapter;
    private ImageView tv;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Cleared first so onResume does not refetch until the fragment has been paused once.
        flag = false;
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.received_swipeRefreshLayout);
        tv = (ImageView) view.findViewById(R.id.empty);
        gridView = (GridView) view.findViewById(R.id.ReceivedGridView);
        receivedAdapter = new GiftReceivedAdapter(getActivity(), R.layout.gift_received_gridview);
        gridView.setAdapter(receivedAdapter);
        // Called after setAdapter so the response callback always finds receivedAdapter assigned.
        initDatas();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter rather than from list, so the extras describe the item
                // the grid actually holds at that position.
                GiftEntry entry = receivedAdapter.getItem(position);
                if(entry != null){
                    entry.getObjType();
                    Intent intent = new Intent(getActivity(), ReceivedDetailActivity.class);
                    // putExtra with an entity compiles only because GiftEntry is Serializable or
                    // Parcelable, and the detail screen gets it whole under "data".
                    intent.putExtra("data", entry);
                    Bundle bundle = new Bundle();
                    bundle.putInt("objId", entry.getObjId());
                    bundle.putInt("type", entry.getObjType());
                    bundle.putString("imgPath", entry.getImgPath());
                    bundle.putString("userName", entry.getUserName());
                    bundle.putString("imgName", entry.getImgName());
                    bundle.putString("giftCategry", entry.getGiftCategry());
                    bundle.putString("userHeadimg", entry.getUserHeadimg());
                    bundle.putString("content", entry.getContent());
                    bundle.putInt("userSex", entry.getUserSex());
                    bundle.putString("wishId", entry.getWishId());
                    bundle.putInt("giftCategryId", entry.getGiftCategryId());
                    // putExtras merges these keys into the same intent next to "data".
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        });
    }

    /**
     * list is replaced when the request is sent, not when the response arrives, and onResponse
     * adds into whichever list the field holds at that moment.
     */
    private void initDatas() {
        list = new ArrayList<GiftEntry>();
        RequestParams params = new RequestParams();
        // type 2 is what this screen sends; SendFragment sends 1 to the same endpoint.
        params.put("type", 2);
        params.put("userId", App.getCurrentUser().id);
        params.put("pageNum", 0);
        params.put("pageSize", 20);

        NetClient.post(GiftUrl.HOME, params, new NetResponseHandler() {
            @Override
            public void onResponse(String json) {

                try {
                    JSONObject pResult = new JSONObject(json);
                    JSONArray semvalues = pResult.optJSONArray("datas");
                    // A missing or non-array "datas" leaves list empty, which leads to the empty
                    // state below.
                    if (semvalues != null) {
                        int size=semvalues.length();
                        for (int i = 0; i <size; i++) {
                            JSONObject jsObject=semvalues.optJSONObject(i);

                            GiftEntry gift=new GiftEntry();
                            // opt getters give "" or 0 for absent keys, so an incomplete record
                            // still produces an entry.
                            gift.setContent(jsObject.optString("content"));
                            gift.setGiftCategry(jsObject.optString("giftCategry"));
                            gift.setGiftCategryId(jsObject.optInt("giftCategryId"));
                            gift.setImgName(jsObject.optString("imgName"));
                            gift.setImgPath(jsObject.optString("imgPath"));
                            gift.setObjId(jsObject.optInt("objId"));
                            gift.setObjStatus(jsObject.optInt("objStatus"));
                            gift.setObjType(jsObject.optInt("objType"));
                            gift.setUserHeadimg(jsObject.optString("userHeadimg"));
                            gift.setUserId(jsObject.optInt("userId"));
                            gift.setUserName(jsObject.optString("userName"));
                            gift.setUserSex(jsObject.optInt("userSex"));
                            gift.setWishId(jsObject.optString("wishId"));
                            Log.i("info=======", jsObject.optString("imgName"));
                            // Items keep the server's order, which is the order the grid shows and
                            // the order positions refer to.
                            list.add(gift);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty result, whether from no "datas", an empty array, or a parse error
                // before the first item, hides the grid and shows the image.
                if (list == null || list.size() < 1) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    // Only non-empty results reach the adapter; an empty response leaves its
                    // previous items in place behind the hidden layout.
                    receivedAdapter.setItems(list);
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.gift_recevied_fragment;
    }

    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();

        // Arms the refetch in onResume.
        flag = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flag) {
            initDatas();
            // Called straight after the request is sent; the fetched items arrive later through
            // setItems.
            receivedAdapter.notifyDataSetChanged();
        }
    }

}
