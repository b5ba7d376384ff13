/*
 * Adapter for WishNewFriend rows whose convert binds nothing, so each row shows its layoutId
 * layout exactly as inflated.
 */
package com.meltavio.jingxi.android.adapter.wishadapter;

import android.content.Context;

import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.wish.WishNewFriend;

public class WishDetailsTimeReceivedAdapter extends CommonAdapter<WishNewFriend> {
    public WishDetailsTimeReceivedAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, int position, WishNewFriend item) {

    }
}
