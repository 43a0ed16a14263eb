/*
 * Renders a list of font file names, loading each one from the app's assets under "fonts/" and
 * marking the row at the public index as selected.
 */
package com.yc.makecard.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.makecard.R;

import java.util.List;

public class FontAdapter extends CommonRecyclerAdapter<String> {

    private AssetManager mgr ;
    /**
     * A value of -1 means no row is selected; callers set it and refresh the list to move the
     * highlight.
     */
    public int index = -1;

    public FontAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.fragment_txt_font);
        mgr=context.getAssets();

    }

    @Override
    public void convert(RecyclerViewHolder holder, String item, int position) {
        TextView tvTxtFont = holder.getView(R.id.tv_txt_font);
        // A new Typeface is built on every bind, e.g. item "a.ttf" loads "fonts/a.ttf".
        Typeface typeface=Typeface.createFromAsset(mgr,"fonts/"+item);
        tvTxtFont.setTypeface(typeface);
        tvTxtFont.setSelected(position == index);
    }
}
