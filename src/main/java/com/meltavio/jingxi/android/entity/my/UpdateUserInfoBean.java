/*
 * Turns a JSON reply with an integer "result" and a string "msg" into a public-field object.
 */
package com.meltavio.jingxi.android.entity.my;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoBean {

    public UpdateUserInfoBean(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }
    public int result;
    public String msg;
    /**
     * Returns null instead of throwing when the text is not a JSON object, misses either key, or
     * has a non-numeric result; the stack trace is printed first.
     */
    public static UpdateUserInfoBean parse(String json) {
        UpdateUserInfoBean bean = null;
        try {
            JSONObject json_this = new JSONObject(json);
            int result = json_this.getInt("result");
            String msg = json_this.getString("msg");
            bean = new UpdateUserInfoBean(result,msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }


}
