/*
 * Centralizes navigation: each method builds an Intent for a screen of this app or of another
 * installed app, fills in the extras the target reads, and starts it from the given activity or
 * fragment. One shared instance is built through a Kotlin lazy delegate whose initializer returns
 * the Holder's object. The static block forces that delegate while the class loads, so
 * getInstance, Companion.getInstance and the instance field all give the same object. Several
 * methods finish the calling activity after starting the next screen, so Back skips it. Methods
 * that open other apps catch start failures and show a toast instead of crashing.
 */
package com.callarex.jrkd.util;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.callarex.jrkd.activity.collect.CollectActivity;
import com.callarex.jrkd.activity.comment.CommentActivity;
import com.callarex.jrkd.activity.comment.CommentTwoActivity;
import com.callarex.jrkd.activity.login.LoginActivity;
import com.callarex.jrkd.activity.login.PhoneLoginActivity;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.activity.review.ReViewMainActivity;
import com.callarex.jrkd.activity.review.activity.AboutActivity;
import com.callarex.jrkd.activity.review.activity.DuanZiDetailActivity;
import com.callarex.jrkd.activity.review.activity.ReportActivity;
import com.callarex.jrkd.activity.review.entity.DuanziListEntity;
import com.callarex.jrkd.activity.review.entity.GirlListEntity;
import com.callarex.jrkd.activity.review.girlinfo.GirlInfoActivity;
import com.callarex.jrkd.activity.web.WebViewActivity;
import com.callarex.jrkd.activity.search.SearchActivity;
import com.callarex.jrkd.activity.welcome.GDTSplashActivity;
import com.callarex.jrkd.activity.welcome.SplashADActivity;
import com.callarex.jrkd.activity.welcome.TTSplashActivity;
import com.callarex.jrkd.activity.web.DoWebViewActivity;
import com.callarex.jrkd.activity.web.WebDetailActivity;
import com.callarex.jrkd.net.response.ArticalCommentOneResponse;
import com.callarex.jrkd.net.response.SplashAdResponseEntity;

public final class UIHelper {

    /**
     * Holds the lazy delegate. Companion.getInstance reads it through getLazyInstance, and the
     * first getValue runs LazyUIHelperInitializer.
     */
    private static final Lazy lazyInstance;
    private UIHelper() {
    }

