/*
 * Lists saved cards, loading the front and back images into two views, and supports a multi-select
 * delete mode. isDelete shows the selection marker on every row, and selectData holds the chosen
 * entities. Callers change these fields and refresh the list so the rows redraw.
 */
package com.yc.makecard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.makecard.R;
import com.yc.makecard.entity.CardEntity;

import java.util.ArrayList;
import java.util.List;

public class WorksAdapter extends CommonRecyclerAdapter<CardEntity> {

    /**
     * Membership is tested with contains, and CardEntity does not override equals, so this list
     * must hold the same instances as the adapter's data.
     */
    public List<CardEntity> selectData = new ArrayList<>();
    public boolean isDelete = false;
    RequestOptions options;

    public WorksAdapter(Context context, List<CardEntity> datas) {
        super(context, datas, R.layout.activity_main_item);
        options = RequestOptions.errorOf(R.drawable.error_img).placeholder(R.drawable.zwt).dontAnimate();
    }

    @Override
    public void convert(RecyclerViewHolder holder, CardEntity item, int position) {
        ImageView ivMainItemZm = holder.getView(R.id.iv_main_item_zm);
        ImageView ivMainItemFm = holder.getView(R.id.iv_main_item_fm);
        ImageView ivMainItemSelect = holder.getView(R.id.iv_main_item_select);
        // thumbnail(0.5f) first shows a half-size version of the image while the full one loads.
        Glide.with(mContext).load(item.front).thumbnail(0.5f).apply(options).into(ivMainItemZm);
        Glide.with(mContext).load(item.back).thumbnail(0.5f).apply(options).into(ivMainItemFm);
        ivMainItemSelect.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        // The selection state is set in both branches so that recycled rows do not keep a stale
        // mark.
        if (selectData.contains(item)) {
            ivMainItemSelect.setSelected(true);
        } else {
            ivMainItemSelect.setSelected(false);
        }
    }
}
