/*
 * Exposes a search history row's layout, text and delete image as public fields, each looked up
 * once from the item view. Nothing is bound here, so callers fill the views after creation.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

public class SearchHistoryHolder extends RecyclerView.ViewHolder {

    public LinearLayout searchHistoryLayout;
    public TextView searchHistoryText;
    public ImageView searchHistoryDelete;

    public SearchHistoryHolder(View itemView) {
        super(itemView);
        searchHistoryLayout = itemView.findViewById(R.id.item_ll_search_history_layout);
        searchHistoryText = itemView.findViewById(R.id.item_search_history_text);
        searchHistoryDelete = itemView.findViewById(R.id.item_search_history_delete_image);
    }
}
