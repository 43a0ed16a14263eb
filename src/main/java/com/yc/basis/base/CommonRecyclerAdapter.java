/*
 * Gives a RecyclerView the same layout for every item. onCreateViewHolder inflates the layout and
 * fixes a click handler on the item view once. onBindViewHolder passes the item at that position
 * to convert.
 */
package com.yc.basis.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One layout per item; convert fills it, a tap on an item reaches the click listener.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    private int layoutId;
    private RecyclerOnIntemClickListener listener;

    public CommonRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        // The handler reads the listener field at tap time, so a listener set after the holders
        // exist still gets taps.
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition is NO_POSITION for a removed item or one whose change is not yet
            // laid out. Such taps are dropped, and the position passed on is the current one, not
            // the one from bind time.
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    public void setRecyclerOnIntemClickListener(RecyclerOnIntemClickListener listener) {
        this.listener = listener;
    }
}
