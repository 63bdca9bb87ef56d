/*
 * Keeps the one text view of a hot search row as a public field, found by id once at construction.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.callarex.jrkd.R;

public class SearchHotHolder extends RecyclerView.ViewHolder{

    public TextView searchHotText;

    public SearchHotHolder(View itemView) {
        super(itemView);
        searchHotText = itemView.findViewById(R.id.item_search_hot_text);
    }
}
