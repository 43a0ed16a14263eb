/*
 * Shows each Integer of the list as a round colour swatch in a fragment_txt_color row.
 */
package com.yc.makecard.adapter;

import android.content.Context;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.makecard.R;
import com.yc.makecard.widget.RoundView;

import java.util.List;

public class ColorAdapter extends CommonRecyclerAdapter<Integer> {

    public ColorAdapter(Context context, List<Integer> datas) {
        super(context, datas, R.layout.fragment_txt_color);
    }

    @Override
    public void convert(RecyclerViewHolder holder, Integer item, int position) {
        RoundView roundView = holder.getView(R.id.rv_txt_color);
        // Position is not used, so the swatch depends only on the item passed to setColor.
        roundView.setColor(item);
    }
}
