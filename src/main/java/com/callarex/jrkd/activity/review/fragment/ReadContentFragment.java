/*
 * Shows one category's article list inside ReViewMainActivity, with pull-to-refresh, pull-up
 * paging and paging when a scroll stops near the end. onCreate reads the category id, title and
 * index from the arguments. initView builds the RecyclerView and adapter over artList, and
 * initData makes the first ART_LIST request. loadArtList posts through xUtils and passes an "ok"
 * reply to showArtList, which clears the list on refresh, appends the rows and notifies the
 * adapter. The scroll listener, the refresh callbacks and the network callbacks share page,
 * loadingMore and artList; load-more paths step page forward before requesting, and a cancelled or
 * failed request puts it back.
 */
package com.callarex.jrkd.activity.review.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.review.ReViewMainActivity;
import com.callarex.jrkd.activity.review.adapter.ArtListAdapter;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.base.BaseFragment;
import com.callarex.jrkd.base.BaseRequest;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.NetworkUtil;
import com.callarex.jrkd.util.UIHelper;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.net.request.ArtListRequestEntity;
import com.callarex.jrkd.net.response.ArtListResponse;
import com.callarex.jrkd.widget.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReadContentFragment extends BaseFragment implements OnLoadmoreListener,OnRefreshListener,OnItemClickListener{

    private final String TAG = "ZQContentFragment";

    private ReViewMainActivity activity;
    private Context mContext;

    /**
     * Category id, sent as art_type. Category "3" also gets a header row built from the reply's
     * scroll data while page is 1.
     */
    String artTypeId;
    String artTitle;
    int fragmentIndex = 0;
    /**
     * 1-based page number sent with each request. It is reset to 1 on refresh and stepped up
     * before each load-more.
     */
    private int page = 1;
    /**
     * Stored username, read once in initView and sent as openid with every list request.
     */
    private String openId = "";
    private boolean firstLoad = true;
    /** True while a load-more request is out; another one waits for its reply. */
    private boolean loadingMore = false;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private ArtListAdapter adapter;
    /**
     * The same list instance is passed to ArtListAdapter and changed in place by showArtList,
     * which then notifies the adapter.
     */
    private List<ArtListResponse.DatasBean> artList = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        activity = (ReViewMainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug("ZQContentFragment123","onCreate");
        // The fields are filled only when arguments were supplied, from the artTypeID, artTitle
        // and fragmentIndex keys.
        if (getArguments() != null) {
            page = 1;
            artTypeId = getArguments().getString("artTypeID");
            artTitle = getArguments().getString("artTitle");
            fragmentIndex = getArguments().getInt("fragmentIndex");
            Logger.logDebug(TAG, "artTypeID = " + artTypeId
                    + ",artTitle = " + artTitle + ",fragmentIndex = " + fragmentIndex);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_zq_content_layout;
    }

    @Override
    protected void initView(View view) {
        Logger.logDebug(TAG,"initView--------------------");
        // Read only here, so a username stored later is not seen until the view is built again.
        openId = PreferencesUtil.getString2(MyApplication.getAppContext(),"username","");
        artList = new ArrayList<>();
        refreshLayout = (RefreshLayout)view.findViewById(R.id.srl_zq_content_layout);
        recyclerView = view.findViewById(R.id.rv_zq_content_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter = new ArtListAdapter(mContext,artList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        //设置在上拉触发的距离比例
        refreshLayout.setFooterTriggerRate(2);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast holds because a LinearLayoutManager is set above in initView.
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                    // When scrolling stops within 3 items of the end, the next page loads. For
                    // example, with 20 items and the last visible position at 17, the gap is 3 and
                    // it loads, unless a load-more request is still out.
                    if(!loadingMore && artList != null && artList.size() > 0 && Math.abs(artList.size() - lastVisibleItemPosition) <= 3){
                        // page is stepped before the request, and loadArtList records page - 1 to
                        // restore if the request fails.
                        if(NetworkUtil.isNetworkAvailable()){
                            page += 1;
                            // The last loaded item's art_id goes out as start_id.
                            loadArtList(false,artTypeId,artList.get(artList.size() - 1).getArt_id()+"",false);
                        }else
                            DeviceUtils.showToast("网络连接失败,请检查网络连接");
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void initData() {
        if(NetworkUtil.isNetworkAvailable()){
            // The first load sends start_id "0"; with no network, nothing is requested and the
            // list stays empty.
            loadArtList(true,artTypeId,"0",true);
        }
    }

    private void loadArtList(final boolean isRefresh, final String artTypeId, String startId, boolean isShowLoadingDialog){

        // The page to go back to when this load is cancelled or fails: a load-more has already
        // stepped page on, so a failed one undoes that step.
        final int requestPage = isRefresh ? page : page - 1;
        // Only load-more sets loadingMore. The scroll listener and onLoadmore skip while it is
        // true, and onFinished clears it.
        if (!isRefresh) {
            loadingMore = true;
        }

        Logger.logDebug(TAG,"loadArtTypeNewsDataById");

        ArtListRequestEntity entity = new ArtListRequestEntity();
        // Ten rows per page in ascending order, with the review flag "1" and the channel string
        // from resources; getString needs the fragment to be attached.
        entity.setPage(page + "");
        entity.setPagesize("10");
        entity.setArt_type(artTypeId);
        entity.setOrderby("asc");
        entity.setBefore_hour("0");
        entity.setStart_id(startId);
        entity.setOpenid(openId);
        entity.setChannel(getString(R.string.app_channel));
        entity.setReview("1");

        BaseRequest<ArtListRequestEntity> requestEntity = new BaseRequest<>();
        requestEntity.setVersion(DeviceUtils.getVersionName());
        requestEntity.setPars(entity);

        Gson gson = new Gson();
        String jdataJson = gson.toJson(requestEntity);
        // The query-style URL is only for reading in logs; the request itself is a POST with these
        // body fields.
        Logger.logDebug(TAG,"获取文章列表url = " + AppUrl.APP_LOG_URL + "?opttype=ART_LIST&jdata=" + jdataJson);

        RequestParams params = new RequestParams(AppUrl.APP_LOG_URL);
        params.addBodyParameter("opttype","ART_LIST");
        params.addBodyParameter("jdata",jdataJson);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Example: a load-more from page 2 stepped page to 3, so requestPage is 2 and
                // cancelling restores 2. A cancelled refresh restores the page it was sent with,
                // 1.
                page = requestPage;
            }
            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                Logger.logDebug(TAG,"获取文章列表err = " + error.getMessage());
                page = requestPage;
                DeviceUtils.showToast("获取文章列表err " + error.getMessage());
            }
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }
            @Override
            public void onFinished() {
                // Stops the header or footer animation for whichever kind of load this was. For
                // load-more it also clears loadingMore so the next one can start.
                if(isRefresh){
                    refreshLayout.finishRefresh();
                }else{
                    loadingMore = false;
                    refreshLayout.finishLoadmore();
                }
            }

            public void handleResult(String result){
                Logger.logDebug(TAG,"获取文章列表suc = " + result);
                try{
                    ArtListResponse response = new Gson().fromJson(result,
                            new TypeToken<ArtListResponse>(){}.getType());

                    // Any other ret, or an exception thrown while parsing, leaves the list
                    // unchanged.
                    if(response != null && response.getRet().equals("ok")){
                        showArtList(isRefresh,response);
                    }else{
                        Logger.logDebug(TAG,"error ----" + response.getRet());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void showArtList(boolean isRefresh,ArtListResponse artListResponse){

        // An empty data array shows "no more" and returns before the clear below, so a refresh
        // that returns nothing keeps the old rows.
        if (artListResponse == null || artListResponse.getDatas().size() == 0){
            DeviceUtils.showToast("没有更多了");
            return;
        }
        // Only a refresh replaces the rows; a load-more appends after the existing ones.
        if(artList != null && artList.size() > 0 && isRefresh){
                artList.clear();
        }
        artList.addAll(artListResponse.getDatas());

        if(artList != null){Logger.logDebug(TAG,"size = " + artList.size());}
        // The header row goes in only for category "3" while page is 1, on the first load or a
        // refresh. It is inserted at index 0 as a DatasBean with headers and ad set to "1",
        // carrying the scroll items.
        if (artTypeId.equals("3") && page == 1){
            if (artListResponse.getScroll() != null && artListResponse.getScroll().size() > 0) {
                ArtListResponse.DatasBean datasBean = new ArtListResponse.DatasBean();
                datasBean.setHeaders("1");
                datasBean.setAd("1");
                datasBean.setArt_picmode("");
                datasBean.setActivitys(artListResponse.getScroll());
                artList.add(0, datasBean);
            }
        }
        // adapter is created in initView, so the else branch runs only if that has not happened.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }else {
            adapter = new ArtListAdapter(mContext,artList);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // Positions beyond the list end, such as a click on a row removed by a refresh, are
        // ignored.
        if(artList != null && artList.size() > position){
            ArtListResponse.DatasBean artItem = artList.get(position);
            UIHelper.getInstance().openArticle(activity,artItem.getArt_url());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // page is reset before the network check, so the next load-more continues from page 2.
        page = 1;
        if(NetworkUtil.isNetworkAvailable()){
            loadArtList(true,artTypeId,"0",false);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // When the list is empty, load-more sends start_id "0", the same as a fresh load. While
        // a load-more request is out, its reply ends this pull too.
        if (loadingMore) {
            return;
        }
        page = page + 1;
        if(NetworkUtil.isNetworkAvailable()){
            // As in the scroll listener, the last loaded item's art_id is sent as start_id.
            if(artList != null && artList.size() > 0){
                loadArtList(false,artTypeId,artList.get(artList.size() - 1).getArt_id()+"",false);
            }else{
                loadArtList(false,artTypeId,"0",false);
            }
        }
    }


}
