/*
 * Shows a pull-to-refresh list of text items fetched as JSON from a URL built from
 * ReviewUrls.duanziUrl and a window size. initView wires up the SpringView and RecyclerView, and
 * initData then builds the list and adapter and requests the first 20 items, so initData must run
 * after initView. Every request goes through requestDuanzi, whose callback parses the reply with
 * Gson and passes a non-empty list to updateList; updateList changes duanziList in place and
 * notifies the adapter built over it. The pageSize field is the window of the last reply that was
 * applied. When the detail screen returns, onActivityResult copies the up and down counts back
 * into the chosen item.
 */
package com.callarex.jrkd.activity.review.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.callarex.jrkd.activity.review.adapter.DuanziAdapter;
import com.callarex.jrkd.activity.review.api.ReviewUrls;
import com.callarex.jrkd.activity.review.entity.DuanziListEntity;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.base.BaseFragment;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.NetworkUtil;
import com.callarex.jrkd.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @ClassName: DuanZiFragment
 * @Description:段子
 */
public class DuanZiFragment extends BaseFragment implements SpringView.OnFreshListener, OnItemClickListener {

    private final String TAG = "DuanZiFragment";

    private Context mContext;
    private ReViewMainActivity activity;
    private TextView titleView;

    private SpringView springView;
    private RecyclerView recyclerView;

    /**
     * Holds the most recently parsed reply; each successful response overwrites it, and it can be
     * null after an empty body.
     */
    private DuanziListEntity listEntity = null;
    private DuanziAdapter adapter = null;
    /**
     * Items on screen: a refresh clears it and load-more appends to it. onItemClick and
     * onActivityResult index into it by adapter position.
     */
    private List<DuanziListEntity.DuanziBean> duanziList;
    /**
     * Scratch buffer for the new tail of one reply; it is cleared before each fill and then copied
     * into duanziList.
     */
    private List<DuanziListEntity.DuanziBean> pageItems;

