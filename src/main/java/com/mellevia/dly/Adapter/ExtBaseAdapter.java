/*
 * Base for list adapters that keeps a context, an inflater built from it and a list of T, so
 * subclasses only supply getView while count and item lookups read the list directly.
 */
package com.mellevia.dly.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类只需实现 getView
 */
public abstract class ExtBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> items;

    /**
     * Keeps the caller's list itself, not a copy, so edits to it show up after
     * notifyDataSetChanged.
     */
    public ExtBaseAdapter(Context mContext, List<T> items) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
