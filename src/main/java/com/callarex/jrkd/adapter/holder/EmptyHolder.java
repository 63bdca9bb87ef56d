/*
 * Wraps an item view without looking up any children; only the base holder keeps the view.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *
 * 占位symbol
 */

public class EmptyHolder extends RecyclerView.ViewHolder {

    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
