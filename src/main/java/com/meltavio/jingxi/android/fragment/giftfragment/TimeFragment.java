/*
 * Loads a list of timeline rows from GiftUrl.TimeDetail, using the type, objId and wishId taken
 * from the fragment arguments plus the current user's id, and shows them through a TimeAdapter.
 * initView reads the arguments, wires one click listener for two row buttons, attaches the adapter
 * and then runs the first load. The first button opens a dialog whose confirm action posts status
 * 1 for the row. The second posts the argument fields plus the row's sourceId to
 * GiftUrl.ADDCABINET. Each successful post calls initDatas again, so the list is rebuilt from the
 * server rather than patched locally.
 */
package com.meltavio.jingxi.android.fragment.giftfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.adapter.giftadapter.TimeAdapter;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.entity.gift.TimeLine;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.HintDialog;
import com.meltavio.jingxi.android.utils.ToastUtil;
import com.meltavio.jingxi.android.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.GiftUrl;

public class TimeFragment extends BaseFragment {
    /**
     * These fields are filled from the arguments in initView, and initDatas and both post methods
     * read them, so they must be set before the first load.
     */
    private int type;
    private TimeAdapter adapter;
    private ListViewForScrollView list;
    private List<TimeLine> data;
    private String wishId;
    private String className;
    private String giftName;
    /**
     * item and tag hold the most recently clicked row and view tag; every click overwrites them,
     * and both click branches share them.
     */
    TimeLine item;
    Object tag;
    /**
     * Replaced for each parsed element; after a load it references the last row added.
     */
    TimeLine time;
    private int objId;
    private int giftClassId;
    private String content;
    private String imgPath;
    @Override
    protected int setLayout() {
        return R.layout.gift_senddetail_time;
    }



    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        list = (ListViewForScrollView)view.findViewById(R.id.gift_time_listview);
        Bundle b = getArguments();
        // getArguments() returns null when no arguments were set, which makes this line throw. A
        // missing int key reads as 0 and a missing string key as null, and those defaults go into
        // the requests unchanged.
        objId = b.getInt("FestivalName");
        type = b.getInt("TYPE");
        wishId = b.getString("WISHID");
        content = b.getString("CONTENT");
        imgPath = b.getString("IMAGEPATH");
        giftClassId = b.getInt("GIFTCLASSID");
        className = b.getString("CLASSNAME");
        giftName = b.getString("GIFTNAME");

