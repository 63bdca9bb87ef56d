/*
 * Exposes six views of a menu row as public fields: parent layout, icon, two menu texts, right
 * arrow and a red shape view. Each is found once in the constructor, and binding code sets them
 * directly because there are no getters.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

public class MineMenuGroupHolder extends RecyclerView.ViewHolder{

    public LinearLayout mineMenuParent;
    public ImageView mineMenuIcon;
    public TextView mineMenuMenu1;
    public TextView mineMenuMenu2;
    public ImageView mineMenuArrow;
    public TextView mineMenuRedShape;

    public MineMenuGroupHolder(View itemView) {
        super(itemView);
        mineMenuParent = itemView.findViewById(R.id.item_mine_menu_parent);
        mineMenuIcon = itemView.findViewById(R.id.item_mine_menu_icon);
        mineMenuMenu1 = itemView.findViewById(R.id.item_mine_menu_menu1);
        mineMenuMenu2 = itemView.findViewById(R.id.item_mine_menu_menu2);
        mineMenuArrow = itemView.findViewById(R.id.item_mine_menu_right_arrow);
        // The red shape is found as a TextView, not an image, so text can be set on it.
        mineMenuRedShape = itemView.findViewById(R.id.item_mine_menu_red_shape);
    }
}
