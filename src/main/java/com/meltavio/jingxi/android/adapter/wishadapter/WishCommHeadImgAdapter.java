/*
 * Loads each entry's head image URL into the row's wish_details_headimg view through the Picasso
 * instance from App, and prints the view and the URL on every bind.
 */
package com.meltavio.jingxi.android.adapter.wishadapter;

import android.content.Context;
import android.widget.ImageView;

import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.wish.WishGiftStatusBean;

public class WishCommHeadImgAdapter extends CommonAdapter<WishGiftStatusBean> {
    public WishCommHeadImgAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, int position, WishGiftStatusBean item) {
        ImageView wish_details_headimg = holder.getView(R.id.wish_details_headimg);
        System.out.println("-----333333333----"+wish_details_headimg);
        // Picasso loads asynchronously and cancels any earlier request into the same view, so a
        // reused row ends up with this item's image.
        App.getPicasso().load(item.getHeadImg()).into(wish_details_headimg);
        System.out.println("--------"+item.getHeadImg());
    }
}
