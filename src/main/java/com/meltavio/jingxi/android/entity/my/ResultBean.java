/*
 * Turns a JSON reply with "result", "msg" and a "datas" field into a public-field object, keeping
 * datas as unparsed text for the caller.
 */
package com.meltavio.jingxi.android.entity.my;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultBean {

    public ResultBean(int result, String msg, String datas) {
        this.result = result;
        this.msg = msg;
        this.datas = datas;
    }
    public int result;
    public String msg;
    public String datas;

    /**
     * Requires all three keys; if any is absent or result is not a number, the exception is
     * printed and null is returned, so callers must check before reading datas.
     */
    public static ResultBean parse(String json) {
        ResultBean bean = null;
        try {
            JSONObject json_this = new JSONObject(json);
            int result = json_this.getInt("result");
            String msg = json_this.getString("msg");
            String datas  = json_this.getString("datas");
            bean = new ResultBean(result,msg,datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }


}
