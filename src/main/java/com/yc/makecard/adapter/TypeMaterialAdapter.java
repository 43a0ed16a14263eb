/*
 * Draws category labels using the font item layout and highlights the label at index in the main
 * colour with medium weight. The first label gets a 15dp left margin and all the others get none.
 */
package com.yc.makecard.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.makecard.R;

import java.util.List;

public class TypeMaterialAdapter extends CommonRecyclerAdapter<String> {

    /**
     * Selected position, starting at the first category; callers change it and refresh the list to
     * move the highlight.
     */
    public int index = 0;

    public TypeMaterialAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.fragment_txt_font);
    }


    @Override
    public void convert(RecyclerViewHolder holder, String item, int position) {
        TextView tvTxtFont = holder.getView(R.id.tv_txt_font);
        tvTxtFont.setText(item);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvTxtFont.getLayoutParams();
        tvTxtFont.setTextSize(15);
        // The margin is set in both branches because recycled views keep their old layout params,
        // so a view reused from position 0 would otherwise keep its inset.
        if (position == 0) {
            params.leftMargin = DeviceUtils.dip2px(15);
        } else {
            params.leftMargin = 0;
        }
        tvTxtFont.setLayoutParams(params);
        // Colour and weight are also reset on every bind, for the same recycling reason.
        if (position == index) {
            tvTxtFont.setTextColor(mContext.getResources().getColor(R.color.main_color));
            DataUtils.textMedium(tvTxtFont, 1);
        } else {
            tvTxtFont.setTextColor(mContext.getResources().getColor(R.color.color_000000));
            DataUtils.textMedium(tvTxtFont, 0);
        }
    }
}
