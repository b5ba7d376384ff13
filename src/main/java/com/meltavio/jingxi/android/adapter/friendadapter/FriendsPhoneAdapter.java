/*
 * Lists contacts returned by the server (PhoneFriend) and matches each against the device address
 * book in phonelist, showing the local display name, the number with dashes and spaces stripped,
 * and a state button chosen by type. Type 0 gives a clickable invite label, 1 a clickable add
 * label, -1 an unclickable added label and -2 an unclickable waiting label. A click on type 0
 * calls requestFriends (REQUEST_FRIENDS_URL) and on type 1 calls addFriends (ADD_FRIENDS_URL).
 * Both send the stripped number and, on result 1, set the entry to -2 and refresh. getView stores
 * the holder and current user in fields that these two methods read.
 */
package com.meltavio.jingxi.android.adapter.friendadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.friendactivity.PhoneName;
import com.meltavio.jingxi.android.entity.friend.PhoneFriend;
import com.meltavio.jingxi.android.entity.friend.RequestFriend;
import com.meltavio.jingxi.android.entity.my.User;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;
import com.meltavio.jingxi.android.utils.ToastUtil;

import java.util.ArrayList;
import com.meltavio.jingxi.android.url.URLAdress;

public class FriendsPhoneAdapter extends BaseAdapter {

    private static final String TAG = "devlog";
    private FriendHolder holder;
    private Context context;
    private ArrayList<PhoneFriend> list;
    /**
     * The address-book entries compared against each server number to find a local display name.
     */
    private final ArrayList<PhoneName> phonelist;
    private User user;
    private int friendsState=0;

    private StringBuffer mobiles;

