/*
 * Caches the views of one comment row: the header image, nick, comment content, time, zan image
 * and zan count, plus a view for the all-comment count and the enclosing layout. The constructor
 * resolves all eight once from the given view, and binding code reads them through the getters.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

public final class CommentHolder extends RecyclerView.ViewHolder {
    private LinearLayout commentLayout = null;
    private ImageView commentHeader = null;
    private ImageView commentZanImg = null;
    private TextView commentZanNum = null;
    private TextView commentNick = null;
    private TextView commentContent = null;
    private TextView commentTime = null;
    private TextView commentAllNum = null;

    public final LinearLayout getCommentLayout() {
        return commentLayout;
    }

    public final ImageView getCommentHeader() {
        return commentHeader;
    }

    public final ImageView getCommentZanImg() {
        return commentZanImg;
    }

    public final TextView getCommentZanNum() {
        return commentZanNum;
    }

    public final TextView getCommentNick() {
        return commentNick;
    }

    public final TextView getCommentContent() {
        return commentContent;
    }

    public final TextView getCommentTime() {
        return commentTime;
    }

    public final TextView getCommentAllNum() {
        return commentAllNum;
    }

    public CommentHolder(View view) {
        super(view);
        // When the view is null every field stays null. Otherwise a missing id yields null from
        // findViewById, and the matching getter returns null instead of failing.
        this.commentLayout = (LinearLayout)(view != null?view.findViewById(R.id.item_comment_layout):null);
        this.commentHeader = (ImageView)(view != null?view.findViewById(R.id.item_comment_user_header):null);
        this.commentZanImg = (ImageView)(view != null?view.findViewById(R.id.item_comment_user_zan_img):null);
        this.commentZanNum = (TextView)(view != null?view.findViewById(R.id.item_comment_user_zan_num):null);
        this.commentNick = (TextView)(view != null?view.findViewById(R.id.item_comment_user_nick):null);
        this.commentContent = (TextView)(view != null?view.findViewById(R.id.item_comment_user_comment_content):null);
        this.commentTime = (TextView)(view != null?view.findViewById(R.id.item_comment_user_comment_time):null);
       // The all-comment count view is looked up in the same row layout as the single comment's
       // fields, so that layout must contain this id for the getter to return a view.
       this.commentAllNum = (TextView)(view != null?view.findViewById(R.id.item_comment_user_all_comment_num):null);
    }
}
