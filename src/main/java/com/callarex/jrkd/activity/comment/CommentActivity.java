/*
 * Shows the first-level comments of one article in a RecyclerView and lets the user like a
 * comment, open its replies or post a new top-level comment. onResume clears the list and reloads
 * from page 1. Each pull at the bottom of the SpringView raises page and calls loadComments, whose
 * callback appends rows on success or moves page back by one on failure. The activity-owned
 * comments list is the same instance the CommentAdapter draws from, so each change to it is
 * followed by a notify call. A like updates its row in place by position, and a posted comment is
 * parsed from the server reply and inserted at the top.
 */
package com.callarex.jrkd.activity.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.liaoinstan.springview.widget.SpringView;
import com.callarex.jrkd.R;
import com.callarex.jrkd.adapter.CommentAdapter;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.base.BaseRequest;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.net.request.AddCommentRequest;
import com.callarex.jrkd.net.request.CommentListRequest;
import com.callarex.jrkd.net.request.DianZanCommentRequest;
import com.callarex.jrkd.net.response.ArticalCommentOneResponse;
import com.callarex.jrkd.net.response.ArticelCollectResponseEntity;
import com.callarex.jrkd.net.response.CommentListOneResponse;
import com.callarex.jrkd.util.AppConfig;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.NetworkUtil;
import com.callarex.jrkd.util.StringUtils;
import com.callarex.jrkd.util.UIHelper;
import com.callarex.jrkd.widget.CommentDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 一级评论列表
 */

