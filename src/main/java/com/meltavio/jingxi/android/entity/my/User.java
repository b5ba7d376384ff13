/*
 * Holds one user's profile and moves it between three forms: a JSON response turned into a fresh
 * object by parse, a Parcel for passing between Android components, and a private
 * SharedPreferences file written by save and read back by init. The Parcel constructor and
 * writeToParcel must keep the same field order. save and init share the key constants below, and
 * init fills any missing key with a default, so an id of -1 after init or clear marks a visitor
 * for isLogin. save never stores the password and removes any copy already stored under its key.
 */
package com.meltavio.jingxi.android.entity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息对象
 */
public class User implements Parcelable {

    /**
     * Name of the private preferences file that save, init and clear all open; changing it leaves
     * data saved under the old name unread.
     */
    private static final String FILE_NAME_USER = "user_file";
    /**
     * Keys for each field in that file; save and init must use the same key per field, and
     * changing a key string makes values saved earlier come back as init's defaults.
     */
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_MOBILE = "user_mobile";
    private static final String USER_ACCOUNTID = "user_acountid";
    private static final String USER_REMARK = "user_remark";
    private static final String USER_NICK_NAME = "user_nick_name";
    private static final String USER_PASSWORD = "user_password";
    private static final String USER_AVATAR = "user_avatar";
    private static final String USER_SEX = "user_sex";
    private static final String USER_BIRTHDAY = "user_birthday";
    private static final String USER_ADDRESS = "user_address";
    private static final String USER_STATUS = "user_status";
    private static final String USER_CREATETIME = "user_createTime";
    //用户id
    public long id;
    //用户名
    public String userName;
    //用户头像
    public String headImg;
    //用户性别
    public int sex;
    //用户出生日期
    public String birthday;
    //用户注册手机号
    public String mobile;
    //账号id
    public String accountId;
    //用户昵称
    public String nickName;
    //用户密码
    public String password;
    //用户签名
    public String remark;
    //用户地址
    public String address;
    //用户状态
    public int status;
    //用户创建时间
    public Long createTime;


    /**
     * Leaves every field at its Java default, so id starts at 0 and isLogin reports true until
     * init or parse sets id.
     */
    public User() {}

    /**
     * 解析用户以json格式保存的数据
     */
    public static User parse(String response){
        //性别和状态是int型，转换可能会出错，所以单独提出来处理一下数据
        String userSex;
        String unserStatus;
        // Stays null unless every read below succeeds, so a missing or badly typed key makes parse
        // return null.
        User user = null;
        // Null or blank input returns null before any JSON work; otherwise only the response
        // length is logged.
        if (response == null||response.trim().equals("")){
            Log.i("JSON:","response为空");
            return null;
        }else {
            //不输出内容，避免把密码写进日志
            Log.i("JSON:",response.length()+"00000");
        }
        // Each get call throws JSONException when its key is absent or cannot be coerced to the
        // asked type; control then jumps to the catch with user still null.
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject==null&&jsonObject.toString().trim().equals("")){
                Log.i("JSON:","jsonObject为空");
            }else {
                Log.i("JSON:",jsonObject.length()+"1111");
            }
            //先对要获的得数据进行赋值操作
            String userAddress = jsonObject.getString("address");
            String userHeadImg = jsonObject.getString("headImg");
            String userbirthday = jsonObject.getString("birthday");
            String userUserName = jsonObject.getString("userName");
            String userAccountId = jsonObject.getString("accountId");
            String userMobile = jsonObject.getString("mobile");
            String userNickName = jsonObject.getString("nickName");
            String userPassword = jsonObject.getString("password");
            String userRemark = jsonObject.getString("remark");
            // createTime and id must be numeric or numeric text; id is read as an int and then
            // stored in the long field.
            Long usercreateTime = jsonObject.getLong("createTime");
            // sex and status are read as text so that a blank value can be caught below; getString
            // coerces a number such as 2 to the text "2".
            userSex = jsonObject.getString("sex");
            unserStatus = jsonObject.getString("status");
            int userId = jsonObject.getInt("id");
            if (userAddress.isEmpty()){
                userAddress = "";
            }
            if (userHeadImg.isEmpty()){
                userHeadImg = "";
            }
            if (userbirthday.isEmpty()){
                userbirthday = "";
            }
            if (userUserName.isEmpty()){
                userUserName = "";
            }
            if (userAccountId.isEmpty()){
                userAccountId = "";
            }
            if (userMobile.isEmpty()){
                userMobile = "";
            }
            if (userNickName.isEmpty()){
                userNickName = "";
            }
            if (userPassword.isEmpty()){
                userPassword = "";
            }
            if (userRemark.isEmpty()){
                userRemark = "";
            }
            //每次解析都新建一个user对象并赋值
            user = new User();
            user.address = userAddress ;
            user.headImg = userHeadImg ;
            user.birthday = userbirthday;
            user.userName = userUserName;
            user.accountId = userAccountId;
            user.mobile = userMobile;
            user.nickName = userNickName;
            user.password = userPassword;
            user.remark = userRemark;


