/*
 * Binds a wish comment row and tells plain comments from replies by whether the reply user id and
 * name are set. Both branches write the author and content text and load a head image with the
 * shared ImageLoader. Only the reply branch shows the reply views.
 */
package com.meltavio.jingxi.android.adapter.wishadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.wish.WishCommentBean;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;
import com.meltavio.jingxi.android.utils.TimeUtils;

public class WishCommentAdapter extends CommonAdapter<WishCommentBean> {
    public WishCommentAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, int position, WishCommentBean item) {
        RoundedImageView wish_details_headimg=holder.getView(R.id.wish_details_commlist_headimg);
        TextView Tw_username=holder.getView(R.id.wish_comment_username);
        TextView Tw_content=holder.getView(R.id.wish_comment_content);
        TextView Tw_replay_name=holder.getView(R.id.wish_comment_reply_username);
        TextView replay=holder.getView(R.id.wish_comment_reply);
        String getusername = item.getUserName();
        String getcontent=item.getCommContent();
        String getreplyusername=item.getReplyUserName();
        // The time is set before the branch, so it is filled in every case, including one that
        // matches neither branch.
        holder.setText(R.id.wish_comment_add_time, TimeUtils.getTimeAgo(item.getCreateTime()));
        // If only one of reply id and reply name is null, neither branch runs, and the name,
        // content, head image and reply views are left as they were.
        if(item.getReplyUserId()==null&&item.getReplyUserName()==null){
            replay.setVisibility(View.GONE);
            Tw_replay_name.setVisibility(View.GONE);
            Tw_username.setText(getusername);
            Tw_content.setText(getcontent);
            ImageLoader.getInstance().displayImage(item.getUserHeadImg(),wish_details_headimg);
        }else if(item.getReplyUserId()!=null&&item.getReplyUserName()!=null){
            replay.setVisibility(View.VISIBLE);
            Tw_replay_name.setVisibility(View.VISIBLE);
            // In a reply the first name view shows replyUserName, the second shows userName
            // followed by a full-width colon, and the head image comes from replyUserHeadImg.
            Tw_username.setText(getreplyusername);
            Tw_replay_name.setText(getusername+"：");
            Tw_content.setText(getcontent);
            ImageLoader.getInstance().displayImage(item.getReplyUserHeadImg(),wish_details_headimg);
        }
    }

}
