/*
 * Holds the views of an article row with three pictures, found once by id in the constructor and
 * returned unchanged by the getters. It keeps the title, gaojiaFlag, hot, type-name, read-count,
 * read-price and unlikeReason views that the other article holders also have. On top of those it
 * keeps three separate image slots.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

/**
 * With eleven view fields this is the widest of these article holders. The two extra fields,
 * image2 and image3, are the ones the one-picture holder lacks.
 */
public final class ThreeArticleViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout parentLayout;
    private TextView title;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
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

    public ImageView getImage2() {
        return image2;
    }

    public ImageView getImage3() {
        return image3;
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

    public ThreeArticleViewHolder(View itemView) {
        super(itemView);
        // The root is cast to LinearLayout, so the layout under item_article_three_parent_layout
        // must keep that type or this constructor throws ClassCastException.
        parentLayout = itemView == null ? null : (LinearLayout)itemView.findViewById(R.id.item_article_three_parent_layout);
        title = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_three_title);
        // The three picture slots are looked up independently. A layout that drops one of them
        // leaves only that getter returning null while the other two still work.
        image1 = itemView == null ? null : (ImageView)itemView.findViewById(R.id.item_article_three_image1);
        image2 = itemView == null ? null : (ImageView)itemView.findViewById(R.id.item_article_three_image2);
        image3 = itemView == null ? null : (ImageView)itemView.findViewById(R.id.item_article_three_image3);
        gaojiaFlag = itemView == null ? null : (ImageView) itemView.findViewById(R.id.item_article_three_gaojia_flag);
        hot = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_three_hot);
        artTypeName = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_three_art_type_name);
        readCount = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_three_read_count);
        readPrice = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_three_read_price);
        // As in the other holders, nothing here checks the lookups. A wrong or missing id only
        // shows up later, when binding code dereferences the null view.
        unlikeReason = itemView == null ? null : (ImageView)itemView.findViewById(R.id.item_article_three_unlike_reason);
    }
}
