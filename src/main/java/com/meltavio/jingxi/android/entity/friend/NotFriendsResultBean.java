/*
 * Wraps a server reply made of a result code, a message and a datas string; the static parse
 * builds one from JSON object text.
 */
package com.meltavio.jingxi.android.entity.friend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的未添加好友的数据bean
 */

public class NotFriendsResultBean {
    public int result;
    public String msg;
    public String datas;

    public NotFriendsResultBean(int result, String msg, String datas) {
        this.result = result;
        this.msg = msg;
        this.datas = datas;
    }

    /**
     * Requires "result", "msg" and "datas"; if one is missing, null is returned.
     */
    public static NotFriendsResultBean parse(String json){
        NotFriendsResultBean notResultBean = null;
        try {
            // Text that isn't a valid JSON object is also caught below, and null is returned in
            // that case too, after the stack trace is printed.
            JSONObject object = new JSONObject(json);
            int result = object.getInt("result");
            String msg = object.getString("msg");
            String datas = object.getString("datas");
            notResultBean = new NotFriendsResultBean(result, msg, datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notResultBean;

    }
}
