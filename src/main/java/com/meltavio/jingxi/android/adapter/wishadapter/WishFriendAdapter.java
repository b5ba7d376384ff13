/*
 * Binds one friend's wish row: the nickname, wish name and content text, plus the avatar and wish
 * picture, both loaded through the shared ImageLoader. Tapping the avatar opens PersonalActivity
 * for the wish's owner.
 */
package com.meltavio.jingxi.android.adapter.wishadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.personalactivity.PersonalActivity;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.IBaseView;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.wish.WishFriendBean;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;

import java.util.List;

public class WishFriendAdapter extends CommonAdapter<WishFriendBean> {
    List<WishFriendBean> mDatas;
    private Context context;
    private IBaseView view;
    private ImageView imageView;
    private int flag = 1;
    private String userId;
    /**
     * The list and context are kept in this class's own fields; super receives only the context
     * and layoutId.
     */
    public WishFriendAdapter(Context context, int layoutId,
                             List<WishFriendBean> mDatas) {
        super(context, layoutId);
        this.mDatas = mDatas;
        this.context=context;
    }

    @Override
    protected void convert(ViewHolder holder, int position, final WishFriendBean item) {

        holder.setText(R.id.wish_page_friend_username,item.getNickName())
               .setText(R.id.wish_page_friend_item_name, item.getWishName())
               .setText(R.id.wish_page_friend_content,item.getContent());
        // The cast requires wish_page_friend_head_img to be a RoundedImageView in the layout; any
        // other view type there makes the bind throw ClassCastException.
        RoundedImageView roundedImageView = (RoundedImageView) holder.getView(R.id.wish_page_friend_head_img);
        ImageLoader.getInstance().displayImage(item.getHeadImage(),roundedImageView);
        ImageView imageView=(ImageView) holder.getView(R.id.wish_page_friend_img);
        ImageLoader.getInstance().displayImage(item.getImgPath(),imageView);
        // A new listener is set on every bind and captures this call's final item, so a reused row
        // opens the user of the item it shows now.
        roundedImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PersonalActivity.class);
                Bundle bundle = new Bundle();
                // The wish owner's id is passed to PersonalActivity under the key "userId".
                bundle.putString("userId", item.getWishUserId());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });

    }

}
