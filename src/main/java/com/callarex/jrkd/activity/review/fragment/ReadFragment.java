/*
 * Builds the article-category reading screen. After initView binds the views, it fetches the
 * category list from the server if a connection exists. showArtTypes then turns each category into
 * a ReadContentFragment page in a ViewPager, with a matching tab strip on the MagicIndicator. The
 * parsed reply is kept in artTypeResponse, which the channel button's popup later reads to list
 * the same categories in a four-column grid; picking one moves both the tabs and the pager to that
 * index. Page order, tab titles and popup positions all come from the same getDatas() list, so
 * index i means the same category everywhere.
 */
package com.callarex.jrkd.activity.review.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.review.ReViewMainActivity;
import com.callarex.jrkd.adapter.ArtTypeAdapter;
import com.callarex.jrkd.adapter.ArtTypePagerAdapter;
import com.callarex.jrkd.base.BaseFragment;
import com.callarex.jrkd.base.BaseRequest;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.net.requst.ArtTypeRequestEntity;
import com.callarex.jrkd.net.response.ArtTypeResponse;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.NetworkUtil;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @说明 文章分类阅读界面
 */
public class ReadFragment extends BaseFragment {

    private final String TAG = "ReadFragment";
    private Context mContext;
    private ViewPager mViewPager;

    private ReViewMainActivity reviewActivity;
    private TextView titleView;
    private MagicIndicator magicIndicator;
    private ImageView channelSelectImage;//文章标签栏选择按钮
    private ImageView importArtImage; //上传用户文章按钮
    private ArtTypePagerAdapter pagerAdapter;

