/*
 * Shows the user profile screen: a header with code, income, balance and today's income, plus a
 * four-column grid menu and a vertical menu list that both come from one server reply.
 * onViewCreated builds both lists over empty backing lists and starts loadUserInfo. That method
 * posts a JSON body through xUtils, parses the reply with Gson and hands it to bindData, which
 * fills the header and fills each menu list only while it is still empty. onHiddenChanged repeats
 * the request each time the fragment is shown again. Taps on the header and on menu items arrive
 * in onClick and onItemClick, which pick an action from the item's opentype string; most actions
 * need the host to be MainActivity.
 */
package com.callarex.jrkd.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.adapter.MineBottomAdapter;
import com.callarex.jrkd.adapter.MineCenterAdapter;
import com.callarex.jrkd.base.BaseFragment;
import com.callarex.jrkd.base.BaseRequest;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.net.request.MineInfoRequest;
import com.callarex.jrkd.net.response.MineInfoResponseEntity;
import com.callarex.jrkd.util.AppConfig;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.DownloadHelper;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.NetworkUtil;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.util.StringUtils;
import com.callarex.jrkd.util.UIHelper;
import com.callarex.jrkd.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的
 */
public final class MineFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener {

    private final String TAG = "MineFragment";

    /**
     * Set in onAttach and used to build the layout managers, both adapters and the confirm
     * dialogs, so those steps need the fragment to be attached.
     */
    private Context mContext;
    /**
     * Null when the host is not MainActivity, and every action that checks it is then skipped with
     * no message; only the download action runs without it.
     */
    private MainActivity mActivity;
    /**
     * Null until the first ok reply reaches bindData, then replaced by each later one, even with
     * null; the header tap does nothing while it is null.
     */
    private MineInfoResponseEntity.DatasBean.UserInfoBean userInfo;
    /**
     * Backing list given to centerAdapter; it is recreated empty in onViewCreated and filled by
     * bindData only while empty, so a later reply cannot change it until the view is rebuilt.
     */
    private List<MineInfoResponseEntity.DatasBean.MenuBean.CenterBean> centerMenus;
    /**
     * Set on the grid RecyclerView; bindData notifies it after adding to centerMenus.
     */
    private MineCenterAdapter centerAdapter;
    /**
     * Filled only once per view, like centerMenus, and shared by both bottom item layouts handled
     * in onItemClick.
     */
    private List<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean> bottomMenus;
    /**
     * Set on the vertical RecyclerView; bindData notifies it after adding to bottomMenus.
     */
    private MineBottomAdapter bottomAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The instanceof test leaves mActivity null for any other host instead of throwing
        // ClassCastException.
        mActivity = context instanceof MainActivity ? (MainActivity) context : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mine, container, false);
        Log.i(TAG, "??-- onCreateView");
        return v;
    }

    /**
     * Runs once per created view. It sets up both lists, leaves them empty, then starts the first
     * load; the lists must exist before the adapters, because bindData later fills those same
     * lists in place.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "??-- onViewCreated");
        // Fresh empty lists for every new view, so a recreated view gets its menus filled again by
        // the next reply.
        centerMenus = new ArrayList<MineInfoResponseEntity.DatasBean.MenuBean.CenterBean>();
        bottomMenus = new ArrayList<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean>();
        // getView() here is the view returned by onCreateView, which the fragment already holds
        // when onViewCreated runs.
        Glide.with(this).asBitmap().load(R.drawable.ico_mine_user_bg).into((ImageView) getView().findViewById(R.id.mine_user_top_bg));
        // 对可点击的控件进行点击事件监听
        ((RelativeLayout)getView().findViewById(R.id.mine_user_info_layout)).setOnClickListener(this);
        // 关闭嵌套滑动的中间菜单列表
        RecyclerView centerRv = getView().findViewById(R.id.mine_center_menu_listview);
        // With nested scrolling off, these lists do not pass their scrolling on to a scrolling
        // parent.
        centerRv.setNestedScrollingEnabled(false);
        // 关闭嵌套滑动的底部菜单列表
        RecyclerView bottomRv = getView().findViewById(R.id.mine_bottom_menu_listview);
        bottomRv.setNestedScrollingEnabled(false);
        // 指定中间菜单列表的布局管理器为网格布局
        RecyclerView centerMenuLv = getView().findViewById(R.id.mine_center_menu_listview);
        // Four columns: for example, eight center items fill two rows of four, and a ninth would
        // start a third row.
        centerMenuLv.setLayoutManager(new GridLayoutManager(mContext, 4));
        // 指定底部菜单列表的布局管理器为线性布局
        RecyclerView bottomMenuLv = getView().findViewById(R.id.mine_bottom_menu_listview);
        bottomMenuLv.setLayoutManager(new LinearLayoutManager(mContext));
        // 根据审核状态隐藏或显示账户金额
        if (StringUtils.isReviewPassed()) {
            // A true isReviewPassed() removes the account block with GONE, so it takes no space;
            // the else branch makes it visible again.
            LinearLayout infoLayout = getView().findViewById(R.id.mine_user_account_layout);
            infoLayout.setVisibility(View.GONE);
        } else {
            LinearLayout infoLayout = getView().findViewById(R.id.mine_user_account_layout);
            infoLayout.setVisibility(View.VISIBLE);
        }
        // 初始化中间部分的菜单列表
        centerAdapter = new MineCenterAdapter(mContext, centerMenus);
        // 对中间部分的菜单列表进行item点击事件监听
        centerAdapter.setOnItemClickListener(this);
        // Because setOnItemClickListener(this) was called above, item taps come back to
        // onItemClick with the tapped view and its position.
        RecyclerView centerAdapterView = getView().findViewById(R.id.mine_center_menu_listview);
        centerAdapterView.setAdapter(centerAdapter);
        // 初始化底部的菜单列表
        bottomAdapter = new MineBottomAdapter(mContext, bottomMenus);
        // 对底部菜单列表进行item点击事件监听
        bottomAdapter.setOnItemClickListener(this);
        RecyclerView bottomAdapterView = getView().findViewById(R.id.mine_bottom_menu_listview);
        bottomAdapterView.setAdapter(bottomAdapter);
        // 获取用户数据
        if (NetworkUtil.isNetworkAvailable()) {
            loadUserInfo();
        } else {
            // Without a network only the error is shown, and the menus stay empty until
            // onHiddenChanged(false) or a rebuilt view loads again.
            DeviceUtils.showNetworkError();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "??-- onResume");
    }

    /**
     * Only the switch back to visible (hidden == false) reloads. That refreshes the header
     * numbers, but not the menus, because bindData skips menu lists that are not empty.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "??-- onHiddenChanged");
        Log.i(TAG, "??-- onHiddenChanged? = " + hidden);
        if (hidden == true) {
            Log.i(TAG, "不需要请求");
        } else {
            Log.i(TAG, "请求用户数据");
            // 获取用户数据
            if (NetworkUtil.isNetworkAvailable()) {
                loadUserInfo();
            } else {
                DeviceUtils.showNetworkError();
            }
        }
    }

    /**
     * 描述：获取用户数据
     */
    private void loadUserInfo() {
        // 显示加载进度
        ProgressBar loadingView = getView().findViewById(R.id.mine_loading_progress_bar);
        // loadUserInfo needs a live view, since the spinner lookup above dereferences getView();
        // both callers run while the view exists. The spinner stays visible until a callback below
        // hides it.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // 获取token值
        String tokenValue = PreferencesUtil.getString2(MyApplication.Companion.getAppContext(), AppConfig.Companion.getTokenKey(), "");
        // 构建请求对象
        MineInfoRequest mineInfoRequest = new MineInfoRequest(tokenValue);
        // The stored token, with "" passed as the default for a missing key, is wrapped in
        // BaseRequest; Gson then turns the wrapper into the JSON sent as the jdata body field.
        BaseRequest<MineInfoRequest> mineInfoBaseRequest = new BaseRequest<MineInfoRequest>(mineInfoRequest);
        // Java对象转Json字符串
        Gson requestGson = new Gson();
        String jDataJson = requestGson.toJson(mineInfoBaseRequest);
        Logger.logDebug(TAG, "获取用户数据 url = " + AppUrl.Companion.getAPP_REQUEST_URL() + "?opttype=INF_ME");
        // The body carries two fields, the AppConfig parameter and jdata, and the AppConfig header
        // is set before post() is called.
        RequestParams params = new RequestParams(AppUrl.Companion.getAPP_REQUEST_URL());
        params.setHeader(AppConfig.Companion.getHeaderName(), AppConfig.Companion.getHeaderValue());
        params.addBodyParameter(AppConfig.Companion.getParamName(), AppConfig.Companion.getParamValue());
        params.addBodyParameter("jdata", jDataJson);
        // xUtils sends the post callbacks to the main thread, so views are changed here directly;
        // each callback returns early if the view was destroyed before the reply.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "请求用户数据 result = " + result);
                if (getView() == null) return;
                // Json字符串转Java对象
                Gson responseGson = new Gson();
                // A fresh Gson parses the raw string on the main thread; a null result is handled
                // below with its own toast.
                MineInfoResponseEntity mineInfoResponseEntity = responseGson.fromJson(result, MineInfoResponseEntity.class);
                if (mineInfoResponseEntity != null) {
                    // Only ret equal to "ok" binds data. Any other value shows return_msg in a
                    // toast and leaves the header and menus as they were; for example, ret "fail"
                    // keeps the balance from the last shown reply.
                    if (mineInfoResponseEntity.getRet().equals("ok")) {
                        bindData(mineInfoResponseEntity.getDatas());
                    } else {
                        DeviceUtils.showToast("获取用户数据失败: " + mineInfoResponseEntity.getReturn_msg());
                    }
                } else {
                    DeviceUtils.showToast("获取用户数据失败: null");
                }
                // 隐藏加载进度
                ProgressBar loadingView = getView().findViewById(R.id.mine_loading_progress_bar);
                // The spinner is hidden here after binding, whether or not ret was ok.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            // Cancellation leaves the spinner untouched here; of these callbacks only onSuccess,
            // onError and onFinished hide it.
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure only logs the message (null when ex is null) and hides the spinner;
                // unlike a non-ok reply, it shows no toast.
                Log.i(TAG, "请求用户数据失败 ex = " + (ex != null ? ex.getMessage() : null));
                if (getView() == null) return;
                // 隐藏加载进度
                ProgressBar loadingView = getView().findViewById(R.id.mine_loading_progress_bar);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            // Hides the spinner once more as the closing callback of the request; setting GONE
            // again on a hidden view changes nothing.
            @Override
            public void onFinished() {
                Log.i(TAG, "请求用户数据完成");
                if (getView() == null) return;
                // 隐藏加载进度
                ProgressBar loadingView = getView().findViewById(R.id.mine_loading_progress_bar);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 描述：绑定从服务端获取的用户数据
     */
    private void bindData(MineInfoResponseEntity.DatasBean datas) {
        // A null datas changes nothing: the header, userInfo and both menus keep their earlier
        // values.
        if (datas != null) {
            // 保存用户信息，点击用户信息区域时使用
            userInfo = datas.getUserInfo();

            // 解包头像链接、编码、收益、余额、今日收益
            String headerUrl = datas.getUserInfo() != null && datas.getUserInfo().getHeadurl() != null ? datas.getUserInfo().getHeadurl() : "";
            // headerUrl and code fall back to "" when the user info or the field itself is null.
            String code = datas.getUserInfo() != null && datas.getUserInfo().getUsercode() != null ? datas.getUserInfo().getUsercode() : "";
            // Each amount falls back to "0" when any link of its chain is null. For example, a
            // user info whose account has a null income but a balance of "12.50" shows income "0"
            // and balance "12.50".
            String income = datas.getUserInfo() != null && datas.getUserInfo().getAccount() != null && datas.getUserInfo().getAccount().getIncome() != null ? datas.getUserInfo().getAccount().getIncome() : "0";
            String money = datas.getUserInfo() != null && datas.getUserInfo().getAccount() != null && datas.getUserInfo().getAccount().getAccount() != null ? datas.getUserInfo().getAccount().getAccount() : "0";
            String todayIncome = datas.getUserInfo() != null && datas.getUserInfo().getAccount() != null && datas.getUserInfo().getAccount().getTodayAccount() != null ? datas.getUserInfo().getAccount().getTodayAccount() : "0";
            // 用户编码、收益、余额、今日收益赋值
            TextView mineCode = getView().findViewById(R.id.mine_user_code);
            // The amounts are shown as the server's strings, with no number formatting.
            mineCode.setText(code);
            TextView mineIncome = getView().findViewById(R.id.mine_user_income);
            mineIncome.setText(income);
            TextView mineMoney = getView().findViewById(R.id.mine_user_money);
            mineMoney.setText(money);
            TextView mineTodayIncome = getView().findViewById(R.id.mine_user_today_income);
            mineTodayIncome.setText(todayIncome);
            // 显示头像
            Glide.with(this).asBitmap().load(headerUrl).into((CircleImageView) getView().findViewById(R.id.mine_user_header));

            // 绑定中间菜单数据
            Logger.logDebug(TAG, "center size = " + (centerMenus != null ? centerMenus.size() : null));
            // The grid is filled only from empty. The first ok reply adds all center items; a
            // later reply, for example after onHiddenChanged, sees size > 0 and takes the log
            // branch. A reply with no center items leaves the list empty, so the next reply tries
            // again.
            if (centerMenus != null && centerMenus.size() == 0) {
                if (datas.getMenu() != null && datas.getMenu().getCenter() != null) {
                    if (centerMenus != null) {
                        centerMenus.addAll(datas.getMenu().getCenter());
                    }
                    Logger.logDebug(TAG, "center -- 加载 - " + (centerMenus != null ? centerMenus.size() : null));
                    // The list was changed in place, so the adapter must be told to redraw it.
                    centerAdapter.notifyDataSetChanged();
                }
            } else {
                Logger.logDebug(TAG, "？？不需要刷新中间的菜单");
            }
            // 绑定底部菜单数据
            if (bottomMenus != null && bottomMenus.size() == 0 && datas.getMenu() != null && datas.getMenu().getBottom() != null) {
                if (bottomMenus != null) {
                    bottomMenus.addAll(datas.getMenu().getBottom());
                }
                bottomAdapter.notifyDataSetChanged();
            }
        }
    }

    // 顶部View的点击事件
    @Override
    public void onClick(View v) {
        // A null view maps to 0, which matches no case because Android resource ids are never 0.
        switch (v != null ? v.getId() : 0) {
            case R.id.mine_user_info_layout:
                // 打开用户链接
                if (mActivity != null && userInfo != null) {
                    UIHelper.Companion.getInstance().toWebView(mActivity, userInfo != null && userInfo.getUserLinkUrl() != null ? userInfo.getUserLinkUrl() : "");
                }
                break;
            default:
                break;
        }
    }

    // 中间、底部动态的菜单项的点击事件
    @Override
    public void onItemClick(View view, final int position) {
        // The clicked view's id chooses the list: the grid item id reads centerMenus, and both
        // other ids read bottomMenus. position must be a valid index in that list, since
        // get(position) is called on it directly.
        switch (view != null ? view.getId() : 0) {
            case R.id.item_mine_menu_layout: {
                String openType = centerMenus != null && centerMenus.get(position) != null ? centerMenus.get(position).getOpentype() : null;
                // 判断菜单类型，没有类型时按网页打开
                switch (openType != null ? openType : "") {
                    // Mapping a null opentype to "" keeps the string switch from throwing
                    // NullPointerException and sends it to the toWebView default, as does an
                    // unknown value such as "video". Each case passes the item's linkUrl, or ""
                    // when the list, item or link is null.
                    case "taobao":
                        if (mActivity != null) {
                            UIHelper.Companion.getInstance().openTaobao(mActivity, null, centerMenus != null && centerMenus.get(position) != null && centerMenus.get(position).getLinkUrl() != null ? centerMenus.get(position).getLinkUrl() : "");
                        }
                        break;
                    case "zhifubao":
                        if (mActivity != null) {
                            UIHelper.Companion.getInstance().copyAndOpenAlipay(mActivity, centerMenus != null && centerMenus.get(position) != null && centerMenus.get(position).getLinkUrl() != null ? centerMenus.get(position).getLinkUrl() : "");
                        }
                        break;
                    // This case ignores the link and calls toCollect with only the activity.
                    case "store":
                        if (mActivity != null) {
                            UIHelper.Companion.getInstance().toCollect(mActivity);
                        }
                        break;
                    case "qq":
                        if (mActivity != null) {
                            // setCancelable(false) stops back presses and outside touches from
                            // closing the dialog, so only the cancel button (which just dismisses)
                            // or the confirm button closes it.
                            AlertDialog dialog = new AlertDialog.Builder(mContext)
                                    .setTitle("提示")
                                    .setMessage("是否打开QQ?")
                                    .setNegativeButton("取消", CenterDismissListener.INSTANCE)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 隐藏对话框
                                            if (dialog != null) {
                                                // The confirm listener captures the final position
                                                // and reads the link from centerMenus when tapped,
                                                // not when the dialog was built; it dismisses first,
                                                // then hands the link to DeviceUtils.
                                                dialog.dismiss();
                                            }
                                            // 打开QQ
                                            DeviceUtils.openQqQrCode(mActivity, centerMenus != null && centerMenus.get(position) != null && centerMenus.get(position).getLinkUrl() != null ? centerMenus.get(position).getLinkUrl() : "");
                                        }
                                    })
                                    .setCancelable(false)
                                    .create();
                            dialog.show();
                        }
                        break;
                    case "download":
                        // Unlike the other cases, download skips the mActivity check and uses
                        // getContext(); it tags the download with "mine_tg".
                        DownloadHelper downHelper = new DownloadHelper(getContext());
                        downHelper.download(centerMenus != null && centerMenus.get(position) != null && centerMenus.get(position).getLinkUrl() != null ? centerMenus.get(position).getLinkUrl() : "", "mine_tg");
                        break;
                    default:
                        if (mActivity != null) {
                            UIHelper.Companion.getInstance().toWebView(mActivity, centerMenus != null && centerMenus.get(position) != null && centerMenus.get(position).getLinkUrl() != null ? centerMenus.get(position).getLinkUrl() : "");
                        }
                        break;
                }
                break;
            }
            // Same actions as the grid, but on bottomMenus; this layout's dialog uses
            // BottomFallbackDismissListener for cancel.
            case R.id.item_mine_menu_type3_parent: {
                String openType = bottomMenus != null && bottomMenus.get(position) != null ? bottomMenus.get(position).getOpentype() : null;
                // 判断菜单类型，没有类型时按网页打开
                switch (openType != null ? openType : "") {
                    case "taobao":
                        if (mActivity != null) {
                            UIHelper.Companion.getInstance().openTaobao(mActivity, null, bottomMenus != null && bottomMenus.get(position) != null && bottomMenus.get(position).getLinkUrl() != null ? bottomMenus.get(position).getLinkUrl() : "");
                        }
                        break;
                    case "zhifubao":
                        if (mActivity != null) {
                            UIHelper.Companion.getInstance().copyAndOpenAlipay(mActivity, bottomMenus != null && bottomMenus.get(position) != null && bottomMenus.get(position).getLinkUrl() != null ? bottomMenus.get(position).getLinkUrl() : "");
                        }
                        break;
                    case "store":
                        if (mActivity != null) {
                            UIHelper.Companion.getInstance().toCollect(mActivity);
                        }
                        break;
                    case "qq":
                        if (mActivity != null) {
                            AlertDialog dialog = new AlertDialog.Builder(mContext)
                                    .setTitle("提示")
                                    .setMessage("是否打开QQ?")
                                    .setNegativeButton("取消", BottomFallbackDismissListener.INSTANCE)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (dialog != null) {
                                                // The dialog is dismissed before the link is read
                                                // from bottomMenus at tap time.
                                                dialog.dismiss();
                                            }
                                            // 打开QQ
                                            DeviceUtils.openQqQrCode(mActivity, bottomMenus != null && bottomMenus.get(position) != null && bottomMenus.get(position).getLinkUrl() != null ? bottomMenus.get(position).getLinkUrl() : "");
                                        }
                                    })
                                    .setCancelable(false)
                                    .create();
                            dialog.show();
                        }
                        break;
                    case "download":
                        DownloadHelper downHelper = new DownloadHelper(getContext());
                        downHelper.download(bottomMenus != null && bottomMenus.get(position) != null && bottomMenus.get(position).getLinkUrl() != null ? bottomMenus.get(position).getLinkUrl() : "", "mine_tg");
                        break;
                    default:
                        if (mActivity != null) {
                            UIHelper.Companion.getInstance().toWebView(mActivity, bottomMenus != null && bottomMenus.get(position) != null && bottomMenus.get(position).getLinkUrl() != null ? bottomMenus.get(position).getLinkUrl() : "");
                        }
                        break;
                }
                break;
            }
            // Second bottom item layout, with the same actions on bottomMenus as the case above;
            // it differs only in using BottomDismissListener, which also just dismisses.
            case R.id.item_mine_menu_parent: {
                String openType = bottomMenus != null && bottomMenus.get(position) != null ? bottomMenus.get(position).getOpentype() : null;
                // 判断菜单类型，没有类型时按网页打开
                switch (openType != null ? openType : "") {
                    case "taobao":
                        if (mActivity != null) {
                            UIHelper.Companion.getInstance().openTaobao(mActivity, null, bottomMenus != null && bottomMenus.get(position) != null && bottomMenus.get(position).getLinkUrl() != null ? bottomMenus.get(position).getLinkUrl() : "");
                        }
                        break;
                    case "zhifubao":
                        if (mActivity != null) {
                            UIHelper.Companion.getInstance().copyAndOpenAlipay(mActivity, bottomMenus != null && bottomMenus.get(position) != null && bottomMenus.get(position).getLinkUrl() != null ? bottomMenus.get(position).getLinkUrl() : "");
                        }
                        break;
                    case "store":
                        if (mActivity != null) {
                            UIHelper.Companion.getInstance().toCollect(mActivity);
                        }
                        break;
                    case "qq":
                        if (mActivity != null) {
                            AlertDialog dialog = new AlertDialog.Builder(mContext)
                                    .setTitle("提示")
                                    .setMessage("是否打开QQ?")
                                    .setNegativeButton("取消", BottomDismissListener.INSTANCE)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 隐藏对话框
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                            // 打开QQ
                                            DeviceUtils.openQqQrCode(mActivity, bottomMenus != null && bottomMenus.get(position) != null && bottomMenus.get(position).getLinkUrl() != null ? bottomMenus.get(position).getLinkUrl() : "");
                                        }
                                    })
                                    .setCancelable(false)
                                    .create();
                            dialog.show();
                        }
                        break;
                    case "download":
                        DownloadHelper downHelper = new DownloadHelper(getContext());
                        downHelper.download(bottomMenus != null && bottomMenus.get(position) != null && bottomMenus.get(position).getLinkUrl() != null ? bottomMenus.get(position).getLinkUrl() : "", "mine_tg");
                        break;
                    default:
                        if (mActivity != null) {
                            UIHelper.Companion.getInstance().toWebView(mActivity, bottomMenus != null && bottomMenus.get(position) != null && bottomMenus.get(position).getLinkUrl() != null ? bottomMenus.get(position).getLinkUrl() : "");
                        }
                        break;
                }
                break;
            }
            // Taps from any other view id are ignored.
            default:
                break;
        }
    }
}
