package com.callarex.jrkd.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.stub.StubServer;
import com.callarex.jrkd.util.AppPaths;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The article web view: nothing starts it, so it is started with its extra "art_url". */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    static {
        TestSupport.server();
    }

    @Test
    public void loadsRefreshesShowsTheBannerAndDownloadsFromThePage() throws Exception {
        String url = WebScreens.url("page.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("art_url", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = WebScreens.webView(activity, R.id.web_read_layout);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.web_banner_layout)).getChildCount());

        webView.loadUrl("about:blank");
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.srl_read_refresh_layout)).autoRefresh());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        WebScreens.callBridge(webView, "open", WebScreens.url("tg.apk"), "2");
        long size = new File(StubServer.dataDir(), "files/tg.apk").length();
        TestSupport.waitFor(() -> WebScreens.notificationTexts().contains("下载成功!"));
        File[] saved = new File(AppPaths.ROOT_PATH + "TGApk").listFiles();
        assertEquals(size, saved[saved.length - 1].length());
    }
}
