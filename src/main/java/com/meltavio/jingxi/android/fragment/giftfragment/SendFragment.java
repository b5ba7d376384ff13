/*
 * Lists gifts the current user sent. initDatas posts to the home gift endpoint with type 1 and
 * page 0 of 20. It parses "datas" into GiftEntry objects, which are kept in list and shown by the
 * adapter, or shows an empty-state image when there are none. A tap indexes list by grid position
 * and opens SendDetailActivity with the entry's fields as extras. onPause sets flag so that
 * onResume fetches again when the fragment returns.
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
import com.meltavio.jingxi.android.activity.giftactivity.SendDetailActivity;
import com.meltavio.jingxi.android.adapter.giftadapter.GiftSendAdapter;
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
 * 发送礼物碎片
 */
public class SendFragment extends BaseFragment implements View.OnClickListener {

    private List<GiftEntry> list;
    GiftEntry gift;
    private GridView giftSendgv;
    private GiftSendAdapter giftSendAdapter;
    /**
     * Cleared in initView and set in onPause; while it is true, onResume fetches again.
     */
    private boolean flag = true;
    private ImageView tv;

    int objType;

    SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // The response callback uses tv, swipeRefreshLayout and giftSendAdapter, which are
        // assigned further down in this method.
        initDatas();
        // Prevents onResume from repeating the fetch just started, until an onPause sets it again.
        flag = false;

        tv = (ImageView) view.findViewById(R.id.empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.send_swipeRefreshLayout);
        giftSendgv = (GridView) view.findViewById(R.id.gift_send_gridview);

        giftSendAdapter = new GiftSendAdapter(getActivity(), R.layout.gift_send_gridview);

        giftSendgv.setAdapter(giftSendAdapter);
        giftSendgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes list, which is the same instance passed to setItems, so cell
                // and entry match after a non-empty response.
                objType = list.get(position).getObjType();
                Log.i("objType-------", objType + "");
                Intent intent = new Intent(getActivity(), SendDetailActivity.class);
                Bundle bundle = new Bundle();
                // Each field goes in under its own key; "type" carries the entry's objType.
                bundle.putInt("objId",list.get(position).getObjId());
                bundle.putInt("type",list.get(position).getObjType());
                bundle.putString("imgPath",list.get(position).getImgPath());
                bundle.putString("userName",list.get(position).getUserName());
                bundle.putString("imgName",list.get(position).getImgName());
                bundle.putString("giftCategry",list.get(position).getGiftCategry());
                bundle.putString("userHeadimg",list.get(position).getUserHeadimg());
                bundle.putString("content",list.get(position).getContent());
                bundle.putInt("userSex",list.get(position).getUserSex());
                bundle.putString("wishId",list.get(position).getWishId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends type 1 with page 0 and page size 20 for the current user, so only the first 20 sent
     * gifts are requested.
     */
    private void initDatas() {
        RequestParams params = new RequestParams();
        params.put("type", 1);
        params.put("userId", App.getCurrentUser().id);
        params.put("pageNum", 0);
        params.put("pageSize", 20);
        NetClient.post(GiftUrl.HOME, params, new NetResponseHandler() {
            @Override
            public void onResponse(String json) {
                Log.i("sendFragment",json);
                // Built per response, so each reply replaces the earlier items instead of adding
                // to them.
                list = new ArrayList<GiftEntry>();
                try {
                    JSONObject pResult = new JSONObject(json);
                        JSONArray semvalues = pResult.optJSONArray("datas");
                        // A missing or non-array "datas" skips the loop and leaves list empty.
                        if (semvalues != null) {
                            int size=semvalues.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject jsObject=semvalues.optJSONObject(i);
                                // The shared gift field is reassigned each pass, but every pass
                                // creates a new object, so the list holds distinct entries.
                                gift=new GiftEntry();
                                Log.i("info",jsObject.optString("imgName"));
                                // opt getters fall back to "" or 0 when a key is absent.
                                gift.setContent(jsObject.optString("content"));
                                gift.setGiftCategry(jsObject.optString("giftCategry"));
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
                                list.add(gift);
                            }
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // list was just assigned, so only an empty result shows the image; for example a
                // reply with three items shows the grid with three cells.
                if (list == null || list.size() < 1) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    giftSendAdapter.setItems(list);
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.gift_send_fragment;
    }

    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the next onResume fetch again.
        flag = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flag) {
            initDatas();
            // Runs as soon as the request is sent; the new items reach the adapter in onResponse
            // through setItems.
            giftSendAdapter.notifyDataSetChanged();
        }
    }

}
