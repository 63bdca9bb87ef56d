/*
 * Lists hot search words, each row showing its HotwordBean's hot word. Holders come from
 * createHotViewHolder and are filled by bindHotViewHolder. A tap on the text view reports the
 * bound position to the listener set through setOnItemClickListener.
 */
package com.callarex.jrkd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callarex.jrkd.R;
import com.callarex.jrkd.adapter.holder.SearchHotHolder;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.net.response.SearchHotResponseEntity;

import java.util.List;

public class SearchHotAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SearchHotResponseEntity.DatasBean.HotwordBean> list;
    private OnItemClickListener onItemClickListener;


    public SearchHotAdapter(Context context, List<SearchHotResponseEntity.DatasBean.HotwordBean> data) {
        this.context = context;
        this.list = data;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHotViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because holders come only from createHotViewHolder.
        bindHotViewHolder((SearchHotHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return list == null ? 0 : list.size();
    }

    public SearchHotHolder createHotViewHolder(ViewGroup parent, int viewType) {
        return new SearchHotHolder(inflater.inflate(R.layout.item_search_hot_layout, parent, false));
    }

    public void bindHotViewHolder(SearchHotHolder holder, final int position) {
        holder.searchHotText.setText(list.get(position).getHot_word());

        // The click is attached to the text view, not to a row container, so only that view takes
        // the tap.
        holder.searchHotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
