/*
 * Shows the logged-in user's gift cabinet as a grid. initView binds the views and adapter, then
 * starts initDatas. initDatas posts a request for the first page of up to 20 items. When the
 * response arrives, it parses the "datas" array into Cabinet objects, stores them in list, and
 * either hands them to the adapter or replaces the grid with an empty-state image. A tap reads the
 * matching Cabinet from list and opens CabinetDetailActivity with its fields as extras. The flag
 * field links onPause and onResume so the data is fetched again when the fragment comes back.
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
import com.meltavio.jingxi.android.activity.giftactivity.CabinetDetailActivity;
import com.meltavio.jingxi.android.adapter.giftadapter.GiftCabinetAdapter;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.entity.gift.Cabinet;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.GiftUrl;

public class CabinetFragment extends BaseFragment {

    private static final String TAG = "GiftCabinet";
    /**
     * Replaced by a new list on each response and given to the adapter as the same instance, so a
     * grid position indexes the same item here as in the adapter.
     */
    private List<Cabinet> list;
    /**
     * Cleared in initView and set by onPause, so onResume reloads only after the fragment has been
     * paused.
     */
    private boolean flag = true;
    /**
     * Empty-state image, shown instead of the swipe layout when a response yields no items.
     */
    private ImageView tv;

    private GridView giftGv;
    private GiftCabinetAdapter cabinetAdapter;

    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv = (ImageView) view.findViewById(R.id.empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.cabinet_swipeRefreshLayout);
        giftGv = (GridView) view.findViewById(R.id.CabinetGridView);
        // Cleared so onResume does not start a second fetch on top of the initDatas call below
        // until an onPause sets it again.
        flag = false;

        cabinetAdapter = new GiftCabinetAdapter(getActivity(), R.layout.gift_cabinet_gridview);

        giftGv.setAdapter(cabinetAdapter);

        // The request is asynchronous, so list and the adapter change only once onResponse runs.
        initDatas();

        giftGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CabinetDetailActivity.class);
                Bundle bundle = new Bundle();
                // Each field of the tapped Cabinet goes in under its own key, and these keys are
                // the names the detail screen receives.
                bundle.putInt("id", list.get(position).getId());
                bundle.putInt("giftCategryId", list.get(position).getGiftCategryId());
                bundle.putString("name", list.get(position).getName());
                bundle.putString("imgPath", list.get(position).getImgPath());
                bundle.putString("giftCategry", list.get(position).getGiftCategry());
                bundle.putString("comeFromUserId", list.get(position).getComeFromUserId());
                bundle.putString("comeFromType", list.get(position).getComeFromType());
                intent.putExtras(bundle);
                Log.e(TAG, "第一步 ");
                startActivity(intent);
            }

        });
    }

    /**
     * Always asks for page 0 with a page size of 20 for the current user, so only the first page
     * is ever shown, and each response replaces the previous items rather than adding to them.
     */
    private void initDatas() {
        RequestParams params = new RequestParams();
        params.put("userId", App.getCurrentUser().id);
        params.put("pageNum", 0);
        params.put("pageSize", 20);

        NetClient.post(GiftUrl.CABINET, params, new NetResponseHandler() {
            @Override
            public void onResponse(String json) {

                // Created per response, so if a JSONException is thrown partway, the items added
                // before it are still shown.
                list = new ArrayList<Cabinet>();
                try {
                    JSONObject pResult = new JSONObject(json);
                    // optJSONArray gives null when "datas" is missing or not an array, which
                    // leaves list empty and leads to the empty state.
                    JSONArray semvalues = pResult.optJSONArray("datas");
                    if (semvalues != null) {
                        int size = semvalues.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsObject = semvalues.optJSONObject(i);
                            Cabinet cabinet = new Cabinet();
                            // optString and optInt fall back to "" and 0 for missing keys, so a
                            // partial record still becomes a Cabinet.
                            cabinet.setName(jsObject.optString("name"));
                            cabinet.setId(jsObject.optInt("id"));
                            cabinet.setComeFromType(jsObject.optString("comeFromType"));
                            cabinet.setComeFromUserId(jsObject.optString("comeFromUserId"));
                            cabinet.setImgPath(jsObject.optString("imgPath"));
                            cabinet.setGiftCategry(jsObject.optString("giftCategry"));
                            cabinet.setGiftCategryId(jsObject.optInt("giftCategryId"));
                            list.add(cabinet);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // list was assigned above, so only the size test decides; for example {"datas":[]}
                // gives size 0, hides the swipe layout and shows the image.
                if (list == null || list.size() < 1) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);


                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    // The adapter receives the same list object that the click handler indexes.
                    cabinetAdapter.setItems(list);
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.gift_cabinet_fragment;
    }

    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Arms the reload that the next onResume performs.
        flag = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flag) {
            initDatas();
            // This runs right after the request is sent, before new data exists; the new items
            // reach the adapter later through setItems in onResponse.
            cabinetAdapter.notifyDataSetChanged();
        }
    }
}