    public FriendsPhoneAdapter(Context context, ArrayList<PhoneFriend>list, ArrayList<PhoneName>phonelist) {
        this.context = context;
        this.list = list;
        this.phonelist = phonelist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.friends_phone_adapter, null);
        }
        holder = FriendHolder.getHolder(convertView);
        // 复用的条目先清掉上一个联系人的名字，号码对不上通讯录时不显示别人的名字
        holder.friends_phone_name.setText("");
        // Each entry is compared in two ways: the stripped server number against the book's
        // number, or the raw server number against the stripped book number. The loop does not
        // stop at a match, so the last matching entry's name wins. A server "12-34 5" becomes
        // "12345" and matches a book entry "12345".
        if(phonelist.size()>0){
                for (int i=0;i<phonelist.size();i++){
                    // Logs once for every address-book entry, not once per row.
                    Log.i("这个是网络的通讯录",list.get(position).getPhone().toString());
                    if (list.get(position).getPhone().replace("-", "").replace(" ", "").equals(phonelist.get(i).getPhone())){
                        holder.friends_phone_name.setText(phonelist.get(i).disPlayName);
                    }else if(list.get(position).getPhone().equals(phonelist.get(i).getPhone().replace(" ","").replace("-",""))){
                        Log.i("这个是手机的通讯录",phonelist.get(i).disPlayName.toString());
                        holder.friends_phone_name.setText(phonelist.get(i).disPlayName);
                    }
                    }

        }

        // The number is shown stripped of dashes and spaces, the same form sent to the server.
        holder.friends_phone_call.setText(list.get(position).getPhone().replace("-", "").replace(" ", ""));

        Log.i("状态----",list.get(position).type+list.get(position).nickName+"postion"+position+"name---");
        // Types 0 and 1 get a pink, clickable label; -1 and -2 get a white, unclickable one; other
        // values leave the recycled row's label unchanged.
        if (list.get(position).type==0){
            holder.friends_phone_state.setText("邀请");
            holder.friends_phone_state.setClickable(true);
            holder.friends_phone_state.setBackgroundResource(R.color.DeepPink);
        }
        else if (list.get(position).type==1){
            holder.friends_phone_state.setText("添加");
            holder.friends_phone_state.setBackgroundResource(R.color.DeepPink);
            holder.friends_phone_state.setClickable(true);
        }
        else if (list.get(position).type==-1){
            holder.friends_phone_state.setText("已添加");
            holder.friends_phone_state.setClickable(false);
            holder.friends_phone_state.setBackgroundResource(R.color.white);
        }else if (list.get(position).type==-2) {
            holder.friends_phone_state.setText("等待验证");
            holder.friends_phone_state.setClickable(false);
            holder.friends_phone_state.setBackgroundResource(R.color.white);
        }
        // Re-read on each bind; both request methods read this field for myId.
        user= App.getCurrentUser();
        // setOnClickListener makes the label clickable again, so the type checks inside onClick
        // are what keep -1 and -2 rows from sending anything.
        holder.friends_phone_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if (list.get(position).type==0){
                        ToastUtil.show(App.getInstance(),"邀请动作");
                        requestFriends(position);
                    }else if (list.get(position).type==1){
                        ToastUtil.show(App.getInstance(),"添加动作");
                        addFriends(position);
                    }
            }
        });

        return convertView;
    }

    private void checkStates(int position){
        // Copies the entry's type into friendsState.
        friendsState =list.get(position).type;

    }

    /**
     * Sends a friend request by number for a contact who already has an account (type 1).
     */
    private void addFriends(final int position) {
        // Acts on the holder of the row bound last, not necessarily the clicked row.
        holder.friends_phone_state.setClickable(true);
        RequestParams params=new RequestParams();
        params.put("myId",user.id);
        // The number is stripped the same way as in getView so it matches what the row shows.
        params.put("friendMobile",list.get(position).getPhone().replace("-","").replace(" ",""));
        Log.i("电话是否有空格","!!!!!!!!!!!!!!!"+list.get(position).getPhone().replace("-","").replace(" ",""));
        Log.i("用户id是否正确",""+user.id);
        String url=URLAdress.ADD_FRIENDS_URL;
        Log.e(TAG,"《添加好友的》上传的数据：："+params);
        NetClient.post(url, params, new NetResponseHandler() {
            @Override
            public void onResponse(String json) {
                Log.e(TAG,"《添加好友的》接收到的数据：："+json);
                RequestFriend requestFriend=RequestFriend.parse(json);
                Log.i("000000000", "!!!!!!!!!!!!!!!" +json);
                // Both branches toast the server's msg; only result 1 moves the entry to -2, which
                // the rebind shows as waiting and unclickable.
                if (requestFriend.result==1){
                    ToastUtil.show(App.getInstance(),requestFriend.msg);
                    // The position is the one captured when the row was bound and clicked.
                    list.get(position).type=-2;
                    notifyDataSetChanged();
                }else {
                    ToastUtil.show(App.getInstance(),requestFriend.msg);
                }
            }
        });
    }

    /**
     * Same flow as addFriends, used for type-0 contacts, posting to REQUEST_FRIENDS_URL and moving
     * the entry to -2 on result 1.
     */
    private void requestFriends(final int position) {
        holder.friends_phone_state.setClickable(true);
        RequestParams params=new RequestParams();
        params.put("myId",user.id);
        params.put("friendMobile",list.get(position).getPhone().replace("-","").replace(" ",""));
        Log.i("电话是否有空格","!!!!!!!!!!!!!!!"+list.get(position).getPhone().replace("-","").replace(" ",""));
        Log.i("用户id是否正确",""+user.id);
        String url=URLAdress.REQUEST_FRIENDS_URL;
        Log.e(TAG,"《邀请好友的》上传的数据：："+params);
        NetClient.post(url, params, new NetResponseHandler() {
            @Override
            public void onResponse(String json) {
                Log.e(TAG,"《邀请好友的》接收到的数据：："+json);
                RequestFriend requestFriend=RequestFriend.parse(json);
                Log.i("000000000", "!!!!!!!!!!!!!!!" +json);
                if (requestFriend.result==1){
                    ToastUtil.show(App.getInstance(),requestFriend.msg);
                    list.get(position).type=-2;
                    notifyDataSetChanged();
                }else {
                    ToastUtil.show(App.getInstance(),requestFriend.msg);
                }
            }
        });
    }

    /**
     * Looks up a row's child views once and is reused through the view's tag.
     */
    static class FriendHolder {
        TextView friends_phone_name, friends_phone_call, friends_phone_first_word, friends_phone_state;
        RoundedImageView friends_phone_avatar;

        public FriendHolder(View convertView) {
            friends_phone_name = (TextView) convertView.findViewById(R.id.friends_phone_name);
            friends_phone_call = (TextView) convertView.findViewById(R.id.friends_phone_call);
            friends_phone_state = (TextView) convertView.findViewById(R.id.friends_phone_state);
            // The avatar is looked up inside the friends_phone_image_rl container.
            friends_phone_avatar = (RoundedImageView) convertView.findViewById(R.id.friends_phone_image_rl).findViewById(R.id.friends_phone_avatar);
        }

        public static FriendHolder getHolder(View convertView) {
            FriendHolder friendHolder = (FriendHolder) convertView.getTag();
            if (friendHolder == null) {
                friendHolder = new FriendHolder(convertView);
                convertView.setTag(friendHolder);
            }
            return friendHolder;
        }
    }
}