    /**
     * Takes a marker argument that is ignored and only forwards to the private constructor.
     */
    public UIHelper(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Declared before the static block, so it is already set when that block calls getInstance.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Static entry point that forwards to Companion, so Java callers get the same lazily created
     * object.
     */
    public static UIHelper getInstance() {
        return Companion.getInstance();
    }

    static {
        // Only the initializer object is stored here; the static instance below reads it at once,
        // so the UIHelper exists once this class is loaded.
        lazyInstance = LazyKt.lazy(LazyUIHelperInitializer.INSTANCE);
        instance = getInstance();
    }

    /**
     * Assigned only in the static block above, so it is set by the time class loading finishes.
     */
    public static final UIHelper instance;

    /**
     * Holds the one UIHelper created when Holder is first loaded; the lazy initializer reaches it
     * through INSTANCE.
     */
    static final class Holder {
        private static final UIHelper uiHelper = new UIHelper();
        public static final Holder INSTANCE = new Holder();
        public final UIHelper getUiHelper() {
            return uiHelper;
        }
        private Holder() {
        }
    }

    public final static class Companion {
        // Property reference describing the lazily delegated "instance" property
        static final KProperty[] delegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(Companion.class), "instance",
                "getInstance()Lcom/callarex/jrkd/utils/UIHelperKt;"))};

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Casts the value of the untyped Lazy back to UIHelper.
         */
        public final UIHelper getInstance(){
            return (UIHelper) getLazyInstance().getValue();
        }
    }

    public final void toMain(Activity activity) {
        // checkParameterIsNotNull throws at once on a null argument, before any Intent is built;
        // most methods below use the same check.
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The stored "review" flag "1" leads to the review mode's own main screen.
        boolean review = "1".equals(PreferencesUtil.getString2(activity, "review", "0"));
        activity.startActivity(new Intent(activity, review ? ReViewMainActivity.class : MainActivity.class));
        // Finishing the caller after the start keeps it out of the back stack, so Back from the
        // main screen does not return here.
        activity.finish();
    }

    /**
     * Shows the main screen's tab of this key ("zq", "st", "tx"...); index is the tab position
     * used when no tab has the key, -1 for none. The caller stays open.
     */
    public final void openMainTab(Activity activity, String key, int index) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intent intent = new Intent(activity, MainActivity.class);
        // key is not checked, so it may be null; both extras are always sent together.
        intent.putExtra("tabKey", key);
        intent.putExtra("tabIndex", index);
        activity.startActivity(intent);
    }

    public final void toMainWithBtn(Activity activity, String btnid, boolean keepCurrent) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(btnid, "btnid");
        Intent intent = new Intent(activity, MainActivity.class);
        // Prefixing with an empty string stores the id as a String extra.
        intent.putExtra("btnId", "" + btnid);
        activity.startActivity(intent);
        // With keepCurrent true the caller stays under the main screen; with false it is closed.
        if (!keepCurrent) {
            activity.finish();
        }
    }

    public final void toLogin(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // Both login methods close the caller so the login screen replaces it.
        activity.finish();
    }

    public final void toPhoneLogin(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
        activity.finish();
    }

    public final void toWebView(Activity activity, String linkUrl) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(linkUrl, "linkUrl");
        Intent intent = new Intent(activity, DoWebViewActivity.class);
        // The page reads the address under loadUrl. Unlike toWebViewWithPush, no push flag is
        // sent, and the caller stays open.
        intent.putExtra("loadUrl", "" + linkUrl);
        activity.startActivity(intent);
    }

    public final void toWebViewWithPush(Activity activity, String linkUrl, int pushFlag) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(linkUrl, "linkUrl");
        Intent intent = new Intent(activity, DoWebViewActivity.class);
        intent.putExtra("loadUrl", "" + linkUrl);
        intent.putExtra("pushFlag", pushFlag);
        // pushFlag 1 starts the page in a new task, resetting that task if needed, and 2 closes
        // the caller after the start. Any other value starts the page normally and keeps the
        // caller. The flag itself is always passed on as an extra.
        if (pushFlag == 1) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        activity.startActivity(intent);
        if (pushFlag == 2) {
            activity.finish();
        }
    }

    public final void toWebDetail(final Activity activity, final String loadUrl, final int articleId,
                                  final int loadType, final String loadDesc, final String loadPrice, final String loadUnit,
                                  final int videoTopAd) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(loadUrl, "loadUrl");
        Intrinsics.checkParameterIsNotNull(loadDesc, "loadDesc");
        Intrinsics.checkParameterIsNotNull(loadPrice, "loadPrice");
        Intrinsics.checkParameterIsNotNull(loadUnit, "loadUnit");
        Intent intent = new Intent(activity, WebDetailActivity.class);
        // All eight values travel as extras under load-prefixed keys: the string ones are prefixed
        // with an empty string, and the int ones keep their type.
        intent.putExtra("loadUrl", "" + loadUrl);
        intent.putExtra("loadArticleId", articleId);
        intent.putExtra("loadType", loadType);
        intent.putExtra("loadDesc", "" + loadDesc);
        intent.putExtra("loadPrice", "" + loadPrice);
        intent.putExtra("loadUnit", "" + loadUnit);
        intent.putExtra("loadVideoTopAd", videoTopAd);
        activity.startActivity(intent);
    }


    public final void toComment(Activity activity, String articleId) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(articleId, "articleId");
        Intent intent = new Intent(activity, CommentActivity.class);
        // The extra key here is spelled articalId, while toCommentTwo sends articleId; each page
        // must read the key exactly as it is sent to it.
        intent.putExtra("articalId", articleId);
        activity.startActivity(intent);
    }

    /**
     * bean may be null and is passed on as-is.
     */
    public final void toCommentTwo(Activity activity, String mArticleId, ArticalCommentOneResponse.DatasBean.CommentOnesArrBean bean) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(mArticleId, "mArticleId");
        Intent intent = new Intent(activity, CommentTwoActivity.class);
        intent.putExtra("mBean", bean);
        intent.putExtra("articleId", mArticleId);
        activity.startActivity(intent);
    }

    /**
     * Search and collect open above the caller, which stays open.
     */
    public final void toSearch(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }


    public final void toCollect(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        activity.startActivity(new Intent(activity, CollectActivity.class));
    }

    public final void toGdtSplash(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        activity.startActivity(new Intent(activity, GDTSplashActivity.class));
        // Both splash variants replace the caller by finishing it.
        activity.finish();
    }

    public final void toTtSplash(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        activity.startActivity(new Intent(activity, TTSplashActivity.class));
        activity.finish();
    }


    public final void toSplash(Activity activity, String clickUrl, SplashAdResponseEntity.DatasBean.SysBean datas) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(clickUrl, "clickUrl");
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        Intent intent = new Intent(activity, SplashADActivity.class);
        intent.putExtra("clickUrl", clickUrl);
        // The ad data and its click address both go to SplashADActivity, and the caller is then
        // finished.
        intent.putExtra("datas", datas);
        activity.startActivity(intent);
        activity.finish();
    }

    public final void openBrowser(Activity activity, String url) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(url, "url");
        try {
            // Any address is handed to the system VIEW action. When no app can handle it the start
            // throws, and the catch shows a toast instead.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            DeviceUtils.showToast("打开浏览器异常...");
        }
    }


    public final void shareToWeChat(Activity activity, String content) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            // An explicit component inside the target app is set, so the share goes straight to
            // it; when that app is not installed the start throws and the catch shows the
            // not-found toast.
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            intent.setAction("android.intent.action.SEND");
            // A null content is sent as empty text.
            intent.putExtra("android.intent.extra.TEXT", content == null ? "" : content);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            DeviceUtils.showToast("找不到微信，请先下载");
        }
    }


    public final void shareToQq(Activity activity, String shareContent) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(shareContent, "shareContent");
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.TEXT", shareContent);
            intent.setType("text/plain");

            // The explicit component set next decides the target; the package set here names the
            // same app.
            intent.setPackage("com.tencent.mobileqq");
            intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            DeviceUtils.showToast("找不到QQ，请先下载");
        }
    }


    public final void openTaobao(Activity activity, String className, String tburl) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(tburl, "tburl");
        try {
            // A null or empty class name falls back to the default browser activity of the target
            // app.
            if (className == null || Intrinsics.areEqual("", className)) {
                className = "com.taobao.browser.BrowserActivity";
            }
            // When the app is absent, the same address opens in the system browser through
            // openBrowser, whose own catch shows any error. Failures on this path are only
            // printed.
            if (DeviceUtils.isPackageInstalled(AppConfig.Companion.getTaobaoPackage())) {
                DeviceUtils.showToast("正在打开淘宝app...");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(tburl));
                intent.setClassName("com.taobao.taobao", className);
                activity.startActivity(intent);
            } else {
                openBrowser(activity, tburl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void copyAndOpenAlipay(Activity activity, String text) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        try {
            // Empty or null text stops here after a toast, so nothing is copied and no app is
            // opened.
            if (text == null || Intrinsics.areEqual("", text)) {
                DeviceUtils.showToast("要复制的字符串不能为空");
                return;
            }
            Object systemService = activity.getSystemService("clipboard");
            // The instanceof check makes the cast yield null instead of throwing when the service
            // is missing or of another type, and the copy is then skipped.
            ClipboardManager clipboardManager = (systemService instanceof ClipboardManager) ? (ClipboardManager) systemService : null;
            ClipData newPlainText = ClipData.newPlainText("text", text);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(newPlainText);
            }
            DeviceUtils.showToast("复制>" + text + "<成功!现在可以去粘贴了");
            // The launch intent comes from the package manager, so the app opens at its start
            // screen; a failure to start is caught and shown as a failure toast.
            if (DeviceUtils.isPackageInstalled(AppConfig.Companion.getAlipayPackage())) {
                DeviceUtils.showToast("正在打开支付宝app...");
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(AppConfig.Companion.getAlipayPackage());
                activity.startActivity(intent);
            } else {
                DeviceUtils.showToast("没有找到支付宝");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DeviceUtils.showToast("打开支付宝失败");
        }
    }


    public final void shareToWeChatMoments(Activity activity, String shareContent, Uri uri) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(shareContent, "shareContent");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intent intent;
        try {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            intent.setAction("android.intent.action.SEND");
            intent.setType("image/*");
            intent.setFlags(268435457);
            // The text travels under the Kdescription extra and the image under the standard
            // stream extra.
            intent.putExtra("Kdescription", shareContent);
            intent.putExtra("android.intent.extra.STREAM", uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            DeviceUtils.showToast("找不到微信，请先下载");
        }
    }


    public final void shareImageToWeChat(Activity activity, Uri uri) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            intent.setAction("android.intent.action.SEND");
            // Only the image address is sent, as the standard stream extra; no text is attached.
            intent.putExtra("android.intent.extra.STREAM", uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            DeviceUtils.showToast("找不到微信，请先下载");
        }
    }

    /**
     * Opens an article of the review screen in the news page, which reads "art_url".
     */
    public final void openArticle(Activity activity, String artUrl) {
        // Unlike most methods above, these last ones check no argument and leave the caller open.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("art_url", artUrl);
        activity.startActivity(intent);
    }

    public final void openFeedback(Activity activity) {
        activity.startActivity(new Intent(activity, ReportActivity.class));
    }

    public final void openAbout(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    /**
     * Opens a joke for result 10; the page returns the bean and the position it was given.
     */
    public final void startDuanziDetail(Fragment fragment, int position, DuanziListEntity.DuanziBean bean) {
        // getContext is null when the fragment is not attached, so call this only while the
        // fragment is attached.
        Intent intent = new Intent(fragment.getContext(), DuanZiDetailActivity.class);
        intent.putExtra("duanziBean", bean);
        intent.putExtra("position", position);
        // Because the fragment starts the page, the result comes back to the fragment's own
        // onActivityResult with request code 10.
        fragment.startActivityForResult(intent, 10);
    }

    public final void startGirlDetail(Activity activity, GirlListEntity.GirlImage girlImage) {
        Intent intent = new Intent(activity, GirlInfoActivity.class);
        // The key is girlUrl, but the whole image object is sent, not a URL string.
        intent.putExtra("girlUrl", girlImage);
        activity.startActivity(intent);
    }

    /**
     * Static accessor for the delegate; calling getValue on it creates or returns the shared
     * instance.
     */
    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }
}
