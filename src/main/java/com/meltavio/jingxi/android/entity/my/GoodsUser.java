/*
 * Represents the logged-in user's profile in three forms: parsed from a server JSON object by
 * parse, passed between Android components as a Parcelable, and persisted in a private
 * SharedPreferences file by save, reloaded by init and wiped by clear. save and init must use the
 * same key constant for each field. Login state comes from id alone: init sets id to -1 when
 * nothing is stored, and isLogin treats only -1 as logged out, so clear, which ends by calling
 * init, leaves the object reporting not logged in.
 */
package com.meltavio.jingxi.android.entity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsUser implements Parcelable {

    public String address;
    public String headImg;
    public String birthday;
    public String userName;
    public String accountId;
    public String mobile;
    public String nickName;
    public String password;
    public String remark;
    public int sex;
    public int status;
    public long createTime;
    public long id;

    /**
     * All thirteen keys must be present with values of the requested type; the object is created
     * only after every read succeeds, so any JSONException yields null and never a half-filled
     * user. For example, a reply missing "birthday" returns null even when its id is valid.
     */
    public static GoodsUser parse(String json) {
        GoodsUser user = null;
        try {
            JSONObject json_this = new JSONObject(json);
            String address = json_this.getString("address");
            String headImg = json_this.getString("headImg");
            String birthday = json_this.getString("birthday");
            String userName = json_this.getString("userName");
            String accountId = json_this.getString("accountId");
            String mobile = json_this.getString("mobile");
            String nickName = json_this.getString("nickName");
            String password = json_this.getString("password");
            String remark = json_this.getString("remark");
            long createTime = json_this.getLong("createTime");
            long id = json_this.getLong("id");
            int sex = json_this.getInt("sex");
            int status = json_this.getInt("status");

            user = new GoodsUser();

            user.address = address;
            user.headImg = headImg;
            user.birthday = birthday;
            user.userName = userName;
            user.accountId = accountId;
            user.mobile = mobile;
            user.nickName = nickName;
            user.password = password;
            user.remark = remark;
            user.createTime = createTime;
            user.id = id;
            user.sex = sex;
            user.status = status;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Protected, so outside code gets instances from a Parcel only through CREATOR; the nine
     * strings come first, then the two longs, then sex and status.
     */
    protected GoodsUser(Parcel in) {
        address = in.readString();
        headImg = in.readString();
        birthday = in.readString();
        userName = in.readString();
        accountId = in.readString();
        mobile = in.readString();
        nickName = in.readString();
        password = in.readString();
        remark = in.readString();
        createTime = in.readLong();
        id = in.readLong();
        sex = in.readInt();
        status = in.readInt();
    }

    public static final Creator<GoodsUser> CREATOR = new Creator<GoodsUser>() {
        @Override
        public GoodsUser createFromParcel(Parcel in) {
            return new GoodsUser(in);
        }

        @Override
        public GoodsUser[] newArray(int size) {
            return new GoodsUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match GoodsUser(Parcel)
        dest.writeString(address);
        dest.writeString(headImg);
        dest.writeString(birthday);
        dest.writeString(userName);
        dest.writeString(accountId);
        dest.writeString(mobile);
        dest.writeString(nickName);
        dest.writeString(password);
        dest.writeString(remark);
        dest.writeLong(createTime);
        dest.writeLong(id);
        dest.writeInt(sex);
        dest.writeInt(status);
    }

    public GoodsUser() {
    }

    /**
     * These strings are the names stored in the preferences file; renaming one strands the value
     * already saved under the old name, and init then returns that field's default.
     */
    private static final String FILE_NAME_USER = "user_file";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_NICK_NAME = "user_nick_name";
    private static final String USER_ACCOUNTID = "user_acountid";
    private static final String USER_MOBILE = "user_mobile";
    private static final String USER_PASSWORD = "user_password";
    private static final String USER_AVATAR = "user_avatar";
    private static final String USER_REMARK = "user_remark";

    private static final String USER_BIRTHDAY = "user_birthday";
    private static final String USER_ADDRESS = "user_address";
    private static final String USER_SEX = "user_sex";
    private static final String USER_STATUS = "user_status";
    private static final String USER_CREATETIME = "user_createTime";


    /**
     * Writes every field except password, whose key is removed instead, so after save and then
     * init the password field reads null. apply updates the in-memory preferences at once and
     * writes to disk in the background, so an init right after save sees the new values.
     */
    public void save(Context cxt) {
        SharedPreferences sp = cxt.getSharedPreferences(FILE_NAME_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(USER_ID, this.id);
        ed.putString(USER_ACCOUNTID, this.accountId);
        ed.putString(USER_NAME, this.userName);
        ed.putString(USER_NICK_NAME, this.nickName);
        ed.putString(USER_MOBILE, this.mobile);
        ed.remove(USER_PASSWORD);
        ed.putString(USER_AVATAR, this.headImg);
        ed.putString(USER_REMARK, this.remark);
        ed.putString(USER_BIRTHDAY, this.birthday);
        ed.putString(USER_ADDRESS, this.address);

        ed.putInt(USER_SEX, this.sex);
        ed.putInt(USER_STATUS, this.status);
        ed.putLong(USER_CREATETIME, this.createTime);
        ed.apply();
    }

    /**
     * Fills each field from preferences, using a default for any missing key: -1 for id and
     * status, 0 for sex and createTime, and null for every String.
     */
    public void init(Context cxt) {
        SharedPreferences sp = cxt.getSharedPreferences(FILE_NAME_USER, Context.MODE_PRIVATE);
        this.id = sp.getLong(USER_ID, -1);
        this.accountId = sp.getString(USER_ACCOUNTID, null);

        this.userName = sp.getString(USER_NAME, null);
        this.nickName = sp.getString(USER_NICK_NAME, null);
        this.mobile = sp.getString(USER_MOBILE, null);
        this.password = sp.getString(USER_PASSWORD, null);
        this.headImg = sp.getString(USER_AVATAR, null);
        this.remark = sp.getString(USER_REMARK, null);
        this.birthday = sp.getString(USER_BIRTHDAY, null);
        this.address = sp.getString(USER_ADDRESS, null);

        this.sex = sp.getInt(USER_SEX, 0);
        this.status = sp.getInt(USER_STATUS, -1);
        this.createTime = sp.getLong(USER_CREATETIME, 0);

    }

    /**
     * Empties the whole preferences file, not only these keys, then re-runs init so this object's
     * fields match the empty store, with id back at -1.
     */
    public void clear(Context cxt) {
        SharedPreferences sp = cxt.getSharedPreferences(FILE_NAME_USER, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
        init(cxt);

    }

    /**
     * An id of 0 still counts as logged in; only the -1 default from init, or a parsed id of -1,
     * reads as logged out.
     */
    public boolean isLogin() {
        return id != -1;
    }

}