        System.out.println("aaaaaaaa-------"+objId);
        System.out.println("aaaaaaaa-------"+type);
        adapter = new TimeAdapter(getActivity(),R.layout.gift_time_item);
        // One listener serves every row and picks the action by the clicked view's id; any other
        // id is ignored.
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.gift_time_agree:
                         // The row position must be stored as an Integer tag. The cast throws for
                         // any other type, and a null tag skips the click.
                         tag = v.getTag();
                        if(tag!=null){
                            item = adapter.getItem((Integer) tag);
                            if(item != null){
                                giftTimeAgree(item);
                            }
                        }
                        break;
                    case R.id.addCabinetTv:
                        tag = v.getTag();
                        if(tag!=null){
                            item = adapter.getItem((Integer) tag);
                            if(item != null){
                                getAddCabinet(item);
                            }
                        }
                        break;
                }
            }
        });
        // The adapter is attached before initDatas so that setItems in the response refreshes a
        // list that is already bound.
        list.setAdapter(adapter);
        initDatas();

    }

    /**
     * Builds the request from the fragment's argument values, except objId, which is the clicked
     * row's sourceId rather than the objId used for loading.
     */
    private void getAddCabinet(TimeLine item) {
        RequestParams params = new RequestParams();
        params.put("fileType",0);
        params.put("content",content);
        params.put("imgPath",imgPath);
        params.put("giftClassId",giftClassId);
        params.put("className",className);
        params.put("userId",App.getCurrentUser().id);
        params.put("giftName",giftName);
        params.put("type",type);
        params.put("objId",item.getSourceId());


        String url=GiftUrl.ADDCABINET;
        // Only the success callback is handled. It shows a toast and reloads, so the row reflects
        // what the server now holds.
        NetClient.post(url, params, new NetResponseHandler() {
            @Override
            public void onResponse(String json) {
                Toast.makeText(App.getInstance(),"已加入",Toast.LENGTH_SHORT).show();
                initDatas();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * Shows a confirmation dialog and posts the acceptance only if the user confirms.
     */
    private void giftTimeAgree(final TimeLine item) {
// 弹出确认是否提供收货地址的dialog
        final HintDialog hintDialog = new HintDialog(getActivity());
        // The dialog gets the current user's own profile fields: head image, sex, nickname, mobile
        // and address.
        hintDialog.showDialog(App.getCurrentUser().headImg, App.getCurrentUser().sex,
                App.getCurrentUser().nickName, "要给他收货地址么",
                App.getCurrentUser().nickName, App.getCurrentUser().mobile,
                App.getCurrentUser().address, 1);
        hintDialog.setDialogButtonListener(new HintDialog.DialogButtonListener() {

            @Override
            public void onConfirmClick() {
                // 同意接受礼物
                RequestParams params = new RequestParams();
                // Status 1 together with type and the row's sourceId tells the handle endpoint
                // which entry to update.
                params.put("status", 1);
                params.put("type", type);
                params.put("sourceId", item.getSourceId());
                String url = GiftUrl.TimeHANDLE;
                NetClient.post(url, params, new NetResponseHandler() {

                    @Override
                    public void onResponse(String json) {
                        ToastUtil.show(App.getInstance(), "发送成功");
                        System.out.println("同意操作执行");
                        initDatas();
                    }
                });
                // The dialog is dismissed here rather than in onResponse, so closing it does not
                // depend on the server answering.
                hintDialog.dismiss();
            }

            @Override
            public void onSendClick() {

            }

            @Override
            public void onCloseClick() {

            }

            // Only confirm and cancel close this dialog; send and close do nothing.
            @Override
            public void onCancelClick() {
                hintDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the timeline for the current arguments and replaces the adapter's rows when the
     * response arrives.
     */
    public void initDatas() {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("userId", App.getCurrentUser().id);
        params.put("objId", objId);
        params.put("wishId",wishId);

        // A new list is made for each call. The callback appends to whatever list the field holds
        // when it runs.
        data = new ArrayList<TimeLine>();
        String url = GiftUrl.TimeDetail;
        NetClient.get(url, params,
                new NetResponseHandler() {

                    @Override
                    public void onResponse(String json) {
                        Log.i("info时间轴",json);
                        try {
                            JSONObject object = new JSONObject(json);
                            // The response must have the shape {"datas":{"timeLine":[...]}}; a
                            // missing key throws JSONException.
                            JSONArray arr = object.getJSONObject("datas")
                                    .getJSONArray("timeLine");

                            int length = arr.length();

                            for (int i = 0; i < length; i++) {
                                JSONObject obj = arr.getJSONObject(i);

                                // Every field read below is required. A missing or wrong-typed
                                // value throws, which exits the loop before setItems, so the
                                // adapter keeps its previous rows.
                                time = new TimeLine();
                                String address = obj.getString("address");
                                System.out.println("bbbbbbb=====" + address);
                                time.setAddress(obj.getString("address"));
                                time.setCreateDate(obj.getLong("createDate"));
                                time.setMobile(obj.getString("mobile"));
                                time.setSourceId(obj.getInt("sourceId"));
                                time.setStatus(obj.getInt("status"));
                                System.out.println("bbbbbbb====="+obj.getInt("status"));
                                time.setUserHeadimg(obj
                                        .getString("userHeadimg"));
                                time.setUserId(obj.getInt("userId"));
                                time.setUserName(obj.getString("userName"));
                                time.setUserSex(obj.getInt("userSex"));
                                time.setExpressName(obj
                                        .getString("expressName"));
                                time.setExpressNumber(obj
                                        .getString("expressNumber"));
                                time.setType(obj.getInt("type"));
                                System.out.println("type---------"+obj.getInt("type"));

                                data.add(time);
                            }
                            // An empty timeLine array passes an empty list here, which clears the
                            // rows.
                            adapter.setItems(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

}
