/*
 * Keeps the single text view of a load-more row as a public field, looked up once from the item
 * view.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.callarex.jrkd.R;

public class LoadMoreTypeHolder extends RecyclerView.ViewHolder {

    public TextView loadMoreType;

    public LoadMoreTypeHolder(View itemView) {
        super(itemView);
        loadMoreType = itemView.findViewById(R.id.tv_pop_load_more_type);
    }
}
