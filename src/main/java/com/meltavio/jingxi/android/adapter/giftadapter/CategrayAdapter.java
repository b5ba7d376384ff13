/*
 * Binds each Category item into a list row by writing the item's name into the row's categoryid
 * text view.
 */
package com.meltavio.jingxi.android.adapter.giftadapter;

import android.content.Context;

import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.gift.Category;

public class CategrayAdapter extends CommonAdapter<Category> {

    public CategrayAdapter(Context context, int layoutId) {
        super(context, layoutId);

    }

    @Override
    protected void convert(ViewHolder holder, int position, Category category) {
        // The layout passed as layoutId must contain a categoryid text view, or this call has
        // nothing to write into.
        holder.setText(R.id.categoryid,category.getName());
    }
}
