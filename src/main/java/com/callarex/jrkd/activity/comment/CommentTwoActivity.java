/*
 * Shows one top-level comment with its second-level replies, pages the replies in from the server,
 * and lets the user post a reply or like either the top comment or a reply. onCreate runs
 * initViews, which reads the top comment and article id from the intent, wires the list and the
 * pull-up footer, and calls bindCommentOne to fill the header and request page 1. onLoadmore
 * fetches each later page. Every request posts a form with an operation key and a "jdata" field
 * holding the Gson-serialised BaseRequest wrapper. Replies, likes and paging all share the
 * comments list, the page counter, and the topId/replyName taken from the top comment.
 */
package com.callarex.jrkd.activity.comment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.liaoinstan.springview.widget.SpringView;
import com.callarex.jrkd.R;
import com.callarex.jrkd.adapter.CommentTwoAdapter;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.base.BaseRequest;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.net.request.AddCommentRequest;
import com.callarex.jrkd.net.request.CommentListRequest;
import com.callarex.jrkd.net.request.DianZanCommentRequest;
import com.callarex.jrkd.net.response.ArticalCommentOneResponse;
import com.callarex.jrkd.net.response.ArticalCommentTwoResponse;
import com.callarex.jrkd.net.response.ArticelCollectResponseEntity;
import com.callarex.jrkd.net.response.CommentListTwoResponse;
import com.callarex.jrkd.util.AppConfig;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.NetworkUtil;
import com.callarex.jrkd.util.StringUtils;
import com.callarex.jrkd.widget.CircleImageView;
import com.callarex.jrkd.widget.CommentDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @des:评论列表的二级列表
 */

public final class CommentTwoActivity extends BaseActivity implements SpringView.OnFreshListener, OnItemClickListener {
    /**
     * Tag passed to every Logger.logDebug call in this class.
     */
    private final String TAG = CommentTwoActivity.class.getSimpleName();
    /**
     * Read once in initViews and sent as the openid of the list, add and like requests.
     */
    private String openId;

    /**
     * Taken from the "articleId" intent extra; stays null if the intent lacks it and is then sent
     * as-is in every request.
     */
    private String articleId;

    /**
     * The last page asked for: 0 until the first request, which sends page "1". The first load and
     * each pull-up in onLoadmore add one before requesting.
     */
    private int page;

    /**
     * Handed to CommentTwoAdapter at construction; each change below is followed by a notify call
     * on the adapter so the RecyclerView redraws.
     */
    private List<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean> comments;
    private CommentTwoAdapter adapter;

    /**
     * The top comment passed in as "mBean"; null when the extra is missing or of another type, in
     * which case the header is not bound and no first page is requested.
     */
    private ArticalCommentOneResponse.DatasBean.CommentOnesArrBean commentOne;

