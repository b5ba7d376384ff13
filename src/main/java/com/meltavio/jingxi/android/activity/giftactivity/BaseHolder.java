/*
 * Abstract holder that builds its view through initView, called from the constructor before
 * subclass fields are initialized, and tags that view with itself.
 */
package com.meltavio.jingxi.android.activity.giftactivity;

import android.view.View;

public abstract class BaseHolder<T> {

    private T mData;
    public View view;

    public BaseHolder() {
        view = initView();
        view.setTag(this);
    }

    public abstract View initView();

    public View getRootView() {
        return view;
    }
}