public final class CommentActivity extends BaseActivity implements SpringView.OnFreshListener, OnItemClickListener {
    private final String TAG = "CommentActivity";
    private CommentAdapter adapter;
    /**
     * The same list instance is handed to CommentAdapter in initViews, so rows are only ever
     * added, removed or cleared here and the adapter notified; assigning a new list to this field
     * would leave the adapter showing the old one.
     */
    private List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> comments;
    /**
     * Replaced in initViews by the "articalId" intent extra, which may be null; onItemClick then
     * passes "0" to the reply screen.
     */
    private String articleId = "0";
    private String openId;
    /**
     * Number of the most recently requested page, starting at 1; onLoadmore raises it before the
     * request and the failure paths in loadComments lower it again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        // Must run after setContentView, because every view it looks up comes from that layout.
        initViews();
    }

    private void initViews() {
        TextView title = findViewById(R.id.tool_bar_title);
        title.setText("评论");
        LinearLayout backLayout = findViewById(R.id.tool_bar_back_layout);
        backLayout.setVisibility(View.VISIBLE);
        // The back button and the write button both end in onClickView, which tells them apart by
        // view id.
        backLayout.setOnClickListener(this);
        findViewById(R.id.web_art_detail_write).setOnClickListener(this);

        comments = new ArrayList<>();
        openId = StringUtils.getOpenId();
        // The extra key must match the sender's spelling "articalId" exactly, or articleId stays
        // null.
        articleId = getIntent() != null ? getIntent().getStringExtra("articalId") : null;
        RecyclerView recyclerView = findViewById(R.id.comment_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this, comments);
        // Item taps come back to onItemClick with the tapped child view, so one listener handles
        // both opening and liking.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        SpringView springView = findViewById(R.id.comment_springview);
        // Only the bottom edge pulls, so onRefresh is never the path that loads data; loading more
        // goes through onLoadmore().
        springView.setType(SpringView.Type.FOLLOW);
        springView.setGive(SpringView.Give.BOTTOM);
        springView.setFooter(new com.liaoinstan.springview.container.DefaultFooter(this));
        // This activity receives both onRefresh and onLoadmore, but with Give.BOTTOM only the
        // load-more callback does any work.
        springView.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When offline nothing changes: the old rows stay on screen and page keeps its value.
        if (NetworkUtil.isConnected()) {
            if (comments != null) {
                comments.clear();
            }
            // The emptied list is shown at once, so a failed reload leaves no rows behind.
            adapter.notifyDataSetChanged();
            // The cleared list is refilled from page 1.
            page = 1;
            loadComments();
        }
    }

    /**
     * 获取1级评论列表
     */
    private void loadComments() {
        CommentListRequest request = new CommentListRequest();
        request.setOpenid(openId);
        request.setArticleid(articleId);
        // The page number is sent as a string, with a fixed page size of "10".
        request.setPage(String.valueOf(page));
        request.setPagesize("10");
        request.setTopid(-1);
        BaseRequest<CommentListRequest> baseRequest = new BaseRequest<>(request);
        // The request is wrapped in BaseRequest, turned into JSON and sent as the form field
        // "jdata" next to an opttype field. likeComment and addComment use the same envelope,
        // differing only in their request class and opttype.
        String jdata = new Gson().toJson(baseRequest);
        RequestParams params = new RequestParams(AppUrl.Companion.getAPP_REQUEST_URL());
        params.setHeader(AppConfig.Companion.getHeaderName(), AppConfig.Companion.getHeaderValue());
        params.addBodyParameter(AppConfig.Companion.getOptTypeKey(), AppConfig.Companion.getCommentListType());
        params.addBodyParameter("jdata", jdata);
        // This GET-style URL is built only for the log line; the real call below is a POST to
        // APP_REQUEST_URL with body parameters.
        Logger.logDebug(TAG, "获取1级评论 url = " + AppUrl.Companion.getAPP_BASE_URL() + "?opttype=zqCommentOneAll&jdata=" + jdata);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.logDebug(TAG, "获取1级评论 result = " + result);
                // Gson returns null for an empty reply body, which falls through to the "mJson ==
                // null" branch.
                ArticalCommentOneResponse response = new Gson().fromJson(result, ArticalCommentOneResponse.class);
                if (response != null) {
                    if (Objects.equals(response.getRet(), "ok")) {
                        if (response.getDatas() != null && response.getDatas().getCommentOnesArr() != null) {
                            // On success the rows are appended and the method returns early, so it
                            // must stop the footer itself; the onFinishFreshAndLoad call at the
                            // end of onSuccess runs only on the failure branches.
                            appendComments(response.getDatas().getCommentOnesArr());
                            ((SpringView) findViewById(R.id.comment_springview)).onFinishFreshAndLoad();
                            return;
                        } else {
                            Logger.logDebug(TAG, "datas == null");
                            // A reply without a comment list undoes the page++ from onLoadmore(), so the
                            // next pull-up asks for the same page again; a failed page 1 goes back to
                            // 0.
                            if (page > 0) {
                                page -= 1;
                            } else {
                                page = 0;
                            }
                        }
                    } else {
                        // Any ret other than "ok" shows the server's return_msg and rolls page
                        // back. For example, after page 2 fails, page returns to 1, so the next
                        // pull asks for page 2 again.
                        DeviceUtils.showToast("获取评论列表失败 ex = " + response.getReturn_msg());
                        if (page > 0) {
                            page -= 1;
                        } else {
                            page = 0;
                        }
                    }
                } else {
                    Logger.logDebug(TAG, "mJson == null");
                    if (page > 0) {
                        page -= 1;
                    } else {
                        page = 0;
                    }
                }
                ((SpringView) findViewById(R.id.comment_springview)).onFinishFreshAndLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure rolls page back the same way as a bad reply, then stops the
                // footer so the user can pull again.
                Logger.logDebug(TAG, "获取1级评论失败 ex = " + (ex != null ? ex.getMessage() : null));
                if (page > 0) {
                    page -= 1;
                } else {
                    page = 0;
                }
                ((SpringView) findViewById(R.id.comment_springview)).onFinishFreshAndLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 追加评论
     *
     * @param appendList 评论
     */
    private void appendComments(List<? extends ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> appendList) {
        if (comments != null) {
            // Rows are added at the end, so pages appear in the order they were requested.
            comments.addAll(appendList);
        }
        // The whole list is rebound rather than just the appended range.
        adapter.notifyDataSetChanged();
    }

    /**
     * 点赞评论
     *
     * @param position 位置
     * @param commentId 评论id
     */
    private void likeComment(final int position, String commentId) {
        DianZanCommentRequest commentRequest = new DianZanCommentRequest();
        commentRequest.setArticleid(articleId);
        commentRequest.setOpenid(openId);
        commentRequest.setCommentid(commentId);
        // Level "1" is sent because this screen only likes first-level comments.
        commentRequest.setCommentlevel("1");
        BaseRequest<DianZanCommentRequest> baseRequest = new BaseRequest<>(commentRequest);
        String jdata = new Gson().toJson(baseRequest);
        RequestParams params = new RequestParams(AppUrl.Companion.getAPP_REQUEST_URL());
        params.setHeader(AppConfig.Companion.getHeaderName(), AppConfig.Companion.getHeaderValue());
        params.addBodyParameter(AppConfig.Companion.getOptTypeKey(), AppConfig.Companion.getLikeCommentType());
        params.addBodyParameter("jdata", jdata);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.logDebug(TAG, "点赞评论 result = " + result);
                ArticelCollectResponseEntity model = new Gson().fromJson(result, ArticelCollectResponseEntity.class);
                if (model != null) {
                    if (Objects.equals(model.getRet(), "ok")) {
                        // A like counts as done only when ret is "ok" and return_msg is empty. An
                        // "ok" with a message shows that message as a toast and changes nothing
                        // locally.
                        if (Objects.equals(model.getReturn_msg(), "")) {
                            // The size check keeps an index that no longer exists from being read,
                            // for example after onResume has cleared the list.
                            if ((comments != null ? comments.size() : 0) > position) {
                                if (comments != null) {
                                    ArticalCommentOneResponse.DatasBean.CommentOnesArrBean commentOnesArrBean = comments.get(position);
                                    if (commentOnesArrBean != null) {
                                        // The row is updated locally instead of being reloaded: it
                                        // is marked liked, and its allup is read, raised by one
                                        // (for example 4 becomes 5) and written back, then only
                                        // that row is rebound.
                                        commentOnesArrBean.setIsCommentUp(1);
                                    }
                                }
                                int allUp = 0;
                                if (comments != null) {
                                    ArticalCommentOneResponse.DatasBean.CommentOnesArrBean commentOnesArrBean = comments.get(position);
                                    if (commentOnesArrBean != null) {
                                        allUp = commentOnesArrBean.getAllup();
                                    }
                                }
                                allUp++;
                                if (comments != null) {
                                    ArticalCommentOneResponse.DatasBean.CommentOnesArrBean commentOnesArrBean = comments.get(position);
                                    if (commentOnesArrBean != null) {
                                        commentOnesArrBean.setAllup(allUp);
                                    }
                                }
                                adapter.notifyItemChanged(position);
                            }
                        } else {
                            DeviceUtils.showToast(model.getReturn_msg());
                        }
                    } else {
                        DeviceUtils.showToast("点赞失败 ex=" + model.getReturn_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed like is only logged; the row keeps its old state.
                Logger.logDebug(TAG, "点赞失败 ex = " + (ex != null ? ex.getMessage() : null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onClickView(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tool_bar_back_layout:
                finish();
                break;
            case R.id.web_art_detail_write:
                // Type 1 opens the dialog for a top-level comment; the dialog reports this type
                // back as inputType.
                showCommentDialog(1);
                break;
        }
    }

    /**
     * 评论对话框
     *
     * @param type 评论级别
     */
    private void showCommentDialog(final int type) {
        CommentDialog dialog = new CommentDialog(type, "优质的评论将会优先被展示", new CommentDialog.SendListener() {
            @Override
            public void sendComment(int inputType, String commentText) {
                Logger.logDebug(TAG, "添加" + inputType + " 级评论，内容为: " + commentText);
                // The dialog hands back its type and text, which go straight into addComment.
                addComment(inputType, commentText);
            }
        });
        // No dialog is added while the activity is finishing. commitAllowingStateLoss lets the add
        // go through even after state is saved, but the dialog is then not restored with the
        // activity.
        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "commentDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 发表评论
     * @param type 评论级别
     * @param content 内容
     */
    private void addComment(final int type, String content) {
        AddCommentRequest commentRequest = new AddCommentRequest();
        commentRequest.setArticleid(articleId);
        commentRequest.setContent(content);
        commentRequest.setOpenid(openId);
        // Here topid is sent as the string "-1", while the list request sends the number -1.
        commentRequest.setTopid("-1");
        BaseRequest<AddCommentRequest> commentRequestBaseRequest = new BaseRequest<>(commentRequest);
        String jdata = new Gson().toJson(commentRequestBaseRequest);
        RequestParams params = new RequestParams(AppUrl.Companion.getAPP_REQUEST_URL());
        params.setHeader(AppConfig.Companion.getHeaderName(), AppConfig.Companion.getHeaderValue());
        // The type chooses the opttype; a type other than 1 or 2 sends no opttype field.
        if (type == 1) {
            params.addBodyParameter(AppConfig.Companion.getOptTypeKey(), AppConfig.Companion.getAddCommentOneType());
        } else if (type == 2) {
            params.addBodyParameter(AppConfig.Companion.getOptTypeKey(), AppConfig.Companion.getAddCommentTwoType());
        }
        params.addBodyParameter("jdata", jdata);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.logDebug(TAG, "添加 " + type + " 级评论 result = " + result);
                // Only a type 1 reply is parsed into the list; other types are only logged.
                switch (type) {
                    case 1:
                        parseNewComment(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logDebug(TAG, "添加 " + type + " 级评论失败 ex = " + (ex != null ? ex.getMessage() : null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 解析新评论
     *
     * @param result 新评论
     */
    private void parseNewComment(String result) {
        CommentListOneResponse model = new Gson().fromJson(result, CommentListOneResponse.class);
        if (model != null) {
            if (Objects.equals(model.getRet(), "ok") && model.getDatas() != null && model.getDatas().getCommentOne() != null) {
                // The reply's commentOne is copied field by field into the list's bean type,
                // because the adapter holds only CommentOnesArrBean items.
                ArticalCommentOneResponse.DatasBean.CommentOnesArrBean newComment = new ArticalCommentOneResponse.DatasBean.CommentOnesArrBean();
                newComment.setUname(model.getDatas().getCommentOne().getUname());
                newComment.setUpic(model.getDatas().getCommentOne().getUpic());
                newComment.setCid(model.getDatas().getCommentOne().getCid());
                newComment.setContent(model.getDatas().getCommentOne().getContent());
                newComment.setIntime(model.getDatas().getCommentOne().getIntime());
                newComment.setAllup(model.getDatas().getCommentOne().getAllup());
                newComment.setAllcomment(model.getDatas().getCommentOne().getAllcomment());
                newComment.setIsCommentUp(model.getDatas().getCommentOne().getIsCommentUp());
                if (comments != null) {
                    // The new comment goes in at index 0, so it shows first; page is left
                    // unchanged.
                    comments.add(0, newComment);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadmore() {
        if (NetworkUtil.isConnected()) {
            // page is raised before the call, because loadComments reads the field when it builds
            // the request.
            page++;
            loadComments();
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // id is null when no view is passed, and then neither branch runs.
        Integer id = itemView != null ? itemView.getId() : null;
        // A tap on the row body opens the second-level screen for the tapped comment.
        if (id != null && id == R.id.item_comment_layout) {
            // 打开所点的评论
            UIHelper.Companion.getInstance().toCommentTwo(this, articleId != null ? articleId : "0",
                    comments != null ? comments.get(position) : null);
        } else if ((id != null && id == R.id.item_comment_user_zan_img) || (id != null && id == R.id.item_comment_user_zan_num)) {
            // 对一级评论点赞
            Integer commentId = null;
            if (comments != null) {
                ArticalCommentOneResponse.DatasBean.CommentOnesArrBean commentOnesArrBean = comments.get(position);
                if (commentOnesArrBean != null) {
                    commentId = commentOnesArrBean.getCid();
                }
            }
            // A tap on either the like icon or the like count sends the comment's cid, turned into
            // a string, to likeComment along with its position.
            likeComment(position, String.valueOf(commentId) + "");
        }
    }
}
