/*
 * Shows another user's profile and the gifts listed for them, with a button to send that user a
 * friend request. setContentLayout inflates the layout, then runs initView, loadData, the listener
 * setup and the back-button wiring, in that order. loadData posts the target user id from the
 * "userId" extra and appends the parsed "datas" items to the list shared with MyAdapter. getView
 * fills each gift row and also rewrites the header views (avatar, sex, name, birthday, address,
 * button visibility) from that same item. It also stores the item's mobile, which the send button
 * posts to FIND_FRIEND_URL.
 */
package com.meltavio.jingxi.android.activity.personalactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.giftactivity.SendGiftActivity;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.entity.friend.RequestFriend;
import com.meltavio.jingxi.android.entity.personal.PersonalItemBean;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.TimeUtils;
import com.meltavio.jingxi.android.utils.ToastUtil;
import com.meltavio.jingxi.android.view.ListViewForScrollView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.PersonalUrl;

public class PersonalActivity extends BaseActivity {
    private ListViewForScrollView personalListView;
    private MyAdapter adapter;
    private List<PersonalItemBean> personalLists;
    private ImageView personalImg;
    private ImageView personalSex;
    private TextView personalName;
    private TextView personalTime;
    private TextView personalAddress;
    private Button personalButt;
    private String userId;
    /**
     * Filled in getView from whichever row was bound last; before any row is drawn it is null, and
     * that null is what a send click would post.
     */
    private String mobile;
    private static final String TAG ="PersonalActivity";
    /**
     * Nickname taken from the last bound row; it is used only to build the header name with its
     * friend or stranger suffix.
     */
    private String userName;
    private CustomActionBar mCustomActionBar;
    private String wishId;

    @Override
    protected void initView() {
        // getExtras() returns null when the intent carries no extras, so callers must always put a
        // "userId" string in the launching intent.
        userId = getIntent().getExtras().getString("userId");
        personalLists = new ArrayList<>();
        personalListView = (ListViewForScrollView) findViewById(R.id.personal_list);
        // The adapter keeps a reference to this same list, so loadData can addAll into it and
        // notify without replacing the adapter.
        adapter = new MyAdapter(this, personalLists);
        personalImg = (ImageView) findViewById(R.id.personal_img);
        personalSex = (ImageView) findViewById(R.id.personal_sex);
        personalName = (TextView) findViewById(R.id.personal_name);
        personalTime = (TextView) findViewById(R.id.personal_time);
        personalAddress = (TextView) findViewById(R.id.personal_address);
        personalListView.setAdapter(adapter);
        personalButt = (Button) findViewById(R.id.personal_butt_send);


    }
    private void initAnimation(){
        Animation upAnim =  new AlphaAnimation(1.0f, 0.0f) ;
        upAnim.setDuration(500);
        upAnim.setFillAfter(true);
    }

