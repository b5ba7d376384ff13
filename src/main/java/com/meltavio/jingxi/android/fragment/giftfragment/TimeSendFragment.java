/*
 * Shows the same timeline rows as TimeFragment, loaded from GiftUrl.TimeDetail with the type,
 * objId and wishId arguments and the current user's id. Tapping a row's image_car view opens a
 * dialog with two text inputs. Sending posts both values with status 2 and the row's sourceId to
 * GiftUrl.EXPRESS. A successful post reloads the list through initDatas. initView must run first,
 * because the load reads the fields it sets.
 */
package com.meltavio.jingxi.android.fragment.giftfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.adapter.giftadapter.TimeSendAdapter;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.entity.gift.TimeLine;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.HintDialog;
import com.meltavio.jingxi.android.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.GiftUrl;

public class TimeSendFragment extends BaseFragment {
    /**
     * These fields are set from the arguments in initView and are read by every request this
     * fragment sends.
     */
    private int type;
    private TimeSendAdapter adapter;
    private ListViewForScrollView list;
    private List<TimeLine> data;
    private int objId;
    private String wishId;
    Bundle b;
    /**
     * Replaced for each parsed element; after a load it references the last row added.
     */
    TimeLine time;
    @Override
    protected int setLayout() {
        return R.layout.gift_senddetail_time;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        list = (ListViewForScrollView)view.findViewById(R.id.gift_time_listview);
        Bundle b = getArguments();
        // This uses the same argument keys as TimeFragment. A missing int reads as 0 and a missing
        // string as null, and getArguments() returning null makes this throw.
        objId = b.getInt("FestivalName");
        wishId = b.getString("WISHID");
        type = b.getInt("TYPE");

        System.out.println("aaaaaaaa----objId---"+objId);
        System.out.println("aaaaaaaa----type---"+type);
        adapter = new TimeSendAdapter(getActivity(),R.layout.gift_time_item);
        // Only the image_car id is handled; clicks on any other row view fall through the switch.
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.image_car:
                        // The row position must be an Integer tag, or the cast throws; a null tag
                        // skips the click.
                        Object tag = v.getTag();
                        if(tag!=null){
                            TimeLine item = adapter.getItem((Integer) tag);
                            if(item != null){
                                giftTimeAgree(item);
                            }
                        }
                        break;
                }
            }
        });
        list.setAdapter(adapter);
        initDatas();

    }

    @Override
    protected void onClickEvent(View view) {

    }


    private void giftTimeAgree(final TimeLine item) {
// 弹出填写快递信息的dialog
        final HintDialog hintDialog = new HintDialog(getActivity());
        // Every text slot gets a blank string and only the row user's sex is passed, instead of
        // the current user's data that TimeFragment passes.
        hintDialog.showDialog("", item.getUserSex(),
                "", "要给他收货地址么",
                "", "", "", 3);
        hintDialog.setDialogButtonListener(new HintDialog.DialogButtonListener() {

            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onSendClick() {
                String text1 = hintDialog.getText1();	//快递编号
                String text2 = hintDialog.getText2();	//快递公司
                // Both values are echoed in a toast before sending. Empty input is still sent,
                // because nothing checks it.
                Toast.makeText(getActivity(), text1+"---"+text2, Toast.LENGTH_SHORT).show();
                // 提交快递信息
                RequestParams params = new RequestParams();
                // Status 2 and the row's sourceId pick the entry. text2 is sent as expressName and
                // text1 as expressNumber.
                params.put("status", 2);
                params.put("type", type);
                params.put("sourceId", item.getSourceId());
                params.put("expressName", text2);
                params.put("expressNumber", text1);
                String url = GiftUrl.EXPRESS;
                NetClient.post(url, params, new NetResponseHandler() {

                    @Override
                    public void onResponse(String json) {
                        Toast.makeText(App.getInstance(), "快递发送成功", Toast.LENGTH_SHORT).show();
                        initDatas();
                    }
                });
                // The dialog is dismissed once the request is issued, not in the callback, so it
                // closes whatever the server returns.
                hintDialog.dismiss();
            }

            @Override
            public void onCloseClick() {
                // Here close dismisses the dialog while cancel does nothing, the reverse of
                // TimeFragment's dialog.
                hintDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }


    /**
     * This uses the same request and parsing as TimeFragment.initDatas, so a change to the
     * response format has to be made in both.
     */
    public void initDatas() {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("userId", App.getCurrentUser().id);
        params.put("objId", objId);
        params.put("wishId",wishId);
        System.out.println("Id--------"+App.getCurrentUser().id);
        System.out.println("objId--------"+objId);

        // A new list is made for each call. The callback fills whichever list the field holds when
        // it runs.
        data = new ArrayList<TimeLine>();
        String url = GiftUrl.TimeDetail;
        NetClient.get(url, params, new NetResponseHandler() {

            @Override
            public void onResponse(String json) {
                Log.i("info时间轴",json);
                try {
                    JSONObject object = new JSONObject(json);
                    // A missing datas or timeLine key, or any missing row field below, throws
                    // JSONException. That skips setItems and leaves the previous rows shown.
                    JSONArray arr = object.getJSONObject("datas").getJSONArray("timeLine");

                    int length = arr.length();
                    Log.i("info", length+"aaaaaaaaaaaaaaaaa");

                    for(int i = 0;i<length;i++){
                        JSONObject obj = arr.getJSONObject(i);
                        time = new TimeLine();
                        String address = obj.getString("address");
                        System.out.println("bbbbbbb====="+address);

                        time.setAddress(obj.getString("address"));
                        time.setCreateDate(obj.getLong("createDate"));
                        time.setMobile(obj.getString("mobile"));
                        time.setSourceId(obj.getInt("sourceId"));
                        time.setStatus(obj.getInt("status"));
                        System.out.println("bbbbbbb====="+obj.getInt("status"));
                        time.setUserHeadimg(obj.getString("userHeadimg"));
                        time.setUserId(obj.getInt("userId"));
                        time.setUserName(obj.getString("userName"));
                        time.setUserSex(obj.getInt("userSex"));
                        time.setExpressName(obj.getString("expressName"));
                        time.setExpressNumber(obj.getString("expressNumber"));
                        time.setType(obj.getInt("type"));



                        data.add(time);
                    }
                    // An empty array passes an empty list, which clears the rows.
                    adapter.setItems(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
