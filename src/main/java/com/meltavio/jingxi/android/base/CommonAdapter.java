/*
 * Base list adapter over a List of T. For each row getView fetches a recycled or newly inflated
 * ViewHolder for the one layout, passes it with the row's item to the subclass's convert, and
 * returns the holder's root view.
 */
package com.meltavio.jingxi.android.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器：每个条目用 layoutId 生成，由子类在 convert 中绑定数据。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mLayoutId;
    private List<T> mDatas;

    public CommonAdapter(Context context, int layoutId) {
        // Starts with an empty list, so getCount is 0 until setItems.
        this(context, layoutId, new ArrayList<T>());
    }

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        // The list is stored by reference, so later changes to the caller's list appear after
        // notifyDataSetChanged.
        mDatas = datas;
    }

    /**
     * 换成新的数据列表并刷新
     */
    public void setItems(List<T> items) {
        mDatas = items;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder and old values, so convert must set every view it
        // touches.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    protected abstract void convert(ViewHolder holder, int position, T item);
}
