/*
 * Shows material images by passing each string item to Glide and loading the result into the row's
 * ImageView, with one shared set of request options for every row.
 */
package com.yc.makecard.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.makecard.R;

import java.util.List;

public class MaterialAdapter extends CommonRecyclerAdapter<String> {

    private RequestOptions options;

    public MaterialAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.fragment_material_item);
        // Built once in the constructor: the same drawable serves as placeholder and error image,
        // and dontAnimate turns off Glide's transition when an image appears.
        options = RequestOptions.errorOf(R.drawable.zwt).placeholder(R.drawable.zwt).dontAnimate();
    }

    @Override
    public void convert(RecyclerViewHolder holder, String item, int position) {
        ImageView ivMaterialItemIcon = holder.getView(R.id.iv_material_item_icon);
        // Binding Glide to the view's context ties the request to that context's lifecycle.
        Glide.with(ivMaterialItemIcon.getContext()).load(item).apply(options).into(ivMaterialItemIcon);
    }
}