    /**
     * Sent as topid when posting a reply; stays "0" unless bindCommentOne replaces it with the top
     * comment's cid.
     */
    private String topId = "0";//父级id
    /**
     * Shown after the "回复: " prefix in the reply dialog; empty when there is no top comment or it
     * has no name.
     */
    private String replyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_two);

        initViews();
    }

    private void initViews() {
        comments = new ArrayList<>();

        // Cached once here, so a later change to the stored open id is not seen by this screen.
        openId = StringUtils.getOpenId();

        ((TextView) findViewById(R.id.tool_bar_title)).setText("回复");
        // These three ids are the ones onClickView branches on: back, write a reply, and like the
        // top comment.
        findViewById(R.id.tool_bar_back_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.tool_bar_back_layout).setOnClickListener(this);

        findViewById(R.id.web_art_detail_write).setOnClickListener(this);//写回复
        findViewById(R.id.reply_comment_one_user_zan_layout).setOnClickListener(this);


        Intent intent = getIntent();
        // The instanceof test covers both a missing extra (null) and an extra of another type,
        // leaving commentOne null in either case.
        Serializable bean = intent != null ? intent.getSerializableExtra("mBean") : null;
        commentOne = bean instanceof ArticalCommentOneResponse.DatasBean.CommentOnesArrBean
                ? (ArticalCommentOneResponse.DatasBean.CommentOnesArrBean) bean : null;

        articleId = getIntent() != null ? getIntent().getStringExtra("articleId") : null;

        adapter = new CommentTwoAdapter(this, comments);
        // The adapter reports like taps through onReplyClick, which sends a level-2 like for that
        // row.
        adapter.setOnItemClickListener(this);
        ((RecyclerView) findViewById(R.id.comment_two_listview)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findViewById(R.id.comment_two_listview)).setAdapter(adapter);

        SpringView springView = findViewById(R.id.comment_two_springview);
        // Only a footer is set and Give.BOTTOM is used, so the screen loads more on pull-up;
        // onRefresh does nothing.
        springView.setType(SpringView.Type.FOLLOW);
        springView.setGive(SpringView.Give.BOTTOM);
        springView.setFooter(new com.liaoinstan.springview.container.DefaultFooter(this));
        springView.setListener(this);

        // Without a top comment the header keeps its layout defaults and the list stays empty
        // until a pull-up.
        if (commentOne != null) {
            bindCommentOne();
        }
    }

    private void bindCommentOne(){
        replyName = commentOne.getUname() == null ? "" : commentOne.getUname();
        // The cid becomes the parent id used when a reply is posted from this screen.
        topId = String.valueOf(commentOne.getCid());

        // Null avatar URLs are swapped for "" before loading.
        Glide.with(this).asBitmap().load(commentOne.getUpic() == null ? "" : commentOne.getUpic()).into((CircleImageView) findViewById(R.id.reply_comment_one_user_header));
        ((TextView) findViewById(R.id.reply_comment_one_user_nick)).setText(commentOne.getUname() == null ? "" : commentOne.getUname());
        ((TextView) findViewById(R.id.reply_comment_one_user_content)).setText(commentOne.getContent() == null ? "" : commentOne.getContent());

        // intime is in seconds, so it is scaled to milliseconds; for example 1500000000 becomes
        // 1500000000000. The product stays a long, so it cannot overflow int.
        long intime = commentOne.getIntime();
        // A zero time is treated as unset and shown as "刚刚" instead of a relative time.
        if (intime != 0) {//有时间
            Date date;
            try {
                date = new Date(intime * 1000);
            } catch (Exception e) {
                date = new Date();
            }
            String time = StringUtils.timeAgo(date);
            ((TextView) findViewById(R.id.reply_comment_one_user_time)).setText(time);
        } else {
            ((TextView) findViewById(R.id.reply_comment_one_user_time)).setText("刚刚");
        }

        // Only 0 counts as not liked (grey icon and count); any other value shows the red liked
        // state.
        if (commentOne.getIsCommentUp() == 0) {//还没有点赞
            ((ImageView) findViewById(R.id.reply_comment_one_user_zan_img)).setImageResource(R.drawable.ico_default_dianzan);
            ((TextView) findViewById(R.id.reply_comment_one_user_zan_num)).setTextColor(Color.parseColor("#ABABAB"));
        } else {//已经点赞
            ((ImageView) findViewById(R.id.reply_comment_one_user_zan_img)).setImageResource(R.drawable.ico_dianzan);
            ((TextView) findViewById(R.id.reply_comment_one_user_zan_num)).setTextColor(Color.parseColor("#EC472D"));
        }
        ((TextView) findViewById(R.id.reply_comment_one_user_zan_num)).setText(String.valueOf(commentOne.getAllup()));

        // Without a network the first page is not requested here; page stays 0, so the first
        // pull-up in onLoadmore fetches it.
        if (NetworkUtil.isNetworkAvailable()) {//请求网络
            // Moves page from 0 to 1 before asking, matching the rollback in the callbacks.
            page++;
            requestCommentTwoList(commentOne.getCid());
        }
    }

    /**
     * 拉取评论二级列表
     */
    private void requestCommentTwoList(Integer topCommentId) {

        CommentListRequest mRequest = new CommentListRequest();
        mRequest.setOpenid(openId);
        mRequest.setArticleid(articleId);
        // The server receives page and pagesize as strings; each page asks for 10 replies.
        mRequest.setPage(String.valueOf(page));
        mRequest.setPagesize("10");
        // A null id, as when onLoadmore runs with no top comment, is sent as topid 0.
        mRequest.setTopid(topCommentId != null ? topCommentId : 0);

        // The request body is wrapped in BaseRequest and the whole wrapper is serialised to JSON
        // for the "jdata" field.
        BaseRequest request = new BaseRequest<>(mRequest);
        String json = new Gson().toJson(request);

        RequestParams params = new RequestParams(AppUrl.Companion.getAPP_REQUEST_URL());
        params.setHeader(AppConfig.Companion.getHeaderName(), AppConfig.Companion.getHeaderValue());
        // The operation key selects the second-level list operation on the shared request URL.
        params.addBodyParameter(AppConfig.Companion.getOptTypeKey(), AppConfig.Companion.getZqCommentTwoList());
        params.addBodyParameter("jdata", json);

        // Logs a GET-style rendering for reading; the actual call below is a POST to the request
        // URL.
        Logger.logDebug(TAG, "获取2级评论 url = " + AppUrl.Companion.getAPP_BASE_URL() + "?opttype=zqCommentTwoAll&jdata=" + json);
        // onFinished stops the footer spinner after every outcome, including cancel, which the
        // other branches also do themselves.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onFinished() {
                ((SpringView) findViewById(R.id.comment_two_springview)).onFinishFreshAndLoad();
            }

            @Override
            public void onSuccess(String result) {
                Logger.logDebug(TAG, "获取2级评论 result = " + result);
                ArticalCommentTwoResponse response = new Gson().fromJson(result, ArticalCommentTwoResponse.class);
                // A null body, a ret other than "ok", or a missing array is treated as failure. An
                // empty array counts as success, appends nothing and keeps page, so the next pull
                // asks for the following page; for example an empty page 3 leads to page 4.
                if (response != null && "ok".equals(response.getRet()) && response.getDatas() != null && response.getDatas().getCommentTwosArr() != null) {
                    appendComments(response.getDatas().getCommentTwosArr());
                    ((SpringView) findViewById(R.id.comment_two_springview)).onFinishFreshAndLoad();
                } else {
                    // A failed load rolls back the page++ done before the request so that the next
                    // pull retries the same page; a failed page 1 goes back to 0, never below.
                    if (page > 0) {
                        page -= 1;
                    } else {
                        page = 0;
                    }
                    ((SpringView) findViewById(R.id.comment_two_springview)).onFinishFreshAndLoad();
                }
            }

            // A cancel leaves page at its incremented value, so the next pull asks for the page
            // after the cancelled one.
            @Override
            public void onCancelled(Callback.CancelledException cancelCause) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logDebug(TAG, "获取2级评论失败 ex = " + (ex != null ? ex.getMessage() : null));
                // Same rollback as the non-ok branch: undo the page++ done before the request,
                // never dropping below 0.
                if (page > 0) {
                    page -= 1;
                } else {
                    page = 0;
                }
                ((SpringView) findViewById(R.id.comment_two_springview)).onFinishFreshAndLoad();
            }
        });
    }

    /**
     * Appends in server order after the rows already shown, then redraws the whole list.
     */
    private void appendComments(List<? extends ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean> mData) {
        if (comments != null) {
            comments.addAll(mData);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 弹出输入框
     */
    private void showCommentDialog(int level) {
        String prefix = "回复: ";
        // The level given here comes back in sendComment and goes unchanged to addComment, which
        // uses it to pick the operation.
        CommentDialog dialog = new CommentDialog(level, prefix + replyName, new CommentDialog.SendListener() {
            @Override
            public void sendComment(int level, String commentText) {
                Logger.logDebug(TAG, "添加" + level + " 级评论，内容为: " + commentText);
                addComment(level, commentText);
            }
        });
        // Skips showing the dialog while the activity is closing; commitAllowingStateLoss lets the
        // transaction go through even after the state has been saved.
        if (!isFinishing()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(dialog, "commentDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 添加评论
     */
    private void addComment(final int type, String content) {
        AddCommentRequest mRequest = new AddCommentRequest();
        mRequest.setArticleid(articleId);
        mRequest.setContent(content);
        mRequest.setOpenid(openId);
        // The parent id is topId, so a reply is attached to the top comment shown here, or to "0"
        // when there was none.
        mRequest.setTopid(topId);

        BaseRequest request = new BaseRequest<>(mRequest);
        String json = new Gson().toJson(request);

        RequestParams params = new RequestParams(AppUrl.Companion.getAPP_REQUEST_URL());
        params.setHeader(AppConfig.Companion.getHeaderName(), AppConfig.Companion.getHeaderValue());
        // Level 1 and level 2 map to different add operations; any other level posts with no
        // operation key. This screen calls it only with 2.
        if (type == 1) {
            params.addBodyParameter(AppConfig.Companion.getOptTypeKey(), AppConfig.Companion.getAddCommentOneType());
        } else if (type == 2) {
            params.addBodyParameter(AppConfig.Companion.getOptTypeKey(), AppConfig.Companion.getAddCommentTwoType());
        }
        params.addBodyParameter("jdata", json);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Logger.logDebug(TAG, "添加 " + type + " 级评论 result = " + result);
                // Only a level-2 result is inserted locally; a level-1 result is logged and
                // otherwise ignored.
                switch (type) {
                    case 2:
                        prependTopComment(result);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelCause) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logDebug(TAG, "添加 " + type + " 级评论失败 ex = " + (ex != null ? ex.getMessage() : null));
            }
        });
    }

    private void prependTopComment(String responseString) {
        // The add response uses CommentListTwoResponse; a ret other than "ok" or a missing
        // commentTwo leaves the list untouched.
        CommentListTwoResponse response = new Gson().fromJson(responseString, CommentListTwoResponse.class);
        if (response != null && "ok".equals(response.getRet()) && response.getDatas() != null && response.getDatas().getCommentTwo() != null) {
            // The returned reply is copied field by field into the list's bean type so the adapter
            // can show it; a null name or avatar becomes "".
            ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean bean = new ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean();

            bean.setUname(response.getDatas().getCommentTwo().getUname() == null ? "" : response.getDatas().getCommentTwo().getUname());
            bean.setUpic(response.getDatas().getCommentTwo().getUpic() == null ? "" : response.getDatas().getCommentTwo().getUpic());
            bean.setIsCommentUp(response.getDatas().getCommentTwo().getIsCommentUp());
            bean.setIntime(response.getDatas().getCommentTwo().getIntime());
            bean.setContent(response.getDatas().getCommentTwo().getContent());
            bean.setCid(response.getDatas().getCommentTwo().getCid());
            bean.setAllup(response.getDatas().getCommentTwo().getAllup());

            if (comments != null) {
                // The new reply goes at index 0, above all paged replies. The page counter is not
                // changed, so later pages are still requested by number.
                comments.add(0, bean);
            }
            adapter.notifyDataSetChanged();
        }
    }

    //点赞
    private void likeComment(String level, int position, String commentId) {
        DianZanCommentRequest mRequest = new DianZanCommentRequest();
        mRequest.setArticleid(articleId);
        mRequest.setOpenid(openId);
        mRequest.setCommentid(commentId);
        // Level "1" likes the top comment and "2" likes a reply; the success branch below updates
        // the views to match.
        mRequest.setCommentlevel(level);

        BaseRequest request = new BaseRequest<>(mRequest);
        String json = new Gson().toJson(request);

        RequestParams params = new RequestParams(AppUrl.Companion.getAPP_REQUEST_URL());
        params.setHeader(AppConfig.Companion.getHeaderName(), AppConfig.Companion.getHeaderValue());
        params.addBodyParameter(AppConfig.Companion.getOptTypeKey(), AppConfig.Companion.getLikeCommentType());
        params.addBodyParameter("jdata", json);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Logger.logDebug(TAG, "点赞评论 result = " + result);
                ArticelCollectResponseEntity response = new Gson().fromJson(result, ArticelCollectResponseEntity.class);
                if (response != null && "ok".equals(response.getRet())) {
                    // An "ok" response with an empty return_msg counts as a successful like. Any
                    // other message is shown as a toast and nothing is updated.
                    if ("".equals(response.getReturn_msg())) {
                        if ("1".equals(level)) {
                            ((ImageView) findViewById(R.id.reply_comment_one_user_zan_img)).setImageResource(R.drawable.ico_dianzan);
                            ((TextView) findViewById(R.id.reply_comment_one_user_zan_num)).setTextColor(Color.parseColor("#EC472D"));

                            // The new count is the top comment's stored allup plus one. commentOne
                            // itself is not changed, so the number shown is always that stored
                            // count plus one.
                            int num = (commentOne != null ? commentOne.getAllup() : 0) + 1;
                            ((TextView) findViewById(R.id.reply_comment_one_user_zan_num)).setText(String.valueOf(num));
                        } else if ("2".equals(level)) {
                            // Checks that position is still inside the list before indexing; for
                            // example position 5 with 3 rows skips the update.
                            if ((comments != null ? comments.size() : 0) > position) {
                                if (comments != null && comments.get(position) != null) {
                                    comments.get(position).setIsCommentUp(1);
                                }

                                // Marks the row as liked, raises its stored count by one, and
                                // redraws only that row.
                                int num = comments != null && comments.get(position) != null ? comments.get(position).getAllup() : 0;
                                num += 1;
                                if (comments != null && comments.get(position) != null) {
                                    comments.get(position).setAllup(num);
                                }
                                adapter.notifyItemChanged(position);
                            }
                        }
                    } else {
                        DeviceUtils.showToast(response.getReturn_msg());
                    }
                } else if (response != null) {
                    // A non-"ok" response shows the server message in a toast; a null parse result
                    // shows nothing.
                    DeviceUtils.showToast("点赞失败 ex=" + response.getReturn_msg());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelCause) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logDebug(TAG, "点赞失败 ex = " + (ex != null ? ex.getMessage() : null));
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onReplyClick(View view, int position) {//点赞
        // Sends a level-2 like using the tapped row's cid; the row index is passed so the success
        // path can update that row in place.
        likeComment("2", position, String.valueOf(comments != null && comments.get(position) != null ? comments.get(position).getCid() : null));
    }

    @Override
    public void onLoadmore() {
        // With no network the pull does nothing and page is unchanged. Otherwise page is raised
        // first and rolled back by the callbacks if the load fails.
        if (NetworkUtil.isNetworkAvailable()) {
            page++;
            requestCommentTwoList(commentOne != null ? commentOne.getCid() : null);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void onClickView(View v) {
        // v may be null here, so the id is boxed and each branch checks it before comparing.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.tool_bar_back_layout) {//返回
            finish();
        } else if (id != null && id == R.id.web_art_detail_write) {//写评论
            // The write button always opens a level-2 dialog, so it posts a reply under topId.
            showCommentDialog(2);
        } else if (id != null && id == R.id.reply_comment_one_user_zan_layout) {//点赞
            // Liking the top comment passes -1 as position, which the level-1 success path does
            // not use.
            likeComment("1", -1, String.valueOf(commentOne != null ? commentOne.getCid() : null));
        }
    }
}
