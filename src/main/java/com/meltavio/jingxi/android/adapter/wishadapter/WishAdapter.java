/*
 * Fills each row from a WishBean by copying its title, description, time and phone text into the
 * matching views of the item_listview layout.
 */
package com.meltavio.jingxi.android.adapter.wishadapter;

import android.content.Context;

import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.wish.WishBean;

public class WishAdapter extends CommonAdapter<WishBean> {


    /**
     * The layout is fixed here, so callers supply only the context.
     */
    public WishAdapter(Context context) {
        super(context, R.layout.item_listview);
    }
    @Override
    protected void convert(final ViewHolder holder, final int position, WishBean t) {
         holder.setText(R.id.id_title, t.getTitle())
                .setText(R.id.id_desc, t.getDesc())
                .setText(R.id.id_time, t.getTime())
                .setText(R.id.id_phone, t.getPhone());
    }
}
