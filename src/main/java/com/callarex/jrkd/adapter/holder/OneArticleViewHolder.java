/*
 * Keeps the views of an article row that shows a single picture, found by id once in the
 * constructor and then returned unchanged by the getters.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

/**
 * The picture accessor is getImage1 rather than getImage, unlike the big, left and right holders.
 * Binding code written against one of those holders cannot call this one unchanged.
 */
public final class OneArticleViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout parentLayout;
    private TextView title;
    private ImageView image1;
    private ImageView gaojiaFlag;
    private TextView hot;
    private TextView artTypeName;
    private TextView readCount;
    private TextView readPrice;
    private ImageView unlikeReason;

    public LinearLayout getParentLayout() {
        return parentLayout;
    }

    public TextView getTitle() {
        return title;
    }

    public ImageView getImage1() {
        return image1;
    }

    public ImageView getGaojiaFlag() {
        return gaojiaFlag;
    }

    public TextView getHot() {
        return hot;
    }

    public TextView getArtTypeName() {
        return artTypeName;
    }

    public TextView getReadCount() {
        return readCount;
    }

    public TextView getReadPrice() {
        return readPrice;
    }

    public ImageView getUnlikeReason() {
        return unlikeReason;
    }

    /**
     * All nine lookups use the item_article_one prefix. A view inflated from any other row layout
     * yields null fields. A widget of a different type under one of these ids makes its cast throw
     * ClassCastException here.
     */
    public OneArticleViewHolder(View itemView) {
        super(itemView);
        parentLayout = itemView == null ? null : (LinearLayout)itemView.findViewById(R.id.item_article_one_parent_layout);
        title = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_one_title);
        image1 = itemView == null ? null : (ImageView)itemView.findViewById(R.id.item_article_one_image1);
        gaojiaFlag = itemView == null ? null : (ImageView) itemView.findViewById(R.id.item_article_one_gaojia_flag);
        hot = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_one_hot);
        artTypeName = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_one_art_type_name);
        readCount = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_one_read_count);
        readPrice = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_one_read_price);
        unlikeReason = itemView == null ? null : (ImageView)itemView.findViewById(R.id.item_article_one_unlike_reason);
    }
}
