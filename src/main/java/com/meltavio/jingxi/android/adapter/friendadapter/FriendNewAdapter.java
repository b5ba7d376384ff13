/*
 * Lists incoming friend entries (NewFriend), each showing a name (nickname, or phone when the
 * nickname is empty), an avatar and a state button chosen by type: 0 gives a pink, clickable
 * label, 1 a white, unclickable one. Clicking a type-0 entry calls acceptFriends, which posts to
 * ACCEPT_FRIENDS_URL; on result 1 the entry's type becomes 1 and notifyDataSetChanged redraws it.
 * The holder and user fields are overwritten on each getView, so acceptFriends works with those of
 * the row bound most recently.
 */
package com.meltavio.jingxi.android.adapter.friendadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.entity.friend.NewFriend;
import com.meltavio.jingxi.android.entity.my.User;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;
import com.meltavio.jingxi.android.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.URLAdress;

public class FriendNewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NewFriend> list;
    /**
     * Holds the holder of the row bound last, not of the row that was clicked.
     */
    private FriendHolder holder;
    private User user;

    public FriendNewAdapter(Context context, ArrayList<NewFriend>list) {
        this.context = context;
        this.list = list;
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
            convertView = View.inflate(context, R.layout.friends_new_adapter, null);
        }
        holder = FriendHolder.getHolder(convertView);
        // Captured for the click handler, so the type check at click time reads the entry's
        // current type.
        final NewFriend newFriend =list.get(position);
        if(list.get(position).getNickName().equals("")){
            holder.friends_new_name.setText(list.get(position).phone);

        }else {
            holder.friends_new_name.setText(list.get(position).getNickName());
        }
        // An empty image URL shows the men_four drawable; any other value is loaded by
        // ImageLoader.
        if (newFriend.headImg.equals("")){
            holder.friends_new_avatar.setBackgroundResource(R.drawable.men_four);

        }
        else {
            ImageLoader.getInstance().displayImage(newFriend.headImg,holder.friends_new_avatar);
        }


        Log.i("状态----",list.get(position).type+list.get(position).nickName+"postion"+position+"name---");
        // Types other than 0 and 1 change neither the label nor its background here.
        if (list.get(position).type==0){
            holder.friends_new_state.setText("接受");
            holder.friends_new_state.setClickable(true);
            holder.friends_new_state.setBackgroundResource(R.color.DeepPink);
        }
        else if (list.get(position).type==1){
            holder.friends_new_state.setText("已添加");
            holder.friends_new_state.setBackgroundResource(R.color.white);
            holder.friends_new_state.setClickable(false);
        }
        // Re-read on each bind; acceptFriends reads this field for the myId parameter.
        user=App.getCurrentUser();
        holder.friends_new_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setOnClickListener above makes the label clickable again even for type 1, so
                // this check is what keeps an accepted entry from posting a second time.
                if (newFriend.type==0){
                    ToastUtil.show(App.getInstance(),"接受动作");
                    acceptFriends(position);
                }
            }
        });

        return convertView;
    }

    private void acceptFriends(final int position) {
        holder.friends_new_state.setClickable(true);
        RequestParams params=new RequestParams();
        // Ids go out as numbers, with type 1 marking the request as an acceptance.
        params.put("myId",user.id);
        params.put("friendId",list.get(position).id);
        params.put("type",1);
        String url=URLAdress.ACCEPT_FRIENDS_URL;
        NetClient.post(url, params, new NetResponseHandler() {
            @Override
            public void onResponse(String json) {
                Log.i("---","======================="+json);
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    // optInt gives 0 when "result" is missing, which falls into the failure toast.
                    int result =jsonObject.optInt("result");
                    if (result==1){
                        Toast.makeText(App.getInstance(),"已同意",Toast.LENGTH_SHORT).show();
                        // Uses the position captured at click time; the rebind then shows the
                        // type-1 label.
                        list.get(position).type=1;
                        notifyDataSetChanged();
                    }else{
                        Toast.makeText(App.getInstance(),"同意失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static class FriendHolder {
        TextView  friends_new_name, friends_new_first_word, friends_new_state;
        RoundedImageView friends_new_avatar;

        public FriendHolder(View convertView) {
            friends_new_name = (TextView) convertView.findViewById(R.id.friends_new_name);
            friends_new_state = (TextView) convertView.findViewById(R.id.friends_new_state);
            // The avatar is looked up inside the friends_new_image_rl container.
            friends_new_avatar = (RoundedImageView) convertView.findViewById(R.id.friends_new_image_rl).findViewById(R.id.friends_new_avatar);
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
