/*
 * Exposes the layout, image, text and padding line of a simple menu row as public fields, looked
 * up once by id when the holder is created.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

public class MineMenuHolder extends RecyclerView.ViewHolder{

    public LinearLayout mineMenuLayout;
    public ImageView mineMenuIcon;
    public TextView mineMenuText;
    public TextView mineMenuPaddingLine;

    public MineMenuHolder(View itemView) {
        super(itemView);
        mineMenuLayout = itemView.findViewById(R.id.item_mine_menu_layout);
        mineMenuIcon = itemView.findViewById(R.id.item_mine_menu_img);
        mineMenuText = itemView.findViewById(R.id.item_mine_menu_text);
        // The padding line is found as a TextView; a view of another class under this id throws at
        // construction.
        mineMenuPaddingLine = itemView.findViewById(R.id.item_mine_menu_padding_line);
    }
}
