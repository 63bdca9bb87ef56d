/*
 * Mirrors the left-picture holder for rows whose picture sits on the right: the same nine views
 * and the same RelativeLayout root, but looked up under item_article_right ids. Lookups happen
 * once in the constructor, and the getters simply return what was found.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

/**
 * 右图左文item holder
 */
public final class RightArticleViewHolder extends RecyclerView.ViewHolder{
    private RelativeLayout parentLayout;
    private TextView title;
    private ImageView image;
    private ImageView gaojiaFlag;
    private TextView hot;
    private TextView artTypeName;
    private TextView readCount;
    private TextView readPrice;
    private ImageView unlikeReason;

    public RelativeLayout getParentLayout() {
        return parentLayout;
    }

    public TextView getTitle() {
        return title;
    }

    public ImageView getImage() {
        return image;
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

    public RightArticleViewHolder(View itemView) {
        super(itemView);
        // Casting to RelativeLayout means the root under this id must stay a RelativeLayout, or
        // construction throws ClassCastException. A missing id gives null instead, and
        // getParentLayout then returns null.
        parentLayout = itemView == null ? null : (RelativeLayout)itemView.findViewById(R.id.item_article_right_parent_layout);
        title = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_right_title);
        image = itemView == null ? null : (ImageView)itemView.findViewById(R.id.item_article_right_image);
        gaojiaFlag = itemView == null ? null : (ImageView) itemView.findViewById(R.id.item_article_right_gaojia_flag);
        hot = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_right_hot);
        artTypeName = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_right_art_type_name);
        readCount = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_right_read_count);
        readPrice = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_right_read_price);
        unlikeReason = itemView == null ? null : (ImageView)itemView.findViewById(R.id.item_article_right_unlike_reason);
    }
}
