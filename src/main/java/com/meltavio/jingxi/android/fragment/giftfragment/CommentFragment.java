/*
 * Shows and posts comments for one object. initView takes the logged-in user id and the object id
 * passed in the arguments under "FestivalTEXT". It finds the list in its own layout and the reply
 * button and text field in the host activity's layout. It then hands these to CommReply, first to
 * load comments and then to send a new one when the reply button is tapped.
 */
package com.meltavio.jingxi.android.fragment.giftfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.utils.CommReply;
import com.meltavio.jingxi.android.utils.ToastUtil;

/**
 * 评论碎片
 */
public class CommentFragment extends BaseFragment {

    EditText contentEdt;
    RelativeLayout giftReply;
    private ListView listView;
    int type;
    String source;
    String userId;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        //获取登录用户ID
        long id = App.getCurrentUser().id;
        userId = id + "";

        //获取其他界面传过来的对象
        Bundle b = getArguments();
        //获取对象ID
        int objId = b.getInt("FestivalTEXT");
        // The int id is turned into a string because both CommReply calls take the source as text.
        source = objId + "";
        ToastUtil.show(getActivity(), source + "++++++");
        // Fixed comment type, passed unchanged to both CommReply calls.
        type = 1;
        listView = (ListView) view.findViewById(R.id.gift_comment_listview);
        // Looked up through getActivity, so the host activity's layout must contain these ids for
        // the listener calls to work.
        giftReply = (RelativeLayout) getActivity().findViewById(R.id.gift_details_bottom_reply);
        contentEdt = (EditText) getActivity().findViewById(R.id.gift_details_bottom_content);
        giftReply.setOnClickListener(this);
        initDatas();
        clickComm();
    }

    private void clickComm() {
        // Replaces the listener set in initView, so taps on this button run this handler and do
        // not reach onClickEvent.
        giftReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only when the field is not exactly empty; text made only of spaces still
                // goes through.
                if (!contentEdt.getText().toString().equals("")) {
                    //点击发送评论
                    CommReply.clickSendOut(getActivity(), type, source, userId);
                }
            }
        });
    }

    private void initDatas() {
        //初始化评论数据
        CommReply.initDate(getActivity(), listView, R.id.gift_details_bottom_reply, R.id.gift_details_bottom_content, source, type);
    }

    @Override
    protected int setLayout() {
        return R.layout.gift_senddetail_comment;
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {

        }
    }
}
