/*
 * Backs a list of friends: each Friend's name (nickname, or mobile when the nickname is empty) and
 * avatar is bound into a reused row, tapping the row opens PersonalActivity, and the row's delete
 * button posts a removal to the server. The adapter registers itself as the swipe listener of
 * every row's SwipeLayout and records the open ones in swipeLayouts. Starting to open one row
 * closes all recorded rows, and a successful delete closes them as well. The current user is
 * re-read from App on every bind, and the delete handler reads it at click time.
 */
package com.meltavio.jingxi.android.adapter.friendadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.friendactivity.SwipeLayout;
import com.meltavio.jingxi.android.activity.personalactivity.PersonalActivity;
import com.meltavio.jingxi.android.entity.friend.Friend;
import com.meltavio.jingxi.android.entity.my.ISResultBean;
import com.meltavio.jingxi.android.entity.my.User;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;

import java.util.ArrayList;
import com.meltavio.jingxi.android.url.URLAdress;

public class FriendAdapter extends BaseAdapter implements SwipeLayout.OnSwipeStateChangeListener{
    private Context context;
    private ArrayList<Friend> list;
    private User user;
    /**
     * Holds the layouts reported through onOpen and loses them through onClose; the contains
     * checks in both callbacks keep each layout in the list at most once.
     */
    private ArrayList<SwipeLayout> swipeLayouts=new ArrayList<SwipeLayout>();
    public FriendAdapter(Context context, ArrayList<Friend>list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count follows the list passed in by the caller, which the delete handler shrinks
        // directly with list.remove.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read from list directly, so getItem gives null and getItemId gives 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Refreshed on every bind; the delete click reads this field when it fires, so it uses the
        // user from the most recent getView.
        user= App.getCurrentUser();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.friends_adapter, null);
        }
        // The holder is cached in the view's tag, so findViewById runs only the first time a row
        // view is inflated.
        FriendHolder holder = FriendHolder.getHolder(convertView);
        // An empty nickname falls back to the mobile number; a nickname of "" with mobile "12345"
        // shows "12345".
        if(list.get(position).getNickName().equals("")){
            holder.friends_name.setText(list.get(position).getMobile());

        }else {
            holder.friends_name.setText(list.get(position).getNickName());
        }
        // An empty image URL shows the men_four drawable as a background; any other value is
        // loaded by ImageLoader into the avatar view.
        if (list.get(position).headImg.equals("")){
            holder.friends_avatar.setBackgroundResource(R.drawable.men_four);

        }
        else {
            ImageLoader.getInstance().displayImage(list.get(position).headImg,holder.friends_avatar);
        }
        // Set on every bind, so recycled rows keep reporting their swipe state to this adapter.
        holder.swipeLayout.setOnSwipeStateChangeListener(this);
        holder.friednsLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, PersonalActivity.class);
                Bundle bundle=new Bundle();
                // The friend id is sent as a string extra under "userId".
                bundle.putString("userId",""+list.get(position).id);
                intent.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Friend object is captured before the request, so the removal after the
                // response targets this entry by identity rather than by position.
                final Friend friend = list.get(position);
                String url=URLAdress.DEL_FRIENDS_URL;
                RequestParams params=new RequestParams();
                // Both ids are sent as strings built by concatenation.
                params.put("myId",""+user.id);
                params.put("friendId",""+list.get(position).id);
                Log.i("ssssssssssssss","我的id是。。。"+user.id+"朋友的id是。。。。。"+list.get(position).id);
                NetClient.post(url, params, new NetResponseHandler() {
                    @Override
                    public void onResponse(String json) {
                        Log.i("删除条目和这个朋友","``````````````````````````````"+json);
                        // Only a result of 1 removes the row; any other result leaves the list and
                        // the open rows unchanged.
                        if (ISResultBean.parse(json).result == 1) {
                            list.remove(friend);
                            notifyDataSetChanged();
                            // Runs after the list refresh, so any row left open is closed.
                            closeSwipeLayout();
                        }
                    }
                });
            }
        });


        return convertView;
    }

    /**
     * 设置swipelayout的监听状态
     */
    @Override
    public void onClose(SwipeLayout swipeLayout) {
        // Called when a row finishes closing; dropping it keeps closeSwipeLayout from closing it
        // again.
        if (swipeLayouts.contains(swipeLayout))
        swipeLayouts.remove(swipeLayout);
    }

    @Override
    public void onOpen(SwipeLayout swipeLayout) {

        // The row that just opened becomes one of the layouts a later swipe will close.
        if (!swipeLayouts.contains(swipeLayout))
            swipeLayouts.add(swipeLayout);
    }

    @Override
    public void onStartClose(SwipeLayout swipeLayout) {

    }

    @Override
    public void onStartOpen(SwipeLayout swipeLayout) {
        // Closes every recorded row before the new one reaches onOpen and is added, so swiping a
        // second row shuts the first.
        closeSwipeLayout();
    }
    /**
     * 点击另一个控件关闭另一个delete
     */
    private void closeSwipeLayout(){
        for (SwipeLayout swipeLayout:swipeLayouts){
            swipeLayout.close();
        }
    }

    /**
     * Looks up a row's child views once and is reused through the view's tag.
     */
    static class FriendHolder {
        TextView tv_delete, friends_name, tv_first_word;
        SwipeLayout swipeLayout;
        RelativeLayout friednsLine;
        RoundedImageView friends_avatar;

        public FriendHolder(View convertView) {
            tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            friends_name = (TextView) convertView.findViewById(R.id.friends_name);
            swipeLayout= (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
            friednsLine= (RelativeLayout) convertView.findViewById(R.id.friends_line);
            // The avatar is found inside the friends_image_rl container rather than directly on
            // the row.
            friends_avatar = (RoundedImageView) convertView.findViewById(R.id.friends_image_rl).findViewById(R.id.friends_avatar);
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
