/*
 * Reads a server reply with a result code, a message and a datas field from JSON text; datas is
 * kept as a string and not parsed here.
 */
package com.meltavio.jingxi.android.entity.friend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器拿回来的所有数据
 */
public class FriendsResultBean {

    public int result;
    public String msg;
    public String datas;

    public FriendsResultBean(int result, String msg, String datas) {
        this.result = result;
        this.msg = msg;
        this.datas = datas;
    }


    public static FriendsResultBean parse(String json) {
        FriendsResultBean resultBean = null;
        try {
            JSONObject object = new JSONObject(json);
            int result = object.getInt("result");
            String msg = object.getString("msg");
            String datas = object.getString("datas");
            resultBean = new FriendsResultBean(result,msg,datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null if the text isn't a JSON object or any of the three keys is missing.
        return resultBean;
    }

}
