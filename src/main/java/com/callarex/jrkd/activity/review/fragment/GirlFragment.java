/*
 * Shows a paged list of images fetched from ReviewUrls.girlUrl followed by a 1-based page number.
 * The SpringView listener set in initView either restarts at page 1 or advances the page for
 * load-more. initData builds girlList and its adapter and loads page 1. loadPage parses each reply
 * with Gson and hands the results to updateList only when parsing gives an object whose isError is
 * false; a refresh then replaces the list and load-more appends to it. The page field is shared by
 * the listener and the request callbacks, and onError uses it to undo a failed load-more.
 */
package com.callarex.jrkd.activity.review.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.widget.SpringView;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.review.ReViewMainActivity;
import com.callarex.jrkd.activity.review.adapter.GirlAdapter;
import com.callarex.jrkd.activity.review.api.ReviewUrls;
import com.callarex.jrkd.activity.review.entity.GirlListEntity;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.base.BaseFragment;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.UIHelper;
import com.callarex.jrkd.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @ClassName: GirlFragment
 * @Description:美女
 */
public class GirlFragment extends BaseFragment implements OnItemClickListener {

    private final String TAG = "GirlFragment";
    private Context mContext;
    private ReViewMainActivity activity;
    private TextView titleView;
    private SpringView springView;
    private RecyclerView recyclerView;

    /**
     * The page number most recently requested. It is 1 after a refresh and is raised before each
     * load-more request.
     */
    private int page = 1;
    /**
     * Images on screen, shared with the adapter built in initData and indexed by position in
     * onItemClick.
     */
    private List<GirlListEntity.GirlImage> girlList = null;
    private GirlAdapter adapter = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host activity must be a ReViewMainActivity; it is later passed to startGirlDetail.
        activity = (ReViewMainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_review_girl;
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.tv_tool_bar_title);
        springView = view.findViewById(R.id.sv_review_freash_layout);
        recyclerView = view.findViewById(R.id.rv_review_girl_list);

        springView.setGive(SpringView.Give.BOTH);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new com.liaoinstan.springview.container.DefaultHeader(mContext));
        springView.setFooter(new com.liaoinstan.springview.container.DefaultFooter(mContext));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again at page 1, whatever page load-more had reached.
                page = 1;
                loadPage(page, true);
            }

            @Override
            public void onLoadmore() {
                // The counter is advanced before the request is sent, so the URL carries the new
                // page number; a failed request steps it back.
                page++;
                loadPage(page, false);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        titleView.setText("美女");
    }

    @Override
    protected void initData() {
        girlList = new ArrayList<>();
        adapter = new GirlAdapter(mContext, girlList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The first load uses page 1 as a refresh, so the list starts empty and is then filled.
        page = 1;
        loadPage(page, true);

    }

    private void loadPage(final int page, final boolean refresh) {
        // The page number is appended directly, so page 3 requests girlUrl followed by "3".
        RequestParams request = new RequestParams(ReviewUrls.girlUrl + page);
        Logger.logDebug(TAG, "请求美女图片 -- URL = " + ReviewUrls.girlUrl + page);
        x.http().get(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String result) {
                Logger.logDebug(TAG, "请求美女图片返回 result = " + StringUtils.format(result));
                TypeToken<GirlListEntity> type = new TypeToken<GirlListEntity>() {
                };
                Gson gson = new Gson();
                GirlListEntity listEntity = gson.fromJson(result, type.getType());
                // A null parse or an error flag leaves the list unchanged.
                if (listEntity != null && !listEntity.isError()) {
                    Logger.logDebug(TAG, "size = " + girlList.size());
                    updateList(listEntity.getResults(), refresh);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelled) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logDebug(TAG, "请求美女图片返回 error = " + ex.getMessage());
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (!refresh && GirlFragment.this.page == page) {
                    GirlFragment.this.page--;
                }
            }

            @Override
            public void onFinished() {
                // Ends the refresh or load-more animation after success, error or cancel alike.
                springView.onFinishFreshAndLoad();
            }
        });
    }

    private void updateList(List<GirlListEntity.GirlImage> list, boolean refresh) {
        // A null or empty result list is ignored, so an empty refresh keeps the old images on
        // screen.
        if (list != null && list.size() > 0) {
            if (refresh) {
                girlList.clear();
            }
            girlList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * @param view     the clicked view
     * @param position the position of adapter
     * @Description:item点击
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position < girlList.size()) {
            // Opens the detail screen for the clicked image using the attached activity; clicks
            // past the end of the list are ignored by the check above.
            UIHelper.getInstance().startGirlDetail(activity,girlList.get(position));
        }
    }
}
