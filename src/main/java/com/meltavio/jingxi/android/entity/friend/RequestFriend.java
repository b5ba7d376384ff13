/*
 * Holds a server reply's result code and message, read from JSON object text by the static parse.
 */
package com.meltavio.jingxi.android.entity.friend;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFriend {
    public int result;
    public String msg;

    public RequestFriend(int result, String msg) {
        this.result = result;
        this.msg = msg;

    }
    /**
     * "result" and "msg" must both be present; otherwise JSONException is caught and null is
     * returned.
     */
    public static RequestFriend parse(String json){
        RequestFriend requestFriend = null;
        try {
            // Text that isn't a JSON object also ends in the caught exception, so parse returns
            // null for it as well.
            JSONObject object = new JSONObject(json);
            int result = object.getInt("result");
            String msg = object.getString("msg");
            requestFriend = new RequestFriend(result, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestFriend;
    }


}
