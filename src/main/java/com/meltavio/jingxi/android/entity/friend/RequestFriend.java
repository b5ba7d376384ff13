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
    private static RequestFriend requestFriend;
    /**
     * "result" and "msg" must both be present; otherwise JSONException is caught and the field is
     * left unchanged.
     */
    public static RequestFriend parse(String json){
        try {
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
