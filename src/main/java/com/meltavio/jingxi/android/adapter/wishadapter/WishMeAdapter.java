/*
 * Binds a row of the "me" wish list from a WishMeBean: the nickname, wish name and content go into
 * text views, and the avatar and wish picture are loaded through the shared ImageLoader. Tapping
 * the avatar starts PersonalActivity with the wish owner's id.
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
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.personalactivity.PersonalActivity;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.IBaseView;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.wish.WishMeBean;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;

import java.util.List;

public class WishMeAdapter extends CommonAdapter<WishMeBean> {
    String userId;
    private Context context;
    private IBaseView view;
    List<WishMeBean> mDatas;
    private ImageView imageView;
    private int flag = 1;

    /**
     * The context and list are kept in this class's own fields; super receives only the context
     * and layoutId.
     */
    public WishMeAdapter(Context context, int layoutId, List<WishMeBean> mDatas) {
        super(context, layoutId);
        this.context=context;
        this.mDatas = mDatas;
        this.view = view;
    }



    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void convert(ViewHolder holder, int position, final WishMeBean item) {

        holder.setText(R.id.wish_page_me_username,item.getNickName())
                .setText(R.id.wish_page_me_item_name, item.getWishName())
                .setText(R.id.wish_page_me_content,item.getContent());
        RoundedImageView roundedImageView = (RoundedImageView) holder.getView(R.id.wish_page_me_head_img);
        ImageLoader.getInstance().displayImage(item.getHeadImage(),roundedImageView);
        ImageView imageView=(ImageView) holder.getView(R.id.wish_page_me_img);
        ImageLoader.getInstance().displayImage(item.getImgPath(),imageView);

        // The listener is replaced on each bind and captures this call's final item, so a recycled
        // avatar opens the profile of the row it currently shows.
        roundedImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PersonalActivity.class);
                Bundle bundle = new Bundle();
                // The owner's id is passed under the key "userId".
                bundle.putString("userId", item.getWishUserId());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });

    }



}
