/*
 * Exposes the banner widget of a banner row as a public field, found once from the item view.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.callarex.jrkd.R;

public class BannerHolder extends RecyclerView.ViewHolder {

    public BGABanner banner;

    public BannerHolder(View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.bga_mine_info_banner);
    }
}
