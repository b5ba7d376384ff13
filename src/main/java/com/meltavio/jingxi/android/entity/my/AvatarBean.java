/*
 * Turns a JSON reply holding an integer "result" and a string "msg" into a public-field object.
 */
package com.meltavio.jingxi.android.entity.my;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarBean {

    public AvatarBean(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public int result;
    public String msg;

    /**
     * Returns null, after printing the stack trace, when the text is not a JSON object, lacks
     * either key, or its result is not a number; callers must null-check.
     */
    public static AvatarBean parse(String json) {
        AvatarBean bean = null;
        try {
            JSONObject json_this = new JSONObject(json);
            int result = json_this.getInt("result");
            String msg = json_this.getString("msg");
            bean = new AvatarBean(result, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }


}
