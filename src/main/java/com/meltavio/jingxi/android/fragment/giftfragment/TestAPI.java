/*
 * Fetches the same page as the received-gifts screen (type 2, page 0, 20 items) but hands the
 * result to a TestListener instead of a view. test delivers every parsed entry and test1 only the
 * first. Both wrap the listener in MyHandler, whose anonymous subclasses parse the response in
 * onResponse and forward it. Parsing uses strict getString and getInt, so a missing key stops
 * filling an entry at that field.
 */
package com.meltavio.jingxi.android.fragment.giftfragment;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.entity.gift.GiftEntry;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.GiftUrl;

public class TestAPI {

    /**
     * The listener is called once per response with whatever parseGiftEntryList returns; if
     * "datas" is missing, that is an empty list.
     */
    public static void test(TestListener<List<GiftEntry>> listener) {
        RequestParams params = new RequestParams();
        params.put("type", 2);
        params.put("userId", App.getCurrentUser().id);
        params.put("pageNum", 0);
        params.put("pageSize", 20);

        NetClient.post(
                GiftUrl.HOME,
                params, new MyHandler<List<GiftEntry>>(listener) {
                    @Override
                    public void onResponse(String json) {
                        listener.response(parseGiftEntryList(json));
                    }
                });
    }

    /**
     * If "datas" is missing or empty, getJSONObject(0) throws, the exception is caught, and the
     * listener is not called for that response.
     */
    public static void test1(TestListener<GiftEntry> listener) {
        RequestParams params = new RequestParams();
        params.put("type", 2);
        params.put("userId", App.getCurrentUser().id);
        params.put("pageNum", 0);
        params.put("pageSize", 20);

        NetClient.post(
                GiftUrl.HOME,
                params, new MyHandler<GiftEntry>(listener) {
                    @Override
                    public void onResponse(String json) {
                        try {
                            listener.response(parseGiftEntry(new JSONObject(json).getJSONArray("datas").getJSONObject(0)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns an empty list when getJSONArray throws; otherwise it adds one entry per array
     * element in order.
     */
    private static List<GiftEntry> parseGiftEntryList(String json) {
        List<GiftEntry> list = new ArrayList<GiftEntry>();
        try {
            JSONArray arr = new JSONObject(json).getJSONArray("datas");
            int length = arr.length();
            for (int i = 0; i < length; i++) {
                list.add(parseGiftEntry(arr.optJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fields are set in sequence and the first missing or mistyped key throws, so the entry keeps
     * only the fields set before it; for example, without "objType", objType and every field after
     * it stay unset.
     */
    private static GiftEntry parseGiftEntry(JSONObject o) {
        GiftEntry gift = new GiftEntry();
        try {
            gift.setContent(o.getString("content"));
            gift.setGiftCategry(o.getString("giftCategry"));
            gift.setImgName(o.getString("imgName"));
            gift.setImgPath(o.getString("imgPath"));
            gift.setObjId(o.getInt("objId"));
            gift.setObjStatus(o.getInt("objStatus"));
            gift.setObjType(o.getInt("objType"));
            gift.setUserHeadimg(o.getString("userHeadimg"));
            gift.setUserId(o.getInt("userId"));
            gift.setUserName(o.getString("userName"));
            gift.setUserSex(o.getInt("userSex"));
            gift.setWishId(o.getString("wishId"));
            gift.setGiftCategryId(o.getInt("giftCategryId"));
            Log.i("info=======", o.getString("imgName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gift;
    }

    /**
     * Keeps the listener in a field so each anonymous subclass's onResponse can call it, with E
     * tying the handler's result type to the listener's.
     */
    private static abstract class MyHandler<E> extends NetResponseHandler {
        protected final TestListener<E> listener;

        public MyHandler(TestListener<E> listener) {
            this.listener = listener;
        }
    }
}
