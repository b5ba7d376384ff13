/*
 * Binds each WishHeadImg to a row by loading its head image path into the wish_details_headimg
 * view through the shared ImageLoader. Every bind also passes that same path to ToastUtil.show, so
 * this runs each time a row is shown or reused.
 */
package com.meltavio.jingxi.android.adapter.wishadapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.wish.WishHeadImg;
import com.meltavio.jingxi.android.utils.ToastUtil;

public class WishTimeHeadImgAdapter extends CommonAdapter<WishHeadImg> {
    public WishTimeHeadImgAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(ViewHolder holder, int position, WishHeadImg item) {
        ImageView headImg = (ImageView) holder.getView(R.id.wish_details_headimg);
        String headImagePath = item.getHeadImg();
        ImageLoader.getInstance().displayImage(headImagePath, headImg);
        ToastUtil.show(getContext(),headImagePath);

    }
}
