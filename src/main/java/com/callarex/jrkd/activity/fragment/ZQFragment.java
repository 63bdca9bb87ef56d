/*
 * Shows the signed-in user's account summary above a tabbed pager of article categories. onAttach
 * keeps the host context. initView binds the views, decides whether the header is visible, and
 * requests the category list when a network is available. That reply builds one ZQContentFragment
 * per category, a pager adapter, and a MagicIndicator tab strip bound to the ViewPager. The reply
 * is also kept in a field, and a popup grid reads it to jump between pages. User data is fetched
 * one second after each resume, then every ten minutes by a self-posting Runnable that pause and
 * view destruction cancel.
 */
package com.callarex.jrkd.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callarex.jrkd.R;
import com.callarex.jrkd.adapter.ArtTypeAdapter;
import com.callarex.jrkd.adapter.ArtTypePagerAdapter;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.base.BaseFragment;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.NetworkUtil;
import com.callarex.jrkd.util.UIHelper;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.net.requst.ArtTypeRequestEntity;
import com.callarex.jrkd.net.requst.BaseRequestEntity;
import com.callarex.jrkd.net.requst.UserDataRequest;
import com.callarex.jrkd.net.response.ArtTypeResponse;
import com.callarex.jrkd.net.response.UserDataResponse;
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
 * Two network replies feed this fragment: user data fills the header widgets, and the category
 * list fills artTypeResponse, artTypeTitles and pagerAdapter, which later calls read.
 */
public class ZQFragment extends BaseFragment {

    /**
     * Set in onAttach and used afterwards to read strings, inflate the popup and build the tab
     * navigator.
     */
    private Context mContext;   //上下文
    private Activity mActivity;  //活动
    private final String TAG = "ZQFragment";
    private ImageView channelSelectIcon; //文章频道下拉
    private ImageView importArtIcon;    //导入文章图标

    private LinearLayout userTopLayout; // 用户信息区域
    private TextView importArtText;   //导入文章链接
    private ImageView userIcon;         //用户头像
    private TextView userName;          //用户名称
    private TextView userCode;          //用户ID
    private TextView moneyCount;        //余额
    private TextView totalIncome;       //累计收入
    private TextView commissionIncome; //提成收益
    private TextView subordinateCount;  //徒弟人数
    private TextView qqGroupText;       //官方QQ群
    private TextView joinQqButton;      //加入按钮


    private TextView titleText; //标题
    private MagicIndicator magicIndicator;  // 导航指示器
    private ViewPager mViewPager;   //标题切换Fragment
    private ArtTypePagerAdapter pagerAdapter;
    /**
     * Rebuilt in the same loop that creates the pages, so title index i always belongs to page i;
     * the navigator adapter reads it for its count and its labels.
     */
    List<String> artTypeTitles = new ArrayList<>();  //文章的标题分类集合

    /**
     * Only written by refreshSelectedFragment, from the pager's current item just before that page
     * is refreshed.
     */
    private int selectedPosition = 0; //选中刷新的页面

    /**
     * Stays null until a category reply parses; showArtTypePopup checks it before filling the
     * grid.
     */
    private ArtTypeResponse artTypeResponse = null;

