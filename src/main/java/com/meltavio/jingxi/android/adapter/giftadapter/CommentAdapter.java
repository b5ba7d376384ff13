/*
 * Adapter over Student items whose convert sets no views, so a row shows nothing taken from its
 * Student item.
 */
package com.meltavio.jingxi.android.adapter.giftadapter;

import android.content.Context;

import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.gift.Student;

public class CommentAdapter extends CommonAdapter<Student> {

    public CommentAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, int position, Student student) {
    }
}
