/*
 * Exposes the six views of a third menu row style as public fields filled once in the constructor:
 * parent layout, icon, right arrow, first title, sub title and second title.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

public class MineMenuType3Holder extends RecyclerView.ViewHolder {

    public LinearLayout mineMenuType3Parent;
    public ImageView mineMenuType3Icon;
    public ImageView mineMenuType3Arrow;
    public TextView mineMenuType3TitleOne;
    public TextView mineMenuType3TitleSub;
    public TextView mineMenuType3TitleTwo;

    public MineMenuType3Holder(View itemView) {
        super(itemView);
        // findViewById infers each field's type here. A view of a different class under an id
        // throws ClassCastException when the holder is created, and a missing id leaves the field
        // null.
        mineMenuType3Parent = itemView.findViewById(R.id.item_mine_menu_type3_parent);
        mineMenuType3Icon = itemView.findViewById(R.id.item_mine_menu_type3_icon);
        mineMenuType3Arrow = itemView.findViewById(R.id.item_mine_menu_type3_right_arrow);
        mineMenuType3TitleOne = itemView.findViewById(R.id.item_mine_menu_type3_title_one);
        mineMenuType3TitleSub = itemView.findViewById(R.id.item_mine_menu_type3_title_sub);
        mineMenuType3TitleTwo = itemView.findViewById(R.id.item_mine_menu_type3_title_two);
    }
}