    /**
     * Reloads the header, then asks the visible page to reload its content. pagerAdapter stays
     * null until the tabs are built, so before that only the user data is refreshed. The cast
     * holds because setupArtTypeTabs adds only ZQContentFragment pages.
     */
    public void refreshSelectedFragment() {
        loadUserInfo();
        if (pagerAdapter != null) {
            selectedPosition = mViewPager.getCurrentItem();
            Logger.logDebug(TAG, "selectFragmentPos = " + selectedPosition);
            ((ZQContentFragment) pagerAdapter.getItem(selectedPosition)).refreshContent();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException during attach.
        mActivity = (MainActivity) mContext;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_zq_layout;
    }

    /**
     * Binds every widget, wires the channel button and sets header visibility. It starts the
     * category load, so tabs exist only after that reply arrives.
     */
    @Override
    protected void initView(View rootView) {
        userTopLayout = rootView.findViewById(R.id.ll_zq_user_top_layout);

        importArtText = rootView.findViewById(R.id.tv_zq_user_import_art);    //导入文章
        userIcon = rootView.findViewById(R.id.image_zq_user_icon);      //用户头像
        userName = rootView.findViewById(R.id.tv_zq_user_name);         //用户昵称
        userCode = rootView.findViewById(R.id.tv_zq_user_code);         //用户ID
        moneyCount = rootView.findViewById(R.id.tv_zq_user_money_count);    //用户余额
        totalIncome = rootView.findViewById(R.id.tv_zq_user_leiji_shouru);   //累计收入
        commissionIncome = rootView.findViewById(R.id.tv_zq_user_ticheng_shouyi);   //提成收益
        subordinateCount = rootView.findViewById(R.id.tv_zq_user_tudi_num);  //徒弟人数
        qqGroupText = rootView.findViewById(R.id.tv_zq_user_join_qq_qun);         //官方QQ群
        joinQqButton = rootView.findViewById(R.id.tv_zq_user_join);       //加入QQ群按钮

        channelSelectIcon = rootView.findViewById(R.id.image_pop_select_art_channel);     // 频道展开按钮
        titleText = rootView.findViewById(R.id.tv_tool_bar_title);                        //appBar标题
        magicIndicator = rootView.findViewById(R.id.magic_indicator);                     //标题\标记区域
        mViewPager = rootView.findViewById(R.id.view_pager);
        importArtIcon = rootView.findViewById(R.id.image_user_import_art);          //导入文章图标
        titleText.setText(mContext.getString(R.string.app_name));      //赋值主标题
        //点击展开频道弹出
        channelSelectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null context would make inflating the popup fail, so the user gets a message
                // instead.
                if (mContext != null) {
                    showArtTypePopup(mContext);
                } else {
                    DeviceUtils.showToast("获取数据异常，请重新启动APP");
                }
            }
        });

        String username = PreferencesUtil.getString2(MyApplication.getAppContext(), "username", "");
        // The header is hidden in three cases: the channel string resource equals the channel
        // named here, the stored username equals the fixed value here, or MyApplication's flag
        // returns 0. Otherwise it is shown.
        if ("OPPO_CHANNEL".equals(getString(R.string.app_channel)) || (username != null && username.equals("otoSCwLtTwwnWvYswMH1Va7Dw0qI")) || MyApplication.getIsShowFXZQText()==0) {
            userTopLayout.setVisibility(View.GONE);
        } else {
            userTopLayout.setVisibility(View.VISIBLE);
        }

        // With no network, no category request is sent. pagerAdapter then stays null, and the
        // popup reports that the categories could not be loaded.
        if (NetworkUtil.isNetworkAvailable()) {
            loadArtTypes();  //请求服务器赋值文章标题和子内容
        }
    }

    /**
     * 展开频道
     */
    private void showArtTypePopup(Context context) {
        // The view is inflated without a parent, so the root's own layout size is not applied; the
        // popup sets its width and height explicitly below.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_zq_pop_load_more_type, null);
        RecyclerView recyclerView = root.findViewById(R.id.rv_pop_listview);

        // 每行4个的网格
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        // Being focusable, the popup takes key input, so Back closes it before reaching the
        // activity. The background drawable set next gives it a background while it shows.
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(root);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.base_bg));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);

        // Anchored directly under the tab strip with no offset, full screen width and as tall as
        // the grid needs.
        popupWindow.showAsDropDown(magicIndicator, 0, 0);

        // Grid position p and pager page p come from the same category list in the same order, so
        // a tapped cell maps straight to a page index.
        if (artTypeResponse != null && artTypeResponse.getDatas().size() > 0) {
            ArtTypeAdapter artTypeAdapter = new ArtTypeAdapter(context, artTypeResponse.getDatas());
            recyclerView.setAdapter(artTypeAdapter);
            artTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 点击了某一个栏目
                    Logger.logDebug(TAG, "onRecylerViewClickListener: 点击了" + artTypeResponse.getDatas().get(position).getArt_typename());
                    // 关闭选择
                    popupWindow.dismiss();
                    // The indicator is moved by hand, and then the pager scrolls smoothly to the
                    // chosen page. For example, tapping the third cell (position 2) highlights tab
                    // 2 and opens page 2.
                    magicIndicator.onPageScrolled(position, 0f, 0); //指示器滑动
                    magicIndicator.onPageSelected(position);        //指示器选中
                    mViewPager.setCurrentItem(position, true);
                }
            });
        } else {
            DeviceUtils.showToast("获取文章分类失败");
        }
    }

    /**
     * 加入QQ群
     */
    public boolean joinQqGroup(String key) {
        // The intent names no component, so the system picks whichever installed app handles this
        // deep-link scheme. The key is appended as the final query value.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // When nothing can handle the intent, startActivity throws ActivityNotFoundException.
            // The catch turns that into a toast and a false return.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            DeviceUtils.showToast("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // The stored username is the only field of the request parameters and identifies whose
        // data the server returns.
        String username = PreferencesUtil.getString2(MyApplication.getAppContext(), "username", "");
        UserDataRequest userDataRequest = new UserDataRequest(username);
        BaseRequestEntity<UserDataRequest> baseRequestEntity = new BaseRequestEntity<>();
        // The envelope carries the app id, token, parameters and version name. Gson turns it into
        // the jdata form field, sent with opttype INF_TOP and an appsign header.
        baseRequestEntity.setApp_id("YOUR_APP_ID");
        baseRequestEntity.setApp_token("YOUR_APP_TOKEN");
        baseRequestEntity.setPars(userDataRequest);
        baseRequestEntity.setVersion(DeviceUtils.getVersionName());
        Gson gson = new Gson();
        String jData = gson.toJson(baseRequestEntity);
        Logger.logDebug(TAG, "获取用户数据:" + AppUrl.APP_LOG_URL + "?opttype=INF_TOP&jdata=" + jData);
        RequestParams requestParams = new RequestParams(AppUrl.APP_LOG_URL);
        requestParams.addBodyParameter("opttype", "INF_TOP");
        requestParams.addBodyParameter("jdata", jData);
        requestParams.addHeader("appsign", "YOUR_APP_SIGN");
        // Connection timeout is 10 * 1000 = 10,000 ms.
        requestParams.setConnectTimeout(10 * 1000);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // getMessage() can be null, and string concatenation then shows the text "null" in
                // the toast.
                Logger.logDebug(TAG, "获取用户失败 error = " + throwable.getMessage());
                DeviceUtils.showToast("获取用户信息失败 " + throwable.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                parseResult(result);
            }

            public void parseResult(String result) {
                Logger.logDebug(null, "获取用户成功: result = " + result);
                // The reply can arrive after the view has been destroyed. Returning here keeps the
                // code from writing into widgets that no longer exist.
                if (getView() == null) return;
                Gson gson = new Gson();
                // Gson returns null for a blank body, and the null check below then skips every
                // update without a message.
                final UserDataResponse userDataResponse = gson.fromJson(result, new TypeToken<UserDataResponse>() {
                }.getType());
                if (userDataResponse != null) {
                    if (userDataResponse.getRet().equals("ok")) {
                        //成功后赋值
                        Glide.with(getContext())
                                .asBitmap()
                                .load(userDataResponse.getDatas().getUserInfo().getHeadurl())
                                .apply(new RequestOptions().placeholder(R.drawable.ico_user_img_load_default)  //默认头像
                                .error(R.drawable.ico_user_img_load_default))  //默认头像
                                .into(new BitmapImageViewTarget(userIcon) {
                                    @Override
                                    protected void setResource(Bitmap bitmap) {
                                        // The downloaded bitmap is wrapped in a circular drawable,
                                        // so the avatar appears round.
                                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                                        drawable.setCircular(true);
                                        userIcon.setImageDrawable(drawable);
                                    }
                                });
                        // Each value is concatenated with "" to give a String: a number becomes
                        // its digits, and a null field becomes the text "null".
                        userName.setText(userDataResponse.getDatas().getUserInfo().getUsername() + "");  //名称
                        userCode.setText(userDataResponse.getDatas().getUserInfo().getUsercode() + "");  //ID
                        moneyCount.setText(userDataResponse.getDatas().getUserInfo().getAccount() + "");  //用户余额
                        // The "\n " puts each label on one line and its value on the next.
                        totalIncome.setText("累计收入(元) :\n " + userDataResponse.getDatas().getUserInfo().getIncome());  //累计收入
                        commissionIncome.setText("提成收益(元) :\n " + userDataResponse.getDatas().getUserInfo().getSubincome());  //提成收益
                        subordinateCount.setText("徒弟人数 :\n " + userDataResponse.getDatas().getUserInfo().getSubqtycount());  //徒弟人数
                        // Html.fromHtml turns the two font spans into styled text: the label in
                        // black, the group number in green.
                        qqGroupText.setText(Html.fromHtml("<font color = '#000000'>官方QQ群 : </font><font color='#00a86e'>"
                                + userDataResponse.getDatas().getUserInfo().getQqnumber() + "</font>"));  //QQ群
                        //点击加入群聊
                        joinQqButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                joinQqGroup("" + userDataResponse.getDatas().getUserInfo().getQqkey());
                            }
                        });

                        // auth 为 "1" 时显示导入文章入口
                        if (userDataResponse.getDatas().getImpArticle().getAuth().equals("1")) {
                            importArtText.setVisibility(View.VISIBLE);
                            importArtText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 打开导入文章链接
                                    UIHelper.getInstance().toWebView(getActivity(), "" + userDataResponse.getDatas().getImpArticle().getUrl());
                                }
                            });
                        } else {
                            importArtText.setVisibility(View.GONE);
                        }
                    } else {
                        // The server answered but rejected the request, so its return_msg is
                        // shown.
                        DeviceUtils.showToast("获取用户信息失败 " + userDataResponse.getReturn_msg());
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * 获取文章标题
     */
    private void loadArtTypes() {
        // Sends the same kind of envelope as loadUserInfo with opttype ART_TYPE. Only the
        // parameters and the version name are set on it.
        String username = PreferencesUtil.getString2(MyApplication.getAppContext(), "username", "");
        ArtTypeRequestEntity artTypeRequestEntity = new ArtTypeRequestEntity(username);
        BaseRequestEntity<ArtTypeRequestEntity> baseRequestEntity = new BaseRequestEntity<>();
        baseRequestEntity.setPars(artTypeRequestEntity);
        baseRequestEntity.setVersion(DeviceUtils.getVersionName());
        Gson gson = new Gson();
        String jData = gson.toJson(baseRequestEntity);
        // The logged GET-style URL is only for reading the log; the actual request is a POST with
        // form fields.
        Logger.logDebug(TAG, "获取文章分类:" + AppUrl.APP_LOG_URL + "?opttype=ART_TYPE&jdata=" + jData);
        RequestParams requestParams = new RequestParams(AppUrl.APP_LOG_URL);
        requestParams.addBodyParameter("opttype", "ART_TYPE");
        requestParams.addBodyParameter("jdata", jData);
        requestParams.setConnectTimeout(10 * 1000);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Logger.logDebug(TAG, "error = " + throwable.getMessage());
                DeviceUtils.showToast("获取文章标题失败 " + throwable.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                parseResult(result);
            }

            public void parseResult(String result) {
                Logger.logDebug(TAG, "result = " + result);
                // Same guard as the user-data reply: widgets are not touched once the view is
                // gone.
                if (getView() == null) return;
                Gson gson = new Gson();
                // The field is assigned before ret is checked, so showArtTypePopup later reads
                // whatever this reply parsed to, even when the tabs below were not built.
                artTypeResponse = gson.fromJson(result, new TypeToken<ArtTypeResponse>() {
                }.getType());
                // Tabs are built only when ret is "ok"; otherwise, or for an empty body, nothing
                // changes on screen.
                if (artTypeResponse != null && artTypeResponse.getRet().equals("ok")) {
                    setupArtTypeTabs(artTypeResponse);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * 设置 TAB指示器、切换的页面和标题
     */
    private void setupArtTypeTabs(final ArtTypeResponse artTypeResponse) {
        // Builds one page per category. Its arguments carry the category id, its name and its
        // position i, which also serves as its page index.
        List<Fragment> fragmentList = new ArrayList<>();
        // Cleared first, so a repeated load replaces the titles instead of appending a second set.
        artTypeTitles.clear();
        for (int i = 0; i < artTypeResponse.getDatas().size(); i++) {
            final ArtTypeResponse.DatasBean datasBean = artTypeResponse.getDatas().get(i);
            ZQContentFragment artContentFragment = new ZQContentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("artTypeID", datasBean.getArt_typeid());   //分类ID
            bundle.putString("artTitle", datasBean.getArt_typename());   //分类名称
            bundle.putInt("fragmentIndex", i);  //页面下标
            artContentFragment.setArguments(bundle);
            fragmentList.add(artContentFragment);
            artTypeTitles.add(artTypeResponse.getDatas().get(i).getArt_typename());
        }

        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        pagerAdapter = new ArtTypePagerAdapter(getChildFragmentManager(), fragmentList, artTypeResponse.getDatas());

        //设置适配器
        mViewPager.setAdapter(pagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                Logger.logDebug(TAG, "mTitleDataList.size = " + artTypeTitles.size());
                // The count comes from artTypeTitles, which matches the number of pages the
                // adapter received.
                return artTypeTitles != null ? artTypeTitles.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // Colors for unselected and selected titles; the selected color is the same red
                // the indicator line uses.
                titleView.setNormalColor(Color.parseColor("#777777"));          //未选中标题颜色
                titleView.setSelectedColor(Color.parseColor("#D95955"));        //选中标题颜色
                titleView.setText(artTypeTitles.get(index));
                // 30 px of horizontal padding on each side separates the titles.
                titleView.setPadding(30, 0, 30, 0);
                titleView.setTextSize(20);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title changes the pager page; the binding below then moves the
                        // indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_WRAP_CONTENT the underline matches the width of the title text rather
                // than the whole tab; it is 5 px tall.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(5);
                indicator.setColors(Color.parseColor("#D95955"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Binding forwards the pager's scroll and selection events to the indicator, so swiping
        // and tab taps stay in step.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        Logger.logDebug(TAG, "服务器选中位置: " + artTypeResponse.getDisplayindex());
        // -1 means the server chose no starting page. Any other value is applied to both pager and
        // indicator; for example, 2 opens the third category.
        if (artTypeResponse.getDisplayindex() != -1) {      //服务器指定了默认选中页
            mViewPager.setCurrentItem(artTypeResponse.getDisplayindex());
            magicIndicator.onPageSelected(artTypeResponse.getDisplayindex());
        }
    }

    /**
     * Left empty: the categories load in initView and the user data loads through refreshTask.
     */
    @Override
    protected void initData() {

    }

    /**
     * Removing the pending run stops the periodic user-data requests while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug(TAG, "请求用户数据--onPause");
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "请求用户数据--onResume");
        // The first refresh comes 1000 ms after resume. Because onPause removed the previous run,
        // only one refresh chain is pending at a time.
        handler.postDelayed(refreshTask, 1000);
    }

    // 定时刷新，用户信息
    private Handler handler = new Handler();
    /**
     * Loads the user data and then posts itself again, so the refresh repeats until the callbacks
     * are removed.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadUserInfo();
            // 10 * 60 * 1000 = 600,000 ms, one refresh every ten minutes.
            handler.postDelayed(this, 10 * 60 * 1000);
        }
    };

    /**
     * Cancels the pending refresh when the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logDebug(TAG, "请求用户数据--onDestroyView");
        // Removes pending runs; the handler and task stay for the next view's onResume.
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Releases the handler and the task when the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler and task are dropped with the fragment.
        refreshTask = null;
        handler = null;
    }
}
