/*
 * Turns a JSON reply with an integer "result" and a string "msg" into a public-field object.
 */
package com.meltavio.jingxi.android.entity.my;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistBean {

    public RegistBean(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public int result;
    public String msg;


    /**
     * A malformed reply, a missing key or a non-numeric result is caught here, printed, and
     * reported to the caller only as a null return.
     */
    public static RegistBean parse(String json) {
        RegistBean bean = null;
        try {
            JSONObject json_this = new JSONObject(json);
            int result = json_this.getInt("result");
            String msg = json_this.getString("msg");
            bean = new RegistBean(result, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }


}
