/*
 * Shows the center menu entries as rows of one kind, each with an icon, a coloured title and a
 * divider line. onCreateViewHolder and onBindViewHolder hand off to createCenterViewHolder and
 * bindCenterViewHolder. A row click goes to the listener set through setOnItemClickListener, with
 * the position the row was bound at.
 */
package com.callarex.jrkd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.callarex.jrkd.R;
import com.callarex.jrkd.adapter.holder.MineMenuHolder;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.net.response.MineInfoResponseEntity;

import java.util.List;

public class MineCenterAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MineInfoResponseEntity.DatasBean.MenuBean.CenterBean> list;
    private OnItemClickListener onItemClickListener = null;


    public MineCenterAdapter(Context context, List<MineInfoResponseEntity.DatasBean.MenuBean.CenterBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCenterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because holders come only from createCenterViewHolder, which always
        // builds a MineMenuHolder.
        bindCenterViewHolder((MineMenuHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public MineMenuHolder createCenterViewHolder(ViewGroup parent, int viewType) {
        return new MineMenuHolder(inflater.inflate(R.layout.item_mine_center_menu_layout, parent, false));
    }

    public void bindCenterViewHolder(MineMenuHolder holder, final int position) {
        MineInfoResponseEntity.DatasBean.MenuBean.CenterBean bean = list.get(position);
        // The "" prefix passes the text "null" to Glide when picUrl is missing.
        Glide.with(context).asBitmap().load("" + bean.getPicUrl()).into(holder.mineMenuIcon);

        if (bean.getTitle() != null) {
            // A missing colour (the text "null"), an empty or a malformed one, which Color.parseColor
            // rejects, leaves the text in the layout's colour.
            try {
                holder.mineMenuText.setTextColor(Color.parseColor("" + bean.getTitle().getColor()));
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                // Falls back to the review_text colour, so a row with a bad colour does not keep a
                // recycled row's colour.
                holder.mineMenuText.setTextColor(ContextCompat.getColor(context, R.color.review_text));
            }
            holder.mineMenuText.setText("" + bean.getTitle().getValue());
        } else {
            // Without a title only the text is cleared; the text colour stays as it was last set.
            holder.mineMenuText.setText("");
        }

        // the last item has no divider line below it
        if (position == list.size() - 1) {
            // Example: with three items, only position 2 hides its line. The else branch turns it
            // back on for recycled rows.
            holder.mineMenuPaddingLine.setVisibility(View.GONE);
        } else {
            holder.mineMenuPaddingLine.setVisibility(View.VISIBLE);
        }

        holder.mineMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position from bind time, and a null listener drops the click.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
