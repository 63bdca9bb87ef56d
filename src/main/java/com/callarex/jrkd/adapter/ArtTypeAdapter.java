/*
 * Lists channel beans by their type name, one text cell each, inflated from the shared type
 * layout. The inflater is made once from the constructor's context and reused for every row. Taps
 * are caught on the name view rather than the whole row and passed with their position to the
 * listener from setOnItemClickListener.
 */
package com.callarex.jrkd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.net.response.ArtTypeResponse;

import java.util.List;

/**
 * The channel names of the channel popup; a tap reports the channel's position.
 */
public class ArtTypeAdapter extends RecyclerView.Adapter<ArtTypeAdapter.TypeHolder> {
    private LayoutInflater inflater;
    private List<ArtTypeResponse.DatasBean> list;
    /**
     * Stays null until setOnItemClickListener is called; taps do nothing until then.
     */
    private OnItemClickListener onItemClickListener;

    public ArtTypeAdapter(Context context, List<ArtTypeResponse.DatasBean> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(inflater.inflate(R.layout.item_article_type_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, final int position) {
        holder.typeName.setText(list.get(position).getArt_typename());
        // The click is bound to typeName, not itemView, so a tap reports only when it lands on the
        // text view.
        holder.typeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // position is the value captured when this cell was bound.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        TextView typeName;

        TypeHolder(View itemView) {
            super(itemView);
            typeName = itemView.findViewById(R.id.item_article_type_name);
        }
    }
}
