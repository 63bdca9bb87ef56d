/*
 * Holds the grid view of a grid row in a public field, found once by id when the holder is built.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.callarex.jrkd.R;

public class GridHolder extends RecyclerView.ViewHolder {

    public GridView gridView;

    public GridHolder(View itemView) {
        super(itemView);
        gridView = itemView.findViewById(R.id.gv);
    }
}
