/*
 * Drives the video tab like the home tab tests: start on the tab titled 视频, wait for the video
 * fragment's first channel page, then read, load more, refresh, remove and open rows, with row
 * counts traced through each server reply. Unlike the home list it has no top-float row, so the
 * first reply is exactly ten rows. One test also cuts the network to check that a pull to refresh
 * ends at once, and another fills a feed ad without images to check where ads land. Each test
 * resets the article stub itself, and the feed ad fill is cleared after each.
 */
package com.callarex.jrkd.activity.fragment;

import static com.callarex.jrkd.activity.fragment.ArticleTabs.await;
import static com.callarex.jrkd.activity.fragment.ArticleTabs.find;
import static com.callarex.jrkd.activity.fragment.ArticleTabs.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.activity.web.WebDetailActivity;
import com.callarex.jrkd.stub.ArticleFunctions;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The video tab: the server's video channels, one video list each, its pages and rows. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    static {
        // Starts the test server once, when the class loads and before any test runs.
        TestSupport.server();
    }

    /**
     * TTAdNative.fill is static, so it is cleared here to keep the next test's counts free of an
     * ad row.
     */
    @After
    public void noFeedAd() {
        TTAdNative.fill = null;
    }

    @Test
    public void showsTheVideoChannelsAndTheFirstChannelsPagesWhoseRowsOpenOrGo() throws Exception {
        ArticleFunctions.reset();
        MainActivity main = ArticleTabs.start("视频");
        Fragment videos = main.getSupportFragmentManager().findFragmentByTag("video");
        await(() -> ArticleTabs.shownPage(videos) != null);
        ViewPager pager = videos.getView().findViewById(R.id.video_view_pager);
        // Three video channels give three pages, and page 1 takes the second channel's title.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("搞笑", pager.getAdapter().getPageTitle(1));
        VideoFragmentContent page = (VideoFragmentContent) ArticleTabs.shownPage(videos);
        RecyclerView list = page.getView().findViewById(R.id.video_content_listview);
        // the 10 newest videos, 114 down to 105
        await(() -> list.getAdapter().getItemCount() == 10);
        ArticleTabs.list(page, R.id.video_content_listview);
        assertTrue(row(list, 0).contains("剧组的早餐"));

        page.onLoadmore();
        // Loading more adds only four older videos here: 10 + 4 = 14 rows, the last at index 13.
        await(() -> list.getAdapter().getItemCount() == 14);
        ArticleTabs.list(page, R.id.video_content_listview);
        assertTrue(row(list, 13).contains("猫咪跳上书架"));

        ((SpringView) page.getView().findViewById(R.id.video_content_springview)).callFresh();
        // A refresh adds two newer videos on top: 14 + 2 = 16 rows, the newest at row 0.
        await(() -> list.getAdapter().getItemCount() == 16);
        ArticleTabs.list(page, R.id.video_content_listview);
        assertTrue(row(list, 0).contains("快讯：新片预告抢先看"));

        find(list.findViewHolderForAdapterPosition(0).itemView, "unlike_reason", ImageView.class).performClick();
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Committing without picking a reason still removes the row: 16 - 1 = 15.
        reasons.getContentView().findViewById(R.id.pop_unlike_commit).performClick();
        assertEquals(15, list.getAdapter().getItemCount());

        ArticleTabs.list(page, R.id.video_content_listview);
        // With the newest video removed, row 1 holds video 114, the newest of the first reply; it
        // opens WebDetailActivity with its id and loadType 1.
        find(list.findViewHolderForAdapterPosition(1).itemView, "parent_layout", View.class).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(114, video.getIntExtra("loadArticleId", 0));
        assertEquals(1, video.getIntExtra("loadType", 0));

        // The more-channels image opens a popup that lists the three channels.
        videos.getView().findViewById(R.id.video_more_type_image).performClick();
        RecyclerView channels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_pop_listview);
        assertEquals(3, channels.getAdapter().getItemCount());
    }

    @Test
    public void aListReplyThatComesWhenTheViewIsGoneIsDroppedAndTheRebuiltViewListsTheChannelsOnce() throws Exception {
        ArticleFunctions.reset();
        MainActivity main = ArticleTabs.start("视频");
        Fragment videos = main.getSupportFragmentManager().findFragmentByTag("video");
        await(() -> ArticleTabs.shownPage(videos) != null);
        VideoFragmentContent page = (VideoFragmentContent) ArticleTabs.shownPage(videos);
        RecyclerView list = page.getView().findViewById(R.id.video_content_listview);
        await(() -> list.getAdapter().getItemCount() == 10);
        // Taking the call count before the refresh lets awaitReply wait for the reply to the
        // refresh's own VIDEO_LIST request.
        int lists = ArticleTabs.calls("VIDEO_LIST");
        ((SpringView) page.getView().findViewById(R.id.video_content_springview)).callFresh();
        // With true, detach takes the view down while that request is pending; with false it
        // rebuilds the view, which asks for the channels through ART_TYPE, the same operation the
        // home tab uses.
        ArticleTabs.detach(videos, true);
        ArticleTabs.awaitReply("VIDEO_LIST", lists);
        // the rebuilt view asks for the channels again
        int types = ArticleTabs.calls("ART_TYPE");
        ArticleTabs.detach(videos, false);
        ArticleTabs.awaitReply("ART_TYPE", types);
        videos.getView().findViewById(R.id.video_more_type_image).performClick();
        RecyclerView channels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_pop_listview);
        assertEquals(3, channels.getAdapter().getItemCount());

        // offline, a pull to refresh is ended at once
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The page is looked up again after the rebuild instead of reusing page.
        SpringView spring = ArticleTabs.shownPage(videos).getView().findViewById(R.id.video_content_springview);
        spring.callFresh();
        // With no active network the refresh ends before loading anything, so the SpringView's
        // DefaultHeader, found by its type, is hidden.
        assertEquals(View.GONE, ArticleTabs.find(spring, null, DefaultHeader.class).getVisibility());
    }

    @Test
    public void aFeedAdWithoutImagesTakesTheFirstAdRowOfEachReplyWhenTheOtherAdLoadsNone() throws Exception {
        ArticleFunctions.reset();
        // A feed ad with no images and image mode 3; registerViewForInteraction does nothing, as
        // no show is fired here.
        TTAdNative.fill = new TTFeedAd() {
            public String getTitle() { return "广告标题"; }
            public String getDescription() { return "广告描述"; }
            public List<TTImage> getImageList() { return Collections.emptyList(); }
            public int getImageMode() { return 3; }
            public int getInteractionType() { return 0; }
            public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                                   AdInteractionListener listener) { }
        };
        MainActivity main = ArticleTabs.start("视频");
        Fragment videos = main.getSupportFragmentManager().findFragmentByTag("video");
        await(() -> ArticleTabs.shownPage(videos) != null);
        VideoFragmentContent page = (VideoFragmentContent) ArticleTabs.shownPage(videos);
        RecyclerView list = page.getView().findViewById(R.id.video_content_listview);
        // 10 videos and the feed ad; the GDT ad of row 3 loads none
        await(() -> list.getAdapter().getItemCount() == 11);
        // In the first reply the feed ad sits at row 3, among the ten videos.
        ArticleTabs.list(page, R.id.video_content_listview);
        assertTrue(row(list, 3).contains("广告标题"));
        ((SpringView) page.getView().findViewById(R.id.video_content_springview)).callFresh();
        // The refresh adds two videos and one more ad, 11 + 2 + 1 = 14, and the new reply's ad
        // again sits at row 3.
        await(() -> list.getAdapter().getItemCount() == 14);
        ArticleTabs.list(page, R.id.video_content_listview);
        assertTrue(row(list, 3).contains("广告标题"));
    }
}
