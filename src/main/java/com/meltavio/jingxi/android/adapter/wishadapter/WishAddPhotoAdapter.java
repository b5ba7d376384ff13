/*
 * Puts the drawable R.drawable.pic into the photo_item_img view of every row. The WishPhotoBean
 * and the position are never read, so all rows look the same.
 */
package com.meltavio.jingxi.android.adapter.wishadapter;

import android.content.Context;
import android.widget.ImageView;

import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.wish.WishPhotoBean;

public class WishAddPhotoAdapter extends CommonAdapter<WishPhotoBean> {

    /**
     * The layout given as layoutId must contain an ImageView with id photo_item_img.
     */
    public WishAddPhotoAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, int position, WishPhotoBean item) {
        ImageView image = holder.getView(R.id.photo_item_img);
        image.setImageResource(R.drawable.pic);
    }
}
