/*
 * Lists search history strings as rows, each with a text and a delete control. Both the row and
 * the delete control report to the same OnItemClickListener with the same position, so the
 * listener can tell them apart only by the View it receives.
 */
package com.callarex.jrkd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callarex.jrkd.R;
import com.callarex.jrkd.adapter.holder.SearchHistoryHolder;
import com.callarex.jrkd.listener.OnItemClickListener;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> list;
    private OnItemClickListener onItemClickListener;


    public SearchHistoryAdapter(Context context, List<String> data) {
        this.context = context;
        this.list = data;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because holders come only from createHistoryViewHolder.
        bindHistoryViewHolder((SearchHistoryHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return list == null ? 0 : list.size();
    }

    public SearchHistoryHolder createHistoryViewHolder(ViewGroup parent, int viewType) {
        return new SearchHistoryHolder(inflater.inflate(R.layout.item_search_history_layout, parent, false));
    }

    public void bindHistoryViewHolder(SearchHistoryHolder holder, final int position) {
        // The stored string is shown as it is, with no trimming or formatting.
        holder.searchHistoryText.setText(list.get(position));

        holder.searchHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.searchHistoryDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same listener and position as the row click above; only the View argument
                // differs.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
