/*
 * Feeds a list to a ListView or GridView. getView reuses the row the view recycles, or inflates
 * layoutId when none is given. It then passes a ViewHolder for that row, the item and its position
 * to convert.
 */
package com.yc.basis.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter for list and grid views: one layout per item, filled by convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Held as passed, not copied, so the view picks up changes to the list only after
     * notifyDataSetChanged.
     */
    protected List<T> mData;
    private int layoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        }
        // A new ViewHolder is made on every call, so each convert repeats its findViewById
        // lookups.
        convert(new ViewHolder(convertView), getItem(position), position);
        return convertView;
    }

    public abstract void convert(ViewHolder viewHolder, T item, int position);
}
