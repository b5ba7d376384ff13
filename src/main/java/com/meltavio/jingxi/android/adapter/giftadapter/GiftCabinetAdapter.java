/*
 * Binds each gift-cabinet entry into a row: the entry's name in square brackets becomes the label,
 * and the image at getImgPath is loaded into the row's image view through xUtils BitmapUtils.
 */
package com.meltavio.jingxi.android.adapter.giftadapter;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.gift.Cabinet;

public class GiftCabinetAdapter extends CommonAdapter<Cabinet>{

    /**
     * Replaced on every convert call, so it only holds the loader made for the row bound most
     * recently.
     */
    private BitmapUtils bUtils;

    public GiftCabinetAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, int position, Cabinet cabinet) {
        holder.setText(R.id.gift_cabinet_textView,"["+cabinet.getName()+"]");

        ImageView image = (ImageView) holder.getView(R.id.gift_cabinet_imageView);

        // Each call builds a fresh loader with its disk cache under the fixed sdcard directory, 5
        // loading threads and a default expiry of 1024 * 100 = 102400. The config calls come
        // before display so this load uses them.
        bUtils = new BitmapUtils(getContext(),"/mnt/sdcard/aijingxi");
        bUtils.configDiskCacheEnabled(true);
        bUtils.configThreadPoolSize(5);
        bUtils.configDefaultCacheExpiry(1024 * 100);
        bUtils.display(image,cabinet.getImgPath());

    }
}
