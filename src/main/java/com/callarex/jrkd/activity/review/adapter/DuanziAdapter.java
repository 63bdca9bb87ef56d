/*
 * Binds each joke bean of a shared list to one fixed row layout, with no view types.
 * onBindViewHolder reads the author's picture and name, the time, the text and the two counts from
 * the bean. Each count is coloured by whether the user's own like or dislike flag is set. Row taps
 * go with their position to the listener given to setOnItemClickListener.
 */
package com.callarex.jrkd.activity.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.review.entity.DuanziListEntity;
import com.callarex.jrkd.listener.OnItemClickListener;

import java.util.List;

/**
 * Joke rows: the author's picture and name, the time, the text and the like and dislike counts.
 */
public class DuanziAdapter extends RecyclerView.Adapter<DuanziAdapter.DuanziHolder> {

    private Context context;
    private List<DuanziListEntity.DuanziBean> list;
    /**
     * Null until set; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener = null;

    public DuanziAdapter(Context context, List<DuanziListEntity.DuanziBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public DuanziHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DuanziHolder(LayoutInflater.from(context).inflate(R.layout.item_review_duanzi, parent, false));
    }

    @Override
    public void onBindViewHolder(DuanziHolder holder, final int position) {
        DuanziListEntity.DuanziBean bean = list.get(position);
        // Loads only the first entry of the author's header list, cropped to a circle, and shows
        // the placeholder while it loads. The bean must carry a user with a non-empty header list,
        // otherwise getU() or get(0) fails.
        Glide.with(context).load(bean.getU().getHeader().get(0))
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ico_user_img_load_default))
                .into(holder.header);
        holder.name.setText(bean.getU().getName());
        holder.time.setText(bean.getPasstime());
        holder.text.setText(bean.getText());
        // up and down are strings, so setText(CharSequence) shows them as given rather than
        // treating them as resource ids.
        holder.like.setText(bean.getUp());
        // The colour is set on every bind, not only when the flag is true, so a recycled row never
        // keeps the highlight of a previous joke.
        holder.like.setTextColor(context.getResources().getColor(bean.isUpAdd() ? R.color.colorPrimary : R.color.textview_bg));
        holder.unlike.setText(bean.getDown());
        holder.unlike.setTextColor(context.getResources().getColor(bean.isDownAdd() ? R.color.colorPrimary : R.color.textview_bg));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // position is the one captured at bind time.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    static class DuanziHolder extends RecyclerView.ViewHolder {
        ImageView header;
        TextView name, time, text, like, unlike;

        DuanziHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.item_review_duanzi_header);
            name = itemView.findViewById(R.id.item_review_duanzi_name);
            time = itemView.findViewById(R.id.item_review_duanzi_time);
            text = itemView.findViewById(R.id.item_review_duanzi_text);
            like = itemView.findViewById(R.id.item_review_duanzi_like);
            unlike = itemView.findViewById(R.id.item_review_duanzi_unlike);
        }
    }
}