            //如果sex获取的字符串是空怎么处理
            if(userSex==null||userSex.trim().equals("")) {
                user.sex = 1;
            }else {
                user.sex = Integer.parseInt(userSex);
            }
            // Status follows the same rule: blank gives 1, digits are parsed, other text throws
            // NumberFormatException.
            if(unserStatus==null||unserStatus.trim().equals("")) {
                user.status = 1;
            }else {
                user.status = Integer.parseInt(unserStatus);
            }
            user.createTime = usercreateTime;
            user.id = userId;
        } catch (JSONException e) {
            // Only the stack trace is printed and user is still null here, so callers must check
            // for a null result.
            e.printStackTrace();
        }
        return user;
    }





    //Parcelable对象的一些方法




    protected User(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; a Parcel carries no names,
        // so a mismatch shifts every later value.
        address = in.readString();
        headImg = in.readString();
        birthday = in.readString();
        userName = in.readString();
        accountId = in.readString();
        mobile = in.readString();
        nickName = in.readString();
        password = in.readString();
        remark = in.readString();
        // createTime is read as a primitive long and boxed, so it is never null after unparceling.
        createTime = in.readLong();
        id = in.readLong();
        sex = in.readInt();
        status = in.readInt();
    }
    //在这个类中需要加入Creator类的实例化对象
    public static final Creator<User> CREATOR = new Creator<User>() {
        // Android uses the public static CREATOR to rebuild User objects and arrays from a Parcel;
        // newArray returns an array of nulls for the framework to fill.
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * 将需要传递的对象参数一一写出，顺序要和User(Parcel)中读取的顺序一致
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(headImg);
        dest.writeString(birthday);
        dest.writeString(userName);
        dest.writeString(accountId);
        dest.writeString(mobile);
        dest.writeString(nickName);
        dest.writeString(password);
        dest.writeString(remark);
        // writeLong unboxes createTime, so it must be non-null before parceling; parse and init
        // always set it, a bare new User() does not.
        dest.writeLong(createTime);
        dest.writeLong(id);
        dest.writeInt(sex);
        dest.writeInt(status);
    }


    /**
     * 保存用户数据到SharedPreferences文件中
     */
    public void save(Context context) {
        //通过context来获得SharedPreferences对象
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME_USER, Context.MODE_PRIVATE);

        //在对象中存入数据的时候，需要通过相关的键值对，相应的数据类型进行保存，调用Editor编辑器进行赋值
        SharedPreferences.Editor editor = preferences.edit();
        // Every field except the password is written under its key; the password key is removed
        // instead, so init after save reads password as null.
        editor.putLong(USER_ID, id);
        editor.putString(USER_ACCOUNTID, accountId);
        editor.putString(USER_NAME, userName);
        editor.putString(USER_NICK_NAME, nickName);
        editor.putString(USER_MOBILE, mobile);
        editor.remove(USER_PASSWORD);
        editor.putString(USER_AVATAR, headImg);
        editor.putString(USER_REMARK, remark);
        editor.putString(USER_BIRTHDAY, birthday);
        editor.putString(USER_ADDRESS, address);
        editor.putInt(USER_SEX,sex);
        editor.putInt(USER_STATUS,status);
        // createTime is unboxed for putLong, so it must not be null here; apply then updates the
        // in-memory preferences at once and writes the file in the background.
        editor.putLong(USER_CREATETIME,createTime);
        //在进行赋值完成之后一定要提交
        editor.apply();
    }

    /**
     * 从SharedPreferences文件中读取用户数据，没有保存的项使用默认值
     */
    public void init(Context context) {
        // Missing keys yield defaults: id -1, status -1, sex 0, createTime 0 and null for every
        // string; every field on this object is overwritten, including values set earlier by
        // parse.
        SharedPreferences p = context.getSharedPreferences(FILE_NAME_USER, Context.MODE_PRIVATE);
        id = p.getLong(USER_ID, -1);
        accountId = p.getString(USER_ACCOUNTID, null);
        userName = p.getString(USER_NAME, null);
        nickName = p.getString(USER_NICK_NAME, null);
        mobile = p.getString(USER_MOBILE, null);
        password = p.getString(USER_PASSWORD, null);
        headImg = p.getString(USER_AVATAR, null);
        remark = p.getString(USER_REMARK, null);
        birthday = p.getString(USER_BIRTHDAY, null);
        address = p.getString(USER_ADDRESS, null);
        sex = p.getInt(USER_SEX,0);
        status = p.getInt(USER_STATUS,-1);
        createTime = p.getLong(USER_CREATETIME,0);
    }

    /**
     * 把目前SharedPreferences文件中保存的数据清空，再重新读取默认值
     */
    public void clear(Context context) {
        // The file is emptied first and init then reloads, so every field takes init's defaults
        // and isLogin becomes false; apply has already emptied the in-memory preferences that init
        // reads.
        SharedPreferences p = context.getSharedPreferences(FILE_NAME_USER, Context.MODE_PRIVATE);
        p.edit().clear().apply();
        init(context);
    }

    /**
     * 判断用户的id，如果id不等于-1，说明是登录的用户
     * 如果id==-1，说明是默认的，也就是游客
     */
    public boolean isLogin() {
        // -1 is the value init gives a missing id; any other value, including 0 on a freshly
        // constructed User, counts as logged in.
        return id != -1;
    }



}
