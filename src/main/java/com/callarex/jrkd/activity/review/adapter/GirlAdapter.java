/*
 * Binds a shared list of picture entries to a single-image row layout, loading each entry's URL
 * with Glide into the row's image view. A tap on a row hands the view and its position to the
 * listener from setOnItemClickListener; without one, taps do nothing.
 */
package com.callarex.jrkd.activity.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.review.entity.GirlListEntity;
import com.callarex.jrkd.listener.OnItemClickListener;

import java.util.List;

/**
 * Picture rows, one picture each.
 */
public class GirlAdapter extends RecyclerView.Adapter<GirlAdapter.GirlHolder> {

    private Context context;
    private List<GirlListEntity.GirlImage> list;
    private OnItemClickListener onItemClickListener = null;

    public GirlAdapter(Context context, List<GirlListEntity.GirlImage> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public GirlHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GirlHolder(LayoutInflater.from(context).inflate(R.layout.item_review_girl, parent, false));
    }

    @Override
    public void onBindViewHolder(GirlHolder holder, final int position) {
        // Glide ties the request to the image view, so a recycled row shows this position's
        // picture rather than a late result for an earlier one.
        Glide.with(context).load(list.get(position).getUrl()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // position is the value captured when the row was bound.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    static class GirlHolder extends RecyclerView.ViewHolder {
        ImageView image;

        GirlHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_review_girl_image);
        }
    }
}
