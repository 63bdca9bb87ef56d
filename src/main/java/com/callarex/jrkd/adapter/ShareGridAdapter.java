/*
 * Supplies a GridView with one cell per share entry, each showing an icon picked from the entry's
 * shareType and a label taken from its name. Cells are reused through convertView. ShareItemHolder
 * looks up the cell's views once and stores itself on the cell as its tag, so a reused cell skips
 * the lookups.
 */
package com.callarex.jrkd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callarex.jrkd.R;
import com.callarex.jrkd.net.response.MineInfoResponseEntity;

import java.util.List;

public class ShareGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean.ShareDataBean> list;

    public ShareGridAdapter(Context context, List<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean.ShareDataBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives no cells, so getItem and getView are not reached for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they name the same entry only while the list stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItemHolder iconHolder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied and the GridView gives the cell its own.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shoutu_child, null);
            // the holder attaches itself to the view as its tag
            iconHolder = new ShareItemHolder(convertView);
        } else {
            // The cast holds because every cell this adapter inflates is tagged by
            // ShareItemHolder's constructor.
            iconHolder = (ShareItemHolder) convertView.getTag();
        }
        int iconRes;

        String shareType = list.get(position).getShareType();

        // Three shareType values each get their own icon; any other value falls back to
        // icon_share_code.
        if (shareType.equals("wxsingle")) {
            iconRes = R.drawable.icon_share_wx;

        } else if (shareType.equals("wxtimeline")) {
            iconRes = R.drawable.icon_share_pyq;

        } else if (shareType.equals("qq")) {
            iconRes = R.drawable.icon_share_qq;

        } else {
            iconRes = R.drawable.icon_share_code;
        }

        // The "" prefix shows a missing name as the text "null".
        iconHolder.label.setText("" + list.get(position).getName());
        Glide.with(mContext)
                .load(iconRes)
                .into(iconHolder.icon);

        return convertView;
    }

    class ShareItemHolder {
        public ImageView icon;
        public TextView label;

        public ShareItemHolder(View parent) {
            this.icon = parent.findViewById(R.id.child_iv);
            this.label = parent.findViewById(R.id.child_tv);
            // Storing the holder as the tag is what lets getView find it again for a reused
            // convertView.
            parent.setTag(this);
        }
    }
}