    /**
     * initView must run before loadData and the listener setup, because both use views it looks
     * up, including the response callback that notifies the adapter.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.personal_activity);
        initView();
        loadData();
        initSetlistener();
        setupData();
    }

    private void initSetlistener() {
     personalButt.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
        Intent intent = new Intent(this,SendGiftActivity.class);
        Bundle bundle = new Bundle();
        switch (view.getId()){
            case R.id.personal_butt_send:
                RequestParams params = new RequestParams();
                // The invitation pairs the signed-in user's id with the mobile taken from the
                // profile data last bound in getView.
                params.put("myId", App.getCurrentUser().id);
                params.put("friendMobile", mobile);
                Log.e(TAG, "《个人主页》邀请好友返回数据：：" + params + "++++++++手机号：" + mobile + "++++++用户ID：" + App.getCurrentUser().id);
                NetClient.post(PersonalUrl.FIND_FRIEND_URL, params, new NetResponseHandler() {
                    @Override
                    public void onResponse(String json) {
                        Log.e(TAG, "《个人主页》邀请好友返回数据：：" + json);
                        RequestFriend requestFriend = RequestFriend.parse(json);
                        // Both branches show the server's msg, so success and failure differ only
                        // in the result code the server returns.
                        if (requestFriend.result == 1) {
                            ToastUtil.show(App.getInstance(), requestFriend.msg);
                        } else {
                            ToastUtil.show(App.getInstance(), requestFriend.msg);
                        }
                    }
                });
                break;
        }

    }

    /**
     * Requests only the first page (pageNum 0) of at most 10 items for the viewed user, passing
     * the signed-in user's id as loginUserId.
     */
    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("type", "2");
        params.put("userId", userId);
        params.put("loginUserId", App.getCurrentUser().id);
        params.put("pageNum", "0");
        params.put("pageSize", "10");
        Log.e(TAG, "《个人主页》传参数：：" + params);
        NetClient.post(PersonalUrl.PERSONAL_URL, params, new NetResponseHandler(this){
            @Override
            public void onResponse(String json) {
                Log.e(TAG, "《个人主页》拿数据：：" + json);
               try{
                   // The reply must be a JSON object holding a "datas" array; a missing key or
                   // malformed JSON throws, the catch below logs it, and the list stays unchanged.
                   JSONArray jsonArray=new JSONObject(json).getJSONArray("datas");
                   List<PersonalItemBean> parseArray= JSON.parseArray(jsonArray.toString(),PersonalItemBean.class);
                   //添加到集合
                   personalLists.addAll(parseArray);
                   adapter.notifyDataSetChanged();


               }catch (Exception e){
                   e.printStackTrace();
               }

            }
        });
    }


    /**
     * Parses text in "yyyy-MM-dd HH:mm:ss" form; because a ParsePosition is used, a string that
     * does not match returns null instead of throwing ParseException.
     */
    public static Date strToDateLong(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strDate, pos);
    }

    /**
     * Caches a row's four child views so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        ImageView personal_img_item;
        TextView personalGiftName;
        TextView personalGiftInstructions;
        TextView personalTime;
    }

    class MyAdapter extends BaseAdapter {
        private List<PersonalItemBean> list;
        private Context context;

        private MyAdapter(Context context, List<PersonalItemBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; the holder is stored in the
            // view's tag and read back on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(PersonalActivity.this, R.layout.personal_list_item, null);
                holder.personal_img_item = (ImageView) convertView.findViewById(R.id.personal_img_item);
                holder.personalTime = (TextView) convertView.findViewById(R.id.personal_year);
                holder.personalGiftName = (TextView) convertView.findViewById(R.id.personal_giftname);
                holder.personalGiftInstructions = (TextView) convertView.findViewById(R.id.personal_giftinstructions);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(list.get(position).imgPath, holder.personal_img_item);

            // createTime arrives as a string and is parsed as a long; a null or non-numeric value
            // throws NumberFormatException from getView.
            Long createTime = Long.valueOf(list.get(position).createTime);
            holder.personalTime.setText(TimeUtils.getTimeAgo(createTime));
            holder.personalGiftName.setText(list.get(position).giftCategry);
            holder.personalGiftInstructions.setText(list.get(position).content);


            // The header views are rewritten each time any row is bound, so the header and the
            // send button reflect whichever row was drawn last.
            ImageLoader.getInstance().displayImage(personalLists.get(position).headImage, personalImg);
            mobile = personalLists.get(position).mobile;
            personalTime.setText(personalLists.get(position).birthday);
            personalAddress.setText(personalLists.get(position).address);
            userName = personalLists.get(position).nickName;
            // A sex value of 0 shows the woman icon; any other value shows the men icon.
            if (personalLists.get(position).sex == 0) {
                personalSex.setBackgroundResource(R.drawable.woman_small);
            } else {
                personalSex.setBackgroundResource(R.drawable.men_small);
            }

            // Only the exact lowercase string "true" marks a friend, and a null relation is safe
            // because the literal is on the left. Friends get the invite button hidden and the
            // "(好友)" suffix; everyone else gets the button and "(陌生人)".
            if ("true".equals(personalLists.get(position).relation)) {
                personalButt.setVisibility(View.GONE);
                personalName.setText(userName + "(好友)");
            } else {
                personalButt.setVisibility(View.VISIBLE);
                personalName.setText(userName + "(陌生人)");
            }

            return convertView;
        }
    }
    //  给Actionbar添加点击事件
    private void setupData(){
        onBackClick();
    }

    /**
     * Connects the action bar's back button to onActionBarBackPressed, and skips the wiring when
     * the layout has no R.id.actionbar view.
     */
    private void onBackClick() {
        mCustomActionBar = (CustomActionBar)findViewById(R.id.actionbar);

        if (mCustomActionBar != null){
            mCustomActionBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionBarBackPressed();
                }
            });
        }
    }

    protected void onActionBarBackPressed() {
        finish();
    }
}