    /**
     * Tab titles in page order. The navigator adapter reads them on each getCount and getTitleView
     * call, and showArtTypes clears and refills them.
     */
    List<String> titleList = new ArrayList<>();
    private int currentIndex = 0;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_review_read;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Because of this cast, the fragment can only be attached to a ReViewMainActivity; any
        // other host throws ClassCastException here.
        reviewActivity = (ReViewMainActivity) context;
    }

    @Override
    protected void initView(View view) {
        channelSelectImage = view.findViewById(R.id.review_read_image_pop_select_art_channel);
        titleView = view.findViewById(R.id.tv_tool_bar_title);
        magicIndicator = view.findViewById(R.id.review_read_magic_indicator);
        mViewPager = view.findViewById(R.id.review_read_view_pager);
        importArtImage = view.findViewById(R.id.review_read_image_user_import_art);
        titleView.setText(mContext.getString(R.string.app_name));

        channelSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is set in onAttach, so it is null only if the click comes while the
                // fragment is detached; the user then gets a toast instead of the popup.
                if (mContext != null) {
                    showChannelPopup(mContext);
                } else {
                    DeviceUtils.showToast("获取数据异常，请重新启动APP");
                }
            }
        });

        // Categories are requested once, and only if a connection exists when the view is set up.
        // Offline, the pager and tabs stay empty, and nothing in this class sends the request
        // again.
        if (NetworkUtil.isConnected()) {
            loadArtTypes();
        }
    }

    /**
     * Written by the network callback and read by the channel popup, so the popup has categories
     * only after a successful load.
     */
    private ArtTypeResponse artTypeResponse = null;

    /**
     * 显示文章分类弹框
     */
    private void showChannelPopup(Context context) {
        // The popup layout is inflated without a parent; the window sets its own match-parent
        // width and wrap-content height below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_zq_pop_load_more_type, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_pop_listview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.base_bg));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // The popup is shown below the tab strip before the data check. When no categories are
        // loaded it still opens, empty, next to the failure toast.
        popupWindow.showAsDropDown(magicIndicator, 0, 0);
        if (artTypeResponse != null && artTypeResponse.getDatas().size() > 0) {
            ArtTypeAdapter adapter = new ArtTypeAdapter(context, artTypeResponse.getDatas());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {//点击事件
                    Logger.logDebug(TAG, "onRecylerViewClickListener: 点击了" +
                            artTypeResponse.getDatas().get(position).getArt_typename());
                    popupWindow.dismiss();
                    // Moving the indicator to this position with zero offset and selecting it puts
                    // the tab highlight on the chosen tab at once; the pager then scrolls there
                    // smoothly. Popup positions match page positions because both come from
                    // getDatas().
                    magicIndicator.onPageScrolled(position, 0, 0);
                    magicIndicator.onPageSelected(position);
                    mViewPager.setCurrentItem(position, true);
                }
            });
        } else {
            DeviceUtils.showToast("获取文章分类失败");
        }
    }

    /**
     * 请求文章分类
     */
    private void loadArtTypes() {
        // Reads the saved username, falling back to the given default when none is stored, and
        // sends it as the request's account.
        String account = PreferencesUtil.getString2(MyApplication.getAppContext(), "username", "");
        ArtTypeRequestEntity artTypeRequest = new ArtTypeRequestEntity(account);
        BaseRequest<ArtTypeRequestEntity> request = new BaseRequest<>();
        request.setPars(artTypeRequest);
        request.setVersion(DeviceUtils.getVersionName());
        Gson gson = new Gson();
        // The whole request, parameters plus app version, goes as one JSON string in the jdata
        // form field, next to opttype ART_TYPE.
        String json = gson.toJson(request);
        Logger.logDebug(TAG, "获取文章分类:" + AppUrl.APP_LOG_URL + "?opttype=" + "ART_TYPE" + "&jdata=" + json);
        RequestParams params = new RequestParams(AppUrl.APP_LOG_URL);
        params.addBodyParameter("opttype", "ART_TYPE");
        params.addBodyParameter("jdata", json);
        // xUtils takes milliseconds here, so this is a 10-second connect timeout.
        params.setConnectTimeout(10 * 1000);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                parseResult(result);
            }

            public void parseResult(String result) {
                Logger.logDebug(TAG, "result = " + result);
                // The page's view is gone when the user left before the reply came.
                if (getView() == null) {
                    return;
                }
                artTypeResponse = new Gson()
                        .fromJson(result, new TypeToken<ArtTypeResponse>() {
                        }.getType());
                // Only a ret of "ok" builds the pages. Any other reply is still kept in
                // artTypeResponse, but the pager and tabs are left as they were.
                if (artTypeResponse.getRet().equals("ok")) {
                    showArtTypes(artTypeResponse);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged and shown as a toast with the exception message;
                // nothing here retries the request.
                Logger.logDebug(TAG, "error = " + ex.getMessage());
                DeviceUtils.showToast("获取文字标题失败 " + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelled) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showArtTypes(ArtTypeResponse data) {
        // Builds one ReadContentFragment per category, passing its id, name and index as
        // arguments. For three categories this yields pages 0 to 2, with titles in the same order.
        List<Fragment> list = new ArrayList<>();
        titleList.clear();
        for (int i = 0; i < data.getDatas().size(); i++) {
            ArtTypeResponse.DatasBean dataBean = data.getDatas().get(i);
            ReadContentFragment frag = new ReadContentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("artTypeID", dataBean.getArt_typeid());
            bundle.putString("artTitle", dataBean.getArt_typename());
            bundle.putInt("fragmentIndex", i);
            frag.setArguments(bundle);
            list.add(frag);
            // Tab i reads titleList.get(i), so it must line up with page i in list.
            titleList.add(data.getDatas().get(i).getArt_typename());
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new ArtTypePagerAdapter(getChildFragmentManager(), list, data.getDatas());
        mViewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // The navigator adapter reads titleList lazily, so the list must be filled before
        // setNavigator below.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                Logger.logDebug(TAG, "mTitleDataList.size = " + titleList.size());
                return titleList != null ? titleList.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView scaleTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTitleView.setNormalColor(Color.parseColor("#777777"));
                // The selected text color is the same one getIndicator uses for the indicator
                // line.
                scaleTitleView.setSelectedColor(Color.parseColor("#D95955"));
                scaleTitleView.setText(titleList.get(position));
                // setPadding works in pixels: 30 on the left and right of each title.
                scaleTitleView.setPadding(30, 0, 30, 0);
                scaleTitleView.setTextSize(20f);
                scaleTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tab taps only move the pager. The ViewPagerHelper.bind call below sends
                        // the pager's page events back to the indicator.
                        mViewPager.setCurrentItem(position);
                    }
                });
                return scaleTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(5);
                indicator.setColors(Color.parseColor("#D95955"));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // After binding, pager swipes drive the indicator's scroll offset and selection.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        Logger.logDebug(TAG, "服务器选中位置: " + data.getDisplayindex());
        // A displayindex of -1 means the server chose no tab, so the pager stays on page 0. A
        // value of 2 moves the pager to the third category and highlights its tab.
        if (data.getDisplayindex() != -1) {
            mViewPager.setCurrentItem(data.getDisplayindex());
            magicIndicator.onPageSelected(data.getDisplayindex());
        }
    }

    /**
     * Empty: all loading for this screen starts from initView.
     */
    @Override
    protected void initData() {

    }


    /**
     * These lifecycle overrides only log the transition.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug(TAG, "请求用户数据--onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "请求用户数据--onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logDebug(TAG, "请求用户数据--onDestroyView");
    }

}
