/*
 * Caches seven views of a second comment row layout: parent layout, header image, nick, content,
 * time, zan image and zan count. Each is resolved once in the constructor so binding reads it
 * through a getter. Every id carries the item_comment_two prefix, separate from the other comment
 * holder's ids.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

public final class CommentTwoHolder extends RecyclerView.ViewHolder {
    private LinearLayout commentTwoLayout = null;
    private ImageView commentTwoHeader = null;
    private TextView commentTwoNick = null;
    private TextView commentTwoContent = null;
    private TextView commentTwoTime = null;
    private ImageView commentTwoZanImg = null;
    private TextView commentTwoZanNum = null;

    public final LinearLayout getCommentTwoLayout() {
        return commentTwoLayout;
    }

    public final ImageView getCommentTwoHeader() {
        return commentTwoHeader;
    }

    public final TextView getCommentTwoNick() {
        return commentTwoNick;
    }

    public final TextView getCommentTwoContent() {
        return commentTwoContent;
    }

    public final TextView getCommentTwoTime() {
        return commentTwoTime;
    }

    public final ImageView getCommentTwoZanImg() {
        return commentTwoZanImg;
    }

    public final TextView getCommentTwoZanNum() {
        return commentTwoZanNum;
    }

    public CommentTwoHolder(View view) {
        super(view);
        // A null view leaves all seven fields null. An id missing from the layout gives a null
        // field, and a view of a different class throws ClassCastException during construction.
        this.commentTwoLayout = (LinearLayout)(view != null?view.findViewById(R.id.item_comment_two_layout_parent):null);
        this.commentTwoHeader = (ImageView)(view != null?view.findViewById(R.id.item_comment_two_user_header):null);
        this.commentTwoNick = (TextView)(view != null?view.findViewById(R.id.item_comment_two_user_nick):null);
        this.commentTwoContent = (TextView)(view != null?view.findViewById(R.id.item_comment_two_user_content):null);
        this.commentTwoTime = (TextView)(view != null?view.findViewById(R.id.item_comment_two_user_time):null);
        // The zan image and the zan count are looked up as separate views, so the icon and the
        // number are updated independently.
        this.commentTwoZanImg = (ImageView)(view != null?view.findViewById(R.id.item_comment_two_user_zan_img):null);
        this.commentTwoZanNum = (TextView)(view != null?view.findViewById(R.id.item_comment_two_user_zan_num):null);
    }
}
