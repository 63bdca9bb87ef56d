/*
 * Hosts the app's main pages behind a bottom tab bar built from the server's BOTTOM_MENU reply.
 * initData first shows a cached menu stored by the same app version, then always asks the server
 * for a fresh menu and for share info. showMenu parses either source but rebuilds the tabs only
 * when the JSON text differs from the one shown. buildTabs fills three parallel lists indexed by
 * tab position, and that position is also the tag on each tab view. selectTab hides the current
 * page and shows or lazily adds the chosen one.
 */
package com.callarex.jrkd.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.fragment.BDFragment;
import com.callarex.jrkd.activity.fragment.FXFragment;
import com.callarex.jrkd.activity.fragment.HomeFragment;
import com.callarex.jrkd.activity.fragment.MineFragment;
import com.callarex.jrkd.activity.fragment.QuestCenterFragment;
import com.callarex.jrkd.activity.fragment.STFragment;
import com.callarex.jrkd.activity.fragment.TXFragment;
import com.callarex.jrkd.activity.fragment.VideoFragment;
import com.callarex.jrkd.activity.fragment.WDFragment;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.base.BaseRequest;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.entity.RefreshTypeEntity;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.net.request.BaseRequestParent;
import com.callarex.jrkd.net.request.ShareInfoRequest;
import com.callarex.jrkd.net.response.BottomMenuResponseEntity;
import com.callarex.jrkd.net.response.BottomMenuResponseEntity.DatasBean;
import com.callarex.jrkd.net.response.ShareInfoResponseEntity;
import com.callarex.jrkd.util.AppConfig;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.util.StringUtils;
import com.callarex.jrkd.util.UIHelper;
import com.callarex.jrkd.widget.UpdateAppDialog;
import com.callarex.jrkd.widget.UserTaskDialog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: the bottom tabs of the server's menu (kept under "bottomMenuData" for this app version,
 * "bottomVersion"), each hosting the page its key names; the menu's popup, float and update prompt.
 * A tab is picked by the extra "btnId" (its position) or "tabKey" (its key, else "tabIndex").
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    /**
     * The tab keys by menu position, for entries that name no key.
     */
    private static final String[] DEFAULT_KEYS = {"zq", "video", "ranking", "task", "mine"};

    private LinearLayout tabBar;
    private ImageView floatImage;
    /**
     * Empty until a server menu shows the float; a tap on the float with an empty link does
     * nothing.
     */
    private String floatLink = "";
    /**
     * JSON text of the menu on screen; "" at start, so the first valid menu always builds tabs.
     */
    private String menuJson = "";
    /**
     * tabKeys, tabMenus and tabFragments share one order; index i is tab i and the tag of its
     * view.
     */
    private final List<String> tabKeys = new ArrayList<>();
    private final List<DatasBean.MenuBean> tabMenus = new ArrayList<>();
    private final List<Fragment> tabFragments = new ArrayList<>();
    /**
     * -1 while no tab is selected, e.g. before the first build or right after a rebuild.
     */
    private int currentTab = -1;
    /**
     * Time of the last back press that showed the exit toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tabBar = findViewById(R.id.ll_main_bottom_tabs);
        floatImage = findViewById(R.id.image_main_float);
        floatImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String cached = PreferencesUtil.getString2(this, "bottomMenuData", "");
        // The cache is used only when stored by this version name, so after an update the tabs
        // wait for the server.
        if (!"".equals(cached) && DeviceUtils.getVersionName().equals(PreferencesUtil.getString2(this, "bottomVersion", ""))) {
            showMenu(cached, false);
        }
        // The server is asked even when the cache was shown; an identical reply causes no rebuild.
        loadMenu();
        loadShareInfo();
    }

    /**
     * 分享信息 (C003): the share settings the pages read through MyApplication.getConfig(), and the
     * share id that JsBridge reads from the preferences.
     */
    private void loadShareInfo() {
        RequestParams params = new RequestParams(AppUrl.APP_SHAREINFO_URL);
        // Unlike the other requests, this one sends no header or opttype and goes to the share
        // info URL.
        params.addBodyParameter("jdata", new Gson().toJson(new ShareInfoRequest()));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShareInfoResponseEntity info = new Gson().fromJson(result, ShareInfoResponseEntity.class);
                // A null reply leaves the shared config and the stored share id as they were.
                if (info != null) {
                    MyApplication.getSingleton().getConfig().setInfo(info);
                    PreferencesUtil.putString2(MainActivity.this, AppConfig.Companion.getShareAppId(), info.getShareappid());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logWarn(TAG, "分享信息获取失败 ex = " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // buildTabs reads getIntent(), so storing the new intent lets a later rebuild honour its
        // extras too.
        setIntent(intent);
        selectFromIntent(intent);
    }

    @Override
    protected void onClickView(View v) {
        if (v.getId() == R.id.image_main_float) {
            if (!"".equals(floatLink)) {
                UIHelper.getInstance().toWebView(this, floatLink);
            }
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            // The tag is the tab's index in the three lists, set in buildTabs.
            String key = tabKeys.get((Integer) tag);
            // a second tap on the home or video tab brings its visible list back to the top, refreshed
            if ((Integer) tag == currentTab && ("zq".equals(key) || "video".equals(key))) {
                // The event names "article" for the zq tab and "video" for the video tab; it is
                // posted only when the tab was already current.
                EventBus.getDefault().post(new RefreshTypeEntity("zq".equals(key) ? "article" : "video"));
            }
            selectTab((Integer) tag);
        }
    }

    /**
     * 底部菜单
     */
    private void loadMenu() {
        BaseRequestParent pars = new BaseRequestParent();
        // The menu request carries the user's openid.
        pars.setOpenid(StringUtils.getOpenId());
        String jdata = new Gson().toJson(new BaseRequest<>(pars));
        Logger.logDebug(TAG, "底部菜单 url = " + AppUrl.APP_REQUEST_URL + "?opttype=BOTTOM_MENU&jdata=" + jdata);
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader(AppConfig.headerName, AppConfig.headerValue);
        params.addBodyParameter(AppConfig.optTypeKey, "BOTTOM_MENU");
        params.addBodyParameter("jdata", jdata);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                showMenu(result, true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logWarn(TAG, "底部菜单获取失败 ex = " + ex);
                // Once tabs exist, from the cache or an earlier reply, a failed refresh stays
                // silent.
                if (tabFragments.isEmpty()) {
                    DeviceUtils.showNetworkError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Builds the tabs when the menu differs from the one shown; a reply from the server is stored
     * and brings its popup, float and version prompt.
     */
    private void showMenu(String json, boolean fromServer) {
        BottomMenuResponseEntity entity;
        try {
            // A malformed cache or reply is logged and leaves the tabs as they are.
            entity = new Gson().fromJson(json, BottomMenuResponseEntity.class);
        } catch (Exception e) {
            Logger.logWarn(TAG, "底部菜单解析失败 " + e.getMessage());
            return;
        }
        if (entity == null || !"ok".equals(entity.getRet()) || entity.getDatas() == null) {
            // The toast shows only for a server reply while no tabs exist; a bad cache is dropped
            // silently.
            if (fromServer && tabFragments.isEmpty()) {
                DeviceUtils.showToast(entity == null ? "获取菜单失败" : entity.getReturn_msg());
            }
            return;
        }
        DatasBean datas = entity.getDatas();
        if (fromServer) {
            // The raw reply is cached with the current version name for the next start's check in
            // initData.
            PreferencesUtil.putString2(this, "bottomMenuData", json);
            PreferencesUtil.putString2(this, "bottomVersion", DeviceUtils.getVersionName());
            // the home page's sign icon and task entries
            PreferencesUtil.putInt2(this, AppConfig.Companion.getSignParam(), datas.getSign());
            PreferencesUtil.putString2(this, AppConfig.HOME_TOOLBAR_TASK_LINK, datas.getBottom() == null ? "" : "" + datas.getBottom().getLinkUrl());
            DatasBean.TaskFloatBean taskBean = datas.getRbFloat();
            // The task icon and link are stored only when rbFloat exists with display "1";
            // otherwise both are stored as "".
            boolean showTask = taskBean != null && "1".equals(taskBean.getDisplay());
            PreferencesUtil.putString2(this, AppConfig.HOME_TASK_IMAGE, showTask ? taskBean.getPicUrl() : "");
            PreferencesUtil.putString2(this, AppConfig.HOME_TASK_LINK, showTask ? taskBean.getLinkUrl() : "");
        }
        // A plain text comparison, so the same menu from the cache and then from the server builds
        // the tabs once.
        if (!json.equals(menuJson)) {
            menuJson = json;
            buildTabs(datas.getMenu());
        }
        // Float, popup and update prompt come only from a server reply, never from the cache.
        if (!fromServer) {
            return;
        }
        DatasBean.TaskFloatBean floatBean = datas.getFloatX();
        // The app-wide flag is 1 only for a float block with display "1", else 0.
        MyApplication.setIsShowFloatX(floatBean != null && "1".equals(floatBean.getDisplay()) ? 1 : 0);
        if (MyApplication.getIsShowFloatX() == 1) {
            floatLink = floatBean.getLinkUrl();
            floatImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(floatBean.getPicUrl()).into(floatImage);
        } else {
            floatImage.setVisibility(View.GONE);
        }

        DatasBean.PopupBean popup = datas.getPopup();
        // The popup needs display "1" and a non-empty picture URL.
        if (popup != null && "1".equals(popup.getDisplay()) && !"".equals(popup.getPicUrl())) {
            Bundle args = new Bundle();
            args.putString("picUrl", popup.getPicUrl());
            args.putString("linkUrl", popup.getLinkUrl());
            showDialog(new UserTaskDialog(), args, "userTaskDialog");
        }

        DatasBean.VersionBean version = datas.getVersion();
        try {
            // The server's version string is compared as an integer with the installed version
            // code, e.g. "12" against 11 shows the prompt and "11" does not.
            if (version != null && Integer.parseInt(version.getVersion()) > DeviceUtils.getVersionCode()) {
                Bundle args = new Bundle();
                args.putString("updateMsg", "" + version.getMessage());
                args.putString("updateNewApkPath", "" + version.getNewapkpath());
                // A force value that is not a number throws into the catch below, so no update
                // dialog shows.
                args.putInt("updateForce", Integer.parseInt(version.getForce()));
                showDialog(new UpdateAppDialog(), args, "updateAppDialog");
            }
        } catch (NumberFormatException e) {
            Logger.logWarn(TAG, "版本号格式不对 " + e.getMessage());
        }
    }

    private void showDialog(DialogFragment dialog, Bundle args, String tag) {
        dialog.setArguments(args);
        // commitAllowingStateLoss lets a reply that arrives after the state is saved add the
        // dialog without throwing, at the risk of it being lost on restore.
        getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    private void buildTabs(List<DatasBean.MenuBean> menu) {
        // The old pages are removed before the lists are cleared, since the lists are the only
        // references to them here.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : tabFragments) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        tabKeys.clear();
        tabMenus.clear();
        tabFragments.clear();
        tabBar.removeAllViews();
        // Reset so selectFromIntent starts from the first tab and selectTab hides nothing from the
        // old set.
        currentTab = -1;
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            DatasBean.MenuBean item = menu.get(i);
            // Entries with isnone "1" get no tab, so later tabs move down one position.
            if ("1".equals(item.getIsnone())) {
                continue;
            }
            // An empty key takes the default by menu position, not tab position: entry 2 becomes
            // "ranking". Past the fifth entry it stays "", and createPage returns null for it.
            String key = "".equals(item.getKey()) && i < DEFAULT_KEYS.length ? DEFAULT_KEYS[i] : item.getKey();
            Fragment fragment = createPage(key, item);
            if (fragment == null) {
                continue;
            }
            View tab = LayoutInflater.from(this).inflate(R.layout.item_main_tab, tabBar, false);
            ((TextView) tab.findViewById(R.id.tv_main_tab_title)).setText(item.getBtitle());
            // The tag is the size before adding, which is this tab's index in all three lists.
            tab.setTag(tabFragments.size());
            tab.setOnClickListener(this);
            tabBar.addView(tab);
            tabKeys.add(key);
            tabMenus.add(item);
            tabFragments.add(fragment);
        }
        // After a rebuild the tab comes from the current intent, else the first tab.
        selectFromIntent(getIntent());
    }

    /**
     * The page of a tab key, or null when the key is unknown.
     */
    private Fragment createPage(String key, DatasBean.MenuBean item) {
        Bundle args = new Bundle();
        Fragment page;
        switch (key) {
            case "zq":
                page = new HomeFragment();
                break;
            case "video":
                page = new VideoFragment();
                break;
            case "ranking":
                page = new BDFragment();
                break;
            case "task":
                page = new QuestCenterFragment();
                // The task entry's URL is stored under the quest URL key.
                PreferencesUtil.putString2(this, AppConfig.getQuestUrlKey(), item.getUrl());
                break;
            case "mine":
                page = new MineFragment();
                break;
            case "fx":
                page = new FXFragment();
                args.putString("fx_url", item.getUrl());
                args.putString("fx_is_visible", item.getIsnone());
                break;
            case "st":
                page = new STFragment();
                args.putString("st_url", item.getUrl());
                break;
            case "tx":
                page = new TXFragment();
                args.putString("tx_url", item.getUrl());
                break;
            case "wd":
                page = new WDFragment();
                args.putString("wd_url", item.getUrl());
                break;
            default:
                Logger.logWarn(TAG, "未知的底部菜单 key = " + key);
                return null;
        }
        page.setArguments(args);
        return page;
    }

    /**
     * "btnId" is a tab position; "tabKey" names a tab, and "tabIndex" is the position used when
     * no tab has that key (-1: stay). Without either the first tab shows.
     */
    private void selectFromIntent(Intent intent) {
        if (tabFragments.isEmpty()) {
            return;
        }
        // The default is the current tab, or the first when none is selected.
        int index = currentTab < 0 ? 0 : currentTab;
        String btnId = intent.getStringExtra("btnId");
        String key = intent.getStringExtra("tabKey");
        // btnId wins over tabKey; a btnId that is not a number keeps the default.
        if (btnId != null) {
            try {
                index = Integer.parseInt(btnId);
            } catch (NumberFormatException e) {
                Logger.logWarn(TAG, "btnId = " + btnId);
            }
        } else if (key != null) {
            // E.g. tabKey "task" with no such tab and tabIndex 1 selects the second tab; without
            // tabIndex the default stays.
            int keyIndex = tabKeys.indexOf(key);
            int fallback = intent.getIntExtra("tabIndex", -1);
            if (keyIndex >= 0) {
                index = keyIndex;
            } else if (fallback >= 0) {
                index = fallback;
            }
        }
        // Indexes out of range are ignored by selectTab.
        selectTab(index);
    }

    private void selectTab(int index) {
        // Guards every caller, including a btnId or tabIndex larger than the tab count.
        if (index < 0 || index >= tabFragments.size()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Reselecting the current tab hides nothing and only shows it again.
        if (currentTab >= 0 && currentTab != index) {
            transaction.hide(tabFragments.get(currentTab));
        }
        Fragment fragment = tabFragments.get(index);
        // A page is added on its first selection, tagged with its key, and after that only shown
        // or hidden.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_container, fragment, tabKeys.get(index));
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
        // Tab views were added in list order, so child i pairs with tabMenus entry i.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            boolean selected = i == index;
            DatasBean.MenuBean item = tabMenus.get(i);
            ((TextView) tab.findViewById(R.id.tv_main_tab_title)).setTextColor(getResources().getColor(selected ? R.color.tab_on : R.color.tab_off));
            String icon = selected ? item.getBpic() : item.getNonebpic();
            ImageView iconView = tab.findViewById(R.id.image_main_tab_icon);
            // An empty icon URL falls back to the bundled on or off drawable.
            if ("".equals(icon)) {
                iconView.setImageResource(selected ? R.drawable.tab_icon_on : R.drawable.tab_icon_off);
            } else {
                Glide.with(this).load(icon).into(iconView);
            }
        }
    }

    /**
     * 阅读奖励弹窗
     */
    public void showReward(String rewardTxt) {
        showRewardDialog(rewardTxt, 1);
    }

    /**
     * A web page tab goes back in its page; otherwise a second press within 2 s leaves the app.
     */
    @Override
    public void onBackPressed() {
        // With no tab selected there is no page to search.
        Fragment fragment = currentTab < 0 ? null : tabFragments.get(currentTab);
        WebView webView = fragment == null ? null : findWebView(fragment.getView());
        // Back first steps back inside the first WebView found in the current page, if it has
        // history.
        if (webView != null && webView.canGoBack()) {
            AppUrl.goBack(webView);
            return;
        }
        long now = System.currentTimeMillis();
        // The first press, or one more than 2000 ms after the last toast, only shows the toast:
        // presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show it twice.
        if (now - lastBackPressTime > 2000) {
            DeviceUtils.showToast("再按一次退出程序");
            lastBackPressTime = now;
        } else {
            // The second press within the window closes every activity the app tracks.
            MyApplication.removeAllActivity();
        }
    }

    /**
     * Depth-first search that returns the first WebView in child order; a null view yields null.
     */
    private WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
