/*
 * Holds a server reply's result code and message; parse reads both from JSON object text.
 */
package com.meltavio.jingxi.android.entity.friend;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriend {
    public int result;
    public String msg;

    public AddFriend(int result, String msg){
        this.result = result;
        this.msg = msg;
    }



    public static AddFriend parse(String json){
        AddFriend addFriend = null;
        try {
            JSONObject object = new JSONObject(json);
            int result = object.getInt("result");
            String msg = object.getString("msg");
            addFriend = new AddFriend(result,msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when the text isn't a JSON object or lacks either key, so callers must check.
        return addFriend;
    }
}