    /**
     * Starts at 20. Load-more requests pageSize + 20, but updateList stores the new size only when
     * the reply is long enough to apply.
     */
    private int pageSize = 20;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The fragment must be attached to a ReViewMainActivity; any other host makes this cast
        // throw.
        activity = (ReViewMainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_review_duanzi;
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.tv_tool_bar_title);
        springView = view.findViewById(R.id.sv_review_freash_duanzi_layout);
        recyclerView = view.findViewById(R.id.rv_review_duanzi_listview);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // This fragment is its own listener, so its onRefresh and onLoadmore overrides below are the
        // callbacks for both pull directions.
        springView.setGive(SpringView.Give.BOTH);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new com.liaoinstan.springview.container.DefaultHeader(mContext));
        springView.setFooter(new com.liaoinstan.springview.container.DefaultFooter(mContext));
        springView.setListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("段子");

        pageItems = new ArrayList<>();
        duanziList = new ArrayList<>();
        // The adapter is given duanziList itself, so updateList and onActivityResult change that
        // list and then call notifyDataSetChanged instead of passing a new list.
        adapter = new DuanziAdapter(mContext, duanziList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // The first load is treated as a refresh of the first 20 items.
        requestDuanzi(true, pageSize);

    }

    /**
     * @param pageSize 请求数据的个数
     * @Description:请求段子
     */
    private void requestDuanzi(final boolean refresh, final int pageSize) {
        // The start index is always 0. With pageSize 40 the URL ends in "0-40.json", so each reply
        // repeats every item the list already holds.
        final String url = ReviewUrls.duanziUrl + 0 + "-" + pageSize + ".json";
        Logger.logDebug(TAG, "pageSize = " + pageSize + ",请求段子URL= " + url);
        RequestParams request = new RequestParams(url);
        x.http().get(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String result) {
                TypeToken<DuanziListEntity> type = new TypeToken<DuanziListEntity>() {
                };
                Gson gson = new Gson();
                // Gson returns null for empty input; the checks below cover that as well as a
                // missing or empty list.
                listEntity = gson.fromJson(result, type.getType());
                if (listEntity != null && listEntity.getList() != null && !listEntity.getList().isEmpty()) {
                    Logger.logDebug(TAG, "mDuanziListEntity.getList().get(0).getText() = " + listEntity.getList().get(0).getText());
                    // refresh and pageSize here are the values captured when the request was sent,
                    // not the field's current value.
                    updateList(refresh, pageSize, listEntity.getList());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelled) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logDebug(TAG, "请求段子返回error = " + ex.getMessage());
                DeviceUtils.showToast("请求段子返回error = " + ex.getMessage());
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the header or footer spinner stops
                // whatever the outcome.
                springView.onFinishFreshAndLoad();
            }
        });
    }

    private void updateList(boolean refresh, int size, List<DuanziListEntity.DuanziBean> list) {
        // A reply shorter than the requested window is dropped whole. Nothing is cleared or
        // appended, and the view and the window are left as they were.
        if (list.size() >= size) {
            if (refresh) {
                duanziList.clear();
            }
            pageSize = size;
            pageItems.clear();
            // the response holds all items up to pageSize; only the last 20 are new
            for (int i = list.size() - 20; i < list.size(); i++) {
                pageItems.add(list.get(i));
            }
            duanziList.addAll(pageItems);
            // The list is only changed after initData has built the adapter, so this check does
            // not fail in the paths shown.
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @Description:下拉刷新
     */
    @Override
    public void onRefresh() {
        if (NetworkUtil.isNetworkConnected()) {
            // A refresh shrinks the window back to one page before the request goes out.
            pageSize = 20;
            requestDuanzi(true, pageSize);
        } else {
            DeviceUtils.showToast("网络连接失败...");
            // With no network no request is sent and no onFinished follows, so the spinner has to
            // be stopped here.
            springView.onFinishFreshAndLoad();
        }
    }

    /**
     * @Description:底部加载更多
     */
    @Override
    public void onLoadmore() {
        if (NetworkUtil.isNetworkConnected()) {
            // Each load-more asks for the window widened by one page: 40, 60 and so on. The window
            // only grows when that reply is applied.
            Logger.logDebug("加载更多", "size = " + (pageSize + 20));
            // The field is not changed here, so a failed or short reply leaves the window where it
            // was.
            requestDuanzi(false, pageSize + 20);
        } else {
            DeviceUtils.showToast("网络连接失败...");
            springView.onFinishFreshAndLoad();
        }
    }

    /**
     * @param view     the clicked view
     * @param position the position of adapter
     * @Description:item点击
     */
    @Override
    public void onItemClick(View view, int position) {
        // Clicks on positions past the end of the list are ignored.
        if (position < duanziList.size()) {
            UIHelper.getInstance().startDuanziDetail(this, position, duanziList.get(position));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logDebug(TAG, "onDestroyView");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 10 and RESULT_OK is handled; any other result leaves the
        // list untouched.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            Logger.logDebug(TAG, "评论返回");
            if (null != data) {
                boolean up = data.getBooleanExtra("up", false);
                boolean down = data.getBooleanExtra("down", false);
                // selectPos indexes duanziList and is 0 when the extra is missing.
                int selectPos = data.getIntExtra("selectPos", 0);
                DuanziListEntity.DuanziBean duanziBean = (DuanziListEntity.DuanziBean) data.getSerializableExtra("duanziBean");

                Logger.logDebug(TAG, "返回接受" + up + "== pos = " + selectPos + ",点赞人数 old = " + duanziList.get(selectPos).getUp() + "人,new = " + duanziBean.getUp() + "人");
                // Each flag copies only its own count from the returned bean and marks the item,
                // so an up-only result leaves the down count as it was.
                if (up) {
                    duanziList.get(selectPos).setUp(duanziBean.getUp());
                    duanziList.get(selectPos).setUpAdd(up);
                }
                if (down) {
                    duanziList.get(selectPos).setDown(duanziBean.getDown());
                    duanziList.get(selectPos).setDownAdd(down);
                }

                // One full rebind redraws the changed item.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
