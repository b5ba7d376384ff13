/*
 * Turns a JSON reply with an integer "result" and a string "msg" into a public-field object.
 */
package com.meltavio.jingxi.android.entity.my;

import org.json.JSONException;
import org.json.JSONObject;

public class ISResultBean {


    public ISResultBean(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public int result;
    public String msg;
    /**
     * The local is named result but holds the whole bean; it stays null and is returned as null
     * when parsing, either key lookup, or the int conversion throws.
     */
    public static ISResultBean parse(String json) {
        ISResultBean result = null;
        try {
            JSONObject json_this = new JSONObject(json);
            int resultcode = json_this.getInt("result");
            String msg = json_this.getString("msg");
            result = new ISResultBean(resultcode, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


}
