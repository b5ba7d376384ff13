/*
 * Same shape and parsing as the other result beans: a result code, a message and a datas string
 * are read from JSON object text. parse returns null when the JSON can't be parsed or a key is
 * absent.
 */
package com.meltavio.jingxi.android.entity.friend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找新朋友的时候，服务器返回的数据bean
 */

public class NewFriendsResultBean {
    public int result;
    public String msg;
    public String datas;

    public NewFriendsResultBean(int result, String msg, String datas) {
        this.result = result;
        this.msg = msg;
        this.datas = datas;
    }

    public static NewFriendsResultBean parse(String json){
        NewFriendsResultBean newFriendsResultBean = null;
        try {
            JSONObject object = new JSONObject(json);
            // getInt fails, and so parse yields null, when result can't be read as a number.
            int result = object.getInt("result");
            String msg = object.getString("msg");
            String datas = object.getString("datas");
            newFriendsResultBean = new NewFriendsResultBean(result, msg, datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newFriendsResultBean;
    }
}
