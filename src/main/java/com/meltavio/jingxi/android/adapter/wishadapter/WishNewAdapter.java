/*
 * Binds a WishNewBean row. The nickname, wish name and content go into text views, the avatar and
 * wish picture are loaded with the shared ImageLoader, and a click on the avatar starts
 * PersonalActivity with the wish owner's id.
 */
package com.meltavio.jingxi.android.adapter.wishadapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.personalactivity.PersonalActivity;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.IBaseView;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.wish.WishNewBean;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;

import java.util.List;

public class WishNewAdapter extends CommonAdapter<WishNewBean> {
    String userId;
    String wishUserId;
    private Context context;
    private IBaseView view;
    List<WishNewBean> mDatas;
    private ImageView imageView;
    private int flag = 1;

    /**
     * Unlike the friend and me adapters, this constructor takes no list; super receives only the
     * context and layoutId.
     */
    public WishNewAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context=context;
        this.view = view;
    }



    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void convert(ViewHolder holder, int position, final WishNewBean item) {
        // App.getCurrentUser() is dereferenced on every bind, so a user must be available whenever rows
        // are drawn. Its id is kept as a decimal string in userId.
        userId = App.getCurrentUser().id + "";

        holder.setText(R.id.wish_page_newst_username,item.getNickName())
                .setText(R.id.wish_page_newst_item_name, item.getWishName())
                .setText(R.id.wish_page_newst_content,item.getContent());
        // The cast requires the view with id wish_page_newest_head_img to be a RoundedImageView,
        // or the bind throws ClassCastException.
        RoundedImageView roundedImageView = (RoundedImageView) holder.getView(R.id.wish_page_newest_head_img);
        ImageLoader.getInstance().displayImage(item.getHeadImage(),roundedImageView);
        ImageView imageView=(ImageView) holder.getView(R.id.wish_page_newwest_img);
        ImageLoader.getInstance().displayImage(item.getImgPath(),imageView);

        // A fresh listener on every bind captures this call's final item, so a reused row opens
        // the profile of the wish it now shows.
        roundedImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PersonalActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userId", item.getWishUserId());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });

    }



}
